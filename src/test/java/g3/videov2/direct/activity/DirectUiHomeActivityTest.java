/*
 * Tests DirectUiHomeActivity against the screens it opens, checking the intents it starts and the
 * results it receives. home() grants the media and camera permissions and builds the activity.
 * waitFor polls background work, child() forces a layout so that RecyclerView rows exist, and
 * started() reads the next started class. The tests cover the tool buttons, which go through the
 * video picker to each tool, and saved projects written as JSON and then opened and deleted. They
 * also cover the gallery tabs, a template fetched through LocalContentServerRule and filled with
 * picked photos, settings persistence, the VIP popup, and back handling.
 */
package g3.videov2.direct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.hawk.Hawk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import g3.libpermission.MyPermission;
import g3.version2.saveproject.ManagerData;
import g3.version2.saveproject.itemData.ItemPhotoData;
import g3.version2.saveproject.objectData.VideoData;
import g3.videoeditor.ConfigCameraG;
import g3.videoeditor.InApp;
import g3.videoeditor.R;
import g3.videoeditor.activity.MainEditorActivity;
import g3.videoeditor.activity.MainPickImageActivity;
import g3.videoeditor.popup.PopupBackMenu;
import g3.videoeditor.popup.PopupVip;
import g3.videov2.direct.activity.gif.PickGifActivity;
import g3.videov2.direct.activity.tool.*;
import g3.videov2.module.uihome.dialog.SettingDialog;
import remote.LocalContentServerRule;

@RunWith(RobolectricTestRunner.class)
public class DirectUiHomeActivityTest {
    /**
     * The application shared by the permission grants, the file paths and the ManagerData
     * instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Runs around every test; the template test depends on what it serves.
     */
    @Rule
    public final LocalContentServerRule localContentServer = new LocalContentServerRule();

    private DirectUiHomeActivity home() {
        // Permissions are granted before the activity is built so they are already in place when
        // it is created.
        shadowOf(app).grantPermissions(MyPermission.READ_WRITE_VIDEOS_PHOTOS_PERMISSIONS);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        return Robolectric.buildActivity(DirectUiHomeActivity.class).setup().get();
    }

    /**
     * Up to 100 rounds, each a 50 ms real sleep plus 100 ms of simulated looper time, so about
     * five real seconds. It returns quietly on timeout, so every caller asserts on its own
     * afterwards.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static View child(RecyclerView rv, int position) {
        // RecyclerView creates child views only after measure and layout, which an unattached test
        // view does not get. Forcing an exact 720x1280 pass makes the first rows exist; a position
        // past the laid-out rows still gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.getChildAt(position);
    }

    private static String started(Activity activity) {
        // Throws if nothing was started, because getNextStartedActivity then returns null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachToolButtonStartsItsTool() {
        DirectUiHomeActivity home = home();
        // Parallel to tools: the button at index i must lead, through the picker, to the tool at
        // index i. Both arrays have 14 entries.
        int[] videoButtons = {R.id.uiHomeLayoutVideoTrimmer, R.id.uiHomeLayoutVideoJoiner, R.id.uiHomeLayoutVideoMp3,
                R.id.uiHomeLayoutCropVideo, R.id.uiHomeLayoutFilterVideo, R.id.uiHomeLayoutRotateVideo, R.id.uiHomeLayoutAddAudio,
                R.id.uiHomeLayoutAdjustVideo, R.id.uiHomeLayoutFormatVideo, R.id.uiHomeLayoutReverseVideo, R.id.uiHomeLayoutFastSlow,
                R.id.uiHomeLayoutSnapVideo, R.id.uiHomeLayoutRemoveAudio, R.id.btnVideoToGif};
        Class<?>[] tools = {DirectTrimmerActivity.class, DirectMergeVideoActivity.class, DirectConvertVideoToMp3Activity.class,
                DirectCropVideoActivity.class, DirectFilterVideoActivity.class, DirectRotateVideoActivity.class,
                DirectReplaceAudioVideoActivity.class, DirectAdjustmentVideoActivity.class, DirectFormatVideoActivity.class,
                DirectReverseVideoActivity.class, DirectFASVideoActivity.class, DirectSnapVideoActivity.class,
                DirectRemoveAudioVideoActivity.class, DirectConvertVideoToGifActivity.class};
        // These paths are not backed by files, since only the intents are checked.
        ArrayList<String> picked = new ArrayList<>(Arrays.asList("/sdcard/a.mp4", "/sdcard/b.mp4"));
        for (int i = 0; i < videoButtons.length; i++) {
            home.findViewById(videoButtons[i]).performClick();
            // Each video tool first opens the video picker rather than the tool itself.
            Intent pick = shadowOf(home).getNextStartedActivity();
            assertEquals(DirectPickVideoActivity.class.getName(), pick.getComponent().getClassName());
            // The picker's result is sent back under the same key it was asked with, as
            // DirectPickVideoActivity returns it.
            shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("KEY_SELECT_TO_VIDEO", picked));
            Intent tool = shadowOf(home).getNextStartedActivity();
            assertEquals(tools[i].getName(), tool.getComponent().getClassName());
            // Only the joiner asks the picker for mode 2 and receives the whole list under
            // INTENT_LIST_VIDEO_PATH. Every other tool gets only the first path under
            // INTENT_VIDEO_PATH.
            if (tools[i] == DirectMergeVideoActivity.class) {
                assertEquals(2, pick.getIntExtra("KEY_SELECT_TO_VIDEO", 0));
                assertEquals(picked, tool.getStringArrayListExtra("INTENT_LIST_VIDEO_PATH"));
            } else {
                assertEquals("/sdcard/a.mp4", tool.getStringExtra("INTENT_VIDEO_PATH"));
            }
        }

        int[] gifButtons = {R.id.btnGifToVideo, R.id.btnGifToPhoto, R.id.btnEditToGif, R.id.btnGifCrop, R.id.btnGifCompress};
        // Parallel to gifButtons: the CONSTANT_VALUE_GIF value that each GIF button must pass to
        // PickGifActivity.
        int[] gifModes = {3, 4, 5, 21, 22};
        for (int i = 0; i < gifButtons.length; i++) {
            home.findViewById(gifButtons[i]).performClick();
            Intent gif = shadowOf(home).getNextStartedActivity();
            assertEquals(PickGifActivity.class.getName(), gif.getComponent().getClassName());
            assertEquals(gifModes[i], gif.getIntExtra("CONSTANT_VALUE_GIF", 0));
        }
        // The recorder and photo-to-GIF buttons start their screens directly, with no picker
        // round-trip.
        home.findViewById(R.id.btnGifRecorder).performClick();
        assertEquals(DirectRecordScreenActivity.class.getName(), started(home));
        home.findViewById(R.id.btnPhotoToGif).performClick();
        assertEquals(MainPickImageActivity.class.getName(), started(home));
    }

    @Test
    public void savedProjectsAreListedOpenedAndDeleted() throws Exception {
        // An 8x8 PNG on disk, so the thumbnail path stored in both projects points at a decodable
        // image.
        File photo = new File(app.getFilesDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ManagerData data = new ManagerData(app);
        // Two projects are written straight into SaveProject/<key>.json with the app's own Gson
        // setup, so they are listed exactly as the app would have saved them.
        for (String key : new String[]{"old", "new"}) {
            VideoData video = new VideoData();
            video.setNameVideo(key + " trip");
            // 65 seconds should be shown as "01:05", one minute and five seconds.
            video.setDurationVideo(65);
            ItemPhotoData item = new ItemPhotoData();
            item.setPathBitmap(photo.getPath());
            video.getEditor().getListItemPhotoData().add(item);
            File saved = new File(app.getFilesDir(), "SaveProject/" + key + ".json");
            saved.getParentFile().mkdirs();
            Files.write(saved.toPath(), ManagerData.Companion.buildGson().toJson(video).getBytes());
            // The modification times are 1000 and 2000 ms; "new" is newer and is expected first in
            // the list.
            saved.setLastModified("old".equals(key) ? 1000 : 2000);
        }
        // Built after the files exist so the project list loaded at creation includes both.
        DirectUiHomeActivity home = home();
        ShadowLooper.idleMainLooper();

        RecyclerView row = home.findViewById(R.id.rcViewProjectHome);
        assertEquals(2, row.getAdapter().getItemCount());
        View first = child(row, 0);
        assertEquals("new trip", ((TextView) first.findViewById(R.id.itemProjectTvName)).getText().toString());
        assertEquals("01:05", ((TextView) first.findViewById(R.id.itemProjectTvDuration)).getText().toString());
        first.performClick();
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(MainEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the project key "new", the file name without .json, not a path.
        assertEquals("new", editor.getStringExtra(MainEditorActivity.KEY_PATH_TEMPLATE));

        // In the full project list "old" is expected at position 1, after the newer project; the
        // long click starts selection on it.
        home.findViewById(R.id.btnViewAllProject).performClick();
        RecyclerView all = home.findViewById(R.id.allProjectRv);
        child(all, 1).performLongClick();
        ShadowLooper.idleMainLooper();
        Thread.sleep(1100); // the delete confirmation is taken one second after the screen opens at the earliest
        home.findViewById(R.id.uiHomeBottomBtnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion completes asynchronously, so the test polls until the adapter shrinks to one
        // row.
        waitFor(() -> all.getAdapter().getItemCount() == 1);

        assertEquals(1, all.getAdapter().getItemCount());
        assertFalse(new File(app.getFilesDir(), "SaveProject/old.json").exists());
        // The key list read through ManagerData must also drop the deleted project, not just the
        // file and the adapter row.
        assertEquals(1, data.getManagerListKeyProjectFromCache().getListKeyProject().size());
    }

    @Test
    public void galleryTabsListTheSavedFiles() throws Exception {
        DirectUiHomeActivity home = home();
        // There is no mkdirs here, so the gallery folders must already exist once home() returns
        // or these writes throw.
        File videos = new File(ConfigCameraG.INSTANCE.getFullPathFolderGalleryApp());
        Files.write(new File(videos, "saved.gif").toPath(), new byte[]{1});
        Files.write(new File(videos, "saved.mp4").toPath(), new byte[]{1});
        try (FileOutputStream out = new FileOutputStream(new File(ConfigCameraG.INSTANCE.getFullPathFolderGalleryAppPhoto(), "saved.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(ConfigCameraG.INSTANCE.getFullPathFolderGalleryAppMusic(), "saved.mp3").toPath(), new byte[]{1});

        home.findViewById(R.id.btnMyGalleryGif).performClick();
        ViewPager pager = home.findViewById(R.id.galleryViewPager);
        // The pager's adapter is set asynchronously after the gallery opens, so the test waits for
        // it before counting tabs.
        waitFor(() -> pager.getAdapter() != null);

        // Expected file per tab, in tab order: GIF, video, photo, music. Each tab must list
        // exactly one file.
        String[] names = {"saved.gif", "saved.mp4", "saved.png", "saved.mp3"};
        assertEquals(4, pager.getAdapter().getCount());
        for (int tab = 0; tab < 4; tab++) {
            pager.setCurrentItem(tab, false);
            ShadowLooper.idleMainLooper();
            // Switching to the tab without animation and idling lets the tab's fragment create its
            // view before its list is read.
            View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
            RecyclerView list = page.findViewById(R.id.galleryRv);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(names[tab], ((TextView) child(list, 0).findViewById(R.id.itemGalleryTvName)).getText().toString());
        }
    }

    @Test
    public void aTemplateFromTheServerIsDownloadedUnzippedAndFilledWithPhotos() throws Exception {
        DirectUiHomeActivity home = home();
        // The template list is filled from what LocalContentServerRule serves, and exactly one
        // entry is expected.
        home.findViewById(R.id.uiHomeLayoutTemplate).performClick();
        RecyclerView templates = home.findViewById(R.id.uiHomeRvTemplate);
        waitFor(() -> templates.getAdapter() != null);
        assertEquals(1, templates.getAdapter().getItemCount());

        child(templates, 0).performClick();
        // Clicking a template downloads and unzips it before the photo picker starts, so the test
        // waits until something has been started.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(MainPickImageActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("PICK_MULTIPLE_PHOTO_FOR_TEMPLATE", pick.getStringExtra("KEY_PICK_IMAGE"));
        // The unzipped template must sit under FolderExtractTemplate/birthday/data with its
        // define.json.
        File data = new File(app.getFilesDir(), "FolderExtractTemplate/birthday/data");
        assertTrue(new File(data, "define.json").isFile());
        // The picker's slot list is handed over through Hawk under the same key as the
        // KEY_PICK_IMAGE extra. It must name the template's own bg.png and mark slots unlocked.
        String slots = Hawk.get("PICK_MULTIPLE_PHOTO_FOR_TEMPLATE");
        assertTrue(slots, slots.contains(new File(data, "bg.png").getPath()));
        assertTrue(slots, slots.contains("\"isLocked\":false"));

        // Two PNGs are placed in the pictures folder so the real picker, built below, has photos
        // to show.
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MainPickImageActivity picker = Robolectric.buildActivity(MainPickImageActivity.class, pick).setup().get();
        ViewGroup list = picker.findViewById(R.id.pickImageList);
        // Photos are tapped in reverse list order. The expected editor list is built from the
        // returned picks, so the test does not depend on which file sits at which position.
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        picker.findViewById(R.id.pickImageBtnDone).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<String> picked = result.getStringArrayListExtra("KEY_GET_IMAGE");
        // The picker's result is delivered to the home, which must then start the editor on the
        // template's data folder.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, result);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(MainEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(data.getPath(), editor.getStringExtra(MainEditorActivity.KEY_PATH_TEMPLATE));

        MainEditorActivity opened = Robolectric.buildActivity(MainEditorActivity.class, editor).setup().get();
        // Each entry is a photo path followed by its duration. The template's bg.png comes first,
        // followed by the two picked photos in pick order, each with the duration the test expects
        // for its slot.
        assertEquals(Arrays.asList(new File(data, "bg.png").getPath() + " 3000", picked.get(0) + " 2000", picked.get(1) + " 4000"),
                ((g3.videoeditor.customView.CustomViewMain) opened.findViewById(R.id.customViewMain)).getManagerPhotos().getControllerPhotos()
                        .getListItemPhoto().stream().map(photo -> photo.getPath() + " " + photo.getDuration()).collect(Collectors.toList()));
    }

    @Test
    public void aChangedSettingIsKept() {
        DirectUiHomeActivity home = home();
        home.findViewById(R.id.uiHomeImgMenu).performClick();
        SettingDialog settings = (SettingDialog) ShadowDialog.getLatestDialog();
        // Opens the number-of-images choice, shown as a DialogFragment tagged "numberofimage";
        // idling lets the fragment transaction run.
        settings.findViewById(R.id.uiSetingLayoutNumberOfImage).performClick();
        ShadowLooper.idleMainLooper();
        Dialog choice = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("numberofimage")).getDialog();
        ((AlertDialog) choice).getListView().performItemClick(null, 1, 1);
        settings.dismiss();

        home.findViewById(R.id.uiHomeImgMenu).performClick();
        SettingDialog again = (SettingDialog) ShadowDialog.getLatestDialog();
        // A new dialog instance proves that "20" comes from the stored setting, not from the old
        // dialog's view state.
        assertTrue(again != settings);
        assertEquals("20", ((TextView) again.findViewById(R.id.uiSettingTvNumberOfImage)).getText().toString());
    }

    @Test
    public void vipPopupOpensFromHomeAndSettingsAndStaysUnpaid() {
        DirectUiHomeActivity home = home();
        home.findViewById(R.id.uiHomeImgVip).performClick();
        PopupVip vip = home.getMPopupVip();
        assertTrue(vip.isShowing());
        // The free-trial button is pressed, but no purchase completes in the test, so the user
        // must stay non-VIP and the ads layout must stay visible.
        vip.findViewById(R.id.btnTrialFree7Day).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(InApp.Companion.isVip());
        assertEquals(View.VISIBLE, home.findViewById(R.id.uiHomeLayoutAds).getVisibility());
        vip.dismiss();

        home.findViewById(R.id.uiHomeImgMenu).performClick();
        SettingDialog settings = (SettingDialog) ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.uiSettingLayoutGetPremium).performClick();
        // The settings' premium entry must reopen the same PopupVip instance held by the home.
        assertTrue(vip.isShowing());
    }

    @Test
    public void backOnTheHomeTabAsksBeforeLeaving() {
        DirectUiHomeActivity home = home();
        // The same intro sequence as the splash test: the tutorial must be finished before back
        // presses are checked.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        for (int page = 0; page < 12 && home.isShowTutorial(); page++) {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            home.findViewById(R.id.viewNextIntro).performClick();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(home.isShowTutorial());

        home.findViewById(R.id.btnMyGalleryGif).performClick();
        // A back press on another tab must return to TAB_HOME without showing the exit popup.
        home.onBackPressed();
        assertEquals("TAB_HOME", home.getMTabSelect());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PopupBackMenu);

        // A second back press, now on the home tab, shows the exit popup, and "No" must close it
        // and keep the activity open.
        home.onBackPressed();
        PopupBackMenu exit = home.getPopupBackMenu();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btnNoPopupBackMenu).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
    }
}
