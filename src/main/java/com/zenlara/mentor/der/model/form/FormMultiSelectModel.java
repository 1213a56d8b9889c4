/*
 * Passes a multi-select screen, made of its id and its list of options, through a Parcel. The
 * constructor mirrors the order of writeToParcel, and CREATOR rebuilds the object.
 */
package com.zenlara.mentor.der.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A screen of sub-items that a multi-select option opens; options hold the sub-items.
 */
public class FormMultiSelectModel implements Parcelable {
    private String id;
    private List<FormOptionModel> options;

    protected FormMultiSelectModel(Parcel in) {
        id = in.readString();
        // Each option is rebuilt by FormOptionModel.CREATOR, so an option that points at a further
        // screen carries only its screenId, not the screen itself.
        options = in.createTypedArrayList(FormOptionModel.CREATOR);
    }

    public String getId() {
        return id;
    }

    public List<FormOptionModel> getOptions() {
        return options;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeTypedList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FormMultiSelectModel> CREATOR = new Creator<FormMultiSelectModel>() {
        @Override
        public FormMultiSelectModel createFromParcel(Parcel in) {
            return new FormMultiSelectModel(in);
        }

        @Override
        public FormMultiSelectModel[] newArray(int size) {
            return new FormMultiSelectModel[size];
        }
    };
}
