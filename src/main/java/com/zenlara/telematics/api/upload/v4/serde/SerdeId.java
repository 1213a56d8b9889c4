/*
 * Names the two upload formats SerdeFactory can return a Serde for.
 */
package com.zenlara.telematics.api.upload.v4.serde;

public enum SerdeId {
    bin_v4,
    json_v4
}
