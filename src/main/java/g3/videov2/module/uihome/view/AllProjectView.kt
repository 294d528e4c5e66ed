/*
 * Keeps the grid of saved projects and the set of project keys marked for deletion. The view
 * starts hidden; show toggles it and setListProject replaces its rows. A long tap toggles a key in
 * selected, copies the set into mListVideoDelete, and calls getDeleteSize(false). That call shows
 * the home's delete bar with the count, or hides it when the count is zero. getDeleteSize(true)
 * drops the marked projects from the list. Back clears the marks, hides the delete bar and hides
 * the view.
 */
package g3.videov2.module.uihome.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import g3.videov2.module.uihome.R
import g3.videov2.module.uihome.activity.UiHomeActivity
import g3.videov2.module.uihome.adapter.HomeProjectAdapter
import g3.videov2.module.uihome.entities.HomeProject

/** Full list of the saved projects over the home: a tap opens one, a long tap marks it for deletion. */
class AllProjectView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var mUiHomeActivity: UiHomeActivity? = null
    /**
     * Public copy of selected. It is rebuilt after each toggle and emptied together with it.
     */
    val mListVideoDelete: MutableList<String> = ArrayList()
    private val mListProject = ArrayList<HomeProject>()
    private val selected = HashSet<String>()
    private val adapter = HomeProjectAdapter(mListProject, resources.displayMetrics.widthPixels) {
        mUiHomeActivity?.mOnHomeListener?.onClickItemProject(it)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.ui_home_view_all_project, this, true)
        visibility = View.GONE
        // The adapter receives this very set rather than a copy, so later changes to selected
        // reach it.
        adapter.selectedKeys = selected
        adapter.onLongClick = { item ->
            if (!selected.remove(item.key)) selected.add(item.key)
            mListVideoDelete.clear()
            mListVideoDelete.addAll(selected)
            getDeleteSize(false)
        }
        val rv = findViewById<RecyclerView>(R.id.allProjectRv)
        rv.layoutManager = GridLayoutManager(context, 3)
        rv.adapter = adapter
        // The back arrow closes the view, with an empty action for when it is already hidden.
        findViewById<View>(R.id.allProjectImgBack).setOnClickListener { onBackView {} }
    }

    fun setListProject(list: ArrayList<HomeProject>) {
        mListProject.clear()
        mListProject.addAll(list)
        adapter.notifyDataSetChanged()
    }

    fun show(isShow: Boolean) {
        visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /** Shows the count of marked projects; after a delete (isDeleted) drops the deleted ones from the list. */
    fun getDeleteSize(isDeleted: Boolean): Int {
        if (isDeleted) {
            // Only keys still in selected are removed. That is why the set is cleared after this
            // line and not before it.
            mListProject.removeAll { it.key in selected }
            selected.clear()
            mListVideoDelete.clear()
        }
        adapter.notifyDataSetChanged()
        if (mListVideoDelete.isEmpty()) mUiHomeActivity?.hideLayoutDelete()
        else mUiHomeActivity?.visibleLayoutDelete(mListVideoDelete.size)
        return mListVideoDelete.size
    }

    /** Back while projects are marked: unmark them. */
    fun backHome() {
        selected.clear()
        mListVideoDelete.clear()
        adapter.notifyDataSetChanged()
    }

    /** Closes this view when shown, else hands back on to onBack. */
    fun onBackView(onBack: () -> Unit) {
        if (visibility == View.VISIBLE) {
            backHome()
            mUiHomeActivity?.hideLayoutDelete()
            show(false)
        } else onBack()
    }
}
