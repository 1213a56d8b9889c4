/*
 * Maps the type strings of coaching form elements to enum constants. NOT_SUPPORTED carries a null
 * type and is the fallback for null input or for any string that no constant matches.
 */
package com.zenlara.mentor.coaching.util;

public enum CoachingSessionElementConstant {
    STATUS("status"),
    FORM_NAME("formname"),
    PAGE_NAME("pagename"),
    GROUP_NAME("groupname"),
    TEXT_BOX("textbox"),
    DATE_PICKER("datepicker"),
    TEXT_AREA("textarea"),
    AUTOCOMPLETE("autocomplete"),
    SELECT("select"),
    CHECK_BOX("checkbox"),
    RADIO_BUTTON("radioButton"),
    HTML("html"),
    VIDEO("video"),
    LABEL("label"),
    SAVE_AND_COMPLETE("saveandcomplete"),
    NOT_SUPPORTED(null);

    private final String type;

    CoachingSessionElementConstant(String name) {
        type = name;
    }

    public String getTypeByName() {
        return this.type;
    }

    /**
     * Scans the values in declaration order and compares case-sensitively. For example,
     * getType("select") returns SELECT, while getType("Select") or getType(null) returns
     * NOT_SUPPORTED.
     */
    public static CoachingSessionElementConstant getType(String value){
        for (CoachingSessionElementConstant coachingSessionElementConstant : CoachingSessionElementConstant.values()){
            // The null-typed entry is skipped for non-null input, so equals is never called on a
            // null type.
            if(coachingSessionElementConstant.getTypeByName() == null){
                if (value == null){
                    return NOT_SUPPORTED;
                }
            }else if (coachingSessionElementConstant.getTypeByName().equals(value)){
                return coachingSessionElementConstant;
            }
        }
        return NOT_SUPPORTED;
    }

}
