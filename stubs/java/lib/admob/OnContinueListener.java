// Stand-in for the maker's ad library lib.admob (not served): the callback run when an ad step is over.
package lib.admob;

public interface OnContinueListener {
    void onContinue();
}
