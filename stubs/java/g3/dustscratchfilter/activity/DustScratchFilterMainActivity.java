// Stand-in for the maker's absent module g3.dustscratchfilter (not served): the dust/scratch filter screen; shows the picture, "Save" returns
// MDSF_PATH_SHARE, "Editor" adds MDSF_DATA_SUCCESS_NAME_EN and MDSF_DATA_SUCCESS_POSITION so the caller opens the editor.
package g3.dustscratchfilter.activity;

import android.content.Intent;
import android.os.Bundle;

import g3.dustscratchfilter.listener.IMsdfVideoAdsCallBack;
import g3.featurescreen.FeatureScreenActivity;

public class DustScratchFilterMainActivity extends FeatureScreenActivity {
    private IMsdfVideoAdsCallBack callBackWatchVideo;
    private boolean toEditor;

    @Override
    protected String inputPath() {
        return getIntent().getStringExtra("MDSF_PATH_INTENT");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTool("Locked", v -> {
            if (callBackWatchVideo != null) callBackWatchVideo.onWatchVideoCateClick(unlockAction("Filter"));
        });
        addTool("Editor", v -> {
            toEditor = true;
            save();
        });
    }

    public void setCallBackWatchVideo(IMsdfVideoAdsCallBack callBack) {
        callBackWatchVideo = callBack;
    }

    @Override
    protected void deliver(String path) {
        Intent data = new Intent();
        data.putExtra("MDSF_PATH_SHARE", path);
        if (toEditor) {
            data.putExtra("MDSF_DATA_SUCCESS_NAME_EN", "Original");
            data.putExtra("MDSF_DATA_SUCCESS_POSITION", 0);
        } else {
            data.putExtra("MDSF_DATA_SUCCESS_POSITION", -1);
        }
        finishWith(data);
    }
}
