/*
 * Builds the editor around one preview view whose photo manager is also handed to the timeline, so
 * both show the same photos: those picked on the home screen first, then a saved project's or
 * template's. Buttons add text items and open the text panels and popups, the frame library, the
 * duration control and the effect tabs, which are fetched from the server and open in the same
 * panel as the text tools. Saving renders every photo with its texts, effects and frame to a file;
 * leaving offers to archive the project under one key.
 */
package g3.videoeditor.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.orhanobut.hawk.Hawk
import g3.module.pickimage.entities.ListTemplateModel
import g3.module.pickimage.entities.TypeTemplateModel
import g3.version2.CustomTimelineVideo
import g3.version2.effects.ManagerEffects
import g3.version2.effects.fragment.PageEffectFragment
import g3.version2.frames.FrameLibraryView
import g3.version2.other.ManagerCustomViewItemInTimeLine
import g3.version2.other.ManagerViewBorderOfItemInTimeLine
import g3.version2.photos.ControllerPhotos
import g3.version2.photos.PhotoPreviewView
import g3.version2.saveproject.ManagerData
import g3.version2.saveproject.itemData.ItemPhotoData
import g3.version2.saveproject.objectData.VideoData
import g3.version2.speedgif.SpeedViewView
import g3.version2.text.PopupTextAnimation
import g3.version2.text.PopupTextBubble
import g3.version2.text.fragment.TextColorFragment
import g3.version2.text.fragment.TextParagraphFragment
import g3.version2.text.fragment.TextShadowFragment
import g3.version2.text.fragment.TextStrokeFragment
import g3.version2.text.fragment.TextStyleFragment
import g3.videoeditor.ConfigCameraG
import g3.videoeditor.R
import g3.videoeditor.Video
import g3.videoeditor.customView.CustomViewMain
import g3.videoeditor.database.APIFactory
import g3.videoeditor.myenum.TypeProjectVideo
import g3.videoeditor.popup.PopupArchiveProject
import g3.videoeditor.util.AppUtil
import g3.videov2.direct.activity.DirectUiHomeActivity
import videorender.EditorRenderer

/** The video editor: photos picked on the home screen, text items on them, and the panels that edit them. */
class MainEditorActivity : AppCompatActivity() {
    val tag = "MainEditorActivity"
    /**
     * Created in onCreate; showEffects uses it to fetch the effect list.
     */
    var apiFactory: APIFactory? = null
    var typeProject = TypeProjectVideo.NONE
    /**
     * Only pausePreview and rePlayPreview change it here.
     */
    var isPlayPreview = false
    var customTimelineVideo: CustomTimelineVideo? = null
    var resolutionWhenDoneOrCancel = 720
    var resolution = 720
    /**
     * Holds the archive timer started when the user keeps the project on leaving.
     */
    var mTimerArchive: CountDownTimer? = null
    /**
     * Built on the first back press and reused; ArchiveTimerRestart updates and closes it.
     */
    var mPopupArchiveProject: PopupArchiveProject? = null
    /**
     * Exists only while a render runs: saveVideo creates it and dismissDialogRender clears it.
     */
    var mDialogRender: ProgressDialog? = null
    /**
     * Both popups are built on the first tap, and the same instance is shown on later taps.
     */
    private var popupTextAnimation: PopupTextAnimation? = null
    private var popupTextBubble: PopupTextBubble? = null
    val listViewItemInTimeLine = ArrayList<ManagerCustomViewItemInTimeLine>()
    var managerViewBorderOfItemInTimeLine: ManagerViewBorderOfItemInTimeLine? = null
    var managerEffects: ManagerEffects? = null
    /**
     * Assigned in onCreate; reading it before then throws.
     */
    lateinit var photoPreviewView: PhotoPreviewView
    /**
     * A new project's key is the time the editor opened; loading a saved project replaces it with
     * that project's key, so saving again overwrites the same entry.
     */
    private var keyProject = System.currentTimeMillis().toString()
    /**
     * Empty until a project or template names it; an empty name is saved as the default project
     * name.
     */
    private var nameProject = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_editor)
        apiFactory = APIFactory(this)
        val customViewMain = findViewById<CustomViewMain>(R.id.customViewMain)
        customTimelineVideo = findViewById(R.id.customTimelineVideo)
        // The timeline gets the preview's own photo manager before any photo is added, so both
        // views read one list.
        customTimelineVideo!!.managerPhotos = customViewMain.managerPhotos
        // Each photo picked on the home screen gets the 3000 ms default; a project's or template's
        // photos are appended after them.
        customViewMain.managerPhotos.controllerPhotos.addPhotos(intent.getStringArrayListExtra(KEY_LIST_PATH) ?: arrayListOf(), TIME_DEFAULT_A_PHOTO)
        loadProjectOrTemplate(intent.getStringExtra(KEY_PATH_TEMPLATE) ?: "", customViewMain.managerPhotos.controllerPhotos)
        // Runs after both sources have added their photos, so the timeline width covers the full
        // list.
        customTimelineVideo!!.updateWidthLayoutContainerListPhoto()
        photoPreviewView = PhotoPreviewView(customViewMain)
        managerViewBorderOfItemInTimeLine = ManagerViewBorderOfItemInTimeLine(findViewById(R.id.viewBorderItemTimeline))
        managerEffects = ManagerEffects(this, findViewById(R.id.layoutTrackEffect))
        val panel = findViewById<FrameLayout>(R.id.layoutPanel)
        findViewById<View>(R.id.btnAddText).setOnClickListener {
            // Total length in frames at 30 per second, multiplying before dividing so integer math
            // keeps short clips: photos of 3000, 3000 and 1500 ms give 7500 × 30 / 1000 = 225.
            val frames = customViewMain.managerPhotos.controllerPhotos.listItemPhoto.sumOf { it.duration } * 30 / 1000
            // The new text starts at frame 0 and is given the whole video's frame count; the
            // preview is then redrawn to show it.
            customViewMain.controllerTextSticker.addText(getString(R.string.editor_default_text), 0, frames)
            refreshDraw()
        }
        // Each text button builds a new fragment that replaces whatever panel is shown.
        findViewById<View>(R.id.btnTextColor).setOnClickListener { showTextFragment(TextColorFragment().apply { init(this@MainEditorActivity) }) }
        findViewById<View>(R.id.btnTextStyle).setOnClickListener { showTextFragment(TextStyleFragment().apply { init(this@MainEditorActivity) }) }
        findViewById<View>(R.id.btnTextParagraph).setOnClickListener { showTextFragment(TextParagraphFragment().apply { init(this@MainEditorActivity) }) }
        findViewById<View>(R.id.btnTextShadow).setOnClickListener { showTextFragment(TextShadowFragment().apply { init(this@MainEditorActivity) }) }
        findViewById<View>(R.id.btnTextStroke).setOnClickListener { showTextFragment(TextStrokeFragment().apply { init(this@MainEditorActivity) }) }
        findViewById<View>(R.id.btnTextAnimation).setOnClickListener {
            if (popupTextAnimation == null) popupTextAnimation = PopupTextAnimation(this, panel, R.string.editor_text_animation, R.layout.popup_text_animation)
            popupTextAnimation!!.show()
        }
        findViewById<View>(R.id.btnTextBubble).setOnClickListener {
            if (popupTextBubble == null) popupTextBubble = PopupTextBubble(this, panel, R.string.editor_text_bubble, R.layout.popup_text_bubble)
            popupTextBubble!!.show()
        }
        val frameLibraryView = findViewById<FrameLibraryView>(R.id.frameLibraryView)
        // The fifth value is ignored; the chosen frame's first image is at startUrl +
        // rootFolder/cate/folder/1.png, so startUrl must carry its own trailing separator.
        frameLibraryView.callBackFinish = { startUrl, rootFolder, cate, folder, _ ->
            frameLibraryView.visibility = View.GONE
            Glide.with(this).asBitmap().load("$startUrl$rootFolder/$cate/$folder/1.png").into(object : CustomTarget<Bitmap>() {
                // The bitmap becomes the preview's frame, which onDraw and saveVideo both hand to
                // the renderer.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = customViewMain.setFrame(resource)
                // Nothing to release: the view keeps the bitmap it was given.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
        findViewById<View>(R.id.btnFrame).setOnClickListener { frameLibraryView.show() }
        findViewById<View>(R.id.btnDuration).setOnClickListener { findViewById<SpeedViewView>(R.id.speedViewView).show(true) }
        findViewById<View>(R.id.btnSave).setOnClickListener { saveVideo() }
        findViewById<View>(R.id.btnEffect).setOnClickListener { showEffects() }
    }

    /** A saved project's key or a template folder: its photos in order with their durations; the template's free slots take the photos picked for them. */
    private fun loadProjectOrTemplate(pathTemplate: String, controllerPhotos: ControllerPhotos) {
        // The same string is tried first as a saved project's key.
        val project = ManagerData(this).getVideoData(pathTemplate)
        if (project != null) {
            keyProject = pathTemplate
            nameProject = project.nameVideo
            // A project's photos keep the durations they were saved with.
            project.editor.listItemPhotoData.forEach { controllerPhotos.addPhotos(listOf(it.pathBitmap), it.duration) }
            return
        }
        // Neither a project nor a template: only the picked photos stay.
        val template = DirectUiHomeActivity.getVideoData(pathTemplate) ?: return
        nameProject = template.nameVideo
        // The unlocked photo slots chosen on the home screen, in order; the iterator hands them
        // out one per free slot.
        val picked = ManagerData.buildGson().fromJson(Hawk.get<String>("PICK_MULTIPLE_PHOTO_FOR_TEMPLATE"), ListTemplateModel::class.java)
            .list.filter { it.typeTemplateModel == TypeTemplateModel.PHOTO && !it.isLocked }.iterator()
        template.editor.listItemPhotoData.forEach {
            // Locked slots keep the template's own image, resolved against its folder; free slots
            // take the next picked photo with the slot's duration. Slots [locked, free, free] with
            // picks [p1, p2] give [template image, p1, p2]; fewer picks than free slots make
            // next() throw.
            controllerPhotos.addPhotos(listOf(if (it.isLocked) AppUtil.getFullPath(pathTemplate, it.pathBitmap) else picked.next().pathFile), it.duration)
        }
    }

    /** Leaving asks whether to keep the project: yes writes it for the home and leaves when the archive timers end, no leaves. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The popup and its three callbacks are built once; the save callback looks up the photo
        // list each time, so a later save stores the current edit.
        if (mPopupArchiveProject == null) mPopupArchiveProject = PopupArchiveProject(this, {
            val listItemPhoto = findViewById<CustomViewMain>(R.id.customViewMain).managerPhotos.controllerPhotos.listItemPhoto
            // A fresh VideoData on every save, written under keyProject so the same project is
            // replaced rather than duplicated.
            ManagerData(this).saveVideoData(keyProject, VideoData().apply {
                nameVideo = nameProject.ifEmpty { getString(R.string.editor_project_name) }
                // Whole seconds, truncated: 7500 ms is stored as 7.
                durationVideo = listItemPhoto.sumOf { it.duration } / 1000
                timeLastUpdate = System.currentTimeMillis()
                listItemPhoto.forEach { photo -> editor.listItemPhotoData.add(ItemPhotoData().apply { pathBitmap = photo.path; duration = photo.duration }) }
            })
            mTimerArchive = ArchiveCountDownTimer(this).start()
        }, {
            // Discarding closes the popup and the editor without saving.
            mPopupArchiveProject!!.dismiss()
            finish()
        }, { findViewById<LinearLayout>(R.id.layoutAds).addView(it) })
        mPopupArchiveProject!!.show()
    }

    /** The effect categories from the server as tabs, each opening its grid. */
    private fun showEffects() {
        // Both callbacks run on the main thread, because APIFactory posts them there.
        apiFactory!!.getEffect({ effectData ->
            val tabs = findViewById<LinearLayout>(R.id.layoutEffectTabs)
            // Cleared first, so repeated taps rebuild the tabs instead of adding a second set.
            tabs.removeAllViews()
            for (item in effectData.listItemEffect) {
                tabs.addView(TextView(this).apply {
                    text = item.nameEn
                    setPadding(24, 12, 24, 12)
                    setTextColor(Color.WHITE)
                    // Each tab puts its category's PageEffectFragment into the panel the text
                    // tools use.
                    setOnClickListener { showTextFragment(PageEffectFragment().apply { init(this@MainEditorActivity, item, effectData) }) }
                })
            }
            // Opens the first category at once; an empty list has no child, so nothing happens.
            tabs.getChildAt(0)?.performClick()
        }, { Toast.makeText(this, R.string.mg_to_text_load_data_error, Toast.LENGTH_SHORT).show() })
    }

    /** Renders the photos with their texts, effects (those on each photo's first frame) and frame into an MP4 of the gallery folder. */
    private fun saveVideo() {
        val customViewMain = findViewById<CustomViewMain>(R.id.customViewMain)
        val listItemPhoto = customViewMain.managerPhotos.controllerPhotos.listItemPhoto
        // With no photos, nothing is rendered and no dialog appears.
        if (listItemPhoto.isEmpty()) return
        // Prepares the gallery folder before its path is read for the output name.
        ConfigCameraG.initFolder(this)
        // Not cancelable, so it stays up until dismissDialogRender is called.
        mDialogRender = ProgressDialog(this).apply { setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); setCancelable(false); show() }
        var startIndexFrame = 0
        // Each photo gets the effects active at its own first frame; also adds only after the
        // lookup. Durations 3000 and 2000 ms read frames 0 and 90, and the count ends at 150.
        val effects = listItemPhoto.map { photo ->
            customViewMain.controllerVideoEffects.getListItemEffectAt(startIndexFrame).map { it.itemEffectData.keyEffect }.also { startIndexFrame += photo.duration * 30 / 1000 }
        }
        // Every photo is decoded at once, the texts are their current cover bitmaps, the size
        // comes from Video, and the file is video_<millis> plus the configured extension in the
        // gallery folder; results go to a MainEditorSaveVideoListener holding this activity.
        EditorRenderer.renderVideo(listItemPhoto.map { BitmapFactory.decodeFile(it.path) }, listItemPhoto.map { it.duration },
            customViewMain.controllerTextSticker.listItemSticker.map { it.bitmapCoverSticker }, effects, customViewMain.frame,
            Video.widthHeightVideo.width, Video.widthHeightVideo.height,
            "${ConfigCameraG.fullPathFolderGalleryApp}/video_${System.currentTimeMillis()}${ConfigCameraG.formatVideo}",
            MainEditorSaveVideoListener(this))
    }

    private fun showTextFragment(fragment: Fragment) {
        // commitNow attaches the fragment before the call returns; replace keeps a single fragment
        // in the panel.
        supportFragmentManager.beginTransaction().replace(R.id.layoutTextPanel, fragment).commitNow()
    }

    fun refreshDraw() {
        // Invalidating makes the preview's onDraw re-read the current photo, text bitmaps, frame
        // and effects.
        findViewById<CustomViewMain>(R.id.customViewMain).invalidate()
    }

    fun pausePreview() {
        // Only the flag changes; nothing is redrawn.
        isPlayPreview = false
    }

    fun rePlayPreview() {
        isPlayPreview = true
        refreshDraw()
    }

    fun showLoading(isShow: Boolean) {
        findViewById<View>(R.id.layoutLoading).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun hideLoading() = showLoading(false)

    fun setResolution(resolution: Int, onDone: () -> Unit) {
        // Stores the value and runs onDone at once, on the caller's thread.
        this.resolution = resolution
        onDone()
    }

    fun dismissDialogRender() {
        mDialogRender?.dismiss()
        // Cleared, so a second call does nothing.
        mDialogRender = null
    }

    /** Shows the saved video on the save-done screen. */
    fun saveVideoDone(path: String) {
        // The done screen opens as if called from the menu, and the editor closes so back does not
        // return to it.
        DirectSaveDoneActivity.startActivitySaveDoneFromMenu(this, path)
        finish()
    }

    companion object {
        const val KEY_LIST_PATH = "KEY_LIST_PATH"
        const val KEY_PATH_PROJECT = "KEY_PATH_PROJECT"
        const val KEY_PATH_TEMPLATE = "KEY_PATH_TEMPLATE"
        /**
         * Milliseconds per picked photo, which is 90 frames at the 30 per second used here.
         */
        const val TIME_DEFAULT_A_PHOTO = 3000

        /**
         * pathTemplate may hold a saved project's key as well as a template path;
         * loadProjectOrTemplate tells the two apart.
         */
        fun startActivityMainEditor(activity: Activity, listPath: ArrayList<String>, pathProject: String, pathTemplate: String) {
            activity.startActivity(Intent(activity, MainEditorActivity::class.java)
                .putStringArrayListExtra(KEY_LIST_PATH, listPath)
                .putExtra(KEY_PATH_PROJECT, pathProject)
                .putExtra(KEY_PATH_TEMPLATE, pathTemplate))
        }

        /**
         * Only runs the given function.
         */
        fun onStartLibrary(startLibrary: () -> Unit) = startLibrary()
    }
}
