/*
 * Runs the vehicle inspection report screen. The user checks every category in an expandable list,
 * can photograph items, adds a comment and submits. A photo goes through takePicture, which hands
 * the camera a file URI under request code 4000. onActivityResult then calls grabImage to decode
 * and rotate the picture, and CompressTask writes it as a JPEG before PredefinedCommentActivity
 * opens. Submitting uploads the report with DVIRUploadTask; a PRE report then starts a trip
 * session and the data collector, while any other type ends the trip session and polls every five
 * seconds until trip files finish uploading. Counters bound the retry dialogs, and onDestroy
 * dismisses any dialogs still showing.
 */
package com.zenlara.mentor.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.mentor.MentorPermission;
import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.DamageReportManager;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.api.EnvironmentManager;
import com.zenlara.mentor.network.model.ReportHeader;
import com.zenlara.mentor.network.model.ReportItem;
import com.zenlara.mentor.network.tasks.DVIRUploadTask;
import com.zenlara.mentor.network.tasks.NetworkTask;
import com.zenlara.mentor.ui.adapter.ReportExpandableListAdapter;
import com.zenlara.mentor.ui.callback.BackgroundTaskListenerWithStatus;
import com.zenlara.mentor.ui.callback.OnCameraRequest;
import com.zenlara.mentor.ui.callback.OnThumbDownClick;
import com.zenlara.mentor.ui.callback.OnThumbUpClick;
import com.zenlara.mentor.ui.custom.NestedExpandableListView;
import com.zenlara.mentor.util.FileUtils;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.mentor.util.Util;
import com.zenlara.mentor.util.uiutil.DialogUtil;
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil;
import com.jallatec.DataCollector.sensors.location.GPSListener;
import com.permissionx.guolindev.PermissionX;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The class is the callback target for the list adapter's thumb-down, thumb-up and camera events.
 * That is why the adapter is built with this activity in every argument.
 */
public class DamageReportActivity extends BaseDamageReportActivity implements
        OnThumbDownClick, OnThumbUpClick, OnCameraRequest {
    private static final Logger log = Logger.getLogger(DamageReportActivity.class.getSimpleName());
    private ScrollView reportContainer;
    private RelativeLayout pageHeader;
    private RelativeLayout commentContainer;
    private EditText commentEtv;
    private Button submitBtn;
    private Button cancelBtn;
    /**
     * Filled only when SessionManager reports a dev session, and then shows the pair type.
     */
    private TextView paringType;

    private NestedExpandableListView expListView;
    private ReportExpandableListAdapter listAdapter;
    /**
     * The URI the camera app writes to. takePicture sets it, and grabImage reads it after the
     * camera returns, so it must still hold the same file when onActivityResult runs.
     */
    private Uri mImageUri;
    /**
     * The report base folder, set as a side effect of createTemporaryFile. saveFile writes the
     * final JPEG here, so a photo can be saved only after takePicture has run in this instance.
     */
    private File folder;
    /**
     * The item that the latest photo or comment request concerns. requestImage and
     * categoryDoNotNeedPhoto set it, and saveFile and startPredefinedComments read it.
     */
    private ReportItem currentReportItem;
    /**
     * Hands the decoded photo from grabImage on the main thread to saveFile on the CompressTask
     * worker thread. Null means decoding failed, so saving returns false.
     */
    private Bitmap rotatedBitmap;
    private AlertDialog alertDialog;
    private AlertDialog failedToSavePhotoDialog;
    private AlertDialog insufficientTimeDialog;
    private AlertDialog driverCertifyVehicleInspectionDialog;
    private AlertDialog permissionIsMissingAlert;
    private AlertDialog vehicleWithDamageAlert;
    private AlertDialog failedToGetTripSessionDialog;
    private ImageView cancelReportButton;
    private View welcomeContainer;
    private View informationIcon;

    /**
     * Follows the submit button's state through enableSubmitButton. While it is false, during a
     * submission, a back press does nothing.
     */
    boolean askForConfirmationBeforeQuit = true;
    /**
     * Counts start-trip attempts and end-trip failures. At 3 the start path offers Cancel, and the
     * end path goes on without a session; only the final abort dialog in isTripFilesUpload resets
     * it.
     */
    private int tripSessionRequestCounter = 0;
    /**
     * Counts network-available passes through isTripFilesUpload. Pass 1 starts the upload wait,
     * pass 2 offers a retry, and pass 3 or later gives up.
     */
    private int tripUploadFailCounter = 0;
    /**
     * The number of five-second polls made in the current upload wait.
     * showProgressBarForUploadingTripFile resets it to 0.
     */
    private int tripUploadInternalCounter = 0;
    /**
     * The trip upload progress dialog. CompressTask keeps its own, separate progress dialog.
     */
    private ProgressDialog progressDialog = null;
    private AlertDialog noNetworkAlertDialog = null;
    private AlertDialog tripUploadRequestAlert = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_damage_report);
        welcomeContainer = findViewById(R.id.welcome_page);
        informationIcon = findViewById(R.id.information_icon);
        reportContainer = findViewById(R.id.dsp_inspection_scroll_container);
        pageHeader = findViewById(R.id.dsp_header);
        commentEtv = findViewById(R.id.comment_etv);
        commentContainer = findViewById(R.id.dsp_comment_container);
        expListView = findViewById(R.id.report_list);
        submitBtn = findViewById(R.id.report_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        paringType = findViewById(R.id.paring_type);
        cancelReportButton = findViewById(R.id.dsp_cancel_button);

        // The adapter receives this activity for all four of its parameters, so list events come
        // back to the callback methods below.
        listAdapter = new ReportExpandableListAdapter(this, this, this, this);
        expListView.setAdapter(listAdapter);
        // Seeds the inherited timer with the total saved by DamageReportManager, so time adds up
        // across visits. onPause writes the value back.
        timeSpentInReportScreen = DamageReportManager.getInstance().getReportTotalTimeStamp();
        log.info("Total Time on Start:" + (timeSpentInReportScreen / 1000));
        // Must run after the findViewById calls above, because it attaches listeners to those
        // views.
        initInteraction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location permission is checked again on each resume only for a PHONE pairing, matched
        // without regard to case. initInteraction checks once at creation for every pair type.
        if (SessionManager.getInstance().getPairType().equalsIgnoreCase("PHONE")) {
            if (!MentorPermission.INSTANCE.hasLocationPermissions()) {
                requestLocationPermissions();
            }
        }
        // Refreshes the list so any change to the report data made while the activity was paused
        // is shown.
        updateList();
    }

    /**
     * Refreshes the adapter's data and redraws. If the adapter is missing, it builds and attaches
     * a new one instead of refreshing.
     */
    protected void updateList() {
        if (listAdapter != null) {
            listAdapter.refreshData();
            listAdapter.notifyDataSetChanged();
        } else {
            log.warn("onResume Adaptor is null this should not happens!!??");
            listAdapter = new ReportExpandableListAdapter(this, this, this, this);
            expListView.setAdapter(listAdapter);
        }
        // Forces a redraw of the list after either branch.
        expListView.invalidate();
    }

    /**
     * Builds the reusable dialogs once and wires every click listener. Each dialog is kept in a
     * field so onDestroy can dismiss it.
     */
    private void initInteraction() {
        WeakReference<Activity> weakActivity = new WeakReference<>(this);
        // The weak reference returns this activity right away, since it was just created. The OK
        // button only closes the dialog.
        failedToSavePhotoDialog = new AlertDialog.Builder(weakActivity.get())
                .setMessage(MentorValues.INSTANCE.getString(R.string.please_check_sd_card))
                .setCancelable(false)
                .setPositiveButton(MentorValues.INSTANCE.getString(R.string.ok), (dialog, which) -> {

                }).create();

        // The submit click disabled the button before this dialog appears, so OK must re-enable it
        // or the report could never be sent.
        insufficientTimeDialog = new AlertDialog.Builder(weakActivity.get())
                .setMessage(MentorValues.INSTANCE.getString(R.string.dvcr_insufficient_time_message))
                .setCancelable(false)
                .setPositiveButton(MentorValues.INSTANCE.getString(R.string.ok), (dialog, which) -> {
                    enableSubmitButton(true);
                    updateList();
                }).create();

        // OK goes on to the upload. Cancel undoes the disabling done by the submit click.
        driverCertifyVehicleInspectionDialog = new AlertDialog.Builder(this)
                .setMessage(MentorValues.INSTANCE.getString(R.string.dvcr_certify_message))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> submitReport())
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    enableSubmitButton(true);
                    updateList();
                }).create();

        // Informational only: OK closes it and grants nothing.
        permissionIsMissingAlert = new AlertDialog.Builder(weakActivity.get())
                .setMessage(MentorValues.INSTANCE.getString(R.string.the_required_permission_settings))
                .setCancelable(false)
                .setPositiveButton(MentorValues.INSTANCE.getString(R.string.ok), (dialog, which) -> {

                }).create();

        // Get a reference to the AlertDialog in order to dismiss the dialog.
        alertDialog = new AlertDialog.Builder(this)
                .setMessage(MentorValues.INSTANCE.getString(R.string.are_you_sure))
                .setPositiveButton(R.string.yes, (dialog, which) -> cancelDamageReport())
                .setNegativeButton(R.string.cancel, null).create();


        // The information icon opens FailQualificationActivity without passing any extras.
        informationIcon.setOnClickListener(view -> {
            Intent intent = new Intent(this, FailQualificationActivity.class);
            startActivity(intent);
        });

        // submit button listener
        submitBtn.setOnClickListener(view -> {

            // This check runs before the button is disabled, so returning here needs no re-enable.
            if (!MentorPermission.INSTANCE.hasOnlyLocationPermissions()) {
                log.info("permission Is Missing Can not submit report");
                permissionIsMissingAlert.show();
                return;
            }

            log.info("User start sending DVCR report");
            // The button is disabled first so repeated taps cannot start a second upload. Each
            // early return below re-enables it.
            enableSubmitButton(false);
            hideKeyboard();
            List<ReportHeader> listDataHeader = DamageReportManager.getInstance().getListDataHeader();
            // A null or empty header list stops the submission and re-enables the button.
            if (listDataHeader == null || listDataHeader.isEmpty()) {
                log.warn("During submitting DVCR the Headers are null or empty!!??, This should not happens");
                enableSubmitButton(true);
                return;
            }
            // check if all of the categories has been checked
            for (ReportHeader cur : listDataHeader) {
                if (cur.getCheckStatus() == ReportHeader.CheckStatus.NOT_CHECKED) {
                    showToast(getString(R.string.please_check) + "  " + cur.getCategory().toString());
                    listAdapter.refreshData();
                    enableSubmitButton(true);
                    return;
                }
            }
            //show alerts
            if (EnvironmentManager.INSTANCE.isAmazon()) {
                if (DamageReportManager.getInstance().getReportType() == DamageReportManager.ReportType.PRE) {
                    // Milliseconds since the pair time. Paired 60,000 ms ago gives 60000 < 95000,
                    // so the insufficient-time dialog shows and only re-enables submit. At 120,000
                    // ms the certify dialog shows instead.
                    long dvirTotalTimeSpent = System.currentTimeMillis() - (DamageReportManager.getInstance().getReportBody().getPairTime());
                    if (dvirTotalTimeSpent < 95000L) {
                        insufficientTimeDialog.show();
                    } else {
                        driverCertifyVehicleInspectionDialog.show();
                    }
                } else {
                    // Report types other than PRE skip the elapsed-time check.
                    driverCertifyVehicleInspectionDialog.show();

                }
            } else {
                submitReport();
            }
        });

        // The cancel button and the cancel icon share one confirmation dialog, and its Yes
        // discards the report.
        cancelBtn.setOnClickListener(view -> alertDialog.show());
        cancelReportButton.setOnClickListener(view -> alertDialog.show());

        // A tap anywhere in the comment container focuses the field and asks for the keyboard.
        commentContainer.setOnClickListener(view -> {
            commentEtv.requestFocus();
            showKeyboard();
        });
        //show pair type
        if (SessionManager.getInstance().isDev()) {
            paringType.setText(SessionManager.getInstance().getPairType());
        }

        // Requests location permission once at creation, whatever the pair type.
        if (!MentorPermission.INSTANCE.hasLocationPermissions()) {
            requestLocationPermissions();
        }

    }

    /**
     * Asks for location permission through PermissionX. If anything is denied, the
     * missing-permission alert shows; a full grant triggers nothing further.
     */
    private void requestLocationPermissions() {
        PermissionX.init(DamageReportActivity.this)
                .permissions(MentorPermission.INSTANCE.getLocationPermission())
                .request((allGranted, grantedList, deniedList) -> {
                    if (!deniedList.isEmpty()) {
                        log.warn("Some of permissions are missing!!");
                        permissionIsMissingAlert.show();
                    }
                });
    }

    /**
     * Hides the keyboard using the comment field's window token.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEtv.getWindowToken(), 0);
    }

    /**
     * Discards the collected report data and returns RESULT_CANCELED to the caller.
     */
    private void cancelDamageReport() {
        DamageReportManager.getInstance().clear();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Saves the comment, stamps the times and uploads the report. The outcome branches on the
     * report type and the severity the server returns.
     */
    private void submitReport() {
        // save comment
        String comment = commentEtv.getText().toString();
        // An empty comment field is not written, so it does not overwrite a comment already stored
        // in the manager.
        if (!TextUtils.isEmpty(comment)) {
            DamageReportManager.getInstance().setComment(comment);
        }
        // check if network is available
        boolean isNetworkAvailable = SessionManager.getInstance().isNetworkAvailable();
        if (isNetworkAvailable) {
            //set total time
            updateTotalTime();
            // Stored as whole seconds. For example, 125,400 ms becomes 125.
            DamageReportManager.getInstance().getReportBody().setTimeSpentInDvirScreen(Math.round(timeSpentInReportScreen / 1000));
            // The report time is the moment of submission, not the moment the screen opened.
            DamageReportManager.getInstance().getReportBody().setReportTime(System.currentTimeMillis());
            log.info("Start submitting DVCR, type is:" + DamageReportManager.getInstance().getReportType() + ", Total Time:" + timeSpentInReportScreen / 1000);
            // upload data to server
            new DVIRUploadTask(this, DamageReportManager.getInstance().getReportBody(), response -> {
                // A null response means the upload failed. That branch keeps the user on the
                // screen with submit re-enabled.
                if (response != null) {
                    // check if vehicle is safe to drive or not
                    String max_severity = response.getMax_severity();
                    // A PRE report starts a trip session. Every other type ends the current one
                    // and uploads its trip files.
                    if (DamageReportManager.getInstance().getReportType() == DamageReportManager.ReportType.PRE) {
                        // Start trip session
                        if (max_severity != null && max_severity.equals("1")) { // Damage found and the vehicle is Not safe to drive
                            // Built for each response and stored in a field so onDestroy can
                            // dismiss it. Its OK continues the same path as the safe case, so the
                            // warning delays the flow but does not stop it.
                            vehicleWithDamageAlert = new AlertDialog.Builder(this)
                                    .setMessage(MentorValues.INSTANCE.getString(R.string.damages_unsafe))
                                    .setCancelable(false)
                                    .setPositiveButton(MentorValues.INSTANCE.getString(R.string.ok), (dialog, which) -> {
                                        getStartTripSession();
                                    }).create();
                            vehicleWithDamageAlert.show();
                        } else {
                            getStartTripSession();
                        }
                    } else {
                        // Post inspection session API and end trip context
                        if (max_severity != null && max_severity.equals("1")) { // Damage found and the vehicle is Not safe to drive
                            vehicleWithDamageAlert = new AlertDialog.Builder(this)
                                    .setMessage(MentorValues.INSTANCE.getString(R.string.damages_unsafe))
                                    .setCancelable(false)
                                    .setPositiveButton(MentorValues.INSTANCE.getString(R.string.ok), (dialog, which) -> {
                                        getEndTripSessionAndUploadingTripFiles();
                                    }).create();
                            vehicleWithDamageAlert.show();
                        } else {
                            getEndTripSessionAndUploadingTripFiles();
                        }
                    }
                } else {
                    // On failure the list is refreshed, a one-button dialog explains the failure,
                    // and submit is re-enabled for another attempt.
                    listAdapter.refreshData();
                    WeakReference<Activity> weakContext = new WeakReference<>(this);
                    DialogUtil.INSTANCE.showOneOptionDialog(weakContext, MentorValues.INSTANCE.getString(R.string.uploading_inspection_failed));
                    enableSubmitButton(true);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // With no network nothing is uploaded, but a non-empty comment has already been
            // stored.
            WeakReference<Activity> weakContext = new WeakReference<>(this);
            DialogUtil.INSTANCE.showOneOptionDialog(weakContext, MentorValues.INSTANCE.getString(R.string.you_dont_have_network));
            enableSubmitButton(true);
        }
    }

    /**
     * The counter increases before each request, so the first failure sees 1. Success starts the
     * data collector and then shows the welcome page; failure shows the retry dialog.
     */
    private void getStartTripSession() {
        tripSessionRequestCounter++;
        new NetworkTask.StartTripSessionTask(this, response -> {
            if (response.isSuccessful()) {
                startDataCollectorService();
                showWelcomePageAndFinish();
            } else {
                showFailedToGetStartTripSessionDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * OK always retries. From the third attempt on (counter >= 3) a Cancel button is added; for
     * example, failures 1 and 2 offer only OK, and failure 3 also offers Cancel.
     */
    private void showFailedToGetStartTripSessionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(MentorValues.INSTANCE.getString(R.string.internal_error))
                .setCancelable(false)
                .setPositiveButton(MentorValues.INSTANCE.getString(R.string.ok), (dialog, which) -> {
                    getStartTripSession();
                });
        // if try it 3 times then finish the task
        if (tripSessionRequestCounter >= 3) {
            builder.setNegativeButton(MentorValues.INSTANCE.getString(R.string.cancel), (dialog, which) -> {
                closeActivityAndFinish();
            });
        }
        failedToGetTripSessionDialog = builder.create();
        failedToGetTripSessionDialog.show();
    }

    /**
     * Clears the pair session and pre-inspection ids and the report data, then returns RESULT_OK
     * to the caller.
     */
    private void closeActivityAndFinish() {
        log.info("Cancel DVCR because of Session ID Api failing");
        SessionManager.getInstance().setPairSessionId("");
        SessionManager.getInstance().setDvirPreId("");
        setResult(RESULT_OK);
        DamageReportManager.getInstance().clear();
        finish();
    }

    /**
     * Stops the trip with the MANUAL_END trigger, clears the three session ids and stops the
     * collector service. It then hands over to isTripFilesUpload for the trip file upload.
     */
    private void endTripManually() {
        log.info("Stopping Trip ...");
        SessionManager.getInstance().stopTrip(DataCollectorDataUtil.EndTrigger.MANUAL_END);
        SessionManager.getInstance().setDvirPreId("");
        SessionManager.getInstance().setPairSessionId("");
        SessionManager.getInstance().setSessionId("");
        SessionManager.getInstance().stopDataCollectorService();
        isTripFilesUpload();
    }

    /**
     * Falls back to reading the user id from the token when the stored id is empty. The collector,
     * service and midnight alarm start only with a non-empty id.
     */
    private void startDataCollectorService() {
        String uid = SessionManager.getInstance().getUserId();
        if (uid.isEmpty()) {
            log.warn("User Id was empty, try to extract from token");
            SessionManager.getInstance().setUserIdFromToken();
            uid = SessionManager.getInstance().getUserId();
        }
        if (uid != null && !uid.isEmpty()) {
            try {
                SessionManager.getInstance().startDataCollectorService();
                SessionManager.getInstance().startDataCollector(uid);
                SessionManager.getInstance().registerMidnightAlarm();
            } catch (GPSListener.NoGPSDeviceException e) {
                log.error("DVIRUploadTask failed to start SDK because GPS was off", e);
            }
        } else {
            log.error("Starting the Data Collector failed because the user Id was empty or null");
        }
    }

    /**
     * Replaces the report with the welcome page and returns RESULT_OK at once. The activity
     * finishes 5000 ms later on a Handler.
     */
    private void showWelcomePageAndFinish() {
        reportContainer.setVisibility(View.GONE);
        pageHeader.setVisibility(View.GONE);
        welcomeContainer.setVisibility(View.VISIBLE);
        // A clickable container consumes touches, so taps on the welcome page do not reach the
        // hidden views beneath it.
        welcomeContainer.setClickable(true);
        setResult(RESULT_OK);
        DamageReportManager.getInstance().clear();
        Handler handler = new Handler();
        handler.postDelayed(this::finish, 5000);
    }

    /**
     * Clears the report data and finishes without calling setResult itself.
     */
    private void finishTheReportAfterPostDvcrCompleted() {
        DamageReportManager.getInstance().clear();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Super is never called, so back never closes the screen directly. It only opens the
        // confirmation, and only while submit is enabled.
        if (askForConfirmationBeforeQuit)
            alertDialog.show();
    }

    @Override
    public void onDownClick(int position) {
        // With the standard ExpandableListView behaviour, expandGroup returns false for a group
        // that is already open, so this acts as a toggle.
        if (!expListView.expandGroup(position)) {
            expListView.collapseGroup(position);
        }
    }

    @Override
    public void onUpClick(int position) {
        // The up arrow always collapses, whatever the group's current state.
        expListView.collapseGroup(position);
    }

    @Override
    public void requestImage(ReportItem currentReportItem) {
        // The item is stored before any permission prompt, so the photo taken after a later grant
        // belongs to it. If camera permission is denied, nothing happens.
        this.currentReportItem = currentReportItem;
        if (MentorPermission.INSTANCE.hasCameraPermission()) {
            takePicture();
        } else {
            PermissionX.init(DamageReportActivity.this)
                    .permissions(android.Manifest.permission.CAMERA)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            takePicture();
                        }
                    });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 4000 && resultCode == RESULT_OK) {
            // grabImage runs on the main thread before compression. If decoding fails,
            // rotatedBitmap is cleared, so saving reports failure.
            grabImage();
            // Writes the JPEG on a worker thread. Success opens the comment screen; failure shows
            // the storage dialog unless it is already showing.
            new CompressTask(this, success -> {
                if (success) {
                    startPredefinedComments();
                } else {
                    if (failedToSavePhotoDialog != null && !failedToSavePhotoDialog.isShowing()) {
                        failedToSavePhotoDialog.show();
                    }
                }
            }).execute();
        }
        // Super receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates an empty temp file and exposes it as a URI, then launches the camera with request
     * code 4000. onActivityResult matches that code.
     */
    private void takePicture() {
        try {
            File photo = createTemporaryFile(Util.INSTANCE.getStandardPhotoName(currentReportItem.getName()), ".jpg");
            log.info("Take_Picture, photo is created:" + photo.exists());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mImageUri = Uri.fromFile(photo);
            } else {
                mImageUri = FileProvider.getUriForFile(this, "com.zenlara.mentor.business.provider", photo);
            }
            log.info("Take_Picture, file provider has been created");
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // A failure while granting is only logged; the camera still launches.
            try {
                // grant write access to every camera app that can handle the intent
                List<ResolveInfo> resolvedIntentActivities = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                    String packageName = resolvedIntentInfo.activityInfo.packageName;
                    grantUriPermission(packageName, mImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    log.info("Take_Picture,  Camera package name:" + packageName);
                }
            } catch (Exception e) {
                log.error("Take_Picture error, Failed to add permission:" + e.getLocalizedMessage());
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            log.info("Take_Picture , start camera intent");
            startActivityForResult(cameraIntent, 4000);
        } catch (Exception e) {
            log.error("Take_Picture error, Can't create file to take picture:", e);
            // error to create file
            showToast(getResources().getString(R.string.please_check_sd_card));
        }
    }

    /**
     * Decodes the captured photo and rotates it to match its EXIF orientation, leaving the result
     * in rotatedBitmap.
     */
    private void grabImage() {
        try {
            ExifInterface exifInterface = null;
            // From N on, EXIF is read through a content resolver stream, because a content URI has
            // no file path. Below N, the file URI's path is used directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try (InputStream exifStream = getContentResolver().openInputStream(mImageUri)) {
                    exifInterface = new ExifInterface(exifStream);
                }
            } else {
                exifInterface = new ExifInterface(mImageUri.getPath());
            }
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageUri);
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            int rotate = 0;
            // Only the 90, 180 and 270 tags rotate the image. Undefined, normal and mirrored
            // orientations leave rotate at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
            Matrix matrix = new Matrix();
            // The image rotates about its centre, and createBitmap sizes the output to the rotated
            // bounds. For example, 4000x3000 with ROTATE_90 becomes 3000x4000.
            matrix.postRotate(rotate, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
        } catch (Exception e) {
            rotatedBitmap = null;
            log.error("camera_capture_failed" + e.getMessage());
        }
    }

    /**
     * Makes sure the report folder and its tmp subfolder exist, then creates a uniquely named temp
     * file. As a side effect it sets the folder field that saveFile writes to.
     */
    private File createTemporaryFile(String part, String ext) throws Exception {
        final String reportsBaseFolderPath = EdMentorApp.Companion.getInstance().getReportPath();
        folder = new File(reportsBaseFolderPath);
        // The base folder is created first, with parents, because the plain mkdir below needs its
        // parent to exist.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File tmpFolder = FileUtils.getTmpFolder(reportsBaseFolderPath);
        if (!tmpFolder.exists()) {
            tmpFolder.mkdir();
        }
        // createTempFile puts random characters between the prefix and the suffix. A prefix
        // shorter than three characters throws, and takePicture turns that into a toast.
        return File.createTempFile(part, ext, tmpFolder);
    }


    /**
     * Runs on the CompressTask worker thread. Returns true only when the JPEG was written without
     * an exception.
     */
    private boolean saveFile() {
        if (rotatedBitmap == null) return false;
        File image = null;
        try {
            if (currentReportItem != null) {
                // The name comes from the same expression startPredefinedComments stores, so the
                // recorded image name matches this file. If currentReportItem is null, image stays
                // null and opening the stream below throws, which gives false.
                image = new File(folder, Util.INSTANCE.getStandardPhotoName(currentReportItem.getName() + ".jpg"));
                // An earlier photo with this name is deleted, so a retake replaces it.
                if (image.exists())
                    image.delete();
                image.createNewFile();
            }
        } catch (IOException e1) {
            return false;
        }
        FileOutputStream fos = null;
        boolean successGettingFile = false;
        try {
            fos = new FileOutputStream(image);
            // Quality 15 on JPEG's 0–100 scale.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 15, fos);
            successGettingFile = true;
        } catch (Exception e) {
            successGettingFile = false;
            log.warn("Error in the compressed file", e);
        } finally {
            // A failure to close is only logged and does not change the returned result.
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                log.warn("Error in the compressed file", e);
            }
        }
        return successGettingFile;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the elapsed time and the report data on every pause. onCreate reads the total back
        // on the next start.
        DamageReportManager.getInstance().setReportTimeSpentInScreen(timeSpentInReportScreen);
        DamageReportManager.getInstance().saveData();
    }

    @Override
    protected void onDestroy() {
        // Each dialog is dismissed in its own try block, so one failure does not skip the rest. A
        // field is set to null only when its dialog was showing.
        super.onDestroy();
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (failedToSavePhotoDialog != null && failedToSavePhotoDialog.isShowing()) {
                failedToSavePhotoDialog.dismiss();
                failedToSavePhotoDialog = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (permissionIsMissingAlert != null && permissionIsMissingAlert.isShowing()) {
                permissionIsMissingAlert.dismiss();
                permissionIsMissingAlert = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (insufficientTimeDialog != null && insufficientTimeDialog.isShowing()) {
                insufficientTimeDialog.dismiss();
                insufficientTimeDialog = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (driverCertifyVehicleInspectionDialog != null && driverCertifyVehicleInspectionDialog.isShowing()) {
                driverCertifyVehicleInspectionDialog.dismiss();
                driverCertifyVehicleInspectionDialog = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (vehicleWithDamageAlert != null && vehicleWithDamageAlert.isShowing()) {
                vehicleWithDamageAlert.dismiss();
                vehicleWithDamageAlert = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (failedToGetTripSessionDialog != null && failedToGetTripSessionDialog.isShowing()) {
                failedToGetTripSessionDialog.dismiss();
                failedToGetTripSessionDialog = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (tripUploadRequestAlert != null && tripUploadRequestAlert.isShowing()) {
                tripUploadRequestAlert.dismiss();
                tripUploadRequestAlert = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (noNetworkAlertDialog != null && noNetworkAlertDialog.isShowing()) {
                noNetworkAlertDialog.dismiss();
                noNetworkAlertDialog = null;
            }
        } catch (Exception ignored) {
        }
        if (failedToGetTripSessionDialog != null && failedToGetTripSessionDialog.isShowing()) {
            failedToGetTripSessionDialog.dismiss();
        }
        // Also dismisses the trip upload progress dialog if it is showing.
        dismissTripUploadingProgressBar();
    }

    private void startPredefinedComments() {
        // Records the photo's file name on the item, then passes the item to
        // PredefinedCommentActivity under the "sub_category" extra.
        DamageReportManager.getInstance().setItemImage(Util.INSTANCE.getStandardPhotoName(currentReportItem.getName() + ".jpg"), currentReportItem);
        Intent predefinedCommentActivity = new Intent(this, PredefinedCommentActivity.class);
        predefinedCommentActivity.putExtra("sub_category", currentReportItem);
        startActivity(predefinedCommentActivity);
        overridePendingTransition(R.anim.enter, R.anim.leave_blank);
    }

    /**
     * An inner class, so doInBackground reaches the activity's saveFile and its fields.
     * onPreExecute and onPostExecute run on the main thread, and the listener receives saveFile's
     * result.
     */
    public class CompressTask extends AsyncTask<Void, Void, Boolean> {

        BackgroundTaskListenerWithStatus mCompletionListener;
        WeakReference<Activity> weakActivity;
        ProgressDialog progressDialog;

        CompressTask(Activity activity, BackgroundTaskListenerWithStatus completionListener) {
            weakActivity = new WeakReference<>(activity);
            mCompletionListener = completionListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown with an empty message and not cancelable, so the user cannot interact while
            // the file is written.
            progressDialog = DialogUtil.INSTANCE.createProgressDialog(weakActivity, "");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return saveFile();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A failed dismiss is ignored, so the listener is still notified.
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            super.onPostExecute(result);
            if (mCompletionListener != null)
                mCompletionListener.onTaskComplete(result);
            else
                log.warn("Failed to notify the completion of Compress Task");
        }
    }

    @Override
    public void categoryDoNotNeedPhoto(ReportItem currentReportItem) {

        this.currentReportItem = currentReportItem;
        DamageReportManager.getInstance().addItemWithoutImage(this.currentReportItem);
        Intent predefinedCommentActivity = new Intent(this, PredefinedCommentActivity.class);
        predefinedCommentActivity.putExtra("sub_category", this.currentReportItem);
        startActivity(predefinedCommentActivity);
        overridePendingTransition(R.anim.enter, R.anim.leave_blank);
    }

    private void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the soft input instead of forcing it open.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets enabled, clickable, the background and the back-press flag together, so back is ignored
     * while submit is disabled.
     */
    private void enableSubmitButton(Boolean isWantToEnable) {
        log.info("Enabling /Disabling the Submit button?" + isWantToEnable);
        if (isWantToEnable) {
            submitBtn.setEnabled(true);
            submitBtn.setClickable(true);
            submitBtn.setBackgroundResource(R.drawable.blue_rounded_button);
            askForConfirmationBeforeQuit = true;
        } else {
            submitBtn.setEnabled(false);
            submitBtn.setClickable(false);
            submitBtn.setBackgroundResource(R.drawable.grey_rounded_button);
            askForConfirmationBeforeQuit = false;
        }
    }

    /**
     * Decides the next step of the trip file upload from tripUploadFailCounter, which increases
     * only when the network is available. Pass 1 starts the upload wait, pass 2 offers Try again,
     * and pass 3 or later shows a final dialog that resets both counters and finishes. Whenever no
     * trips remain in progress, the report finishes at once.
     */
    private void isTripFilesUpload() {
        if (SessionManager.getInstance().isNetworkAvailable()) {
            tripUploadFailCounter++;
            if (tripUploadFailCounter == 1) {
                if (SessionManager.getInstance().getNumberOfTripsInProgress() > 0) {
                    showProgressBarForUploadingTripFile();
                } else {
                    finishTheReportAfterPostDvcrCompleted();
                }
            } else if (tripUploadFailCounter < 3) {
                // Prompt user to retry
                if (SessionManager.getInstance().getNumberOfTripsInProgress() > 0) {
                    try {
                        // Try again restarts the upload wait, and its timeout leads back here as
                        // pass 3.
                        tripUploadRequestAlert = new AlertDialog.Builder(this)
                                .setMessage(R.string.trip_upload_fail_try_again)
                                .setCancelable(false)
                                .setPositiveButton(R.string.try_again, (dialog, which) -> {
                                    showProgressBarForUploadingTripFile();
                                }).create();
                        tripUploadRequestAlert.show();
                    } catch (Exception e) {
                        log.error("Error:" + e.getLocalizedMessage());
                        finishTheReportAfterPostDvcrCompleted();
                    }

                } else {
                    finishTheReportAfterPostDvcrCompleted();
                }
            } else {
                // User Tried 3 times
                //abort
                if (SessionManager.getInstance().getNumberOfTripsInProgress() > 0) {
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
                                }).create();
                        tripUploadRequestAlert.show();
                    } catch (Exception e) {
                        log.error("Error:" + e.getLocalizedMessage());
                        finishTheReportAfterPostDvcrCompleted();
                    }
                } else {
                    finishTheReportAfterPostDvcrCompleted();
                }
            }
        } else {
            // Without network the counter is unchanged. The no-network dialog's retry calls this
            // method again.
            showNoNetworkAlertUploadTripFilesFailed();
        }
    }

    /**
     * Dismisses the progress dialog first so the two dialogs do not overlap. The only button is
     * Try again, which re-enters isTripFilesUpload.
     */
    private void showNoNetworkAlertUploadTripFilesFailed() {
        dismissTripUploadingProgressBar();
        try {
            noNetworkAlertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.error_title)
                    .setMessage(R.string.no_network)
                    .setCancelable(false)
                    .setPositiveButton(R.string.try_again, (dialog, which) -> {
                        isTripFilesUpload();
                    }).show();
        } catch (Exception e) {
            log.error("Error: " + e.getLocalizedMessage());
        }

    }

    /**
     * Shown for an end-trip session failure while the counter is below 3. It offers only a retry.
     */
    private void showFailedToGetEndTripSessionDialog() {
        failedToGetTripSessionDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.trip_upload_fail_try_again)
                .setCancelable(false)
                .setPositiveButton(R.string.try_again, (dialog, which) -> {
                    getEndTripSessionAndUploadingTripFiles();
                }).create();
        failedToGetTripSessionDialog.show();
    }

    /**
     * Requests the end-trip session and then ends the trip. Failures 1 and 2 offer a retry;
     * failure 3 ends the trip without a session. The counter is shared with the start-trip path.
     */
    private void getEndTripSessionAndUploadingTripFiles() {
        if (SessionManager.getInstance().isNetworkAvailable()) {
            // Getting the end trip session ID
            new NetworkTask.EndTripSessionNetworkCall(this, response -> {
                if (response.isSuccessful()) {
                    // start data upload files
                    endTripManually();
                } else {
                    tripSessionRequestCounter++;
                    if (tripSessionRequestCounter < 3) {
                        showFailedToGetEndTripSessionDialog();
                    } else
                        endTripManually();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showNoNetworkAlertForGettingEndTripSession();
        }
    }

    /**
     * Cancel only closes the dialog and starts nothing else. Try again repeats the network check
     * and the request.
     */
    private void showNoNetworkAlertForGettingEndTripSession() {
        try {
            noNetworkAlertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.error_title)
                    .setMessage(R.string.no_network)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    })
                    .setPositiveButton(R.string.try_again, (dialog, which) -> {
                        getEndTripSessionAndUploadingTripFiles();
                    }).create();
            noNetworkAlertDialog.show();
        } catch (Exception e) {
            log.error("Error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Resets the poll count, starts processing old trips, shows the progress dialog and begins
     * polling. If no trips are in progress, the report finishes right away.
     */
    private void showProgressBarForUploadingTripFile() {
        tripUploadInternalCounter = 0;
        if (SessionManager.getInstance().getNumberOfTripsInProgress() > 0) {
            // Loading Dialog progress (Upload Trip)
            SessionManager.getInstance().processOldTrips();
            showTripUploadingProgressBar();
            // setup delay Trip File State
            checkAfterDelayTripFileState();
        } else {
            finishTheReportAfterPostDvcrCompleted();
        }
    }

    private void checkAfterDelayTripFileState() {
        // Polls every 5000 ms. The count increases before the limit check, so the 9th poll, about
        // 45 s in, gives up and hands back to isTripFilesUpload.
        new Handler().postDelayed(() -> {
            if (SessionManager.getInstance().getNumberOfTripsInProgress() > 0) {
                tripUploadInternalCounter++;
                if (tripUploadInternalCounter > 8) { // 5 sec * 8 ~ 40 sec
                    dismissTripUploadingProgressBar();
                    isTripFilesUpload();
                } else {
                    // Each poll checks the network again. Losing it shows the no-network dialog
                    // and stops polling.
                    if (SessionManager.getInstance().isNetworkAvailable()) {
                        // check again
                        checkAfterDelayTripFileState();
                    } else {
                        // notify User with no network and stop
                        showNoNetworkAlertUploadTripFilesFailed();
                    }
                }
            } else {
                // Finish Uploading Trip files successfully
                dismissTripUploadingProgressBar();
                finishTheReportAfterPostDvcrCompleted();
            }
        }, 5000);
    }

    /**
     * Creates a new progress dialog each time and overwrites the field. The weak reference is
     * non-null because it was just created from this activity.
     */
    private void showTripUploadingProgressBar() {
        try {
            WeakReference<Activity> weakActivity = new WeakReference<>(this);
            if (weakActivity.get() != null) {
                progressDialog = DialogUtil.INSTANCE.createProgressDialog(weakActivity, MentorValues.INSTANCE.getString(R.string.uploading_trip_please_wait));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } catch (Exception e) {
            log.error("Show Trip Uploading ProgressBar", e);
        }

    }

    /**
     * The field is set to null only when a showing dialog is dismissed. Dismissal errors are
     * ignored.
     */
    private void dismissTripUploadingProgressBar() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ignored) {
        }
    }
}
