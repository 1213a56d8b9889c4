/*
 * Extends the ZXing embedded CaptureManager so that scans go to a BarcodeResultCallback instead of
 * the base result handling. decodeContinuous registers the internal callback with the barcode
 * view. On each decode the view is paused, and returnResult is posted through a Handler, which
 * forwards the raw ZXing Result when it is not null.
 */
package com.zenlara.mentor.scan;

import android.app.Activity;
import android.os.Handler;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import org.apache.log4j.Logger;

public class BarcodeCaptureManager extends CaptureManager {

    private static final Logger log = Logger.getLogger("BarcodeCaptureManager");

    private BarcodeResultCallback resultCallback;
    private DecoratedBarcodeView barcodeView;
    private Handler handler;

    public BarcodeCaptureManager(Activity activity, DecoratedBarcodeView dbv, BarcodeResultCallback resultCallback) {
        super(activity, dbv);
        this.resultCallback = resultCallback;
        this.barcodeView = dbv;
        // The no-argument Handler binds to the Looper of the constructing thread, so construction
        // must happen on a thread that has one, and results are delivered on that thread.
        this.handler = new Handler();
    }

    @Override
    protected void returnResult(BarcodeResult result) {
        if(result != null && result.getResult() != null ) {
            resultCallback.gotResult(result.getResult());
        }
    }

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if ( result == null) {
                log.warn("Attention, Barcode Reader, Result is null??");
                return;
            }
            // Pausing stops further decodes, so only one result is reported until the view is
            // resumed.
            barcodeView.pause();
            log.info("Barcode Reader, the barcode:" + result.getText());
            handler.post(() -> returnResult(result));
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> list) {
        }
    };

    public void decodeContinuous() {
        barcodeView.decodeContinuous(callback);
    }
}
