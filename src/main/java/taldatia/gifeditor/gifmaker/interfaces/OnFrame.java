/*
 * Reports a click on a frame item by its list position.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface OnFrame {
    void onItemFrameClick(int position);
}
