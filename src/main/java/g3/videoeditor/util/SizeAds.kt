/*
 * Maps an ad placement key to a native ad size constant from InstanceConnectLibWithAds. The string
 * constants name the placements (screens) and the four size names that a configured AdsSize entry
 * may carry. getSizeAds finds the entry whose key matches and turns its size string into the
 * library's integer size.
 */
package g3.videoeditor.util

import g3.moduleadsmanager.AdsSize
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds

object SizeAds {
    /**
     * These four size names are what getSizeAds compares against an entry's size; the other
     * strings here serve as placement keys.
     */
    const val native180: String = "native180"
    const val nativeLager: String = "nativeLager"
    const val nativeSmall: String = "nativeSmall"
    const val native50dp: String = "native50dp"
    const val MAIN_EDIT: String = "MAIN_EDIT"
    const val TEMPLATE_ADS: String = "TEMPLATE_ADS"
    const val HOME_ADS: String = "HOME_ADS"
    const val GALLERY_ADS: String = "GALLERY_ADS"

    // screen edit
    const val CROP_VIDEO: String = "CROP_VIDEO"
    const val ROTATE_VIDEO: String = "ROTATE_VIDEO"
    const val REVERSE_VIDEO: String = "REVERSE_VIDEO"
    const val REMOVE_AUDIO: String = "REMOVE_AUDIO"
    const val FORMAT_VIDEO: String = "FORMAT_VIDEO"
    const val FILTER_VIDEO: String = "FILTER_VIDEO"
    const val ADJUST_VIDEO: String = "ADJUST_VIDEO"
    const val JOINE_VIDEO: String = "JOINE_VIDEO"
    const val SNAP_VIDEO: String = "SNAP_VIDEO"
    const val FAST_SLOW: String = "FAST_SLOW"
    const val TRIMMER_VIDEO: String = "TRIMMER_VIDEO"
    const val VIDEO_TO_GIF: String = "VIDEO_TO_GIF"
    const val REPLATE_AUDIO: String = "REPLATE_AUDIO"
    const val MP3_VIDEO: String = "MP3_VIDEO"


    const val RENDER_VIDEO: String = "RENDER_VIDEO"

    const val PICK_ALBUM: String = "PICK_ALBUM"
    const val SAVE: String = "SAVE"
    const val SETTING: String = "SETTING"



    fun getSizeAds(key: String, listSizeAds: ArrayList<AdsSize>?): Int {

        // With no configuration at all, every placement falls back to the 180 size.
        if (listSizeAds.isNullOrEmpty()) {
            return InstanceConnectLibWithAds.native180
        }

        // The first entry whose key matches and whose size is one of the four names decides the
        // result; a matching entry with an unknown size is skipped and the scan goes on.
        for (i in listSizeAds.indices) {
            if (key == listSizeAds[i].key) {
                when (listSizeAds[i].size) {
                    native50dp -> {
                        return InstanceConnectLibWithAds.native50dp
                    }

                    native180 -> {
                        return InstanceConnectLibWithAds.native180
                    }

                    nativeLager -> {
                        return InstanceConnectLibWithAds.nativeLager
                    }

                    nativeSmall -> {
                        return InstanceConnectLibWithAds.nativeSmall
                    }
                }
            }
        }


        // This is reached when the list is non-empty but no entry matched with a known size, e.g.
        // key SAVE absent from the list, so callers get 0 rather than the 180 fallback.
        return 0
    }
}
