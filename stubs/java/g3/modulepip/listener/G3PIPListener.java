// Stand-in for the maker's absent module g3.modulepip (not served): taps on the PIP screen's tabs and items.
package g3.modulepip.listener;

public interface G3PIPListener {
    void onClickTab();

    void onClickItemFilter();

    void onClickItemPIP();

    void onAddSticker();

    void onAddText();
}
