/*
 * Callbacks from the my-photo layout: open the full list, or one item by its position.
 */
package g3.module.libui.appinterface

interface OnUIHomeClickInLayoutMyPhoto {
    fun onClickViewAll()
    fun onClickMyPhoto(position: Int)
}
