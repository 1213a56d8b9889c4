package com.zenlara.mentor.coaching.model.formModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The coaching form's title and its translation tag.
 */
public class CoachingSessionMetadataModel implements Parcelable {
    private String title;
    private String titleTranslationTag;

    protected CoachingSessionMetadataModel(Parcel in) {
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

    public static final Creator<CoachingSessionMetadataModel> CREATOR = new Creator<CoachingSessionMetadataModel>() {
        @Override
        public CoachingSessionMetadataModel createFromParcel(Parcel in) {
            return new CoachingSessionMetadataModel(in);
        }

        @Override
        public CoachingSessionMetadataModel[] newArray(int size) {
            return new CoachingSessionMetadataModel[size];
        }
    };
}
