/*
 * Non-cancelable dialog whose progress bar and percent label are always set together, whose cover
 * comes from a GIF file or a video's frame, and whose back label forwards to an OnRenderListener.
 * showDialog skips a finishing activity and dismissShow skips a dialog already hidden.
 */
package g3.videov2.module.toolsvideo.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import g3.videov2.module.toolsvideo.R
import g3.videov2.module.toolsvideo.appinterface.OnRenderListener

/** The render progress dialog of the converters: a cover picture, the percent done and a back button. */
class DialogRender(private val activity: Activity) : Dialog(activity) {
    private var listener: OnRenderListener? = null
    private var typeRender = 0

    init {
        setContentView(R.layout.tools_video_dialog_render)
        // The back key and outside taps cannot close it; leaving goes through the back label's
        // listener or dismissShow.
        setCancelable(false)
        findViewById<TextView>(R.id.toolsVideoRenderBack).setOnClickListener { listener?.onBack() }
    }

    fun setListener(onRenderListener: OnRenderListener) {
        listener = onRenderListener
    }

    fun setTypeRender(type: Int) {
        typeRender = type
    }

    fun resetDialog() = setProgress(0)

    /**
     * Both views are looked up on every call, and the label shows the raw value, so 42 becomes
     * "42%".
     */
    fun setProgress(progress: Int) {
        findViewById<ProgressBar>(R.id.toolsVideoRenderProgressBar).progress = progress
        findViewById<TextView>(R.id.toolsVideoRenderTvProgress).text = "$progress%"
    }

    /**
     * Truncates rather than rounds: 99.9 shows 99.
     */
    fun setProgress(progress: Float) = setProgress(progress.toInt())

    fun setBitmapCoverRenderWithPathGif(path: String) {
        findViewById<ImageView>(R.id.toolsVideoRenderIvCover).setImageBitmap(BitmapFactory.decodeFile(path))
    }

    fun setBitmapCoverRenderWithPathVideo(path: String) {
        try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(path)
            findViewById<ImageView>(R.id.toolsVideoRenderIvCover).setImageBitmap(retriever.frameAtTime)
            retriever.release()
        } catch (e: Exception) {
        }
    }

    fun showDialog() {
        if (!activity.isFinishing) show()
    }

    fun dismissShow() {
        if (isShowing) dismiss()
    }
}
