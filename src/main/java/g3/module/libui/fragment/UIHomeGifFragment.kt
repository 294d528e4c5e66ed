/*
 * Shows the .gif files of one storage folder in a staggered list. When the activity is created, an
 * adapter of type "gif" is built and linked to the list view. On every resume,
 * readFromStorageDirectory clears the shared list mListMyGif and refills it through addPhoto
 * inside a load lambda handed to UIHomeBaseRxUtil. A second lambda then pushes the emitted list
 * into the adapter and toggles the no-data text. The adapter must exist before the first resume,
 * and the lifecycle runs onActivityCreated before onResume, so it does.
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
import java.util.Arrays
import java.util.Comparator

class UIHomeGifFragment : Fragment() {
    // adapter of the staggered list
    private var mUIHomeStaggerMyGifAdapter: UIHomeStaggerMyGifAdapter<UIHomeMyGifModel>? = null

    //list set data
    private var mListMyGif: MutableList<UIHomeMyGifModel> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.g3_gif_module_home_layout_fragment_gif,
            container,
            false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    private fun initData() {
        mUIHomeStaggerMyGifAdapter = UIHomeStaggerMyGifAdapter(context, "gif")
        view!!.findViewById<StaggerdRecyclerView>(R.id.g3GifFragmentGifRcvStagger)
            .link(mUIHomeStaggerMyGifAdapter!!, 2)
    }

    /**
     * find gif file from storage directory, my folder
     * @param dir
     */
    private fun readFromStorageDirectory(dir: File) {
        // Cleared before each load so files from an earlier resume are not listed twice.
        mListMyGif.clear()
        val utilsRxUtilsRx = UIHomeBaseRxUtil()
        val rxjava: (ObservableEmitter<ArrayList<UIHomeMyGifModel>>) -> Unit = { subscriber ->
            val listFiles = dir.listFiles()
            if (listFiles != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Arrays.sort(listFiles, Comparator.comparingLong(File::lastModified).reversed())
            }

            if (listFiles != null) {
                for (i in listFiles.indices) {
                    // The match is case sensitive, so a file named A.GIF is skipped.
                    if (listFiles[i].name.endsWith(".gif")) {
                        addPhoto(listFiles[i].name, ".gif", dir)
                    }
                }
            }
            subscriber.onNext(mListMyGif as ArrayList<UIHomeMyGifModel>)
        }

        // Hands the emitted list to the adapter. The no-data text is hidden only when at least one
        // gif was found.
        val rxAfter: (ArrayList<UIHomeMyGifModel>) -> Unit = { it ->
            mUIHomeStaggerMyGifAdapter!!.refresh(it)
            if (mListMyGif.size > 0) {
                view!!.findViewById<TextView>(R.id.g3GifFragmentGifTvNoData).visibility =
                    View.GONE
            } else {
                view!!.findViewById<TextView>(R.id.g3GifFragmentGifTvNoData).visibility =
                    View.VISIBLE
            }
            mUIHomeStaggerMyGifAdapter!!.notifyDataSetChanged()
        }
        // Errors are swallowed, so a failed load makes no change to the adapter or the no-data
        // text.
        val compositesError: (Throwable) -> Unit = {
            //empty function
        }
        utilsRxUtilsRx.observableCreate(rxjava, rxAfter, compositesError)
    }

    private fun addPhoto(name: String, type: String, pathStore: File) {
        val name1 = name.split("_")
        val modelGif = UIHomeMyGifModel()
        // replace removes every occurrence of the extension, so cat.gif gives the name cat. The
        // path joins the folder and the file name with a slash.
        modelGif.mNameMyGif = name.replace(type, "")
        modelGif.mTypeMyGif = "gif"
        modelGif.mPathMyGif = "$pathStore/$name"
        mListMyGif.add(modelGif)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so gifs added while the screen was hidden show up.
        readFromStorageDirectory(File(UIHomeFileUtil().pathFolder))
    }
}
