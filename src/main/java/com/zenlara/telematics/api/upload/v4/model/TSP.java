package com.zenlara.telematics.api.upload.v4.model;

/**
 * NOT_APPLICABLE is an explicit value, separate from leaving Header.tsp null.
 */
public enum TSP {
    GEOTAB,
    TRIMBLE,
    NOT_APPLICABLE
}
