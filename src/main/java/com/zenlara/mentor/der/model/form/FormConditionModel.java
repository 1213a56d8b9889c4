/*
 * Holds one condition from the form template and carries it between Android components as a
 * Parcel. The constructor reads the fields in the same order that writeToParcel writes them, and
 * CREATOR rebuilds the object from that stream. Logic turns the condition's logic text into an
 * enum value so callers can branch on it.
 */
package com.zenlara.mentor.der.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A show/hide/required condition of an element: its rules combine under logic ("all" or "any").
 */
public class FormConditionModel implements Parcelable {
    private String action;
    private List<FormRuleModel> rules;
    private String logic;

    protected FormConditionModel(Parcel in) {
        action = in.readString();
        // Rules are a typed list of FormRuleModel, each rebuilt by its own CREATOR; a null list
        // written by writeTypedList comes back null here, not empty.
        rules = in.createTypedArrayList(FormRuleModel.CREATOR);
        logic = in.readString();
    }

    public String getAction() {
        return action;
    }

    public List<FormRuleModel> getRules() {
        return rules;
    }

    public String getLogic() {
        return logic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeTypedList(rules);
        dest.writeString(logic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FormConditionModel> CREATOR = new Creator<FormConditionModel>() {
        @Override
        public FormConditionModel createFromParcel(Parcel in) {
            return new FormConditionModel(in);
        }

        @Override
        public FormConditionModel[] newArray(int size) {
            return new FormConditionModel[size];
        }
    };

    public enum Logic {
        /**
         * NOT_SUPPORTED has no text, so the null check in getLogical skips it and it is only ever
         * returned as the fallback.
         */
        ALL("all"), ANY("any"), NOT_SUPPORTED(null);
        private final String logic;

        Logic(String logic) {
            this.logic = logic;
        }

        /**
         * Exact, case-sensitive match; null or unknown text gives NOT_SUPPORTED.
         */
        public static Logic getLogical(String logic) {
            for (Logic logical : values()) {
                if (logical.logic != null && logical.logic.equals(logic)) {
                    return logical;
                }
            }
            return NOT_SUPPORTED;
        }
    }
}
