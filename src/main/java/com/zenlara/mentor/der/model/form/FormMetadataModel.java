/*
 * Carries the form title and its translation tag across a Parcel. The constructor reads the two
 * strings in the order writeToParcel writes them, and CREATOR rebuilds the object from that
 * stream.
 */
package com.zenlara.mentor.der.model.form;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The form's title and its translation tag.
 */
public class FormMetadataModel implements Parcelable {
    private String title;
    private String titleTranslationTag;

    protected FormMetadataModel(Parcel in) {
        // Either string may be null, since writeString and readString keep a null through the
        // Parcel.
        title = in.readString();
        titleTranslationTag = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getTitleTranslationTag() {
        return titleTranslationTag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(titleTranslationTag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FormMetadataModel> CREATOR = new Creator<FormMetadataModel>() {
        @Override
        public FormMetadataModel createFromParcel(Parcel in) {
            return new FormMetadataModel(in);
        }

        @Override
        public FormMetadataModel[] newArray(int size) {
            return new FormMetadataModel[size];
        }
    };
}
