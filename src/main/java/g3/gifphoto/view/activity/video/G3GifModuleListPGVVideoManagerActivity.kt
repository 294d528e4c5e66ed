/*
 * Only presets an intent extra before the inherited screen starts; everything else is inherited.
 */
package g3.gifphoto.view.activity.video

import android.os.Bundle
import g3.module.libmaingif.activity.DirectAddPhotoFromListVideo

/** The GIF editor's add-video screen: DirectAddPhotoFromListVideo opened from the frame manager (1105); the video's frames go back under INTENT_EDIT_VIDEO_IMAGE_VALUE. */
class G3GifModuleListPGVVideoManagerActivity : DirectAddPhotoFromListVideo() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Written before super.onCreate so the inherited onCreate already sees it, and it replaces
        // any value the caller passed.
        intent.putExtra("CONSTANT_IMAGE_MANAGER", 1105)
        super.onCreate(savedInstanceState)
    }
}
