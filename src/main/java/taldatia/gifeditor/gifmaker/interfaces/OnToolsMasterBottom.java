/*
 * Click callbacks for the main bottom toolbar. The frame, sticker, border, layout, overlay and
 * color clicks take an isShow flag, and the rest take no arguments.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface OnToolsMasterBottom {

    void OnEffectClick();

    void OnFrameClick(boolean isShow);

    void OnStickerClick(boolean isShow);

    void OnTextClick();

    void OnShareClick();

    void OnCropClick();

    void OnBorderClick(boolean isShow);

    void OnBorderLayoutClick();

    void OnLayoutClick(boolean isShow);

    void OnOverlayClick(boolean isShow);

    void OnFilterNewClick();

    void OnColorClick(boolean isShow);

    void OnBlurClick();

    void OnAddPhotoClick();
}
