/*
 * A display condition for a coaching form: an action string, a list of rules and a logic string
 * deciding how rule results combine. getConditionAction maps logic to the nested Logic enum, asks
 * each CoachingSessionRuleModel whether it matches the given element and value, and yields the
 * action or an empty string.
 */
package com.zenlara.mentor.coaching.model.formModel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CoachingSessionConditionModel implements Parcelable {
    private String action;
    private List<CoachingSessionRuleModel> rules;
    private String logic;

    public CoachingSessionConditionModel(String action, List<CoachingSessionRuleModel> rules, String logic) {
        this.action = action;
        this.rules = rules;
        this.logic = logic;
    }

    /**
     * Parcel carries no field names, so this read order (action, rules, logic) must match
     * writeToParcel; swapping two reads shifts every later value.
     */
    protected CoachingSessionConditionModel(Parcel in) {
        action = in.readString();
        rules = in.createTypedArrayList(CoachingSessionRuleModel.CREATOR);
        logic = in.readString();
    }

    public static final Creator<CoachingSessionConditionModel> CREATOR = new Creator<CoachingSessionConditionModel>() {
        @Override
        public CoachingSessionConditionModel createFromParcel(Parcel in) {
            return new CoachingSessionConditionModel(in);
        }

        @Override
        public CoachingSessionConditionModel[] newArray(int size) {
            return new CoachingSessionConditionModel[size];
        }
    };

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<CoachingSessionRuleModel> getRules() {
        return rules;
    }

    public void setRules(List<CoachingSessionRuleModel> rules) {
        this.rules = rules;
    }

    public String getLogic() {
        return logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeTypedList(rules);
        dest.writeString(logic);
    }

    enum Logic {
        ALL("all"), ANY("any"), NOT_SUPPORTED(null);
        private final String logic;

        Logic(String logic) {
            this.logic = logic;
        }

        /**
         * Returns NOT_SUPPORTED for null and for any string other than exactly "all" or "any"; the
         * match is case-sensitive, so "ALL" gives NOT_SUPPORTED.
         */
        public static Logic getLogical(String logic) {
            for (Logic logical : Logic.values()) {
                if (logical.logic == null) {
                    if (logic == null) {
                        return NOT_SUPPORTED;
                    }
                } else {
                    if (logical.logic.equals(logic)) {
                        return logical;
                    }
                }
            }
            return NOT_SUPPORTED;
        }
    }

    // Returns the action when the rules match under the condition's logic, otherwise an empty string
    public String getConditionAction(String element, String value) {
        // Null rules or null logic returns an empty string without testing any rule.
        if (rules != null && logic != null) {
            // match holds only the latest rule's result. ALL returns "" at the first miss, so
            // finishing the loop means every rule matched; ANY returns the action at the first
            // hit. Under NOT_SUPPORTED only the last rule decides, and an empty list leaves match
            // false. Example: logic "all" with results [true, false] returns "" on the second
            // rule, while "any" with [false, true] returns the action there.
            boolean match = false;
            Logic eLogic = Logic.getLogical(logic);
            for (CoachingSessionRuleModel ruleModel : rules) {
                match = ruleModel.match(element, value);
                if (eLogic == Logic.ALL) {
                    if (!match) {
                        return "";
                    }
                } else if (eLogic == Logic.ANY) {
                    if (match) {
                        return action;
                    }
                }
            }
            if (match)
                return action;
            else
                return "";
        } else
            return "";
    }
}
