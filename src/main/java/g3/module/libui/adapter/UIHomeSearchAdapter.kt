/*
 * Shows feature search suggestions in one of two row styles, chosen by mPositionSearch when each
 * holder is created. Value 1 gives a row with an icon plus a coloured circle, index number and
 * name; any other value gives the same row without the icon. onBindViewHolder fills whichever
 * holder it receives and wires a tap to pass the feature to onClickFeature before animating.
 */
package g3.module.libui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.github.florent37.viewanimator.ViewAnimator

import g3.module.libui.R
import g3.module.libui.apputils.UIHomeImageUtil
import g3.module.libui.entities.UIHomeFeatureModel

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.g3_gif_module_home_layout_item_search_suggest1.view.*
import kotlinx.android.synthetic.main.g3_gif_module_home_layout_item_search_suggest2.view.*

class UIHomeSearchAdapter(
    private var mList: ArrayList<UIHomeFeatureModel>,
    var mPositionSearch: Int,
    val onClickFeature: (feature: UIHomeFeatureModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is ignored, so changing mPositionSearch later only affects holders created
        // afterwards, while recycled holders keep their old style because binding dispatches on
        // the holder class.
        return if (mPositionSearch == 1) {
            val inflater = LayoutInflater.from(parent.context)
                .inflate(R.layout.g3_gif_module_home_layout_item_search_suggest1, parent, false)
            SearchSuggest1(inflater)
        } else {
            val inflater = LayoutInflater.from(parent.context)
                .inflate(R.layout.g3_gif_module_home_layout_item_search_suggest2, parent, false)
            SearchSuggest2(inflater)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        when (holder) {
            is SearchSuggest1 -> {
                holder.containerSuggest1(item)

            }

            is SearchSuggest2 -> {
                holder.containerSuggest2(item)

            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class SearchSuggest1(override val containerView: View) : ViewHolder(containerView),
        LayoutContainer {
        fun containerSuggest1(featureModel: UIHomeFeatureModel) {
            UIHomeImageUtil().setImage(
                itemView.context,
                containerView.g3ItemSearchSuggest1ImgSearch,
                featureModel.mIconImageSecond
            )
            // mColorNumber and mNameFeature are used as drawable and string resource ids, so they
            // must name existing resources or the lookup throws.
            containerView.g3ItemSearchSuggest1ImgCircle.setImageDrawable(itemView.context.getDrawable(featureModel.mColorNumber))
            // mIndex is converted to text first; passing an Int straight to setText would be taken
            // as a string resource id.
            containerView.g3ItemSearchSuggest1TvIndex.text = featureModel.mIndex.toString()
            containerView.g3ItemSearchSuggest1TvName.text = itemView.context.getString(featureModel.mNameFeature)
            containerView.g3ItemSearchSuggest1LayoutFather.setOnClickListener {
                // The callback fires before the press animation, which shrinks the row to 0.8 and
                // back over 300 ms.
                onClickFeature.invoke(featureModel)
                ViewAnimator.animate(containerView.g3ItemSearchSuggest1LayoutFather)
                    .scale(1.0f, 0.8f, 1.0f).accelerate().duration(300)
                    .start()
            }
        }
    }

    inner class SearchSuggest2(override val containerView: View) : ViewHolder(containerView),
        LayoutContainer {
        fun containerSuggest2(featureModel: UIHomeFeatureModel) {
            containerView.g3ItemSearchSuggest2ImgCircle.setImageDrawable(itemView.context.getDrawable(featureModel.mColorNumber))
            containerView.g3ItemSearchSuggest2TvIndex.text = featureModel.mIndex.toString()
            containerView.g3ItemSearchSuggest2TvName.text = itemView.context.getString(featureModel.mNameFeature)
            // This style has no icon image; its tap animation grows the row to 1.2 and back
            // instead of shrinking it.
            containerView.g3ItemSearchSuggest2Layout.setOnClickListener {
                onClickFeature.invoke(featureModel)
                ViewAnimator.animate(containerView.g3ItemSearchSuggest2Layout)
                    .scale(1.0f, 1.2f, 1.0f).accelerate().duration(300)
                    .start()
            }
        }
    }

}
