/*
 * Photo tool callbacks: rotate, 360 and zoom steps take an int move, flips and photo change take
 * none.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface OnLayoutTools {
    void OnRotateL(int move);

    void OnRotateR(int move);

    void OnRotate360(int move);

    void OnFlipV();

    void OnFlipH();

    void OnZoomOut(int move);

    void OnZoomIn(int move);

    void OnShowHideLayoutToolsBottom(int visibility);

    void OnChangePhoto();
}
