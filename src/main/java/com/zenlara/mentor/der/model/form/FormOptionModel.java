/*
 * Carries one option across a Parcel. The constructor reads the five fields in the order
 * writeToParcel writes them, and CREATOR rebuilds the object from that stream.
 */
package com.zenlara.mentor.der.model.form;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a select or multi-select element. When hasScreen is set, screenId names the
 * screen (FormMultiSelectModel) that lists the option's sub-items.
 */
public class FormOptionModel implements Parcelable {
    private String text;
    private String textTranslationTag;
    private String value;
    private boolean hasScreen;
    private String screenId;

    protected FormOptionModel(Parcel in) {
        text = in.readString();
        textTranslationTag = in.readString();
        value = in.readString();
        // hasScreen is one byte placed between value and screenId; any nonzero byte reads back as
        // true.
        hasScreen = in.readByte() != 0;
        // screenId is read whatever hasScreen says, so an option without a screen still takes a
        // string slot in the stream.
        screenId = in.readString();
    }

    public String getText() {
        return text;
    }

    public String getTextTranslationTag() {
        return textTranslationTag;
    }

    public String getValue() {
        return value;
    }

    public boolean isHasScreen() {
        return hasScreen;
    }

    public String getScreenId() {
        return screenId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(textTranslationTag);
        dest.writeString(value);
        // The write order here must stay in step with the constructor, because the stream carries
        // no field names.
        dest.writeByte((byte) (hasScreen ? 1 : 0));
        dest.writeString(screenId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FormOptionModel> CREATOR = new Creator<FormOptionModel>() {
        @Override
        public FormOptionModel createFromParcel(Parcel in) {
            return new FormOptionModel(in);
        }

        @Override
        public FormOptionModel[] newArray(int size) {
            return new FormOptionModel[size];
        }
    };
}
