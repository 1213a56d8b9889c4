/*
 * Loads a vehicle's audit history by VIN off the main thread and hands the response to a callback.
 * While it runs, a non-cancelable "please wait" dialog is shown. onPreExecute shows the dialog
 * only if the activity is still alive. doInBackground asks the SessionManager singleton for the
 * history. onPostExecute then dismisses the dialog and calls the callback. The activity is held
 * only weakly, so a finished or collected activity causes both UI steps to be skipped.
 */
package com.zenlara.mentor.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.model.GenericResponse;
import com.zenlara.mentor.ui.callback.GenericResponseCallBack;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.mentor.util.uiutil.DialogUtil;

import java.lang.ref.WeakReference;

import org.apache.log4j.Logger;

public class GetDamageReportHistory extends AsyncTask<Void, Void, GenericResponse> {
    private static final Logger log = Logger.getLogger(GetDamageReportHistory.class.getSimpleName());
    private ProgressDialog progressDialog;
    private WeakReference<Activity> weakReference;
    private String vinNumber;

    private GenericResponseCallBack callBack;

    public GetDamageReportHistory(Activity activity, String vinNumber, GenericResponseCallBack callBack) {
        this.weakReference = new WeakReference<>(activity);
        this.callBack = callBack;
        this.vinNumber = vinNumber;
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the field lets later null checks skip a second dismissal after callers
            // close the dialog early.
            progressDialog = null;
        }
    }


    @Override
    protected void onPreExecute() {
        // When the activity is gone, no dialog is created and progressDialog stays null, which the
        // later checks tolerate.
        if (weakReference.get() == null || weakReference.get().isFinishing()) {
            return;
        }
        progressDialog = DialogUtil.INSTANCE.createProgressDialog(weakReference, MentorValues.INSTANCE.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected GenericResponse doInBackground(Void... objects) {
        return SessionManager.Companion.getInstance().getAuditHistory(vinNumber);
    }


    @Override
    protected void onPostExecute(GenericResponse genericResponse) {

        try {
            // If the activity is gone or finishing, the callback is never called, so the caller
            // receives no result for this run.
            if (weakReference.get() == null || weakReference.get().isFinishing()) {
                return;
            }
            // A failure while dismissing is logged on its own, so the callback still runs.
            try {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                log.error("Failed to remove the progress bar", e);
            }


            // The callback runs after the dialog is gone; anything it throws is caught and logged
            // by the outer try.
            if (callBack != null)
                callBack.onTaskComplete(genericResponse);

        } catch (Exception e) {
            log.error("Failed onPostExecute", e);
        }
    }

}
