package com.zenlara.telematics.api.model.v4.context;

/**
 * Ordered from FC1, the most major road, to FC5, the local road, so the ordinal follows that
 * order.
 */
public enum RoadFunctionalClass {
    FC1, //Road with FC1 is the major road, has high speed, low density.
    FC2, // Road with FC2 is the major road, has high speed, low density.
    FC3, //Road with FC3 is the minor road, has lower speed, higher density.
    FC4, //Road with FC4 is the minor road, has lower speed, higher density.
    FC5  // Road with FC5 is the local road, has the lowest speed.
}
