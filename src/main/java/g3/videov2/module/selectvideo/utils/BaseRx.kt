/*
 * Short alias that lets this package refer to UIHomeBaseRxUtil as BaseRx.
 */
package g3.videov2.module.selectvideo.utils

typealias BaseRx = g3.module.libui.apputils.UIHomeBaseRxUtil
