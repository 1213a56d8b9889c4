/*
 * Holds one selectable choice as three strings (a value, a translation tag and display text) and
 * carries it across Android components as a Parcelable. writeToParcel writes value, then
 * textTranslationTag, then text, and the Parcel constructor reads them back in that same order
 * when CREATOR rebuilds an instance.
 */
package com.zenlara.mentor.coaching.model.formModel;

import android.os.Parcel;
import android.os.Parcelable;

public class CoachingSessionOptionModel implements Parcelable {

    private String value;
    private String textTranslationTag;
    private String text;

    public CoachingSessionOptionModel() {
    }

    /**
     * Takes the three strings as given; no argument is checked, so any of them may be null.
     */
    public CoachingSessionOptionModel(String value, String textTranslationTag, String text) {
        this.value = value;
        this.textTranslationTag = textTranslationTag;
        this.text = text;
    }

    /**
     * Must read in the same order that writeToParcel writes, because the Parcel holds no field
     * names to match on.
     */
    protected CoachingSessionOptionModel(Parcel in) {
        this.value = in.readString();
        this.textTranslationTag = in.readString();
        this.text = in.readString();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTextTranslationTag() {
        return textTranslationTag;
    }

    public void setTextTranslationTag(String textTranslationTag) {
        this.textTranslationTag = textTranslationTag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.textTranslationTag);
        dest.writeString(this.text);
    }

    /**
     * The form model's option list uses this field to rebuild each entry from a Parcel.
     */
    public static final Creator<CoachingSessionOptionModel> CREATOR = new Creator<CoachingSessionOptionModel>() {
        @Override
        public CoachingSessionOptionModel createFromParcel(Parcel in) {
            return new CoachingSessionOptionModel(in);
        }

        @Override
        public CoachingSessionOptionModel[] newArray(int size) {
            return new CoachingSessionOptionModel[size];
        }
    };
}
