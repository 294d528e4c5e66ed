/*
 * Lets the user pick moods from a list of strings and copies the picks into a list shared through
 * LibraryMusicActivity. onCreate builds a FilterMoodAdapter over listData, attaches it to a
 * vertical RecyclerView, and wires the close and apply buttons so their taps reach OnCustomClick.
 * On apply, the adapter's selection is checked, copied into the shared list, and only then is the
 * caller's onApply lambda run. The dialog must be created before apply is tapped, because the
 * adapter exists only after onCreate.
 */
package g3.videoeditor.popup

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import g3.videoeditor.R
import g3.videoeditor.activity.LibraryMusicActivity
import g3.videoeditor.apdapter.FilterMoodAdapter
import g3.videoeditor.myinterface.OnItemClickSticker

import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin

import mylibsutil.util.T
import mylibsutil.util.UtilDialog

class PopupFilterMood(
    private val activity: Activity,
    private val listData: List<String>,
    private val onApply: () -> Unit
) : Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen), OnCustomClickListener {

    /**
     * Stays null until onCreate runs, so reading it earlier gives null.
     */
    var filterMoodAdapter: FilterMoodAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilDialog.setBackGroundTras(this)
        setCancelable(true)
        setContentView(R.layout.popup_filter_mood)
        this.findViewById<RelativeLayout>(R.id.btnClosePopupFilterMood).apply {
            UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this, this@PopupFilterMood)
        }
        this.findViewById<RelativeLayout>(R.id.btnApplyPopupFilterMood).apply {
            UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this, this@PopupFilterMood)
        }
        this.filterMoodAdapter = FilterMoodAdapter(activity, this.listData)
        this.filterMoodAdapter?.let { adapter ->
            adapter.setOnItemClick(object : OnItemClickSticker {
                override fun OnItemClick(position: Int) {
                }
            })
            this.findViewById<RecyclerView>(R.id.recyclerViewListFilterMood).adapter = adapter
            this.findViewById<RecyclerView>(R.id.recyclerViewListFilterMood).layoutManager =
                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }
    }

    override fun OnCustomClick(v: View?, event: MotionEvent?) {
        when (v!!.id) {
            R.id.btnClosePopupFilterMood -> {
                this.dismiss()
            }
            R.id.btnApplyPopupFilterMood -> {
                // With nothing selected, a message is shown and return keeps the dialog open, so
                // the shared list and the callback are left untouched.
                if (this.filterMoodAdapter!!.listFilterMoodSelect.size == 0) {
                    T.show(R.string.message_list_filter_mood_empty)
                    return
                }
                // Clearing before addAll replaces the earlier selection rather than adding to it:
                // if the shared list held three moods and two are now picked, it ends up holding
                // only those two.
                LibraryMusicActivity.listFilterMoodSelect.clear()
                LibraryMusicActivity.listFilterMoodSelect
                    .addAll(this.filterMoodAdapter!!.listFilterMoodSelect)
                // onApply runs after the copy, so the callback already sees the new selection in
                // the shared list.
                this.onApply.invoke()
                this.dismiss()
            }
        }
    }
}
