/*
 * ViewPager advanced by a self-reposting Runnable: each tick moves one page forward, wrapping to
 * the first, then schedules the next. Nothing moves until startAutoCycle runs, which also restarts
 * the timer, and detaching stops it. The cycle flag is read only in startAutoCycle, so call
 * setSliderAdapter first.
 */
package g3.videov2.module.uihome.autoimageslider

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import g3.videov2.module.uihome.autoimageslider.customindicatorview.animation.type.IndicatorAnimationType

/** A ViewPager that turns its pages by itself every few seconds and reports the page shown. */
class SliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var cycle = true
    /**
     * Read whenever a tick is posted, so a new value applies from the next scheduled tick.
     */
    private var scrollTimeInSec = 2
    private val next = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            // With 0 or 1 pages nothing moves but ticks keep rescheduling; 3 pages go 0, 1, 2, 0.
            if (count > 1) currentItem = (currentItem + 1) % count
            postDelayed(this, scrollTimeInSec * 1000L)
        }
    }

    fun setSliderAdapter(adapter: PagerAdapter, cycle: Boolean = true) {
        this.cycle = cycle
        this.adapter = adapter
    }

    // The indicator is hidden and the pages slide plainly: these settings change nothing shown.
    fun setIndicatorAnimation(type: IndicatorAnimationType) {}
    fun setSliderTransformAnimation(animation: SliderAnimations) {}
    fun setAutoCycleDirection(direction: Int) {}
    fun setIndicatorSelectedColor(color: Int) {}
    fun setIndicatorUnselectedColor(color: Int) {}
    fun setIndicatorVisibility(visible: Boolean) {}

    fun setScrollTimeInSec(seconds: Int) {
        scrollTimeInSec = seconds
    }

    fun startAutoCycle() {
        // Removing first keeps two chains of ticks from running at once.
        removeCallbacks(next)
        if (cycle) postDelayed(next, scrollTimeInSec * 1000L)
    }

    fun setCurrentPageListener(listener: (Int) -> Unit) {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = listener(position)
        })
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }
}
