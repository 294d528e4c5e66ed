/*
 * Gives libui's UIHomeBaseRxUtil the shorter local name BaseRx.
 */
package g3.videov2.module.uihome.utils

typealias BaseRx = g3.module.libui.apputils.UIHomeBaseRxUtil
