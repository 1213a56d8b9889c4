/*
 * Base screen for vehicle damage reports. It adds up time spent on report screens in one static
 * total, opens the camera on a temporary file exposed through a content URI, decodes and rotates
 * the photo using its EXIF orientation, and writes it back as JPEG on a background task. It also
 * runs the end-of-trip flow: request an end-trip session (up to three tries), stop the trip and
 * the data collector, then poll every five seconds while trip files upload, and finish the report
 * when none remain. The retry counters, dialogs and the polling handler are instance state shared
 * by these steps, and onDestroy clears it.
 */
package com.zenlara.mentor.dvcr.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.mentor.MentorNotification;
import com.zenlara.mentor.business.R;
import com.zenlara.mentor.dvcr.interfaces.DamageReportManagerInterface;
import com.zenlara.mentor.dvcr.model.ReportItem;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.tasks.NetworkTask;
import com.zenlara.mentor.ui.callback.BackgroundTaskListenerWithStatus;
import com.zenlara.mentor.util.FileUtils;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.mentor.util.Util;
import com.zenlara.mentor.util.uiutil.DialogUtil;
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil;
import com.jallatec.DataCollector.sensors.location.GPSListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class BaseReportActivity extends AppCompatActivity {

    private static final Logger logger = Logger.getLogger("BaseReportActivity");
    /**
     * Static, so the total keeps growing across every report screen instance and subclass in the
     * process; onPause adds to it and onResume only logs it.
     */
    protected static long timeSpentInReportScreen;
    protected static Uri imageUri;
    /**
     * Photo that saveFile writes; it must be non-null before saveFile or CompressTask runs, or the
     * compress call throws and saveFile returns false.
     */
    protected Bitmap rotatedBitmap;
    public static final String PHOTO_FILE_EXTENSION = ".jpg";
    /**
     * Set as a side effect of createTemporaryFile to the report directory; saveFile writes into
     * it, so a photo URI must have been created first.
     */
    protected File folder;


    /**
     * Counts failed end-trip session responses; the first two show a retry dialog and the third
     * ends the trip anyway.
     */
    private int tripSessionRequestCounter = 0;
    /**
     * Counts calls to isTripFilesUpload made while online: 1 starts the upload wait, 2 offers a
     * retry, 3 or more shows the final failure dialog.
     */
    private int tripUploadFailCounter = 0;
    /**
     * Number of five-second polls that found trips still in progress; reset each time a new upload
     * wait starts.
     */
    private int tripUploadInternalCounter = 0;
    private ProgressDialog progressDialog = null;
    private AlertDialog failedToGetTripSessionDialog;
    private AlertDialog noNetworkAlertDialog = null;
    private AlertDialog tripUploadRequestAlert = null;
    /**
     * Runs the delayed upload-state polls on the main thread; onDestroy removes all its pending
     * callbacks.
     */
    private final Handler tripStateHandler = new Handler();

    protected DamageReportManagerInterface reportManager;

    /**
     * Holds the timestamp of the last resume or update, and briefly the elapsed time inside
     * updateTotalTime.
     */
    protected long deltaTime;

    @Override
    public void onResume() {
        super.onResume();

        deltaTime = System.currentTimeMillis();
        logger.info("In class:" + getClass().getSimpleName() + ", onResume total Time:"
                + ((timeSpentInReportScreen / 1000)));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // From API 28 the font scale is pinned to 1.0, so the system font size setting does
            // not enlarge these layouts; any failure is ignored and the default configuration
            // stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Configuration configuration = new Configuration(base.getResources().getConfiguration());
                configuration.fontScale = 1.0f;
                applyOverrideConfiguration(configuration);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must run before the log line so the logged total includes the time just spent on screen.
        updateTotalTime();
        logger.info("In class:" + getClass().getSimpleName() + ", onPause total Time:"
                + (timeSpentInReportScreen / 1000)
                + ",End time:" + deltaTime);
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed so they do not outlive the window, and pending polls are
        // cancelled so a delayed check cannot call finish or show a dialog after destruction.
        super.onDestroy();
        try {
            if (noNetworkAlertDialog != null && noNetworkAlertDialog.isShowing()) {
                noNetworkAlertDialog.dismiss();
                noNetworkAlertDialog = null;
            }
        } catch (Exception ignore) {
        }
        try {
            if (tripUploadRequestAlert != null && tripUploadRequestAlert.isShowing()) {
                tripUploadRequestAlert.dismiss();
                tripUploadRequestAlert = null;
            }
        } catch (Exception ignore) {
        }
        try {
            if (failedToGetTripSessionDialog != null && failedToGetTripSessionDialog.isShowing()) {
                failedToGetTripSessionDialog.dismiss();
                failedToGetTripSessionDialog = null;
            }
        } catch (Exception ignore) {
        }
        dismissTripUploadingProgressBar();
        tripStateHandler.removeCallbacksAndMessages(null);
    }

    protected void updateTotalTime() {
        // Example: resumed at 10,000 ms and paused at 13,500 ms adds 3,500 ms to the total.
        // deltaTime is then reset to now, so a second call measures only from this point and
        // nothing is counted twice.
        deltaTime = System.currentTimeMillis() - deltaTime;
        timeSpentInReportScreen += deltaTime;
        deltaTime = System.currentTimeMillis();
    }

    protected void hideKeyboard(View keyboardView) {
        InputMethodManager inputManager = (InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard view supplies the window token; a view that is not attached has no token
        // and nothing is hidden.
        inputManager.hideSoftInputFromWindow(keyboardView.getWindowToken(), 0);
    }

    protected void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        } catch (Exception ignored) {
        }
    }

    protected Bitmap grabImage(Uri imageUri) {
        ExifInterface exifInterface = null;
        Bitmap cameraImage = null;
        Bitmap scaledImage = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
                    exifInterface = new ExifInterface(inputStream);
                }
            } else {
                exifInterface = new ExifInterface(imageUri.getPath());
            }

            cameraImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            // The copy keeps the original width and height; the rotation matrix below is applied
            // when building the returned bitmap.
            scaledImage = Bitmap.createScaledBitmap(cameraImage, cameraImage.getWidth(), cameraImage.getHeight(), true);

            // Uses the standard EXIF orientation codes: 3 is 180°, 6 is 90° clockwise and 8 is
            // 270°. A missing tag reads as 0, and any other value, including mirrored ones, leaves
            // the image unrotated.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            int rotate = 0;
            switch (orientation) {
                case 0:
                    break;
                case 3:
                    rotate = 180;
                    break;
                case 6:
                    rotate = 90;
                    break;
                case 8:
                    rotate = 270;
                    break;
            }
            Matrix matrix = new Matrix();
            // Rotates about the image centre. Example: a 4000x3000 capture tagged 6 comes back
            // 3000x4000, because createBitmap fits the rotated bounds.
            matrix.postRotate(rotate, cameraImage.getWidth() / 2f, cameraImage.getHeight() / 2f);

            return Bitmap.createBitmap(scaledImage, 0, 0, scaledImage.getWidth(), scaledImage.getHeight(), matrix, true);

        } catch (Exception e) {
            // Any failure while opening, decoding or rotating makes the method return null, so
            // callers must handle a null bitmap.
            logger.error("camera_capture_failed" + e.getMessage());
        }
        return null;
    }

    protected String getDamagePhotoName(int position, int itemPosition) {
        // The first index picks the category and the second the sub-item inside it; indexes out of
        // range throw here.
        ReportItem item = reportManager.getCategories().get(position).getSubItemsList().get(itemPosition);
        return Util.INSTANCE.getStandardPhotoName(item.getItemKey());
    }

    protected void takePhoto(Uri inputImageUri) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Write permission is also granted explicitly to each resolved camera package, because
            // a FileProvider content URI is not readable or writable by other apps without a
            // grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            try {
                PackageManager pm = getPackageManager();
                List<ResolveInfo> resolvedInfoActivities = pm.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);

                // Find all activities that can handle this intent and grant URI permission
                for (ResolveInfo resolvedInfo : resolvedInfoActivities) {
                    String packageName = resolvedInfo.activityInfo.packageName;
                    grantUriPermission(packageName, inputImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    logger.info("Take_Picture,  Camera package name:" + packageName);
                }
            } catch (Exception e) {
                logger.error("Take_Picture error, Failed to add permission:" + e.getLocalizedMessage());
            }


            // The camera writes the full-size image to this URI instead of returning a thumbnail;
            // the result arrives in onActivityResult with request code 4000.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, inputImageUri);
            logger.info("Take_Picture , start camera intent");
            startActivityForResult(intent, 4000);
        } catch (Exception e) {
            // Reached when the intent cannot be started, for example when no camera app exists.
            logger.error("Take_Picture error, Can't create file to take picture:", e);
            Toast.makeText(this, getResources().getString(R.string.please_check_sd_card), Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean saveFile(String picName) {
        File compressedPic = null;
        try {
            compressedPic = new File(folder, picName);
            // Any earlier file of the same name is replaced; if createNewFile still fails, nothing
            // is written and false is returned.
            if (compressedPic.exists())
                compressedPic.delete();
            if (!compressedPic.createNewFile()) {
                logger.error("Failing to create a file for photo!!??");
                return false;
            }
        } catch (IOException e1) {
            logger.error("Failing to create a file for photo!!??", e1);
            return false;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(compressedPic);
            // JPEG quality 15 on the 0–100 scale gives a small file at visibly reduced quality.
            // The result of compress is not checked, so true means the stream opened and compress
            // did not throw.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 15, out);
            return true;
        } catch (Exception e) {
            logger.warn("Error in the compressed file", e);
            return false;
        } finally {
            // The stream is closed in every path; a failure to close is only logged and does not
            // change the returned value.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    logger.warn("Error in the compressed file", e);
                }
            }
        }
    }


    protected Uri getImageUri(int position, int itemPosition) throws Exception {
        // The photo name from the report item is only the temp file prefix; createTempFile adds
        // random digits before the extension.
        File photo = createTemporaryFile(getDamagePhotoName(position, itemPosition));

        logger.info("Take_Picture, photo is created:" + photo.exists());
        Uri imageUri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(photo) : FileProvider.getUriForFile(this,
                "com.zenlara.mentor.business.provider", photo);
        logger.info("Take_Picture, file provider has been created");
        return imageUri;
    }


    protected File createTemporaryFile(String prefix)
            throws Exception {

        String photoPath = EdMentorApp.Companion.getInstance().getReportPath();
        // Only the report folder is kept in the field; the temp file itself goes into a separate
        // tmp folder under the same path.
        folder = new File(photoPath);
        if (!folder.exists())
            folder.mkdirs();
        File tmpDir = FileUtils.getTmpFolder(photoPath);
        if (!tmpDir.exists())
            tmpDir.mkdir();

        // Java requires a prefix of at least three characters, otherwise createTempFile throws
        // IllegalArgumentException, which reaches the caller.
        return File.createTempFile(prefix, PHOTO_FILE_EXTENSION, tmpDir);
    }

    /**
     * Ends the trip and clears the session ids without the upload check or the notification
     * handling done by endTripManually.
     */
    void endTripAndStopDataCollectorService() {
        logger.info("data collector stopped ...");
        SessionManager.Companion.getInstance().stopTrip(DataCollectorDataUtil.EndTrigger.MANUAL_END);
        SessionManager.Companion.getInstance().setDvirPreId("");
        SessionManager.Companion.getInstance().setSessionId("");
        SessionManager.Companion.getInstance().setPairSessionId("");
        SessionManager.Companion.getInstance().stopDataCollectorService();
    }

    void startDataCollectorService() {
        String userId = SessionManager.Companion.getInstance().getUserId();
        // An empty id is refreshed once from the token; if it is still empty the collector is not
        // started and only an error is logged.
        if (userId.isEmpty()) {
            logger.warn("User Id was empty, try to extract from token");
            SessionManager.Companion.getInstance().setUserIdFromToken();
            userId = SessionManager.Companion.getInstance().getUserId();
        }
        if (!userId.isEmpty()) {
            try {
                SessionManager.Companion.getInstance().startDataCollectorService();
                SessionManager.Companion.getInstance().startDataCollector(userId);
                SessionManager.Companion.getInstance().registerMidnightAlarm();
            } catch (GPSListener.NoGPSDeviceException e) {
                logger.error("DVIRUploadTask failed to start SDK because GPS was off", e);
            }
        } else {
            logger.error("Starting the Data Collector failed because the user Id was empty or null");
        }
    }

    protected void finishTheReportAfterPostDvcrCompleted() {
        // The stored report is cleared before finishing, so reopening the screen does not restore
        // the submitted report.
        reportManager.clearExistenceReport();
        finish();
    }

    private void showFailedToGetEndTripSessionDialog() {
        failedToGetTripSessionDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.trip_upload_fail_try_again)
                .setCancelable(false)
                .setPositiveButton(R.string.try_again, (dialog, which) -> {
                    getEndTripSessionAndUploadingTripFiles();
                })
                .create();
        failedToGetTripSessionDialog.show();
    }

    protected void getEndTripSessionAndUploadingTripFiles() {
       // With no network no request is sent; the no-network dialog lets the user retry this
       // method.
       if (SessionManager.Companion.getInstance().isNetworkAvailable()){
           NetworkTask.EndTripSessionNetworkCall networkCall = new NetworkTask.EndTripSessionNetworkCall(this,
                   genericResponse -> {
                       if (genericResponse.isSuccessful()) {
                           // A successful response ends the trip. After a third failed response
                           // the trip is ended anyway, so the user is never blocked for good.
                           endTripManually();
                       } else {
                           tripSessionRequestCounter++;
                           if (tripSessionRequestCounter < 3) {
                               showFailedToGetEndTripSessionDialog();
                           } else {
                               endTripManually();
                           }
                       }
                   });
           // Runs on the thread pool so it is not queued behind other AsyncTasks on the default
           // serial executor.
           networkCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
       }else{
           showNoNetworkAlertForGettingEndTripSession();
       }
    }

    private void showNoNetworkAlertForGettingEndTripSession() {
        try {
        // Cancel closes the dialog only: the trip stays active and the screen stays open until the
        // user retries.
        noNetworkAlertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.error_title)
                .setMessage(R.string.no_network)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    //Do nothing for cancel
                })
                .setPositiveButton(R.string.try_again, (dialog, which) -> {
                    getEndTripSessionAndUploadingTripFiles();
                }).create();
        noNetworkAlertDialog.show();
        } catch (Exception e) {
            logger.error("Error:" + e.getLocalizedMessage());
        }

    }

    private void endTripManually() {
        logger.info("Stopping Trip ...");
        // Stops the trip before clearing the ids, then checks for trip files that still need
        // uploading.
        SessionManager.Companion.getInstance().stopTrip(DataCollectorDataUtil.EndTrigger.MANUAL_END);
        SessionManager.Companion.getInstance().setDvirPreId("");
        SessionManager.Companion.getInstance().setPairSessionId("");
        SessionManager.Companion.getInstance().setSessionId("");
        SessionManager.Companion.getInstance().stopDataCollectorService();
        MentorNotification.INSTANCE.hideEndShiftNotification();
        isTripFilesUpload();
    }

    private void isTripFilesUpload(){
        // Offline calls do not increment the counter, so the retry count covers only attempts made
        // while online.
        if (SessionManager.Companion.getInstance().isNetworkAvailable()) {
            tripUploadFailCounter++;
            // First attempt: wait for pending uploads if any exist, otherwise finish at once.
            if (tripUploadFailCounter == 1) {
                if (SessionManager.Companion.getInstance().getNumberOfTripsInProgress() > 0) {
                    showProgressBarForUploadingTripFile();
                } else {
                    finishTheReportAfterPostDvcrCompleted();
                }
            } else if (tripUploadFailCounter < 3) {
                if (SessionManager.Companion.getInstance().getNumberOfTripsInProgress() > 0) {
                    try {
                        tripUploadRequestAlert = new AlertDialog.Builder(this)
                                .setMessage(R.string.trip_upload_fail_try_again)
                                .setCancelable(false)
                                .setPositiveButton(R.string.try_again, (dialog, which) -> {
                                    showProgressBarForUploadingTripFile();
                                })
                                .create();
                        tripUploadRequestAlert.show();

                    } catch (Exception e) {
                        logger.error("Error:" + e.getLocalizedMessage());
                        finishTheReportAfterPostDvcrCompleted();
                    }
                } else {
                    finishTheReportAfterPostDvcrCompleted();
                }

            } else {
                // Third or later attempt: report the failure; OK resets both counters and
                // finishes, leaving the upload to later processing.
                if (SessionManager.Companion.getInstance().getNumberOfTripsInProgress() > 0) {
                    try {
                        tripUploadRequestAlert = new AlertDialog.Builder(this)
                                .setTitle(R.string.trip_upload_fail)
                                .setMessage(R.string.trip_upload_fail_message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok, (dialog, which) -> {
                                    tripUploadFailCounter = 0;
                                    tripSessionRequestCounter = 0;
                                    dismissTripUploadingProgressBar();
                                    finishTheReportAfterPostDvcrCompleted();
                                })
                                .create();
                        tripUploadRequestAlert.show();
                    } catch (Exception e) {
                        logger.error("Error:" + e.getLocalizedMessage());
                        finishTheReportAfterPostDvcrCompleted();
                    }
                } else {
                    finishTheReportAfterPostDvcrCompleted();
                }
            }
        }else{
            showNoNetworkAlertUploadTripFilesFailed();
        }
    }

    private void showNoNetworkAlertUploadTripFilesFailed() {
        // Any running progress dialog is closed before the alert, since both are non-cancelable.
        dismissTripUploadingProgressBar();
        try {
            noNetworkAlertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.error_title)
                    .setMessage(R.string.no_network)
                    .setCancelable(false)
                    .setPositiveButton(R.string.try_again, (dialog, which) -> {
                        // Retry calls isTripFilesUpload again, which re-checks the network before
                        // touching the counter.
                        isTripFilesUpload();
                    }).show();
        }catch (Exception e) {
            logger.error("Error: " + e.getLocalizedMessage());
        }
    }

    private void dismissTripUploadingProgressBar() {
        try {
            // The field is nulled only when a visible dialog was dismissed; a dialog already
            // hidden keeps its reference.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ignore) {
        }
    }

    private void checkAfterDelayTripFileState() {
        // Polls every 5,000 ms. The ninth poll that still finds trips in progress (counter 9 > 8),
        // about 45 seconds after the wait began, gives up and moves to the next attempt in
        // isTripFilesUpload.
        tripStateHandler.postDelayed(() -> {
            if (SessionManager.Companion.getInstance().getNumberOfTripsInProgress() > 0) {
                tripUploadInternalCounter++;
                // If the trip upload is still in progress after several checks,
                // stop waiting for it.
                if (tripUploadInternalCounter > 8) {
                    dismissTripUploadingProgressBar();
                    isTripFilesUpload();
                }else{
                    if (SessionManager.Companion.getInstance().isNetworkAvailable()){
                        // Reschedules itself rather than looping, so onDestroy's
                        // removeCallbacksAndMessages stops the chain.
                        checkAfterDelayTripFileState();
                    }else{
                        showNoNetworkAlertUploadTripFilesFailed();
                    }
                }
            } else {
                dismissTripUploadingProgressBar();
                finishTheReportAfterPostDvcrCompleted();
            }
        }, 5000);
    }

    private void showProgressBarForUploadingTripFile() {
        // Resetting here gives each retry the full set of polls.
        tripUploadInternalCounter = 0;
        if (SessionManager.Companion.getInstance().getNumberOfTripsInProgress() > 0) {
            // Starts processing of pending trips, then shows the progress dialog and starts
            // polling until the count reaches zero or the wait runs out.
            SessionManager.Companion.getInstance().processOldTrips();
            showTripUploadingProgressBar();
            checkAfterDelayTripFileState();
        } else {
            finishTheReportAfterPostDvcrCompleted();
        }
    }

    private void showTripUploadingProgressBar() {
        try {
            WeakReference<Activity> weakActivity = new WeakReference<>(this);
            if (weakActivity.get() != null) {
                // The dialog is tied to this activity through the weak reference; if creating or
                // showing it throws, polling still goes on without a visible dialog.
                progressDialog = DialogUtil.INSTANCE
                        .createProgressDialog(weakActivity, MentorValues.INSTANCE.getString(R.string.uploading_trip_please_wait));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } catch (Exception e) {
            logger.error("Show Trip Uploading ProgressBar", e);
        }
    }

    /**
     * Inner, non-static class, so doInBackground calls the enclosing activity's saveFile and reads
     * its folder and bitmap from the worker thread.
     */
    public class CompressTask extends AsyncTask<Void, Void, Boolean> {

        ProgressDialog progressDialog;
        WeakReference<Activity> weakActivity;
        String photoName;

        BackgroundTaskListenerWithStatus mCompletionListener;

        CompressTask(Activity activity, String photoName, BackgroundTaskListenerWithStatus listener) {
            this.weakActivity = new WeakReference<>(activity);
            this.mCompletionListener = listener;
            this.photoName = photoName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Shows a non-cancelable blank progress dialog while compressing; if creation
                // fails the field stays null, and the dismiss in onPostExecute is guarded.
                progressDialog = DialogUtil.INSTANCE.createProgressDialog(weakActivity, "");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception ignored) {
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The extension is appended here, so photoName is passed without one.
            return saveFile(photoName + PHOTO_FILE_EXTENSION);
        }

        @Override
        protected void onPostExecute(Boolean status) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            super.onPostExecute(status);
            // Runs on the main thread after the save; the listener receives true only when
            // saveFile succeeded.
            if (mCompletionListener != null) {
                mCompletionListener.onTaskComplete(status);
            }
        }
    }

}
