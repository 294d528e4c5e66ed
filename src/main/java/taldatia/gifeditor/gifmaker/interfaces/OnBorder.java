/*
 * Reports border changes as integer size, corner and spacing values.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface OnBorder {
    void OnSizeChange(int size);

    void OnCornerChange(int corner);

    void OnSpaceChange(int space);
}
