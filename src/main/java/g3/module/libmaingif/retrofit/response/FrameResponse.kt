/*
 * Gson fills this from the frames response. DataFactory combines start_link, folder,
 * pre_name_icon, end_name_icon and end_link with each frame's folder and index to build the thumb
 * and icon URLs.
 */
package g3.module.libmaingif.retrofit.response

import com.google.gson.annotations.SerializedName
import g3.module.libmaingif.entities.MainGifFrameOnlineModel

class FrameResponse(
     @SerializedName("start_link")
     val start_link: String,
     @SerializedName("end_link")
     val end_link: String,
     @SerializedName("folder")
     val folder: String,
     @SerializedName("thumb")
     val thumb: String,
     @SerializedName("pre_name_icon")
     val pre_name_icon: String,
     @SerializedName("end_name_icon")
     val end_name_icon: String,
     @SerializedName("listPhotoFrames")
     var listPhotoFrames : ArrayList<MainGifFrameOnlineModel>
)
