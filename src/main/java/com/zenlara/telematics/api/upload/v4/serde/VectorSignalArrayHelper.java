/*
 * Converts between a list of individual vector signal records and one packed array record that
 * holds their x, y and z values with just a start and an end offset. Packing keeps the first and
 * last start offsets and drops the offsets in between. Unpacking rebuilds offsets by spacing them
 * evenly across that span, so a round trip reproduces the original offsets only when they were
 * evenly spaced. Null or empty input in either direction returns null instead of throwing.
 */
package com.zenlara.telematics.api.upload.v4.serde;

import com.zenlara.telematics.api.upload.v4.model.SignalType;
import com.zenlara.telematics.api.upload.v4.model.VectorSignalArrayRecord;
import com.zenlara.telematics.api.upload.v4.model.VectorSignalRecord;

public class VectorSignalArrayHelper {
    public static VectorSignalArrayRecord convert(VectorSignalRecord[] vectorRecordsArr){
        if (vectorRecordsArr==null){
            return null;
        }
        int size = vectorRecordsArr.length;
        if (size==0){
            return null;
        }
        // This runs after the null and empty checks, so its null and empty errors are never
        // reached from here; a null element or a mix of signal types still throws.
        SerializationValidator.validateVectorRecords(vectorRecordsArr);
        SignalType signalType = vectorRecordsArr[0].getSignalType();
        VectorSignalArrayRecord record = new VectorSignalArrayRecord(signalType);
        int firstRecordOffset = vectorRecordsArr[0].getStartOffset();
        int lastRecordOffset = vectorRecordsArr[size-1].getStartOffset();
        record.setStartOffset(firstRecordOffset);
        record.setEndOffset(lastRecordOffset);
        for (VectorSignalRecord singleVectorRecord: vectorRecordsArr){
            VectorSignalArrayRecord.VectorValues singleValueOfArrRecord = new VectorSignalArrayRecord.VectorValues(singleVectorRecord.getX(), singleVectorRecord.getY(), singleVectorRecord.getZ());
            record.addValues(singleValueOfArrRecord);
        }
        return record;
    }
    public static VectorSignalRecord[] convert(VectorSignalArrayRecord vectorRecordsArr){
        if (vectorRecordsArr==null){
            return null;
        }
        int vectorSignalRecordCount = vectorRecordsArr.getValues() == null ? 0 : vectorRecordsArr.getValues().size();
        if (vectorSignalRecordCount==0){
            return null;
        }
        int startOffset = vectorRecordsArr.getStartOffset();
        int endOffset = vectorRecordsArr.getEndOffset();
        // Integer division sets the step. Start 0, end 100 and 3 values give step 50 and offsets
        // 0, 50, 100, while 4 values give step 33 and offsets 0, 33, 66, 99. A single value gets
        // step 0 and keeps just startOffset.
        int step = vectorSignalRecordCount > 1 ? (endOffset - startOffset) / (vectorSignalRecordCount - 1) : 0;
        VectorSignalRecord[] result = new VectorSignalRecord[vectorSignalRecordCount];
        for (int i = 0; i < result.length; i++) {
            VectorSignalRecord record = new VectorSignalRecord(vectorRecordsArr.getSignalType());
            result[i] = record;
            record.setStartOffset(startOffset);
            startOffset += step;
            record.setX(vectorRecordsArr.getValues().get(i).getX());
            record.setY(vectorRecordsArr.getValues().get(i).getY());
            record.setZ(vectorRecordsArr.getValues().get(i).getZ());
        }
        return result;
    }
}
