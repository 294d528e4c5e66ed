/*
 * Fetches the bubble, frame and effect lists as JSON from one remote base, each request on its own
 * thread, with the result posted to the main thread. Each getter fills in a default file location
 * when the list names none. The frame list is also written to private preferences, so
 * getFrameFromCache can return the last one fetched.
 */
package g3.videoeditor.database

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import g3.version2.effects.entities.EffectData
import java.net.URL
import taldatia.gifeditor.gifmaker.RemoteSettings

/** The video editor's remote lists (bubbles, frames, effects) read as JSON from the storage bucket; the frame list is cached. */
class APIFactory(private val context: Context) {
    private val baseUrl = RemoteSettings.url("videoeditor")
    val baseUrlApi = RemoteSettings.url("topapp")
    val linkTopApp = getFullUrl("API%2FAllApp%2Flist_more_app_v2.json")

    /** A file of the bucket as its storage API serves it. */
    fun getFullUrl(name: String) = "$name?alt=media"

    /**
     * Null until getFrame has succeeded once.
     */
    fun getFrameFromCache(): FrameModel? =
        context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getString(KEY_FRAME, null)?.let { Gson().fromJson(it, FrameModel::class.java) }

    fun getFrame(onSuccess: (FrameModel) -> Unit, onFail: () -> Unit) = read("frame.json", FrameModel::class.java, {
        // Saved before onSuccess on every success; a failed fetch leaves the last saved list in
        // place.
        context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putString(KEY_FRAME, Gson().toJson(it)).apply()
        onSuccess(it)
    }, onFail)

    /** The effect categories; their videos lie beside the list (effects/) unless it names a startLink. */
    fun getEffect(onSuccess: (EffectData) -> Unit, onFail: () -> Unit) = read("effect.json", EffectData::class.java, {
        // An empty startLink becomes baseUrl + "effects/".
        if (it.startLink.isEmpty()) it.startLink = baseUrl + "effects/"
        onSuccess(it)
    }, onFail)

    /** The text bubbles; they lie beside the list unless it names a start_link. */
    fun getBubble(onSuccess: (BubbleModel) -> Unit, onFail: () -> Unit) = read("bubble.json", BubbleModel::class.java, {
        if (it.start_link.isNullOrEmpty()) it.start_link = baseUrl
        onSuccess(it)
    }, onFail)

    private fun <T> read(name: String, type: Class<T>, onSuccess: (T) -> Unit, onFail: () -> Unit) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            // Any error in download or parsing becomes null, so onFail is called.
            val data = try {
                // "frame.json" is fetched from baseUrl + "frame.json?alt=media".
                Gson().fromJson(URL(baseUrl + getFullUrl(name)).readText(), type)
            } catch (e: Exception) {
                null
            }
            // Both callbacks always run on the main looper, so they may touch views.
            main.post { if (data != null) onSuccess(data) else onFail() }
        }.start()
    }

    companion object {
        private const val TAG = "APIFactory"
        private const val KEY_FRAME = "KEY_FRAME"

        /**
         * Bubble n's background is start_link + folderFrame + n + "/bg.png"; folderFrame is joined
         * straight to the number.
         */
        fun getLinkDownloadBgBubble(bubbleModel: BubbleModel, position: Int) = "${bubbleModel.start_link}${bubbleModel.folderFrame}$position/bg.png"

        fun getLinkDownloadMaskBubble(bubbleModel: BubbleModel, position: Int) = "${bubbleModel.start_link}${bubbleModel.folderFrame}$position/mask.png"

        /**
         * The folder gets a separator added: folder "a" and index 2 give start_link +
         * "a/2/cover.gif".
         */
        fun getLinkDownloadStickerCover(stickerModel: StickerModel, item: ItemStickerModel, index: Int) = "${stickerModel.start_link}${item.folder}/$index/cover.gif"

        /** Bubble fonts come from the font store. */
        fun getLinkDownloadLinkFont(bubbleModel: BubbleModel, nameFont: String) = RemoteSettings.url("font.zip") + "$nameFont.zip"
    }
}
