/*
 * Previews a GIF and re-encodes it at a width and colour quality the user picks. Once storage
 * permission is granted, setUpPlayer loads the GIF named by the launching intent and fills the
 * info panel and seekbars. Pressing OK starts three stages on background threads. FFmpeg splits
 * the GIF into numbered PNG frames in dirPhotoSplit, each frame is rescaled into dirPhotoCompress
 * under the same name, and FFmpeg rebuilds a palette GIF at mPathOut. The render dialog shows
 * progress in bands of 0–50, 50–70 and 70–100, and mRenderCancelled is checked between stages so a
 * cancelled job stops and deletes its output.
 */
package g3.videov2.module.toolsvideo.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Movie
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar

import androidx.appcompat.app.AppCompatActivity

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg

import g3.videov2.module.clickutils.LibClickAnimUtils
import g3.videov2.module.clickutils.OnCustomClickListener
import g3.videov2.module.permissionutils.utils.PermissionAppUtils
import g3.videov2.module.permissionutils.utils.PermissionConstants
import g3.videov2.module.permissionutils.utils.PermissionResultListener
import g3.videov2.module.permissionutils.utils.RequestPermissionListener
import g3.videov2.module.permissionutils.utils.handleOnRequestPermissionResult
import g3.videov2.module.permissionutils.utils.requestPermissionsActivity
import g3.videov2.module.toolsvideo.R
import g3.videov2.module.toolsvideo.appinterface.OnRenderListener
import g3.videov2.module.toolsvideo.appinterface.OnSuccessFFMPEGListener
import g3.videov2.module.toolsvideo.dialog.DialogRender
import g3.videov2.module.toolsvideo.utils.BaseRx
import g3.videov2.module.toolsvideo.utils.ToolsVideoUtils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.compress_gif_activity.*

import pl.droidsonroids.gif.GifDrawable

open class CompressGifActivity : AppCompatActivity() {
    companion object {
        /**
         * Width the resolution seekbar snaps to when dragged to zero, so rescaled frames never get
         * a zero width.
         */
        private const val MIN_RESOLUTION_W = 3
    }

    /**
     * Id of the asynchronous split run; zero means none has started, and dismissRender only
     * cancels when it is nonzero.
     */
    private var mFFMPEGExecutionId: Long = 0L
    /**
     * Screen width in pixels, used to make the preview container a square of that side.
     */
    private var mWidthScreen: Float = 0.toFloat()

    private var mGifDrawable: GifDrawable? = null
    private var disposable: Disposable? = null
    var mDialogRender: DialogRender? = null
    var mOnSuccessFFMPEGListener: OnSuccessFFMPEGListener? = null

    var mWidthGif: Int = 0
    var mHeightGif: Int = 0

    /**
     * Frame index last pushed to the seekbar, so updateUI only touches the views when the playing
     * frame actually changes.
     */
    private var lastFrameIndex: Int = 0

    @Volatile
    private var mRenderCancelled = false

    /**
     * The split stage writes frames here; the compress stage writes same-named copies to
     * dirPhotoCompress, which the final FFmpeg pattern reads.
     */
    var dirPhotoSplit = ""
    var dirPhotoCompress = ""

    /**
     * Only the timestamped file name of this default is kept; onCreate moves it into the folder
     * returned by createFolderInDir.
     */
    var mPathOut = "/storage/emulated/0/DCIM/Render/Crop_" + System.currentTimeMillis() + ".gif"

    /**
     * Replaced in setUpPlayer by the INTENT_VIDEO_PATH extra when the intent carries one.
     */
    var mPathIn = "/storage/emulated/0/DCIM/Test/Testsplit.gif"


    /**
     * GIF length in milliseconds from Movie; the split stage divides FFmpeg's statistic time by it
     * to get a percentage.
     */
    var mDurationGif: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.compress_gif_activity)
        mPathOut = ToolsVideoUtils.createFolderInDir(this) + "/" + File(mPathOut).name

        dirPhotoSplit = ToolsVideoUtils.createFolderPhotoInDir(this)
        dirPhotoCompress = ToolsVideoUtils.createFolderPhotoCompressInDir(this)

        mWidthScreen = ToolsVideoUtils.displayMetrics.widthPixels.toFloat()
        ToolsVideoUtils.resizeViewByPixel(
            cropVideoLayoutPlayVideo,
            mWidthScreen.toInt(),
            mWidthScreen.toInt()
        )

        // The dialog exists before any render starts, so both the OK button and the error path can
        // reach it.
        mDialogRender = DialogRender(this)
        mDialogRender?.resetDialog()
        mDialogRender?.setTypeRender(1)
        mDialogRender?.setListener(object : OnRenderListener {
            override fun onBack() {
                try {
                    // The flag is set before dismissing, so worker threads stop at their next
                    // check; the partial output is then deleted.
                    mRenderCancelled = true
                    dismissRender()
                    ToolsVideoUtils.removeFile(mPathOut)
                } catch (e: Exception) {
                }
            }
        })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(cropVideoLayoutBack, object : OnCustomClickListener {
            override fun onCustomClick(view: View?, event: MotionEvent?) {
                onBackPressed()
            }

        })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(cropVideoLayoutSave, object : OnCustomClickListener {
            override fun onCustomClick(view: View?, event: MotionEvent?) {
                // The preview is paused before the settings panel opens so frames do not keep
                // advancing behind it.
                onPauseGif()
                compressLayoutSetCompress.visibility = View.VISIBLE
            }

        })

        viewimgPlayGif.setOnClickListener {
            mGifDrawable?.let {
                if (it.isPlaying) {
                    onPauseGif()
                } else {
                    onPlayGif()
                }
            }
        }

        listenerSeekbar()

        // The player is set up only after permission is granted, from here or from
        // onRequestPermissionsResult.
        requestMultiplePermissionWithListener()

    }

    private fun listenerSeekbar() {
        seekbarGifToVideo.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, fromUser: Boolean) {
                // Only drags seek the drawable; progress set by updateUI arrives with fromUser
                // false and so does not feed back.
                if (fromUser) {
                    mGifDrawable?.seekToFrame(p1)
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
                onPauseGif()
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                onPlayGif()
            }

        })

        compressSeekbarResolution.setOnSeekBarChangeListener(object:SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                if (p2) {
                    var resolution = p1
                    // Zero width is pushed back to MIN_RESOLUTION_W both on the bar and in the
                    // label.
                    if (resolution == 0) {
                        compressSeekbarResolution.setProgress(MIN_RESOLUTION_W)
                        resolution = MIN_RESOLUTION_W
                    }

                    // Height keeps the GIF's aspect ratio, e.g. width 200 on a 400x300 GIF gives
                    // 200/400*300 = 150, shown as "200 x 150"; a result of 0 is raised to 1.
                    var resH = (resolution / (mWidthGif * 1.0f) * mHeightGif).toInt()
                    resH = if (resH==0) 1 else resH

                    compressTvResolution.text=resources.getString(R.string.compress_resolution)+
                            " "+
                            resolution+
                            " x "+
                            resH


                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

            }

        })

        compressSeekbarQuality.setOnSeekBarChangeListener(object:SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {

                if (p2) {
                    // Only the label changes here; the quality value is read from the bar's
                    // progress when compression runs.
                    compressTvQuality.text = resources.getString(R.string.compress_quality)+" "+p1+" "
                }

            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

            }

        })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(compressTvCancel, object:OnCustomClickListener{
            override fun onCustomClick(p0: View?, p1: MotionEvent?) {
                compressLayoutSetCompress.visibility=View.GONE
            }

        })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(compressTvOk, object :OnCustomClickListener{
            override fun onCustomClick(p0: View?, p1: MotionEvent?) {
                compressLayoutSetCompress.visibility=View.GONE
                mDialogRender?.setBitmapCoverRenderWithPathGif(mPathIn)
                mDialogRender?.showDialog()
                // Cleared before starting, so a cancel from an earlier run does not stop this one.
                mRenderCancelled = false
                compressVideo(mPathIn)
            }

        })

    }

    private fun updateSeekbar() {
        // Polls every millisecond on the main thread to keep the seekbar and time label in step
        // with playback; onDestroy disposes it.
        disposable = Observable.interval(1, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateUI()
            }
    }

    private fun updateUI() {
        mGifDrawable?.let { gifDrawable ->
            if (lastFrameIndex != gifDrawable.currentFrameIndex && gifDrawable.isPlaying) {
                seekbarGifToVideo.progress = gifDrawable.currentFrameIndex
                lastFrameIndex = gifDrawable.currentFrameIndex
                // Time of the current frame assumes evenly spaced frames, e.g. frame 10 of a
                // 20-frame, 2000 ms GIF gives 10*100 = 1000 ms, shown as "00:01".
                val timeAppear =
                    lastFrameIndex * (gifDrawable.duration.toFloat() / gifDrawable.numberOfFrames)
                txtProgressTime.text = formatDuration(timeAppear.toLong())
            }
        }
    }

    open fun formatDuration(totalMillis: Long): String {

        // Durations under one second are shown as one second; minutes wrap at 60, so hours are not
        // shown. For example, 75000 ms gives "01:15" and 400 ms gives "00:01".
        val millis = if (totalMillis < 1000) 1000L else totalMillis
        val seconds = (millis / 1000).toInt() % 60
        val minutes = ((millis / (1000 * 60)) % 60).toInt()

        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }


    fun onPauseGif() {
        mGifDrawable?.let {
            if (it.isPlaying) {
                it.pause()
                imgPlayGif.setImageResource(R.drawable.tools_video_ic_pause)
            }
        }
    }

    fun onPlayGif() {
        mGifDrawable?.let {
            if (!it.isPlaying) {
                // reset restarts the animation from its start, so the frame held before the reset
                // is sought back to, resuming where it paused.
                val frame = it.currentFrameIndex
                it.reset()
                it.seekToFrame(frame)
                imgPlayGif.setImageResource(R.drawable.tools_video_ic_play)
            }
        }
    }

    private fun calculateFpsFrame() {
        mGifDrawable?.let { gifDrawable ->
            seekbarGifToVideo.max = gifDrawable.numberOfFrames

            txtMaxTime.text = formatDuration(gifDrawable.duration.toLong())

        }
    }

    fun dismissRender() {
        try {
            // Only the split stage holds an execution id; the final stage runs blocking on its own
            // thread and is not cancelled here.
            if (mFFMPEGExecutionId!=0L) {
                FFmpeg.cancel(mFFMPEGExecutionId)
            }
            mDialogRender?.setProgress(0f)
            mDialogRender?.dismiss()
        } catch (e: Exception) {
        }
    }

    private fun setUpPlayer() {
        showLoading()
        // The first block loads the GIF and emits once; the second receives that emission and
        // fills the views; the third closes the activity on error.
        BaseRx().observableCreate({ oEmitter: ObservableEmitter<String> ->
            try {

                // Without the extra, mPathIn keeps its default and mGifDrawable stays null, so the
                // view block below is skipped. Load errors are caught, so the emission still
                // happens.
                intent.getStringExtra("INTENT_VIDEO_PATH")?.let {
                    mPathIn = it
                    mDurationGif = getGifDuration(File(mPathIn))
                    mGifDrawable = GifDrawable(mPathIn)
                }


            } catch (e: Throwable) {
                e.printStackTrace()
            }
            oEmitter.onNext("mListBitmap")
        }, { _: String ->
            cropVideoGifImageView.setImageDrawable(mGifDrawable)
            cropVideoGifImageView.requestLayout()
            calculateFpsFrame()
            updateSeekbar()

            mGifDrawable?.let {

                compressGifTvFileSize.setText(getFolderSizeLabel(File(mPathIn)))
                compressGifTvTitle.setText(File(mPathIn).name)
                compressGifTvPath.setText(File(mPathIn).parent)
                // Frames per second in integer math with both terms at least 1, e.g. 20 frames
                // over 2000 ms gives 10. runFFMPEGForMakeGif later parses this text as the rebuild
                // frame rate.
                compressGifTvFps.setText("" + maxOf(1, it.numberOfFrames * 1000 / maxOf(1, it.duration)))
                compressGifTvDuration.setText(formatDuration(it.duration.toLong()))
                mWidthGif = it.intrinsicWidth
                mHeightGif = it.intrinsicHeight

                // The resolution bar spans up to the original width and starts there, so the
                // default output keeps the source size.
                compressSeekbarResolution.max = mWidthGif
                compressSeekbarResolution.progress = mWidthGif

                compressGifTvPictureSize.text = "${mWidthGif} x ${mHeightGif}"

                compressTvResolution.text=
                    resources.getString(R.string.compress_resolution)+
                        " "+
                        "${mWidthGif}"+
                        " x "+
                        "${mHeightGif}"

                compressTvQuality.text=
                    resources.getString(R.string.compress_quality)+
                        " "+
                        "100"
            }

            hideLoading()
        }, { _: Throwable ->
            errorVideoAndExitAct()
        })


    }

    private fun hideLoading() {
        cropVideoVideoLoading?.visibility = View.GONE
    }

    private fun showLoading() {
        cropVideoVideoLoading?.visibility = View.VISIBLE
    }

    //Get file size label
    private fun getFolderSizeLabel(f: File): String {
        // Kilobytes are taken as length/1000, then megabytes as KB/1024, both rounded to two
        // decimals. For example, 512345 bytes gives "512.35 KB" and 2048000 bytes gives 2048/1024
        // = "2.0 MB".
        val size: Double = f.length() / 1000.0
        if (size >= 1024) {
            return "${Math.round(size / 1024.00f * 100.00) / 100.00} MB"
        } else {
            return "${Math.round(size * 100.00) / 100.00} KB"
        }
    }

    @Throws(FileNotFoundException::class)
    fun getGifDuration(fileGif: File): Int {
        // use closes the stream even if decoding throws; Movie.duration is in milliseconds.
        FileInputStream(fileGif).use { inputStream ->
            val movie: Movie = Movie.decodeStream(inputStream)
            return movie.duration()
        }
    }

    fun errorVideoAndExitAct() {
        // Posted to the UI thread so the Rx error callback can call it from any thread.
        runOnUiThread {
            val sStringError = resources.getString(R.string.tools_size_gif_error)
            ToolsVideoUtils.showToast(this, sStringError)
            cropVideoVideoLoading.visibility = View.GONE
            this.finish()
        }
    }

    fun compressVideo(pathIn: String) {
        // The split command is launched from a separate thread; any exception thrown while
        // starting it ends in the error toast.
        val thread = Thread {
            try {
                runFFMPEGForSplit(pathIn)
            } catch (e: Exception) {
                errorFFMPEG()
            }
        }
        thread.start()
    }

    fun runFFMPEGForSplit(pathIn: String) {
        val thread = Thread {
            try {
                val videoDuration = mDurationGif.toFloat()
                // Passed as separate arguments so paths with spaces stay intact
                val cmd = arrayOf(
                    "-i", pathIn, "-q:v", "2", "-vsync", "0",
                    "$dirPhotoSplit/%09d.png"
                )

                // Maps FFmpeg's elapsed time onto 0–50 of the dialog, e.g. 1000 ms into a 2000 ms
                // GIF is 50%, shown as 25; values over 100% are capped.
                Config.resetStatistics();
                Config.enableStatisticsCallback { statistic ->
                    var progressFF = (statistic.time / videoDuration * 100).toInt()
                    runOnUiThread {
                        progressFF = if (progressFF > 100) 100 else progressFF
                        mDialogRender?.setProgress(progressFF * 0.5f)
                    }
                }

                // The returned id lets dismissRender cancel this run; a successful finish
                // continues straight to startCompressImage on the callback's thread.
                mFFMPEGExecutionId = FFmpeg.executeAsync(cmd,
                    { _, returnCode ->
                        if (returnCode == Config.RETURN_CODE_SUCCESS) {
                            startCompressImage()
                        } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                            errorFFMPEG()
                        } else {
                            errorFFMPEG()
                        }
                    })

            } catch (e: Exception) {
                errorFFMPEG()
            }

        }
        thread.start()
    }

    fun startCompressImage() {
        val listPathPhoto = ArrayList<String>()
        // listFiles may return null for a missing or unreadable folder, in which case nothing is
        // compressed and no later stage runs.
        val list = File(dirPhotoSplit).listFiles()
        if (list != null && list.isNotEmpty()) {
            for (dir in list) {
                listPathPhoto.add(dir.absolutePath)
            }
        }

        if (listPathPhoto.isNotEmpty()) {
            // Sorting by path keeps frame order, since the padded names sort lexically in
            // sequence.
            listPathPhoto.sort()

            listPathPhoto.forEachIndexed { index, pathFile ->
                if (mRenderCancelled) return
                // Seekbar values are read here on the worker thread, at the moment each frame is
                // processed.
                compressImage(
                    pathFile,
                    compressSeekbarResolution.progress,
                    compressSeekbarQuality.progress)

                runOnUiThread {
                    // Maps frame progress onto 50–70, e.g. index 5 of 10 frames gives 50 + 0.5*20
                    // = 60.
                    mDialogRender?.setProgress(50 + index / (listPathPhoto.size * 1.0f) * 20f)
                }
            }

            if (!mRenderCancelled) runFFMPEGForMakeGif(listPathPhoto.size)


        }
    }

    fun compressImage(
        pathFile: String,
        widthCompress: Int,
        qualityCompress: Int
    ) {
        val fileIn = File(pathFile)
        val nameFile = fileIn.name

        val bitmapInput = BitmapFactory.decodeFile(fileIn.absolutePath)

        val widthIn = bitmapInput.width
        val heightIn = bitmapInput.height

        // The target height keeps the aspect ratio, e.g. a 400x300 frame at width 200 gives
        // 300*0.5 = 150, with a floor of 1.
        val bitmapScaled = Bitmap.createScaledBitmap(
            bitmapInput,
            widthCompress,
            maxOf(1, (heightIn * (widthCompress / (widthIn * 1.0f))).toInt()),
            false
        )

        val bs = ByteArrayOutputStream()
        // Encoded in memory first, then written under the same file name so the final %09d pattern
        // still matches.
        bitmapScaled.compress(Bitmap.CompressFormat.PNG, qualityCompress, bs)


        val fileOut = File(dirPhotoCompress + "/" + nameFile)
        fileOut.createNewFile()

        val fosOut = FileOutputStream(fileOut)
        fosOut.write(bs.toByteArray())
        fosOut.close()


    }

    fun runFFMPEGForMakeGif(fileCount: Int) {
        val thread = Thread {
            try {
                // Expected output length in milliseconds is frames times integer frame time, e.g.
                // 20 frames at 10 fps gives 20*100 = 2000.
                val videoDuration = fileCount * (1000L / compressGifTvFps.text.toString().toInt())
                Config.enableStatisticsCallback { statistic ->
                    runOnUiThread {
                        // Maps FFmpeg's time onto 70–100, e.g. 1000 ms of 2000 gives 1000*30/2000
                        // + 70 = 85, capped at 100.
                        var progressFF = (statistic.time * 30.0f / videoDuration).toInt() + 70
                        runOnUiThread {
                            progressFF = if (progressFF > 100) 100 else progressFF
                            mDialogRender?.setProgress(progressFF.toFloat())
                        }
                    }
                }

                val fps = compressGifTvFps.text
                // Blocks this worker until FFmpeg finishes. The filter splits the frames into two
                // streams, builds a palette from one and applies it to the other. Quality sets the
                // colour count: 100 gives 2 + 254 = 256, 50 gives 129 and 0 gives the minimum of
                // 4.
                val returnCode = FFmpeg.execute(
                    "-framerate $fps -f image2 -i $dirPhotoCompress/%09d.png " +
                            "-filter_complex \"split [a][b]; [a] palettegen=max_colors=${maxOf(4, 2 + compressSeekbarQuality.progress * 254 / 100)}:reserve_transparent=on:transparency_color=ffffff [p]; [b][p] paletteuse\" " +
                            "-q:v 2 -y ${mPathOut}"
                )

                // Cancellation wins even over success: the finished output is deleted instead of
                // being returned.
                if (mRenderCancelled) {
                    ToolsVideoUtils.removeFile(mPathOut)
                } else if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    runOnUiThread {
                        mDialogRender?.setProgress(100f)
                        // The 2-second delay leaves 100% on screen; the flag is checked again
                        // because the user can cancel during the wait. After the media scan, the
                        // path goes back to the caller as INTENT_SUCCESS_VIDEO_PATH.
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (mRenderCancelled) return@postDelayed
                            ToolsVideoUtils.scanFileMedia(this, mPathOut) {
                                dismissRender()
                                setResult(RESULT_OK, Intent().putExtra("INTENT_SUCCESS_VIDEO_PATH", mPathOut))
                                finish()
                            }
                        }, 2000)
                    }

                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    errorFFMPEG()
                } else {
                    errorFFMPEG()
                }

            } catch (e: Exception) {
                runOnUiThread {
                    errorFFMPEG()
                }
            }

        }
        thread.start()
    }

    /**
     * Runs on the UI thread so worker threads and FFmpeg callbacks can call it. It closes the
     * dialog, which also cancels a split run that has an id, then deletes partial output and shows
     * a toast.
     */
    private fun errorFFMPEG() {
        try {
            runOnUiThread {
                dismissRender()
                ToolsVideoUtils.removeFile(mPathOut)
                val sStringError = resources.getString(R.string.tools_video_ffmpeg_error)
                ToolsVideoUtils.showToast(this, sStringError)
            }
        } catch (e: Exception) {

        }
    }


    override fun onBackPressed() {
        // Back first closes an open settings panel and only leaves the activity when the panel is
        // hidden.
        if (compressLayoutSetCompress.visibility==View.VISIBLE) {
            compressLayoutSetCompress.visibility=View.GONE
        } else {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        onPauseGif()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the 1 ms polling so it no longer updates views after the activity is gone.
        disposable?.dispose()
    }

    //Permission Utils---------------

    private fun requestMultiplePermissionWithListener() {
        // Request code 2001 must match the one checked in onRequestPermissionsResult. The
        // rationale dialog lets the user retry the request or leave the activity.
        requestPermissionsActivity(
            this,
            PermissionConstants.listPermissionsStorage,
            2001,
            object : RequestPermissionListener {
                override fun onPermissionRationaleShouldBeShown(requestPermission: () -> Unit) {
                    PermissionAppUtils.showDialogAllow(
                        this@CompressGifActivity,
                        {
                            requestPermission()
                        },
                        {
                            finish()
                        }
                    )
                }

                // When permission was permanently denied, the user can open app settings or leave
                // the activity.
                override fun onPermissionPermanentlyDenied(openAppSetting: () -> Unit) {
                    PermissionAppUtils.showDialogDenied(
                        this@CompressGifActivity,
                        {
                            openAppSetting()
                        },
                        {
                            finish()
                        }
                    )
                }

                override fun onPermissionGranted() {
                    setUpPlayer()
                }

            }
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After the system prompt, any outcome other than a grant closes the activity.
        handleOnRequestPermissionResult(
            this,
            2001, requestCode, permissions, grantResults,
            object : PermissionResultListener {
                override fun onPermissionRationaleShouldBeShown() {
                    this@CompressGifActivity.finish()
                }

                override fun onPermissionPermanentlyDenied() {
                    this@CompressGifActivity.finish()
                }

                override fun onPermissionGranted() {
                    setUpPlayer()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 3001 runs the permission check again, so a grant made
        // elsewhere leads on into setUpPlayer.
        if (requestCode == 3001) {
            requestMultiplePermissionWithListener()
        }
    }
}
