/*
 * Checks that served content reaches the screens through the app's own loaders. Each test serves a
 * directory on LocalContentServer.PORT and points RemoteSettings.server at it, and stop restores
 * the address afterwards. The tests drive the GIF editor (sticker, filter, frames, saved GIF), the
 * photo editor (sticker and overlay), the font list (download and unzip), and the frames screen
 * against an empty directory. await, count, clickItem and shownItem poll and find views while the
 * main looper runs, because loaded content appears only after some looper time.
 */
package taldatia.gifeditor.gifmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import mylibsutil.util.SCREEN;
import g3.version2.text.font.CustomTextLayoutFont;
import g3.module.libui.apputils.UIHomeFileUtil;
import pl.droidsonroids.gif.GifDrawable;
import remote.LocalContentServer;
import taldatia.gifeditor.gifmaker.activity.PhotoEditorActivity;
import taldatia.gifeditor.gifmaker.activity.PhotoFrameActivity;
import taldatia.gifeditor.gifmaker.enums.SortTabIcon;
import taldatia.gifeditor.gifmaker.enums.TypePhotoEditor;
import taldatia.gifeditor.gifmaker.gif.GifMainGifActivity;

/** Content loaded from the local stand-in server through the code's own loaders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = GlobalApplication.class)
public class RemoteContentTest {

    /**
     * Set by serve and stopped after each test by stop.
     */
    private HttpServer server;
    /**
     * Captured when the instance is built. JUnit builds a new instance for each test, so each test
     * restores the address it started with.
     */
    private final String given = RemoteSettings.server;

    /** Serves root on the port the sample JSON links name. */
    private void serve(File root) throws Exception {
        server = LocalContentServer.start(root, LocalContentServer.PORT);
        RemoteSettings.server = "http://127.0.0.1:" + LocalContentServer.PORT + "/";
    }

    @After
    public void stop() {
        RemoteSettings.server = given;
        if (server != null) server.stop(0);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds, each advancing the looper clock 50 ms and sleeping 20 ms of real time
        // so other threads can progress. That gives about 15 s of looper time and at least 6 s of
        // real time before the timeout.
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static int count(RecyclerView list) {
        // A list with no adapter counts as empty, so conditions can be polled before the list is
        // filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void gifEditorListsStickerFilterAndFramePacksAndAStickerAndFilterLand() throws Exception {
        serve(new File("stubs/server"));
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two 100x100 JPEGs, the first red and the second blue, are the editor's input frames.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            b.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            File f = new File(context.getCacheDir(), "pic" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(f.getAbsolutePath());
        }
        Intent intent = new Intent(context, GifMainGifActivity.class).putStringArrayListExtra("INTENT_ADD_IMAGE_VALUE", paths);
        GifMainGifActivity editor = Robolectric.buildActivity(GifMainGifActivity.class, intent).setup().get();
        // One second of looper time lets the editor finish its setup work before the tool buttons
        // are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Decoration and then sticker open the sticker library, and the wait below expects the
        // served data to give two packs.
        editor.findViewById(R.id.g3MainGifFratherToolsLayoutDecoration).performClick();
        editor.findViewById(R.id.g3GifDecorationImgSticker).performClick();
        RecyclerView packs = editor.findViewById(R.id.icLibSticker);
        await(() -> count(packs) == 2);
        ViewPager pages = editor.findViewById(R.id.viewpagerSticker);
        // The item list is searched inside the pager. The wait lasts until the list exists and has
        // a holder at position 0, and only then is that item clicked.
        await(() -> pages.findViewById(R.id.rcItemSticker) != null
                && ((RecyclerView) pages.findViewById(R.id.rcItemSticker)).findViewHolderForAdapterPosition(0) != null);
        ((RecyclerView) pages.findViewById(R.id.rcItemSticker)).findViewHolderForAdapterPosition(0).itemView.performClick();
        StickerView stickers = editor.findViewById(R.id.g3GifStickerView);
        // Clicking the first sticker must add exactly one sticker to the editor's sticker view.
        await(() -> stickers.getStickers().size() == 1);

        editor.findViewById(R.id.g3MainGifFratherToolsLayoutEffect).performClick();
        // The effect tool must show one filter folder and three filters from the served data.
        await(() -> count(editor.findViewById(R.id.rcApiFolderFilter)) == 1 && count(editor.findViewById(R.id.rcApiFilter)) == 3);
        // clickItem returns false until the holder exists, so await keeps retrying the click until
        // position 1 is laid out.
        await(() -> clickItem(editor.findViewById(R.id.rcApiFilter), 1));
        // Looper time, a real sleep and more looper time give the chosen filter time to be applied
        // before the frames tool opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        editor.findViewById(R.id.g3MainGifFratherToolsLayoutFrames).performClick();
        // Both the frame folders and their thumbnails must be non-empty, which shows the frames
        // data was served and parsed.
        await(() -> count(editor.findViewById(R.id.g3MainGifFramesRcvFolderFrames)) > 0
                && count(editor.findViewById(R.id.g3MainGifFramesRcvThumbFrames)) > 0);

        // the filter shows in the saved GIF: its first frame is no longer the plain red photo (0xfc0000 without it)
        new UIHomeFileUtil().createFolder();
        editor.findViewById(R.id.g3MainGifHomeTvSaveGif).performClick();
        editor.findViewById(R.id.g3MainGifDialogSaveTvOK).performClick();
        // A one-element array lets the lambda store the started intent, since a lambda can only
        // capture effectively final locals.
        Intent[] done = new Intent[1];
        await(() -> (done[0] = shadowOf(editor).getNextStartedActivity()) != null);
        // The next started activity carries the saved GIF's path. Frame 0 is decoded from that
        // file with GifDrawable.
        Bitmap first = new GifDrawable(done[0].getStringExtra("value_save_gif_to_pic")).seekToFrameAndGet(0);
        int c = first.getPixel(first.getWidth() / 4, first.getHeight() / 4); // off the centred sticker
        assertTrue(Integer.toHexString(c), Color.green(c) > 60);
    }

    /** The shown item of the editor's item bars with this label. */
    private static View shownItem(View view, String label) {
        // Depth-first search that returns the first visible TextView whose text equals the label.
        // contentEquals compares the characters, so styled text matches too. It returns null when
        // nothing matches.
        if (view instanceof TextView && view.isShown() && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownItem(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean clickItem(RecyclerView list, int position) {
        // A null list and a position with no laid-out holder both give false, so the method can
        // serve directly as an await condition that clicks once the item exists.
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
        if (holder != null) holder.itemView.performClick();
        return holder != null;
    }

    @Test
    public void photoEditorStickerLandsOnThePhotoAndAnOverlayApplies() throws Exception {
        serve(new File("stubs/server"));
        Context context = RuntimeEnvironment.getApplication();
        SCREEN.init(Robolectric.buildActivity(android.app.Activity.class).setup().get()); // as LoadingActivity does
        // A 200x150 red JPEG in the cache directory is the photo handed to the editor.
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File picked = new File(context.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent intent = new Intent(context, PhotoEditorActivity.class)
                .putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", picked.getAbsolutePath())
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_EDITOR)
                .putExtra("IS_SORT_TAB", false).putExtra("BUNDLE_KEY_FIRST_TAB_NAME", SortTabIcon.NONE);
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // The editor counts as ready once the main photo has a drawable and the tool list has
        // items.
        await(() -> ((ImageView) editor.findViewById(R.id.photo_main)).getDrawable() != null
                && count(editor.findViewById(R.id.rcItemPhoto)) > 0);

        editor.findViewById(R.id.llAddPhoto).performClick();
        await(() -> clickItem(editor.findViewById(R.id.rcItemPhoto), 0)); // STICKER
        // Two packs in the sticker library show the served data has loaded before the first
        // sticker is clicked.
        await(() -> count(editor.findViewById(R.id.icLibSticker)) == 2);
        await(() -> clickItem(editor.findViewById(R.id.viewpagerSticker).findViewById(R.id.rcItemSticker), 0));
        await(() -> ((StickerView) editor.findViewById(R.id.sticker_view)).getStickers().size() == 1);

        editor.findViewById(R.id.llFilterPhoto).performClick();
        await(() -> clickItem(editor.findViewById(R.id.rcItemPhoto), 2)); // OVERLAY
        // The overlay items are found by their visible label "2", searching the whole window for a
        // shown TextView.
        await(() -> shownItem(editor.getWindow().getDecorView(), "2") != null);
        shownItem(editor.getWindow().getDecorView(), "2").performClick();
        ImageView overlay = editor.findViewById(R.id.photo_filter_overlay);
        // The overlay counts as applied once its image view is visible and holds a drawable.
        await(() -> overlay.getVisibility() == View.VISIBLE && overlay.getDrawable() != null);
    }

    @Test
    public void fontPackDownloadsAndUnzipsIntoTheFontFolder() throws Exception {
        serve(new File("stubs/server"));
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The font layout is built with an empty attribute set and set as the host's content view,
        // so it is attached to a window.
        CustomTextLayoutFont fonts = new CustomTextLayoutFont(host, Robolectric.buildAttributeSet().build());
        host.setContentView(fonts);
        fonts.createView(folder -> null);
        RecyclerView list = fonts.findViewById(R.id.toFontRv);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);

        View item = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.toFontItemLayoutRoot);
        // A down event and then an up event 10 ms later at the same point (5, 5) form a tap
        // delivered through the item's touch handling instead of performClick.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));

        // The test takes the no-data view becoming visible, with an empty list, as the sign that
        // the download has ended.
        await(() -> fonts.findViewById(R.id.toFontLayoutNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, count(list));
        // The font path is the files directory, the unzip folder name and
        // DejaVuSansMono/DejaVuSansMono.ttf. Its exact byte length shows the whole file was
        // extracted.
        File font = new File(host.getFilesDir(), CustomTextLayoutFont.Companion.getINTERNAL_FONT_FOLDER_UNZIP() + "DejaVuSansMono/DejaVuSansMono.ttf");
        assertEquals(253448, font.length());
    }

    @Test
    public void framesJsonAnswering404ShowsTheLoadErrorAndNoList() throws Exception {
        // An empty temporary directory holds no frames JSON, so the request for it fails, as the
        // test name says, with 404.
        serve(Files.createTempDirectory("empty").toFile());
        PhotoFrameActivity frames = Robolectric.buildActivity(PhotoFrameActivity.class).setup().get();

        // The first toast shown must be the frames load error, and the pager must get no adapter.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(frames.getString(R.string.frames_load_error), ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager) frames.findViewById(R.id.viewPagerPhotoFrame)).getAdapter());
    }
}
