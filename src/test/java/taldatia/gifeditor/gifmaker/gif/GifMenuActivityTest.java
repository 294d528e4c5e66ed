/*
 * Exercises the app's home screen. Setup saves and overrides the more-apps address, grants
 * permissions, builds the home and idles its startup work. Tests then tap tiles, banners, search
 * results, drawer items, tabs and dialogs, and check the intent the home starts next. tap binds a
 * single list row by hand instead of relying on layout, so any position can be reached. A fake
 * media-store provider stands in for the device camera, and a JUnit rule runs a local content
 * server for the remote data.
 */
package taldatia.gifeditor.gifmaker.gif;

import g3.crophoto.libsticker.myobject.ContinueWith;
import g3.modulefastdoubleexposure.ui.G3FastDoubleExposure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import g3.module.libui.apputils.UIHomeFileUtil;
import mylibsutil.util.SharePrefUtils;
import g3.module.libui.entities.UIHomeSettingModel;
import g3.module.libui.fragment.UIHomeBannerIntroFragment;
import remote.LocalContentServerRule;
import taldatia.gifeditor.gifmaker.AppConst;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.RemoteSettings;
import taldatia.gifeditor.gifmaker.activity.IntroActivity;
import taldatia.gifeditor.gifmaker.activity.PhotoFrameActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifMenuActivityTest {

    private GifMenuActivity home;

    @Rule
    public final LocalContentServerRule localContentServer = new LocalContentServerRule();
    private String givenMoreApp;

    @Before
    public void startHome() throws Exception {
        // The field is static and outlives the test, so its value is saved here and put back in
        // @After.
        givenMoreApp = AppConst.API_MORE_APP;
        AppConst.API_MORE_APP = RemoteSettings.url("apps") + "more_app.json"; // AppConst reads it once, when it loads
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        home = Robolectric.buildActivity(GifMenuActivity.class).setup().get();
        // One second of looper time for the work the home posts as it starts.
        ShadowLooper.idleMainLooper(1000);
    }

    @After
    public void restoreMoreApp() {
        AppConst.API_MORE_APP = givenMoreApp;
    }

    /**
     * index is the child position within the bottom bar.
     */
    private void openTab(int index) {
        ((ViewGroup) home.findViewById(R.id.g3MainUIBottomBar)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper(1000);
    }

    /** Binds the list's row at position as the list does and taps its view itemId; returns what the home started. */
    public static Intent tap(Activity home, int listId, int position, int itemId) {
        RecyclerView list = home.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Building and binding the holder by hand reaches positions a laid-out list would not
        // show. The click still goes through the row's own listener.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(itemId).performClick();
        // Null if the tap started nothing, which makes the caller's getComponent throw.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void tilesAndBannersLeadWhereTheHomeSendsThem() {
        String intro = IntroActivity.class.getName(), picker = PickImageExtendsActivity.class.getName();
        String gifPicker = DirectChooseG3GifModuleListPhotovideogifGifActivity.class.getName();
        // the grid holds features 1-6 (5, the camera, is below), the top row features 7-25
        String[] grid = {DirectChooseG3GifModuleListPhotovideogifImageActivity.class.getName(),
                DirectChooseG3GifModuleListPhotoVideoGifVideoActivity.class.getName(), gifPicker, gifPicker, null, gifPicker};
        // Expected target for each top-row position, features 7 to 25.
        String[] row = {intro, intro, picker, intro, intro, intro, picker, intro, picker, intro, picker, intro,
                PhotoFrameActivity.class.getName(), intro, intro, picker, intro, intro, picker};
        for (int i = 0; i < grid.length; i++) {
            // The camera tile at index 4 starts a capture action rather than a screen class, so it
            // is checked in cameraVideoGoesToVideoToGif instead.
            if (grid[i] != null) {
                assertEquals("feature " + (i + 1), grid[i], tap(home, R.id.g3HomeFragmetRcvMainFeature, i, R.id.g3ItemMainFeatureLayoutFather).getComponent().getClassName());
            }
        }
        for (int i = 0; i < row.length; i++) {
            assertEquals("feature " + (i + 7), row[i], tap(home, R.id.g3HomeFragmetRcvTopFeature, i, R.id.llLibUIItemTopFeature).getComponent().getClassName());
        }
        Set<String> banners = new HashSet<>();
        // The banner pages are fragments in the support manager, and each one is clicked through
        // its root layout.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof UIHomeBannerIntroFragment) {
                page.requireView().findViewById(R.id.g3BannerFragmentLayoutFather).performClick();
                banners.add(shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // All banners together reach only three distinct screens: feature 1's picker, the gallery
        // picker and the intro.
        assertEquals(new HashSet<>(Arrays.asList(grid[0], picker, intro)), banners);
    }

    @Test
    public void searchResultOpensItsFeature() {
        // Tab 1 is search. Typing fills the results without further idling, so row 0 is read right
        // away.
        openTab(1);
        ((EditText) home.findViewById(R.id.g3SearchFragmentEdtSearch)).setText("mirror");
        Intent next = tap(home, R.id.g3SearchFragmentRcvResult, 0, R.id.g3ItemSearchSuggest2Layout);
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("intro_mirror", next.getStringExtra("KEY_INTRO"));
    }

    @Test
    public void leftMenuVipAndBackWithNothingBought() {
        home.findViewById(R.id.g3DrawerMenuTvFeedback).performClick();
        // Feedback starts a SENDTO intent.
        assertEquals(Intent.ACTION_SENDTO, shadowOf(home).getNextStartedActivity().getAction());
        home.findViewById(R.id.g3DrawerMenuTvPolicy).performClick();
        // The policy item opens its configured address as the intent's data.
        assertEquals("https://policy.example/", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.g3DrawerMenuTvRateUs).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmSureYes).performClick();
        // Confirming rate-us opens a store page whose address ends with this package's id.
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().endsWith("details?id=" + home.getPackageName()));

        // With nothing bought, restore and the VIP icon change nothing, so the icon and the ads
        // area stay visible.
        home.findViewById(R.id.g3DrawerMenuTvRestoreVIP).performClick();
        home.findViewById(R.id.g3ToolbarMainUIImgVip).performClick();
        ShadowLooper.idleMainLooper(1000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.g3ToolbarMainUIImgVip).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.g3HomeLayoutAds).getVisibility());

        // Back shows the exit dialog instead of finishing at once, and only its exit button
        // finishes the home.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btnExitAppExit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void moreAppsListFilledFromTheContentServer() throws InterruptedException {
        RecyclerView list = home.findViewById(R.id.listMoreAppsRecyclerView);
        // The adapter is set only after the more-apps body arrives, so this waits up to 300 rounds
        // of 10 ms.
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper(10);
            Thread.sleep(10);
        }
        // The served list holds exactly one app.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A cached more-apps body that is not the list (an error page) is dropped, and the home starts all the same. */
    @Test
    public void homeStartsOverACachedMoreAppsBodyThatIsNotTheList() {
        // Stored before the home is built, so the home finds this body already cached when it
        // starts.
        SharePrefUtils.putString("DATA_MORE_APP", "<html>Service Unavailable</html>");
        Robolectric.buildActivity(GifMenuActivity.class).setup();
        ShadowLooper.idleMainLooper(2000); // the home's setup runs 1500 ms after its start

        // The bad body is overwritten with an empty string. The default "?" would show only if the
        // key had been removed instead.
        assertEquals("", SharePrefUtils.getString("DATA_MORE_APP", "?"));
    }

    /** The device's media store, which Robolectric lacks: the capture row and the file the camera wrote. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself. The test sets the
         * field before the camera result is delivered.
         */
        static File video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert gets id 1, which builds the row address the home hands to the camera.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with the path in the first requested column, whatever its name. It throws if
            // video has not been set.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{video.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cameraVideoGoesToVideoToGif() throws Exception {
        // Registered under MediaStore's authority before the tap, so the row the tile inserts
        // comes from this provider.
        Robolectric.buildContentProvider(MediaStoreRows.class).create(MediaStore.AUTHORITY);
        Intent capture = tap(home, R.id.g3HomeFragmetRcvMainFeature, 4, R.id.g3ItemMainFeatureLayoutFather);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri row = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output address lies under the external video table, built by MediaStoreRows.insert.
        assertTrue(row.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
        // the camera app records into the row it was given
        MediaStoreRows.video = new File(home.getCacheDir(), "capture.mp4");
        try (FileOutputStream out = new FileOutputStream(MediaStoreRows.video)) {
            // Writes a few bytes so that the recorded file exists and is not empty.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // The result data is null, so the file path can reach the next intent only through the
        // provider's query on the row.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DirectSaveVideoToGifActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MediaStoreRows.video.getPath(), next.getStringExtra("INTENT_VIDEO_URI"));
    }

    @Test
    public void myGifTabListsSavedGif() throws Exception {
        // The My GIF tab lists files from the app's save folder, so the file is written there
        // before the tab opens.
        File folder = new File(new UIHomeFileUtil().getPathFolder());
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "cat.gif"))) {
            out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        }
        openTab(2);
        RecyclerView list = home.findViewById(R.id.g3GifFragmentGifRcvStagger);
        // One item is listed and the no-data text is hidden.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.g3GifFragmentGifTvNoData).getVisibility());
    }

    @Test
    public void numberOfFramesSavedForGifEditor() {
        openTab(3);
        // Tab 3 is settings.
        home.findViewById(R.id.g3SettingFragmentLayoutNumberOfFrames).performClick();
        // The frame count is typed into the dialog's field on the next line before saving.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.g3DialogNumberOfFrameEdtFrame)).setText("50");
        dialog.findViewById(R.id.g3DialogNumberOfFrameTvSave).performClick();
        // The value is read back through Hawk under setting_model. A fresh default model comes
        // back only if nothing was stored.
        assertEquals(50, Hawk.get("setting_model", new UIHomeSettingModel()).getMNumberOfFrameSettings());
    }

    /** The save-done screen's "auto double exposure" continues in the home with the saved picture in both slots. */
    @Test
    public void continueWithAutoDoubleExposureOpensItOnTheSavedPicture() {
        // The type value chooses the feature to continue with, and the path is passed on as that
        // feature's first picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GifMenuActivity.class)
                .putExtra("KEY_VALUE_TYPE_EXTRA_CONTINUE_WITH", ContinueWith.AUTO_DOUBLE_EXPOSURE.getValue())
                .putExtra("KEY_VALUE_PATH_EXTRA_CONTINUE_WITH", "/sdcard/saved.jpg");
        GifMenuActivity continued = Robolectric.buildActivity(GifMenuActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2000); // initConfig runs 1500 ms after the start
        Intent next = shadowOf(continued).getNextStartedActivity();
        assertEquals(G3FastDoubleExposure.class.getName(), next.getComponent().getClassName());
        // Only FDE_PATH_1 is checked here.
        assertEquals("/sdcard/saved.jpg", next.getStringExtra("FDE_PATH_1"));
    }
}
