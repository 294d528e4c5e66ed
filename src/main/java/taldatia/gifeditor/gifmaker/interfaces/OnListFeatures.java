/*
 * One callback per feature tile. ListFeatures compares a tapped tile's ContinueWith type value
 * against each feature and calls the matching method here, so a new feature needs both a method
 * here and a branch there.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface OnListFeatures {

    void OnSpiral();
    void OnSky();
    void OnMotion();
    void OnPip();
    void OnAutoFilter();
    void OnDrip();
    void OnAutoDoubleExposure();
    void OnBlender();
    void OnEditor();
    void OnColorSplash();
    void OnFrames();
    void OnCollage();
    void OnBlurBackground();
    void OnBrush();
    void OnEmoji();
    void OnAutoChangeBackground();
    void OnAddText();
    void OnTattoo();
    void OnCrown();
    void OnMirror();
    void OnDoubleExposure();
    void OnPortrait();
    void onEmojiBackground();


}
