/*
 * Holds nullable range bounds and a value that can travel as Serializable or Parcelable.
 * writeToParcel and Creator must use the same field order and flag scheme. For example, a bucket
 * (0, null, 1.5) writes int 1, int 0, int 0, int 1 and double 1.5, then reads back unchanged.
 */
package com.zenlara.mentor.network.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ScoreBucket(
    var rangeFrom: Int? = null,
    var rangeTo: Int? = null,
    var value: Double? = null
): Serializable, Parcelable {
    override fun toString(): String {
        return "[$rangeFrom, $rangeTo, value=$value]"
    }

    override fun describeContents(): Int {
        return 0
    }

    // Each nullable field is written as a presence flag followed by its value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(rangeFrom == null){
            dest.writeInt(0)
        }
        else{
            dest.writeInt(1)
            dest.writeInt(rangeFrom!!)
        }

        if(rangeTo == null){
            dest.writeInt(0)
        }
        else{
            dest.writeInt(1)
            dest.writeInt(rangeTo!!)
        }

        if(value == null){
            dest.writeInt(0)
        }
        else{
            dest.writeInt(1)
            dest.writeDouble(value!!)
        }
    }

    class Creator : Parcelable.Creator<ScoreBucket> {
        override fun createFromParcel(parcel: Parcel): ScoreBucket {
            // Kotlin evaluates these arguments left to right, so each flag is read just before its
            // value. Reordering them would misread the parcel.
            return ScoreBucket(if(parcel.readInt() == 0) null else parcel.readInt(), if(parcel.readInt() == 0) null else parcel.readInt(), if(parcel.readInt() == 0) null else parcel.readDouble())
        }

        override fun newArray(size: Int): Array<ScoreBucket?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field Android looks up for Parcelable types.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ScoreBucket> = Creator()
    }
}
