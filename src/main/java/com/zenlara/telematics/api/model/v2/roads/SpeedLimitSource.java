/*
 * Origins a speed limit value can be tagged with; the constants carry no behaviour.
 */
package com.zenlara.telematics.api.model.v2.roads;

public enum SpeedLimitSource {
    GOOGLE, HERE, UPDATE
}
