package com.jallatec.DataCollector.sensors;

import com.zenlara.telematics.api.upload.v4.model.VectorSignalRecord;

/**
 * Receives each full batch from RawDataBuffer, and is called while that buffer holds its lock.
 */
public interface BufferObserver {

    /**
     * Called with the buffered records once the buffer reaches its observe size
     * @param data the buffered records
     */
    public void onBufferSizeReached(VectorSignalRecord[] data);

}
