// Stand-in for the maker's absent module g3.modulefastdoubleexposure (not served): blends the second picture over the first at half
// opacity; "Save" returns MDSF_PATH_SHARE, "Editor" FDE_PATH_EDITOR (request 1001).
package g3.modulefastdoubleexposure.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import g3.featurescreen.FeatureScreenActivity;

public class G3FastDoubleExposure extends FeatureScreenActivity {
    private boolean toEditor;

    public static void startActivity(String path1, String path2, Activity activity) {
        Intent intent = new Intent(activity, G3FastDoubleExposure.class);
        intent.putExtra("FDE_PATH_1", path1);
        intent.putExtra("FDE_PATH_2", path2);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected String inputPath() {
        return getIntent().getStringExtra("FDE_PATH_1");
    }

    @Override
    protected Bitmap makePicture() {
        return blend(super.makePicture(), BitmapFactory.decodeFile(getIntent().getStringExtra("FDE_PATH_2")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTool("Editor", v -> {
            toEditor = true;
            save();
        });
    }

    @Override
    protected void deliver(String path) {
        finishWith(new Intent().putExtra(toEditor ? "FDE_PATH_EDITOR" : "MDSF_PATH_SHARE", path));
    }
}
