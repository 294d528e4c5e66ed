/*
 * A frame-picker panel that inflates into itself and stays hidden until show(). show() loads the
 * frame list from the cache or the network. initAdapter then wires a horizontal row of category
 * titles to a ViewPager2 that has one PageLibraryFrameFragment per category, and tapping a title
 * scrolls the pager to that page.
 */
package g3.version2.frames

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import g3.videoeditor.R
import g3.videoeditor.activity.OnCreateFrameCancelled
import g3.videoeditor.database.APIFactory
import g3.videoeditor.database.FrameModel
import g3.videoeditor.frames.PageLibraryFrameFragment
import g3.videoeditor.frames.TitleLibraryFrameAdapter
import g3.videoeditor.myinterface.OnItemClickSticker

/** The frame library inside the editor: category tabs over pages of frames; a pick goes to callBackFinish. */
class FrameLibraryView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Starts as a no-op that ignores its five arguments, so it is callable before a host assigns
     * one.
     */
    var callBackFinish: (startUrl: String, rootFolder: String, cate: String, folder: String, total: Int) -> Unit = { _, _, _, _, _ -> }

    init {
        LayoutInflater.from(context).inflate(R.layout.library_frame_activity, this, true)
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
        val apiFactory = APIFactory(context)
        // The cached model wins; getFrame is asked to fetch only when getFrameFromCache returns
        // null, and it calls initAdapter with the result.
        apiFactory.getFrameFromCache()?.let { initAdapter(it) } ?: apiFactory.getFrame({ initAdapter(it) }, OnCreateFrameCancelled)
    }

    private fun initAdapter(frameModel: FrameModel) {
        // The title adapter and the pager adapter both need a FragmentActivity, so any other
        // context fails this cast.
        val activity = context as FragmentActivity
        // With no category list nothing is wired and the pager stays empty.
        val list = frameModel.listItemFrame ?: return
        val pager = findViewById<ViewPager2>(R.id.viewPagerFrame)
        val titles = TitleLibraryFrameAdapter(activity, list)
        titles.onItemClick = object : OnItemClickSticker {
            override fun OnItemClick(position: Int) {
                pager.setCurrentItem(position, true)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerViewTitleLibraryFrame).apply {
            adapter = titles
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }
        pager.adapter = object : FragmentStateAdapter(activity) {
            override fun createFragment(position: Int): Fragment = PageLibraryFrameFragment().apply { init(frameModel, list[position], position) }
            override fun getItemCount() = list.size
        }
    }
}
