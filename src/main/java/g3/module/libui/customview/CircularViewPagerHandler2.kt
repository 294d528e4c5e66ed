/*
 * Drives a ViewPager whose adapter has a fake page at each end and forwards its events to an
 * optional listener. The constructor moves the pager straight to position 1, the first real page,
 * without animation. Each selection schedules a check 300 ms later. Selecting the leading fake
 * page jumps to the last real page. Selecting the trailing fake page jumps back to position 1.
 */
package g3.module.libui.customview

import android.os.Handler
import android.os.Looper
import androidx.viewpager.widget.ViewPager

class CircularViewPagerHandler2(viewPager: ViewPager?) : ViewPager.OnPageChangeListener {

    private var mViewPager: ViewPager? = viewPager
    private var mListener: ViewPager.OnPageChangeListener? = null
    /**
     * Delay in milliseconds between a selection and the check in handleSetCurrentItem.
     */
    val SET_ITEM_DELAY = 300

    init {viewPager!!.setCurrentItem(1, false)}


    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        mListener = listener
    }

    override fun onPageSelected(position: Int) {
        handleSetCurrentItemWithDelay(position)
        invokeOnPageSelected(position)
    }

    private fun handleSetCurrentItemWithDelay(position: Int) {
        mViewPager!!.postDelayed({handleSetCurrentItem(position)}, SET_ITEM_DELAY.toLong())
    }

    private fun handleSetCurrentItem(position: Int) {
        val lastPosition = mViewPager!!.adapter!!.count - 1
        if (position == lastPosition) {
            // Adds a further 1500 ms, so the unanimated jump to position 1 lands about 1.8 s after
            // the last page was selected.
            Handler(Looper.getMainLooper()).postDelayed({
                mViewPager!!.setCurrentItem(1, false)
            }, 1500L)
        } else if (position == 0) {
            // With a count of 5, selecting position 0 moves to position 3, which holds the last
            // real item.
            mViewPager!!.setCurrentItem(lastPosition - 1, false)
        }
    }

    // Listener positions are shifted by one to skip the leading fake page
    private fun invokeOnPageSelected(position: Int) {
        if (mListener != null) {
            // On the leading fake page this reports -1, and on the trailing fake page it reports
            // the item count.
            mListener!!.onPageSelected(position - 1)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        invokeOnPageScrollStateChanged(state)
    }

    private fun invokeOnPageScrollStateChanged(state: Int) {
        if (mListener != null) {
            mListener!!.onPageScrollStateChanged(state)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        invokeOnPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    private fun invokeOnPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (mListener != null) {
            mListener!!.onPageScrolled(position - 1, positionOffset, positionOffsetPixels)
        }
    }

}
