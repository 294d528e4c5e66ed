/*
 * Gson fills this from an effects response, binding each property to its JSON key: a link prefix
 * and suffix, a root folder, and the effect models.
 */
package g3.module.libmaingif.retrofit.response

import com.google.gson.annotations.SerializedName
import g3.module.libmaingif.entities.MainGifEffectModel

class EffectReponse(
    @SerializedName("start_link")
    val startLink: String,
    @SerializedName("end_link")
    val endLink: String,
    @SerializedName("root_folder")
    val rootFolder: String,
    @SerializedName("list_name")
    var listName : ArrayList<MainGifEffectModel>
)
