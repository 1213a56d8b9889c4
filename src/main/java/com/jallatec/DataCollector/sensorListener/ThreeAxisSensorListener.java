/*
 * Turns three-axis sensor samples into VectorSignalRecords stamped with their millisecond offset
 * from the trip file start. They are batched in a RawDataBuffer built with the configured sampling
 * frequency for the signal type. Batches come back through onBufferSizeReached and go to the trip
 * session in a single addBody call.
 */
package com.jallatec.DataCollector.sensorListener;

import com.zenlara.telematics.api.upload.v4.model.SignalType;
import com.zenlara.telematics.api.upload.v4.model.VectorSignalRecord;
import com.jallatec.DataCollector.TripSessionManager;
import com.jallatec.DataCollector.configuration.SensorConfigureManager;
import com.jallatec.DataCollector.sensors.BufferObserver;
import com.jallatec.DataCollector.sensors.RawDataBuffer;

public class ThreeAxisSensorListener implements BufferObserver {

    private TripSessionManager tripSessionManager;
    private SignalType mSignalType;
    private RawDataBuffer rawBuffer;

    public ThreeAxisSensorListener(TripSessionManager tripSessionManager, SignalType signalType) {
        mSignalType = signalType;
        this.tripSessionManager = tripSessionManager;
        rawBuffer = new RawDataBuffer(SensorConfigureManager.getInstance().getSamplingFrequency(mSignalType));
        // Registering the observer here lets the buffer deliver batches to this instance.
        rawBuffer.registerBufferObserver(this);
    }

    public void onSensorChanged(float x, float y, float z) {
        // For example, a sample 250 ms after the trip file start gets offset 250. A sample at or
        // before the start gives an offset of 0 or less and is dropped.
        int offset = (int) (System.currentTimeMillis() - tripSessionManager.getTripFileStartTime());
        if (offset > 0) {
            VectorSignalRecord vectorSignalRecord = new VectorSignalRecord(mSignalType);
            vectorSignalRecord.setStartOffset(offset);
            vectorSignalRecord.setX(x);
            vectorSignalRecord.setY(y);
            vectorSignalRecord.setZ(z);
            rawBuffer.addData(vectorSignalRecord);
        }
    }

    @Override
    public void onBufferSizeReached(VectorSignalRecord[] data) {
        tripSessionManager.addBody(data);
    }
}
