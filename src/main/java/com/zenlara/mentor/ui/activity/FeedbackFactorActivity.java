/*
 * Shows feedback for one trip. It looks up the Trip for the "trip_id" extra and builds a
 * FeedbackFactorManager with this activity as its FeedbackFactorView. It then calls
 * manager.start(), which fills the screen through the view callbacks (star score, eco rating,
 * event counts, feedback text). The report-incident button either continues a saved DER form or
 * offers to start one through barcode capture. Otherwise it hands the press to the manager, which
 * answers through notifyUserAnotherIncidentReportInProgress or startNewIncidentReport. A local
 * "REPORT_DELETED" broadcast closes the screen. initializeUi must run before manager.start because
 * the callbacks write into the views it binds.
 */
package com.zenlara.mentor.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.der.model.form.FormSavedDataModel;
import com.zenlara.mentor.der.ui.activity.FormSessionActivity;
import com.zenlara.mentor.network.EntitlementManager;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.api.EnvironmentManager;
import com.zenlara.mentor.storage.IncidentReportStorage;
import com.zenlara.mentor.storage.StorageContracts;
import com.zenlara.mentor.ui.contracts.FeedbackFactorView;
import com.zenlara.mentor.ui.manager.FeedbackFactorManager;
import com.zenlara.mentor.util.ImageUtil;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.mentor.util.TripUtilV4;
import com.zenlara.mentor.util.uiutil.DateDataFormatter;
import com.zenlara.mentor.util.uiutil.DialogUtil;
import com.zenlara.telematics.api.model.v4.trip.Trip;

import java.lang.ref.WeakReference;

import org.apache.log4j.Logger;

public class FeedbackFactorActivity extends EdBaseActivity implements FeedbackFactorView
{

    private static final Logger log = Logger.getLogger( "FeedbackFactorActivity" );
    private TextView tripStartTime;
    private TextView positiveFeedBackText;
    private TextView negativeFeedBackText;
    private TextView noFeedbackMessage;
    private ConstraintLayout driverPositiveScoreContainer;
    private ConstraintLayout driverNegativeScoreContainer;
    private TextView driveNegativeScoreText;
    private TextView driverPositiveScoreText;
    private FeedbackFactorManager manager;
    private TextView noEventMessage;
    private StorageContracts.IncidentReportStorageContract incidentReportStorage;
    private ImageView scoreIcon;
    private ImageView ecoScoreIcon;
    private TextView eventTitle;
    private AlertDialog derAlertDialog;
    private LocalBroadcastManager localBroadcastManager;
    private TextView eventCount;
    private ViewGroup rootLayout;
    /**
     * Registered in onResume and unregistered in onDestroy; any "REPORT_DELETED" local broadcast
     * simply finishes this screen.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive( Context context, Intent intent )
        {
            finish();
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.feedback_factor_layout );
        Intent intent = getIntent();
        String tripID = intent.getStringExtra( "trip_id" );
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        try {
            Trip mCurrentTrip = SessionManager.Companion.getInstance().getUserTrip(tripID);
            // A missing trip, or one without event counts, closes the screen before the manager
            // exists, so no view callback ever runs.
            if (mCurrentTrip == null || mCurrentTrip.getEventCounts() == null) {
                finish();
                return;
            }
            incidentReportStorage = new IncidentReportStorage();
            // The cast is needed because the field is typed by the storage contract interface,
            // while the manager constructor takes the concrete IncidentReportStorage.
            manager = new FeedbackFactorManager(mCurrentTrip, this, (IncidentReportStorage) incidentReportStorage);
            // Must come before manager.start(): the callbacks set text and visibility on fields
            // that are still null until this binds them.
            initializeUi();
            manager.start();
        }catch (Exception e) {
            log.warn("Exception:" +e.getMessage());
            finish();
        }
    }

    private void initializeUi()
    {
        TextView closeIcon = (TextView) findViewById( R.id.close_icon);
        tripStartTime = (TextView) findViewById( R.id.trip_time_stamp );
        noEventMessage = (TextView) findViewById(R.id.no_event_title);
        scoreIcon = (ImageView) findViewById( R.id.driver_score_icon);
        ecoScoreIcon = (ImageView) findViewById( R.id.eco_driving_score_icon);
        eventTitle = (TextView) findViewById( R.id.event_title);
        eventCount = (TextView) findViewById( R.id.event_count);
        noFeedbackMessage = (TextView) findViewById( R.id.no_feedback_factor);
        positiveFeedBackText = (TextView) findViewById( R.id.positive_feedback_text);
        negativeFeedBackText = (TextView) findViewById( R.id.negative_feedback_text);
        driverPositiveScoreContainer = (ConstraintLayout) findViewById( R.id.driver_positive_score_container);
        driverNegativeScoreContainer = (ConstraintLayout) findViewById( R.id.driver_negative_score_container);
        driveNegativeScoreText = (TextView) findViewById( R.id.driver_negative_score_text);
        driverPositiveScoreText = (TextView) findViewById( R.id.driver_positive_score_text);
        rootLayout = (ViewGroup) findViewById( R.id.root_layout);

        // The exclusion notice shows only under this entitlement; its wording switches to the SSE
        // variant when EnvironmentManager.isAmazon() is true.
        if (EntitlementManager.getInstance().showSeatbeltAndReverseEvents()) {
            TextView textView = (TextView) findViewById(R.id.seat_belt_excluded_message);
            if (EnvironmentManager.INSTANCE.isAmazon()) {
                textView.setText(R.string.seat_belt_reverse_sse_excluded);
            } else {
                textView.setText(R.string.seat_belt_reverse_excluded);
            }
            textView.setVisibility(View.VISIBLE);
        }

        Button reportIncidentButton = (Button) findViewById( R.id.report_incident_button );
        closeIcon.setOnClickListener(v -> finish());
        // The DER check runs on every press, not once at setup, so the branch follows the
        // entitlement at the time of the click.
        reportIncidentButton.setOnClickListener(v-> {
            if (EntitlementManager.getInstance().isDerEnabled()) {
                handleDerReport();
            } else {
                manager.handleReportIncidentButton();
            }
        });
        // Button visibility is governed by the FNOL entitlement, separately from the DER
        // entitlement that decides what a press does.
        if(EntitlementManager.getInstance().isFnolEnabled()) {
            log.info("Fnoal is enabled");
            reportIncidentButton.setVisibility(View.VISIBLE);
        } else {
            reportIncidentButton.setVisibility(View.GONE);
        }

        // In the isDefender environment the screen switches to a white background with black text.
        // The light-status-bar flag is set so the status icons turn dark and stay visible on the
        // white status bar.
        if(EnvironmentManager.INSTANCE.isDefender()) {
            int color = MentorValues.INSTANCE.getColor(R.color.black );
            rootLayout.setBackgroundResource(com.zenlara.mentor.copilotandroid.R.drawable.white_map);
            tripStartTime.setTextColor( color );
            negativeFeedBackText.setTextColor( color );
            positiveFeedBackText.setTextColor( color );
            noFeedbackMessage.setTextColor( color );
            noEventMessage.setTextColor( color );
            eventTitle.setTextColor( color );
            eventCount.setTextColor( color );

            // OR-ing into the current flags keeps those already set, because setSystemUiVisibility
            // replaces the whole set.
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    private void handleDerReport() {

        // A saved, non-empty form means a DER report is already under way, so it is resumed
        // instead of asking to start a new one.
        if(derIsInProgress()) {
            startActivity(new Intent(this,FormSessionActivity.class));
        } else {
            showMessageForDer();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        localBroadcastManager.registerReceiver( broadcastReceiver, new IntentFilter( "REPORT_DELETED" ) );
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering here pairs with the registration in onResume.
        super.onDestroy();
        localBroadcastManager.unregisterReceiver( broadcastReceiver );
        try {
            // Dismissing a dialog that is still showing keeps it from outliving its window.
            // Exceptions from dismiss are ignored, and the field is cleared either way.
            if(derAlertDialog != null && derAlertDialog.isShowing()) {
                derAlertDialog.dismiss();
            }
        }catch (Exception e) {

        } finally {
            derAlertDialog = null;
        }
    }

    @Override
    public void showNoEventMessage()
    {
        noEventMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTripStartTime(Long date,String format)
    {
        String time = DateDataFormatter.INSTANCE.getTripDateString(date,format);
        tripStartTime.setText( time );
    }

    @Override
    public void setScoreStars(int score)
    {
        // The star image is rebuilt by ImageUtil.getStars on each call from the raw score.
        Drawable drawable = ImageUtil.getStars(this,score);
        scoreIcon.setImageDrawable(drawable);
    }

    @Override
    public void notifyUserAnotherIncidentReportInProgress() {

        // DialogUtil gets only a weak reference to this activity. Its confirm action continues the
        // existing report by opening IncidentReportActivity.
        DialogUtil.INSTANCE.showIncidentReportExistAlert(new WeakReference<>(this),
                MentorValues.INSTANCE.getString(R.string.error_message_event_report_exist_title),
                MentorValues.INSTANCE.getString(R.string.error_message_event_report_exist_message),()->continueCurrentIncidentReport());

    }

    private void continueCurrentIncidentReport() {
        startActivity( new Intent(this, IncidentReportActivity.class ) );
    }


    private void showMessageForDer() {
        try {
            String message = MentorValues.INSTANCE.getString(R.string.contact_emergency_service_any_injuries)
                    + "\n\n" + MentorValues.INSTANCE.getString(R.string.like_create_event_report);
            // setCancelable(false) means only Yes or No closes the dialog. Yes goes to barcode
            // capture and No dismisses through the stored field. The field is kept so onDestroy
            // can dismiss a dialog that is still open.
            derAlertDialog = new AlertDialog.Builder(FeedbackFactorActivity.this)
                    .setTitle(R.string.report_an_event)
                .setMessage(message).setCancelable(false).setPositiveButton(MentorValues.INSTANCE.getString(R.string.yes), (dialog, which) -> {
                    startBarCodeForDer();
        }).setNegativeButton(MentorValues.INSTANCE.getString(R.string.no),(dialog1, which1)->{
                        derAlertDialog.dismiss();
        }).show();

        }catch (Exception e) {
            // Failures while building or showing the dialog are only logged, and the screen stays
            // as it was.
            log.error("Error:" +e.getLocalizedMessage());
        }
    }


    private void startBarCodeForDer() {

        Intent intent = new Intent(this,BarcodeCaptureActivity.class);
        // 8000 is sent as an extra under BarcodeCaptureActivity.request_code. startActivity, not
        // startActivityForResult, is used, so no result comes back here.
        intent.putExtra(BarcodeCaptureActivity.request_code,8000);
        startActivity( intent );

    }

    private boolean derIsInProgress() {
        FormSavedDataModel derData = SessionManager.Companion.getInstance().getCacheHelper().getDerSavedAnswer();
        // True only when the cache holds a model whose form data is non-null and non-empty; an
        // empty form counts as no report in progress.
        return derData != null && derData.getFormData() != null && !derData.getFormData().isEmpty();
    }

    @Override
    public void startNewIncidentReport(String tripId) {

        // With DER enabled, tripId is not passed on and the form session starts without it; only
        // the IncidentReportActivity path carries "trip_id".
        if (EntitlementManager.getInstance().isDerEnabled()) {
            startActivity(new Intent(this, FormSessionActivity.class));
        } else {
            Intent intent = new Intent(this, IncidentReportActivity.class);
            intent.putExtra("trip_id", tripId);
            startActivity(intent);
        }
    }

    @Override
    public void showPositiveEventCount(String count)
    {
        driverPositiveScoreText.setText( count );
    }

    @Override
    public void hidePositiveEventCounter()
    {
        driverPositiveScoreContainer.setVisibility( View.GONE );
    }

    @Override
    public void  showNegativeEventCount(String count)
    {
        driveNegativeScoreText.setText( count );
    }

    @Override
    public void hideNegativeEventCounter()
    {
        driverNegativeScoreContainer.setVisibility( View.GONE );
    }

    @Override
    public void showEcoRating( int rating )
    {
        // Only ratings 1 to 5 change the icon. Example: 0 or 6 leaves the icon at its layout
        // visibility, and 3 makes it visible and sets the drawable TripUtilV4 returns for 3. If
        // that drawable is null, the icon is shown without a new image.
        if ( rating > 0 && rating <= 5 ) {
            ecoScoreIcon.setVisibility(View.VISIBLE);
            Drawable  drawable = TripUtilV4.INSTANCE.getEcoOneLeave(this,rating);
            if (drawable != null) {
                ecoScoreIcon.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public void showEventListName( String name )
    {
        eventTitle.setText( name );
    }

    @Override
    public void showEventListValue( String value )
    {
        eventCount.setText( value );
    }

    @Override
    public void showNoFeedBack()
    {
        // Both feedback texts are hidden, so the no-feedback message is the only feedback shown.
        noFeedbackMessage.setVisibility( View.VISIBLE);
        positiveFeedBackText.setVisibility( View.GONE );
        negativeFeedBackText.setVisibility( View.GONE );
    }

    @Override
    public void showPositiveFeedBacks( String positiveFeedback )
    {
        positiveFeedBackText.setText( positiveFeedback);
    }

    @Override
    public void showNegativeFeedBacks( String negativeFeedBack )
    {
        negativeFeedBackText.setText( negativeFeedBack);
    }
}
