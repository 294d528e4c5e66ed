/*
 * Shows a frame library as a horizontal title strip linked to a ViewPager2 of pages, one
 * PageLibraryFrameFragment per frame item. Frame data comes from the cache, or from a fetch when
 * nothing is cached. initAdapter runs only once frameModel is set. Taps on a title and page swipes
 * both update the companion's pageOld, so the page and the title scroll carry over to later
 * instances.
 */
package g3.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import g3.videoeditor.R
import g3.videoeditor.database.APIFactory
import g3.videoeditor.database.FrameModel
import g3.videoeditor.frames.PageLibraryFrameFragment
import g3.videoeditor.frames.TitleLibraryFrameAdapter
import g3.videoeditor.myinterface.OnItemClickSticker
import g3.videoeditor.util.UtilActivity
import kotlinx.android.synthetic.main.library_frame_activity.*

class LibraryFrameActivity : FragmentActivity() {

  // Position at the previous autoScrollPositionTitle call; comparing against it tells which way
  // the user moved.
  private var positionState = 0

  var apiFactory: APIFactory? = null
  var frameModel: FrameModel? = null
  var titleLibraryFrameAdapter: TitleLibraryFrameAdapter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    UtilActivity.requestFullScreen(this)
    setContentView(R.layout.library_frame_activity)

    apiFactory = APIFactory(this)
    frameModel = apiFactory?.getFrameFromCache()
    Log.d(TAG, "exposureModel = $frameModel")
    // With no cached model the UI stays empty until getFrame's success callback sets frameModel
    // and builds the adapters.
    if (frameModel == null) {
      apiFactory?.getFrame({
        frameModel = it
        initAdapter()
      }, OnCreateFrameCancelled)
    } else {
      initAdapter()
    }
  }

  fun initAdapter() {
    // Requires frameModel and its listItemFrame to be non-null, or the !! throws.
    titleLibraryFrameAdapter = TitleLibraryFrameAdapter(this, frameModel!!.listItemFrame!!)
    titleLibraryFrameAdapter!!.onItemClick = object : OnItemClickSticker {

      override fun OnItemClick(position: Int) {
        viewPagerFrame.setCurrentItem(position, true)
        pageOld = position
      }
    }
    recyclerViewTitleLibraryFrame.adapter = titleLibraryFrameAdapter
    recyclerViewTitleLibraryFrame.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

    val adapter = FrameViewPagerAdapter(this)
    viewPagerFrame.adapter = adapter
    viewPagerFrame.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

      override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        autoScrollPositionTitle(position, frameModel!!.listItemFrame!!.size, recyclerViewTitleLibraryFrame)
        titleLibraryFrameAdapter?.setIndexSelected1(position)
        pageOld = position
      }
    })
    // Restores the page shared through the companion, which defaults to 0 after clearCache.
    viewPagerFrame.setCurrentItem(pageOld, true)
    autoScrollPositionTitle(pageOld, frameModel!!.listItemFrame!!.size, recyclerViewTitleLibraryFrame)
  }

  // Page count and page contents both come from frameModel.listItemFrame, so the pager and the
  // title strip cover the same items.
  private inner class FrameViewPagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {

    override fun createFragment(position: Int): Fragment {
      val fragment = PageLibraryFrameFragment()
      fragment.init(frameModel!!, frameModel!!.listItemFrame!![position], position)
      return fragment
    }

    override fun getItemCount(): Int {
      return frameModel!!.listItemFrame!!.size
    }
  }

  // Keeps nearby titles visible. With 10 items, moving from 3 to 4 scrolls to 6, and reaching 8
  // scrolls to 8. Moving from 4 to 3 scrolls to 2, and reaching 1 scrolls to 0. An unchanged
  // position takes the left branch.
  fun autoScrollPositionTitle(position: Int, listSize: Int, view: RecyclerView) {
    if (position > positionState) { // user scroll to right
      // next position
      if (position < listSize - 2) {
        view.scrollToPosition(position + 2)
      } else {
        view.scrollToPosition(position)
      }
    } else {// user scroll to left
      // previous position
      if (position > 1) {
        view.scrollToPosition(position - 1)
      } else view.scrollToPosition(0)
    }
    positionState = position
  }

  companion object {

    const val TAG = "LibraryFrameActivity"

    /**
     * Companion state, shared by all instances and kept until clearCache resets it.
     */
    var pageOld = 0
    var positionOld = -1
    /**
     * Opening is delegated to MainEditorActivity.onStartLibrary, with a callback that holds the
     * caller and its result launcher.
     */
    fun startActivityLibraryFrame(activity: Activity, resultActivity: ActivityResultLauncher<Intent>) {
      MainEditorActivity.onStartLibrary(StartLibraryFrameCallback(activity, resultActivity))
    }

    fun clearCache() {
      pageOld = 0
      positionOld = -1
    }
  }
}
