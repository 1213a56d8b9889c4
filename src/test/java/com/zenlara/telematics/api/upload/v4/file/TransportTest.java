/*
 * Turns a trip file written as JSON lines into transport form with Transport.optimizeForTransport
 * and checks the result. jsonTripFile writes the shared test records one after another through
 * JsonSerde, optimize streams that file through Transport into memory, and readBinary cuts the
 * binary output back into records by type byte and size so that each can be compared with the
 * record it came from. The test also checks that json_v4 leaves the file byte for byte unchanged
 * and that a line with no record type is rejected with its line number.
 */
package com.zenlara.telematics.api.upload.v4.file;

import com.zenlara.telematics.api.upload.v4.model.*;
import com.zenlara.telematics.api.upload.v4.serde.BinaryRecordTypeMapper;
import com.zenlara.telematics.api.upload.v4.serde.BinarySerde;
import com.zenlara.telematics.api.upload.v4.serde.JsonSerde;
import com.zenlara.telematics.api.upload.v4.serde.SerdeId;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zenlara.telematics.api.upload.v4.serde.SerdeRoundTripTest.assertSameRecord;
import static com.zenlara.telematics.api.upload.v4.serde.SerdeRoundTripTest.tripRecords;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class TransportTest {

    @Test
    public void tripFileIsRewrittenInTheGivenSerde() throws IOException {
        List<Object> records = tripRecords();
        byte[] tripFile = jsonTripFile(records);

        List<Object> readBack = readBinary(optimize(SerdeId.bin_v4, tripFile));
        // The counts are compared first, so a dropped or merged record fails here rather than as a
        // mismatch further on.
        assertEquals(records.size(), readBack.size());
        for (int i = 0; i < records.size(); i++) {
            assertSameRecord(records.get(i), readBack.get(i));
        }
        // json_v4, as the app calls it, gives the same lines back
        assertEquals(new String(tripFile), new String(optimize(SerdeId.json_v4, tripFile)));

        byte[] broken = (new String(tripFile) + "{\"startOffset\":5}\n").getBytes();
        try {
            optimize(SerdeId.bin_v4, broken);
            fail("a line without recordType was accepted");
        } catch (IOException e) {
            assertEquals("line 9: no record type", e.getMessage());
        }
    }

    private static byte[] optimize(SerdeId serdeId, byte[] tripFile) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Transport.optimizeForTransport(serdeId, new ByteArrayInputStream(tripFile), out);
        return out.toByteArray();
    }

    /** The trip file as the app writes it: each record through JsonSerde, one after another. */
    private static byte[] jsonTripFile(List<Object> records) {
        JsonSerde json = new JsonSerde();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object r : records) {
            // Picks the serializer by record class; any class not listed falls through to the
            // Footer cast and throws ClassCastException.
            byte[] b = r instanceof Header ? json.serializeHeader((Header) r)
                    : r instanceof GpsRecord ? json.serializeGpsRecord((GpsRecord) r)
                    : r instanceof VectorSignalArrayRecord ? json.serializeVectorRecords((VectorSignalArrayRecord) r)
                    : r instanceof EventRecord ? json.serializeEventRecord((EventRecord) r)
                    : r instanceof ActivityRecord ? json.serializeActivityRecord((ActivityRecord) r)
                    : r instanceof WeatherContextRecord ? json.serializeWeatherContextRecord((WeatherContextRecord) r)
                    : r instanceof DetectedEventRecord ? json.serializeDetectedEventRecord((DetectedEventRecord) r)
                    : json.serializeFooter((Footer) r);
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    /** Splits back-to-back binary records by their type byte and size fields. */
    private static List<Object> readBinary(byte[] data) {
        BinarySerde bin = new BinarySerde();
        ByteBuffer buff = ByteBuffer.wrap(data);
        List<Object> records = new ArrayList<>();
        int at = 0;
        while (at < data.length) {
            // The first byte of each record gives its type.
            RecordType type = BinaryRecordTypeMapper.fromByteCode(data[at]);
            // Record length per type, read from the bytes themselves: header and footer carry a
            // big-endian short at offsets 1 to 2 that excludes the 3-byte type-and-length prefix
            // (a short of 40 means 43 bytes), the weather short is the whole length, a vector
            // record is a fixed head plus byte 9's value count times the element size, and the
            // remaining types have fixed sizes.
            int size = type == RecordType.HEADER || type == RecordType.FOOTER ? 3 + buff.getShort(at + 1)
                    : type == RecordType.WEATHER_CONTEXT ? buff.getShort(at + 1)
                    : type == RecordType.VECTOR_SIGNAL ? BinarySerde.VECTOR_SIZE_HEADER + data[at + 9] * BinarySerde.VECTOR_SIZE_ELEMENT
                    : type == RecordType.GPS ? BinarySerde.GPS_RECORD_SIZE
                    : type == RecordType.EVENT ? BinarySerde.EVENT_RECORD_SIZE
                    : type == RecordType.ACTIVITY ? BinarySerde.ACTIVITY_RECORD_SIZE
                    : BinarySerde.DETECTED_EVENT_RECORD_SIZE;
            byte[] r = Arrays.copyOfRange(data, at, at + size);
            // Advancing by exactly the computed size keeps the next type byte aligned.
            at += size;
            switch (type) {
                case HEADER: records.add(bin.deSerializeHeader(r)); break;
                case FOOTER: records.add(bin.deSerializeFooter(r)); break;
                case GPS: records.add(bin.deSerializeGpsRecord(r)); break;
                case VECTOR_SIGNAL: records.add(bin.deSerializeVectorRecords(r)); break;
                case EVENT: records.add(bin.deSerializeEventRecord(r)); break;
                case ACTIVITY: records.add(bin.deSerializeActivityRecord(r)); break;
                case WEATHER_CONTEXT: records.add(bin.deSerializeWeatherContextRecord(r)); break;
                // Any type not listed above, detected events included, is read as a detected-event
                // record, matching the size branch.
                default: records.add(bin.deSerializeDetectedEventRecord(r));
            }
        }
        return records;
    }
}
