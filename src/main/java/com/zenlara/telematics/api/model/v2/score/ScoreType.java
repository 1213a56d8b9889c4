/*
 * Marks whether a score belongs to a single trip or to a driver.
 */
package com.zenlara.telematics.api.model.v2.score;

import java.io.Serializable;

public enum ScoreType implements Serializable {
    TRIP,
    DRIVER
}
