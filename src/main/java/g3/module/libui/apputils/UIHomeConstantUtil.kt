/*
 * Central constants for save folders, file extensions, feature and mode codes and preference keys,
 * plus the save-folder logic. putPathFolderRoot changes the mutable GIF_FOLDER_SAVE_IMAGE and
 * stores the built root path in Hawk, which must be initialised first. getPathFolderRoot reads
 * that stored value back. pathVideo prefers a path given to setPathVideo and otherwise falls back
 * to Pictures/G3Gif/G3SaveVideo, creating the folder on each read.
 */
package g3.module.libui.apputils

import android.os.Environment
import android.util.Log

import com.orhanobut.hawk.Hawk

import java.io.File

object UIHomeConstantUtil {
    /*
     *value for shared function
     * */

    var GIF_FOLDER_SAVE_IMAGE: String = "G3Gif"
    /**
     * These folder names are compile-time constants, unlike GIF_FOLDER_SAVE_IMAGE, so
     * putPathFolderRoot leaves them unchanged.
     */
    const val GIF_PATH_ROOT: String = "G3GenIVG"
    const val GIF_FOLDER_SAVE_VIDEO: String = "G3SaveVideo"
    const val GIF_FOLDER_SAVE_GIF: String = "G3SaveGif"
    /**
     * Each joins "G3Gif" and a folder name as one literal, so these paths keep "G3Gif" even after
     * putPathFolderRoot changes GIF_FOLDER_SAVE_IMAGE.
     */
    const val PATH_SAVE_GIF: String = "G3Gif/G3SaveGif"
    const val PATH_SAVE_VIDEO: String = "G3Gif/G3SaveVideo"
    const val PATH_SAVE_IMAGE: String = "G3Gif/G3SaveImage"


    const val FOLDER_NAME_VIDEO: String = "G3SaveVideo"
    const val FOLDER_NAME_GIF: String = "G3SaveGif"
    const val FOLDER_NAME_IMAGE: String = "G3SaveImage"

    /**
     * Extensions carry the leading dot, so "clip" + EXTENSION_GIF gives "clip.gif".
     */
    const val EXTENSION_IMAGE: String = ".jpg"
    const val EXTENSION_GIF: String = ".gif"
    const val EXTENSION_VIDEO: String = ".mp4"

    const val TYPE_GALLERY: String = "gallery"
    const val TYPE_GIF: String = "gif"
    const val TYPE_IMAGE: String = "image"
    const val TYPE_VIDEO: String = "video"

    fun putPathFolderRoot(path: String) {
        // Set before folderRoot is built, because that string reads this field; every later reader
        // of GIF_FOLDER_SAVE_IMAGE also sees the new value.
        GIF_FOLDER_SAVE_IMAGE = path
        // For external storage root R and path "Album", this yields R/Pictures/Album.
        val folderRoot = "${android.os.Environment.getExternalStorageDirectory()}${File.separator}${android.os.Environment.DIRECTORY_PICTURES}${File.separator}${GIF_FOLDER_SAVE_IMAGE}"
        Log.e("TAG"," putPathFolderRoot $folderRoot")
        // Only the path string is persisted; unlike pathVideo, no directory is created here.
        Hawk.put(FOLDER_ROOT,folderRoot)
    }

    /**
     * Null until setPathVideo runs, which makes pathVideo use its fallback folder.
     */
    private var mPathVideo: String? = null

    /** Folder of saved videos: the one set by setPathVideo, else Pictures/G3Gif/G3SaveVideo. */
    val pathVideo: String
        get() = (mPathVideo ?: "${Environment.getExternalStorageDirectory()}/${Environment.DIRECTORY_PICTURES}/$PATH_SAVE_VIDEO")
            .also { File(it).mkdirs() }

    /**
     * Stored as given; the directory is created on the next pathVideo read.
     */
    fun setPathVideo(path: String) {
        mPathVideo = path
    }

    /** The photo folder is not kept: nothing here reads it. */
    fun setPathPhoto(path: String) {
    }

    /**
     * Reads back the string stored by putPathFolderRoot, which Hawk may keep from an earlier run;
     * nothing is stored before the first call.
     */
    fun getPathFolderRoot(): String {
        return Hawk.get(FOLDER_ROOT)
    }

    /**
     * Codes 1–9 here and 10–25 below are each used once, so one Int names one feature; 951 sits
     * outside that range.
     */
    const val VALUE_PIC_TO_GIF: Int = 1
    const val VALUE_VID_TO_GIF: Int = 2
    const val VALUE_GIF_TO_VID: Int = 3
    const val VALUE_GIF_TO_PIC: Int = 4
    const val VALUE_CAM_TO_GIF: Int = 5
    const val VALUE_EDIT_GIF: Int = 6
    const val VALUE_SKY_EDITOR: Int = 7
    const val VALUE_AUTO_FILTER: Int = 8
    const val VALUE_AUTO_DOUBLE_EXP: Int = 9
    const val VALUE_REQUEST_CAMERA_VIDEO: Int = 951
    const val VALUE_SETTING_MODEL: String = "setting_model"


    const val NAME_HOME_FRAG: String = "homefrag"
    const val NAME_SEARCH_FRAG: String = "searchfrag"
    const val NAME_MYGIFT_FRAG: String = "mygiffrag"
    const val NAME_SETTING_FRAG: String = "settingfrag"

    const val VALUE_NOF_SETTING: String = "value_nof"
    const val VALUE_RESOLUTION_SETTING: String = "value_resolution"
    const val VALUE_LANGUAGE_SETTING: String = "value_language"
    const val VALUE_BACKGROUND_SETTING: String = "value_background"

    const val VALUE_SAVE_VIDEO_TO_GIF: String = "value_save_gif_to_pic"
    const val VALUE_SAVE_GIF_TO_PIC: String = "value_save_gif_to_pic"
    const val VALUE_SAVE_GIF_TO_VID: String = "value_save_gif_to_vid"
    const val MODE_SAVE_VIDEO_TO_GIF: Int = 3
    const val MODE_SAVE_GIF_TO_PIC: Int = 2
    const val MODE_SAVE_GIF_TO_VID: Int = 1
    const val MODE_SAVE_GIF: String = "mode_save_gif"

    const val SETTING_DEFAULT_VALUE_NUMBER: Int = 100

    const val COUNT_CACHE: String = "count_cache"
    const val VALUE_COUNT_CACHE: Int = 10



    const val PATH_SAVE: String = "LiveWallpaperDownload"
    const val PATH_SAVE_ALL: String = "G3GifSave"


    /*
    * Define App Features
    * */

    const val VALUE_SPIRAL: Int = 24
    /**
     * These are out of numeric order, but together with VALUE_SPIRAL they cover 10 through 25 with
     * no gaps.
     */
    const val VALUE_BRUSH: Int = 13
    const val VALUE_COLLAGE: Int = 15
    const val VALUE_PIP_FRAME: Int = 10
    const val VALUE_BG_EMOJI: Int = 11
    const val VALUE_BLUR_BG: Int = 12
    const val VALUE_MOTION: Int = 21
    const val VALUE_COLOR_SPLASH: Int = 16
    const val VALUE_DRIP: Int = 18
    const val VALUE_FRAME: Int = 19
    const val VALUE_TATTO: Int = 25
    const val VALUE_CROWN: Int = 17
    const val VALUE_MIRROR: Int = 20
    const val VALUE_PORTRAIT: Int = 23
    const val VALUE_AUTO_CHANGE_BG: Int = 14
    const val VALUE_PHOTO_EDITOR: Int = 22


    /*
    * Hawk key for the saved root folder path
    * */

    const val FOLDER_ROOT : String = "FOLDER_ROOT"

}
