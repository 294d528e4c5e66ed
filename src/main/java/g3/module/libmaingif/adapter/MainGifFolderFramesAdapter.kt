/*
 * Shows folder tabs for online frames, with one folder highlighted, and reports clicks on them.
 * mOldPos holds the highlighted index and starts at 0, so the first folder is highlighted before
 * any click. Each bind compares its position with mOldPos to choose the text color and background.
 * A click stores the new position, rebinds every row, and then passes the folder to
 * onClickFolderFrame, so the new highlight is already recorded when the callback runs.
 */
package g3.module.libmaingif.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import g3.module.libmaingif.R
import g3.module.libmaingif.entities.MainGifFrameOnlineModel

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.g3_gif_module_maingif_layout_item_folderframe.view.*

class MainGifFolderFramesAdapter(
    private var mListFolderFrames : ArrayList<MainGifFrameOnlineModel>,
    var onClickFolderFrame : (folderframe : MainGifFrameOnlineModel)->Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    // position of the selected folder
var mOldPos = 0


    inner class FolderFrameVH(override val containerView: View): RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun containerFrame(folderFrame: MainGifFrameOnlineModel, pos : Int){
            // Both branches set the color and the background, so a reused row drops the style of
            // the folder it showed before.
            if(mOldPos == pos){
                // The color resources come from the R class of g3.module.gifmodulefilter_new, not
                // from this module's R.
                containerView.g3tvLibMainGifTitleFolderFrame.setTextColor(itemView.context.resources.getColor(g3.module.gifmodulefilter_new.R.color.gif_color_sky_select))
                containerView.g3ItemFolderFrameRlLibMainGifTitleFolderFrame.background = itemView.context.getDrawable(R.drawable.bg_gif_module_mainlib_bg_folderframe)
            }else{
                containerView.g3ItemFolderFrameRlLibMainGifTitleFolderFrame.background = itemView.context.getDrawable(R.drawable.bg_gif_module_mainlib_bg_folderframe_unselected)
                containerView.g3tvLibMainGifTitleFolderFrame.setTextColor(itemView.context.resources.getColor(g3.module.gifmodulefilter_new.R.color.gif_color_white_new))
            }
            containerView.g3tvLibMainGifTitleFolderFrame.text = folderFrame.getName()
            containerView.g3ItemFolderFrameRlLibMainGifTitleFolderFrame.setOnClickListener {
                // pos is the position captured at bind time; it becomes the new highlighted index.
                mOldPos = pos
                // A full rebind is needed because the row that was highlighted before also has to
                // be drawn again in the unselected style.
                notifyDataSetChanged()
                onClickFolderFrame.invoke(folderFrame)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.g3_gif_module_maingif_layout_item_folderframe,parent,false)
        return FolderFrameVH(itemView)

    }

    override fun getItemCount(): Int {
        return mListFolderFrames.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns FolderFrameVH, so this check passes for every
        // holder the adapter creates.
        if(holder is FolderFrameVH){
            val folderFrame = mListFolderFrames[position]
            holder.containerFrame(folderFrame,position)

        }
    }
}
