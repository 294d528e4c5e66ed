/*
 * Lists the .mp4 files of a video folder in a staggered recycler view. onActivityCreated creates
 * the adapter and links it to the view. Every onResume rescans the folder through
 * readFromStorageDirectory. That scan rebuilds the shared mListMyGif inside an observable's
 * creation block. Its second callback hands the list to the adapter and shows or hides the
 * empty-state text.
 */
package g3.module.libui.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import g3.module.libui.R
import g3.module.libui.adapter.UIHomeStaggerMyGifAdapter
import g3.module.libui.apputils.UIHomeBaseRxUtil
import g3.module.libui.apputils.UIHomeFileUtil
import g3.module.libui.entities.UIHomeMyGifModel
import g3.module.libui.staggedrv.StaggerdRecyclerView

import io.reactivex.ObservableEmitter

import java.io.File
import java.util.ArrayList

class UIHomeVideosFragment: Fragment() {

    private var mUIHomeStaggerMyGifAdapter: UIHomeStaggerMyGifAdapter<UIHomeMyGifModel>? = null
    /**
     * Shared between the scan and the result callback; emptied at the start of every rescan.
     */
    private var mListMyGif : MutableList<UIHomeMyGifModel> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.g3_gif_module_home_layout_fragment_video,
            container,
            false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    private fun initData() {
        mUIHomeStaggerMyGifAdapter = UIHomeStaggerMyGifAdapter(context, "video")
        requireView().findViewById<StaggerdRecyclerView>(R.id.g3VideoFragmentRcvStagger).link(mUIHomeStaggerMyGifAdapter, 2)
    }

    private fun readFromStorageDirectory(dir: File) {
        // Without this clear, each resume would append the same files again.
        mListMyGif.clear()

        UIHomeBaseRxUtil().observableCreate(
            { emitter: ObservableEmitter<ArrayList<UIHomeMyGifModel>> ->
                val files = dir.listFiles()
                // Newest files first
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Sorts the array in place; files is null when the folder is missing or
                    // unreadable, and then the list stays empty.
                    files?.sortByDescending { it.lastModified() }
                }
                if (files != null) {
                    for (i in 0 until files.size) {
                        // Case-sensitive: "clip.MP4" is skipped.
                        if (files[i].name.endsWith(".mp4")) {
                            addVideo(files[i].name, ".mp4", dir)
                        }
                    }
                }

                // The cast holds because the field is created with arrayListOf.
                emitter.onNext(mListMyGif as ArrayList<UIHomeMyGifModel>)
            },
            {
                mUIHomeStaggerMyGifAdapter!!.refresh(mListMyGif)
                // Shows the "no data" text only when the scan found no .mp4 files.
                if (mListMyGif.count() > 0) {
                    requireView().findViewById<TextView>(R.id.g3VideoFragmentTvNoData).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.g3VideoFragmentTvNoData).visibility =
                        View.VISIBLE
                }
                mUIHomeStaggerMyGifAdapter!!.notifyDataSetChanged()
            },
            { }
        )
    }

    private fun addVideo(
        fileName: String,
        extensions: String,
        dir: File
    ) {
        val states = fileName.split("_")
        val model = UIHomeMyGifModel()
        // Every occurrence of the extension is removed: "clip_01.mp4" becomes "clip_01", and its
        // path is the folder path plus "/clip_01.mp4".
        model.mNameMyGif = fileName.replace(extensions, "")
        model.mTypeMyGif = "video"
        model.mPathMyGif = "$dir/$fileName"
        mListMyGif.add(model)
    }

    override fun onResume() {
        super.onResume()
        // Rescanning on each resume picks up videos saved while this screen was hidden.
        readFromStorageDirectory(File(UIHomeFileUtil().getPathFolderVideo()))
    }
}
