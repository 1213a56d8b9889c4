/*
 * Adds an int start offset to a record, and ActivityRecord and EventRecord inherit it.
 */
package com.zenlara.telematics.api.upload.v4.model;

public abstract class BaseRecordWithStartOffset extends BaseRecord {
    /**
     * Stays 0 when setStartOffset is never called.
     */
    private int startOffset;

    public BaseRecordWithStartOffset(RecordType recordType) {
        super(recordType);
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }
}
