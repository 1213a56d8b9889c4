/*
 * Where a speed limit value came from; SpeedLimit.source holds one of these.
 */
package com.zenlara.telematics.api.model.v4.roads;

public enum SpeedLimitSource {
    GOOGLE, HERE, UPDATE;
}
