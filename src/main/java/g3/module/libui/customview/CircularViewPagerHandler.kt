/*
 * Listens to a ViewPager's page changes and, whenever scrolling comes to rest on the adapter's
 * last position, schedules a jump to position 0 without animation after 1500 ms on the main
 * looper. onPageSelected records the selected position, and onPageScrollStateChanged checks it
 * once the state turns idle.
 */
package g3.module.libui.customview

import android.os.Handler
import android.os.Looper
import androidx.viewpager.widget.ViewPager

class CircularViewPagerHandler(viewPager: ViewPager) : ViewPager.OnPageChangeListener {
    private var mCurrentPosition = 0
    private var mScrollState = 0
    private var mViewPager: ViewPager? = viewPager

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        mCurrentPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        handleScrollState(state)
        // The new state is stored only after it is handled, so handleScrollState runs while
        // mScrollState still holds the previous state.
        mScrollState = state
    }

    private fun handleScrollState(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            setNextItemIfNeeded()
        }
    }

    private fun setNextItemIfNeeded() {
            handleSetNextItem()
    }

    private val isScrollStateSettling: Boolean
        get() = mScrollState == ViewPager.SCROLL_STATE_SETTLING

    // Once the last page is reached, jump back to the first page after a pause
    private fun handleSetNextItem() {
        // With a circular adapter of three items the count is 5, so the jump is scheduled only
        // when position 4 is current at idle.
        val lastPosition = mViewPager!!.adapter!!.count - 1
        if (mCurrentPosition == lastPosition) {
            // Each idle state on the last page posts its own delayed jump, and none of them is
            // cancelled.
            Handler(Looper.getMainLooper()).postDelayed({
                mViewPager!!.setCurrentItem(0, false)
            }, 1500)
        }
    }

}
