package com.zenlara.telematics.api.upload.v4.file;

import com.google.gson.JsonParser;
import com.zenlara.telematics.api.upload.v4.model.RecordType;
import com.zenlara.telematics.api.upload.v4.serde.Serde;
import com.zenlara.telematics.api.upload.v4.serde.SerdeFactory;
import com.zenlara.telematics.api.upload.v4.serde.SerdeId;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Turns a trip file into its upload form.
 */
public class Transport {

    /**
     * Reads a trip file as JsonSerde writes it (one JSON record per line, told apart by its
     * "recordType"; blank lines are skipped) and writes every record, in file order, with the
     * serde of serdeId: json_v4 gives one line per record again, bin_v4 the binary records back
     * to back. Each record passes the serde's validation, so a broken line or record throws and
     * nothing after it is written. Neither stream is closed.
     */
    public static void optimizeForTransport(SerdeId serdeId, InputStream in, OutputStream out) throws IOException {
        Serde source = SerdeFactory.getSerde(SerdeId.json_v4);
        Serde target = SerdeFactory.getSerde(serdeId);
        // UTF-8 on both sides, the same charset JsonSerde encodes and decodes with.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        int lineNumber = 0;
        while ((line = reader.readLine()) != null) {
            lineNumber++;
            if (line.trim().isEmpty()) {
                continue;
            }
            byte[] bytes = line.getBytes(StandardCharsets.UTF_8);
            RecordType type = recordType(line, lineNumber);
            byte[] record;
            switch (type) {
                case HEADER: record = target.serializeHeader(source.deSerializeHeader(bytes)); break;
                case FOOTER: record = target.serializeFooter(source.deSerializeFooter(bytes)); break;
                case GPS: record = target.serializeGpsRecord(source.deSerializeGpsRecord(bytes)); break;
                case VECTOR_SIGNAL: record = target.serializeVectorRecords(source.deSerializeVectorRecords(bytes)); break;
                case EVENT: record = target.serializeEventRecord(source.deSerializeEventRecord(bytes)); break;
                case ACTIVITY: record = target.serializeActivityRecord(source.deSerializeActivityRecord(bytes)); break;
                case WEATHER_CONTEXT: record = target.serializeWeatherContextRecord(source.deSerializeWeatherContextRecord(bytes)); break;
                case DETECTED_EVENT: record = target.serializeDetectedEventRecord(source.deSerializeDetectedEventRecord(bytes)); break;
                default: throw new IOException("line " + lineNumber + ": record type '" + type + "' cannot be sent");
            }
            out.write(record);
        }
        out.flush();
    }

    private static RecordType recordType(String line, int lineNumber) throws IOException {
        try {
            return RecordType.valueOf(JsonParser.parseString(line).getAsJsonObject().get("recordType").getAsString());
        } catch (RuntimeException e) {
            throw new IOException("line " + lineNumber + ": no record type", e);
        }
    }
}
