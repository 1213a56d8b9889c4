/*
 * Holds a consent document's text fields, id and version, and writes them into an Android Parcel
 * and reads them back. writeToParcel and createFromParcel must use the same field order, because
 * Parcel values are read by position. Adding, removing or reordering a property means changing
 * both lists together.
 */
package com.zenlara.mentor.network.model

import android.os.Parcel
import android.os.Parcelable

data class ConsentContentResponse(
    val company: String?,
    val content: String?,
    val custom_submit_label: String?,
    val description: String?,
    val disagree_exit_text: String?,
    val disagree_review_text: String?,
    val disagree_text: String?,
    val html: String?,
    val id: Int?,
    val lang: String?,
    val locale: String?,
    val saved_text: String?,
    val text: String?,
    val title: String?,
    val version: Int?
) :
    Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(company)
        out.writeString(content)
        out.writeString(custom_submit_label)
        out.writeString(description)
        out.writeString(disagree_exit_text)
        out.writeString(disagree_review_text)
        out.writeString(disagree_text)
        out.writeString(html)
        // Nullable ints are written as a presence flag followed by the value
        id?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: run {
            out.writeInt(0)
        }
        out.writeString(lang)
        out.writeString(locale)
        out.writeString(saved_text)
        out.writeString(text)
        out.writeString(title)
        // Uses the same flag scheme as id: a null version writes only 0, while version 3 writes 1
        // and then 3.
        version?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: run {
            out.writeInt(0)
        }
    }

    companion object CREATOR: Parcelable.Creator<ConsentContentResponse> {

        override fun createFromParcel(parcel: Parcel): ConsentContentResponse {
            // Each Int? argument reads its flag first. A 0 flag gives null and reads no value; any
            // nonzero flag reads the int that follows.
            return ConsentContentResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * The framework calls this to allocate arrays when it unparcels lists of this type.
         */
        override fun newArray(size: Int): Array<ConsentContentResponse?> {
            return arrayOfNulls<ConsentContentResponse>(size)
        }
    }
}
