/*
 * Image-list callback whose empty default body makes overriding it optional.
 */
package g3.module.libui.appinterface

import java.util.ArrayList

interface OnUIHomeRequestDataInterface {
    fun resultImage(listImage: ArrayList<String>) {

    }
}
