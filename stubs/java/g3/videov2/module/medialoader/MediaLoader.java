// Stand-in for the maker's media loader module g3.videov2.module.medialoader (not served): lists the videos of MediaStore, all of them first, then by folder.
package g3.videov2.module.medialoader;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import g3.videov2.module.medialoader.bean.VideoFolder;
import g3.videov2.module.medialoader.bean.VideoItem;
import g3.videov2.module.medialoader.bean.VideoResult;
import g3.videov2.module.medialoader.callback.OnVideoLoaderCallBack;

public class MediaLoader {
    private static final int VIDEO_LOADER_ID = 2002;
    private static MediaLoader loader;

    public static synchronized MediaLoader getLoader() {
        if (loader == null) loader = new MediaLoader();
        return loader;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    // One CursorLoader query; the result is handed on once, later content changes are not.
    public void loadVideos(FragmentActivity activity, OnVideoLoaderCallBack callBack) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.DURATION};
        LoaderManager.getInstance(activity).restartLoader(VIDEO_LOADER_ID, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            private boolean delivered;

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new CursorLoader(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                        MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
                if (delivered) return;
                delivered = true;
                VideoFolder all = new VideoFolder();
                all.setName("All videos");
                Map<String, VideoFolder> folders = new LinkedHashMap<>();
                while (cursor != null && cursor.moveToNext()) {
                    String path = string(cursor, MediaStore.MediaColumns.DATA);
                    if (path == null) continue;
                    String name = string(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
                    VideoItem item = new VideoItem((int) number(cursor, MediaStore.MediaColumns._ID),
                            name != null ? name : new File(path).getName(), path,
                            number(cursor, MediaStore.MediaColumns.SIZE), number(cursor, MediaStore.MediaColumns.DATE_MODIFIED),
                            number(cursor, MediaStore.Video.VideoColumns.DURATION));
                    all.getItems().add(item);
                    File dir = new File(path).getParentFile();
                    String key = dir == null ? "" : dir.getPath();
                    VideoFolder folder = folders.get(key);
                    if (folder == null) {
                        folder = new VideoFolder();
                        folder.setName(dir == null ? "" : dir.getName());
                        folders.put(key, folder);
                    }
                    folder.getItems().add(item);
                }
                ArrayList<VideoFolder> result = new ArrayList<>();
                if (!all.getItems().isEmpty()) result.add(all);
                result.addAll(folders.values());
                callBack.onResult(new VideoResult(result));
            }

            @Override
            public void onLoaderReset(Loader<Cursor> cursorLoader) {
            }
        });
    }
}
