/*
 * Reads the video's length and a preview frame once, lets the trim view pick a range in tenths of
 * a second and shows that range as mm:ss, then on Save converts it with FFmpeg on a worker thread.
 * While the job runs, FFmpeg's statistics callback feeds a progress dialog. finishSave always runs
 * on the UI thread; it removes the callback, closes the dialog and reports any failure. A GIF goes
 * to the listener, and frames go back as the activity result.
 */
package g3.gifphoto.view.activity.video

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import g3.gifphoto.modulelistphotovideogif.R
import g3.gifphoto.view.appinterface.G3ListPhotoOnListenerSaveVideoToGif
import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifAppFileUtils
import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifConvertDurationUtils
import g3.gifphoto.view.customview.G3GifModuleListPhotovideogifCustomTimeLineTrimView
import g3.gifphoto.view.dialog.G3GifModuleListPhotovideogifDiaLogSaveTrimVideo
import g3.module.libui.apputils.UIHomeConstantUtil
import java.io.File

/**
 * Video → GIF: the video of INTENT_VIDEO_URI is trimmed (in tenths of a second) and saved as a GIF
 * that goes to the listener. With CONSTANT_IMAGE_MANAGER 108 the trimmed part is cut into frames
 * instead, which go back under INTENT_EDIT_VIDEO_IMAGE_VALUE.
 */
open class G3GifModuleListPhotovideogifGifVideoActivity : AppCompatActivity() {
    /**
     * While it is null, a finished GIF is still written to disk but nobody is told about it.
     */
    private var mOnListenerSaveVideoToGif: G3ListPhotoOnListenerSaveVideoToGif? = null
    private var mPathVideo = ""
    /**
     * Video length in ms; it stays 0 when the metadata cannot be read, and then save uses the
     * whole video.
     */
    private var mDurationMs = 0
    private lateinit var mTrimView: G3GifModuleListPhotovideogifCustomTimeLineTrimView
    private var mProcessDialog: G3GifModuleListPhotovideogifDiaLogSaveTrimVideo? = null

    fun setMOnListenerSaveVideoToGif(listener: G3ListPhotoOnListenerSaveVideoToGif) {
        mOnListenerSaveVideoToGif = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.g3_gif_module_listphotovideogif_layout_activity_vidtogif)
        mPathVideo = intent.getStringExtra("INTENT_VIDEO_URI").toString()
        mProcessDialog = G3GifModuleListPhotovideogifDiaLogSaveTrimVideo(this)
        findViewById<android.view.View>(R.id.g3VidToGifBack).setOnClickListener { finish() }
        // Any failure here leaves the duration at 0 and shows no preview.
        try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(mPathVideo)
            mDurationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
            findViewById<ImageView>(R.id.g3VidToGifIvPreview).setImageBitmap(retriever.frameAtTime)
            retriever.release()
        } catch (e: Exception) {
        }
        mTrimView = findViewById(R.id.g3VidToGifTimeLineTrim)
        // The trim view works in tenths of a second; for example, 75000 ms gives 750 steps.
        mTrimView.setDuration(mDurationMs / 100)
        mTrimView.setOnTrimListener(object : G3GifModuleListPhotovideogifCustomTimeLineTrimView.OnTrimTimeLineListener {
            override fun onTrimTimeLine(start: Int, end: Int) = showTrim()
        })
        showTrim()
        findViewById<TextView>(R.id.g3VidToGifTvSave).setOnClickListener { save() }
    }

    private fun showTrim() {
        // Converts tenths back to ms for display; for example, a start of 125 shows 00:12.
        findViewById<TextView>(R.id.g3VidToGifTvTime).text =
            G3GifModuleListPhotovideogifConvertDurationUtils.convertMillisecondFormat(mTrimView.start * 100L) + " - " +
                    G3GifModuleListPhotovideogifConvertDurationUtils.convertMillisecondFormat(mTrimView.end * 100L)
    }

    private fun save() {
        // Without a known duration the range is ignored and both bounds are 0, so neither command
        // gets -ss or -t and the whole video is used.
        val startMs = if (mDurationMs > 0) mTrimView.start * 100 else 0
        val endMs = if (mDurationMs > 0) mTrimView.end * 100 else 0
        val toFrames = intent.getIntExtra("CONSTANT_IMAGE_MANAGER", 0) == 108
        mProcessDialog?.showDialog()
        // Registered before the worker starts, so progress from this run reaches the dialog.
        Config.enableStatisticsCallback { statistics ->
            val length = if (endMs > startMs) endMs - startMs else mDurationMs
            // The percent of the range that is done, capped at 100; for example, time 2500 over
            // length 5000 gives 50. A length of 0 skips the update so there is no division by
            // zero.
            if (length > 0) runOnUiThread { mProcessDialog?.updateTextProgress((statistics.time * 100 / length).coerceAtMost(100)) }
        }
        Thread {
            if (toFrames) {
                // Uses its own SplitVideo folder, which splitToFrames empties first.
                val frames = G3GifModuleListPhotovideogifAppFileUtils.splitToFrames(
                    mPathVideo, File(filesDir, "SplitVideo"), startMs, endMs
                )
                runOnUiThread {
                    // Runs before finish so the dialog is closed and the callback removed; on
                    // failure it shows a toast and the screen stays open.
                    finishSave(frames != null)
                    if (frames != null) {
                        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("INTENT_EDIT_VIDEO_IMAGE_VALUE", frames))
                        finish()
                    }
                }
            } else {
                val folder = File(File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), UIHomeConstantUtil.PATH_SAVE_GIF)
                folder.mkdirs()
                // Named by the current time, so each save makes a new file.
                val out = File(folder, "${System.currentTimeMillis()}${UIHomeConstantUtil.EXTENSION_GIF}").absolutePath
                val args = ArrayList<String>()
                // The bounds become seconds as floats; for example, 1500 to 4000 ms gives -ss 1.5
                // -t 2.5. They come before -i so the input itself is seeked.
                if (endMs > startMs) args.addAll(listOf("-ss", "${startMs / 1000f}", "-t", "${(endMs - startMs) / 1000f}"))
                // Ten frames per second, 320 pixels wide with the height following the aspect
                // ratio, and -y overwrites the output.
                args.addAll(listOf("-i", mPathVideo, "-vf", "fps=10,scale=320:-1", "-y", out))
                val ok = FFmpeg.execute(args.toTypedArray()) == Config.RETURN_CODE_SUCCESS
                runOnUiThread {
                    finishSave(ok)
                    if (ok) mOnListenerSaveVideoToGif?.onSelectSaveDone(out)
                }
            }
        }.start()
    }

    private fun finishSave(ok: Boolean) {
        // Removing the callback keeps a finished run from updating the dialog again.
        Config.enableStatisticsCallback(null)
        mProcessDialog?.dismiss()
        if (!ok) Toast.makeText(this, R.string.g3_gif_module_listphotovideogif_error_cut_or_split, Toast.LENGTH_SHORT).show()
    }
}
