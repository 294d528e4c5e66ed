/*
 * Builds the GIF, video and picture folder paths under one root read from Hawk, storing a default
 * root there on first use. createFolder makes all three folders.
 */
package g3.module.libui.apputils;

import com.orhanobut.hawk.Hawk;

import java.io.File;

/**
 * The app's save folders under the root folder (UIHomeConstantUtil.putPathFolderRoot): GIFs, videos
 * and pictures.
 */
public class UIHomeFileUtil {

    private String getPathRoot() {
        // GIF_FOLDER_SAVE_IMAGE is written only when no root is stored yet, so a root stored
        // earlier is kept.
        if (!Hawk.contains(UIHomeConstantUtil.FOLDER_ROOT)) {
            UIHomeConstantUtil.INSTANCE.putPathFolderRoot(UIHomeConstantUtil.INSTANCE.getGIF_FOLDER_SAVE_IMAGE());
        }
        return UIHomeConstantUtil.INSTANCE.getPathFolderRoot();
    }

    public String getPathFolder() {
        return getPathRoot() + File.separator + UIHomeConstantUtil.FOLDER_NAME_GIF;
    }

    public String getPathFolderVideo() {
        return getPathRoot() + File.separator + UIHomeConstantUtil.FOLDER_NAME_VIDEO;
    }

    public String getPathFolderImage() {
        return getPathRoot() + File.separator + UIHomeConstantUtil.FOLDER_NAME_IMAGE;
    }

    public void createFolder() {
        // mkdirs also creates missing parents and leaves existing folders as they are.
        new File(getPathFolder()).mkdirs();
        new File(getPathFolderVideo()).mkdirs();
        new File(getPathFolderImage()).mkdirs();
    }
}
