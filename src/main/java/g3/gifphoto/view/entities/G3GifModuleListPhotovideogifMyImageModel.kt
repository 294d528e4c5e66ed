/*
 * Carries one image path, possibly null, across Intents and Bundles as a Parcelable.
 */
package g3.gifphoto.view.entities

import android.os.Parcel
import android.os.Parcelable

class G3GifModuleListPhotovideogifMyImageModel(var pathImage: String? = null) : Parcelable {
    /**
     * The parcel order must match createFromParcel: one string is written and one is read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(pathImage)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<G3GifModuleListPhotovideogifMyImageModel> {
        override fun createFromParcel(source: Parcel) =
            G3GifModuleListPhotovideogifMyImageModel(source.readString())

        override fun newArray(size: Int) = arrayOfNulls<G3GifModuleListPhotovideogifMyImageModel>(size)
    }
}
