/*
 * Sends a DVIR report body to the server off the main thread and hands the result to a callback
 * supplied by the caller. onPreExecute shows a non-cancelable saving dialog on the activity,
 * doInBackground makes a blocking SessionManager call, and onPostExecute removes the dialog and
 * passes the response, which may be null, to the listener.
 */
package com.zenlara.mentor.network.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.model.DVIRReportBody;
import com.zenlara.mentor.network.model.DVIRReportResponse;
import com.zenlara.mentor.ui.callback.ParingResponseCallBack;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.mentor.util.uiutil.DialogUtil;

import java.lang.ref.WeakReference;

import org.apache.log4j.Logger;

public class DVIRUploadTask extends AsyncTask<Void, Void, DVIRReportResponse> {

    private DVIRReportBody mBody;
    private ParingResponseCallBack mCompletionListener;
    /**
     * Held weakly so a running upload does not keep a closed activity in memory; each use rechecks
     * get() for null.
     */
    private WeakReference<Activity> weakActivity;

    private ProgressDialog progressDialog;
    private Logger logger = Logger.getLogger(DVIRUploadTask.class);


    public DVIRUploadTask(Activity activity,
                          DVIRReportBody body,
                          ParingResponseCallBack completionListener) {
        weakActivity = new WeakReference<>(activity);
        mBody = body;
        mCompletionListener = completionListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is only created for a live, non-finishing activity, so progressDialog can
        // stay null; dismissDialog checks for that.
        if (weakActivity.get() != null && !weakActivity.get().isFinishing()) {
            progressDialog = DialogUtil.INSTANCE.createProgressDialog(weakActivity,
                    MentorValues.INSTANCE.getString(R.string.saving));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected DVIRReportResponse doInBackground(Void... voids) {
        DVIRReportResponse response = SessionManager.Companion.getInstance().
                sendDamageReport(mBody);
        logger.info("response:" + response);
        return response;
    }

    @Override
    protected void onPostExecute(DVIRReportResponse response) {
        super.onPostExecute(response);

        try {
            if (weakActivity.get() != null && !weakActivity.get().isFinishing()) {
                dismissDialog();
            }

            // The listener runs even when the activity is gone or finishing, so it must cope with
            // a destroyed screen; the outer catch logs anything it throws.
            if (mCompletionListener != null) {
                mCompletionListener.onTaskComplete(response);
            }
        } catch (Exception e) {
            logger.error("Error:", e);
        }
    }

    /**
     * Catches any failure from isShowing or dismiss so that onPostExecute still goes on to the
     * listener.
     */
    private void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
        }

    }

}
