/*
 * Root of every record in this model; it holds a RecordType that is fixed at construction and has
 * no setter.
 */
package com.zenlara.telematics.api.upload.v4.model;

public abstract class BaseRecord {
    private RecordType recordType;

    public BaseRecord(RecordType recordType) {
        this.recordType = recordType;
    }

    public RecordType getRecordType() {
        return recordType;
    }
}
