package com.zenlara.telematics.api.upload.v4.model;

/**
 * One three-axis sensor sample, tagged RecordType.VECTOR_SIGNAL; the signal type is fixed at
 * construction. Samples are grouped into a VectorSignalArrayRecord before they are written.
 */
public class VectorSignalRecord extends BaseRecordWithStartOffset {
    private SignalType signalType;
    private float x;
    private float y;
    private float z;

    public VectorSignalRecord(SignalType signalType) {
        super(RecordType.VECTOR_SIGNAL);
        this.signalType = signalType;
    }

    public SignalType getSignalType() {
        return signalType;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }
}
