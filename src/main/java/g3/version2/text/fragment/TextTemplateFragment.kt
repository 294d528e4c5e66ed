/*
 * Shows a five-column grid of text templates for one entry of a TextStyle and applies the tapped
 * template to the editor's current text sticker. init must supply the activity, style and entry
 * position before the view is created, or no grid is built. A tap builds a JSON path,
 * FontDataFactory reads it, and its success callback switches to the main thread to record the
 * link and apply the template. applyTextTemplate optionally loads a texture bitmap on the IO
 * dispatcher, then hands the template to the sticker controller and redraws the timeline photos.
 */
package g3.version2.text.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.DiskCacheStrategy

import g3.version2.text.adapter.TextTemplateAdapter
import g3.version2.text.entities.TextStyle
import g3.version2.text.entities.TextTemplate
import g3.version2.text.font.FontDataFactory
import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.customView.CustomViewMain
import g3.videoeditor.util.AppUtil

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.ExecutionException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every entry point returns early unless all three init values are set.
 */
class TextTemplateFragment : Fragment() {

    internal var mainEditorActivity: MainEditorActivity? = null
    private var textStyle: TextStyle? = null
    /**
     * Index into textStyle.listData choosing which template group this page shows.
     */
    private var position: Int? = null
    private var textTemplateAdapter: TextTemplateAdapter? = null
    /**
     * Holds the subscriptions FontDataFactory opens while reading template JSON.
     */
    private val compositeDisposable = CompositeDisposable()

    fun init(
        mainEditorActivity: MainEditorActivity?,
        textStyle: TextStyle?,
        position: Int?
    ) {
        this.mainEditorActivity = mainEditorActivity
        this.textStyle = textStyle
        this.position = position
    }

    private fun isParamNull(): Boolean {
        return mainEditorActivity == null || textStyle == null || position == null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.fragment_template_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isParamNull()) {
            return
        }
        initAdapter()
    }

    private fun initAdapter() {
        if (isParamNull()) {
            return
        }
        // Square cells sized from screen width, e.g. a 1080 px wide screen gives 1080 × 0.15277778
        // ≈ 165 px per side.
        val itemWidth = (AppUtil.getWidthScreen(mainEditorActivity!!) * 0.15277778f).toInt()
        val itemHeight = itemWidth
        textTemplateAdapter = TextTemplateAdapter(
            mainEditorActivity!!,
            textStyle!!,
            textStyle!!.listData!![position!!],
            itemWidth,
            itemHeight
        ) { linkJson, linkTexture, index ->
            val nameFolder = textStyle!!.listData!![position!!].nameFolder
            val nameJson = textStyle!!.listData!![position!!]
            val link = nameFolder.plus("/").plus(index + 1).plus("/")
                .plus(nameJson.nameJson).plus(".json")
            FontDataFactory().readTextTemplate(
                compositeDisposable,
                textStyle!!.startUrl.toString(),
                link,
                { textTemplate: TextTemplate ->
                    CoroutineScope(Dispatchers.Main).launch {
                        setLinkAndApplyTemplate(linkJson, textTemplate, linkTexture)
                    }
                },
                { }
            )
        }
        view?.findViewById<RecyclerView>(R.id.rcViewTemplateText)?.apply {
            layoutManager = GridLayoutManager(this@TextTemplateFragment.context, 5)
            adapter = textTemplateAdapter
        }
        // Marks the selected template by the current sticker's stored link. With no sticker
        // selected the nullable chain turns into the text "null", which matches no template.
        textTemplateAdapter?.linkSelect =
            mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain).controllerTextSticker.itemSticker?.linkJsonTemplate.toString()
        textTemplateAdapter?.notifyDataSetChanged()
    }

    /**
     * Recomputes the highlighted template from the current sticker, for callers whose selection
     * has changed since the grid was built.
     */
    fun setAdapter() {
        if (isParamNull()) {
            return
        }
        textTemplateAdapter?.linkSelect =
            mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain).controllerTextSticker.itemSticker?.linkJsonTemplate.toString()
        textTemplateAdapter?.notifyDataSetChanged()
    }

    suspend fun applyTextTemplate(textTemplate: TextTemplate, linkTexture: String) {
        if (isParamNull()) {
            return
        }
        mainEditorActivity ?: return
        textTemplate.linkTexture = linkTexture
        var bitmap: Bitmap? = null
        // A texture is fetched only when the template asks for one and a link is given. Otherwise
        // the bitmap stays null.
        if (textTemplate.isTexture == true && linkTexture.isNotEmpty()) {
            try {
                // Glide's submit().get() blocks, so it runs on the IO dispatcher rather than the
                // main thread.
                bitmap = withContext(Dispatchers.IO) {
                    Glide.with(mainEditorActivity!!).asBitmap()
                        .load(linkTexture)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .submit().get()
                }
            } catch (e: HttpException) {
                Log.e(tag, "applyTextTemplate fail linkTexture = $linkTexture")
            } catch (e: ExecutionException) {
                Log.e(tag, "applyTextTemplate fail linkTexture = $linkTexture")
            }

        }
        mainEditorActivity?.findViewById<CustomViewMain>(R.id.customViewMain)?.controllerTextSticker?.setTextTemplateJson(
            textTemplate,
            bitmap
        )
        // Redraws the photo timeline so the changed sticker shows at once.
        mainEditorActivity?.customTimelineVideo?.managerPhotos?.controllerPhotos?.refreshDraw()
    }
}
