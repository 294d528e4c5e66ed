/*
 * Shows one banner page: the entry at a given index of a list of banner models, with its image,
 * title, HTML description, color and a click action. newInstance stores the index and list in the
 * arguments and the host activity in a shared companion field. onActivityCreated restores them and
 * calls initData, which fills the views and wires the click to the host's callback for that index.
 * When the page is visible, onResume starts a timed animation on one of two main-thread handlers,
 * and each animation ends by posting ClickFragmentPosition on EventBus. setUserVisibleHint and
 * onDestroy cancel pending callbacks so a hidden or destroyed page stops posting.
 */
package g3.module.libui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.github.florent37.viewanimator.ViewAnimator

import g3.module.libui.R
import g3.module.libui.activity.UIHomeMainUIActivity
import g3.module.libui.apputils.UIHomeAppUtil
import g3.module.libui.apputils.UIHomeEventBusUtil
import g3.module.libui.entities.UIHomeBannerIntroduceModel

import org.greenrobot.eventbus.EventBus

import java.util.Timer
import java.util.TimerTask

class UIHomeBannerIntroFragment : Fragment() {

    private var i = 0
    /**
     * Position read from the arguments; it selects the banner entry, the click callback (only 0, 1
     * and 2 have one) and the animation (frame sequence for 0, cross-fade otherwise).
     */
    private var mIndexFrag = 0
    private var mTimerPlay: Timer? = null
    private var mTimerTask: TimerTask? = null
    /**
     * Filled in onActivityCreated; onResume does nothing while it is empty.
     */
    private var mListBanner: ArrayList<UIHomeBannerIntroduceModel> = arrayListOf()
    companion object {
        // Shared by every instance, so the last newInstance call wins; hostMain uses it only when
        // the attached activity is not a UIHomeMainUIActivity.
        private var activityMain: UIHomeMainUIActivity? = null

        // Index and list go into the arguments so they are restored with the fragment, but the
        // activity is kept only in the static field.
        fun newInstance(
            position: Int,
            listBanner: ArrayList<UIHomeBannerIntroduceModel>,
            activity: UIHomeMainUIActivity
        ) =
            UIHomeBannerIntroFragment().apply {
                val mExtra = Bundle()
                mExtra.putInt("indexFrag", position)
                mExtra.putParcelableArrayList("listBanner", listBanner)
                activityMain = activity
                arguments = mExtra
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.g3_gif_module_home_layout_fragment_banner, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // requireArguments and the !! both throw if the fragment was not built through
        // newInstance.
        val listBanner = requireArguments().getParcelableArrayList<UIHomeBannerIntroduceModel>("listBanner")!!
        mListBanner.addAll(listBanner)
        mIndexFrag = requireArguments().getInt("indexFrag")
        initData()
    }

    private fun initData() {

        // mArrayImageBanner is a typed-array resource; entry 0 is the still image shown before any
        // animation runs.
        val imgIntro: ImageView = requireView().findViewById(R.id.g3BannerFragmentImgDefault)
        imgIntro.setImageResource(
            resources.obtainTypedArray(mListBanner[mIndexFrag].mArrayImageBanner)
                .getResourceId(0, 0)
        )

        val tvName: TextView = requireView().findViewById(R.id.g3BannerFragmentTvName)
        tvName.text = requireContext().getString(mListBanner[mIndexFrag].mNameBanner)

        val tvDes: TextView = requireView().findViewById(R.id.g3BannerFragmentTvDes)
        // The description resource is parsed as HTML so its markup renders as styled text.
        tvDes.text = requireContext().getString(mListBanner[mIndexFrag].mDescriptionBanner).fromHtml()

        val tvNameColor: TextView = requireView().findViewById(R.id.g3BannerFragmentTvName)
        // mColorBanner names a string resource holding a color such as "#FF0000"; Color.parseColor
        // throws IllegalArgumentException on an unparsable value. The same color is applied to all
        // three text views.
        tvNameColor.setTextColor(Color.parseColor(requireContext().getString(mListBanner[mIndexFrag].mColorBanner)))
        val tvDesColor: TextView = requireView().findViewById(R.id.g3BannerFragmentTvDes)
        tvDesColor.setTextColor(Color.parseColor(requireContext().getString(mListBanner[mIndexFrag].mColorBanner)))
        val tvCreateNow: TextView = requireView().findViewById(R.id.g3BannerFragmentTvCreateNow)
        tvCreateNow.setTextColor(Color.parseColor(requireContext().getString(mListBanner[mIndexFrag].mColorBanner)))
        val layoutFather: RelativeLayout = requireView().findViewById(R.id.g3BannerFragmentLayoutFather)
        // The whole page layout is the tap target.
        layoutFather.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Pulses the "create now" text from 1x to 1.2x and back over 300 ms.
                ViewAnimator
                    .animate(requireView().findViewById<TextView>(R.id.g3BannerFragmentTvCreateNow))
                    .scale(1F, 1.2F, 1F)
                    .accelerate()
                    .duration(300)
                    .start()

                // Skipped when the fragment is no longer attached to a context.
                context?.let {
                    with(UIHomeAppUtil()) {
                        blinkInvisible(it,
                            requireView().findViewById(R.id.g3BannerFragmentLayoutFather)
                        )
                    }
                }

                // Any index other than 0, 1 or 2 only animates; the !! throws if the host has not
                // set mOnUIHomeClickBannerInterface.
                when (mIndexFrag) {
                    0 -> {
                        hostMain().mOnUIHomeClickBannerInterface!!
                            .onClickBannerPicToGif(
                                mListBanner[mIndexFrag]
                            )
                    }
                    1 -> {
                        hostMain().mOnUIHomeClickBannerInterface!!
                            .onClickBannerPhotoEditor(
                                mListBanner[mIndexFrag]
                            )
                    }
                    2 -> {

                        hostMain().mOnUIHomeClickBannerInterface!!
                            .onClickBannerChangeBackground(
                                mListBanner[mIndexFrag]
                            )
                    }
                }
            }
        })
    }

    /**
     * Uses FROM_HTML_MODE_LEGACY on API 24 and later and the one-argument form below that.
     */
    private fun String.fromHtml(): Spanned {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
            }
            else -> {
                Html.fromHtml(this)
            }
        }
    }

    /**
     * Becoming visible with a view restarts the animation by calling onResume directly; otherwise
     * both handlers are cleared so pending frame changes and the ClickFragmentPosition post are
     * dropped.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && this.view != null) {
            onResume()
        } else {
            mHandler.removeCallbacksAndMessages(null)
            mHandler2.removeCallbacksAndMessages(null)

        }
    }

    override fun onResume() {
        super.onResume()

        // Pages without the visible hint start no timers.
        if (!userVisibleHint) return

        if (mListBanner.size <= 0) return

        when (mIndexFrag) {
            0 -> {
                setArrayImage(
                    requireContext(),
                    requireView().findViewById(R.id.g3BannerFragmentImgAfter),
                    mListBanner[mIndexFrag].mArrayImageBanner
                )
            }
            1 -> {
                setArrayImage2(
                    requireContext(),
                    requireView().findViewById(R.id.g3BannerFragmentImgAfter),
                    mListBanner[mIndexFrag].mArrayImageBanner
                )
            }
            else -> {
                setArrayImage2(
                    requireContext(),
                    requireView().findViewById(R.id.g3BannerFragmentImgAfter),
                    mListBanner[mIndexFrag].mArrayImageBanner
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        resetHandle()
        // The identity check keeps a newer activity stored by another instance from being cleared.
        if (activityMain === activity) activityMain = null
    }

    /**
     * Prefers the attached activity and falls back to the static one; throws if neither is
     * available.
     */
    private fun hostMain(): UIHomeMainUIActivity =
        (activity as? UIHomeMainUIActivity ?: activityMain)!!

    /**
     * The five image views are stacked; showing a frame means hiding all five and making the given
     * one visible. Exceptions are swallowed, so a callback that fires after the view is gone,
     * where requireView throws, does nothing.
     */
    fun changeImage(image: ImageView) {
        try {
            //Hide all images
            val imgDefault = requireView().findViewById<ImageView>(R.id.g3BannerFragmentImgDefault)
            imgDefault.visibility = View.INVISIBLE
            val img2 = requireView().findViewById<ImageView>(R.id.g3BannerFragmentImg2)
            img2.visibility = View.INVISIBLE
            val img3 = requireView().findViewById<ImageView>(R.id.g3BannerFragmentImg3)
            img3.visibility = View.INVISIBLE
            val img4 = requireView().findViewById<ImageView>(R.id.g3BannerFragmentImg4)
            img4.visibility = View.INVISIBLE
            val img5 = requireView().findViewById<ImageView>(R.id.g3BannerFragmentImg5)
            img5.visibility = View.INVISIBLE
            //Show the requested one
            image.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so posted frames
     * run there.
     */
    val mHandler: Handler = Handler()

    /**
     * Loads entries 1 to 4 of the typed array into Img2 to Img5; entry 0 is already on ImgDefault
     * from initData.
     */
    private fun setArrayImage(context: Context, imageView: ImageView, res: Int) {

        requireView().findViewById<ImageView>(R.id.g3BannerFragmentImg2)
            .setImageResource(context.resources.obtainTypedArray(res).getResourceId(1, 0))

        requireView().findViewById<ImageView>(R.id.g3BannerFragmentImg3)
            .setImageResource(context.resources.obtainTypedArray(res).getResourceId(2, 0))

        requireView().findViewById<ImageView>(R.id.g3BannerFragmentImg4)
            .setImageResource(context.resources.obtainTypedArray(res).getResourceId(3, 0))

        requireView().findViewById<ImageView>(R.id.g3BannerFragmentImg5)
            .setImageResource(context.resources.obtainTypedArray(res).getResourceId(4, 0))

        activity?.runOnUiThread(Runnable {
            var i1 = 0
            val mLoopTimes = context.resources.obtainTypedArray(res).length()
            // Frame i1 is scheduled at 500 * i1 ms; with 5 entries the frames show at 0, 500,
            // 1000, 1500 and 2000 ms, and any index of 4 or more shows Img5.
            while (i1 < mLoopTimes) {
                val finalI = i1
                mHandler.postDelayed({
                    when (finalI) {
                        0 -> {
                            changeImage(requireView().findViewById(R.id.g3BannerFragmentImgDefault))
                        }
                        1 -> {
                            changeImage(requireView().findViewById(R.id.g3BannerFragmentImg2))
                        }
                        2 -> {
                            changeImage(requireView().findViewById(R.id.g3BannerFragmentImg3))
                        }
                        3 -> {
                            changeImage(requireView().findViewById(R.id.g3BannerFragmentImg4))
                        }
                        else -> {
                            changeImage(requireView().findViewById(R.id.g3BannerFragmentImg5))
                        }
                    }
                }, (500 * i1).toLong())
                i1++
            }

            // Fires after 500 ms per entry plus 1000 ms, 3500 ms for 5 entries: it restores the
            // default frame, then posts this page's index on EventBus.
            mHandler.postDelayed({
                changeImage(requireView().findViewById(R.id.g3BannerFragmentImgDefault))
                //Move on to the next fragment
                EventBus.getDefault().post(UIHomeEventBusUtil.ClickFragmentPosition(mIndexFrag))
            }, (500L * context.resources.obtainTypedArray(res).length() + 1000L))
        })
    }

    /**
     * Kept apart from mHandler so the cross-fade timer can be cleared along with the frame timers
     * in resetHandle and setUserVisibleHint.
     */
    val mHandler2: Handler = Handler()

    /**
     * Puts entry 0 on the default view and entry 1 on ImgAfter, then plays the blink animation on
     * ImgAfter.
     */
    private fun setArrayImage2(context: Context, imageView: ImageView, res: Int) {
        // Runs on this fragment's host activity.
        requireActivity().runOnUiThread {
            requireView().findViewById<ImageView>(R.id.g3BannerFragmentImgDefault)
                .setImageResource(resources.obtainTypedArray(res).getResourceId(0, 0))
            requireView().findViewById<ImageView>(R.id.g3BannerFragmentImgAfter)
                .setImageResource(resources.obtainTypedArray(res).getResourceId(1, 0))

            // load the animation
            val animFadeIn: Animation = AnimationUtils.loadAnimation(
                requireActivity(),
                R.anim.g3_gif_blink_image
            )

            // start the animation
            requireView().findViewById<ImageView>(R.id.g3BannerFragmentImgAfter)
                .startAnimation(animFadeIn)

            // The event is posted a fixed 3000 ms after the animation starts, whatever the
            // animation's length.
            mHandler2.postDelayed({
                //Move on to the next fragment
                EventBus.getDefault().post(UIHomeEventBusUtil.ClickFragmentPosition(mIndexFrag))
            }, (3000.toLong()))
        }
    }

    /**
     * Drops every pending callback on both handlers; onDestroy calls it, and it is public so other
     * code can stop the timers too.
     */
    fun resetHandle() {
        mHandler.removeCallbacksAndMessages(null)
        mHandler2.removeCallbacksAndMessages(null)

    }
}
