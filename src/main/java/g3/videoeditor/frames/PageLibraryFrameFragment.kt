/*
 * Shows one page of a frame library as a five-column grid of square cells and returns the tapped
 * frame to the editor. init must run before the view is created, because onViewCreated stops
 * early, without an adapter, if any of its three values is null. A tap passes the frame's location
 * to the FrameLibraryView callback in the host MainEditorActivity. The static
 * LibraryFrameActivity.pageOld and positionOld let a recreated page scroll back, once, to the last
 * tapped item.
 */
package g3.videoeditor.frames

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import g3.version2.frames.FrameLibraryView
import g3.videoeditor.R
import g3.videoeditor.activity.LibraryFrameActivity
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.database.FrameModel
import g3.videoeditor.database.ItemFrameModel
import g3.videoeditor.myinterface.OnItemClickSticker
import g3.videoeditor.util.AppUtil

class PageLibraryFrameFragment : Fragment(R.layout.fragment_library_frame) {
    private var itemFrameModel: ItemFrameModel?=null
    private var frameModel: FrameModel? =null
    private var positionPage:Int?=null
    var pageFrameAdapter:PageFrameAdapter ?=null

    fun init(frameModel: FrameModel?, itemFrameModel: ItemFrameModel?, positionPage: Int?) {
        this.frameModel = frameModel
        this.itemFrameModel = itemFrameModel
        this.positionPage =positionPage
    }
    fun isParamNull(): Boolean {
        return frameModel == null ||  itemFrameModel ==null|| positionPage==null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val wScreen = AppUtil.getWidthScreen(requireActivity())
        // Cell size scales with screen width: on a 1080 px wide screen wItem is about 165 px, and
        // hItem equals it so the cells are square.
        val wItem = wScreen * 0.15277778F
        val hItem = wItem
        if (isParamNull()) return
        pageFrameAdapter = PageFrameAdapter(requireActivity(),itemFrameModel!!,frameModel!!,wItem,hItem,positionPage!!).apply {
            setOnItemClick(object :OnItemClickSticker{
                override fun OnItemClick(position: Int) {

                    // folder is the 1-based position, so the first cell gives "1"; total uses the
                    // same 0-based index, so listTotalNumberOfItem needs an entry for every cell.
                    finishAndResult(
                        start_url = frameModel!!.startUrl!!,
                        root_folder = frameModel!!.rootFolder!!,
                        cate = "${itemFrameModel!!.folder}",
                        folder ="${position+1}",
                        total = itemFrameModel!!.listTotalNumberOfItem!![position]
                        )
                    LibraryFrameActivity.positionOld = position
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPageFrame).adapter =pageFrameAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPageFrame).layoutManager = GridLayoutManager(requireActivity(),5)
        // Scrolls back only on the page that pageOld names and only if a position was recorded;
        // positionOld is then reset to -1 so later page creations do not scroll again.
        if (LibraryFrameActivity.pageOld == positionPage
            && LibraryFrameActivity.positionOld != -1
        ) {
            requireView().findViewById<RecyclerView>(R.id.recyclerViewPageFrame)?.let {
                it.scrollToPosition(
                    LibraryFrameActivity.positionOld,
                )
            }
            LibraryFrameActivity.positionOld = -1
        }
    }
    /**
     * Does nothing before the view is created or when init left a value null, because the adapter
     * is still null then.
     */
    fun notifyData(){
        pageFrameAdapter?.notifyDataSetChanged()
    }
    private fun finishAndResult(
        start_url: String,
        root_folder: String,
        cate: String,
        folder: String,
        total: Int
    ) {
        // The host must be a MainEditorActivity, since this cast throws for any other activity.
        val activity=activity as MainEditorActivity
        activity.findViewById<FrameLibraryView>(R.id.frameLibraryView).callBackFinish.invoke(
            start_url,
            root_folder,
            cate,
            folder,
            total
        )
    }

}
