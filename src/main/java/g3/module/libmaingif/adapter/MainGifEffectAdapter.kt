/*
 * Lists effect choices as thumbnails and outlines the one that is selected. Position 0 shows a
 * bundled "none" drawable, and every other position loads item.linkImage through MainGifImageUtil.
 * The row whose position equals mCurrentPos gets the selected frame background. A click only
 * reports the item and position to onSelectItemEffect, so the outline moves only after the caller
 * calls setSelectPos and rows are bound again.
 */
package g3.module.libmaingif.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import g3.module.libmaingif.R
import g3.module.libmaingif.apputils.MainGifImageUtil
import g3.module.libmaingif.entities.MainGifEffectDetailModel

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.g3_gif_main_editor_module_item_effect.view.*

class MainGifEffectAdapter(
    private var mList : ArrayList<MainGifEffectDetailModel>,
    val onSelectItemEffect : (item : MainGifEffectDetailModel,pos : Int)->Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // The starting value of -1 matches no position, so no row is outlined until setSelectPos is
    // called with a real index.
    private var mCurrentPos : Int = -1
    // This only stores the index and does not notify the adapter, so visible rows keep their old
    // background until they are bound again.
    fun setSelectPos(currentPos : Int){
        mCurrentPos = currentPos
    }
    inner class EffcetViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),LayoutContainer {
        fun contaniner(item: MainGifEffectDetailModel, position: Int) {
            // the first item is the "no effect" entry
            if(position == 0){
                MainGifImageUtil().setImageFromResource(itemView.context,containerView.g3MainEditImgEffect, g3.module.libmaingif.R.drawable.g3_gif_module_maingif_ic_none_nopick)
            }else {
                MainGifImageUtil().setImageFromUrl(containerView.g3MainEditImgEffect,item.linkImage)
            }
            // Both branches set a background so that a reused view does not keep the outline from
            // an item it showed before.
            if(mCurrentPos == position){
                containerView.g3MainGifLayoutItemEffect.setBackgroundResource(R.drawable.g3_gif_module_maingif_item_frame_sellected)
            }else{
                containerView.g3MainGifLayoutItemEffect.setBackgroundResource(R.drawable.g3_gif_module_maingif_item_frame)
            }
            itemView.setOnClickListener {
                onSelectItemEffect.invoke(item,position)
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.g3_gif_main_editor_module_item_effect, parent, false)
        return EffcetViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mList[position]
        if (holder is EffcetViewHolder){
            holder.contaniner(item,position)
        }
    }
}
