/*
 * Moves one form group, with its elements and conditions, across a Parcel. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them. The nested lists are rebuilt
 * through FormElementModel.CREATOR and FormConditionModel.CREATOR, so a group parcels its whole
 * subtree of elements, options and conditions in one pass.
 */
package com.zenlara.mentor.der.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A group of elements on a form page. A group with a type carries no elements; with showAsGrouped
 * its name is shown as a header.
 */
public class FormGroupModel implements Parcelable {
    private String groupName;
    private String groupId;
    private boolean showAsGrouped;
    private String type;
    private String nameTranslationTag;
    private List<FormElementModel> elements;
    private List<FormConditionModel> conditions;

    protected FormGroupModel(Parcel in) {
        groupName = in.readString();
        groupId = in.readString();
        // showAsGrouped is one byte: 1 when true and 0 when false, and any nonzero byte reads back
        // as true.
        showAsGrouped = in.readByte() != 0;
        type = in.readString();
        nameTranslationTag = in.readString();
        // Elements come before conditions in the stream; swapping the read or the write alone
        // would make each list decode with the other list's creator.
        elements = in.createTypedArrayList(FormElementModel.CREATOR);
        conditions = in.createTypedArrayList(FormConditionModel.CREATOR);
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean getShowAsGrouped() {
        return showAsGrouped;
    }

    public String getType() {
        return type;
    }

    public String getNameTranslationTag() {
        return nameTranslationTag;
    }

    public List<FormElementModel> getElements() {
        return elements;
    }

    public List<FormConditionModel> getConditions() {
        return conditions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeString(groupId);
        dest.writeByte((byte) (showAsGrouped ? 1 : 0));
        dest.writeString(type);
        dest.writeString(nameTranslationTag);
        dest.writeTypedList(elements);
        dest.writeTypedList(conditions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FormGroupModel> CREATOR = new Creator<FormGroupModel>() {
        @Override
        public FormGroupModel createFromParcel(Parcel in) {
            return new FormGroupModel(in);
        }

        @Override
        public FormGroupModel[] newArray(int size) {
            return new FormGroupModel[size];
        }
    };
}
