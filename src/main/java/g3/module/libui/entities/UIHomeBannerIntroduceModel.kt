/*
 * Holds five integer fields for a home banner. It is Parcelable: writeToParcel writes the fields
 * as ints in declaration order, and the Parcel constructor reads them back in that same order.
 */
package g3.module.libui.entities

import android.os.Parcel
import android.os.Parcelable

data class UIHomeBannerIntroduceModel(
    val mIdBanner: Int,
    val mNameBanner: Int,
    val mDescriptionBanner: Int,
    val mColorBanner: Int,
    val mArrayImageBanner: Int
) : Parcelable {
    /**
     * These reads must follow the order of the writes in writeToParcel. Swapping any two of them
     * would silently put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mIdBanner)
        parcel.writeInt(mNameBanner)
        parcel.writeInt(mDescriptionBanner)
        parcel.writeInt(mColorBanner)
        parcel.writeInt(mArrayImageBanner)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UIHomeBannerIntroduceModel> {
        override fun createFromParcel(parcel: Parcel): UIHomeBannerIntroduceModel {
            return UIHomeBannerIntroduceModel(parcel)
        }

        override fun newArray(size: Int): Array<UIHomeBannerIntroduceModel?> {
            return arrayOfNulls(size)
        }
    }
}
