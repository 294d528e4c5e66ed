/*
 * Lets the tools code refer to UIHomeBaseRxUtil as BaseRx.
 */
package g3.videov2.module.toolsvideo.utils

typealias BaseRx = g3.module.libui.apputils.UIHomeBaseRxUtil
