/*
 * Supplies fragments for a banner ViewPager. Each page comes from
 * UIHomeBannerIntroFragment.newInstance, given the page index, the whole banner list and the
 * hosting activity. The page count is fixed at 3, whatever the size of the list.
 */
package g3.module.libui.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import g3.module.libui.activity.UIHomeMainUIActivity
import g3.module.libui.entities.UIHomeBannerIntroduceModel
import g3.module.libui.fragment.UIHomeBannerIntroFragment

import java.util.ArrayList

class UIHomeViewPagerBannerAdapter (fm : FragmentManager,
                                     mListBanner : ArrayList<UIHomeBannerIntroduceModel>,
                                     mActivity : UIHomeMainUIActivity):FragmentPagerAdapter(fm)
{
    var mListBanner : ArrayList<UIHomeBannerIntroduceModel>
    val mActivity : UIHomeMainUIActivity

    init {
        this.mActivity = mActivity
        this.mListBanner = mListBanner
    }

    override fun getItem(position: Int): Fragment {
        // The !! turns a null from newInstance into a NullPointerException. FragmentPagerAdapter
        // calls this only when it has no fragment for the position yet.
        return UIHomeBannerIntroFragment.newInstance(position,mListBanner,mActivity)!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }

    override fun getCount(): Int {
        return 3
    }
}
