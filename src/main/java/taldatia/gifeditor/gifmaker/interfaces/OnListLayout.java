/*
 * Reports a click on a layout item by its list position.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface OnListLayout {
    void OnItemLayoutClick(int position);
}
