/*
 * Settings bean written and read whole through Hawk. The constructor sets the high-quality string,
 * the image count starts at 30 and the save path stays null until one is chosen.
 */
package g3.videov2.module.uihome.entities;

import android.content.Context;

import g3.videov2.module.uihome.R;

/** The video app's settings, kept in Hawk under "HAWK_SETTING". */
public class SettingModel {
    private String mQualityText;
    private int mTotalImage = 30;
    private String mPathSave;

    public SettingModel(Context context) {
        mQualityText = context.getString(R.string.setting_quality_high);
    }

    /**
     * The M in these names lets Kotlin reach them as the properties mQualityText, mTotalImage and
     * mPathSave.
     */
    public String getMQualityText() {
        return mQualityText;
    }

    public void setMQualityText(String qualityText) {
        mQualityText = qualityText;
    }

    public int getMTotalImage() {
        return mTotalImage;
    }

    public void setMTotalImage(int totalImage) {
        mTotalImage = totalImage;
    }

    public String getMPathSave() {
        return mPathSave;
    }

    public void setMPathSave(String pathSave) {
        mPathSave = pathSave;
    }
}
