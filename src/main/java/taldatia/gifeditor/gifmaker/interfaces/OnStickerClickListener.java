/*
 * Reports a sticker click with an untyped item object and its position.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface OnStickerClickListener {

    void onStickerClick(Object object, int position);
}
