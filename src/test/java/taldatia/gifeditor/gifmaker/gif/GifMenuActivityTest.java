package taldatia.gifeditor.gifmaker.gif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import g3.module.libui.apputils.UIHomeFileUtil;
import g3.module.libui.entities.UIHomeSettingModel;
import taldatia.gifeditor.gifmaker.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifMenuActivityTest {

    private GifMenuActivity home;

    @Before
    public void startHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        home = Robolectric.buildActivity(GifMenuActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1000);
    }

    private void openTab(int index) {
        ((ViewGroup) home.findViewById(R.id.g3MainUIBottomBar)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper(1000);
    }

    @Test
    public void videoToGifTileStartsVideoPicker() {
        RecyclerView grid = home.findViewById(R.id.g3HomeFragmetRcvMainFeature);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.g3ItemMainFeatureLayoutFather).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DirectChooseG3GifModuleListPhotoVideoGifVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("CONSTANT_VALUE_FRAG", 0));
    }

    @Test
    public void myGifTabListsSavedGif() throws Exception {
        File folder = new File(new UIHomeFileUtil().getPathFolder());
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "cat.gif"))) {
            out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        }
        openTab(2);
        RecyclerView list = home.findViewById(R.id.g3GifFragmentGifRcvStagger);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.g3GifFragmentGifTvNoData).getVisibility());
    }

    @Test
    public void numberOfFramesSavedForGifEditor() {
        openTab(3);
        home.findViewById(R.id.g3SettingFragmentLayoutNumberOfFrames).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.g3DialogNumberOfFrameEdtFrame)).setText("50");
        dialog.findViewById(R.id.g3DialogNumberOfFrameTvSave).performClick();
        assertEquals(50, Hawk.get("setting_model", new UIHomeSettingModel()).getMNumberOfFrameSettings());
    }
}
