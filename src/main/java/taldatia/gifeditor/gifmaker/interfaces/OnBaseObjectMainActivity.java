/*
 * Callbacks for a resource-loading step and an attach step of a main-activity object.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface OnBaseObjectMainActivity {
    void onLoadResource();

    void onAttach();
}
