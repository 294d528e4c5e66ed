/*
 * Back and save click callbacks for the top toolbar.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface OnToolsTop {
    void OnBackClick();

    void OnSaveClick();
}
