/*
 * Single-method callback that receives an integer position through onDraw.
 */
package g3.module.libmaingif.appinterface

interface IDrawSticker {
    fun onDraw(position:Int)
}
