/*
 * Works out and creates the app's storage folders on the device and holds the shared constants and
 * link templates for the video editor. initFolder is the only code here that fills the path
 * fields, so it has to run before any of them is read. It first tests whether a file can be
 * written under the external Movies folder and falls back to the app's filesDir if not. The
 * gallery path comes from the Hawk-stored setting, and setFolderSave can later replace it in
 * memory.
 */
package g3.videoeditor

import android.content.Context
import android.os.Environment
import android.util.Log

import com.orhanobut.hawk.Hawk

import g3.videov2.module.uihome.entities.SettingModel

import java.io.File
import java.io.IOException
import taldatia.gifeditor.gifmaker.RemoteSettings

object ConfigCameraG {
    var tag = "ConfigCameraG"
    const val FPS_FRAME = 30
    /**
     * Frame interval in milliseconds as a Float: 1000f / 30 ≈ 33.33 ms per frame.
     */
    const val FPS_TIME = 1000f / FPS_FRAME

    const val PHOTO_MAX_RESOLUTION = 720
    const val MAX_DURATION_OF_PHOTO = 100000f
    const val MIN_DURATION_OF_PHOTO = 50f
    const val DEFAULT_DURATION_TRANSITION = 1000
    const val MAX_DURATION_TRANSITION = 1500

    /**
     * Read once, when the object is first used; the link templates below are built from this value
     * at that moment and never change after.
     */
    val ROOT_URL =
        RemoteSettings.url("video")

    /**
     * Each template keeps a %s placeholder for the item name, giving for example ROOT_URL +
     * "Transform/TransformIn/<name>.gif" once formatted.
     */
    val LINK_ICON_TRANSFORM_COMBO = "${ROOT_URL}Transform/TransformCombo/%s.gif"
    val LINK_ICON_TRANSFORM_IN = "${ROOT_URL}Transform/TransformIn/%s.gif"
    val LINK_ICON_TRANSFORM_OUT = "${ROOT_URL}Transform/TransformOut/%s.gif"

    val LINK_ICON_STICKER_TRANSFORM_COMBO = "${ROOT_URL}StickerTransform/TransformCombo/%s.gif"
    val LINK_ICON_STICKER_TRANSFORM_IN = "${ROOT_URL}StickerTransform/TransformIn/%s.gif"
    val LINK_ICON_STICKER_TRANSFORM_OUT = "${ROOT_URL}StickerTransform/TransformOut/%s.gif"

    val LINK_ICON_TRANSITION = "${ROOT_URL}Transitions/%s.gif"

    const val PERCENT_HEIGHT_ITEM_PHOTO = 14
    const val TIME_DEFAULT_A_PHOTO = 300
    val nameFileVideoTmp = "video_tmp"
    val formatVideo = ".mp4"
    val formatGif = ".gif"
    var widthBitmapBgItemPhoto = 0
    /**
     * Starts at 1000f, inside the MIN_DURATION_OF_PHOTO..MAX_DURATION_OF_PHOTO range of
     * 50f..100000f.
     */
    var minDurationOfPhotoCurrent = 1000f
    const val TIME_DEFAULT_STICKER_FRAME_TEXT_EFFECT = 1000

    const val ROOT_FOLDER_GALLERY = "G3Gif"
    const val ROOT_FOLDER = "Private"
    const val ROOT_FOLDER_MIXER_MUSIC = "MIXER"
    const val ROOT_FOLDER_MUSIC = "MUSIC"
    const val ROOT_FOLDER_STICKER = "STICKER"
    const val ROOT_FOLDER_STICKER_UNZIP = "UNZIP"
    const val ROOT_FOLDER_STICKER_ZIP = "ZIP"
    const val ROOT_FOLDER_SKY = "SKY"
    const val ROOT_FOLDER_SKY_UNZIP = "UNZIP"
    const val ROOT_FOLDER_SKY_ZIP = "ZIP"
    const val ROOT_FOLDER_HIDE = "HIDE"
    /**
     * Only initFolder sets these, and setFolderSave sets the gallery path too; until then they
     * keep their initial values.
     */
    var environment = ""
    var pathRootFolder = ""
    var pathFolderHide = ""
    var pathFolderMusic = ""
    var pathFolderMixerMusic = ""
    var pathFolderSticker = ""
    var pathFolderZipSticker = ""
    var pathFolderUnZipSticker = ""
    var pathFolderSky = ""
    var pathFolderZipSky = ""
    var pathFolderUnZipSky = ""

    var fullPathFolderGalleryApp = ""
    var fullPathFolderGalleryAppMusic = ""
    var fullPathFolderGalleryAppPhoto = ""

    var fullPathFolderTemp = ""
    const val nameFileDefineJson = "define.json"
    const val nameFileAudioForTemplate = "audio.mp3"


    //files folder
    val nameFolderSaveProject = "/SaveProject"
    var pathSaveProject = ""
    val nameFolderSaveTemplate = "/SaveTemplate"
    var pathSaveTemplate = ""


    //layer trong editor
    const val MODE_STICKER = "Image"

    const val PERCENT_HEIGHT_ITEM_OF_MANAGER_CUSTOM_TIME_LINE = 60f

    fun initFolder(context: Context) {
        // The external Movies directory is the first choice for the private root.
        environment = Environment.getExternalStorageDirectory().absolutePath + "/" +
                Environment.DIRECTORY_MOVIES
        pathRootFolder = "$environment/$ROOT_FOLDER"

        val f = File(pathRootFolder)
        val t = File(pathRootFolder, "NameTest.txt")

        if (!f.exists()) {
            try {
                f.mkdirs()
            } catch (ex: IOException) {
            }
        }
        // The probe file is deleted first so that createNewFile returns true only when a new file
        // can really be written. A false result or an IOException moves the root to the app's
        // filesDir.
        t.delete()
        // fall back to app-private storage when a test file cannot be created externally
        try {
            f.mkdirs()

            val res = t.createNewFile()
            if (!res) {
                environment = context.filesDir.path
                pathRootFolder = "$environment/$ROOT_FOLDER"
            }
        } catch (ex: IOException) {
            environment = context.filesDir.path
            pathRootFolder = "$environment/$ROOT_FOLDER"
        }

        // This SettingModel is only the default that Hawk returns when nothing is stored under
        // "HAWK_SETTING". Hawk must be initialised before the get.
        val settingModel = SettingModel(context)
        Hawk.init(context).build()
        val s = Hawk.get("HAWK_SETTING", settingModel)
        s?.let { settingContext->
            Log.e(tag, "it.mPathSave = ${settingContext.mPathSave}")
            // With no saved path, the gallery folder becomes G3Gif under Movies. The chosen path
            // is written back to Hawk only when that folder did not exist yet.
            if (settingContext.mPathSave.isNullOrEmpty()) {
                fullPathFolderGalleryApp = Environment.getExternalStorageDirectory().absolutePath + "/" +
                        Environment.DIRECTORY_MOVIES + "/$ROOT_FOLDER_GALLERY"
                var kk = File(fullPathFolderGalleryApp)

                if (!kk.exists()) {

                    Log.e(tag,
                        "fullPathFolderGalleryApp = $fullPathFolderGalleryApp"
                    )
                    try {
                        kk.mkdirs()
                    } catch (ex: IOException) {
                        Log.e(tag, "it.mPathSave create err = $ex")
                    }
                    settingContext.mPathSave = fullPathFolderGalleryApp
                    Hawk.put("HAWK_SETTING", settingContext)
                }
            } else {
                // A stored path is used as it is and is not created here.
                fullPathFolderGalleryApp = settingContext.mPathSave!!
            }
        }

        fullPathFolderGalleryAppMusic = Environment.getExternalStorageDirectory().absolutePath + "/" +
                Environment.DIRECTORY_MUSIC + "/$ROOT_FOLDER_GALLERY"
        var t2 = File(fullPathFolderGalleryAppMusic)
        if (!t2.exists()) {
            try {
                t2.mkdirs()
            } catch (ex: IOException) {
            }
        }

        fullPathFolderGalleryAppPhoto = Environment.getExternalStorageDirectory().absolutePath + "/" +
                Environment.DIRECTORY_PICTURES + "/$ROOT_FOLDER_GALLERY"
        var t3 = File(fullPathFolderGalleryAppPhoto)
        if (!t3.exists()) {
            try {
                t3.mkdirs()
            } catch (ex: IOException) {
            }
        }

        // The temp folder is always in app-private storage, whatever the probe above decided.
        fullPathFolderTemp = "${context.filesDir.path}/$ROOT_FOLDER_GALLERY"
        var t4 = File(fullPathFolderTemp)
        if (!t4.exists()) {
            try {
                t4.mkdirs()
            } catch (ex: IOException) {
            }
        }


        // These are built from pathRootFolder after the fallback choice, so they follow it. With
        // root R, pathFolderZipSticker is R/Private/HIDE/STICKER/ZIP.
        pathFolderHide = "$pathRootFolder/$ROOT_FOLDER_HIDE"

        pathFolderMusic = "$pathFolderHide/$ROOT_FOLDER_MUSIC"
        pathFolderMixerMusic = "$pathFolderHide/$ROOT_FOLDER_MIXER_MUSIC"

        pathFolderSticker = "$pathFolderHide/$ROOT_FOLDER_STICKER"
        pathFolderZipSticker = "$pathFolderSticker/$ROOT_FOLDER_STICKER_ZIP"
        pathFolderUnZipSticker = "$pathFolderSticker/$ROOT_FOLDER_STICKER_UNZIP"

        pathFolderSky = "$pathFolderHide/$ROOT_FOLDER_SKY"
        pathFolderZipSky = "$pathFolderSky/$ROOT_FOLDER_SKY_ZIP"
        pathFolderUnZipSky = "$pathFolderSky/$ROOT_FOLDER_SKY_UNZIP"

        val kl = File(pathFolderHide)
        // Only HIDE itself is created here; the MUSIC, MIXER, STICKER and SKY folders and their
        // ZIP/UNZIP folders are not.
        kl.mkdirs()

        // nameFolderSaveProject already starts with a slash, so plain concatenation gives
        // filesDir/SaveProject.
        pathSaveProject = "${context.filesDir.path}$nameFolderSaveProject"

        val fileSaveProject = File(pathSaveProject)
        if (!fileSaveProject.exists()) {
            fileSaveProject.mkdirs()
        }

        pathSaveTemplate = "${context.filesDir.path}$nameFolderSaveTemplate"
        val fileSaveTemplate = File(pathSaveTemplate)
        if (!fileSaveTemplate.exists()) {
            fileSaveTemplate.mkdirs()
        }
    }

    //set folder save output video export all
    fun setFolderSave(path:String) {
        // Changes only the in-memory field and does not write to Hawk, so the next initFolder sets
        // the path again from the stored setting.
        fullPathFolderGalleryApp = path
    }

}
