/*
 * Shows the user's stored tags plus tags found by scanning, and lets the user pair one from the
 * list or by a typed serial, calibrate it, disconnect it or remove it. onCreate seeds tagList from
 * the session's TagManager and binds it to a TagItemAdapter. After that, the broadcast receiver
 * and the connection callbacks from the base class change tagList and push it to the adapter with
 * setData. The receiver is registered in onResume and unregistered in onPause, and onResume also
 * starts one automatic scan per activity instance. The dialog fields keep the dialogs currently on
 * screen so that onDestroy can dismiss them.
 */
package com.zenlara.mentor.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.tag.TagManager;
import com.zenlara.mentor.tag.model.TagModel;
import com.zenlara.mentor.tag.utilies.LocalBroadcastName;
import com.zenlara.mentor.tag.utilies.LocalBroadcastParameter;
import com.zenlara.mentor.ui.adapter.TagItemAdapter;
import com.zenlara.mentor.util.ImageUtil;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.mentor.util.uiutil.DialogUtil;
import com.zenlara.tagframework.model.Tag;
import com.zenlara.tagframework.utilities.constant.DGTagPairError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * EdBaseActivity supplies the tag connection, disconnection and pairing callbacks overridden
 * below; each override calls super first and then updates this screen.
 */
public class TagManagerActivity extends EdBaseActivity {
    private static final Logger log = Logger.getLogger(TagManagerActivity.class.getSimpleName());
    private ImageView close,quickTourButton;
    private RecyclerView tagRecyclerView;
    private Button scanTagButton,manualInsertTagButton;
    private TagItemAdapter adapter;
    private TextView tagListHeader;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * tagManagementDialog holds either the startup error dialog or the tag information dialog;
     * notificationDialog is overwritten by every message dialog, so only the latest one is
     * reachable for dismissal.
     */
    private AlertDialog  tagManagementDialog, manualAddingTagDialog,notificationDialog;
    private TagManager tagManager;
    /**
     * The single list the adapter displays, indexed by the positions the adapter reports back. The
     * adapter only redraws on setData, so changes made without that call show up at the next
     * setData.
     */
    private List<TagModel> tagList = new ArrayList<>();
    /**
     * requestForRemovingTag decides whether a later disconnect drops the row or only marks it
     * disconnected. isScanning lets a pairing timeout during a scan count as "scan ended".
     * isAutoScanTags limits the automatic scan to once per instance. All three start false.
     */
    private boolean requestForRemovingTag, isScanning,isAutoScanTags = false;
    /**
     * Receiver for broadcast intents
     */
    private BroadcastReceiver tagScanBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String broadcastName = intent.getAction();
                if (broadcastName.equals(LocalBroadcastName.dgtag_calibrated.getValue())) {
                    //A tag calibrated
                    String serialNumber = intent.getStringExtra(LocalBroadcastParameter.dgTagSerial.getScanResult());
                    handleCalibrationDone(serialNumber);
                } else if (broadcastName.equals(LocalBroadcastName.dgtag_serial_discovered.getValue())) {
                    //A tag discovered
                    String newTagSerialNumber = intent.getStringExtra(LocalBroadcastParameter.dgTagSerial.getScanResult());
                    // A missing or empty serial is dropped, so no blank row is ever added from
                    // discovery.
                    if (newTagSerialNumber != null && !newTagSerialNumber.isEmpty()){
                        addToTagList(newTagSerialNumber);
                    }
                } else if (broadcastName.equals(LocalBroadcastName.dgtag_discovery_stopped.getValue())) {
                    //Scan is done
                    handleStopTagScanning();
                }else if (broadcastName.equals(LocalBroadcastName.dgtag_calibration_error.getValue())) {
                    String serialNumber = intent.getStringExtra(LocalBroadcastParameter.dgTagSerial.getScanResult());
                    String errorCodeForCalibrationPhase = intent.getStringExtra(LocalBroadcastParameter.calibrationError.getScanResult());
                    handleCalibrationError(serialNumber,errorCodeForCalibrationPhase);
                }else if (broadcastName.equals(LocalBroadcastName.dgtag_pairing_error.getValue())) {
                    String errorName = intent.getStringExtra(LocalBroadcastParameter.dgTagPairError.getScanResult());
                    handleTagParingError(errorName);
                }
            }
        }
    };

    /**
     * Only the log keeps the serial and the error code; the user sees a generic "calibration
     * failed" title. Any failure while showing the dialog, such as a window that is already gone,
     * is swallowed.
     */
    private void handleCalibrationError(String serialNumber, String errorCodeForCalibrationPhase) {
        log.info("Calibration failed, serial number:"+serialNumber+ " , error code:"+errorCodeForCalibrationPhase);
        try {
            String message = MentorValues.INSTANCE.getString(R.string.calibration_failed);
            notificationDialog = new AlertDialog.Builder(this)
                    .setTitle(message)
                    .setNegativeButton(getResources().getString(R.string.ok), (dialog, which) -> {

                    })
                    .show();
        }catch (Exception ignored){

        }
    }

    /**
     * Records the tag as connected through updateTagStateInLocalDatabase, which appends a row if
     * the serial is not listed yet, then closes the pairing progress dialog.
     */
    @Override
    public void handleTagConnection(String tagSerialNum,boolean isConnected) {
        super.handleTagConnection(tagSerialNum,isConnected);
        updateTagStateInLocalDatabase(tagSerialNum,true);
        dismissProgressDialog();
    }

    /**
     * Marks the row disconnected, or drops it if a removal was requested, then closes the progress
     * dialog.
     */
    @Override
    public void handleTagDisconnect(String tagSerialNum, boolean isDisconnected) {
        super.handleTagDisconnect(tagSerialNum,isDisconnected);
        updateTagStateInLocalDatabase(tagSerialNum,false);
        dismissProgressDialog();
    }


    /**
     * The active serial from the session is matched case-insensitively, and only the first match
     * is marked connected and stored. If nothing matches, the list is left unchanged but is still
     * pushed to the adapter.
     */
    @Override
    public void handleTagPairSuccessful() {
        super.handleTagPairSuccessful();
        dismissProgressDialog();
        for (int index = 0; index < tagList.size(); index++){
            if (tagList.get(index).getSerialNumber().equalsIgnoreCase(SessionManager.Companion.getInstance().getActiveDgTagSerialNumber())){
                tagList.get(index).setConnected(true);
                tagList.get(index).setItWasStored(true);
                break;
            }
        }
        adapter.setData(tagList);
    }

    /**
     * Re-enables the scan button and hides the spinner. Because tagList also holds stored tags,
     * the "no tags detected" dialog appears only when there are no stored tags and none were
     * discovered.
     */
    private void handleStopTagScanning() {
        disableEnableScanTagButton(true);
        isScanning = false;
        if (tagList.isEmpty()){
            try {
                notificationDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.no_tags_detected)
                        .setNegativeButton(getResources().getString(R.string.ok), (dialog, which) -> {

                        })
                        .show();
            }catch (Exception ignored){

            }
        }
    }

    /**
     * Closes the progress dialog first, so it goes away even when no row matches. For example, a
     * null serial never equals a row's serial, so no row changes and no dialog is shown. The
     * matched row is marked calibrated without an adapter refresh.
     */
    private void handleCalibrationDone(String serialNumber) {
        dismissProgressDialog();
        int index = 0;
        for (TagModel tagModel : tagList) {
            if (tagModel.getSerialNumber().equals(serialNumber)) {
                tagList.get(index).setCalibrated();
                notifyUserCalibrationDone(serialNumber);
                break;
            }
            index++;
        }
    }
    private void notifyUserCalibrationDone(String serialNumber){
        try {
            String message = MentorValues.INSTANCE.getString(R.string.calibration_successful);
            notificationDialog = new AlertDialog.Builder(this)
                    .setTitle(message)
                    .setNegativeButton(getResources().getString(R.string.ok), (dialog, which) -> {

                    })
                    .show();
        }catch (Exception ignored){

        }
    }

    /**
     * Also resets the header text even when no progress dialog is showing; this is how the
     * "scanning" header goes back after a scan or an error.
     */
    private void dismissProgressDialog() {
        try {
            tagListHeader.setText(R.string.nearby_tags_detected);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Changes only the in-memory tagList; isNewTag is true when the serial was found. Example:
     * list [A, B] with serial B, false and a removal requested gives [A] and a refresh. Serial C
     * with true is not found, so C is appended as stored and connected, without a refresh.
     */
    private void updateTagStateInLocalDatabase(String serialNumber, boolean isConnected) {
        boolean isNewTag = false;
        int index = 0;
        for (TagModel tagModel : tagList) {
            if (tagModel.getSerialNumber().equals(serialNumber)) {
                isNewTag = true;
                tagList.get(index).setConnected(isConnected);
                if (isConnected){
                    log.info("The tag is connected with serial number:" + serialNumber);
                }else {
                    if (requestForRemovingTag){
                        // The loop breaks right after this removal, so the for-each iterator is
                        // never advanced past it; advancing it would throw
                        // ConcurrentModificationException.
                        tagList.remove(tagModel);
                        log.info("The tag is removed with serial number:" + serialNumber);
                    }else {
                        log.info("The tag is disconnected with serial number:" + serialNumber);
                    }
                }
                adapter.setData(tagList);
                break;
            } else {
                index++;
            }
        }
        // Only a connection adds an unknown serial; a disconnect for an unknown serial does
        // nothing.
        if (!isNewTag && isConnected){
            tagList.add(new TagModel(serialNumber,false,true,true));
        }
    }

    private void dismissTheTagAlert(){
        try {

            if (tagManagementDialog != null && tagManagementDialog.isShowing()) {
                tagManagementDialog.dismiss();
                tagManagementDialog = null;
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Turns a DGTagPairError name into a user message. A null name or pinError gives the
     * internal-error text. A timeout during a scan is handled as the end of the scan and leaves
     * the message empty. A name not listed here also leaves it empty, so no pairing dialog
     * appears.
     */
    public void handleTagParingError(String errorName){
        dismissProgressDialog();
        disableEnableScanTagButton(true);
        log.warn("Failed to connect to the tag: "+errorName);
        String message = "";
        if (errorName != null && !errorName.equals(DGTagPairError.pinError.name())) {
            if (errorName.equals(DGTagPairError.bleReadError.name()) || errorName.equals(DGTagPairError.bleOff.name())) {
                message = MentorValues.INSTANCE.getString(R.string.bluetooth_must_be_on_message);
            } else if (errorName.equals(DGTagPairError.alreadyPaired.name())) {
                message = MentorValues.INSTANCE.getString(R.string.failed_to_connect_tag_connected_to_other_device);
            } else if (errorName.equals(DGTagPairError.timeout.name())) {
               if (!isScanning){
                   message = MentorValues.INSTANCE.getString(R.string.failed_to_connect_manual_pairing);
               }else {
                   handleStopTagScanning();//Show message that no tag can be found nearby
               }
            } else if (errorName.equals(DGTagPairError.connectionError.name())) {
                message = MentorValues.INSTANCE.getString(R.string.failed_to_connect_manual_pairing);
            } else if (errorName.equals(DGTagPairError.locationMissing.name())) {
                message = MentorValues.INSTANCE.getString(R.string.location_disabled);
            } else if (errorName.equals(DGTagPairError.invalidSerialNumber.name())) {
                message = MentorValues.INSTANCE.getString(R.string.failed_to_connect_manual_pairing);
            }
        } else {
            message = MentorValues.INSTANCE.getString(R.string.internal_error);
        }
        try {
            // An empty message means no dialog is shown; the progress dialog and scan button were
            // already reset above.
            if (!message.isEmpty()){
                notificationDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.failed_to_connect_tag)
                        .setMessage(message)
                        .setNegativeButton(getResources().getString(R.string.ok), (dialog, which) -> {

                        })
                        .show();
            }
        }catch (Exception ignored){

        }
    }

    /**
     * Exact, case-sensitive duplicate check, so the same serial repeated by discovery adds only
     * one row.
     */
    private void addToTagList(String serialNumber){
        for (TagModel tagModel : tagList){
            if (tagModel.getSerialNumber().equals(serialNumber)){
                return;//Already added to the list
            }
        }
        log.debug("new tag is found with serial number:"+serialNumber);
        tagList.add(new TagModel(serialNumber,false,false,false));
        adapter.setData(tagList);
    }
    /**
     * The views are bound before either branch runs. Without a TagManager from the session, a
     * non-cancelable error dialog is shown whose OK button finishes the activity; otherwise the
     * list and listeners are set up.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_manager_activity_layout);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        close = (ImageView) findViewById(R.id.close_icon);
        scanTagButton = (Button) findViewById(R.id.scan_tag);
        manualInsertTagButton = (Button) findViewById(R.id.manual_insert_tag);
        tagRecyclerView = findViewById(R.id.tag_list);
        quickTourButton = findViewById(R.id.quick_tour_button);
        tagListHeader = findViewById(R.id.tag_list_header);
        progressBar = findViewById(R.id.progress_bar);
        tagManager = SessionManager.Companion.getInstance().getTagManager();
        if (tagManager == null){
            // The WeakReference is dereferenced at once, so the builder receives an ordinary
            // reference to this activity.
            tagManagementDialog = new AlertDialog.Builder(new WeakReference<>(this).get())
                    .setTitle(R.string.error_title)
                    .setMessage(R.string.internal_error)
                    .setCancelable(false)
                    .setPositiveButton(MentorValues.INSTANCE.getString(R.string.ok), (dialog, which) -> {
                        finish();
                    })
                    .create();
            tagManagementDialog.show();
        }else {
            updateUi();
        }
    }

    /**
     * The TagManager is initialized if needed before its stored tags are read. The list is seeded
     * before the adapter is created so that the first layout already shows the stored tags.
     */
    private void updateUi() {
        if (!tagManager.isTagManagerInitialize())
            tagManager.initializeTagManager();

        updateTagList();
        adapter = new TagItemAdapter(tagList, new TagItemAdapter.OnItemClickListener() {
            @Override
            public void onConnectClick(int position) {
                try{
                    // Pairing is refused while any tag is connected; the user gets a dialog
                    // instead.
                    if (isTagAlreadyConnected()){
                        deviceAlreadyConnectedToAnotherTag();
                    }else {
                        log.info("Start paring tag");
                        // The TagManager is fetched again from the session here rather than taken
                        // from the field; if it is null, nothing happens and no progress dialog is
                        // shown.
                        TagManager tagManager = SessionManager.Companion.getInstance().getTagManager();
                        if (tagManager != null) {
                            // The progress dialog stays until a connection, pairing or error
                            // callback calls dismissProgressDialog.
                            showProgressBar();//Show to user it started paring the tag
                            tagManager.pairTag(tagList.get(position).getSerialNumber());
                        }
                    }
                }catch (Exception e){
                    log.error("Failed to pair:" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onDisConnectClick(int position) {
                handleTagInformationAction(position);
            }

            @Override
            public void onRemoveTagClick(int position) {
                handleRemoveTag(position);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tagRecyclerView.addItemDecoration(new DividerItemDecoration(tagRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        tagRecyclerView.setLayoutManager(linearLayoutManager);
        tagRecyclerView.setAdapter(adapter);
        userInteraction();
    }

    /**
     * The message view exists only once the dialog is shown, so its text size is set to 18 inside
     * the show listener.
     */
    private void deviceAlreadyConnectedToAnotherTag() {
        try {
            notificationDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.already_connected_to_other_tag_error)
                    .setNegativeButton(getResources().getString(R.string.ok), (dialog, which) -> {

                    })
                    .create();
            notificationDialog.setOnShowListener(dialog -> {
                TextView messageText = (TextView)notificationDialog.findViewById(android.R.id.message);
                messageText.setTextSize(18);
            });
            notificationDialog.show();
        } catch (Exception ignored) {

        }
    }

    /**
     * The row is dropped at once through updateTagStateInLocalDatabase, and then the manager is
     * asked to remove the tag. The flag stays true afterward, so later disconnects also drop rows
     * until the disconnect button in the info dialog sets it back to false.
     */
    private void handleRemoveTag(int position) {
        String tagSerialNumber = tagList.get(position).getSerialNumber();
        requestForRemovingTag = true;
        updateTagStateInLocalDatabase(tagSerialNumber,false);
        tagManager.removeTag(tagSerialNumber);
    }

    private void showTagQuickTour(){
        Intent intent = new Intent(this, NewFeatureQuickTourActivity.class);
        intent.putExtra("tag",true);
        startActivity(intent);
    }

    /**
     * Only the row of the active tag opens the information dialog; taps on other rows return
     * silently.
     */
    private void handleTagInformationAction(int position) {
        Tag activeTag = tagManager.getActiveTag();
        if (activeTag == null || !activeTag.getSerial_number().equalsIgnoreCase(tagList.get(position).getSerialNumber())) {
            return;
        }

        View alertLayout = getLayoutInflater().inflate(R.layout.tag_information_activity, null);
        ImageView close = (ImageView) alertLayout.findViewById(R.id.close_icon);
        TextView serialNumber = (TextView) alertLayout.findViewById(R.id.tag_serial_number);
        TextView batteryLevel = (TextView) alertLayout.findViewById(R.id.battery_level_value);
        TextView firmwareVersion = (TextView) alertLayout.findViewById(R.id.firmware_version_value);
        TextView hardwareVersion = (TextView) alertLayout.findViewById(R.id.hardware_version_value);
        Button calibrateTagButton = (Button) alertLayout.findViewById(R.id.calibrate_tag);
        Button forgiveTagButton = (Button) alertLayout.findViewById(R.id.disconnect_tag);
        Button removeTag = (Button) alertLayout.findViewById(R.id.forget_tag);
        ImageView batteryIcon = (ImageView) alertLayout.findViewById(R.id.battery_icon);
        int batteryValue = activeTag.getBattery();
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);
        serialNumber.setText(activeTag.getSerial_number());
        // %% prints a literal percent sign, so a battery value of 80 is shown as "80%".
        batteryLevel.setText(String.format("%s%%", batteryValue));
        firmwareVersion.setText(activeTag.getFw_version());
        hardwareVersion.setText(activeTag.getHw_version());
        batteryIcon.setImageDrawable(ImageUtil.getTagBatteryLevel(batteryValue));

        close.setOnClickListener(v -> {
            try {
                closeAlertDialog();
            } catch (Exception ignored) {

            }
        });
        // Disconnect and remove share forgetDevice; the only difference is the flag, which decides
        // whether the row is kept as disconnected or deleted.
        forgiveTagButton.setOnClickListener(v -> {
            requestForRemovingTag = false;
            showProgressBar();
            forgetDevice();
            closeAlertDialog();
        });
        removeTag.setOnClickListener(v -> {
            requestForRemovingTag = true;
            showProgressBar();
            forgetDevice();
            closeAlertDialog();
        });

        // The progress dialog shown here is closed by the calibrated or calibration-error
        // broadcast.
        calibrateTagButton.setOnClickListener(v->{
            showProgressBar();
            tagManager.calibrate(activeTag);
            closeAlertDialog();
        });
        tagManagementDialog = alert.create();
        tagManagementDialog.show();
    }

    /**
     * Tells the manager to forget the active tag, then updates the row using the current
     * requestForRemovingTag. Any exception, such as no active tag, is swallowed.
     */
    private void forgetDevice(){
        try{
            String serialNumber = tagManager.getActiveTag().getSerial_number();
            tagManager.forgiveTag(serialNumber);
            updateTagStateInLocalDatabase(serialNumber,false);
        }catch (Exception ignored) {

        }
    }
    /**
     * Unlike dismissTheTagAlert, this leaves the field set, so onDestroy may later try to dismiss
     * the same dialog again, which the isShowing check turns into a no-op.
     */
    private void closeAlertDialog() {
        try {
            if (tagManagementDialog != null && tagManagementDialog.isShowing()) {
                tagManagementDialog.dismiss();
            }
        } catch (Exception ignored) {

        }
    }
    /**
     * Appends and does not clear first, so calling it a second time would duplicate the stored
     * rows. tagList is created with the field, so the null check always passes.
     */
    private void updateTagList() {
        List<Tag> userStoredTagList = tagManager.getTagList();
        if (tagList != null) {
            for (Tag tag : userStoredTagList) {
                tagList.add(new TagModel(tag.getSerial_number(), false, tag.isConnected(),true));
            }
        }
    }

    /**
     * Registration here pairs with unregisterReceiver in onPause, so broadcasts are only handled
     * while the activity is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocalBroadcastName.dgtag_calibrated.getValue());
        intentFilter.addAction(LocalBroadcastName.dgtag_connected.getValue());
        intentFilter.addAction(LocalBroadcastName.dgtag_serial_discovered.getValue());
        intentFilter.addAction(LocalBroadcastName.dgtag_discovery_stopped.getValue());
        intentFilter.addAction(LocalBroadcastName.dgtag_calibration_error.getValue());
        intentFilter.addAction(LocalBroadcastName.dgtag_pairing_error.getValue());
        localBroadcastManager.registerReceiver(tagScanBroadcastReceiver, intentFilter);
        if (SessionManager.Companion.getInstance().getShouldShowTagQucickTourFlag()){
            dismissProgressDialog();
            showTagQuickTour();
            // The flag is cleared after the tour starts, so the tour opens automatically only
            // once.
            SessionManager.Companion.getInstance().setShouldShowTagQucickTourFlag(false);
        }
        // Scans automatically only once per instance, and only when a TagManager exists and is
        // initialized; later scans come from the button.
        if (!isAutoScanTags && tagManager != null && tagManager.isTagManagerInitialize()){
            isAutoScanTags = true;
            handleScanningTag();
        }
    }

    private void userInteraction() {
        scanTagButton.setOnClickListener(view -> {
            handleScanningTag();
        });
        close.setOnClickListener(view -> {
            finish();
        });
        manualInsertTagButton.setOnClickListener(view -> {
            // Manual insertion is blocked while a tag is connected, the same rule as tapping
            // connect on a row.
            if (isTagAlreadyConnected()){
                deviceAlreadyConnectedToAnotherTag();
            }else {
                handleManualInsertTag();
            }
        });
        quickTourButton.setOnClickListener(view -> {
            showTagQuickTour();
        });
    }

    /**
     * The scan button and the spinner are always in opposite states: the button is enabled while
     * the spinner is hidden.
     */
    private void disableEnableScanTagButton(boolean isEnabled){
        if (isEnabled){
            scanTagButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);
        }else {
            scanTagButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private boolean isTagAlreadyConnected() {
        // This reads the TagManager singleton, not the session's instance used elsewhere in this
        // class.
        Tag activeTag = TagManager.INSTANCE.getActiveTag();
        return activeTag != null && activeTag.isConnected();
    }

    /**
     * Builds the manual-entry dialog. The typed serial is passed to pairTag as typed, without
     * trimming. The outcome arrives through the pairing callbacks or the pairing-error broadcast.
     */
    private void handleManualInsertTag() {
        View alertLayout = getLayoutInflater().inflate(R.layout.tag_manully_activity, null);
        ImageView close = (ImageView) alertLayout.findViewById(R.id.close_icon);
        EditText tagSerialNumber = (EditText) alertLayout.findViewById(R.id.tag_serial_number);
        Button addButton = (Button) alertLayout.findViewById(R.id.insert_tag);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);
        tagSerialNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "A" enables Add, and deleting it back to empty disables Add again; the
                // state before any typing comes from the layout.
                addButton.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addButton.setOnClickListener(v -> {
            showProgressBar();//Show to user it started paring the tag
            String serialNum = tagSerialNumber.getText().toString();
            tagManager.pairTag(serialNum);
            hideKeyboard(v);
            dismissManualAddingTagDialog();
        });

        close.setOnClickListener(v -> {
            hideKeyboard(v);
            dismissManualAddingTagDialog();
        });
        manualAddingTagDialog = alert.create();
        // Focus and the soft keyboard can only be requested once the dialog window is shown.
        manualAddingTagDialog.setOnShowListener(dialog -> {
            if (tagSerialNumber != null) {
                try {
                    tagSerialNumber.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tagSerialNumber, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception ignored) {

                }
            }
        });
        manualAddingTagDialog.show();
    }

    private void dismissManualAddingTagDialog(){
        try{
            if (manualAddingTagDialog != null && manualAddingTagDialog.isShowing()){
                manualAddingTagDialog.dismiss();
                manualAddingTagDialog = null;
            }
        }catch (Exception ignored){

        }
    }
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * isScanning is set only after startTagDiscovery returns, so a failed start leaves it false
     * and resets the header through dismissProgressDialog.
     */
    private void handleScanningTag() {
        try{
            disableEnableScanTagButton(false);
            tagListHeader.setText(R.string.scanning_for_nearby_tags);
            SessionManager.Companion.getInstance().getTagManager().startTagDiscovery();
            isScanning = true;
        }catch (Exception e){
            log.error("Error:"+e.getLocalizedMessage());
            dismissProgressDialog();
        }
    }

    /**
     * Discovery is stopped only if this screen started it. The receiver is unregistered last, so
     * any broadcast sent after that, including the discovery-stopped one, is not received here.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();
        disableEnableScanTagButton(true);
        try {
            if (isScanning ){
                if (SessionManager.Companion.getInstance().getTagManager() != null){
                    SessionManager.Companion.getInstance().getTagManager().stopTagDiscovery();
                }else {
                    log.error("Tag manager has not been initialized yet!!??");
                }
            }
        }catch (Exception e){
            log.error("Failed to on pause to stop scanning..",e);
        }
        localBroadcastManager.unregisterReceiver(tagScanBroadcastReceiver);
    }

    /**
     * Dismisses every dialog this activity may still hold, so none outlives its window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissTheTagAlert();
        dismissProgressDialog();
        dismissManualAddingTagDialog();
        try {
            if (notificationDialog != null && notificationDialog.isShowing()){
                notificationDialog.dismiss();
                notificationDialog = null;
            }
        }catch (Exception ignored){

        }
    }

    /**
     * Replaces any earlier progress dialog reference. The dialog cannot be cancelled by the user
     * and is closed only by dismissProgressDialog.
     */
    private void showProgressBar() {
        try {
            progressDialog = DialogUtil.INSTANCE.createProgressDialog(new WeakReference<>(this), MentorValues.INSTANCE.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }catch (Exception ignored){

        }
    }

}
