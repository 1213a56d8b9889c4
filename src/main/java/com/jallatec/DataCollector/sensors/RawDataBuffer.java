/*
 * Collects records into a list under a lock. Once the list holds the observe size, it passes an
 * array copy to the registered observer and empties the list, so the observer receives records in
 * batches. With no observer registered, records keep accumulating.
 */
package com.jallatec.DataCollector.sensors;

import com.zenlara.telematics.api.upload.v4.model.VectorSignalRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class RawDataBuffer {

    private final ReentrantLock lock = new ReentrantLock();

    public List<VectorSignalRecord> buffer = new ArrayList<VectorSignalRecord>();

    private BufferObserver observer;
    private int observeSize;

    public RawDataBuffer(int observeSize){
        this.observeSize = observeSize;
    }
    
    /**
     * The observer runs while the lock is held and before the list is cleared. With an observe
     * size of 3, the third add delivers three records and leaves the buffer empty.
     */
    public void addData(VectorSignalRecord data){
        lock.lock();

        try{

            this.buffer.add(data);

            if(buffer.size() >= observeSize && this.observer != null){
                this.observer.onBufferSizeReached(getArrayData());
                buffer.clear();
            }

        }finally{
            lock.unlock();
        }
    }

    /**
     * Copies the current contents into a new array sized to the list.
     */
    public VectorSignalRecord[] getArrayData() {
        return buffer.toArray(new VectorSignalRecord[buffer.size()]);
    }

    public void registerBufferObserver(BufferObserver observer){
        this.observer = observer;
    }

}
