/*
 * Sticker tool lifecycle callbacks: show, hide, apply and cancel.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface OnToolsSticker {

    void OnShowToolsSticker();

    void OnHideToolsSticker();

    void OnApplyToolsSticker();

    void OnCancelToolsSticker();
}
