// Stand-in for the maker's private library lib.mylibutils (not served): the go-on callback of a dialog.
package lib.mylibutils;

public interface OnContinueListener {
    void onContinueListener();
}
