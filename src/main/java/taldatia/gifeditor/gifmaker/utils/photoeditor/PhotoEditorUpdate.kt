/*
 * Drives the tool strip of a photo editor. Four tab buttons each rebuild one shared list of
 * PhotoTabItem entries, refresh TabPhotoEditorAdapter, and restyle the tab views so one tab looks
 * selected and three unselected. A tap on a strip item comes back through the adapter's click
 * lambda into itemClick, which maps the item's string key to one PhotoEditorListener callback and,
 * for five keys, records that key in stateItem. createView must run before any tab method, because
 * the list builders dereference adapter with !!, and listenerPhoto must run before setTab or
 * setTabEdit, because those dereference the stored views with !!. The class also starts a
 * single-image picker activity and decodes a bitmap from a path through Glide.
 */
package taldatia.gifeditor.gifmaker.utils.photoeditor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.piclistphotofromgallery.activity.PickImageExtendsActivity

import taldatia.gifeditor.gifmaker.R
import taldatia.gifeditor.gifmaker.enums.TypePhotoEditor
import taldatia.gifeditor.gifmaker.utils.adapter.TabPhotoEditorAdapter
import taldatia.gifeditor.gifmaker.utils.entities.PhotoTabItem

import mylibsutil.util.T

class PhotoEditorUpdate(private val context: Context) {
    private var btnEditor: View? = null
    private var btnAdd: View? = null
    private var btnFilter: View? = null
    private var btnCreate: View? = null
    private var txtEditorPhoto: TextView? = null
    private var txtAddPhoto: TextView? = null
    /**
     * Last key recorded by itemClick, set only for PHOTO_REMOVE_BG, PHOTO_MEIDA, PHOTO_BACKGROUND,
     * TEXT and STICKER; it starts empty and this class never clears it.
     */
    private var stateItem: String = ""
    private var txtFilterPhoto: TextView? = null
    private var txtCreatePhoto: TextView? = null
    private var txtImgPhoto: ImageView? = null
    private var imgEditorPhoto: ImageView? = null
    private var imgAddPhoto: ImageView? = null
    private var imgFilterPhoto: ImageView? = null
    private var llEditorBgPhoto: View? = null
    private var llAddBgPhoto: View? = null
    private var llFilterBgPhoto: View? = null
    private var llCreativeBgPhoto: View? = null
    /**
     * Current tab; notifyItem acts only while this is TAB_ADD. It starts as TAB_EDIT even though
     * no list has been built until a tab method runs.
     */
    private var tabSelect: TabPhoto = TabPhoto.TAB_EDIT
    private var adapter: TabPhotoEditorAdapter? = null
    /**
     * The same list object is handed to the adapter in initAdapter and is then cleared and
     * refilled in place by the tab builders, never replaced.
     */
    private val listItemPhoto = arrayListOf<PhotoTabItem>()
    private var photoEditorListener: PhotoEditorListener? = null
    /**
     * Decides which optional items the Edit tab gets; stays PHOTO_EDITOR until createView
     * overwrites it.
     */
    private var typePhotoNeedEdit = TypePhotoEditor.PHOTO_EDITOR
    /**
     * Position reported by the adapter for the last tapped item; -1 until the first tap.
     */
    private var positionItem = -1


    /**
     * Order matters: initAdapter must come before checkType, because checkType reaches the adapter
     * through a safe call and would silently do nothing if the adapter did not exist yet. The
     * strip is still empty after this call; a tab method has to fill it.
     */
    fun createView(rcTabItem: RecyclerView, viewAds: View, typePhotoNeedEdit: TypePhotoEditor) {
        this.typePhotoNeedEdit = typePhotoNeedEdit
        initAdapter(rcTabItem)
        checkType(typePhotoNeedEdit)
        listener(viewAds)
    }

    /**
     * Only ever passes true to the adapter; a null bitmap does nothing, so this never turns the
     * flag back off.
     */
    fun checkBitmapFrame(bitmap: Bitmap?) {
        if (null != bitmap) {
            adapter?.checkBitmapFrame(true)
        }
    }

    /**
     * Only PHOTO_FRAME yields true; PHOTO_EDITOR, PHOTO_COLLAGE and any other type yield false.
     */
    private fun checkType(typePhotoNeedEdit: TypePhotoEditor) {
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
            adapter?.checkTypePhoto(true)
        } else {
            adapter?.checkTypePhoto(false)
        }
    }

    /**
     * Taps on the ad view are forwarded to the listener; if setOnPhotoLister has not been called
     * yet, the safe call drops them.
     */
    private fun listener(viewAds: View) {
        viewAds.setOnClickListener {
            photoEditorListener?.adsClick()
        }
    }

    /**
     * Programmatic equivalent of tapping a tab button. Each branch rebuilds the list first, then
     * records the tab and restyles all four tabs. Every view is dereferenced with !!, so calling
     * this before listenerPhoto throws NullPointerException. For example, TAB_FILTER leaves
     * FILTER, EFFECT, OVERLAY and BLUR in the strip with only the filter tab styled as selected.
     */
    fun setTab(tab: TabPhoto) {
        when (tab) {
            TabPhoto.TAB_EDIT -> {
                addTabEdit()
                tabSelect = TabPhoto.TAB_EDIT
                ViewUtils.selectTab(llEditorBgPhoto!!, context, txtEditorPhoto!!, imgEditorPhoto!!)
                ViewUtils.unSelectTab(llAddBgPhoto!!, context, txtAddPhoto!!, imgAddPhoto!!)
                ViewUtils.unSelectTab(llFilterBgPhoto!!, context, txtFilterPhoto!!, imgFilterPhoto!!)
                // The creative tab's icon slot is txtImgPhoto, the same pairing used in every
                // branch and in listenerPhoto.
                ViewUtils.unSelectTab(llCreativeBgPhoto!!, context, txtCreatePhoto!!, txtImgPhoto!!)
            }
            TabPhoto.TAB_ADD -> {
                addTabAdd()
                tabSelect = TabPhoto.TAB_ADD
                ViewUtils.unSelectTab(llEditorBgPhoto!!, context, txtEditorPhoto!!, imgEditorPhoto!!)
                ViewUtils.selectTab(llAddBgPhoto!!, context, txtAddPhoto!!, imgAddPhoto!!)
                ViewUtils.unSelectTab(llFilterBgPhoto!!, context, txtFilterPhoto!!, imgFilterPhoto!!)
                ViewUtils.unSelectTab(llCreativeBgPhoto!!, context, txtCreatePhoto!!, txtImgPhoto!!)
            }
            TabPhoto.TAB_FILTER -> {
                addTabFilter()
                tabSelect = TabPhoto.TAB_FILTER
                ViewUtils.unSelectTab(llEditorBgPhoto!!, context, txtEditorPhoto!!, imgEditorPhoto!!)
                ViewUtils.unSelectTab(llAddBgPhoto!!, context, txtAddPhoto!!, imgAddPhoto!!)
                ViewUtils.selectTab(llFilterBgPhoto!!, context, txtFilterPhoto!!, imgFilterPhoto!!)
                ViewUtils.unSelectTab(llCreativeBgPhoto!!, context, txtCreatePhoto!!, txtImgPhoto!!)
            }
            TabPhoto.TAB_CREATE -> {
                addTabCreative()
                tabSelect = TabPhoto.TAB_CREATE
                ViewUtils.unSelectTab(llEditorBgPhoto!!, context, txtEditorPhoto!!, imgEditorPhoto!!)
                ViewUtils.unSelectTab(llAddBgPhoto!!, context, txtAddPhoto!!, imgAddPhoto!!)
                ViewUtils.unSelectTab(llFilterBgPhoto!!, context, txtFilterPhoto!!, imgFilterPhoto!!)
                ViewUtils.selectTab(llCreativeBgPhoto!!, context, txtCreatePhoto!!, txtImgPhoto!!)
            }

        }
    }

    /**
     * Same steps as the TAB_EDIT branch of setTab, with the same requirement that listenerPhoto
     * has already run.
     */
    fun setTabEdit() {
        addTabEdit()
        tabSelect = TabPhoto.TAB_EDIT
        ViewUtils.selectTab(llEditorBgPhoto!!, context, txtEditorPhoto!!, imgEditorPhoto!!)
        ViewUtils.unSelectTab(llAddBgPhoto!!, context, txtAddPhoto!!, imgAddPhoto!!)
        ViewUtils.unSelectTab(llFilterBgPhoto!!, context, txtFilterPhoto!!, imgFilterPhoto!!)
        ViewUtils.unSelectTab(llCreativeBgPhoto!!, context, txtCreatePhoto!!, txtImgPhoto!!)
    }

    /**
     * Asks the adapter to reset its selected position; adapter!! throws if createView has not run.
     */
    fun updateColorItem() {
        adapter!!.setDefaultPosition()
    }

    /**
     * Receives the four tab buttons together with each tab's label, icon and background view.
     */
    fun listenerPhoto(
        btnEditor: View,
        btnAdd: View,
        btnFilter: View,
        btnCreate: View,
        txtEditorPhoto: TextView,
        txtAddPhoto: TextView,
        txtFilterPhoto: TextView,
        txtCreatePhoto: TextView,
        imgEditorPhoto: ImageView,
        imgAddPhoto: ImageView,
        imgFilterPhoto: ImageView,
        txtImgPhoto: ImageView,
        llEditorBgPhoto: View,
        llAddBgPhoto: View,
        llFilterBgPhoto: View,
        llCreativeBgPhoto: View
    ) {
        // The fields are kept only so setTab and setTabEdit can restyle the tabs later; the click
        // handlers below use the parameters directly.
        this.btnEditor = btnEditor
        this.btnAdd = btnAdd
        this.btnFilter = btnFilter
        this.btnCreate = btnCreate
        this.txtEditorPhoto = txtEditorPhoto
        this.txtAddPhoto = txtAddPhoto
        this.txtFilterPhoto = txtFilterPhoto
        this.txtCreatePhoto = txtCreatePhoto
        this.imgEditorPhoto = imgEditorPhoto
        this.imgAddPhoto = imgAddPhoto
        this.imgFilterPhoto = imgFilterPhoto
        this.txtImgPhoto = txtImgPhoto
        this.llEditorBgPhoto = llEditorBgPhoto
        this.llAddBgPhoto = llAddBgPhoto
        this.llFilterBgPhoto = llFilterBgPhoto
        this.llCreativeBgPhoto = llCreativeBgPhoto
        // These lambdas capture the parameters, not the fields. A second call to listenerPhoto
        // sets fresh handlers on the new buttons, while any earlier buttons keep their old
        // handlers and views.
        btnEditor.setOnClickListener {
            addTabEdit()
            tabSelect = TabPhoto.TAB_EDIT
            ViewUtils.selectTab(llEditorBgPhoto, context, txtEditorPhoto, imgEditorPhoto)
            ViewUtils.unSelectTab(llAddBgPhoto, context, txtAddPhoto, imgAddPhoto)
            ViewUtils.unSelectTab(llFilterBgPhoto, context, txtFilterPhoto, imgFilterPhoto)
            ViewUtils.unSelectTab(llCreativeBgPhoto, context, txtCreatePhoto, txtImgPhoto)
        }
        btnAdd.setOnClickListener {
            addTabAdd()
            tabSelect = TabPhoto.TAB_ADD
            ViewUtils.unSelectTab(llEditorBgPhoto, context, txtEditorPhoto, imgEditorPhoto)
            ViewUtils.selectTab(llAddBgPhoto, context, txtAddPhoto, imgAddPhoto)
            ViewUtils.unSelectTab(llFilterBgPhoto, context, txtFilterPhoto, imgFilterPhoto)
            ViewUtils.unSelectTab(llCreativeBgPhoto, context, txtCreatePhoto, txtImgPhoto)
        }
        btnFilter.setOnClickListener {
            addTabFilter()
            tabSelect = TabPhoto.TAB_FILTER
            ViewUtils.unSelectTab(llEditorBgPhoto, context, txtEditorPhoto, imgEditorPhoto)
            ViewUtils.unSelectTab(llAddBgPhoto, context, txtAddPhoto, imgAddPhoto)
            ViewUtils.selectTab(llFilterBgPhoto, context, txtFilterPhoto, imgFilterPhoto)
            ViewUtils.unSelectTab(llCreativeBgPhoto, context, txtCreatePhoto, txtImgPhoto)
        }
        btnCreate.setOnClickListener {
            addTabCreative()
            tabSelect = TabPhoto.TAB_CREATE
            ViewUtils.unSelectTab(llEditorBgPhoto, context, txtEditorPhoto, imgEditorPhoto)
            ViewUtils.unSelectTab(llAddBgPhoto, context, txtAddPhoto, imgAddPhoto)
            ViewUtils.unSelectTab(llFilterBgPhoto, context, txtFilterPhoto, imgFilterPhoto)
            ViewUtils.selectTab(llCreativeBgPhoto, context, txtCreatePhoto, txtImgPhoto)
        }
    }

    /**
     * Builds the Edit tab. Its content depends on typePhotoNeedEdit: PHOTO_EDITOR gives 8 items
     * (six shared, ROTATE, CHANGER_PHOTO), PHOTO_FRAME gives 10 (PHOTO_FRAME first, six shared,
     * left and right rotate, CHANGER_PHOTO), PHOTO_COLLAGE gives 11 (PHOTO_COLLAGE and
     * PHOTO_BACKGROUND first, then the same tail as frame). Any other type gets only the six
     * shared items plus CHANGER_PHOTO.
     */
    private fun addTabEdit() {
        // Clearing first keeps repeated taps on the same tab from appending duplicate items.
        listItemPhoto.clear()
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
            listItemPhoto.add(
                PhotoTabItem(
                    R.drawable.ic_frame_editor,
                    context.resources.getString(R.string.text_tool_frame),
                    "PHOTO_FRAME"
                )
            )
        }

        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
            listItemPhoto.add(
                PhotoTabItem(
                    R.drawable.ic_collage_editor,
                    context.resources.getString(R.string.txt_collage_menu), "PHOTO_COLLAGE"
                )
            )
            listItemPhoto.add(
                PhotoTabItem(
                    R.drawable.ic_bg_image_edit,
                    context.resources.getString(R.string.background),
                    "PHOTO_BACKGROUND"
                )
            )
        }

        // From here to ZOOM_OUT the six items are added for every type.
        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.icon_border_collage,
                context.resources.getString(R.string.text_tool_border),
                "BORDER"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.icon_crop,
                context.resources.getString(R.string.text_tool_crop),
                "CROP_IMAGE"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.ic_flip_h_editor,
                context.resources.getString(R.string.text_tool_flip_h),
                "FLIP_H"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.ic_flip_v,
                context.resources.getString(R.string.text_tool_flip_v),
                "FLIP_V"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.ic_zoom_in,
                context.resources.getString(R.string.text_tool_zoom_in),
                "ZOOM_IN"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.ic_zoom_out,
                context.resources.getString(R.string.text_tool_zoom_out),
                "ZOOM_OUT"
            )
        )
        // The single ROTATE entry appears only in the plain editor; frame and collage get the two
        // directional rotates below.
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            listItemPhoto.add(
                PhotoTabItem(
                    R.drawable.ic_rotate_edit,
                    context.resources.getString(R.string.text_tool_rotate),
                    "ROTATE"
                )
            )
        }

        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME || typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
            listItemPhoto.add(
                PhotoTabItem(
                    R.drawable.ic_rotate_left_photo,
                    context.resources.getString(R.string.text_tool_rotate_left),
                    "PHOTO_ROTATE_LEFT"
                )
            )
            listItemPhoto.add(
                PhotoTabItem(
                    R.drawable.ic_rotate_right_photo,
                    context.resources.getString(R.string.text_tool_rotate_right),
                    "PHOTO_ROTATE_RIGHT"
                )
            )
        }
        // CHANGER_PHOTO is always the last Edit item, whatever the type.
        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.ic_change_photo_editor,
                context.resources.getString(R.string.text_tool_change_photo),
                "CHANGER_PHOTO"
            )
        )

        // The selection is reset before the refresh, so no highlight carries over to an item at
        // the same index in the new list; the !! throws if createView has not run.
        adapter!!.setDefaultPositionItem()
        // A full refresh is used because both the contents and the length of the list change
        // between tabs.
        adapter?.notifyDataSetChanged()


    }

    /**
     * Builds the six-item Add tab. The key strings must match the literals in itemClick exactly,
     * including "PHOTO_MEIDA", or the tap reaches no callback.
     */
    private fun addTabAdd() {
        listItemPhoto.clear()
        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.icon_sticker_continue,
                context.resources.getString(R.string.stickerSky),
                "STICKER"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.icon_text,
                context.resources.getString(R.string.title_text),
                "TEXT"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.ic_remove_bg_edit,
                context.resources.getString(R.string.text_tool_remove_bg),
                "PHOTO_REMOVE_BG"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.ic_media_photo,
                context.resources.getString(R.string.text_tool_media),
                "PHOTO_MEIDA"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.icon_spiral_continue,
                context.resources.getString(R.string.text_tool_spiral),
                "SPIRAL"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.icon_brush_continue,
                context.resources.getString(R.string.brush),
                "BRUSH"
            )
        )
        // Same reset-then-refresh sequence as every other tab builder.
        adapter!!.setDefaultPositionItem()
        adapter?.notifyDataSetChanged()

    }

    /**
     * Builds the four-item Filter tab.
     */
    private fun addTabFilter() {
        listItemPhoto.clear()
        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.icon_filter,
                context.resources.getString(R.string.filter),
                "FILTER"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.icon_effect,
                context.resources.getString(R.string.text_tool_effect),
                "EFFECT"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.ic_overlay_photo,
                context.resources.getString(R.string.text_tool_title_overlay),
                "OVERLAY"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.icon_blur,
                context.resources.getString(R.string.text_tool_blur),
                "BLUR"
            )
        )

        adapter!!.setDefaultPositionItem()
        adapter?.notifyDataSetChanged()

    }

    /**
     * Builds the seven-item Creative tab, ordered from PIP to DRIP.
     */
    private fun addTabCreative() {
        listItemPhoto.clear()

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.ic_pip_editor,
                context.resources.getString(R.string.pip_app_name),
                "PIP"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.ic_sky_editor,
                context.resources.getString(R.string.text_tool_sky),
                "SKY"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.ic_mirror_editor,
                context.resources.getString(R.string.text_tool_mirror),
                "MIRROR"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.ic_portrait_editor,
                context.resources.getString(R.string.portrait),
                "PORTRAIT"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.icon_changebackground_continue,
                context.resources.getString(R.string.changer_nbackground_edit),
                "CHANGER_BG"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.ic_bg_emoji_photo,
                context.resources.getString(R.string.txt_features_emoji_background_v2),
                "PHOTO_EMOJI_BACKGROUND"
            )
        )

        listItemPhoto.add(
            PhotoTabItem(
                R.drawable.ic_drip_editor,
                context.resources.getString(R.string.main_drip),
                "DRIP"
            )
        )

        adapter!!.setDefaultPositionItem()
        adapter?.notifyDataSetChanged()

    }

    /**
     * Delegates to the adapter; with a safe call it does nothing if createView has not run.
     */
    fun setItemDefaultCollage() {
        adapter?.setOnClickCollage()
    }

    /**
     * The first lambda receives taps: it stores the position and then dispatches by key. The
     * second lambda only shows the no-bitmap message; the adapter decides when to call it.
     */
    private fun initAdapter(view: RecyclerView) {
        adapter = TabPhotoEditorAdapter(listItemPhoto, { item, position ->
            run {
                positionItem = position
                itemClick(item)
            }
        }, {
            run {
                T.show(R.string.message_no_bitmap)
            }
        })
        // A horizontal LinearLayoutManager makes the tools scroll as one row.
        view.layoutManager =
            LinearLayoutManager(context).also {
                it.orientation = LinearLayoutManager.HORIZONTAL
            }
        view.adapter = adapter
        // The list is still empty at this point, so this refresh shows an empty strip until a tab
        // builder runs.
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Highlights the item whose key equals stateItem, but only while the Add tab is showing. For
     * example, "TEXT" sits at index 1 there, so selectItemColor(1) is called. If another tab is
     * active, or no key matches, nothing changes.
     */
    fun notifyItem(stateItem: String) {
        if (tabSelect == TabPhoto.TAB_ADD) {
            // Keys are unique within the Add list, so the loop calls selectItemColor at most once.
            for (i in 0 until listItemPhoto.size) {
                if (stateItem == listItemPhoto[i].keyItem) {
                    adapter!!.selectItemColor(i)
                }
            }
        }
    }

    /**
     * Returns "" until one of the five recording keys has been tapped.
     */
    fun getStateItem(): String {
        return stateItem
    }

    /**
     * Maps a key to exactly one listener call; a key with no branch is ignored. Only five branches
     * also update stateItem, which is what notifyItem later uses to restore the highlight.
     */
    private fun itemClick(item: PhotoTabItem) {
        when (item.keyItem) {
            "CHANGER_BG" -> {
                photoEditorListener?.changerBgClick()
            }
            "CHANGER_PHOTO" -> {
                photoEditorListener?.changerPhotoClick()
            }
            "PHOTO_REMOVE_BG" -> {
                stateItem = "PHOTO_REMOVE_BG"
                photoEditorListener?.removeBGAddClick()
            }
            "PHOTO_MEIDA" -> {
                stateItem = "PHOTO_MEIDA"
                photoEditorListener?.mediaClick()
            }
            "PORTRAIT" -> {
                photoEditorListener?.portraitClick()
            }
            "SKY" -> {
                photoEditorListener?.skyClick()
            }
            "MIRROR" -> {
                photoEditorListener?.mirrorClick()
            }
            "BORDER" -> {
                Log.d("itemClick", "itemClick")
                photoEditorListener?.borderClick()
            }
            "FILTER" -> {
                photoEditorListener?.filterClick()
            }
            "OVERLAY" -> {
                photoEditorListener?.overlayClick()
            }
            "EFFECT" -> {
                photoEditorListener?.effectClick()
            }
            "PIP" -> {
                photoEditorListener?.pipClick()
            }
            "PHOTO_FRAME" -> {
                photoEditorListener?.frameClick()
            }
            "PHOTO_COLLAGE" -> {
                photoEditorListener?.collageClick()
            }
            "PHOTO_BACKGROUND" -> {
                stateItem = "PHOTO_BACKGROUND"
                photoEditorListener?.backgroundClick()
            }
            "TEXT" -> {
                stateItem = "TEXT"
                photoEditorListener?.textClick()
            }
            "STICKER" -> {
                stateItem = "STICKER"
                photoEditorListener?.stickerClick()
            }
            "SPIRAL" -> {
                photoEditorListener?.spiralClick()
            }
            "FLIP_H" -> {
                photoEditorListener?.flipHClick()
            }

            "FLIP_V" -> {
                photoEditorListener?.flipVClick()
            }
            "BRUSH" -> {
                photoEditorListener?.brushClick()
            }

            "BLUR" -> {
                photoEditorListener?.blurClick()
            }

            "DRIP" -> {
                photoEditorListener?.dripClick()
            }
            "PHOTO_EMOJI_BACKGROUND" -> {
                photoEditorListener?.emojiBackgroundClick()
            }
            "AUTO_MIX" -> {
                photoEditorListener?.autoMixClick()
            }
            "ROTATE" -> {
                photoEditorListener?.rotateClick()
            }
            "PHOTO_ROTATE_RIGHT" -> {
                photoEditorListener?.rotateRightClick()
            }
            "PHOTO_ROTATE_LEFT" -> {
                photoEditorListener?.rotateLeftClick()
            }
            "ZOOM_IN" -> {
                photoEditorListener?.zoomInClick()
            }
            "ZOOM_OUT" -> {
                photoEditorListener?.zoomOutClick()
            }
            "CROP_IMAGE" -> {
                photoEditorListener?.cropImageClick()
            }
        }
    }

    /**
     * Both limits are MAX_SIZE_SELECT_PHOTO, 1, so the picker asks for exactly one image. The
     * result comes back to the activity's onActivityResult under REQUEST_CODE_PICK_IMAGE.
     */
    fun pickImage(activity: Activity) {
        val intent = Intent(activity, PickImageExtendsActivity::class.java)
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", MAX_SIZE_SELECT_PHOTO)
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", MAX_SIZE_SELECT_PHOTO)
        intent.putExtra(
            "KEY_ACTION",
            1
        )
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE)
    }

    /**
     * Sends the same extras as pickImage; only the request code, REQUEST_CODE_PICK_IMAGE_BG,
     * differs, so the activity can tell the two results apart.
     */
    fun pickImages(activity: Activity) {
        val intent = Intent(activity, PickImageExtendsActivity::class.java)
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", MAX_SIZE_SELECT_PHOTO)
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", MAX_SIZE_SELECT_PHOTO)
        intent.putExtra(
            "KEY_ACTION",
            1
        )
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE_BG)
    }

    /**
     * Disk and memory caching are both turned off, so every call decodes the file at the path
     * again. The load is tied to the activity's lifecycle through Glide.with(activity), and
     * onSuccess runs only when a bitmap arrives; a failed load calls nothing.
     */
    fun sequentialFileImage(path: String, activity: Activity, onSuccess: (Bitmap) -> Unit) {
        Glide.with(activity)
            .asBitmap()
            .load(path)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {}

                // Failure is swallowed here, so the caller receives no signal at all when the path
                // cannot be loaded.
                override fun onLoadFailed(errorDrawable: Drawable?) {}

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The bitmap is passed straight to the caller; this target keeps no reference
                    // to it.
                    onSuccess.invoke(resource)
                }
            })
    }

    /**
     * Replaces any previous listener. Until this is called, every item tap and ad tap is dropped
     * by the safe calls.
     */
    fun setOnPhotoLister(callback: PhotoEditorListener) {
        photoEditorListener = callback
    }

    /**
     * Identifies the four tabs; setTab switches on it and notifyItem compares against it.
     */
    enum class TabPhoto {
        TAB_CREATE, TAB_EDIT, TAB_ADD, TAB_FILTER
    }

    /**
     * One callback per item key dispatched by itemClick, plus adsClick, which comes from the ad
     * view rather than the strip.
     */
    interface PhotoEditorListener {
        fun zoomInClick()
        fun zoomOutClick()
        fun cropImageClick()
        fun removeBGAddClick()
        fun mediaClick()
        fun portraitClick()
        fun backgroundClick()
        fun skyClick()
        fun mirrorClick()
        fun borderClick()
        fun filterClick()
        fun overlayClick()
        fun effectClick()
        fun pipClick()
        fun frameClick()
        fun collageClick()
        fun stickerClick()
        fun textClick()
        fun spiralClick()
        fun flipHClick()
        fun flipVClick()
        fun brushClick()
        fun blurClick()
        fun dripClick()
        fun emojiBackgroundClick()
        fun adsClick()
        fun autoMixClick()
        fun rotateClick()
        fun rotateLeftClick()
        fun rotateRightClick()
        fun changerBgClick()
        fun changerPhotoClick()
    }

    companion object {
        /**
         * Used as both the minimum and the maximum picker count.
         */
        const val MAX_SIZE_SELECT_PHOTO = 1
        /**
         * The two request codes must stay distinct, because they are the only thing that separates
         * the two picker results in onActivityResult.
         */
        const val REQUEST_CODE_PICK_IMAGE = 1001
        const val REQUEST_CODE_PICK_IMAGE_BG = 1097
    }
}
