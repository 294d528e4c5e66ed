/*
 * Bottom-bar click callbacks; the sticker and photo-edit clicks carry an isShow flag.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface OnLayoutBottom {
    void OnStickerClick(boolean isShow);

    void OnTextClick();

    void OnBackClick();

    void OnSaveClick();

    void OnEditPhotoClick(boolean isShow);

}
