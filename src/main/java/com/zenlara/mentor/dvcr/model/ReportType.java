package com.zenlara.mentor.dvcr.model;

/**
 * ReportModel stores the type as a plain String, not as this enum.
 */
public enum ReportType {

    /* Before the trip */
    PRE,
    /* After the trip */
    POST,
    AUDIT,
    /* Trip Inspection*/
    TRIP_INSPECTION
}
