/*
 * Pairs the vehicle from a scanned QR or bar code, with isBarCodeType telling
 * SessionManager.pairingVehicle which kind it is, while a non-cancelable pairing dialog blocks the
 * activity. The blocking call runs in doInBackground, and onPostExecute removes the dialog and
 * hands the GenericResponse to the callback. The callback only fires while the activity is still
 * alive and not finishing, so a result that arrives after the screen closes is dropped.
 */
package com.zenlara.mentor.network.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.model.GenericResponse;
import com.zenlara.mentor.ui.uimodel.GenericResponseCallBack;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.mentor.util.uiutil.DialogUtil;

import java.lang.ref.WeakReference;

import org.apache.log4j.Logger;

public class VehiclePairingTask extends AsyncTask<Void, Void, GenericResponse> {

    private String qrBarCode;
    /**
     * Weak so the task does not keep a finished activity in memory while the request is pending.
     */
    private WeakReference<Activity> weakActivity;
    private ProgressDialog progressDialog;
    private GenericResponseCallBack taskCompletionListener;
    private boolean isBarCodeType;

    private static final Logger log = Logger.getLogger("VehiclePairingTask");

    public VehiclePairingTask(Activity activity, String qrBarCode,
                              boolean isBarCodeType, GenericResponseCallBack completionListener) {
        weakActivity = new WeakReference<>(activity);
        this.taskCompletionListener = completionListener;
        this.qrBarCode = qrBarCode;
        this.isBarCodeType = isBarCodeType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (weakActivity.get() != null && !weakActivity.get().isFinishing()) {
            // Posted to the main looper, so the dialog is built in a later main-thread message
            // rather than inside onPreExecute; progressDialog stays null until then, which
            // onPostExecute allows for.
            new Handler(Looper.getMainLooper()).post(() -> {
                progressDialog = DialogUtil.INSTANCE.createProgressDialog(weakActivity,
                        MentorValues.INSTANCE.getString(R.string.pairing_your_vehicle));
                progressDialog.setCancelable(false);
                progressDialog.show();
            });
        }
    }

    @Override
    protected GenericResponse doInBackground(Void... voids) {
        return SessionManager.Companion.getInstance().pairingVehicle(qrBarCode, isBarCodeType);
    }

    @Override
    protected void onPostExecute(GenericResponse response) {
        super.onPostExecute(response);
        try {
            if (weakActivity.get() != null && !weakActivity.get().isFinishing()) {
                // Separate try, so a failure while removing the dialog is logged but does not stop
                // the callback below.
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    log.error("Failed to remove the progress bar", ex);
                }

                if (taskCompletionListener != null) {
                    taskCompletionListener.onTaskComplete(response);
                }
            }
        } catch (Exception ex) {
            log.error("Failed onPostExecute", ex);
        }
    }
}
