// Stand-in for the maker's private module g3.videov2.module.permissionutils (not served): the permission sets the screens ask for (media permissions from API 33).
package g3.videov2.module.permissionutils.utils;

import android.Manifest;
import android.os.Build;

public final class PermissionConstants {
    public static final String[] listPermissionsStorage = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] listPermissionsReadVideo = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] listPermissionsCamera = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionConstants() {
    }

    public static String[] getListPermissionsStorage() {
        return listPermissionsStorage;
    }
}
