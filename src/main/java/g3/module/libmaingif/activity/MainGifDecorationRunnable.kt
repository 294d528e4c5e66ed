/*
 * Opens the decoration tool. It marks the tool's icon and label, makes the decoration layout the
 * current panel, attaches a fresh trim-strip adapter built from the activity's image paths, and
 * wires up the decoration timeline. The timeline's start and end callbacks store whole seconds in
 * mStartShowSticker and mEndShowSticker, copy them onto the matching stickers in the StickerView,
 * and redraw the GIF player while a preview plays. mCurrentSticker selects which sticker is
 * edited; with none selected, only the activity fields change.
 */
package g3.module.libmaingif.activity

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.xiaopo.flying.sticker.StickerView

import g3.gifphoto.view.customview.G3GifModuleListPhotovideogifCustomTimeLineTrimView
import g3.module.libmaingif.R
import g3.module.libmaingif.adapter.MainGifTrimListPhotoEditor
import g3.module.libmaingif.apputils.MainGifAppUtil
import g3.module.libmaingif.customview.G3GifModuleMainGifPlayerCustomView

internal class MainGifDecorationRunnable(
    private val owner: MainGifDecorationLambda
) : Runnable {

    override fun run() {
        owner.activity.selectFatherTool(
            owner.activity.findViewById(R.id.g3MainGifFratherToolsImgDecoration),
            owner.activity.findViewById(
                R.id.g3MainGifFratherToolsTvDecoration
            )
        )
        // Same panel swap as the other tools: hand off from the recorded panel, or just show the
        // layout, then record the layout as current.
        if (owner.activity.mCurrentViewVisible != null &&
            owner.activity.mCurrentViewVisible != owner.activity.findViewById<LinearLayout>(R.id.g3GifLayoutDecoration)
        ) {
            MainGifAppUtil().visibleAndHideView(
                owner.activity,
                owner.activity.findViewById(R.id.g3GifLayoutDecoration),
                owner.activity.mCurrentViewVisible!!
            )
            owner.activity.mCurrentViewVisible =
                owner.activity.findViewById(R.id.g3GifLayoutDecoration)
        } else {
            owner.activity.findViewById<LinearLayout>(R.id.g3GifLayoutDecoration).visibility =
                View.VISIBLE
            owner.activity.mCurrentViewVisible =
                owner.activity.findViewById(R.id.g3GifLayoutDecoration)
        }
        val itemWidth = MainGifAppUtil().getWidthItemTrimPhoto(owner.activity, 8, 100f)
        // A new adapter replaces mTrimDecorationAdapter on every run, rebuilt from the current
        // mListPathImage.
        owner.activity.mTrimDecorationAdapter = MainGifTrimListPhotoEditor(
            MainGifAppUtil().setListImageTrim(owner.activity.mListPathImage),
            itemWidth
        )

        owner.activity.findViewById<RecyclerView>(R.id.g3GifRvTrimDecoration).adapter =
            owner.activity.mTrimDecorationAdapter

        // An end time of 0 triggers resetStickerTrimTimeline; any nonzero end time skips the
        // reset.
        if (owner.activity.mEndShowSticker == 0) {
            owner.activity.resetStickerTrimTimeline()
        }
        // A fresh MainGifTrimTimeLineListener is set each time the tool opens.
        owner.activity.findViewById<G3GifModuleListPhotovideogifCustomTimeLineTrimView>(R.id.g3GifTimeLineTrimDecoration)
            .setOnTrimListener(MainGifTrimTimeLineListener())

        // Pushes the timeline's start/end times onto the sticker currently being edited
        owner.activity.findViewById<G3GifModuleListPhotovideogifCustomTimeLineTrimView>(R.id.g3GifTimeLineTrimDecoration)
            .setOnSetTimeOfStickerListener(object :
                G3GifModuleListPhotovideogifCustomTimeLineTrimView.OnSetTimeOfStickerListener {
                override fun onChangeStart(seconds: Float) {
                    // The seconds value is truncated toward zero, so 2.9f becomes 2, and it is
                    // stored even when no sticker is selected.
                    owner.activity.mStartShowSticker = seconds.toInt()
                    if (owner.activity.mCurrentSticker != null) {
                        for (i in 0 until owner.activity.findViewById<StickerView>(R.id.g3GifStickerView).stickers.size) {
                            // Stickers are matched by keyManager, not by reference. The loop does
                            // not stop at a match, so every sticker sharing the key gets the new
                            // start time.
                            if (owner.activity.mCurrentSticker?.keyManager == owner.activity.findViewById<StickerView>(
                                    R.id.g3GifStickerView
                                ).stickers[i].keyManager
                            ) {
                                owner.activity.findViewById<StickerView>(R.id.g3GifStickerView).stickers[i].gifStartShowSticker =
                                    owner.activity.mStartShowSticker
                                // The player is redrawn only while mIsPlayPreview is set, once per
                                // matching sticker.
                                if (owner.activity.mIsPlayPreview)
                                    owner.activity.findViewById<G3GifModuleMainGifPlayerCustomView>(R.id.g3MainGifHomeViewGifPlayer)
                                        .invalidateView()
                            }
                        }
                    }
                }

                override fun onChangeEnd(seconds: Float) {
                    // Same truncation as the start, so 4.5f is stored as 4. A nonzero value stored
                    // here makes a later opening of the tool skip the timeline reset.
                    owner.activity.mEndShowSticker = seconds.toInt()
                    if (owner.activity.mCurrentSticker != null) {
                        for (i in 0 until owner.activity.findViewById<StickerView>(R.id.g3GifStickerView).stickers.size) {
                            // Matches by keyManager as onChangeStart does, and sets
                            // gifEndShowSticker on every match.
                            if (owner.activity.mCurrentSticker?.keyManager == owner.activity.findViewById<StickerView>(
                                    R.id.g3GifStickerView
                                ).stickers[i].keyManager
                            ) {
                                owner.activity.findViewById<StickerView>(R.id.g3GifStickerView).stickers[i].gifEndShowSticker =
                                    owner.activity.mEndShowSticker
                                if (owner.activity.mIsPlayPreview)
                                    owner.activity.findViewById<G3GifModuleMainGifPlayerCustomView>(R.id.g3MainGifHomeViewGifPlayer)
                                        .invalidateView()
                            }
                        }
                    }
                }


            })

    }
}
