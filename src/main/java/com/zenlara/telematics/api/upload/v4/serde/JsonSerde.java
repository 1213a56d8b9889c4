/*
 * Converts upload model records to and from newline-terminated UTF-8 JSON text using one shared
 * Gson instance. Each serializer validates the record, converts it with Gson, appends a line feed
 * and encodes the result. Each deserializer decodes the bytes as UTF-8 and lets Gson build the
 * requested type, returning null for null input. Unlike the binary format, no type byte or length
 * is written, so the caller must know which record kind each line holds.
 */
package com.zenlara.telematics.api.upload.v4.serde;

import com.zenlara.telematics.api.upload.v4.model.ActivityRecord;
import com.zenlara.telematics.api.upload.v4.model.DetectedEventRecord;
import com.zenlara.telematics.api.upload.v4.model.EventRecord;
import com.zenlara.telematics.api.upload.v4.model.Footer;
import com.zenlara.telematics.api.upload.v4.model.GpsRecord;
import com.zenlara.telematics.api.upload.v4.model.Header;
import com.zenlara.telematics.api.upload.v4.model.VectorSignalArrayRecord;
import com.zenlara.telematics.api.upload.v4.model.WeatherContextRecord;
import com.google.gson.Gson;
import java.nio.charset.StandardCharsets;

/**
 * Json serialiser / de-serialiser
 *
 */
public class JsonSerde implements Serde {
    /**
     * Appended after every record, so consecutive records form one JSON object per line.
     */
    private static final String NEW_LINE = "\n";

    private static final Gson GSON = new Gson();



    /**
     * Null passes through as null. Text uses UTF-8, the same charset fromBytes
     * uses.
     */
    private static byte[] toBytes(String str) {
        return str == null
                ? null
                : str.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Inverse of toBytes; null stays null.
     */
    private static String fromBytes(byte[] bytes) {
        return bytes == null
                ? null
                : new String(bytes, StandardCharsets.UTF_8);
    }
    
    @Override
    public SerdeId getSerdeId(){
        return SerdeId.json_v4;
    }
    
    @Override
    public byte[] serializeHeader(Header header) {
        SerializationValidator.validateHeader(header);
        String jsonStr = GSON.toJson(header);
        // The line feed is part of the returned bytes, so records can be concatenated without
        // adding separators.
        return toBytes(jsonStr + NEW_LINE);
    }

    @Override
    public byte[] serializeFooter(Footer footer) {
        SerializationValidator.validateFooter(footer);
        String jsonStr = GSON.toJson(footer);
        return toBytes(jsonStr + NEW_LINE);
    }

    @Override
    public byte[] serializeGpsRecord(GpsRecord record) {
        SerializationValidator.validateGpsRecord(record);
        if (record == null) {
            return null;
        }

        String jsonStr = GSON.toJson(record);
        return toBytes(jsonStr + NEW_LINE);
    }

    @Override
    public byte[] serializeVectorRecords(VectorSignalArrayRecord record) {
        SerializationValidator.validateVectorRecords(record);
        String jsonStr = GSON.toJson(record);
        return toBytes(jsonStr + NEW_LINE);
    }
    
    @Override
    public byte[] serializeEventRecord(EventRecord record) {
        SerializationValidator.validateEventRecord(record);
        String jsonStr = GSON.toJson(record);
        return toBytes(jsonStr + NEW_LINE);
    }
    
    @Override
    public byte[] serializeActivityRecord(ActivityRecord record) {
        SerializationValidator.validateActivityRecord(record);
        String jsonStr = GSON.toJson(record);
        return toBytes(jsonStr + NEW_LINE);
    }
    
    @Override
    public byte[] serializeWeatherContextRecord(WeatherContextRecord record) {
        SerializationValidator.validateWeatherContextRecord(record);
        String jsonStr = GSON.toJson(record);
        return toBytes(jsonStr + NEW_LINE);
    }
    
    @Override
    public byte[] serializeDetectedEventRecord(DetectedEventRecord record) {
        SerializationValidator.validateDetectedEventRecord(record);
        String jsonStr = GSON.toJson(record);
        return toBytes(jsonStr + NEW_LINE);
    }
    
    @Override
    public Header deSerializeHeader(byte[] bytes) {
        // The trailing line feed written by serializeHeader is only whitespace to Gson, so the
        // bytes it produced can be passed back unchanged.
        return bytes == null
                ? null
                : GSON.fromJson(fromBytes(bytes), Header.class);
    }

    @Override
    public Footer deSerializeFooter(byte[] bytes) {
        return bytes == null
                ? null
                : GSON.fromJson(fromBytes(bytes), Footer.class);
    }

    @Override
    public GpsRecord deSerializeGpsRecord(byte[] bytes) {
        return bytes == null
                ? null
                : GSON.fromJson(fromBytes(bytes), GpsRecord.class);
    }

    @Override
    public VectorSignalArrayRecord deSerializeVectorRecords(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        return GSON.fromJson(fromBytes(bytes), VectorSignalArrayRecord.class);
    }

    @Override
    public EventRecord deSerializeEventRecord(byte[] bytes) {
        return bytes == null
                ? null
                : GSON.fromJson(fromBytes(bytes), EventRecord.class);
    }

    @Override
    public ActivityRecord deSerializeActivityRecord(byte[] bytes) {
        return bytes == null
                ? null
                : GSON.fromJson(fromBytes(bytes), ActivityRecord.class);
    }

    @Override
    public WeatherContextRecord deSerializeWeatherContextRecord(byte[] bytes) {
        return bytes == null
                ? null
                : GSON.fromJson(fromBytes(bytes), WeatherContextRecord.class);
    }
    
    @Override
    public DetectedEventRecord deSerializeDetectedEventRecord(byte[] bytes) {
        return bytes == null
                ? null
                : GSON.fromJson(fromBytes(bytes), DetectedEventRecord.class);
    }
}
