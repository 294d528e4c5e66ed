// Stand-in for the maker's absent module g3.module.backgroundchanger (not served): the background changer screen; shows the picture, "Save"
// returns BGCHANGE_PATH_SHARE with type BGCHANGE_TYPE_CLICK_SAVE, "Editor" the same with BGCHANGE_TYPE_CLICK_EDITOR.
package g3.module.backgroundchanger.ui;

import android.content.Intent;
import android.os.Bundle;

import g3.featurescreen.FeatureScreenActivity;
import g3.module.backgroundchanger.callback.IBGChangeVideoCallBack;
import g3.module.backgroundchanger.enumcate.BGChangeTypeCate;
import g3.module.backgroundchanger.ui.dialog.utils.UtilsBackground;

public class BackgroundChangerActivity extends FeatureScreenActivity {
    private IBGChangeVideoCallBack callBackWatchVideo;
    private String typeClick = "BGCHANGE_TYPE_CLICK_SAVE";

    @Override
    protected String inputPath() {
        return getIntent().getStringExtra("PATH");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int cate = getIntent().getIntExtra("BGCHANGE_CATE_WILL_SHOW", -1);
        if (cate >= 0 && cate < BGChangeTypeCate.values().length) setTitle(BGChangeTypeCate.values()[cate].name());
        addTool("Locked", v -> {
            if (callBackWatchVideo != null) callBackWatchVideo.onWatchVideoCateClick(unlockAction("Category"));
        });
        if (!"START_PHOTO_EDIT".equals(UtilsBackground.getType())) {
            addTool("Editor", v -> {
                typeClick = "BGCHANGE_TYPE_CLICK_EDITOR";
                save();
            });
        }
    }

    public void setCallBackWatchVideo(IBGChangeVideoCallBack callBack) {
        callBackWatchVideo = callBack;
    }

    @Override
    protected void deliver(String path) {
        Intent data = new Intent();
        data.putExtra("BGCHANGE_PATH_SHARE", path);
        data.putExtra("BGCHANGE_TYPE_CLICK", typeClick);
        finishWith(data);
    }
}
