/*
 * Converts upload model records to and from byte arrays in a compact binary layout, where each
 * record starts with one type byte taken from BinaryRecordTypeMapper. Header and footer are stored
 * as UTF-8 JSON behind a type byte and a two-byte length. The weather record carries its own total
 * size and length-prefixed strings. Every other record is a fixed-size run of big-endian ints,
 * longs, floats and bytes. Each serializer validates first and then fills a ByteBuffer sized
 * exactly for the record; each deserializer returns null for null input and reads fields back in
 * the order they were written.
 */
package com.zenlara.telematics.api.upload.v4.serde;

import com.zenlara.telematics.api.upload.v4.model.ActivityConfidence;
import com.zenlara.telematics.api.upload.v4.model.ActivityRecord;
import com.zenlara.telematics.api.upload.v4.model.ActivityType;
import com.zenlara.telematics.api.upload.v4.model.DetectedEventRecord;
import com.zenlara.telematics.api.upload.v4.model.DetectedEventType;
import com.zenlara.telematics.api.upload.v4.model.EventRecord;
import com.zenlara.telematics.api.upload.v4.model.EventType;
import com.zenlara.telematics.api.upload.v4.model.Footer;
import com.zenlara.telematics.api.upload.v4.model.GpsRecord;
import com.zenlara.telematics.api.upload.v4.model.Header;
import com.zenlara.telematics.api.upload.v4.model.SignalType;
import com.zenlara.telematics.api.upload.v4.model.VectorSignalArrayRecord;
import com.zenlara.telematics.api.upload.v4.model.WeatherAirInfo;
import com.zenlara.telematics.api.upload.v4.model.WeatherContextRecord;
import com.zenlara.telematics.api.upload.v4.model.WeatherDaylight;
import com.zenlara.telematics.api.upload.v4.model.WeatherSkyInfo;
import com.google.gson.Gson;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Binary serialiser / de-serialiser
 *
 */
public class BinarySerde implements Serde {
    private static final Gson GSON = new Gson();
    /**
     * Wire codes for the three activity confidence levels. confidenceToByte and confidenceFromByte
     * both use these values, so changing one changes how stored activity records read back.
     */
    private static byte BYTE_ACTIVITY_CONFIDENCE_LOW = 0b1;
    private static byte BYTE_ACTIVITY_CONFIDENCE_MEDIUM = 0b10;
    private static byte BYTE_ACTIVITY_CONFIDENCE_HIGH = 0b11;
    /**
     * Fixed vector prefix: type byte, start offset int, end offset int and a one-byte count, 1 + 4
     * + 4 + 1 = 10.
     */
    public static final int VECTOR_SIZE_HEADER = 10;
    /**
     * Each vector element is three 4-byte floats, 3 * 4 = 12 bytes.
     */
    public static final int VECTOR_SIZE_ELEMENT = 12;
    public static final int GPS_RECORD_SIZE = 33;
    public static final int EVENT_RECORD_SIZE = 5;
    public static final int ACTIVITY_RECORD_SIZE = 8;
    /**
     * Weather bytes without the strings: 1 type + 2 total size + 4 offset + 3 one-byte enum ids +
     * four 4-byte floats = 26. Each icon string adds a two-byte length and its UTF-8 bytes.
     */
    public static final int WEATHER_CONTEXT_RECORD_SIZE = 26;
    /**
     * 1 type byte + 4 offset + three 4-byte floats for duration, average and maximum = 17.
     */
    public static final int DETECTED_EVENT_RECORD_SIZE = 17;
    
    @Override
    public SerdeId getSerdeId(){
        return SerdeId.bin_v4;
    }
    
    @Override
    public byte[] serializeHeader(Header header) {
        SerializationValidator.validateHeader(header);
        return serializeAsJson(BinaryRecordTypeMapper.byteCode(header.getRecordType()), header);
    }

    @Override
    public byte[] serializeFooter(Footer footer) {
        SerializationValidator.validateFooter(footer);
        return serializeAsJson(BinaryRecordTypeMapper.byteCode(footer.getRecordType()), footer);
    }
    
    /**
     * Frames a Gson JSON text as one type byte, a two-byte big-endian length and the UTF-8 bytes,
     * so a 10-byte JSON text yields a 13-byte array.
     */
    private static byte[] serializeAsJson(byte recType, Object obj) {
        String jsonStr = GSON.toJson(obj);
        // Encoded as UTF-8; deserializeString decodes with the same charset.
        byte[] bytes = jsonStr.getBytes(StandardCharsets.UTF_8);
        int size = bytes.length;

        ByteBuffer buff = ByteBuffer.allocate(3 + bytes.length);
        buff.put(recType);
        // The length is narrowed to a signed short, so the stored value matches the real length
        // only while the encoded JSON is at most 32767 bytes.
        buff.putShort((short) size);
        buff.put(bytes);

        return buff.array();
    }

    @Override
    public byte[] serializeGpsRecord(GpsRecord record) {
        SerializationValidator.validateGpsRecord(record);
        byte recType = BinaryRecordTypeMapper.byteCode(record.getRecordType());

        ByteBuffer buff = ByteBuffer.allocate(GPS_RECORD_SIZE); // 1 + 4 + 8 + 4*5
        buff.put(recType);
        buff.putInt(record.getStartOffset());
        buff.putLong(record.getGpsTime());
        buff.putFloat(record.getLatitude());
        buff.putFloat(record.getLongitude());
        buff.putFloat(record.getSpeed());
        buff.putFloat(record.getAccuracy());
        buff.putFloat(record.getBearing());

        return buff.array();
    }

    @Override
    public byte[] serializeVectorRecords(VectorSignalArrayRecord record) {
        SerializationValidator.validateVectorRecords(record);
        byte recType = BinaryRecordTypeMapper.byteCode(record.getSignalType());
        
        // More than 127 values are rejected because the count is written as one signed byte. An
        // empty list is allowed and yields a 10-byte record.
        if (record.getValues().size() > Byte.MAX_VALUE){
            throw new RuntimeException("size of the input array is " + record.getValues().size() + ". Max supported size is " + Byte.MAX_VALUE + ".");
        }
        
        byte size = (byte) record.getValues().size();

        // For example, 5 values allocate 10 + 5 * 12 = 70 bytes, which the header fields and the
        // loop fill exactly, so array() has no unused tail.
        ByteBuffer buff = ByteBuffer.allocate(VECTOR_SIZE_HEADER + size*VECTOR_SIZE_ELEMENT); // 1 + 4 + 4 + 1 + size*3*4
        buff.put(recType);
        buff.putInt(record.getStartOffset());
        buff.putInt(record.getEndOffset());
        buff.put(size);

        for (VectorSignalArrayRecord.VectorValues val : record.getValues()) {
            buff.putFloat(val.getX());
            buff.putFloat(val.getY());
            buff.putFloat(val.getZ());
        }

        return buff.array();
    }

    @Override
    public byte[] serializeEventRecord(EventRecord record) {
        SerializationValidator.validateEventRecord(record);
        // The event type alone selects the type byte; the only payload is the start offset.
        byte recType = BinaryRecordTypeMapper.byteCode(record.getEventType());

        ByteBuffer buff = ByteBuffer.allocate(EVENT_RECORD_SIZE);// 1 + 4
        buff.put(recType);
        buff.putInt(record.getStartOffset());

        return buff.array();
    }

    @Override
    public byte[] serializeActivityRecord(ActivityRecord record) {
        SerializationValidator.validateActivityRecord(record);
        byte recType = BinaryRecordTypeMapper.byteCode(record.getActivityType());

        ByteBuffer buff = ByteBuffer.allocate(ACTIVITY_RECORD_SIZE);// 1 + 4 + 1 + 2

        buff.put(recType);
        buff.putInt(record.getStartOffset());
        // A null or unmapped confidence makes confidenceToByte throw, so nothing is returned for
        // such a record.
        buff.put(confidenceToByte(record.getActivityConfidence()));
        // The value is narrowed to two bytes, matching the getShort read in
        // deSerializeActivityRecord.
        buff.putShort(record.getActivityConfidenceValue().shortValue());

        return buff.array();
    }

    /**
     * Maps each of the three confidence levels to its wire code; any other value, including null,
     * throws.
     */
    private static byte confidenceToByte(ActivityConfidence confidence) {
        if (confidence == ActivityConfidence.LOW) {
            return BYTE_ACTIVITY_CONFIDENCE_LOW;
        } else if (confidence == ActivityConfidence.MEDIUM) {
            return BYTE_ACTIVITY_CONFIDENCE_MEDIUM;
        } else if (confidence == ActivityConfidence.HIGH) {
            return BYTE_ACTIVITY_CONFIDENCE_HIGH;
        } else {
            throw new RuntimeException("Activity confidence '" + confidence + "' does not have byte representation");
        }
    }

    /**
     * Inverse of confidenceToByte. A byte other than the three codes throws, which aborts
     * deSerializeActivityRecord.
     */
    private static ActivityConfidence confidenceFromByte(byte b) {
        if (b == BYTE_ACTIVITY_CONFIDENCE_LOW) {
            return ActivityConfidence.LOW;
        } else if (b == BYTE_ACTIVITY_CONFIDENCE_MEDIUM) {
            return ActivityConfidence.MEDIUM;
        } else if (b == BYTE_ACTIVITY_CONFIDENCE_HIGH) {
            return ActivityConfidence.HIGH;
        } else {
            throw new RuntimeException("cannot parse activityConfidence for byte code '" + b + "'");
        }
    }

    @Override
    public byte[] serializeWeatherContextRecord(WeatherContextRecord record) {
        SerializationValidator.validateWeatherContextRecord(record);

        // A null icon string is written with length zero, so it reads back as an empty string
        // rather than null.
        byte[] iconNameEncoded = record.getIconName() != null ? record.getIconName().getBytes(StandardCharsets.UTF_8) : new byte[0];
        byte[] iconLinkEncoded = record.getIconLink() != null ? record.getIconLink().getBytes(StandardCharsets.UTF_8) : new byte[0];

        byte recType = BinaryRecordTypeMapper.byteCode(record.getRecordType());
        
        // For example, an icon name of 3 UTF-8 bytes and no link give 26 + 2 + 3 + 2 + 0 = 33
        // bytes.
        int totalSize = 
                 // size of all fields without string fields
                 WEATHER_CONTEXT_RECORD_SIZE
                 // size of string fields
                 + 2 + iconNameEncoded.length
                 + 2 + iconLinkEncoded.length;

        ByteBuffer buff = ByteBuffer.allocate(totalSize);

        buff.put(recType);
        // The stored size covers the whole record, including the type byte and this field itself.
        // The reader skips it rather than using it.
        buff.putShort((short) totalSize);
        buff.putInt(record.getStartOffset());
        // A missing daylight, sky or air value is written as the NOT_AVAILABLE numeric id,
        // narrowed to one byte.
        buff.put((byte) (record.getDaylight() != null ? record.getDaylight() : WeatherDaylight.NOT_AVAILABLE).getNumericId());
        buff.put((byte) (record.getSkyInfo() != null ? record.getSkyInfo() : WeatherSkyInfo.NOT_AVAILABLE).getNumericId());
        buff.put((byte) (record.getAirInfo() != null ? record.getAirInfo() : WeatherAirInfo.NOT_AVAILABLE).getNumericId());
        buff.putFloat(record.getTemperature());
        buff.putFloat(record.getPrecipitationProbability());
        buff.putFloat(record.getWindSpeed());
        buff.putFloat(record.getVisibility());
        // Each string is prefixed by its byte length, not its character count, so multibyte UTF-8
        // text gets the right size.
        buff.putShort((short) iconNameEncoded.length);
        buff.put(iconNameEncoded);
        buff.putShort((short) iconLinkEncoded.length);
        buff.put(iconLinkEncoded);
        

        return buff.array();
    }
    
    @Override
    public byte[] serializeDetectedEventRecord(DetectedEventRecord record) {
        SerializationValidator.validateDetectedEventRecord(record);
        byte recType = BinaryRecordTypeMapper.byteCode(record.getEventType());
        
        ByteBuffer buff = ByteBuffer.allocate(DETECTED_EVENT_RECORD_SIZE);
        buff.put(recType);
        buff.putInt(record.getStartOffset());
        buff.putFloat(record.getDuration());
        buff.putFloat(record.getAverageValue());
        buff.putFloat(record.getMaxValue());
        
        return buff.array();
    }

    /**
     * The stored length is not checked; everything after the 3-byte frame is decoded as UTF-8.
     */
    private static String deserializeString(byte[] bytes) {
        byte[] noTypeNoSize = removeTypeAndSize(bytes);
        return new String(noTypeNoSize, StandardCharsets.UTF_8);
    }

    @Override
    public Header deSerializeHeader(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        String jsonStr = deserializeString(bytes);
        return GSON.fromJson(jsonStr, Header.class);
    }

    @Override
    public Footer deSerializeFooter(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        String jsonStr = deserializeString(bytes);
        return GSON.fromJson(jsonStr, Footer.class);
    }

    @Override
    public VectorSignalArrayRecord deSerializeVectorRecords(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        // The type byte is decoded before it is stripped because it selects the signal type the
        // record is built with.
        SignalType signalType = BinaryRecordTypeMapper.signalTypeFromByteCode(bytes[0]);

        byte[] dataWoType = removeType(bytes);

        ByteBuffer buff = ByteBuffer.wrap(dataWoType);


        int startOffset = buff.getInt();
        int endOffset = buff.getInt();
        // element count; values are read until the buffer is exhausted
        buff.get();

        VectorSignalArrayRecord obj = new VectorSignalArrayRecord(signalType);
        obj.setStartOffset(startOffset);
        obj.setEndOffset(endOffset);


        // Each pass reads 12 bytes. If the bytes after the 9-byte prefix are not a multiple of 12,
        // getFloat throws BufferUnderflowException.
        while (buff.remaining() > 0) {
            float x = buff.getFloat();
            float y = buff.getFloat();
            float z = buff.getFloat();

            obj.addValues(new VectorSignalArrayRecord.VectorValues(x, y, z));
        }

        return obj;
    }

    @Override
    public GpsRecord deSerializeGpsRecord(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        GpsRecord gps = new GpsRecord();

        // The GPS type byte is dropped without being decoded, because GpsRecord is built without a
        // type argument.
        byte[] dataWoType = removeType(bytes);

        ByteBuffer buff = ByteBuffer.wrap(dataWoType);

        // Fields are read in exactly the order serializeGpsRecord writes them; reordering either
        // side shifts every later value.
        int offsetStart = buff.getInt();
        long gpsTime = buff.getLong();
        float lat = buff.getFloat();
        float lng = buff.getFloat();
        float speed = buff.getFloat();
        float accuracy = buff.getFloat();
        float bearing = buff.getFloat();

        gps.setStartOffset(offsetStart);
        gps.setGpsTime(gpsTime);
        gps.setLatitude(lat);
        gps.setLongitude(lng);
        gps.setSpeed(speed);
        gps.setAccuracy(accuracy);
        gps.setBearing(bearing);

        return gps;
    }

    @Override
    public EventRecord deSerializeEventRecord(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        EventType eventType = BinaryRecordTypeMapper.eventTypeFromByteCode(bytes[0]);

        EventRecord event = new EventRecord(eventType);

        byte[] dataWoType = removeType(bytes);

        ByteBuffer buff = ByteBuffer.wrap(dataWoType);

        int offsetStart = buff.getInt();

        event.setStartOffset(offsetStart);

        return event;
    }

    @Override
    public ActivityRecord deSerializeActivityRecord(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        ActivityType activityType = BinaryRecordTypeMapper.activityTypeFromByteCode(bytes[0]);

        ActivityRecord activity = new ActivityRecord(activityType);

        byte[] dataWoType = removeType(bytes);

        ByteBuffer buff = ByteBuffer.wrap(dataWoType);

        int offsetStart = buff.getInt();
        // One confidence code byte and then the two-byte value, the same order
        // serializeActivityRecord writes them.
        byte confidenceByte = buff.get();
        short confidenceValue = buff.getShort();

        activity.setStartOffset(offsetStart);
        activity.setActivityConfidence(confidenceFromByte(confidenceByte));
        activity.setActivityConfidenceValue(confidenceValue);

        return activity;
    }

    @Override
    public WeatherContextRecord deSerializeWeatherContextRecord(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        WeatherContextRecord weather = new WeatherContextRecord();

        // Skips the type byte and the two-byte total size, leaving 23 fixed bytes followed by the
        // two length-prefixed strings.
        byte[] dataWoTypeWoSize = removeTypeAndSize(bytes);

        ByteBuffer buff = ByteBuffer.wrap(dataWoTypeWoSize);

        weather.setStartOffset(buff.getInt());
        weather.setDaylight(WeatherDaylight.find(buff.get()));
        weather.setSkyInfo(WeatherSkyInfo.find(buff.get()));
        weather.setAirInfo(WeatherAirInfo.find(buff.get()));
        weather.setTemperature(buff.getFloat());
        weather.setPrecipitationProbability(buff.getFloat());
        weather.setWindSpeed(buff.getFloat());
        weather.setVisibility(buff.getFloat());
        
        // Each string length is read as a signed short, the same width the serializer writes.
        byte[] iconNameEncoded = new byte[buff.getShort()];
        buff.get(iconNameEncoded);
        weather.setIconName(new String(iconNameEncoded, StandardCharsets.UTF_8));
        
        byte[] iconLinkEncoded = new byte[buff.getShort()];
        buff.get(iconLinkEncoded);
        weather.setIconLink(new String(iconLinkEncoded, StandardCharsets.UTF_8));

        return weather;
    }
    
    @Override
    public DetectedEventRecord deSerializeDetectedEventRecord(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        
        DetectedEventType eventType = BinaryRecordTypeMapper.detectedEventTypeFromByteCode(bytes[0]);
        
        DetectedEventRecord event = new DetectedEventRecord(eventType);
        
        byte[] dataWoType = removeType(bytes);
        
        ByteBuffer buff = ByteBuffer.wrap(dataWoType);

        int offsetStart = buff.getInt();
        float duration = buff.getFloat();
        float averageValue = buff.getFloat();
        float maxValue = buff.getFloat();
        
        event.setStartOffset(offsetStart);
        event.setDuration(duration);
        event.setAverageValue(averageValue);
        event.setMaxValue(maxValue);
        
        return event;
    }
    
    /**
     * returns a new array without first byte
     */
    private static byte[] removeType(byte[] bytes) {
        return removeBytesAtBeginning(bytes, 1);
    }

    /**
     * returns a new array without first 3 bytes
     */
    private static byte[] removeTypeAndSize(byte[] bytes) {
        return removeBytesAtBeginning(bytes, 3);
    }
    
    /**
     * returns a new array without first 4 bytes
     */
    private static byte[] removeInt(byte[] bytes) {
        return removeBytesAtBeginning(bytes, 4);
    }

    /**
     * Copies everything after the first bytesAtBeginning bytes into a new array and leaves the
     * input unchanged. An input shorter than the count gives a negative size, and the allocation
     * throws NegativeArraySizeException.
     */
    private static byte[] removeBytesAtBeginning(byte[] bytes, int bytesAtBeginning) {
        byte[] dataWoType = new byte[bytes.length - bytesAtBeginning];
        System.arraycopy(bytes, bytesAtBeginning, dataWoType, 0, dataWoType.length);
        
        return dataWoType;
    }

}
