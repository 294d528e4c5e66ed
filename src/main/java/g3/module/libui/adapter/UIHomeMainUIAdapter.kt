/*
 * Shows a list of feature cards in one of two layouts, picked once for the whole adapter by
 * mPositionMain. onCreateViewHolder picks the holder type and onBindViewHolder hands each model to
 * that holder's bind method. Top-layout cards can run an endless four-step slide, where the end of
 * each ValueAnimator builds and starts the next one. The four animators and their end listeners
 * are adapter fields that every TopFeatureVH shares, so each new bind replaces them. Tapping any
 * card plays a short scale bounce and passes the model to onClickFeature.
 */
package g3.module.libui.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.viewanimator.ViewAnimator
import de.hdodenhof.circleimageview.CircleImageView
import g3.module.libui.R
import g3.module.libui.apputils.UIHomeImageUtil
import g3.module.libui.entities.UIHomeFeatureModel
import kotlinx.android.extensions.LayoutContainer

/**
 * mPositionMain equal to 1 gives every row the main-feature layout, and any other value gives the
 * top-feature layout. onClickFeature runs as soon as the click bounce starts, without waiting for
 * it to finish.
 */
class UIHomeMainUIAdapter(
    private var mListFeature : ArrayList<UIHomeFeatureModel>,
    private var mPositionMain : Int,
    private val onClickFeature: (UIHomeFeatureModel) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each animator field holds the latest instance of one slide step (1 to 4), and the paired
     * listener field holds the end callback that starts the following step.
     */
    var mAnimator : ValueAnimator? = null
    private var mAnimatorListenerAdapter : AnimatorListenerAdapter? = null

    var mAnimator2 : ValueAnimator? = null
    private var mAnimatorListenerAdapter2 : AnimatorListenerAdapter? = null

    var mAnimator3 : ValueAnimator? = null
    private var mAnimatorListenerAdapter3 : AnimatorListenerAdapter? = null

    var mAnimator4 : ValueAnimator? = null
    private var mAnimatorListenerAdapter4 : AnimatorListenerAdapter? = null
    /**
     * Set from outside by setCheckAnim and read only when a TopFeatureVH binds, which cancels the
     * running slides and clears the flag again.
     */
    private var mCheckAnim = false

    inner class TopFeatureVH(itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer {
        /**
         * Returns itemView, so the non-null assertions on containerView below cannot throw.
         */
        override val containerView: View?
            get() = itemView

        fun containerTopFeature(featureModel: UIHomeFeatureModel,position : Int) {
            if (mCheckAnim){
                cancelAnimation()
                mCheckAnim = false
            }
            // Sets a fresh click listener on every bind, replacing the one a recycled view kept
            // from its earlier model.
            listener(featureModel)


            // These views are shown again on each bind because a recycled row may still be hidden
            // by the static branch below.
            val divider = containerView!!.findViewById<View>(R.id.g3ItemFeatureDivider)
            divider.visibility = View.VISIBLE
            val tvBefore = containerView!!.findViewById<TextView>(R.id.g3ItemFeatureTvBefore)
            tvBefore.visibility = View.VISIBLE

            val tvAfter = containerView!!.findViewById<TextView>(R.id.g3ItemFeatureTvAfter)
            tvAfter.visibility = View.VISIBLE

            val layoutBefore = containerView!!.findViewById<LinearLayout>(R.id.g3ItemFeatureLayoutBefore)
            layoutBefore.visibility = View.VISIBLE

            // mColorNumber and mNameFeature are used as a drawable resource id and a string
            // resource id.
            UIHomeImageUtil().setImage(itemView.context, containerView!!.findViewById<ImageView>(R.id.g3ItemFeatureImgBefore), featureModel.mImageBefore)
            UIHomeImageUtil().setImage(itemView.context, containerView!!.findViewById<ImageView>(R.id.g3ItemFeatureImgAfter), featureModel.mImageAfter)
            containerView!!.findViewById<CircleImageView>(R.id.g3ItemFeatureImgCircle).setImageDrawable(itemView.context?.getDrawable(featureModel.mColorNumber))
            containerView!!.findViewById<TextView>(R.id.g3ItemFeatureTvIndex).text = featureModel.mIndex.toString()
            containerView!!.findViewById<TextView>(R.id.g3ItemFeatureTvName).text = itemView.context.getString(featureModel.mNameFeature)

            // Animators from any earlier bind are stopped first, and the loop starts 200 ms later
            // through the main looper.
            if (featureModel.mCanApplyAnim){
                cancelAnimation()
                Handler(Looper.getMainLooper()).postDelayed({
                    slideDiv(divider,tvBefore,tvAfter,layoutBefore,itemView.context)
                }, 200)
            }else{
                // Static card: the slide views are hidden and held at the loop's starting offset
                // of 100dp, and layoutBefore is set to the same 100dp width. For example, 100dp on
                // a density-2.0 screen gives 200px.
                cancelAnimation()
                divider.visibility = View.INVISIBLE
                tvBefore.visibility = View.INVISIBLE
                tvAfter.visibility = View.INVISIBLE
                divider.translationX = dpToPx(100F,itemView.context)
                tvBefore.translationX = dpToPx(100F,itemView.context)
                tvAfter.translationX = dpToPx(100F,itemView.context)
                layoutBefore.visibility = View.VISIBLE
                val layoutParams = layoutBefore.layoutParams
                layoutParams.width = dpToPx(100F,itemView.context).toInt()
                layoutBefore.requestLayout()
            }

        }

        private fun listener(featureModel: UIHomeFeatureModel) {
            // The bounce scales the card 1 to 0.8 and back to 1 over 300 ms with an accelerating
            // curve.
            containerView!!.findViewById<LinearLayout>(R.id.llLibUIItemTopFeature).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    ViewAnimator.animate(containerView!!.findViewById<LinearLayout>(R.id.llLibUIItemTopFeature))
                        .scale(1F, 0.80f, 1f)
                        .accelerate()
                        .duration(300)
                        .start()
                    onClickFeature.invoke(featureModel)
                }
            })
        }
        /**
         * Update and end listeners are removed before end() and cancel(). Otherwise end() would
         * push the views to their final values and fire onAnimationEnd, which would start the next
         * step again.
         */
        private fun cancelAnimation(){
            if (mAnimator != null){
                mAnimator?.removeAllUpdateListeners()
            }

            if (mAnimator2 != null){
                mAnimator2?.removeAllUpdateListeners()
            }

            if (mAnimator3 != null){
                mAnimator3?.removeAllUpdateListeners()
            }

            if (mAnimator4 != null){
                mAnimator4?.removeAllUpdateListeners()
            }
            mAnimator?.removeAllListeners()
            mAnimator2?.removeAllListeners()
            mAnimator3?.removeAllListeners()
            mAnimator4?.removeAllListeners()

            mAnimator?.pause()
            mAnimator2?.pause()
            mAnimator3?.pause()
            mAnimator4?.pause()

            mAnimator?.end()
            mAnimator2?.end()
            mAnimator3?.end()
            mAnimator4?.end()

            mAnimator?.cancel()
            mAnimator2?.cancel()
            mAnimator3?.cancel()
            mAnimator4?.cancel()
        }

        // Each step starts the next one when it ends; the fourth loops back to the first
        fun chainToSlideDiv2(divider: View,  tvBefore: TextView, tvAfter: TextView, llFutureAfter : LinearLayout,context: Context) {
            // Only stores the listener. slideDiv must call this before addListener, because
            // addListener reads the field right after.
            mAnimatorListenerAdapter = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    slideDiv2(divider,tvBefore,tvAfter,llFutureAfter,context = context)
                }
            }
        }

        fun chainToSlideDiv3(divider: View, tvBefore: TextView, tvAfter: TextView, llFutureAfter : LinearLayout, context: Context) {
            mAnimatorListenerAdapter2 = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    slideDiv3(divider,tvBefore,tvAfter,llFutureAfter, context = context)
                }
            }
        }

        fun chainToSlideDiv4(divider: View, tvBefore: TextView,tvAfter:TextView,llFutureAfter : LinearLayout, context: Context) {
            mAnimatorListenerAdapter3 = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    slideDiv4(divider,tvBefore,tvAfter,llFutureAfter, context = context)
                }
            }
        }

        fun chainToSlideDiv(divider: View, tvBefore: TextView,tvAfter: TextView,llFutureAfter: LinearLayout, context: Context) {
            mAnimatorListenerAdapter4 = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    slideDiv(divider,tvBefore,tvAfter,llFutureAfter, context = context)
                }
            }
        }

        /**
         * Step 1 moves from 100dp to 50dp in 1000 ms. The full loop is 100 to 50 to 80 to 10 and
         * back to 100dp, about 4 s per cycle. Both update and end listeners come off the previous
         * mAnimator, so its end cannot start a second chain.
         */
        fun slideDiv(divider: View, tvBefore: TextView,tvAfter: TextView,llFutureAfter: LinearLayout,context: Context) {
            if (mAnimator != null){
                mAnimator?.removeAllUpdateListeners()
                mAnimator?.removeAllListeners()
            }

            mAnimator = ValueAnimator.ofFloat(dpToPx(100F,context),dpToPx(50F,context))
            mAnimator?.apply {
                duration = 1000
                addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
                    override fun onAnimationUpdate(animation: ValueAnimator?) {
                        // The value comes from the mAnimator field, not the callback argument. The
                        // same pixel value drives all three translations and the layout width: at
                        // density 3, 100dp gives translationX 300 and width 300.
                        val animatedValue = mAnimator?.animatedValue as Float
                        divider.translationX = animatedValue
                        tvBefore.translationX = animatedValue
                        tvAfter.translationX = animatedValue
                        llFutureAfter.layoutParams.let {
                            // getWidth truncates the float pixel value to an Int width.
                            // requestLayout is needed because changing layoutParams alone does not
                            // trigger a new layout pass.
                            it.width = getWidth(animator = mAnimator as ValueAnimator)
                            llFutureAfter.requestLayout()
                        }
                    }
                })
                // Builds the end listener that starts step 2 before it is attached on the next
                // line.
                chainToSlideDiv2(divider,tvBefore,tvAfter,llFutureAfter, context)
                addListener(mAnimatorListenerAdapter)
                start()
            }

        }

        /**
         * Step 2 moves from 50dp to 80dp. Unlike slideDiv, only the update listeners come off the
         * previous mAnimator2.
         */
        fun slideDiv2(divider: View,  tvBefore: TextView,tvAfter: TextView,llFutureAfter: LinearLayout, context: Context) {
            if (mAnimator2 != null){
                mAnimator2?.removeAllUpdateListeners()
            }

            mAnimator2 = ValueAnimator.ofFloat(dpToPx(50F,context),dpToPx(80F,context))
            mAnimator2?.apply {
                duration = 1000
                addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
                    override fun onAnimationUpdate(animation: ValueAnimator?) {
                        val animatedValue = mAnimator2?.animatedValue as Float
                        divider.translationX = animatedValue
                        tvBefore.translationX = animatedValue
                        tvAfter.translationX = animatedValue
                        llFutureAfter.layoutParams.let {
                            it.width = getWidth(animator = mAnimator2 as ValueAnimator)
                            llFutureAfter.requestLayout()
                        }
                    }
                })
                // Its end starts slideDiv3 through mAnimatorListenerAdapter2.
                chainToSlideDiv3(divider,tvBefore,tvAfter,llFutureAfter, context = context)
                addListener(mAnimatorListenerAdapter2)
                start()
            }

        }

        fun slideDiv3(divider: View, tvBefore: TextView,tvAfter: TextView,llFutureAfter: LinearLayout, context: Context) {
            if (mAnimator3 != null){
                mAnimator3?.removeAllUpdateListeners()
            }

            // Step 3 is the largest move, from 80dp down to 10dp, which also narrows layoutBefore
            // to 10dp of width.
            mAnimator3 = ValueAnimator.ofFloat(dpToPx(80F,context),dpToPx(10F,context))
            mAnimator3?.apply {
                duration = 1000
                addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
                    override fun onAnimationUpdate(animation: ValueAnimator?) {
                        val animatedValue = mAnimator3?.animatedValue as Float
                        divider.translationX = animatedValue
                        tvBefore.translationX = animatedValue
                        tvAfter.translationX = animatedValue
                        llFutureAfter.layoutParams.let {
                            it.width = getWidth(animator = mAnimator3 as ValueAnimator)
                            llFutureAfter.requestLayout()
                        }
                    }
                })
                // Its end starts slideDiv4 through mAnimatorListenerAdapter3.
                chainToSlideDiv4(divider,tvBefore,tvAfter,llFutureAfter, context)
                addListener(mAnimatorListenerAdapter3)
                start()
            }

        }

        fun slideDiv4(divider: View, tvBefore: TextView, tvAfter: TextView, llFutureAfter: LinearLayout, context: Context) {
            if (mAnimator4 != null){
                mAnimator4?.removeAllUpdateListeners()
            }

            // Step 4 goes from 10dp back to 100dp, ending where slideDiv begins, so the loop
            // repeats without a jump.
            mAnimator4 = ValueAnimator.ofFloat(dpToPx(10F,context),dpToPx(100F,context))
            mAnimator4?.apply {
                duration = 1000
                addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
                    override fun onAnimationUpdate(animation: ValueAnimator?) {
                        val animatedValue = mAnimator4?.animatedValue as Float
                        divider.translationX = animatedValue
                        tvBefore.translationX = animatedValue
                        tvAfter.translationX = animatedValue
                        llFutureAfter.layoutParams.let {
                            it.width = getWidth(animator = mAnimator4 as ValueAnimator)
                            llFutureAfter.requestLayout()
                        }
                    }
                })
                // Its end starts slideDiv through mAnimatorListenerAdapter4, closing the cycle.
                chainToSlideDiv(divider,tvBefore,tvAfter,llFutureAfter, context)
                addListener(mAnimatorListenerAdapter4)
                start()
            }

        }

        /**
         * applyDimension with COMPLEX_UNIT_DIP multiplies dp by the screen density, so 50dp at
         * density 2.0 gives 100px.
         */
        fun dpToPx(dp: Float, context: Context): Float {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
        }

        /**
         * The animator's value must be a Float because every step is built with ofFloat.
         */
        fun getWidth(animator: ValueAnimator):Int{
            return (animator.animatedValue as Float).toInt()
        }
    }
    /**
     * Main-layout card with no slide animation. It shows mIconImageFirst instead of the
     * before/after images and uses the same bounce and callback on click.
     */
    inner class MainFeatureVH(itemView: View) : RecyclerView.ViewHolder(itemView),LayoutContainer {
        override val containerView: View?
            get() = itemView
        fun containerMainFeature(featureModel: UIHomeFeatureModel){
            UIHomeImageUtil().setImage(itemView.context, containerView!!.findViewById<ImageView>(R.id.g3ItemMainFeatureImgFeature), featureModel.mIconImageFirst)
            containerView!!.findViewById<CircleImageView>(R.id.g3ItemMainFeatureImgCircle).setImageDrawable(itemView.context?.getDrawable(featureModel.mColorNumber))
            containerView!!.findViewById<TextView>(R.id.g3ItemMainFeatureTvIndex).text = featureModel.mIndex.toString()
            containerView!!.findViewById<TextView>(R.id.g3ItemMainFeatureTvName).text = itemView.context.getString(featureModel.mNameFeature)
            containerView!!.findViewById<LinearLayout>(R.id.g3ItemMainFeatureLayoutFather).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    ViewAnimator.animate(containerView!!.findViewById<LinearLayout>(R.id.g3ItemMainFeatureLayoutFather))
                        .scale(1F, 0.80f, 1f)
                        .accelerate()
                        .duration(300)
                        .start()

                    onClickFeature.invoke(featureModel)
                }
            })
        }
    }

    /**
     * viewType is not read, so every row gets the holder type chosen by mPositionMain.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (mPositionMain == 1){
            MainFeatureVH(LayoutInflater.from(parent.context).inflate(R.layout.g3_gif_module_home_layout_item_mainfeature,parent,false))
        }else{
            TopFeatureVH(LayoutInflater.from(parent.context).inflate(R.layout.g3_gif_module_home_layout_item_feature,parent,false))
        }

    }

    override fun getItemCount(): Int = mListFeature.size

    /**
     * Hands the model at this position to whichever holder type was created. A MainFeatureVH
     * ignores the position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mListFeature[position]
        if (holder is MainFeatureVH){
            holder.containerMainFeature(data)
        }else if (holder is TopFeatureVH){
            holder.containerTopFeature(data,position)
        }
    }

    /**
     * Does not rebind anything itself. The cancel takes effect the next time a TopFeatureVH binds.
     */
    public fun setCheckAnim(check : Boolean){
        mCheckAnim = check
    }
}
