// Shared base of the stand-ins for the absent feature modules' screens (mirror, sky, PIP, drip, ...): shows the input
// picture, hands the ad containers a place, runs the module callbacks from tool buttons, and its save writes the
// picture to a new file that each screen hands back the way its callers read it.
package g3.featurescreen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import taldatia.gifeditor.gifmaker.R;

public abstract class FeatureScreenActivity extends AppCompatActivity {
    protected Bitmap picture;
    protected ImageView featureImage;
    protected Button featureSave;
    private LinearLayout tools;
    private LinearLayout adsPlace;
    private LinearLayout layoutAds;
    private View layoutAdsPlaceholder;
    private LinearLayout layoutAdsSmall;

    /** Path of the picture the caller handed over. */
    protected abstract String inputPath();

    /** Hands the saved file back as the callers read it. */
    protected abstract void deliver(String path);

    /** The picture this screen makes from its input; the plain input unless a screen does more. */
    protected Bitmap makePicture() {
        String path = inputPath();
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_feature_screen);
        featureImage = findViewById(R.id.featureScreenImage);
        featureSave = findViewById(R.id.featureScreenSave);
        tools = findViewById(R.id.featureScreenTools);
        adsPlace = findViewById(R.id.featureScreenAds);
        ((TextView) findViewById(R.id.featureScreenTitle)).setText(getClass().getSimpleName());
        findViewById(R.id.featureScreenBack).setOnClickListener(v -> onBackPressed());
        featureSave.setOnClickListener(v -> save());
        picture = makePicture();
        featureImage.setImageBitmap(picture);
        if (layoutAds != null) {
            if (layoutAds.getChildCount() == 0 && layoutAdsPlaceholder != null) layoutAds.addView(layoutAdsPlaceholder);
            adsPlace.addView(layoutAds);
        }
        if (layoutAdsSmall != null) adsPlace.addView(layoutAdsSmall);
        setCallBackWatchAds();
    }

    public void setLayoutAds(LinearLayout layout, View placeholder) {
        layoutAds = layout;
        layoutAdsPlaceholder = placeholder;
    }

    public void setLayoutAdsNativeSmall(LinearLayout layout) {
        layoutAdsSmall = layout;
    }

    /** Where a screen's module puts its ads; a wrapper may fill it. */
    public void setCallBackWatchAds() {
    }

    /** An empty ad container with the id the wrapper looks up. */
    protected LinearLayout addAdsContainer(int id) {
        LinearLayout layout = new LinearLayout(this);
        layout.setId(id);
        adsPlace.addView(layout);
        return layout;
    }

    protected Button addTool(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        tools.addView(button);
        return button;
    }

    /** Save label: "Save" from the home, "Done" when the photo editor handed the picture over. */
    protected void showSaveLabel(boolean isShow) {
        featureSave.setText(isShow ? "Save" : "Done");
    }

    /** A locked item: the wrapper's rewarded-video callback runs the unlock. */
    protected Function0<Unit> unlockAction(String what) {
        return () -> {
            Toast.makeText(this, what + " unlocked", Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        };
    }

    protected void save() {
        String path = picture == null ? null : writePicture(picture);
        if (path != null) deliver(path);
    }

    protected String writePicture(Bitmap bitmap) {
        File dir = new File(getFilesDir(), "feature_results");
        dir.mkdirs();
        File file = new File(dir, getClass().getSimpleName() + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /** Result with the file as the intent's data Uri (read back by the modules' getUri). */
    protected void finishWithUri(String path) {
        Intent data = new Intent();
        data.setData(Uri.fromFile(new File(path)));
        finishWith(data);
    }

    protected void finishWith(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    public static Uri uriOf(Intent data) {
        return data == null ? null : data.getData();
    }

    /** Two pictures at one size, the second over the first at half opacity. */
    public static Bitmap blend(Bitmap first, Bitmap second) {
        if (first == null || second == null) return first != null ? first : second;
        Bitmap out = first.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(128);
        new Canvas(out).drawBitmap(second, null, new Rect(0, 0, out.getWidth(), out.getHeight()), paint);
        return out;
    }
}
