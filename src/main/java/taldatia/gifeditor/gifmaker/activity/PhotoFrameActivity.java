/*
 * Lets the user pick a photo frame and returns it to the caller. onCreate fetches the frames JSON
 * and, once it parses, installs a two-page pager whose fragments talk back through
 * ICommunicateActivity. onPassDataToActivity receives category and frame clicks, and
 * getDataFromActivity hands out the category stored in mPhotoCategorySelected. A frame click runs
 * loadFrame, which reuses a cached PNG or downloads it in a background task, then either opens
 * DialogFrame or calls editor. Back closes the dialog first, then returns from page 1 to page 0,
 * and only then leaves.
 */
package taldatia.gifeditor.gifmaker.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import lib.managerstorage.ManagerStorage;
import lib.managerstorage.OnGetStringFromUrlListener;
import lib.mylibutils.model.PhotoFrames;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.RemoteSettings;
import taldatia.gifeditor.gifmaker.dialog.DialogFrame;
import taldatia.gifeditor.gifmaker.enums.Redirect;
import taldatia.gifeditor.gifmaker.fragment.FrameCategoryFragment;
import taldatia.gifeditor.gifmaker.fragment.ListFrameFragment;
import taldatia.gifeditor.gifmaker.interfaces.ICommunicateActivity;

/**
 * Photo frames: page 0 lists the categories of the remote frames JSON, page 1 the frames of the
 * chosen category. A frame is downloaded; with a photo (KEY_BUNDLE_PATH_FILE) and opened from the
 * menu it is previewed in DialogFrame, else it goes back to the caller at once. The result carries
 * BUNDLE_KEY_FRAME_PATH and BUNDLE_KEY_FRAME_SELECTED (the category with the frame's 1-based
 * position).
 */
public class PhotoFrameActivity extends AppCompatActivity implements ICommunicateActivity {

    private static final String TAG = "PhotoFrameActivity";
    /**
     * Object path prefix in the storage URL. %2F is an encoded slash, so the folder and file name
     * become one object name under frames/.
     */
    private static final String URL_FRAMES = "o/frames%2F";
    /**
     * Query suffix added to every frames URL built here. FrameCategoryAdapter adds the same suffix
     * to its own thumbnail URL.
     */
    private static final String URL_TOKEN = "?alt=media&token=YOUR_STORAGE_TOKEN";

    /**
     * Path of the photo to frame. It stays empty when the intent has no KEY_BUNDLE_PATH_FILE, and
     * then loadFrame skips the preview.
     */
    public String pathFile = "";
    /**
     * Read from MENU_GO_PHOTO_FRAME, defaulting to true when absent. Together with a non-empty
     * pathFile, it sends a loaded frame to DialogFrame instead of straight back to the caller.
     */
    private boolean isMenuGoPhotoFrame;
    private ViewPager viewPager;
    private DialogFrame dialogFrame;
    /**
     * Category most recently reported by a fragment. It is handed out by getDataFromActivity and
     * put into the result by editor. It is null until the first click.
     */
    private PhotoFrames mPhotoCategorySelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame);
        String path = getIntent().getStringExtra("KEY_BUNDLE_PATH_FILE");
        if (path != null) {
            pathFile = path;
        }
        isMenuGoPhotoFrame = getIntent().getBooleanExtra("MENU_GO_PHOTO_FRAME", true);
        viewPager = findViewById(R.id.viewPagerPhotoFrame);
        dialogFrame = new DialogFrame(this);
        findViewById(R.id.btnBackPhotoFrame).setOnClickListener(v -> onBackPressed());

        // The callback may arrive after the activity has started finishing, so the success path
        // checks isFinishing and isDestroyed before installing the adapter.
        ManagerStorage.getStringFromUrl(this, RemoteSettings.url("frames") + URL_FRAMES + "photo_frames.json" + URL_TOKEN,
                new OnGetStringFromUrlListener() {
                    @Override
                    public void OnSuccessListener(String data) {
                        List<PhotoFrames> list;
                        try {
                            // Gson returns null for empty input, so both empty data and a parse
                            // error end in OnFailListener and its toast.
                            list = new Gson().fromJson(data, new TypeToken<List<PhotoFrames>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            list = null;
                        }
                        if (list == null) {
                            OnFailListener();
                        } else if (!isFinishing() && !isDestroyed()) {
                            // The pager has no adapter until this line runs, so after a failed
                            // load both pages stay empty.
                            viewPager.setAdapter(new FramePagerAdapter(getSupportFragmentManager(),
                                    FrameCategoryFragment.newInstance(PhotoFrameActivity.this, list, PhotoFrameActivity.this),
                                    ListFrameFragment.newInstance(PhotoFrameActivity.this, PhotoFrameActivity.this)));
                        }
                    }

                    @Override
                    public void OnFailListener() {
                        T.show(R.string.frames_load_error);
                    }
                });
    }

    @Override
    public void onPassDataToActivity(Redirect redirect, Object object, int currentPage) {
        // A category click only stores the category and switches to page 1. The category is then
        // available to that page through getDataFromActivity.
        if (redirect == Redirect.FRAME_CATEGORY_CLICK) {
            mPhotoCategorySelected = (PhotoFrames) object;
            viewPager.setCurrentItem(1);
        } else if (redirect == Redirect.PHOTO_FRAME_ITEM_CLICK) {
            mPhotoCategorySelected = (PhotoFrames) object;
            // The page index the fragment reports is stored as the frame position and also forms
            // the file name. For example, position 3 loads frame_3.png.
            mPhotoCategorySelected.setPhotoFramePosition(currentPage);
            loadFrame(mPhotoCategorySelected.getFolder(), currentPage);
        }
    }

    @Override
    public Object getDataFromActivity() {
        return mPhotoCategorySelected;
    }

    private void loadFrame(String folder, int position) {
        // Cache file in the app's files directory. Folder "love" at position 3 gives
        // frames/love_frame_3.png. An existing file is reused without a download.
        File file = new File(getFilesDir(), "frames/" + folder + "_frame_" + position + ".png");
        // Remote name built from the same folder and position, for example
        // frames%2Flove%2Fframe_3.png.
        String url = RemoteSettings.url("frames") + URL_FRAMES + folder + "%2Fframe_" + position + ".png" + URL_TOKEN;
        // The loading indicator stays until onCompleted hides it, whatever the outcome.
        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            private boolean isDone;

            @Override
            public void onDoBackGround(boolean isDoing) {
                // Short-circuit: a cached file skips the download entirely. The outcome is kept in
                // isDone for onCompleted.
                isDone = file.exists() || download(url, file);
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
                // Three outcomes. A failure shows a toast. A menu start with a photo previews the
                // frame over the decoded photo. Any other case returns the frame at once.
                if (!isDone) {
                    T.show(R.string.frames_load_error);
                } else if (isMenuGoPhotoFrame && !pathFile.isEmpty()) {
                    dialogFrame.show(file.getAbsolutePath(), BitmapFactory.decodeFile(pathFile));
                } else {
                    editor(file.getAbsolutePath());
                }
            }
        });
    }

    private static boolean download(String url, File file) {
        // Data is written to a .tmp sibling and renamed only after the whole copy finishes. A
        // failed download therefore never leaves a partial file under the cached name that
        // loadFrame would later trust.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 fails before a file is created.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                // Creates the frames directory on first use. The result is ignored; if the
                // directory is still missing, opening the output stream throws an IOException.
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } finally {
                // Runs whether the copy succeeded, threw, or returned early on the status code.
                connection.disconnect();
            }
            // The rename result is the method's result, so a failed rename counts as a failed
            // download.
            return tmp.renameTo(file);
        } catch (IOException e) {
            // Network and file errors are logged and reported as false, which loadFrame turns into
            // the error toast.
            L.e(TAG, "download " + url + ": " + e);
            return false;
        }
    }

    /**
     * Hands the frame and its category back to the caller, which opens the photo editor in frame
     * mode.
     */
    public void editor(String pathFrame) {
        // mPhotoCategorySelected was set by the frame click that led here, and its frame position
        // is already stored.
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_FRAME_PATH", pathFrame);
        intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", mPhotoCategorySelected);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is used up in order: an open dialog first, then page 1 returns to the category
        // page. Only on page 0 does the activity close.
        if (dialogFrame.onBackPressed()) {
            return;
        }
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
            return;
        }
        super.onBackPressed();
    }

    private static class FramePagerAdapter extends FragmentPagerAdapter {
        /**
         * The pages are built once in onCreate and served by index. The count is the array length,
         * which is two here.
         */
        private final Fragment[] pages;

        FramePagerAdapter(FragmentManager fm, Fragment... pages) {
            super(fm);
            this.pages = pages;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }
    }
}
