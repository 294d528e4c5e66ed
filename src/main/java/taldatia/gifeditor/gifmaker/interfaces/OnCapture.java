/*
 * Capture result callback: success carries a path string, failure carries nothing.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface OnCapture {
    void onSuccess(String path);

    void onFail();
}
