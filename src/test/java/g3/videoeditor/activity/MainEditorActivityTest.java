/*
 * Robolectric tests that drive the editor from a real pick flow: two blank PNGs are written to
 * Pictures, chosen in the image picker, and the resulting intent opens MainEditorActivity. Most
 * tests then tap a text item into existence and work the text panels, the duration bar, the
 * leave-project popup, the frame, bubble and effect libraries, and saving. Each test then checks
 * the editor's data objects rather than the pixels on screen, except the bubble test. The helpers
 * run the main looper and lay views out by hand, because RecyclerView rows exist only after a
 * measure and layout pass.
 */
package g3.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import g3.libpermission.MyPermission;
import g3.version2.CustomViewItem;
import g3.version2.effects.ControllerEffects;
import g3.version2.other.ManagerCustomViewItemInTimeLine;
import g3.version2.photos.ItemPhoto;
import g3.version2.saveproject.ManagerData;
import g3.version2.saveproject.itemData.ItemStickerData;
import g3.version2.text.animsticker.TypeAnimTextIn;
import g3.videoeditor.R;
import g3.videoeditor.customView.CustomViewMain;
import g3.videoeditor.sticker.ControllerSticker;
import g3.videoeditor.sticker.ItemSticker;
import g3.videov2.direct.activity.DirectUiHomeActivity;
import remote.LocalContentServerRule;

@RunWith(RobolectricTestRunner.class)
public class MainEditorActivityTest {
    /**
     * A fresh rule instance is made for each test; the library tests expect it to list 1 frame
     * title, 2 frames, 2 bubbles and 3 effects.
     */
    @Rule
    public final LocalContentServerRule localContentServer = new LocalContentServerRule();

    /** Runs the main looper every 50 ms, at most the given number of times, until done. */
    private static void waitFor(int tries, BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so the loop returns at once when it is
        // already true; when the tries run out it returns quietly and the following assertion
        // fails instead. For example, 100 tries allow about 5 seconds.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void layout(View view, int height) {
        // EXACTLY specs force a 720-pixel width and the given height whatever the layout asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, height);
    }

    private static MainEditorActivity openEditorWithPickedPhotos() throws Exception {
        MainEditorActivity activity = openEditorOnPickedPhotos();
        // Adds one text, which becomes the current item that the text-panel tests change.
        activity.findViewById(R.id.btnAddText).performClick();
        return activity;
    }

    private static MainEditorActivity openEditorOnPickedPhotos() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // The Pictures folder may not exist yet in the emulated external storage.
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                // Both files are blank 40x30 bitmaps; only their presence in the picker's list
                // matters.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The extra switches the picker to multiple choice, so both rows can be chosen before
        // Done.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MainPickImageActivity.class).putExtra("KEY_PICK_IMAGE", "PICK_MULTIPLE_PHOTO");
        MainPickImageActivity picker = Robolectric.buildActivity(MainPickImageActivity.class, pick).setup().get();
        ViewGroup list = picker.findViewById(taldatia.gifeditor.gifmaker.R.id.pickImageList);
        // Rows 0 and 1 are expected to be the two PNGs just written; Done puts their paths into
        // the result under KEY_GET_IMAGE.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        picker.findViewById(taldatia.gifeditor.gifmaker.R.id.pickImageBtnDone).performClick();
        ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("KEY_GET_IMAGE");

        // as the video home hands the picked photos on
        MainEditorActivity.Companion.startActivityMainEditor(picker, paths, "", "");
        // Robolectric only records the start request, so the editor is built by hand from the
        // recorded intent.
        Intent next = shadowOf(picker).getNextStartedActivity();
        return Robolectric.buildActivity(MainEditorActivity.class, next).setup().get();
    }

    private static RecyclerView laidOutList(MainEditorActivity activity, int id) {
        // Runs the work posted by the panel's button click before the list is laid out and read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(id);
        layout(list, 100);
        return list;
    }

    @Test
    public void colourPanelColoursTheCurrentTextOfThePickedPhotos() throws Exception {
        MainEditorActivity activity = openEditorWithPickedPhotos();
        CustomViewMain customViewMain = activity.findViewById(R.id.customViewMain);
        // Confirms that both picked photos reached the editor before any panel is tested.
        assertEquals(2, customViewMain.getManagerPhotos().getControllerPhotos().getListItemPhoto().size());

        activity.findViewById(R.id.btnTextColor).performClick();
        // Row 2 of the colour list is expected to be #F44336.
        laidOutList(activity, R.id.recyclerViewListColorTextSticker).getChildAt(2).performClick();

        ItemSticker text = customViewMain.getControllerTextSticker().getItemStickerCurrent();
        assertEquals(Color.parseColor("#F44336"), text.getItemStickerData().getColor());
        // The paint colour shows that setColor's initForText call carried the data change into
        // drawing.
        assertEquals(Color.parseColor("#F44336"), text.getPaint().getColor());
    }

    @Test
    public void textPanelsChangeShadowStrokeParagraphAndAnimation() throws Exception {
        MainEditorActivity activity = openEditorWithPickedPhotos();
        ItemStickerData data = ((CustomViewMain) activity.findViewById(R.id.customViewMain))
                .getControllerTextSticker().getItemStickerCurrent().getItemStickerData();

        activity.findViewById(R.id.btnTextShadow).performClick();
        laidOutList(activity, R.id.recyclerViewListColorShadowTextSticker).getChildAt(2).performClick();
        ((SeekBar) activity.findViewById(R.id.seekBarRadiusShadowTextSticker)).setProgress(50);
        assertEquals(Color.parseColor("#F44336"), data.getColorShadow());
        assertEquals(12.5f, data.getRadiusShadow(), 0.01f);

        activity.findViewById(R.id.btnTextStroke).performClick();
        ShadowLooper.idleMainLooper();
        // The stroke bar is found inside the text panel by its generic seekBar id.
        SeekBar stroke = activity.findViewById(R.id.layoutTextPanel).findViewById(taldatia.gifeditor.gifmaker.R.id.seekBar);
        stroke.setProgress(50);
        // The listener is called by hand with fromUser true, as a drag would report it; progress
        // 50 is expected to give a stroke width of 10.
        shadowOf(stroke).getOnSeekBarChangeListener().onProgressChanged(stroke, 50, true);
        assertEquals(10f, data.getTextStroke().getWidth(), 0.01f);

        activity.findViewById(R.id.btnTextParagraph).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btnTxtAlignRight).performClick();
        assertEquals(Paint.Align.RIGHT, data.getTextAlignment());

        activity.findViewById(R.id.btnTextAnimation).performClick();
        // Row 1 is the first choice after the list's no-animation row, so any type other than
        // NONE_IN passes.
        laidOutList(activity, R.id.rcViewAnimationText).getChildAt(1).performClick();
        assertNotEquals(TypeAnimTextIn.NONE_IN, data.getAnimTextModel().getTypeAnimTextIn());
    }

    /** A text added while the style or the paragraph panel is open is the one its bold button then changes. */
    @Test
    public void styleAndParagraphButtonsChangeTheTextAddedWhileThePanelIsOpen() throws Exception {
        MainEditorActivity activity = openEditorWithPickedPhotos();
        ControllerSticker texts = ((CustomViewMain) activity.findViewById(R.id.customViewMain)).getControllerTextSticker();
        // Each round opens a panel, adds a text that becomes current, then taps bold, so the bold
        // tap has to reach the newest text rather than the one that was current when the panel
        // opened.
        for (int panel : new int[]{R.id.btnTextStyle, R.id.btnTextParagraph}) {
            activity.findViewById(panel).performClick();
            ShadowLooper.idleMainLooper();
            activity.findViewById(R.id.btnAddText).performClick();
            activity.findViewById(R.id.btnTxtStyleBold).performClick();
        }

        // Item 0 is the text added by openEditorWithPickedPhotos, which no bold tap ever reached.
        assertFalse(texts.getListItemSticker().get(0).getItemStickerData().isBoldText());
        assertTrue(texts.getListItemSticker().get(1).getItemStickerData().isBoldText());
        assertTrue(texts.getListItemSticker().get(2).getItemStickerData().isBoldText());
    }

    /** With no text on the photos, the style and paragraph panels' buttons and bars change nothing and the editor goes on. */
    @Test
    public void textPanelsWithNoTextLeaveTheEditorRunning() throws Exception {
        // Opens the editor without tapping add text, so the text controller has no current item.
        MainEditorActivity activity = openEditorOnPickedPhotos();

        activity.findViewById(R.id.btnTextStyle).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btnTxtStyleBold).performClick();
        activity.findViewById(R.id.btnTextParagraph).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btnTxtAlignRight).performClick();
        // The assertion only checks that the taps did not close the editor.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void durationPanelSetsEveryPhotosDuration() throws Exception {
        MainEditorActivity activity = openEditorWithPickedPhotos();
        setDurationOfEveryPhoto(activity, 1500);

        for (ItemPhoto photo : ((CustomViewMain) activity.findViewById(R.id.customViewMain)).getManagerPhotos().getControllerPhotos().getListItemPhoto()) {
            assertEquals(1500, photo.getDuration());
        }
    }

    private static void setDurationOfEveryPhoto(MainEditorActivity activity, int duration) {
        // The duration bar lives inside the speedViewView layout and is found there by its generic
        // seekBar id.
        activity.findViewById(R.id.btnDuration).performClick();
        SeekBar seekBar = activity.findViewById(R.id.speedViewView).findViewById(taldatia.gifeditor.gifmaker.R.id.seekBar);
        // The progress value is passed straight through as the duration, and the stop-tracking
        // call follows it so a change applied when the drag ends also reaches every photo.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, duration, true);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    private static List<String> photos(MainEditorActivity activity) {
        // Each photo is joined as "path duration" so two editors can be compared in order with a
        // single equals.
        return ((CustomViewMain) activity.findViewById(R.id.customViewMain)).getManagerPhotos().getControllerPhotos().getListItemPhoto()
                .stream().map(photo -> photo.getPath() + " " + photo.getDuration()).collect(Collectors.toList());
    }

    @Test
    public void leavingWithYesKeepsTheProjectThatTheHomeOpensAgain() throws Exception {
        MainEditorActivity activity = openEditorWithPickedPhotos();
        setDurationOfEveryPhoto(activity, 1500);
        // Back opens the archive popup instead of closing the editor right away.
        activity.onBackPressed();
        activity.getMPopupArchiveProject().findViewById(R.id.archiveBtnYes).performClick();
        // Advances the looper by 5 seconds so the save posted by Yes completes before the editor
        // is checked for finishing.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());

        // The home screen lists projects only once these permissions are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermission.READ_WRITE_VIDEOS_PHOTOS_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        DirectUiHomeActivity home = Robolectric.buildActivity(DirectUiHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView projects = home.findViewById(R.id.rcViewProjectHome);
        // Exactly one project is expected: the one this test just saved.
        assertEquals(1, projects.getAdapter().getItemCount());
        layout(projects, 300);
        // Tapping the project row starts the editor, and the test builds it from the recorded
        // intent.
        projects.getChildAt(0).performClick();
        MainEditorActivity reopened = Robolectric.buildActivity(MainEditorActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(photos(activity), photos(reopened));
        // Photo 1 must keep the 1500 ms duration set before leaving.
        assertTrue(photos(reopened).get(1).endsWith(" 1500"));
    }

    @Test
    public void leavingWithNoWritesNothing() throws Exception {
        MainEditorActivity activity = openEditorWithPickedPhotos();
        activity.onBackPressed();
        activity.getMPopupArchiveProject().findViewById(R.id.archiveBtnNo).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(activity.getMPopupArchiveProject().isShowing());
        // A fresh ManagerData reads the project key list from the cache, and an empty list means
        // No saved nothing.
        assertTrue(new ManagerData(activity).getManagerListKeyProjectFromCache().getListKeyProject().isEmpty());
    }

    @Test
    public void frameLibraryListsTheServersFramesAndPicksOne() throws Exception {
        MainEditorActivity activity = openEditorWithPickedPhotos();
        View library = activity.findViewById(R.id.frameLibraryView);
        activity.findViewById(R.id.btnFrame).performClick();
        RecyclerView titles = activity.findViewById(R.id.recyclerViewTitleLibraryFrame);
        // The title adapter is attached only after the library loads, so the test polls for up to
        // about 5 seconds.
        waitFor(100, () -> titles.getAdapter() != null);
        assertEquals(1, titles.getAdapter().getItemCount());

        // The library is laid out, the looper is run, and it is laid out again, so views added by
        // the posted work also get measured before the page list is read.
        layout(library, 600);
        ShadowLooper.idleMainLooper();
        layout(library, 600);
        RecyclerView frames = activity.findViewById(R.id.recyclerViewPageFrame);
        assertEquals(2, frames.getAdapter().getItemCount());
        layout(frames, 300);
        frames.getChildAt(0).performClick();
        // Choosing a frame hides the library view.
        assertEquals(View.GONE, library.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bubbleFromTheServerAppliesToTheCurrentText() throws Exception {
        MainEditorActivity activity = openEditorWithPickedPhotos();
        activity.findViewById(R.id.btnTextBubble).performClick();
        RecyclerView grid = activity.findViewById(R.id.recyclerViewListBubbleTextSticker);
        waitFor(100, () -> grid.getAdapter() != null);
        // The server is expected to list 2 bubbles; row 1 is the one tapped.
        assertEquals(2, grid.getAdapter().getItemCount());
        layout(grid, 300);
        grid.getChildAt(1).performClick();

        ItemSticker text = ((CustomViewMain) activity.findViewById(R.id.customViewMain)).getControllerTextSticker().getItemStickerCurrent();
        // The bubble download is expected to unzip its font to this path under the app's files
        // directory.
        File font = new File(activity.getFilesDir(), "UN_ZIP_TEXT_BUBBLE/1/DejaVuSansMono/DejaVuSansMono.ttf");
        // The bitmap and the font arrive asynchronously, so the test waits up to 200 tries, about
        // 10 seconds, for both.
        waitFor(200, () -> text.getBitmapBubble() != null && font.length() > 0);
        // The bubble also sets the text colour, which is expected to be #E91E63.
        assertEquals(Color.parseColor("#E91E63"), text.getItemStickerData().getColor());
        assertNotNull(text.getBitmapBubble());
        assertTrue(font.length() > 0);
        // the mask is an ellipse: the bubble's corner is cut away, its middle stays yellow
        Bitmap bubble = text.getBitmapBubble();
        assertEquals(0, Color.alpha(bubble.getPixel(0, 0)));
        assertEquals(Color.parseColor("#FFEB3B"), bubble.getPixel(bubble.getWidth() / 2, bubble.getHeight() / 2));
    }

    @Test
    public void effectsListedByTheServerApplyToTheTimeline() throws Exception {
        MainEditorActivity activity = openEditorWithPickedPhotos();
        activity.findViewById(R.id.btnEffect).performClick();
        // The effect grid is inflated only after the panel loads, so the test polls for the view
        // itself.
        waitFor(100, () -> activity.findViewById(R.id.rcViewDataEffect) != null);
        RecyclerView grid = activity.findViewById(R.id.rcViewDataEffect);
        assertEquals(3, grid.getAdapter().getItemCount());
        layout(grid, 300);
        grid.getChildAt(0).performClick();
        // The grid is laid out again because the first tap can change it before row 2 is tapped.
        layout(grid, 300);
        grid.getChildAt(2).performClick();

        ControllerEffects effects = ((CustomViewMain) activity.findViewById(R.id.customViewMain)).getControllerVideoEffects();
        // Effects are added asynchronously; row 0 is expected to be Dark, and row 2 to be a
        // downloaded file whose length is checked.
        waitFor(100, () -> effects.getListItemEffect().size() >= 2);
        assertEquals("Dark", effects.getListItemEffect().get(0).getItemEffectData().getKeyEffect());
        assertTrue(new File(effects.getListItemEffect().get(1).getItemEffectData().getPathFile()).length() > 0);
        ManagerCustomViewItemInTimeLine track = activity.getManagerEffects().getManagerCustomViewItemInTimeLine();
        // One timeline entry is expected for each of the two tapped effects.
        assertEquals(2, track.getCountTotalItemInList());
        // both start at the current frame: the second goes a row down
        long second = effects.getListItemEffect().get(1).getItemEffectData().getKeyInHasMap();
        assertEquals(CustomViewItem.Companion.getHeightItem(), track.getItem(second).getPointCurrent().y, 0.01f);
    }

    @Test
    public void saveRendersAVideoAndOpensTheSaveDoneScreen() throws Exception {
        MainEditorActivity activity = openEditorWithPickedPhotos();
        activity.findViewById(R.id.btnSave).performClick();
        Intent next = null;
        // Rendering runs off the main thread: each round sleeps 100 ms and advances the looper by
        // 1 second, for up to 300 rounds, until an activity start is recorded.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(DirectSaveDoneActivity.class.getName(), next.getComponent().getClassName());
        // The save-done screen receives the rendered file's path under KEY_PATH_VIDEO, and the
        // file must be non-empty.
        File video = new File(next.getStringExtra("KEY_PATH_VIDEO"));
        assertTrue(video.length() > 0);
        assertTrue(activity.isFinishing());
    }
}
