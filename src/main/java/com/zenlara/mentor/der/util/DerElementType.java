package com.zenlara.mentor.der.util;

/**
 * Element kinds of the report form, keyed by the element's type string.
 */
public enum DerElementType {
    TEXT_BOX("textbox"),
    TEXT_AREA("textarea"),
    TIME_PICKER("timepicker"),
    DATE_PICKER("datepicker"),
    NUMERIC("numeric"),
    GEO_LOCATION("geolocation"),
    SELECT("select"),
    MULTI_SELECT("multiselect"),
    GIC_BUTTON("gicbutton"),
    FILE("file"),
    NOT_SUPPORTED(null);

    private final String type;

    DerElementType(String type) {
        this.type = type;
    }

    /**
     * Exact, case-sensitive match; null or an unknown type gives NOT_SUPPORTED.
     */
    public static DerElementType getType(String type) {
        for (DerElementType elementType : values()) {
            if (elementType.type != null && elementType.type.equals(type)) {
                return elementType;
            }
        }
        return NOT_SUPPORTED;
    }
}
