/*
 * Reports a chosen frame item by its name and integer type.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface OnListFrame {
    void OnItemFrameClick(String name, int type);
}
