/*
 * Reports a click on a filter item by its list position.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface OnListFilter {
    void OnItemFilterClick(int position);
}
