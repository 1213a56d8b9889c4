/*
 * Two kinds, TRIP or DRIVER, held in Score's scoreType field.
 */
package com.zenlara.telematics.api.model.v4.score;

import java.io.Serializable;

public enum ScoreType implements Serializable
{
    TRIP, DRIVER
}
