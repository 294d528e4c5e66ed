/*
 * Shows one camera effect per entry of listObjectFX, each with a GIF from the app's assets and a
 * title built from its position. Only the size of the list is read; the entries themselves are not
 * used when binding. A tap reports the position to onItemClick and then calls setIndexSelected1.
 * The highlight follows indexSelected1, and indexUnSelect can hide it for one bind.
 */
package g3.videoeditor.apdapter

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import g3.videoeditor.R
import g3.videoeditor.myObject.ValueMovePath

class CameraFXAdapter(
    private val activity: Activity,
    private val listObjectFX: ArrayList<ValueMovePath>,
    private val widthItem: Int,
    private val heightView: Int
) : BaseAdapter() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_camerafx, viewGroup, false)
        )
    }

    override fun onBindViewHolder(baseViewHolder: BaseViewHolder, position: Int) {
        val viewHolder = baseViewHolder as ViewHolder
        viewHolder.rootView.layoutParams.width = widthItem
        viewHolder.rootView.layoutParams.height = heightView
        // The listener is set again on each bind, so it always reports the position of the current
        // binding.
        viewHolder.rootView.setOnClickListener {
            onItemClick?.OnItemClick(position)
            setIndexSelected1(position)
        }

        // Position 0 loads camera_1.gif, so the assets need one numbered file for each list entry.
        val path = "file:///android_asset/camera/camera_" + (position + 1) + ".gif"
        Glide.with(activity)
            .asGif()
            .load(Uri.parse(path))
            .fitCenter()
            .into(viewHolder.imageView)
        // Position 0 gets the title "Cm1".
        viewHolder.txtTitle.text = "Cm" + (position + 1)


        if (indexSelected1 == position)
            viewHolder.viewSelect.visibility = View.VISIBLE
        else
            viewHolder.viewSelect.visibility = View.GONE


        // A match on indexUnSelect hides the highlight even when indexSelected1 names the same
        // position.
        if (indexUnSelect == position) {
            viewHolder.viewSelect.visibility = View.GONE
            // Reset to -1, so the forced hide applies only to this one bind.
            indexUnSelect = -1
        }
    }

    override fun getItemCount(): Int {
        return listObjectFX.size
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val txtTitle: TextView = view.findViewById(R.id.txtTitle)
        val rootView: FrameLayout = view.findViewById(R.id.rootView)
        val viewSelect: FrameLayout = view.findViewById(R.id.viewSelect)
        val imageView: ImageView = view.findViewById(R.id.imageView)

    }
}
