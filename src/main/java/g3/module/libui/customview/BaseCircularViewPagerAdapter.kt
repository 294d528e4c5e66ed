/*
 * Feeds a FragmentStatePagerAdapter from a list, mapping each pager position to the item one index
 * lower, except at the two added end positions. Subclasses build each fragment in
 * getFragmentForItem, and setItems swaps the list and calls notifyDataSetChanged.
 */
package g3.module.libui.customview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Adds a fake page at each end when there is more than one item,
 * so the pager can loop around.
 */
abstract class BaseCircularViewPagerAdapter<Item>(
    fragmentManager: FragmentManager,
    list: ArrayList<Item>
) : FragmentStatePagerAdapter(fragmentManager) {

    private var mItems: ArrayList<Item> = list

    override fun getCount(): Int {
        val size = mItems.size
        // Three items give 5 pages: page 0 shows item 2, pages 1 to 3 show items 0 to 2, and page
        // 4 shows item 0.
        return if (size <= 1) size else size + 2
    }

    override fun getItem(position: Int): Fragment {
        val size = mItems.size
        return when (position) {
            0 -> {
                getFragmentForItem(mItems[size - 1])
            }

            size + 1 -> {
                getFragmentForItem(mItems[0])
            }

            else -> {
                getFragmentForItem(mItems[position - 1])
            }
        }
    }

    abstract fun getFragmentForItem(item: Item): Fragment

    fun getCountWithoutFakePages() = mItems.size

    fun setItems(items: ArrayList<Item>) {
        mItems = items
        notifyDataSetChanged()
    }
}
