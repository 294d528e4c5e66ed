// Stand-in for the maker's open-app screen library libopentapp (not served): what the screen reports.
package g3.module.libopentapp.ui;

public interface OnOpenAppListener {
    void onSaveClick(String folder, String credit);

    void onPolicy();

    void onTopApp();

    void onFinishActivity();
}
