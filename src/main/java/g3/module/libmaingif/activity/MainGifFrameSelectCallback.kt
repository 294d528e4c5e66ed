/*
 * Handles a tap on a frame thumbnail. Position 0 removes the frame overlay. Any other position
 * shows the trim controls and, if that frame is not already selected, loads its icon with Glide
 * into MainGifFrameBitmapTarget. The thumbnail adapter's selection, mCurrentSelectFramePosition
 * and mOldSelectFramePosition are kept in step, and both the old and new items are notified so
 * each one redraws. The bitmap target later reads the range fields set here.
 */
package g3.module.libmaingif.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import g3.gifphoto.view.customview.G3GifModuleListPhotovideogifCustomTimeLineTrimView
import g3.module.libmaingif.R
import g3.module.libmaingif.apputils.MainGifAppUtil
import g3.module.libmaingif.customview.G3GifModuleMainGifPlayerCustomView

class MainGifFrameSelectCallback(val activity: MainGifLibMainGifActivity) : (String, Int) -> Unit{
    override fun invoke(thumb: String, position: Int) {
        // This runs before either branch, so even a tap on position 0 records the folder being
        // browsed as the chosen one.
        activity.mChooseFolderFrame = activity.mCurrentFolderFrame

        // Position 0 removes the frame from the player
        if(position == 0){
            activity.mFrameCurrentBitmap = null
            // A null bitmap with a range of 0 to 0 makes the player stop drawing a frame.
            activity.findViewById<G3GifModuleMainGifPlayerCustomView>(R.id.g3MainGifHomeViewGifPlayer).setBitmapFrame(
                activity.mFrameCurrentBitmap,
                0,
                0
            )
            activity.mMainGifThumbFramesAdapter!!.setSelectPosition(0)
            // The old position is notified before it is overwritten, so its highlight is redrawn.
            // For example, if item 3 was selected, item 3 and then item 0 are redrawn.
            activity.mMainGifThumbFramesAdapter!!.notifyItemChanged(activity.mCurrentSelectFramePosition)
            activity.mCurrentSelectFramePosition = 0
            activity.mOldSelectFramePosition = 0
            activity.mMainGifThumbFramesAdapter!!.notifyItemChanged(activity.mCurrentSelectFramePosition)
        }else {
            val util = MainGifAppUtil()
            // visibleTrim is called with the frame list layout and the trim layout on every
            // nonzero tap, including a tap on the frame that is already selected.
            util.visibleTrim(
                activity,
                activity.findViewById<RelativeLayout>(R.id.g3MainGifFramesLayoutRecyclerView),
                activity.findViewById<LinearLayout>(R.id.g3MainGifFramesLayoutTrim)
            )
            // A tap on the frame that is already selected stops here, so the same icon is not
            // loaded again.
            if (activity.mCurrentSelectFramePosition != position) {
                activity.mMainGifThumbFramesAdapter!!.setSelectPosition(
                    position
                )
                // The old item must be notified while mCurrentSelectFramePosition still holds it.
                // For example, moving from 2 to 5 redraws item 2 here and item 5 below.
                activity.mMainGifThumbFramesAdapter!!.notifyItemChanged(
                    activity.mCurrentSelectFramePosition
                )
                activity.mCurrentSelectFramePosition = position
                // After this line, both position fields equal the new position.
                activity.mOldSelectFramePosition = activity.mCurrentSelectFramePosition
                activity.mMainGifThumbFramesAdapter!!.notifyItemChanged(
                    activity.mCurrentSelectFramePosition
                )
                // The trim duration is the number of image paths. For example, 12 paths give a
                // duration of 12, and the range below resets to 0 to 12.
                activity.findViewById<G3GifModuleListPhotovideogifCustomTimeLineTrimView>(R.id.g3GifTimeLineTrimFrame).setDuration(
                    activity.mListPathImage.size
                )
                activity.mStartShowFrame = 0
                activity.mEndShowFrame = activity.mListPathImage.size
                // The loading animation stays visible until MainGifFrameBitmapTarget hides it when
                // the bitmap arrives.
                activity.findViewById<LottieAnimationView>(R.id.g3MainGifHomeViewLoading).visibility = View.VISIBLE
                // Loads the icon at the new position from the current folder as a square sized to
                // the screen width, with all disk caching enabled. mCurrentFolderFrame must be
                // non-null, and the position must fall within its listIcon.
                Glide.with(activity).asBitmap().load(
                    activity.mCurrentFolderFrame!!.listIcon[activity.mCurrentSelectFramePosition]
                ).override(activity.mWidthScreen, activity.mWidthScreen)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(
                        MainGifFrameBitmapTarget(this)
                    )
            }
        }
    }
}
