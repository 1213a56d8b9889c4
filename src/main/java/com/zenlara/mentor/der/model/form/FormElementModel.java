/*
 * Carries one form element between Android components through a Parcel. The Parcel constructor and
 * writeToParcel must walk the fields in the same order and with the same encodings, because
 * nothing in the stream names a field. CREATOR calls the constructor to rebuild an element.
 * Options and conditions travel as typed Parcelable lists, while triggers go through the generic
 * list calls.
 */
package com.zenlara.mentor.der.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlara.mentor.mvr.data.entity.Trigger;

import java.util.ArrayList;
import java.util.List;

/**
 * One element of a form group as the template JSON gives it. Colors are strings for
 * Color.parseColor; triggers describe the dialogs an element can open.
 */
public class FormElementModel implements Parcelable {
    private String id;
    private String type;
    private String label;
    private String labelTranslationTag;
    private boolean required;
    private boolean disabled;
    private boolean hidden;
    private String hint;
    private String hintTranslationTag;
    private String placeholder;
    private String placeholderTranslationTag;
    private String labelColor;
    private String hintColor;
    private List<FormOptionModel> options;
    private List<FormConditionModel> conditions;
    private List<Trigger> triggers;

    protected FormElementModel(Parcel in) {
        id = in.readString();
        type = in.readString();
        label = in.readString();
        labelTranslationTag = in.readString();
        // The required, disabled and hidden flags each travel as one byte: writeToParcel writes 1
        // or 0, and any nonzero byte reads back as true.
        required = in.readByte() != 0;
        disabled = in.readByte() != 0;
        hidden = in.readByte() != 0;
        hint = in.readString();
        hintTranslationTag = in.readString();
        placeholder = in.readString();
        placeholderTranslationTag = in.readString();
        labelColor = in.readString();
        hintColor = in.readString();
        // Options and conditions go through their own CREATOR, so each nested item is rebuilt by
        // that class's Parcel constructor; a null list written by writeTypedList reads back as
        // null.
        options = in.createTypedArrayList(FormOptionModel.CREATOR);
        conditions = in.createTypedArrayList(FormConditionModel.CREATOR);
        // readList fills the list it is given, so an empty ArrayList has to exist first; Trigger's
        // class loader lets the platform find the class of each stored value.
        triggers = new ArrayList<>();
        in.readList(triggers, Trigger.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelTranslationTag() {
        return labelTranslationTag;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getHint() {
        return hint;
    }

    public String getHintTranslationTag() {
        return hintTranslationTag;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getPlaceholderTranslationTag() {
        return placeholderTranslationTag;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public String getHintColor() {
        return hintColor;
    }

    public List<FormOptionModel> getOptions() {
        return options;
    }

    public List<FormConditionModel> getConditions() {
        return conditions;
    }

    public List<Trigger> getTriggers() {
        return triggers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(label);
        dest.writeString(labelTranslationTag);
        // This order matches the constructor: the three flag bytes come right after
        // labelTranslationTag and before hint, and any shift would misread every later field.
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeByte((byte) (disabled ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeString(hint);
        dest.writeString(hintTranslationTag);
        dest.writeString(placeholder);
        dest.writeString(placeholderTranslationTag);
        dest.writeString(labelColor);
        dest.writeString(hintColor);
        dest.writeTypedList(options);
        dest.writeTypedList(conditions);
        // writeList stores each trigger through Parcel.writeValue, so whatever Trigger holds must
        // be a type that call can write.
        dest.writeList(triggers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FormElementModel> CREATOR = new Creator<FormElementModel>() {
        @Override
        public FormElementModel createFromParcel(Parcel in) {
            return new FormElementModel(in);
        }

        @Override
        public FormElementModel[] newArray(int size) {
            return new FormElementModel[size];
        }
    };
}
