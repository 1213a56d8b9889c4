/*
 * Holds one form rule: an element name, an expected value and a comparison operator, all kept as
 * strings. The match method checks one element/value pair against the rule. The operator string is
 * turned into a constant of the nested Comparison enum, and any operator that is not recognised
 * becomes NOT_SUPPORTED, which never matches. The three strings are written to and read from an
 * Android Parcel in one fixed order.
 */
package com.zenlara.mentor.der.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.log4j.Logger;

public class FormRuleModel implements Parcelable {

    private static final Logger logger = Logger.getLogger("FormRuleModel");

    // region Constructor

    private String value;
    private String element;
    private String comparison;

    /**
     * Values are stored as given with no checks; if any of the three is null, match always returns
     * false.
     */
    public FormRuleModel(String value, String element, String comparison) {
        this.value = value;
        this.element = element;
        this.comparison = comparison;
    }
    // endregion

    // region Getters and Setters
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getComparison() {
        return comparison;
    }

    public void setComparison(String comparison) {
        this.comparison = comparison;
    }
    // endregion

    // region Parcelable methods and functions
    protected FormRuleModel(Parcel in) {
        // Reads the fields in the order writeToParcel writes them (value, element, comparison), so
        // the two methods must change together.
        value = in.readString();
        element = in.readString();
        comparison = in.readString();
    }

    /**
     * Returns false unless the rule's element equals the given element. Then the operator decides:
     * "!=" and "=" compare the given value with the stored value, while "includes" and "!includes"
     * only test whether the given value is the literal "Other". Example: rule ("Yes", "q1", "!=")
     * gives true for match("q1", "No"), false for match("q1", "Yes") and false for match("q2",
     * "No").
     */
    public boolean match(String element, String value) {
        boolean result = false;

        if (comparison == null)
            return false;

        if (this.value == null)
            return false;

        if (this.element == null)
            return false;

        // The call is made on the stored non-null element, so a null argument simply fails to
        // match instead of throwing.
        if (this.element.equals(element)) {

            FormRuleModel.Comparison conditionComparison = FormRuleModel.Comparison.getComparison(this.comparison);

            if (conditionComparison == FormRuleModel.Comparison.NOT_EQUAL && !this.value.equals(value))
                result = true;
            else if (conditionComparison == FormRuleModel.Comparison.EQUAL && this.value.equals(value))
                result = true;
            else if (conditionComparison == FormRuleModel.Comparison.INCLUDES && "Other".equals(value))
                result = true;
            else if (conditionComparison == FormRuleModel.Comparison.NOT_INCLUDES && !"Other".equals(value))
                result = true;
        }

        return result;
    }

    public static final Creator<FormRuleModel> CREATOR = new Creator<FormRuleModel>() {
        @Override
        public FormRuleModel createFromParcel(Parcel in) {
            return new FormRuleModel(in);
        }

        @Override
        public FormRuleModel[] newArray(int size) {
            return new FormRuleModel[size];
        }
    };

    public enum Comparison {
        NOT_EQUAL("!="), EQUAL("="), INCLUDES("includes"), NOT_INCLUDES("!includes"), NOT_SUPPORTED(null);
        private final String comparison;

        Comparison(String comparison) {
            this.comparison = comparison;
        }

        /**
         * Scans the constants in declaration order for an exact, case-sensitive match, so
         * "includes" gives INCLUDES while "Includes" falls through to NOT_SUPPORTED. A null input
         * returns NOT_SUPPORTED when the scan reaches that constant.
         */
        public static Comparison getComparison(String comparison) {
            for (Comparison type : values()) {
                // The entry with a null operator is skipped for non-null input, so equals is never
                // called on null.
                if (type.comparison == null) {
                    if (comparison == null) {
                        return NOT_SUPPORTED;
                    }
                } else if (type.comparison.equals(comparison)) {
                    return type;
                }
            }
            return NOT_SUPPORTED;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor.
        dest.writeString(value);
        dest.writeString(element);
        dest.writeString(comparison);
    }
    // endregion

}
