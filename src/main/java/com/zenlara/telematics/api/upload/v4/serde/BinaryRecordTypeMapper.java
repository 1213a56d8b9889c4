/*
 * Translates between one-byte record codes and the model enums in both directions. Decoding takes
 * two steps. First, fromByteCode places a byte in a RecordType category. Then the per-category
 * method turns the same byte into a SignalType, EventType, ActivityType or DetectedEventType, and
 * each of those methods accepts exactly the bytes that fromByteCode puts in its category. Encoding
 * goes through the overloaded byteCode methods, one per enum type. Any unmapped byte or value ends
 * in an unchecked RuntimeException that names the input, so no method returns null or a fallback.
 */
package com.zenlara.telematics.api.upload.v4.serde;

import com.zenlara.telematics.api.upload.v4.model.ActivityType;
import com.zenlara.telematics.api.upload.v4.model.DetectedEventType;
import com.zenlara.telematics.api.upload.v4.model.EventType;
import com.zenlara.telematics.api.upload.v4.model.RecordType;
import com.zenlara.telematics.api.upload.v4.model.SignalType;

/**
 * Holds no state of its own; every method is static and reads only the byte constants below.
 */
public class BinaryRecordTypeMapper {
    /**
     * The codes fall into ranges: 1 and 2 for header and footer, 10 for GPS, 21 to 23, 32, 33 and
     * 40 for vector signals, 51 to 55 and 59 for activities, 61 and 62 for context, 71 to 73 for
     * detected events, and 101 to 103 plus 110 to 124 for phone events. They must stay
     * compile-time constants to serve as case labels, and a new code must fit a signed byte, whose
     * range is -128 to 127.
     */
    private static final byte RECORD_TYPE_HEADER = 1;
    private static final byte RECORD_TYPE_FOOTER = 2;
    private static final byte RECORD_TYPE_GPS = 10;
    private static final byte RECORD_TYPE_GRAVITY = 22;
    private static final byte RECORD_TYPE_GRAVITY_AVG = 32;
    private static final byte RECORD_TYPE_GYROSCOPE = 23;
    private static final byte RECORD_TYPE_GYROSCOPE_AVG = 33;
    private static final byte RECORD_TYPE_LINEAR_ACCELERATION = 21;
    private static final byte RECORD_TYPE_LINEAR_ACC_TAG = 40;
    private static final byte RECORD_TYPE_CALL_IN = 101;
    private static final byte RECORD_TYPE_CALL_OUT = 102;
    private static final byte RECORD_TYPE_CALL_DISCONNECTED = 103;
    private static final byte RECORD_TYPE_PHONE_LOCKED = 110;
    private static final byte RECORD_TYPE_PHONE_UNLOCKED = 111;
    private static final byte RECORD_TYPE_LOCATION_ON = 112;
    private static final byte RECORD_TYPE_LOCATION_OFF = 113;
    private static final byte RECORD_TYPE_LOW_POWER_MODE_ENABLED = 114;
    private static final byte RECORD_TYPE_LOW_POWER_MODE_DISABLED = 115;
    private static final byte RECORD_TYPE_SWIPE_CLOSE = 116;
    private static final byte RECORD_TYPE_DEVICE_REBOOT = 117;
    private static final byte RECORD_TYPE_LOCATION_PERMITTED_ON = 118;
    private static final byte RECORD_TYPE_LOCATION_PERMITTED_OFF = 119;
    private static final byte RECORD_TYPE_PHONE_CHARGER_PLUGGED = 120;
    private static final byte RECORD_TYPE_PHONE_CHARGER_UNPLUGGED = 121;
    private static final byte RECORD_TYPE_SCREEN_TOUCH = 122;
    private static final byte RECORD_TYPE_GPS_MOCK_ON = 123;
    private static final byte RECORD_TYPE_GPS_MOCK_OFF = 124;
    private static final byte RECORD_TYPE_ACTIVITY_DRIVING = 51;
    private static final byte RECORD_TYPE_ACTIVITY_WALKING = 52;
    private static final byte RECORD_TYPE_ACTIVITY_RUNNING = 53;
    private static final byte RECORD_TYPE_ACTIVITY_STATIONARY = 54;
    private static final byte RECORD_TYPE_ACTIVITY_CYCLING = 55;
    private static final byte RECORD_TYPE_ACTIVITY_UNKNOWN = 59;
    private static final byte RECORD_TYPE_CONTEXT_WEATHER = 61;
    private static final byte RECORD_TYPE_CONTEXT_TRAFFIC = 62;
    private static final byte RECORD_TYPE_DETECTED_EVENT_ACCELERATION = 71;
    private static final byte RECORD_TYPE_DETECTED_EVENT_BRAKING = 72;
    private static final byte RECORD_TYPE_DETECTED_EVENT_CORNERING= 73;

    /**
     * Public entry point of decoding; it returns only the category, not the subtype. The caller
     * then passes the same byte, unchanged, to the matching per-category method. For example, 72
     * gives DETECTED_EVENT here and HARD_BRAKING from detectedEventTypeFromByteCode.
     */
    public static RecordType fromByteCode(byte b) {
        switch (b) {
            case RECORD_TYPE_HEADER: return RecordType.HEADER;
            case RECORD_TYPE_FOOTER: return RecordType.FOOTER;
            case RECORD_TYPE_GPS: return RecordType.GPS;
            // Raw, averaged and tag sensor codes all land in VECTOR_SIGNAL, and
            // signalTypeFromByteCode tells the six apart.
            case RECORD_TYPE_LINEAR_ACCELERATION:
            case RECORD_TYPE_GRAVITY:
            case RECORD_TYPE_GYROSCOPE:
            case RECORD_TYPE_LINEAR_ACC_TAG:
            case RECORD_TYPE_GRAVITY_AVG:
            case RECORD_TYPE_GYROSCOPE_AVG:return RecordType.VECTOR_SIGNAL;
            // All eighteen phone event codes share EVENT, and they are the same set that
            // eventTypeFromByteCode accepts.
            case RECORD_TYPE_CALL_IN:
            case RECORD_TYPE_CALL_OUT:
            case RECORD_TYPE_CALL_DISCONNECTED:
            case RECORD_TYPE_PHONE_LOCKED:
            case RECORD_TYPE_PHONE_UNLOCKED:
            case RECORD_TYPE_LOCATION_ON:
            case RECORD_TYPE_LOCATION_OFF:
            case RECORD_TYPE_LOW_POWER_MODE_ENABLED:
            case RECORD_TYPE_LOW_POWER_MODE_DISABLED:
            case RECORD_TYPE_SWIPE_CLOSE:
            case RECORD_TYPE_DEVICE_REBOOT:
            case RECORD_TYPE_LOCATION_PERMITTED_ON:
            case RECORD_TYPE_LOCATION_PERMITTED_OFF:
            case RECORD_TYPE_PHONE_CHARGER_PLUGGED:
            case RECORD_TYPE_PHONE_CHARGER_UNPLUGGED:
            case RECORD_TYPE_GPS_MOCK_ON:
            case RECORD_TYPE_GPS_MOCK_OFF:
            case RECORD_TYPE_SCREEN_TOUCH: return RecordType.EVENT;
            // UNKNOWN is 59, so bytes 56 to 58 reach the default and throw like any other unlisted
            // byte.
            case RECORD_TYPE_ACTIVITY_DRIVING:
            case RECORD_TYPE_ACTIVITY_WALKING:
            case RECORD_TYPE_ACTIVITY_RUNNING:
            case RECORD_TYPE_ACTIVITY_STATIONARY:
            case RECORD_TYPE_ACTIVITY_CYCLING:
            case RECORD_TYPE_ACTIVITY_UNKNOWN: return RecordType.ACTIVITY;
            // Weather and traffic context each map to a category of their own, with no further
            // subtype method in this class.
            case RECORD_TYPE_CONTEXT_WEATHER: return RecordType.WEATHER_CONTEXT;
            case RECORD_TYPE_CONTEXT_TRAFFIC: return RecordType.TRAFFIC_CONTEXT;
            case RECORD_TYPE_DETECTED_EVENT_ACCELERATION:
            case RECORD_TYPE_DETECTED_EVENT_BRAKING:
            case RECORD_TYPE_DETECTED_EVENT_CORNERING: return RecordType.DETECTED_EVENT;
            // Bytes are signed, so a value above 127 cast to byte, such as 200, arrives as -56,
            // lands here, and the message prints the signed value.
            default: throw new RuntimeException("cannot parse record type for byte code '" + b + "'");
        }
    }

    /**
     * Second decoding step for VECTOR_SIGNAL bytes. It accepts the same six codes that
     * fromByteCode puts in that category and throws for any other byte, including codes of other
     * categories such as 101.
     */
    static SignalType signalTypeFromByteCode(byte b) {
        switch (b) {
            case RECORD_TYPE_LINEAR_ACCELERATION: return SignalType.LINEAR_ACCELERATION;
            case RECORD_TYPE_LINEAR_ACC_TAG: return SignalType.TAG_LINEAR_ACCELERATION;
            case RECORD_TYPE_GRAVITY: return SignalType.GRAVITY;
            case RECORD_TYPE_GRAVITY_AVG: return SignalType.GRAVITY_AVG;
            case RECORD_TYPE_GYROSCOPE: return SignalType.GYROSCOPE;
            case RECORD_TYPE_GYROSCOPE_AVG: return SignalType.GYROSCOPE_AVG;
            default: throw new RuntimeException("cannot parse signal type for byte code '" + b + "'");
        }
    }

    /**
     * Second decoding step for EVENT bytes and the inverse of byteCode(EventType) for all eighteen
     * event codes. For example, 120 gives PHONE_CHARGER_PLUGGED, which byteCode maps back to 120.
     */
    static EventType eventTypeFromByteCode(byte b) {
        switch (b) {
            case RECORD_TYPE_CALL_IN: return EventType.CALL_IN;
            case RECORD_TYPE_CALL_OUT: return EventType.CALL_OUT;
            case RECORD_TYPE_CALL_DISCONNECTED: return EventType.CALL_DISCONNECTED;
            case RECORD_TYPE_PHONE_LOCKED: return EventType.PHONE_LOCKED;
            case RECORD_TYPE_PHONE_UNLOCKED: return EventType.PHONE_UNLOCKED;
            case RECORD_TYPE_LOCATION_ON: return EventType.LOCATION_ON;
            case RECORD_TYPE_LOCATION_OFF: return EventType.LOCATION_OFF;
            case RECORD_TYPE_LOW_POWER_MODE_ENABLED: return EventType.LOW_POWER_MODE_ENABLED;
            case RECORD_TYPE_LOW_POWER_MODE_DISABLED: return EventType.LOW_POWER_MODE_DISABLED;
            case RECORD_TYPE_SWIPE_CLOSE: return EventType.SWIPE_CLOSE;
            case RECORD_TYPE_DEVICE_REBOOT: return EventType.DEVICE_REBOOT;
            case RECORD_TYPE_LOCATION_PERMITTED_ON: return EventType.LOCATION_PERMITTED_ON;
            case RECORD_TYPE_LOCATION_PERMITTED_OFF: return EventType.LOCATION_PERMITTED_OFF;
            case RECORD_TYPE_PHONE_CHARGER_PLUGGED: return EventType.PHONE_CHARGER_PLUGGED;
            case RECORD_TYPE_PHONE_CHARGER_UNPLUGGED: return EventType.PHONE_CHARGER_UNPLUGGED;
            case RECORD_TYPE_GPS_MOCK_ON: return EventType.GPS_MOCK_ON;
            case RECORD_TYPE_GPS_MOCK_OFF: return EventType.GPS_MOCK_OFF;
            case RECORD_TYPE_SCREEN_TOUCH: return EventType.SCREEN_TOUCH;
            default: throw new RuntimeException("cannot parse event type for byte code '" + b + "'");
        }
    }

    /**
     * Second decoding step for ACTIVITY bytes and the inverse of byteCode(ActivityType): 55 gives
     * CYCLING, and CYCLING encodes back to 55.
     */
    static ActivityType activityTypeFromByteCode(byte b) {
        switch (b) {
            case RECORD_TYPE_ACTIVITY_DRIVING: return ActivityType.DRIVING;
            case RECORD_TYPE_ACTIVITY_WALKING: return ActivityType.WALKING;
            case RECORD_TYPE_ACTIVITY_RUNNING: return ActivityType.RUNNING;
            case RECORD_TYPE_ACTIVITY_STATIONARY: return ActivityType.STATIONARY;
            case RECORD_TYPE_ACTIVITY_CYCLING: return ActivityType.CYCLING;
            case RECORD_TYPE_ACTIVITY_UNKNOWN: return ActivityType.UNKNOWN;
            default: throw new RuntimeException("cannot parse activity type for byte code '" + b + "'");
        }
    }

    /**
     * Encodes only HEADER, FOOTER, GPS and WEATHER_CONTEXT. Categories that span several bytes,
     * such as EVENT, have no single code, so their byte comes from the subtype overloads below,
     * and fromByteCode recovers the category from that byte.
     */
    static byte byteCode(RecordType recordType) {
        if(recordType == RecordType.HEADER) {
            return RECORD_TYPE_HEADER;
        }
        if(recordType == RecordType.FOOTER) {
            return RECORD_TYPE_FOOTER;
        }
        if(recordType == RecordType.GPS) {
            return RECORD_TYPE_GPS;
        }
        if(recordType == RecordType.WEATHER_CONTEXT) {
            return RECORD_TYPE_CONTEXT_WEATHER;
        }

        // Any other category, or null, fails every identity check above and ends here; string
        // concatenation then shows the name or the text null in the message.
        throw new RuntimeException("record type '" + recordType + "' does not have byte representation");
    }

    /**
     * Encodes LINEAR_ACCELERATION, TAG_LINEAR_ACCELERATION, GRAVITY, GYROSCOPE and GRAVITY_AVG.
     * Any other value, null included, falls through to the throw and gets no code.
     */
    static byte byteCode(SignalType signalType) {
        if(signalType == SignalType.LINEAR_ACCELERATION) {
            return RECORD_TYPE_LINEAR_ACCELERATION;
        }
        if(signalType == SignalType.TAG_LINEAR_ACCELERATION) {
            return RECORD_TYPE_LINEAR_ACC_TAG;
        }
        if(signalType == SignalType.GRAVITY) {
            return RECORD_TYPE_GRAVITY;
        }
        if(signalType == SignalType.GYROSCOPE) {
            return RECORD_TYPE_GYROSCOPE;
        }
        if(signalType == SignalType.GRAVITY_AVG) {
            return RECORD_TYPE_GRAVITY_AVG;
        }

        throw new RuntimeException("signal type '" + signalType + "' does not have byte representation");
    }

    /**
     * Each of the eighteen branches returns the code that eventTypeFromByteCode maps back to the
     * same constant, so an event written with this method reads back unchanged.
     */
    static byte byteCode(EventType eventType) {
        if(eventType == EventType.CALL_IN) {
            return RECORD_TYPE_CALL_IN;
        }
        if(eventType == EventType.CALL_OUT) {
            return RECORD_TYPE_CALL_OUT;
        }
        if(eventType == EventType.CALL_DISCONNECTED) {
            return RECORD_TYPE_CALL_DISCONNECTED;
        }
        if(eventType == EventType.PHONE_LOCKED) {
            return RECORD_TYPE_PHONE_LOCKED;
        }
        if(eventType == EventType.PHONE_UNLOCKED) {
            return RECORD_TYPE_PHONE_UNLOCKED;
        }
        if(eventType == EventType.PHONE_CHARGER_PLUGGED) {
            return RECORD_TYPE_PHONE_CHARGER_PLUGGED;
        }
        if(eventType == EventType.PHONE_CHARGER_UNPLUGGED) {
            return RECORD_TYPE_PHONE_CHARGER_UNPLUGGED;
        }
        if(eventType == EventType.SCREEN_TOUCH) {
            return RECORD_TYPE_SCREEN_TOUCH;
        }
        if(eventType == EventType.LOCATION_ON) {
            return RECORD_TYPE_LOCATION_ON;
        }
        if(eventType == EventType.LOCATION_OFF) {
            return RECORD_TYPE_LOCATION_OFF;
        }
        if(eventType == EventType.LOW_POWER_MODE_ENABLED) {
            return RECORD_TYPE_LOW_POWER_MODE_ENABLED;
        }
        if(eventType == EventType.LOW_POWER_MODE_DISABLED) {
            return RECORD_TYPE_LOW_POWER_MODE_DISABLED;
        }
        if(eventType == EventType.SWIPE_CLOSE) {
            return RECORD_TYPE_SWIPE_CLOSE;
        }
        if(eventType == EventType.DEVICE_REBOOT) {
            return RECORD_TYPE_DEVICE_REBOOT;
        }
        if(eventType == EventType.LOCATION_PERMITTED_ON) {
            return RECORD_TYPE_LOCATION_PERMITTED_ON;
        }
        if(eventType == EventType.LOCATION_PERMITTED_OFF) {
            return RECORD_TYPE_LOCATION_PERMITTED_OFF;
        }
        if(eventType == EventType.GPS_MOCK_ON) {
            return RECORD_TYPE_GPS_MOCK_ON;
        }
        if(eventType == EventType.GPS_MOCK_OFF) {
            return RECORD_TYPE_GPS_MOCK_OFF;
        }

        // Reached only when no branch above matched, which includes a null argument.
        throw new RuntimeException("event type '" + eventType + "' does not have byte representation");
    }

    /**
     * Inverse of activityTypeFromByteCode for all six activities; null or any other value reaches
     * the throw.
     */
    static byte byteCode(ActivityType activityType) {
        if(activityType == ActivityType.DRIVING) {
            return RECORD_TYPE_ACTIVITY_DRIVING;
        }
        if(activityType == ActivityType.WALKING) {
            return RECORD_TYPE_ACTIVITY_WALKING;
        }
        if(activityType == ActivityType.RUNNING) {
            return RECORD_TYPE_ACTIVITY_RUNNING;
        }
        if(activityType == ActivityType.STATIONARY) {
            return RECORD_TYPE_ACTIVITY_STATIONARY;
        }
        if(activityType == ActivityType.CYCLING) {
            return RECORD_TYPE_ACTIVITY_CYCLING;
        }
        if(activityType == ActivityType.UNKNOWN) {
            return RECORD_TYPE_ACTIVITY_UNKNOWN;
        }

        throw new RuntimeException("activity type '" + activityType + "' does not have byte representation");
    }

    /**
     * Detected-event codes 71..73; fromByteCode classes them as DETECTED_EVENT and
     * detectedEventTypeFromByteCode reads them back.
     */
    static byte byteCode(DetectedEventType detectedEventType) {
        if(detectedEventType == DetectedEventType.HARD_ACCELERATION) {
            return RECORD_TYPE_DETECTED_EVENT_ACCELERATION;
        }
        if(detectedEventType == DetectedEventType.HARD_BRAKING) {
            return RECORD_TYPE_DETECTED_EVENT_BRAKING;
        }
        if(detectedEventType == DetectedEventType.HARD_CORNERING) {
            return RECORD_TYPE_DETECTED_EVENT_CORNERING;
        }

        throw new RuntimeException("detected event type '" + detectedEventType + "' does not have byte representation");
    }

    /**
     * Second decoding step for DETECTED_EVENT bytes: 73 gives HARD_CORNERING, and any byte outside
     * 71 to 73 throws.
     */
    static DetectedEventType detectedEventTypeFromByteCode(byte b) {
        switch (b) {
            case RECORD_TYPE_DETECTED_EVENT_ACCELERATION: return DetectedEventType.HARD_ACCELERATION;
            case RECORD_TYPE_DETECTED_EVENT_BRAKING: return DetectedEventType.HARD_BRAKING;
            case RECORD_TYPE_DETECTED_EVENT_CORNERING: return DetectedEventType.HARD_CORNERING;
            default: throw new RuntimeException("cannot parse detected event type for byte code '" + b + "'");
        }
    }
}
