/*
 * Supplies one record of each of the eight kinds and checks that JsonSerde and BinarySerde bring
 * each one back unchanged, and that SerializationValidator rejects broken records with the
 * expected message. tripRecords and assertSameRecord are public static so that TransportTest
 * builds its trip file from the same records and compares them the same way.
 */
package com.zenlara.telematics.api.upload.v4.serde;

import com.google.gson.Gson;
import com.zenlara.telematics.api.upload.v4.model.*;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class SerdeRoundTripTest {
    private static final Gson GSON = new Gson();

    /** One record of each kind, in the order a trip file holds them. */
    public static List<Object> tripRecords() {
        // The order is fixed: the round-trip test indexes records 0 to 7 by kind, and
        // TransportTest counts on eight lines.
        Header header = new Header();
        header.setApp("Mentor");
        header.setDriverId("driver-1");
        header.setStartTime(1700000000000L);
        header.setTsp(TSP.NOT_APPLICABLE);
        WorkHoursDetail workHours = new WorkHoursDetail();
        workHours.setStartHour(8);
        workHours.setEndHour(17);
        header.setWorkHours(workHours);
        GpsRecord gps = new GpsRecord();
        gps.setStartOffset(1000);
        gps.setGpsTime(1700000001000L);
        gps.setLatitude(51.5f);
        gps.setLongitude(-0.12f);
        gps.setSpeed(13.4f);
        gps.setAccuracy(4f);
        gps.setBearing(270f);
        // Two values are added, so the count byte that TransportTest reads from the binary vector
        // record is 2.
        VectorSignalArrayRecord vectors = new VectorSignalArrayRecord(SignalType.GYROSCOPE);
        vectors.setStartOffset(1000);
        vectors.setEndOffset(1040);
        vectors.addValues(new VectorSignalArrayRecord.VectorValues(0.1f, -0.2f, 9.8f));
        vectors.addValues(new VectorSignalArrayRecord.VectorValues(0.3f, 0.4f, -9.7f));
        EventRecord event = new EventRecord(EventType.CALL_IN);
        event.setStartOffset(2000);
        ActivityRecord activity = new ActivityRecord(ActivityType.DRIVING);
        activity.setStartOffset(2500);
        activity.setActivityConfidence(ActivityConfidence.HIGH);
        activity.setActivityConfidenceValue((short) 87);
        WeatherContextRecord weather = new WeatherContextRecord();
        weather.setStartOffset(3000);
        weather.setDaylight(WeatherDaylight.DAY);
        weather.setSkyInfo(WeatherSkyInfo.CLEAR);
        weather.setAirInfo(WeatherAirInfo.MILD);
        weather.setTemperature(18.5f);
        weather.setPrecipitationProbability(10f);
        weather.setWindSpeed(3.2f);
        weather.setVisibility(9.9f);
        weather.setIconName("sunny");
        weather.setIconLink("https://icons.example/sunny.png");
        DetectedEventRecord detected = new DetectedEventRecord(DetectedEventType.HARD_BRAKING);
        detected.setStartOffset(4000);
        detected.setDuration(1.5f);
        detected.setAverageValue(3.1f);
        detected.setMaxValue(4.2f);
        Footer footer = new Footer();
        footer.setEndTrigger("MANUAL_END");
        footer.setEndTriggerTime(1700000600000L);
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove records.
        return Arrays.asList(header, gps, vectors, event, activity, weather, detected, footer);
    }

    public static void assertSameRecord(Object expected, Object actual) {
        // Same class first, then the same Gson JSON: fields are compared through their JSON form,
        // so no equals method is needed and any field lost or changed in a round trip shows up;
        // floats must come back exactly for the text to match.
        assertEquals(expected.getClass(), actual.getClass());
        assertEquals(GSON.toJson(expected), GSON.toJson(actual));
    }

    @Test
    public void tripRecordsReadBackEqualInJsonAndBinary() {
        List<Object> r = tripRecords();
        // Both serdes run through the Serde interface, so each record must survive JSON and binary
        // alike.
        for (Serde serde : new Serde[]{new JsonSerde(), new BinarySerde()}) {
            assertSameRecord(r.get(0), serde.deSerializeHeader(serde.serializeHeader((Header) r.get(0))));
            assertSameRecord(r.get(1), serde.deSerializeGpsRecord(serde.serializeGpsRecord((GpsRecord) r.get(1))));
            assertSameRecord(r.get(2), serde.deSerializeVectorRecords(serde.serializeVectorRecords((VectorSignalArrayRecord) r.get(2))));
            assertSameRecord(r.get(3), serde.deSerializeEventRecord(serde.serializeEventRecord((EventRecord) r.get(3))));
            assertSameRecord(r.get(4), serde.deSerializeActivityRecord(serde.serializeActivityRecord((ActivityRecord) r.get(4))));
            assertSameRecord(r.get(5), serde.deSerializeWeatherContextRecord(serde.serializeWeatherContextRecord((WeatherContextRecord) r.get(5))));
            assertSameRecord(r.get(6), serde.deSerializeDetectedEventRecord(serde.serializeDetectedEventRecord((DetectedEventRecord) r.get(6))));
            assertSameRecord(r.get(7), serde.deSerializeFooter(serde.serializeFooter((Footer) r.get(7))));
        }
    }

    @Test
    public void validatorRejectsBrokenRecords() {
        Header noDriver = new Header();
        // A fresh Header has no driverId, so the null case is reported.
        assertRejected("driverId is null", () -> SerializationValidator.validateHeader(noDriver));
        // A whitespace-only driverId counts as empty, not just the empty string.
        noDriver.setDriverId("  ");
        assertRejected("driverId is empty", () -> SerializationValidator.validateHeader(noDriver));
        assertRejected("endTrigger is null", () -> SerializationValidator.validateFooter(new Footer()));
        GpsRecord gps = new GpsRecord();
        // 90.5 lies outside the latitude range; only the start of the message is checked.
        gps.setLatitude(90.5f);
        assertRejected("latitude: value", () -> SerializationValidator.validateGpsRecord(gps));
        gps.setLatitude(90f);
        // The next rejection must name accuracy, so latitude 90 does not trip the range check
        // first.
        gps.setAccuracy(-1f);
        assertRejected("accuracy: negative value", () -> SerializationValidator.validateGpsRecord(gps));
        EventRecord event = new EventRecord(EventType.CALL_OUT);
        event.setStartOffset(-5);
        assertRejected("startOffset: negative value", () -> SerializationValidator.validateEventRecord(event));
        // The cast picks the VectorSignalArrayRecord overload over the array one.
        assertRejected("input array is null", () -> SerializationValidator.validateVectorRecords((VectorSignalArrayRecord) null));
        assertRejected("array of vector records no values",
                () -> SerializationValidator.validateVectorRecords(new VectorSignalArrayRecord(SignalType.GRAVITY)));
        // The array overload rejects records whose signal types differ, as well as an empty array.
        VectorSignalRecord[] mixed = {new VectorSignalRecord(SignalType.GRAVITY), new VectorSignalRecord(SignalType.GYROSCOPE)};
        assertRejected("mixed signal types", () -> SerializationValidator.validateVectorRecords(mixed));
        assertRejected("input array is empty", () -> SerializationValidator.validateVectorRecords(new VectorSignalRecord[0]));
    }

    /**
     * fail throws AssertionError, which is an Error, so it escapes the catch below and ends the
     * test; only RuntimeExceptions count as rejections, and their message must start with
     * messageStart.
     */
    private static void assertRejected(String messageStart, Runnable check) {
        try {
            check.run();
            fail("accepted, expected: " + messageStart);
        } catch (RuntimeException e) {
            if (!e.getMessage().startsWith(messageStart)) {
                throw new AssertionError("message '" + e.getMessage() + "' does not start with '" + messageStart + "'");
            }
        }
    }
}
