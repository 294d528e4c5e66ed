/*
 * Shared constants for the sticker library: grid column counts, a page-load limit, preference
 * keys, bundle keys and file paths built from one base folder.
 */
package taldatia.gifeditor.gifmaker.obj;

public class AppConstLibSticker {

    public static final String DOT = ".";

    public static final int COLUMNS_GRID_STICKER = 3;
    public static final int COLUMNS_STATUS = 3;
    //Sticker limit page load
    public static final int LIMIT_STICKER_PAGE_LOAD = 3;


    public static final String SHARE_CACHED_RELOAD_LIST_STICKER = "RELOAD_LIST_STICKER";
    public static final String SHARE_CACHE_STICKER = "CACHE_STICKER";
    public static final String SHARE_STICKER_INDEX_PAGE = "STICKER_INDEX_PAGE";
    /**
     * Not final, so it can be reassigned, but TEMP_PHOTO and the paths below take its value once,
     * during class initialization, and later changes do not reach them.
     */
    public static String PATH_FILE_SAVE_PHOTO= "mnt/sdcard/Sticker/";

    public static final String TEMP_PHOTO = AppConstLibSticker.PATH_FILE_SAVE_PHOTO + ".IMG/";
    public static final String ROOT_SAVE_STICKER = AppConstLibSticker.TEMP_PHOTO + "Stickers";
    /**
     * Format template that takes a folder name, then an integer index; for example, folder "cat"
     * and index 2 give mnt/sdcard/Sticker/.IMG/Stickers/cat/.image_2.png.
     */
    public static final String SAVE_STICKER_PATH = AppConstLibSticker.ROOT_SAVE_STICKER + "/%s/" + ".image_%d.png";

    public static final String BUNDLE_KEY_STICKER_PATH = "BUNDLE_KEY_STICKER_PATH";
    public static final String BUNDLE_KEY_STICKER_INDEX_PAGE = "BUNDLE_KEY_STICKER_INDEX_PAGE";
    public static final String BUNDLE_KEY_STICKER_FOLDER_API = "BUNDLE_KEY_STICKER_FOLDER_API";
    public static final String BUNDLE_KEY_COLOR_ITEMS = "BUNDLE_KEY_COLOR_ITEMS";
    public static final String BUNDLE_KEY_IS_SORT_TAB = "IS_SORT_TAB";
    public static final String BUNDLE_KEY_FIRST_TAB_NAME = "BUNDLE_KEY_FIRST_TAB_NAME";

}
