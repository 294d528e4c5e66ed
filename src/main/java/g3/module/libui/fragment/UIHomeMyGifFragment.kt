/*
 * Hosts a three-page pager of GIF, video and image lists under a TabLayout, but fills it only once
 * both storage permissions are granted. onCreateView inflates the layout and initView caches the
 * views and adapter. onActivityCreated then either calls initData at once or requests permissions.
 * The result callback calls initData, or shows a reminder dialog that can re-request or finish the
 * activity. initData adds the pages, links the tabs, and drives a custom one-tab-wide indicator
 * and a title TextView from scroll events.
 */
package g3.module.libui.fragment

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import g3.module.libui.R
import g3.module.libui.apputils.UIHomeAppUtil
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds

class UIHomeMyGifFragment : Fragment() {

    /**
     * Created in initView and filled only in initData, so it holds no pages until permissions are
     * granted.
     */
    private var mAdapter: ViewPagerAdapterMyGif? = null
    private var mTlLibUIMyGif: TabLayout? = null
    private var mIndicatorLibUIMyGif: View? = null
    private var mVpLibUIMyGif: ViewPager? = null
    /**
     * Recomputed from the TabLayout on every use rather than cached once, so a later width change
     * is picked up on the next scroll.
     */
    private var mIndicatorWidth: Int? = null
    private var mTranslationOffset: Float? = null

    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0] as the read permission and
     * grantResults[1] as the write permission.
     */
    private val mListPermission = arrayOf(
        READ_EXTERNAL_STORAGE,
        WRITE_EXTERNAL_STORAGE
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
            R.layout.g3_gif_module_home_layout_fragment_my_gif,
            container,
            false
        )
        initView(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When both are already held, no system prompt appears and the pages are built straight
        // away.
        if (UIHomeAppUtil().hasPermissions(requireContext(), mListPermission, UIHomeAppUtil().RC_PERMISSIONS, "")) {
            initData()
        } else {
            requestPermissions(
                mListPermission,
                UIHomeAppUtil().RC_PERMISSIONS
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode) {
            UIHomeAppUtil().RC_PERMISSIONS -> {
                // An empty result array leaves the screen without pages and shows no dialog.
                if (grantResults.isNotEmpty()) {
                    // Any result other than PERMISSION_DENIED counts as granted, and both entries
                    // must pass.
                    if (grantResults[0] != PackageManager.PERMISSION_DENIED && grantResults[1] != PackageManager.PERMISSION_DENIED) {
                        initData()
                    } else {
                        showPermissionsReminder(
                            UIHomeAppUtil().RC_PERMISSIONS,
                            true
                        )
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Positive re-requests with the same code, so the answer returns to onRequestPermissionsResult
     * and can loop until granted or declined; with flag set, declining closes the hosting
     * activity.
     */
    private fun showPermissionsReminder(reqCode: Int, flag: Boolean) {
        UIHomeAppUtil().showConfirmationDialog(
            activity as Context?,
            getString(R.string.g3_gif_module_home_string_request_permission),
            getString(R.string.g3_gif_module_home_string_request_allow),
            getString(R.string.g3_gif_module_home_string_request_no),
            false,
            object : UIHomeAppUtil.IConfirmation {
                override fun onPositive() {
                    requestPermissions(mListPermission, reqCode)
                }

                override fun onNegative() {
                    if (flag) {
                        // Throws if the fragment is no longer attached when the dialog button is
                        // pressed.
                        activity!!.finish()
                    }
                }
            })
    }

    private fun initView(view: View) {
        mAdapter = ViewPagerAdapterMyGif(childFragmentManager)
        mVpLibUIMyGif = view.findViewById(R.id.g3MyGifFragmentVpFragment)
        mIndicatorLibUIMyGif = view.findViewById(R.id.g3MyGifFragmentIndicator)
        mTlLibUIMyGif = view.findViewById(R.id.g3MyGifFragmentTabLayout)
        // With only three pages, a limit of 3 keeps every page alive whichever one is showing.
        mVpLibUIMyGif!!.offscreenPageLimit = 3
    }

    private fun initData() {
        mAdapter!!.addFragment(
            UIHomeGifFragment(),
            requireContext().getString(R.string.g3_gif_module_home_string_gif)
        )
        mAdapter!!.addFragment(
            UIHomeVideosFragment(),
            requireContext().getString(R.string.exo_track_selection_title_video)
        )
        mAdapter!!.addFragment(
            UIHomeImagesFragment(),
            requireContext().getString(R.string.g3_gif_module_home_string_images)
        )
        // The adapter is attached only after all three pages are added.
        mVpLibUIMyGif!!.adapter = mAdapter
        // Tab labels come from the adapter's getPageTitle, so each title given to addFragment
        // becomes its tab text.
        mTlLibUIMyGif!!.setupWithViewPager(mVpLibUIMyGif)
        // The indicator spans one tab; its width is known only after layout
        mTlLibUIMyGif!!.post {
            // Integer division: a 900 px TabLayout with 3 tabs gives 300 px; at 1000 px it gives
            // 333, dropping the remainder.
            mIndicatorWidth = mTlLibUIMyGif!!.width / mTlLibUIMyGif!!.tabCount
            val indicatorParams =
                mIndicatorLibUIMyGif!!.layoutParams as FrameLayout.LayoutParams
            indicatorParams.width = mIndicatorWidth!!
            mIndicatorLibUIMyGif!!.layoutParams = indicatorParams
        }
        mVpLibUIMyGif!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                mIndicatorWidth = mTlLibUIMyGif!!.width / mTlLibUIMyGif!!.tabCount

                val indicatorParams =
                    mIndicatorLibUIMyGif!!.layoutParams as FrameLayout.LayoutParams
                // The indicator follows the drag: with a 300 px tab width, position 1 and
                // positionOffset 0.5 give a left margin of 1.5 × 300 = 450 px, halfway between the
                // second and third tabs.
                mTranslationOffset =
                    (positionOffset + position) * mIndicatorWidth!!
                indicatorParams.leftMargin = mTranslationOffset!!.toInt()
                mIndicatorLibUIMyGif!!.layoutParams = indicatorParams

                // position is the leftmost visible page during a drag, so the title changes only
                // once that page index changes, not when the drag starts.
                when (position) {
                    0 -> requireView().findViewById<TextView>(R.id.g3MyGifFragmentTvTitleFragment).text =
                        context!!.getString(R.string.g3_gif_module_home_string_gif)
                    1 -> requireView().findViewById<TextView>(R.id.g3MyGifFragmentTvTitleFragment).text =
                        context!!.getString(R.string.exo_track_selection_title_video)
                    else -> requireView().findViewById<TextView>(R.id.g3MyGifFragmentTvTitleFragment).text =
                        context!!.getString(R.string.g3_gif_module_home_string_images)
                }
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Loaded only on the granted path, so no ad is requested while permissions are missing.
        InstanceConnectLibWithAds.loadAdsNative(requireView().findViewById<LinearLayout>(R.id.g3GalleryLayoutAds), InstanceConnectLibWithAds.native50dp)
    }

    /**
     * Keeps pages and titles in two parallel lists that share an index; addFragment appends to
     * both so they never fall out of step.
     */
    class ViewPagerAdapterMyGif(_manager: FragmentManager): FragmentPagerAdapter(_manager) {
        private val mFragmentList = mutableListOf<Fragment>()
        private val mFragmentTitleList = mutableListOf<String>()

        /**
         * Returns the stored instance rather than a new one; FragmentPagerAdapter asks for it only
         * when the manager has no fragment for that position yet.
         */
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(_fragment: Fragment, title: String) {
            mFragmentList.add(_fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }

    }
}
