/*
 * Shows a trip notification from intent extras (title, body, trip id) under an animated clap
 * image. Closing or going back then tries to open that trip's detail screen.
 * downLoadTheTripAndExit uses the trip from SessionManager when TripDataUtil says it is ready to
 * show. Otherwise it downloads details through CacheHelper behind a progress dialog, and on
 * completion reads the trip from CurrentTrip. Being offline, a failed download, or a trip that is
 * still not ready each just close the screen.
 */
package com.zenlara.mentor.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlara.mentor.business.R;
import com.zenlara.mentor.cache.CacheHelper;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.utils.NetworkUtil;
import com.zenlara.mentor.ui.uimodel.CurrentTrip;
import com.zenlara.mentor.ui.uimodel.NetworkTaskCallback;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.mentor.util.uiutil.DialogUtil;
import com.zenlara.mentor.util.uiutil.TripDataUtil;
import com.zenlara.telematics.api.model.v4.trip.Trip;

import java.lang.ref.WeakReference;

import org.apache.log4j.Logger;

public class FirstTripNotificationActivity extends EdBaseActivity
{

    private String tripId;
    private CacheHelper cacheHelper;
    private ProgressDialog progressDialog;

    private static final Logger logger = Logger.getLogger("FirstTripNotificationActivity");


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_first_trip_notification );
        Intent intent = getIntent();
        String title = intent.getStringExtra( "notification_title" );
        String messageBody = intent.getStringExtra( "notification_body" );
        tripId = intent.getStringExtra( "notification_trip_id" );
        cacheHelper = SessionManager.Companion.getInstance().getCacheHelper();

        ImageView goToHistory = (ImageView) findViewById ( R.id.close_icon );
        // The close icon starts the trip lookup and then finishes this screen; the lookup may open
        // the detail screen on its own.
        goToHistory.setOnClickListener(v-> {
            downLoadTheTripAndExit(tripId);
            finish();
        });
        ImageView scoreDescreptionIcon = (ImageView) findViewById( R.id.score_desorption_icon);
        TextView scoreDescreptionTitle = (TextView) findViewById( R.id.score_descreaption_title );
        TextView scoreDescreptionBody = (TextView) findViewById( R.id.score_desorption_detail);
        scoreDescreptionTitle.setText(title);
        scoreDescreptionBody.setText(messageBody);
        // Glide loads the animated raw resource into the icon; if it throws, the failure is only
        // logged and the text still shows.
        try {
            Glide.with(this)
                    .load(R.raw.engagement_clap_animated)
                    .into(scoreDescreptionIcon);
        }catch (Exception e) {
            logger.error("Failed to show animation:" +e.getLocalizedMessage());
        }
    }


    private void showTripAndExit(Trip trip) {
        Intent intent = TripDataUtil.INSTANCE.getTripDetailIntent(this,trip);
        // Adds the "type" and "trip_id" extras to the intent TripDataUtil builds, then finishes so
        // this screen is not left under the detail view.
        intent.putExtra( "type", DetailType.DETAIL.name() );
        intent.putExtra( "trip_id", trip.getTripId() );
        startActivity( intent );
        finish();
    }

    private void downLoadTheTripAndExit(String tripId) {

        try {
            // The network check comes first even when the trip is already cached, so with no
            // network the screen closes without showing anything.
            if (NetworkUtil.isNetworkAvailable()) {
                Trip trip = SessionManager.Companion.getInstance().getUserTrip(tripId);
                if (TripDataUtil.INSTANCE.isTripReadyForShowing(trip) ) {
                    showTripAndExit(trip);
                } else {
                    downloadTheTripStartTripPage(tripId);
                }
            } else {
                logger.warn("No network !!!");
                finish();
            }

        }catch (Exception e) {
            logger.error("Failed to show the trip " +e.getLocalizedMessage());
            finish();
        }


    }


    private void downloadTheTripStartTripPage(String tripId) {
        WeakReference<EdBaseActivity> reference = new WeakReference<>(this);
        // The progress dialog is stored in a field so every callback, and onDestroy, can dismiss
        // it.
        progressDialog = DialogUtil.INSTANCE.createProgressDialog(new WeakReference<>(this), MentorValues.INSTANCE.getString(R.string.please_wait));
        if (reference.get() != null) {
            progressDialog.show();
        }
        // Each callback dismisses the progress dialog before showing the trip or finishing. On
        // completion the trip is taken from CurrentTrip, not looked up by tripId, and is shown
        // only if TripDataUtil reports it ready.
        cacheHelper.downloadTripDetails( tripId, new NetworkTaskCallback() {


            @Override
            public void onFailedNoNetwork() {
                logger.error("Failed to download the trip data onFailedNoNetwork!!");
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onTaskFailed() {
                logger.error("Failed to download the trip data onTaskFailed!!");
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onTaskComplete() {
                progressDialog.dismiss();
                Trip trip = CurrentTrip.getInstance().getCurrentTrip();
                if(TripDataUtil.INSTANCE.isTripReadyForShowing(trip)) {
                    showTripAndExit(trip);
                }else {
                    logger.error("Failed trip is not ready yet!!");
                    finish();
                }

            }
        } );
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed already finishes the activity; the lookup afterwards may still open
        // the detail screen.
        super.onBackPressed();
        downLoadTheTripAndExit(tripId);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismisses a dialog still showing when the activity is destroyed; any exception from
        // dismiss is ignored.
        try {
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }catch (Exception e) {

        }
    }
}
