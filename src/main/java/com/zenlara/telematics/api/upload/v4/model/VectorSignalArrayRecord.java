package com.zenlara.telematics.api.upload.v4.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of samples of one signal type between startOffset and endOffset, tagged
 * RecordType.VECTOR_SIGNAL. Only the two offsets are kept; the values carry no offsets of their own.
 */
public class VectorSignalArrayRecord extends BaseRecordWithStartOffset {
    private SignalType signalType;
    private int endOffset;
    private List<VectorValues> values = new ArrayList<>();

    public VectorSignalArrayRecord(SignalType signalType) {
        super(RecordType.VECTOR_SIGNAL);
        this.signalType = signalType;
    }

    public SignalType getSignalType() {
        return signalType;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    /**
     * The live list, in the order the values were added.
     */
    public List<VectorValues> getValues() {
        return values;
    }

    public void addValues(VectorValues value) {
        values.add(value);
    }

    public static class VectorValues {
        private float x;
        private float y;
        private float z;

        public VectorValues(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getZ() {
            return z;
        }
    }
}
