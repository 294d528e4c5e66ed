/*
 * The single value accepted by SliderView.setIndicatorAnimation.
 */
package g3.videov2.module.uihome.autoimageslider.customindicatorview.animation.type

enum class IndicatorAnimationType { SLIDE }
