/*
 * Checks upload model records field by field and stops at the first failure by throwing a plain
 * RuntimeException whose message names the field; nothing is returned. The checks are layered:
 * validateBaseRecord requires the record and its recordType to be non-null,
 * validateBaseRecordWithStartOffset adds a non-negative startOffset, and the public methods add
 * their own field checks on top. Numeric checks go through Number.doubleValue(), so integer and
 * floating-point fields share the same comparison logic, and a null number fails with an "is null"
 * message. The array form of vector validation also requires all elements to share one signal
 * type.
 */
package com.zenlara.telematics.api.upload.v4.serde;

import com.zenlara.telematics.api.upload.v4.model.ActivityRecord;
import com.zenlara.telematics.api.upload.v4.model.BaseRecord;
import com.zenlara.telematics.api.upload.v4.model.BaseRecordWithStartOffset;
import com.zenlara.telematics.api.upload.v4.model.DetectedEventRecord;
import com.zenlara.telematics.api.upload.v4.model.EventRecord;
import com.zenlara.telematics.api.upload.v4.model.Footer;
import com.zenlara.telematics.api.upload.v4.model.GpsRecord;
import com.zenlara.telematics.api.upload.v4.model.Header;
import com.zenlara.telematics.api.upload.v4.model.RecordType;
import com.zenlara.telematics.api.upload.v4.model.SignalType;
import com.zenlara.telematics.api.upload.v4.model.VectorSignalArrayRecord;
import com.zenlara.telematics.api.upload.v4.model.VectorSignalRecord;
import com.zenlara.telematics.api.upload.v4.model.WeatherContextRecord;

public class SerializationValidator {
    public static void validateHeader(Header item){
        validateBaseRecord(item, RecordType.HEADER);
        // Zero passes and only negative start times are rejected; driverId must contain at least
        // one non-whitespace character.
        ensurePositiveNumber(item.getStartTime(),"startTime");
        ensureNotEmptyString(item.getDriverId(),"driverId");
    }
    public static void validateFooter(Footer item){
       validateBaseRecord(item, RecordType.FOOTER);
       ensureNotEmptyString(item.getEndTrigger(),"endTrigger");
    }
    public static void validateGpsRecord(GpsRecord item){
        validateBaseRecordWithStartOffset(item, RecordType.GPS);
        // Bounds are inclusive: latitude 90 passes and 90.5 fails, and longitude -180 passes.
        ensureNumberInRange(item.getLatitude(),-90d,90d,"latitude");
        ensureNumberInRange(item.getLongitude(),-180d,180d,"longitude");
        ensurePositiveNumber(item.getGpsTime(),"gpsTime");
        ensurePositiveNumber(item.getAccuracy(),"accuracy");
    }
    public static void validateVectorRecords(VectorSignalArrayRecord item){
        // Checked first so a null input reports "input array is null" rather than the base check's
        // "VECTOR_SIGNAL is null".
        if (item==null){
            throw new RuntimeException("input array is null");
        }
        validateBaseRecordWithStartOffset(item, RecordType.VECTOR_SIGNAL);
        ensureNotNullObject(item,"vectorRecordsArr");
        ensureNotNullObject(item.getSignalType(),"signalType");
        ensureNotNullObject(item.getValues(),"vector values");
        // A non-null but empty values list is still rejected.
        if (item.getValues().size() == 0){
            throw new RuntimeException("array of vector records no values");
        }
        for (int i = 0; i < item.getValues().size(); i++) {
            // The index goes into the message, so a null third entry reports "vectorValues[2] is
            // null".
            ensureNotNullObject(item.getValues().get(i),"vectorValues["+i+"]");
            //you can add single value validation here
        }
    }
    public static void validateVectorRecords(VectorSignalRecord[] vectorRecordsArr){
        if (vectorRecordsArr==null){
            throw new RuntimeException("input array is null");
        }
        if (vectorRecordsArr.length==0){
            throw new RuntimeException("input array is empty");
        }
        // The reference type comes from element 0. Element 0 is validated on the first loop pass,
        // so both signal types are known to be non-null by the time a mismatch is reported.
        SignalType referenceSignalType = vectorRecordsArr[0].getSignalType();
        for (int i = 0; i < vectorRecordsArr.length; i++) {
            VectorSignalRecord item = vectorRecordsArr[i];
            if (item==null){
                throw new RuntimeException("empty element at index ["+i+"]");
            }
            validateVectorRecord(item);
            // Signal types are compared by identity, so an element whose type differs from element
            // 0's fails with both names and indexes in the message.
            if (referenceSignalType!=item.getSignalType()){
                throw new RuntimeException("mixed signal types : [" + i + "] '" +
                        item.getSignalType().name() +
                        "' [0] '" +
                        referenceSignalType.name() + "'");
            }
        }
    }

    private static void validateVectorRecord(VectorSignalRecord item) {
        validateBaseRecordWithStartOffset(item, RecordType.VECTOR_SIGNAL);
        ensureNotNullObject(item,"recordVector");
        ensureNotNullObject(item.getSignalType(),"signalType");
        //you can add single value validation here
    }
    /**
     * Only the shared base-with-offset checks apply to this record kind.
     */
    public static void validateEventRecord(EventRecord item){
        validateBaseRecordWithStartOffset(item, RecordType.EVENT);
        //you can add more checks here
    }

    public static void validateActivityRecord(ActivityRecord item){
        validateBaseRecordWithStartOffset(item, RecordType.ACTIVITY);
        //you can add more checks here
    }

    public static void validateWeatherContextRecord(WeatherContextRecord item){
        validateBaseRecordWithStartOffset(item, RecordType.WEATHER_CONTEXT);
    }

    private static void validateBaseRecord(BaseRecord item, RecordType type) {
        // The type argument only labels the null-record message, and a null type gives " is null".
        // The record's own recordType is checked for presence but is not compared against type.
        ensureNotNullObject(item,type == null ? "":type.name());
        ensureNotNullObject(item.getRecordType(),"recordType");
    }

    private static void validateBaseRecordWithStartOffset(BaseRecordWithStartOffset item, RecordType type) {
        validateBaseRecord(item, type);
        // Zero is accepted, so a record at offset 0 passes.
        ensurePositiveNumber(item.getStartOffset(),"startOffset");
    }

    private static void ensureNotEmptyString(String item, String name) {
        ensureNotNullObject(item,name);
        // Whitespace-only text such as "   " trims to length 0 and is rejected as empty.
        if (item.trim().length()==0){
            throw new RuntimeException(name+" is empty");
        }
    }

    private static void ensureNotNullObject(Object source, String name) {
        if (source==null){
            throw new RuntimeException(name+" is null");
        }
    }

    private static void ensurePositiveNumber(Number source, String name) {
        if (source==null){
            throw new RuntimeException(name+" is null");
        }
        // Only strictly negative values fail: 0 and -0.0 pass, while -1 reports "name: negative
        // value detected == -1.0".
        if (source.doubleValue() < 0){
            throw new RuntimeException(name+ ": negative value detected" +" == "+source.doubleValue());
        }
    }

    private static void ensureNumberInRange(Number source, double min, double max, String name) {
        if (source==null){
            throw new RuntimeException(name+" is null");
        }
        if (source.doubleValue() < min || source.doubleValue() > max){
            throw new RuntimeException(name+ ": value " + " == '" + source.doubleValue() + "' not in range "+min+" - "+max  );
        }
    }

    /**
     * Like the event, activity and weather records, this kind gets only the shared
     * base-with-offset checks.
     */
    public static void validateDetectedEventRecord(DetectedEventRecord item){
        validateBaseRecordWithStartOffset(item, RecordType.DETECTED_EVENT);
    }
}
