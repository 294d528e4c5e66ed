package taldatia.gifeditor.gifmaker;

import android.os.Environment;

import com.orhanobut.hawk.Hawk;

import java.io.File;

/**
 * Addresses and folders of the app. The save folder is a folder name under Pictures; it is chosen
 * on the open-app screen (setFolderSave) and kept in Hawk.
 */
public class AppConst {
    private static final String KEY_FOLDER_SAVE = "KEY_FOLDER_SAVE_PHOTO";
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static String API_CONTROL_ADS = "https://api.example/control_ads.json";
    public static String API_MORE_APP = "https://api.example/more_app.json";
    public static String CAPTURE_IMAGE_FILE_PROVIDER = "taldatia.gifeditor.gifmaker.fileprovider";

    public static String FOLDER_SAVE_PHOTO = "GifMaker";
    public static String PATH_FILE_SAVE_PHOTO = pathSave(FOLDER_SAVE_PHOTO);

    public static final String TEMP_PHOTO = ROOT + "/.GifMaker/temp/";
    public static final String HIDE_FOLDER_TEMP_PHOTO = TEMP_PHOTO + ".nomedia";
    public static final String PATH_FILE_SAVE_SHARE_PHOTO = ROOT + "/.GifMaker/share/";
    public static final String HIDE_FOLDER_SHARE = PATH_FILE_SAVE_SHARE_PHOTO + ".nomedia";

    private static String pathSave(String folder) {
        return ROOT + File.separator + Environment.DIRECTORY_PICTURES + File.separator + folder + File.separator;
    }

    public static void setFolderSave(String folder) {
        FOLDER_SAVE_PHOTO = folder;
        PATH_FILE_SAVE_PHOTO = pathSave(folder);
        Hawk.put(KEY_FOLDER_SAVE, folder);
    }

    /**
     * Brings back the folder chosen in an earlier run (Hawk must be built).
     */
    static void restoreFolderSave() {
        setFolderSave(Hawk.get(KEY_FOLDER_SAVE, FOLDER_SAVE_PHOTO));
    }
}
