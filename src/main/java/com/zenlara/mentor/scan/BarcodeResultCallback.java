/*
 * Receives the decoded ZXing Result from BarcodeCaptureManager once a scan succeeds.
 */
package com.zenlara.mentor.scan;

import com.google.zxing.Result;

public interface BarcodeResultCallback {
    void gotResult(Result result);
}
