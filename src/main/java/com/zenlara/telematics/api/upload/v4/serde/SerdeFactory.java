/*
 * Returns one shared Serde instance per id, so every caller asking for the same format gets the
 * same object.
 */
package com.zenlara.telematics.api.upload.v4.serde;

public class SerdeFactory {
    private static Serde BINARY_SERDE = new BinarySerde();
    private static Serde JSON_SERDE = new JsonSerde();
    
    public static Serde getSerde(SerdeId serdeId){
        Serde serde;
        // A null id makes the enum switch throw NullPointerException before the default branch is
        // reached.
        switch (serdeId) {
            case json_v4:
                serde = JSON_SERDE;
                break;
            case bin_v4:
                serde = BINARY_SERDE;
                break;
            default:
                throw new RuntimeException("not supported serde id = '" + (serdeId != null ? serdeId.name(): "") + "'");
        }
        return serde;
    }
}
