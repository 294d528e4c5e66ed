// Stand-in for the maker's media loader module g3.module.medialoader (not served): receives the MediaStore cursor and the pictures found.
package g3.module.medialoader.callback;

import android.database.Cursor;

import androidx.loader.content.Loader;

import g3.module.medialoader.bean.PhotoResult;

public abstract class OnPhotoLoaderCallBack {
    public void onLoadFinish(Loader<Cursor> loader, Cursor data) {
    }

    public abstract void onResult(PhotoResult result);
}
