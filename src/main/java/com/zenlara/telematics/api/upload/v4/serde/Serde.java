/*
 * Declares the operations each upload format provides: one serialize and one deserialize method
 * for each record kind, namely header, footer, GPS, vector signal array, event, activity, weather
 * context and detected event. Bytes must be read back by the implementation that wrote them,
 * because the binary and JSON layouts differ. Both implementations shown return null when given
 * null bytes to deserialize.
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

public interface Serde {
    /**
     * @return id of serialiser & de-serialiser
     */
    SerdeId getSerdeId();
    
    /**
     * Serializers return the complete bytes of one record, ready to be written one after another.
     */
    byte[] serializeHeader(Header header);

    byte[] serializeFooter(Footer footer);

    byte[] serializeGpsRecord(GpsRecord record);

    byte[] serializeVectorRecords(VectorSignalArrayRecord record);
    
    byte[] serializeEventRecord(EventRecord record);
    
    byte[] serializeActivityRecord(ActivityRecord record);
    
    byte[] serializeWeatherContextRecord(WeatherContextRecord record);
    
    byte[] serializeDetectedEventRecord(DetectedEventRecord record);

    Header deSerializeHeader(byte[] data);

    Footer deSerializeFooter(byte[] data);

    GpsRecord deSerializeGpsRecord(byte[] data);

    VectorSignalArrayRecord deSerializeVectorRecords(byte[] data);
    
    EventRecord deSerializeEventRecord(byte[] data);
    
    ActivityRecord deSerializeActivityRecord(byte[] data);
    
    WeatherContextRecord deSerializeWeatherContextRecord(byte[] data);
    
    DetectedEventRecord deSerializeDetectedEventRecord(byte[] data);
}
