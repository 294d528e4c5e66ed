/*
 * Binds a display name to a GPUImage filter instance.
 */
package g3.module.libmaingif.entities

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

class MainGifFilterDataModel(val name : String, val filter: GPUImageFilter)
