// Stand-in for the maker's media loader module g3.module.medialoader (not served): lists the pictures and videos of MediaStore, grouped by folder.
package g3.module.medialoader;

import android.database.Cursor;
import android.net.Uri;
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

import g3.module.medialoader.bean.PhotoFolder;
import g3.module.medialoader.bean.PhotoItem;
import g3.module.medialoader.bean.PhotoResult;
import g3.module.medialoader.bean.VideoFolder;
import g3.module.medialoader.bean.VideoItem;
import g3.module.medialoader.bean.VideoResult;
import g3.module.medialoader.callback.OnPhotoLoaderCallBack;
import g3.module.medialoader.callback.OnVideoLoaderCallBack;

public class MediaLoader {
    private static final int PHOTO_LOADER_ID = 1001;
    private static final int VIDEO_LOADER_ID = 1002;
    private static MediaLoader loader;

    public static synchronized MediaLoader getLoader() {
        if (loader == null) loader = new MediaLoader();
        return loader;
    }

    interface CursorReader {
        void read(Loader<Cursor> loader, Cursor cursor);
    }

    // One CursorLoader query; the result is handed on once, later content changes are not.
    static void query(FragmentActivity activity, int id, Uri uri, String[] projection, CursorReader reader) {
        LoaderManager.getInstance(activity).restartLoader(id, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            private boolean delivered;

            @Override
            public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
                return new CursorLoader(activity, uri, projection, null, null,
                        MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor data) {
                if (delivered) return;
                delivered = true;
                reader.read(cursorLoader, data);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> cursorLoader) {
            }
        });
    }

    static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public void loadPhotos(FragmentActivity activity, OnPhotoLoaderCallBack callBack) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED};
        query(activity, PHOTO_LOADER_ID, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, (cursorLoader, cursor) -> {
            callBack.onLoadFinish(cursorLoader, cursor);
            Map<String, PhotoFolder> folders = new LinkedHashMap<>();
            while (cursor != null && cursor.moveToNext()) {
                String path = string(cursor, MediaStore.MediaColumns.DATA);
                if (path == null) continue;
                String name = string(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
                PhotoItem item = new PhotoItem((int) number(cursor, MediaStore.MediaColumns._ID),
                        name != null ? name : new File(path).getName(), path,
                        number(cursor, MediaStore.MediaColumns.SIZE), number(cursor, MediaStore.MediaColumns.DATE_MODIFIED));
                File dir = new File(path).getParentFile();
                String key = dir == null ? "" : dir.getPath();
                PhotoFolder folder = folders.get(key);
                if (folder == null) {
                    folder = new PhotoFolder();
                    folder.setName(dir == null ? "" : dir.getName());
                    folders.put(key, folder);
                }
                folder.getItems().add(item);
            }
            callBack.onResult(new PhotoResult(new ArrayList<>(folders.values())));
        });
    }

    public void loadVideos(FragmentActivity activity, OnVideoLoaderCallBack callBack) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.DURATION};
        query(activity, VIDEO_LOADER_ID, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, (cursorLoader, cursor) -> {
            Map<String, VideoFolder> folders = new LinkedHashMap<>();
            ArrayList<VideoItem> items = new ArrayList<>();
            while (cursor != null && cursor.moveToNext()) {
                String path = string(cursor, MediaStore.MediaColumns.DATA);
                if (path == null) continue;
                String name = string(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
                VideoItem item = new VideoItem((int) number(cursor, MediaStore.MediaColumns._ID),
                        name != null ? name : new File(path).getName(), path,
                        number(cursor, MediaStore.MediaColumns.SIZE), number(cursor, MediaStore.MediaColumns.DATE_MODIFIED),
                        number(cursor, MediaStore.Video.VideoColumns.DURATION));
                items.add(item);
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
            callBack.onResult(new VideoResult(new ArrayList<>(folders.values()), items));
        });
    }
}
