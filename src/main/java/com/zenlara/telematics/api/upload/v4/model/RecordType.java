package com.zenlara.telematics.api.upload.v4.model;

/**
 * Each record class passes its own fixed constant to BaseRecord, e.g. EventRecord uses EVENT.
 */
public enum RecordType {
    HEADER,
    FOOTER,
    GPS,
    VECTOR_SIGNAL,
    EVENT,
    ACTIVITY,
    WEATHER_CONTEXT,
    TRAFFIC_CONTEXT,
    DETECTED_EVENT
}
