/*
 * The single transformation value accepted by SliderView.setSliderTransformAnimation.
 */
package g3.videov2.module.uihome.autoimageslider

enum class SliderAnimations { SIMPLETRANSFORMATION }
