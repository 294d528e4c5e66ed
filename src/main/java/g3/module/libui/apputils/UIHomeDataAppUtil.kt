/*
 * Supplies the home screen's static content and a few list helpers built on it. getFeature and
 * getFeatureAllFalse each build a fresh list of feature entries, one UIHomeFeatureModel per
 * feature key from UIHomeConstantUtil, in a fixed order. randomFeatureList draws a requested
 * number of distinct entries from such a list by calling randomFeature repeatedly, and
 * getListFeature copies a contiguous slice. getListBannerIntroduce builds the three banner
 * entries. The class keeps no state between calls, so any instance works and the methods can be
 * called in any order.
 */
package g3.module.libui.apputils

import android.util.Log
import com.google.gson.Gson
import g3.module.libui.R
import g3.module.libui.entities.UIHomeBannerIntroduceModel
import g3.module.libui.entities.UIHomeFeatureModel
import kotlin.random.Random

/**
 * Stateless helper: every method builds new lists from its arguments or from resource constants
 * and keeps nothing between calls.
 */
class UIHomeDataAppUtil {
    /**
     * Builds the full catalogue of 25 features in a fixed order: six GIF conversion entries first,
     * then sky editor, auto filter and the seventeen editing tools. Each entry has a key, a title
     * string, a colour and four drawables. Only the sky editor entry sets isPro = true. Because
     * the order is fixed, an index into this list, as getListFeature uses, always maps to the same
     * feature.
     */
    fun getFeature(): ArrayList<UIHomeFeatureModel> {
        val listFeature = ArrayList<UIHomeFeatureModel>()
        // In each of the first six entries, the fourth and fifth arguments are two different
        // drawables (the icon and its variant ending in 2). In the first seven entries, the last
        // two drawables are sky1 and sky2.
        listFeature.add(
            UIHomeFeatureModel(
                UIHomeConstantUtil.VALUE_PIC_TO_GIF,
                R.string.g3_gif_module_home_string_1_pic_gif,
                R.color.color_pic_gif_1,
                R.drawable.g3_gif_module_home_ic_pic_gif,
                R.drawable.g3_gif_module_home_ic_pic_gif2,
                R.drawable.g3_gif_module_home_sky1,
                R.drawable.g3_gif_module_home_sky2,
                isPro = false
            )
        )
        listFeature.add(
            UIHomeFeatureModel(
                UIHomeConstantUtil.VALUE_VID_TO_GIF,
                R.string.g3_gif_module_home_string_2_vid_gif,
                R.color.color_video_gif_2,
                R.drawable.g3_gif_module_home_ic_vid_gif,
                R.drawable.g3_gif_module_home_ic_vid_gif2,
                R.drawable.g3_gif_module_home_sky1,
                R.drawable.g3_gif_module_home_sky2,
                isPro = false
            )
        )
        listFeature.add(
            UIHomeFeatureModel(
                UIHomeConstantUtil.VALUE_GIF_TO_VID,
                R.string.g3_gif_module_home_string_3_gif_vid,
                R.color.color_gif_video_3,
                R.drawable.g3_gif_module_home_ic_gif_vid,
                R.drawable.g3_gif_module_home_ic_gif_vid2,
                R.drawable.g3_gif_module_home_sky1,
                R.drawable.g3_gif_module_home_sky2,
                isPro = false
            )
        )
        listFeature.add(
            UIHomeFeatureModel(
                UIHomeConstantUtil.VALUE_GIF_TO_PIC,
                R.string.g3_gif_module_home_string_4_gif_pic,
                R.color.color_gif_pic_4,
                R.drawable.g3_gif_module_home_ic_gif_pic,
                R.drawable.g3_gif_module_home_ic_gif_pic2,
                R.drawable.g3_gif_module_home_sky1,
                R.drawable.g3_gif_module_home_sky2,
                isPro = false
            )
        )
        listFeature.add(
            UIHomeFeatureModel(
                UIHomeConstantUtil.VALUE_CAM_TO_GIF,
                R.string.g3_gif_module_home_string_5_cam_gif,
                R.color.color_cam_gif_5,
                R.drawable.g3_gif_module_home_ic_cam_gif,
                R.drawable.g3_gif_module_home_ic_cam_gif2,
                R.drawable.g3_gif_module_home_sky1,
                R.drawable.g3_gif_module_home_sky2,
                isPro = false
            )
        )
        listFeature.add(
            UIHomeFeatureModel(
                UIHomeConstantUtil.VALUE_EDIT_GIF,
                R.string.g3_gif_module_home_string_6_edit_gif,
                R.color.color_edit_gif_6,
                R.drawable.g3_gif_module_home_ic_edit_gif,
                R.drawable.g3_gif_module_home_ic_edit_gif2,
                R.drawable.g3_gif_module_home_sky1,
                R.drawable.g3_gif_module_home_sky2,
                isPro = false
            )
        )
        // This is the only entry in this list built with isPro = true. From here on, the same
        // drawable is passed in both icon slots.
        listFeature.add(
            UIHomeFeatureModel(
                UIHomeConstantUtil.VALUE_SKY_EDITOR,
                R.string.g3_gif_module_home_string_7_sky_editor,
                R.color.color_sky_editor_7,
                R.drawable.g3_gif_module_home_ic_sky2,
                R.drawable.g3_gif_module_home_ic_sky2,
                R.drawable.g3_gif_module_home_sky1,
                R.drawable.g3_gif_module_home_sky2,
                isPro = true
            )
        )
        // Auto filter is the first entry whose last two drawables are its own images rather than
        // sky1 and sky2.
        listFeature.add(
            UIHomeFeatureModel(
                UIHomeConstantUtil.VALUE_AUTO_FILTER,
                R.string.g3_gif_module_home_string_8_auto_filter,
                R.color.color_auto_filter_8,
                R.drawable.g3_gif_module_home_ic_cam_gif_png,
                R.drawable.g3_gif_module_home_ic_cam_gif_png,
                R.drawable.g3_gif_module_home_autofilter1,
                R.drawable.g3_gif_module_home_autofilter2,
                isPro = false
            )
        )
        // From this entry on, isPro is not passed, so these entries take whatever default the
        // UIHomeFeatureModel constructor declares.
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_AUTO_DOUBLE_EXP,
            R.string.g3_gif_module_home_string_9_auto_double_exposure,
            R.color.color_auto_double_exposure_9,
            R.drawable.g3_gif_module_home_ic_auto_ex2,
            R.drawable.g3_gif_module_home_ic_auto_ex2,
            R.drawable.g3_gif_module_home_doubleex1,
            R.drawable.g3_gif_module_home_doubleex2))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_PIP_FRAME,
            R.string.g3_gif_module_home_string_10_pip_frame,
            R.color.color_pip_frame_10,
            R.drawable.g3_gif_module_home_ic_pip2,
            R.drawable.g3_gif_module_home_ic_pip2,
            R.drawable.g3_gif_module_home_pip1,
            R.drawable.g3_gif_module_home_pip2))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_BG_EMOJI,
            R.string.g3_gif_module_home_string_11_bg_emoji,
            R.color.color_bg_emoji_11,
            R.drawable.g3_gif_module_home_ic_bg_emoji2,
            R.drawable.g3_gif_module_home_ic_bg_emoji2,
            R.drawable.g3_gif_module_home_bgemoji1,
            R.drawable.g3_gif_module_home_bgemoji2))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_BLUR_BG,
            R.string.g3_gif_module_home_string_12_blur_bg,
            R.color.color_blur_bg_12,
            R.drawable.g3_gif_module_home_ic_blur_bg2,
            R.drawable.g3_gif_module_home_ic_blur_bg2,
            R.drawable.g3_gif_module_home_blur1,
            R.drawable.g3_gif_module_home_blur2))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_BRUSH,
            R.string.g3_gif_module_home_string_13_brush,
            R.color.color_brush_13,
            R.drawable.g3_gif_module_home_ic_brush2,
            R.drawable.g3_gif_module_home_ic_brush2,
            R.drawable.g3_gif_module_home_brush1,
            R.drawable.g3_gif_module_home_brush2))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_AUTO_CHANGE_BG,
            R.string.g3_gif_module_home_string_14_auto_chang_background,
            R.color.color_auto_change_background_14,
            R.drawable.g3_gif_module_home_ic_auto_changebg2,
            R.drawable.g3_gif_module_home_ic_auto_changebg2,
            R.drawable.g3_gif_module_home_changebg1,
            R.drawable.g3_gif_module_home_changebg2))

        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_COLLAGE,
            R.string.g3_gif_module_home_string_15_collage,
            R.color.color_collage_15,
            R.drawable.g3_gif_module_home_ic_collage2,
            R.drawable.g3_gif_module_home_ic_collage2,
            R.drawable.g3_gif_module_home_collage1,
            R.drawable.g3_gif_module_home_collage2
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_COLOR_SPLASH,
            R.string.g3_gif_module_home_string_16_color_splash,
            R.color.color_color_splash_16,
            R.drawable.g3_gif_module_home_ic_color_splash2,
            R.drawable.g3_gif_module_home_ic_color_splash2,
            R.drawable.g3_gif_module_home_colorsplash1,
            R.drawable.g3_gif_module_home_colorsplash2
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_CROWN,
            R.string.g3_gif_module_home_string_17_crown,
            R.color.color_crown_17,
            R.drawable.g3_gif_module_home_ic_crown2,
            R.drawable.g3_gif_module_home_ic_crown2,
            R.drawable.g3_gif_module_home_crown1,
            R.drawable.g3_gif_module_home_crown2
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_DRIP,
            R.string.g3_gif_module_home_string_18_drip,
            R.color.color_drip_18,
            R.drawable.g3_gif_module_home_ic_drip2,
            R.drawable.g3_gif_module_home_ic_drip2,
            R.drawable.g3_gif_module_home_drip1,
            R.drawable.g3_gif_module_home_drip2
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_FRAME,
            R.string.g3_gif_module_home_string_19_frame,
            R.color.color_frame_19,
            R.drawable.g3_gif_module_home_ic_frame2,
            R.drawable.g3_gif_module_home_ic_frame2,
            R.drawable.g3_gif_module_home_frame1,
            R.drawable.g3_gif_module_home_frame2
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_MIRROR,
            R.string.g3_gif_module_home_string_20_mirror,
            R.color.color_mirror_20,
            R.drawable.g3_gif_module_home_ic_mirror2,
            R.drawable.g3_gif_module_home_ic_mirror2,
            R.drawable.g3_gif_module_home_mirror1,
            R.drawable.g3_gif_module_home_mirror2
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_MOTION,
            R.string.g3_gif_module_home_string_21_motion,
            R.color.color_motion_21,
            R.drawable.g3_gif_module_home_ic_motion2,
            R.drawable.g3_gif_module_home_ic_motion2,
            R.drawable.g3_gif_module_home_motion1,
            R.drawable.g3_gif_module_home_motion2
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_PHOTO_EDITOR,
            R.string.g3_gif_module_home_string_22_photo_editor,
            R.color.color_photo_editor_22,
            R.drawable.g3_gif_module_home_ic_photo_edit2,
            R.drawable.g3_gif_module_home_ic_photo_edit2,
            R.drawable.g3_gif_module_home_photoeditor1,
            R.drawable.g3_gif_module_home_photoeditor2
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_PORTRAIT,
            R.string.g3_gif_module_home_string_23_portrait,
            R.color.color_portrait_23,
            R.drawable.g3_gif_module_home_ic_portrait2,
            R.drawable.g3_gif_module_home_ic_portrait2,
            R.drawable.g3_gif_module_home_portrait1,
            R.drawable.g3_gif_module_home_portrait2
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_SPIRAL,
            R.string.g3_gif_module_home_string_24_spiral,
            R.color.color_spiral_24,
            R.drawable.g3_gif_module_home_ic_spiral2,
            R.drawable.g3_gif_module_home_ic_spiral2,
            R.drawable.g3_gif_module_home_spiral1,
            R.drawable.g3_gif_module_home_spiral2
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_TATTO,
            R.string.g3_gif_module_home_string_25_tattoo,
            R.color.color_tattoo_25,
            R.drawable.g3_gif_module_home_ic_tattoo2,
            R.drawable.g3_gif_module_home_ic_tattoo2,
            R.drawable.g3_gif_module_home_tattoo1,
            R.drawable.g3_gif_module_home_tattoo2
        ))
        // The caller gets a new list on each call, so changing it does not affect later calls.
        return listFeature
    }

    /**
     * Builds 19 entries: the same features as getFeature from sky editor to tattoo, in the same
     * order and with the same resources, without the six GIF conversion entries. Positions
     * therefore differ from getFeature by six. For example, index 0 here is sky editor, while in
     * getFeature sky editor is index 6.
     */
    fun getFeatureAllFalse(): ArrayList<UIHomeFeatureModel> {
        val listFeature = ArrayList<UIHomeFeatureModel>()

        // Unlike in getFeature, the sky editor entry here is built with isPro = false.
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_SKY_EDITOR,
            R.string.g3_gif_module_home_string_7_sky_editor,
            R.color.color_sky_editor_7,
            R.drawable.g3_gif_module_home_ic_sky2,
            R.drawable.g3_gif_module_home_ic_sky2,
            R.drawable.g3_gif_module_home_sky1,
            R.drawable.g3_gif_module_home_sky2,
            isPro = false))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_AUTO_FILTER,
            R.string.g3_gif_module_home_string_8_auto_filter,
            R.color.color_auto_filter_8,
            R.drawable.g3_gif_module_home_ic_cam_gif_png,
            R.drawable.g3_gif_module_home_ic_cam_gif_png,
            R.drawable.g3_gif_module_home_autofilter1,
            R.drawable.g3_gif_module_home_autofilter2,
            isPro = false))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_AUTO_DOUBLE_EXP,
            R.string.g3_gif_module_home_string_9_auto_double_exposure,
            R.color.color_auto_double_exposure_9,
            R.drawable.g3_gif_module_home_ic_auto_ex2,
            R.drawable.g3_gif_module_home_ic_auto_ex2,
            R.drawable.g3_gif_module_home_doubleex1,
            R.drawable.g3_gif_module_home_doubleex2,
            isPro = false))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_PIP_FRAME,
            R.string.g3_gif_module_home_string_10_pip_frame,
            R.color.color_pip_frame_10,
            R.drawable.g3_gif_module_home_ic_pip2,
            R.drawable.g3_gif_module_home_ic_pip2,
            R.drawable.g3_gif_module_home_pip1,
            R.drawable.g3_gif_module_home_pip2,
            isPro = false))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_BG_EMOJI,
            R.string.g3_gif_module_home_string_11_bg_emoji,
            R.color.color_bg_emoji_11,
            R.drawable.g3_gif_module_home_ic_bg_emoji2,
            R.drawable.g3_gif_module_home_ic_bg_emoji2,
            R.drawable.g3_gif_module_home_bgemoji1,
            R.drawable.g3_gif_module_home_bgemoji2,
            isPro = false))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_BLUR_BG,
            R.string.g3_gif_module_home_string_12_blur_bg,
            R.color.color_blur_bg_12,
            R.drawable.g3_gif_module_home_ic_blur_bg2,
            R.drawable.g3_gif_module_home_ic_blur_bg2,
            R.drawable.g3_gif_module_home_blur1,
            R.drawable.g3_gif_module_home_blur2,
            isPro = false))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_BRUSH,
            R.string.g3_gif_module_home_string_13_brush,
            R.color.color_brush_13,
            R.drawable.g3_gif_module_home_ic_brush2,
            R.drawable.g3_gif_module_home_ic_brush2,
            R.drawable.g3_gif_module_home_brush1,
            R.drawable.g3_gif_module_home_brush2,
            isPro = false))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_AUTO_CHANGE_BG,
            R.string.g3_gif_module_home_string_14_auto_chang_background,
            R.color.color_auto_change_background_14,
            R.drawable.g3_gif_module_home_ic_auto_changebg2,
            R.drawable.g3_gif_module_home_ic_auto_changebg2,
            R.drawable.g3_gif_module_home_changebg1,
            R.drawable.g3_gif_module_home_changebg2,
            isPro = false))

        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_COLLAGE,
            R.string.g3_gif_module_home_string_15_collage,
            R.color.color_collage_15,
            R.drawable.g3_gif_module_home_ic_collage2,
            R.drawable.g3_gif_module_home_ic_collage2,
            R.drawable.g3_gif_module_home_collage1,
            R.drawable.g3_gif_module_home_collage2,
            isPro = false
        ))
        // This color splash entry does not pass isPro, so it takes the constructor default. Every
        // other entry in this list passes isPro = false explicitly.
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_COLOR_SPLASH,
            R.string.g3_gif_module_home_string_16_color_splash,
            R.color.color_color_splash_16,
            R.drawable.g3_gif_module_home_ic_color_splash2,
            R.drawable.g3_gif_module_home_ic_color_splash2,
            R.drawable.g3_gif_module_home_colorsplash1,
            R.drawable.g3_gif_module_home_colorsplash2
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_CROWN,
            R.string.g3_gif_module_home_string_17_crown,
            R.color.color_crown_17,
            R.drawable.g3_gif_module_home_ic_crown2,
            R.drawable.g3_gif_module_home_ic_crown2,
            R.drawable.g3_gif_module_home_crown1,
            R.drawable.g3_gif_module_home_crown2,
            isPro = false
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_DRIP,
            R.string.g3_gif_module_home_string_18_drip,
            R.color.color_drip_18,
            R.drawable.g3_gif_module_home_ic_drip2,
            R.drawable.g3_gif_module_home_ic_drip2,
            R.drawable.g3_gif_module_home_drip1,
            R.drawable.g3_gif_module_home_drip2,
            isPro = false
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_FRAME,
            R.string.g3_gif_module_home_string_19_frame,
            R.color.color_frame_19,
            R.drawable.g3_gif_module_home_ic_frame2,
            R.drawable.g3_gif_module_home_ic_frame2,
            R.drawable.g3_gif_module_home_frame1,
            R.drawable.g3_gif_module_home_frame2,
            isPro = false
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_MIRROR,
            R.string.g3_gif_module_home_string_20_mirror,
            R.color.color_mirror_20,
            R.drawable.g3_gif_module_home_ic_mirror2,
            R.drawable.g3_gif_module_home_ic_mirror2,
            R.drawable.g3_gif_module_home_mirror1,
            R.drawable.g3_gif_module_home_mirror2,
            isPro = false
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_MOTION,
            R.string.g3_gif_module_home_string_21_motion,
            R.color.color_motion_21,
            R.drawable.g3_gif_module_home_ic_motion2,
            R.drawable.g3_gif_module_home_ic_motion2,
            R.drawable.g3_gif_module_home_motion1,
            R.drawable.g3_gif_module_home_motion2,
            isPro = false
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_PHOTO_EDITOR,
            R.string.g3_gif_module_home_string_22_photo_editor,
            R.color.color_photo_editor_22,
            R.drawable.g3_gif_module_home_ic_photo_edit2,
            R.drawable.g3_gif_module_home_ic_photo_edit2,
            R.drawable.g3_gif_module_home_photoeditor1,
            R.drawable.g3_gif_module_home_photoeditor2,
            isPro = false
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_PORTRAIT,
            R.string.g3_gif_module_home_string_23_portrait,
            R.color.color_portrait_23,
            R.drawable.g3_gif_module_home_ic_portrait2,
            R.drawable.g3_gif_module_home_ic_portrait2,
            R.drawable.g3_gif_module_home_portrait1,
            R.drawable.g3_gif_module_home_portrait2,
            isPro = false
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_SPIRAL,
            R.string.g3_gif_module_home_string_24_spiral,
            R.color.color_spiral_24,
            R.drawable.g3_gif_module_home_ic_spiral2,
            R.drawable.g3_gif_module_home_ic_spiral2,
            R.drawable.g3_gif_module_home_spiral1,
            R.drawable.g3_gif_module_home_spiral2,
            isPro = false
        ))
        listFeature.add(UIHomeFeatureModel(
            UIHomeConstantUtil.VALUE_TATTO,
            R.string.g3_gif_module_home_string_25_tattoo,
            R.color.color_tattoo_25,
            R.drawable.g3_gif_module_home_ic_tattoo2,
            R.drawable.g3_gif_module_home_ic_tattoo2,
            R.drawable.g3_gif_module_home_tattoo1,
            R.drawable.g3_gif_module_home_tattoo2,
            isPro = false
        ))
        // Like getFeature, this returns a new list on each call.
        return listFeature
    }

    /**
     * Returns listSize entries from listFeature, picked at random with no repeats. "No repeats" is
     * decided by contains, which uses the model's equals. Preconditions: listSize must not exceed
     * the number of distinct entries in listFeature, or the retry loop in randomFeature never
     * finds a new entry. listFeature must be non-empty whenever listSize is above zero, because
     * Random.nextInt(0) throws IllegalArgumentException. With listSize 0, the result is empty and
     * listFeature is never read.
     */
    fun randomFeatureList(listSize: Int, listFeature: ArrayList<UIHomeFeatureModel>) : ArrayList<UIHomeFeatureModel> {
        // Serializes the whole input list to JSON with a new Gson instance and logs it at error
        // level on every call. The cost grows with the size of the list.
        Log.e("TAG", "randomFeatureList: $listSize${Gson().toJson(listFeature)}")
        val listFeatureRandom = ArrayList<UIHomeFeatureModel>()
        // The growing result list is passed into each draw, so each new pick is checked against
        // every earlier pick. For example, with listSize 3 and the 25 entries of getFeature, the
        // first pick can be any of 25. The second is drawn again until it differs from the first.
        // The third is drawn again until it differs from both.
        for (i in 0 until listSize) {
            listFeatureRandom.add(randomFeature(listFeatureRandom, listFeature))
        }
        // Picks appear in the order they were drawn. Because Random's default generator is
        // unseeded, the order and the chosen entries vary from call to call.
        return listFeatureRandom
    }

    /**
     * Draws one entry from listFeature that is not in listRandomBefore, using rejection sampling.
     * It picks a uniform random index and retries while the pick is already present. Neither list
     * is modified. Adding the pick to the result is left to the caller (randomFeatureList).
     */
    private fun randomFeature(listRandomBefore: ArrayList<UIHomeFeatureModel>, listFeature: ArrayList<UIHomeFeatureModel>): UIHomeFeatureModel {
        // Logs the earlier picks as JSON at error level before every draw.
        Log.e("TAG", "randomFeature: ${Gson().toJson(listRandomBefore)}", )
        // With no earlier picks, any entry is acceptable, so one draw is returned without the
        // contains check. In this case the randomFeature2 log further down is not written.
        if(listRandomBefore.size == 0) {
            return listFeature.get(Random.nextInt(listFeature.size))
        }
        var featureModel: UIHomeFeatureModel
        // Draw again until the feature is not already in the list
        do {
            // Random.nextInt(size) returns an index in 0 until size, so get never goes out of
            // range. The number of retries grows as the earlier picks cover more of listFeature.
            // For example, with 24 of 25 entries already taken, each draw succeeds with
            // probability 1 in 25.
            featureModel = listFeature.get(Random.nextInt(listFeature.size))
        } while (listRandomBefore.contains(featureModel))
        // Logs the accepted pick as JSON at error level.
        Log.e("TAG", "randomFeature2: ${Gson().toJson(featureModel)}", )
        return featureModel
    }

    /**
     * Copies the half-open range of indices from `from` up to but not including `to` into a new
     * list. For example, from 0 and to 4 gives the entries at indices 0, 1, 2 and 3. If from is
     * greater than or equal to to, the result is empty. If to is larger than the list size, or
     * from is negative, get throws IndexOutOfBoundsException. The new list holds the same model
     * objects as listFeature.
     */
    fun getListFeature(from: Int, to: Int, listFeature: ArrayList<UIHomeFeatureModel>): ArrayList<UIHomeFeatureModel> {
        val listResult = ArrayList<UIHomeFeatureModel>()
        // `until` excludes `to`, so a caller that wants a slice of n entries passes to = from + n.
        for (i in from until to) {
            listResult.add(listFeature.get(i))
        }
        return listResult
    }

    /**
     * Builds the three introduction banners with ids 1, 2 and 3, in that order. Each banner has a
     * name string, a description string, a colour and an array resource, all numbered to match its
     * id. A new list is returned on each call.
     */
    fun getListBannerIntroduce(): ArrayList<UIHomeBannerIntroduceModel> {
        val listBannerIntroduce = ArrayList<UIHomeBannerIntroduceModel>()
        listBannerIntroduce.add(UIHomeBannerIntroduceModel(
            1,
            R.string.g3_gif_module_home_string_banner1_name,
            R.string.g3_gif_module_home_string_banner1_des,
            R.color.color_banner1,
            R.array.banner1
        ))
        listBannerIntroduce.add(UIHomeBannerIntroduceModel(
            2,
            R.string.g3_gif_module_home_string_banner2_name,
            R.string.g3_gif_module_home_string_banner2_des,
            R.color.color_banner2,
            R.array.banner2
        ))
        listBannerIntroduce.add(UIHomeBannerIntroduceModel(
            3,
            R.string.g3_gif_module_home_string_banner3_name,
            R.string.g3_gif_module_home_string_banner3_des,
            R.color.color_banner3,
            R.array.banner3
        ))
        return listBannerIntroduce
    }

}
