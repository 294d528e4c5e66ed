package g3.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import g3.videoeditor.R;
import g3.videoeditor.customView.CustomViewMain;
import g3.videoeditor.sticker.ItemSticker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainEditorActivityTest {

    @Test
    public void colourPanelColoursTheCurrentTextOfThePickedPhotos() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        paths.add(photo.getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainEditorActivity.class)
                .putStringArrayListExtra(MainEditorActivity.KEY_LIST_PATH, paths);
        MainEditorActivity activity = Robolectric.buildActivity(MainEditorActivity.class, intent).setup().get();
        CustomViewMain customViewMain = activity.findViewById(R.id.customViewMain);
        assertEquals(2, customViewMain.getManagerPhotos().getControllerPhotos().getListItemPhoto().size());

        activity.findViewById(R.id.btnAddText).performClick();
        activity.findViewById(R.id.btnTextColor).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView colours = activity.findViewById(R.id.recyclerViewListColorTextSticker);
        assertNotNull(colours);
        colours.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        colours.layout(0, 0, 720, 100);
        colours.getChildAt(2).performClick();

        ItemSticker text = customViewMain.getControllerTextSticker().getItemStickerCurrent();
        assertEquals(Color.parseColor("#F44336"), text.getItemStickerData().getColor());
        assertEquals(Color.parseColor("#F44336"), text.getPaint().getColor());
    }
}
