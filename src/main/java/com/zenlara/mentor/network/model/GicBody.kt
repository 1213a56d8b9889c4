/*
 * Holds a time zone and a VIN and implements Parcelable by hand, so instances can be written to a
 * Parcel and rebuilt from it.
 */
package com.zenlara.mentor.network.model

import android.os.Parcel
import android.os.Parcelable

data class GicBody(
    var timeZone: String? = null,
    var vin: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads in this same order, timeZone then vin; swapping either side would
        // exchange the two values.
        parcel.writeString(this.timeZone)
        parcel.writeString(this.vin)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GicBody> = object : Parcelable.Creator<GicBody> {
            override fun createFromParcel(parcel: Parcel): GicBody = GicBody(parcel.readString(), parcel.readString())
            override fun newArray(size: Int): Array<GicBody?> = arrayOfNulls(size)
        }
    }
}
