/*
 * Describes one rule that ties a named element to a value through a comparison string, and tests a
 * candidate element and value pair against it with match. match looks up the stored comparison
 * string in the nested Comparison enum and applies the test that constant selects. Parcel support
 * writes value, element and comparison in that order, and the Parcel constructor reads them back
 * in the same order.
 */
package com.zenlara.mentor.coaching.model.formModel;

import android.os.Parcel;
import android.os.Parcelable;

public class CoachingSessionRuleModel implements Parcelable {
    private String value;
    private String element;
    private String comparison;

    /**
     * This is the only public constructor and there is no no-arg form, so instances come either
     * from here or from CREATOR.
     */
    public CoachingSessionRuleModel(String value, String element, String comparison) {
        this.value = value;
        this.element = element;
        this.comparison = comparison;
    }

    protected CoachingSessionRuleModel(Parcel in) {
        this.value = in.readString();
        this.element = in.readString();
        this.comparison = in.readString();
    }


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


    // Whether this rule applies to the given element with the given value
    public boolean match(String element, String value){
        // A null stored field, or an element name that differs from the argument, ends the check
        // with false before the comparison is looked up; element names are compared with exact,
        // case-sensitive equals.
        if(comparison == null || this.value == null || this.element ==null || !this.element.equals(element)) return false;
        // This local variable shadows the field. A string the enum doesn't know, such as
        // "contains", yields NOT_SUPPORTED, which no branch below accepts, so the rule never
        // matches.
        Comparison comparison = Comparison.getComparison(this.comparison);
        // EQUAL and NOT_EQUAL compare value with the stored value. For example, stored "Yes" with
        // "!=" matches "No". INCLUDES and NOT_INCLUDES ignore the stored value and test only
        // whether value is "Other". A null value matches NOT_EQUAL and NOT_INCLUDES, and fails
        // EQUAL and INCLUDES.
        if( (comparison == Comparison.NOT_EQUAL && !this.value.equals(value))
                || (comparison == Comparison.EQUAL && this.value.equals(value))
                || (comparison == Comparison.INCLUDES && "Other".equals(value))
                || (comparison == Comparison.NOT_INCLUDES && !"Other".equals(value))
        )
            return true;
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.element);
        dest.writeString(this.comparison);
    }

    public static final Creator<CoachingSessionRuleModel> CREATOR = new Creator<CoachingSessionRuleModel>() {
        @Override
        public CoachingSessionRuleModel createFromParcel(Parcel in) {
            return new CoachingSessionRuleModel(in);
        }

        @Override
        public CoachingSessionRuleModel[] newArray(int size) {
            return new CoachingSessionRuleModel[size];
        }
    };

    /**
     * Maps each comparison string to a constant; NOT_SUPPORTED carries null text and stands for
     * any unrecognised string.
     */
    enum Comparison {
        NOT_EQUAL("!="),
        EQUAL("="),
        INCLUDES("includes"),
        NOT_INCLUDES("!includes"),
        NOT_SUPPORTED(null);

        private final String comparison;

        /**
         * private constructor
         */
        private Comparison(String comparison) {
            this.comparison = comparison;
        }

        /**
         * Scans the constants in declaration order and returns the first whose text equals the
         * argument case-sensitively: "includes" gives INCLUDES, while "Includes" falls through to
         * NOT_SUPPORTED. A null argument also gives NOT_SUPPORTED.
         */
        public static Comparison getComparison(String comparison) {
            for(Comparison occasion : Comparison.values()) {
                if(occasion.comparison == null) {
                    if(comparison == null) {
                        return Comparison.NOT_SUPPORTED;
                    }
                } else if (occasion.comparison.equals(comparison)) {
                    return occasion;
                }
            }
            return Comparison.NOT_SUPPORTED;
        }
    }
}
