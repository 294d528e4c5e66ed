/*
 * Decodes the first video track of a file with MediaExtractor and MediaCodec and turns each
 * decoded frame into an ARGB bitmap. Each bitmap is saved as a JPEG under pathOut and also set on
 * the given ImageView. extractFrames runs the whole feed-and-drain loop in one synchronous call
 * and leaves format, mime and frameCount in fields. frameCount is never reset, so a second call
 * continues the file numbering where the first one stopped.
 */
package g3.videoeditor.activity.tttt

import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.util.Log
import android.widget.ImageView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class Test {
    /**
     * Holds the format of the last track inspected, which after the search is the chosen video
     * track.
     */
    var format: MediaFormat? = null
    var mime: String = ""
    /**
     * Counts saved frames and also names the output files.
     */
    var frameCount = 0

    @Throws(IOException::class)
    fun extractFrames(
        videoFilePath: String,
        pathOut: String,
        imageView: ImageView
    ) {
        val extractor = MediaExtractor()
        extractor.setDataSource(videoFilePath)
        val nTracks = extractor.trackCount

        // Find the first video track in the stream.
        var trackIndex: Int
        trackIndex = 0
        while (trackIndex < nTracks) {
            format = extractor.getTrackFormat(trackIndex)
            // The !! throws if a track format has no MIME string.
            mime = format?.getString(MediaFormat.KEY_MIME)!!
            if (mime.startsWith("video/")) {
                break
            }
            trackIndex++
        }
        // No track has a video MIME type, so nothing is decoded.
        if (trackIndex == nTracks) {
            return
        }
        extractor.selectTrack(trackIndex)
        // The decoder is picked from the MIME type of the selected track, for example "video/avc".
        val decoder = MediaCodec.createDecoderByType(mime)
        // Flexible YUV, so that each output buffer can be read as an Image below.
        format?.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
        decoder.configure(format, null, null, 0)
        decoder.start()
        // Both arrays are indexed by the buffer indices that the dequeue calls return.
        var inputBuffers = decoder.inputBuffers
        var outputBuffers = decoder.outputBuffers
        val info = MediaCodec.BufferInfo()
        // isInput becomes true once end of stream has been queued, after which no more input
        // buffers are requested; isOutput ends the loop.
        var isInput = false
        var isOutput = false
        val startMs = System.currentTimeMillis()
        // Decoding stops once the decoder has emitted the end of the output stream.
        while (!isOutput) {
            // The timeout is in microseconds, so each call waits at most 10 ms and returns a
            // negative index when no buffer is free.
            val inputIndex = if (isInput) -1 else decoder.dequeueInputBuffer(10000L)
            if (inputIndex >= 0) {
                val buffer = inputBuffers[inputIndex]
                val sampleSize = extractor.readSampleData(buffer, 0)
                // readSampleData returns a negative size once the track has no more samples; an
                // empty buffer carrying the end-of-stream flag is then queued.
                if (sampleSize < 0) {
                    Log.d("DecodeActivity", "InputBuffer BUFFER_FLAG_END_OF_STREAM")
                    decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    isInput = true
                } else {
                    // The sample's presentation time, in microseconds, goes with the data; advance
                    // moves the extractor on to the next sample.
                    decoder.queueInputBuffer(inputIndex, 0, sampleSize, extractor.sampleTime, 0)
                    extractor.advance()
                }
            }
            val outputIndex = decoder.dequeueOutputBuffer(info, 10000L)
            when (outputIndex) {
                MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> {
                    Log.d("DecodeActivity", "INFO_OUTPUT_BUFFERS_CHANGED")
                    // Indices that arrive after this point refer to the new array, so the old one
                    // must not be used.
                    outputBuffers = decoder.outputBuffers
                }
                MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    // Subsequent data will conform to new format.
                    Log.d("DecodeActivity", "New format " + decoder.outputFormat)
                }
                // No output within 10 ms; the loop feeds more input and asks again.
                MediaCodec.INFO_TRY_AGAIN_LATER -> Log.d("DecodeActivity", "dequeueOutputBuffer timed out!")
                else -> {
                    run {
                        val buffer = outputBuffers[outputIndex]
                        Log.d("Huyyyyyy", "buffer == " + buffer.remaining())
                        // The flagged buffer is still converted and saved before the loop ends.
                        if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            isOutput = true
                        }
                        // The size comes from the decoder's current output format, for example
                        // 1280 by 720.
                        val bitmap = Bitmap.createBitmap(decoder.outputFormat.getInteger("width"), decoder.outputFormat.getInteger("height"), Bitmap.Config.ARGB_8888)
                        // The frame is read before its buffer goes back to the decoder: the Y, U and
                        // V planes (YUV_420_888, U and V at half size) become ARGB pixels (BT.601,
                        // video range: Y from 16 to 235).
                        val image = decoder.getOutputImage(outputIndex)
                        if (image != null) {
                            val (yPlane, uPlane, vPlane) = image.planes
                            val (yBuffer, uBuffer, vBuffer) = image.planes.map { it.buffer }
                            val pixels = IntArray(bitmap.width * bitmap.height)
                            for (row in 0 until bitmap.height) for (col in 0 until bitmap.width) {
                                // The mask makes the byte unsigned, so -21 becomes 235; Y 235
                                // gives 1.164 * 219 ≈ 255 and Y 16 gives 0.
                                val y = 1.164f * ((yBuffer.get(row * yPlane.rowStride + col * yPlane.pixelStride).toInt() and 0xff) - 16)
                                // Halving row and col maps each 2 by 2 block of pixels to one
                                // chroma sample, so pixel (5, 7) reads chroma at (2, 3).
                                val u = (uBuffer.get(row / 2 * uPlane.rowStride + col / 2 * uPlane.pixelStride).toInt() and 0xff) - 128
                                val v = (vBuffer.get(row / 2 * vPlane.rowStride + col / 2 * vPlane.pixelStride).toInt() and 0xff) - 128
                                // Each channel is clamped, so for example y 255 with v 127 gives
                                // 255 + 202.7 = 457, which is stored as 255.
                                pixels[row * bitmap.width + col] = Color.rgb(
                                    (y + 1.596f * v).toInt().coerceIn(0, 255),
                                    (y - 0.392f * u - 0.813f * v).toInt().coerceIn(0, 255),
                                    (y + 2.017f * u).toInt().coerceIn(0, 255)
                                )
                            }
                            bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                            // The image is closed before its buffer is handed back to the decoder.
                            image.close()
                        }
                        // Returns the buffer to the decoder so it can be filled again.
                        decoder.releaseOutputBuffer(outputIndex, true)


                        Log.d("Huyyyyyy", "bitmap == " + bitmap.byteCount)
                        // Files are numbered 0, 1, 2 and so on, in the order buffers leave the
                        // decoder, because frameCount is incremented only after the save.
                        saveBitmap(pathOut, bitmap, frameCount)
                        imageView.setImageBitmap(bitmap)
                        // Pre-increment, so the log shows the count after this frame.
                        Log.d("Huyyyyyy", "frameCount = " + ++frameCount)
                    }
                }
            }
        }
        // Runs only after the end-of-stream buffer has been drained.
        decoder.stop()
        decoder.release()
        extractor.release()
    }

    fun saveBitmap(filename: String, bitmap: Bitmap, count: Int) {
        // The name has no extension: with pathOut "/out", frame 3 is written to "/out/3".
        val file = File("$filename/$count")
        if (file.exists()) {
            file.mkdirs()
        }
        Log.d("Huyyyyyy", "file == " + file.path)
        try {
            // use closes the stream after writing, even if compress throws; quality 100 keeps the
            // most detail JPEG allows.
            FileOutputStream(file.path).use { out -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
