/*
 * Builds a developer screen that shows session details and lets a tester override feature flags,
 * the driving state, the map region and the location source. onCreate binds every view into a
 * field and then calls userInteraction to wire them. Each entitlement row reads its starting value
 * from EntitlementManager and mirrors it in a boolean or string field. Its switch only edits that
 * field and recolours the row label. Nothing in those rows is applied until the update button
 * packs all the fields into one UserEntitlements and hands it to EntitlementManager. Dev mode, the
 * ABC company code, debug location, dev entitlement, map region and token expiry are written to
 * SessionManager at once, and the driving override lives in a static flag exposed through
 * isInDebugModeUserDriving.
 */
package com.zenlara.mentor.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.EntitlementManager;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.model.UserEntitlements;
import com.zenlara.mentor.network.model.UserLocation;
import com.zenlara.mentor.network.tasks.NetworkTask;
import com.zenlara.mentor.util.DateUtil;
import com.zenlara.mentor.util.Util;
import com.zenlara.telematics.api.model.v4.trip.TripMapRegion;

import org.apache.log4j.Logger;

/**
 * Most views come in pairs of a Switch and a TextView label that shows the enable string in green
 * or the disable string in red. Rows whose value travels through the update button also have a
 * state field.
 */
public class DebugActivity extends EdBaseActivity {

    /**
     * Used only by the ABC mode switch, which logs each company code change at error level.
     */
    private final static Logger logger = Logger.getLogger("DebugActivity");

    /**
     * Static, so it is shared across instances and keeps its value after this activity finishes.
     * It starts false, is set or cleared by the driving switch, and is also cleared when dev mode
     * is switched off.
     */
    private static boolean isUserDriving = false;
    private Switch devSwitch;
    private TextView isDrivingEnable;
    private Switch isDrivingSwitch;
    private Switch entitlementSwitch;
    private LinearLayout entitlementContainer;
    private Button updateEntitlement;
    private Button userLocation;
    private TextView userLocationText;
    private Switch userLocationSwitch;
    private TextView alertEnable;
    private Switch alertSwitch;
    private TextView circlesEnable;
    private Switch circlesSwitch;
    private TextView dvirEnable;
    private Switch dvirSwitch;
    private TextView fnolEnable;
    private Switch fnolSwitch;
    private TextView midnightLogoutEnable;
    private Switch midnightLogoutSwitch;
    private Switch loginReminderSwitch;
    private TextView loginReminderEnable;
    private Switch autoStartStopSwitch;
    private TextView autoStartStopEnable;
    private Switch workCircleSwitch;
    private TextView workCircleEnable;
    private Switch scoringSwitch;
    /**
     * Scoring mode sent by the update button: "Trip" while the scoring switch is checked and
     * "Shift" while it is not. userInteraction replaces this default using isTripBase before the
     * user can touch the switch.
     */
    private String scoringState = "Trip";
    private Switch unitsSwitch;
    /**
     * Units string sent by the update button: "MILES" while the units switch is checked and "Km"
     * while it is not. It is reseeded from isUnitMiles in userInteraction.
     */
    private String unitsState = "MILES";
    /**
     * These booleans buffer switch positions until the update click. Each is seeded from an
     * EntitlementManager getter in userInteraction and afterwards changed by its own switch
     * listener; one of them can also be reseeded by handleEntitlementItemStateChange.
     */
    private boolean mileageReportState;
    private boolean mentorGeotabState;
    private boolean mentorFloatingDvcrState;
    private boolean sosState;
    private boolean insuranceState;
    private TextView scoringEnable;
    private TextView unitsEnable;
    private boolean vinValidationState;
    private Switch vinValidationSwitch;
    private TextView vinValidationEnable;
    private boolean alertState;
    private boolean circlesState;
    private boolean dvirState;
    private boolean fnolState;
    private boolean midnightLogoutState;
    private boolean autoStartStopState;
    private boolean workCircleState;
    private TextView currentMapRegionText;
    private TextView vrmCoachingEnable;
    private Switch vrmCoachingSwitch;
    private boolean vrmCoachingState;
    private boolean loginReminderState;
    private Switch mileageReportSwitch;
    private TextView mileageReportEnable;
    private TextView mentorGeotabEnable;
    private Switch mentorGeotabSwitch;
    private TextView floatingDvirEnable;
    private Switch floatingDvirSwitch;
    private TextView sosEnable;
    private Switch sosSwitch;
    private TextView insuranceEnable;
    private Switch insuranceSwitch;
    private Switch workHoursSwitch;
    private TextView workHoursEnable;
    private Switch mentorRewardSwitch;
    private TextView mentorRewardEnable;
    private Switch ignoreSnappingSwitch;
    private TextView ignoreSnappingEnable;
    private boolean workHoursState;
    private boolean mentorRewardState;
    private boolean ignoreSnappingState;
    private boolean isEcoDrivingState;
    private boolean isAutoState;
    private boolean isAbcOnlyState;
    private boolean isTraveledDistanceReportingState;
    private boolean isInAppMvrState;
    private Switch isEcoDrivingSwitch;
    private TextView isEcoDrivingEnable;
    private Switch isAutoSwitch;
    private TextView isAutoEnable;
    private Switch abcSwitch;
    private TextView abcEnable;
    private Switch isAbcOnlySwitch;
    private TextView isAbcOnlyEnable;
    private Switch isTraveledDistanceReportingSwitch;
    private TextView isTraveledDistanceReportingEnable;
    private Switch isInAppMvrSwitch;
    private TextView isInAppMvrEnable;
    /**
     * userIdText and tokenExpiryText are filled once in userInteraction and are not refreshed
     * while the screen stays open.
     */
    private TextView userIdText;
    private TextView tokenExpiryText;
    private Button resetTokenExpiryButton;
    /**
     * Rewritten in onResume, so it shows the level read the last time the screen came to the
     * foreground.
     */
    private TextView batteryLevel;
    /**
     * Both dialog references are released in onDestroy: each is dismissed if still showing and
     * then set to null.
     */
    private AlertDialog alertDialog;
    private AlertDialog simulationCrashAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_activity_layout);

        // The close icon is a TextView used as a button. Tapping it finishes the activity without
        // applying any buffered row changes, so unsent switch positions are lost.
        TextView closeIconText = findViewById(R.id.close_icon);
        closeIconText.setOnClickListener(view -> finish());

        devSwitch = findViewById(R.id.dev_mode_switch);
        isDrivingEnable = findViewById(R.id.user_driving_text);
        isDrivingSwitch = findViewById(R.id.user_driving_switch);
        entitlementSwitch = findViewById(R.id.entitlement_switch);
        entitlementContainer = findViewById(R.id.entitlement_container);
        userLocation = findViewById(R.id.user_location);
        userLocationText = findViewById(R.id.user_location_enable);
        userLocationSwitch = findViewById(R.id.user_location_switch);
        alertEnable = findViewById(R.id.alert_enable);
        alertSwitch = findViewById(R.id.alert_switch);
        circlesEnable = findViewById(R.id.circles_enable);
        circlesSwitch = findViewById(R.id.circles_switch);
        dvirEnable = findViewById(R.id.dvir_enable);
        dvirSwitch = findViewById(R.id.dvir_switch);
        fnolEnable = findViewById(R.id.fnol_enable);
        fnolSwitch = findViewById(R.id.fnol_switch);
        midnightLogoutEnable = findViewById(R.id.midnight_logout_enable);
        midnightLogoutSwitch = findViewById(R.id.midnight_logout_switch);
        scoringEnable = findViewById(R.id.scoring_enable);
        scoringSwitch = findViewById(R.id.scoring_switch);
        unitsEnable = findViewById(R.id.units_enable);
        unitsSwitch = findViewById(R.id.units_switch);
        updateEntitlement = findViewById(R.id.update_entitlement_button);
        currentMapRegionText = findViewById(R.id.current_map_region);
        vrmCoachingEnable = findViewById(R.id.vrm_coaching_enable);
        vrmCoachingSwitch = findViewById(R.id.vrm_coaching_switch);
        loginReminderEnable = findViewById(R.id.login_reminder_enable);
        loginReminderSwitch = findViewById(R.id.login_reminder_switch);
        autoStartStopEnable = findViewById(R.id.auto_start_stop_enable);
        autoStartStopSwitch = findViewById(R.id.auto_start_stop_switch);
        workCircleEnable = findViewById(R.id.work_circle_enable);
        workCircleSwitch = findViewById(R.id.work_circle_switch);
        userIdText = findViewById(R.id.user_id_value);
        tokenExpiryText = findViewById(R.id.token_expire_value);
        resetTokenExpiryButton = findViewById(R.id.reset_token_expiry);
        mileageReportSwitch = findViewById(R.id.mileage_report_switch);
        mileageReportEnable = findViewById(R.id.mileage_report_enable);
        mentorGeotabSwitch = findViewById(R.id.mentor_geotab_switch);
        mentorGeotabEnable = findViewById(R.id.mentor_tag_enable);
        floatingDvirSwitch = findViewById(R.id.mentor_floating_dvir_switch);
        floatingDvirEnable = findViewById(R.id.mentor_floating_dvir_enable);
        sosEnable = findViewById(R.id.mentor_sos_enable);
        sosSwitch = findViewById(R.id.mentor_sos_switch);
        insuranceEnable = findViewById(R.id.mentor_insurance_enable);
        insuranceSwitch = findViewById(R.id.mentor_insurance_switch);
        vinValidationEnable = findViewById(R.id.vin_validation);
        vinValidationSwitch = findViewById(R.id.vin_validation_switch);

        workHoursEnable = findViewById(R.id.work_hours_enable);
        workHoursSwitch = findViewById(R.id.work_hours_switch);

        mentorRewardEnable = findViewById(R.id.mentor_rewards_enable);
        mentorRewardSwitch = findViewById(R.id.mentor_rewards_switch);

        ignoreSnappingEnable = findViewById(R.id.ignore_snapping_enable);
        ignoreSnappingSwitch = findViewById(R.id.ignore_snapping_switch);

        isEcoDrivingEnable = findViewById(R.id.eco_driving_enable);
        isEcoDrivingSwitch = findViewById(R.id.eco_driving_switch);

        abcSwitch = findViewById(R.id.abc_mode_switch);
        abcEnable = findViewById(R.id.abc_mode_enable);

        isAutoSwitch = findViewById(R.id.is_auto_start_switch);
        isAutoEnable = findViewById(R.id.is_auto_start_enable);

        isAbcOnlySwitch = findViewById(R.id.is_abc_only_switch);
        isAbcOnlyEnable = findViewById(R.id.is_abc_only_enable);

        isTraveledDistanceReportingSwitch = findViewById(R.id.is_traveled_distance_reporting_switch);
        isTraveledDistanceReportingEnable = findViewById(R.id.is_traveled_distance_reporting_enable);

        isInAppMvrSwitch = findViewById(R.id.is_in_app_mvr_switch);
        isInAppMvrEnable = findViewById(R.id.is_in_app_mvr_enable);

        // The battery label is bound here but filled in onResume, which runs after onCreate, so it
        // is populated before the screen is first shown.
        batteryLevel = findViewById(R.id.battery_level_value);

        // Must stay the last step of onCreate, after every findViewById above.
        userInteraction();
    }

    @Override
    public void onResume() {
        // The superclass call comes first, as the Activity lifecycle requires.
        super.onResume();
        // Re-read on every resume, so the value is current after the user leaves and returns. The
        // percent sign is placed before the number, so a level of 80 shows as "%80".
        batteryLevel.setText("%" + Util.INSTANCE.getBatteryLevel());
    }

    /**
     * Static accessor for the driving override. It needs no instance, so it reports the last
     * switch position even after this screen has closed.
     */
    public static boolean isInDebugModeUserDriving() {
        return isUserDriving;
    }

    /**
     * Seeds every control from SessionManager, EntitlementManager or the static driving flag and
     * attaches listeners. For most rows the order is: set the label, call setChecked, then set the
     * listener. Because the listener is attached after setChecked, seeding does not fire it, so
     * the initial sync neither turns the update button white nor writes to the session. Keep that
     * order when adding a row.
     */
    private void userInteraction() {
        // Seeded before the listener below is attached, so restoring the saved dev flag cannot
        // trigger the teardown branch.
        devSwitch.setChecked(SessionManager.Companion.getInstance().isDev());

        // Turning dev mode on only sets the flag. Turning it off also clears the driving override
        // and the dev entitlement and debug location flags, then refreshes entitlements and closes
        // the screen.
        devSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SessionManager.Companion.getInstance().setDev(true);
            } else {
                SessionManager.Companion.getInstance().setDev(false);
                // Clearing the static flag here does not move isDrivingSwitch. The screen finishes
                // in the callback below, and a new instance reseeds the switch from the cleared
                // flag.
                isUserDriving = false;
                SessionManager.Companion.getInstance().setDevEntitlement(false);
                SessionManager.Companion.getInstance().setDebugLocation(false);
                // Runs on the shared thread pool rather than AsyncTask's default serial executor.
                // The callback calls finish() without looking at responseStatus, so the screen
                // closes whenever the task invokes the callback, whatever the outcome.
                new NetworkTask.UpdateEntitlement(this, responseStatus -> finish())
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // Seeded from isJustAbc, the same getter that seeds the ABC-only row further down. This
        // switch writes to the session at once instead of buffering.
        if (EntitlementManager.getInstance().isJustAbc()) {
            abcSwitch.setChecked(true);
            abcEnable.setText(R.string.enable);
            abcEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            abcSwitch.setChecked(false);
            abcEnable.setText(R.string.disable);
            abcEnable.setTextColor(getResources().getColor(R.color.red));
        }

        abcSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Checking writes the fixed company code to the session and logs it. The label
                // turns green only if isJustAbc reports true after that write; otherwise the label
                // keeps whatever it showed before.
                SessionManager.Companion.getInstance().setCompanyCode("15034");
                logger.error("Set the SSO code to :15034");
                if (EntitlementManager.getInstance().isJustAbc()) {
                    abcEnable.setText(R.string.enable);
                    abcEnable.setTextColor(getResources().getColor(R.color.green_bar));
                }
            } else {
                // Unchecking writes an empty company code and shows the row as disabled regardless
                // of what isJustAbc would now return. This switch never turns the update button
                // white.
                SessionManager.Companion.getInstance().setCompanyCode("");
                logger.error("Reset the SSO code to :" + "[" + "]");
                abcEnable.setText(R.string.disable);
                abcEnable.setTextColor(getResources().getColor(R.color.red));
            }
        });


        // Seeded from the static flag rather than from SessionManager, so it shows a value set
        // during an earlier visit to this screen.
        if (isInDebugModeUserDriving()) {
            isDrivingSwitch.setChecked(true);
            isDrivingEnable.setText(R.string.enable);
            isDrivingEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            isDrivingSwitch.setChecked(false);
            isDrivingEnable.setText(R.string.disable);
            isDrivingEnable.setTextColor(getResources().getColor(R.color.red));
        }

        isDrivingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checking only sets the flag. Unchecking clears it and also broadcasts a
            // driving-stopped notice through notifyTripFinished.
            if (isChecked) {
                isUserDriving = true;
                isDrivingEnable.setText(R.string.enable);
                isDrivingEnable.setTextColor(getResources().getColor(R.color.green_bar));

            } else {
                isUserDriving = false;
                isDrivingEnable.setText(R.string.disable);
                isDrivingEnable.setTextColor(getResources().getColor(R.color.red));
                // Called after the flag is cleared, so any reader of isInDebugModeUserDriving
                // already sees false by the time the broadcast is sent.
                notifyTripFinished();
            }
        });

        // Opens UserLocationHereActivity. The coordinates are turned into strings by
        // concatenation, so a latitude of 35.5 is sent as "35.5". When no last location is stored,
        // both coordinate extras are left out and only startFromDebug is sent.
        userLocation.setOnClickListener(view -> {
            UserLocation userLastLocation = SessionManager.Companion.getInstance().getUserLastLocation();
            Intent intent = new Intent(this, UserLocationHereActivity.class);
            if (userLastLocation != null) {
                intent.putExtra("latitude", "" + userLastLocation.getLatitude());
                intent.putExtra("longitude", "" + userLastLocation.getLongitude());
            }
            intent.putExtra("startFromDebug", true);
            startActivity(intent);
        });

        // The label and the switch are both seeded from getDebugLocation. Unlike the entitlement
        // rows, toggling this switch writes back to SessionManager immediately.
        if (SessionManager.Companion.getInstance().getDebugLocation()) {
            userLocationText.setText(R.string.enable);
            userLocationText.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            userLocationText.setText(R.string.disable);
            userLocationText.setTextColor(getResources().getColor(R.color.red));
        }

        userLocationSwitch.setChecked(SessionManager.Companion.getInstance().getDebugLocation());
        userLocationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                userLocationText.setText(R.string.enable);
                userLocationText.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                userLocationText.setText(R.string.disable);
                userLocationText.setTextColor(getResources().getColor(R.color.red));
            }
            // Saved after the label update on every toggle, including a toggle back to the
            // original value.
            SessionManager.Companion.getInstance().setDebugLocation(isChecked);
        });

        // Read once. A new user id or expiry set elsewhere appears only when the screen is built
        // again.
        userIdText.setText(SessionManager.Companion.getInstance().getUserId());
        tokenExpiryText.setText(DateUtil.INSTANCE.getTokenExpiryDate(SessionManager.Companion.getInstance().getGetTokenExpiry()));
        resetTokenExpiryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the expiry horizon to 14 days in the session. tokenExpiryText is not
                // rewritten here, so the displayed date changes only when this screen is next
                // created.
                SessionManager.Companion.getInstance().setNumberOfDayToExpiry(14);
            }
        });

        // Shows the enum constant's name from the session, for example GLOBAL.
        currentMapRegionText.setText(SessionManager.Companion.getInstance().getCurrentMapRegion().name());
        // Each tap moves to the next map region: GLOBAL -> JAPAN -> CHINA -> SOUTH_KOREA -> GLOBAL
        currentMapRegionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any region other than GLOBAL, JAPAN or CHINA falls through to the else branch
                // and resets to GLOBAL. That includes SOUTH_KOREA, which closes the cycle.
                TripMapRegion currentMapRegion = SessionManager.Companion.getInstance().getCurrentMapRegion();
                if (currentMapRegion == TripMapRegion.GLOBAL) {
                    SessionManager.Companion.getInstance().setCurrentMapRegion(TripMapRegion.JAPAN);
                } else if (currentMapRegion == TripMapRegion.JAPAN) {
                    SessionManager.Companion.getInstance().setCurrentMapRegion(TripMapRegion.CHINA);
                } else if (currentMapRegion == TripMapRegion.CHINA) {
                    SessionManager.Companion.getInstance().setCurrentMapRegion(TripMapRegion.SOUTH_KOREA);
                } else {
                    SessionManager.Companion.getInstance().setCurrentMapRegion(TripMapRegion.GLOBAL);
                }
                // Re-reads the region from the session instead of reusing the value just set, so
                // the text shows what the session actually holds.
                currentMapRegionText.setText(SessionManager.Companion.getInstance().getCurrentMapRegion().name());
            }
        });

        // The dev entitlement switch shows or hides the container of entitlement rows and saves
        // its flag at once. The rows inside keep their buffered state whether or not the container
        // is visible.
        entitlementSwitch.setChecked(SessionManager.Companion.getInstance().isDevEntitlementEnabled());
        if (SessionManager.Companion.getInstance().isDevEntitlementEnabled()) {
            entitlementContainer.setVisibility(View.VISIBLE);
            // Dark grey on the update button marks that no buffered change is pending. The row
            // listeners turn it white.
            updateEntitlement.setTextColor(getResources().getColor(R.color.dark_grey));
        } else {
            entitlementContainer.setVisibility(View.GONE);
        }

        entitlementSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                entitlementContainer.setVisibility(View.VISIBLE);
                updateEntitlement.setTextColor(getResources().getColor(R.color.dark_grey));

            } else {
                entitlementContainer.setVisibility(View.GONE);
            }
            // Saved on every toggle, after the container visibility is updated.
            SessionManager.Companion.getInstance().setDevEntitlement(isChecked);
        });

        // First buffered row: shouldVinValidated seeds vinValidationState, which the switch then
        // edits. The value reaches EntitlementManager only through the update button.
        if (EntitlementManager.getInstance().shouldVinValidated()) {
            vinValidationEnable.setText(R.string.enable);
            vinValidationEnable.setTextColor(getResources().getColor(R.color.green_bar));
            vinValidationState = true;
        } else {
            vinValidationEnable.setText(R.string.disable);
            vinValidationEnable.setTextColor(getResources().getColor(R.color.red));
            vinValidationState = false;
        }

        vinValidationSwitch.setChecked(vinValidationState);
        vinValidationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                vinValidationEnable.setText(R.string.enable);
                vinValidationEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                vinValidationEnable.setText(R.string.disable);
                vinValidationEnable.setTextColor(getResources().getColor(R.color.red));
            }

            vinValidationState = isChecked;
            // White text on the update button marks buffered changes that have not been applied;
            // the update click sets it back to dark grey. Every buffered row listener below ends
            // with this same line, including scoring and units.
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isAudioAlerts. For example, if it returns true, alertState starts true and
        // the switch starts checked; unchecking sets alertState false, and the next update click
        // sends "FALSE" as the first argument.
        if (EntitlementManager.getInstance().isAudioAlerts()) {
            alertEnable.setText(R.string.enable);
            alertEnable.setTextColor(getResources().getColor(R.color.green_bar));
            alertState = true;
        } else {
            alertEnable.setText(R.string.disable);
            alertEnable.setTextColor(getResources().getColor(R.color.red));
            alertState = false;
        }

        alertSwitch.setChecked(alertState);
        alertSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                alertEnable.setText(R.string.enable);
                alertEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                alertEnable.setText(R.string.disable);
                alertEnable.setTextColor(getResources().getColor(R.color.red));
            }
            alertState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isCircleEnable. This is separate from the work circle row further down,
        // which reads isWorkCircleEnable into its own field.
        if (EntitlementManager.getInstance().isCircleEnable()) {
            circlesState = true;
            circlesEnable.setText(R.string.enable);
            circlesEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            circlesState = false;
            circlesEnable.setText(R.string.disable);
            circlesEnable.setTextColor(getResources().getColor(R.color.red));
        }

        circlesSwitch.setChecked(circlesState);
        circlesSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                circlesEnable.setText(R.string.enable);
                circlesEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                circlesEnable.setText(R.string.disable);
                circlesEnable.setTextColor(getResources().getColor(R.color.red));
            }

            circlesState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isDvcrEnabled into dvirState. The floating DVIR row later uses a different
        // getter and state field, and the two are sent as separate arguments.
        if (EntitlementManager.getInstance().isDvcrEnabled()) {
            dvirState = true;
            dvirEnable.setText(R.string.enable);
            dvirEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            dvirState = false;
            dvirEnable.setText(R.string.disable);
            dvirEnable.setTextColor(getResources().getColor(R.color.red));
        }

        dvirSwitch.setChecked(dvirState);
        dvirSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dvirEnable.setText(R.string.enable);
                dvirEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                dvirEnable.setText(R.string.disable);
                dvirEnable.setTextColor(getResources().getColor(R.color.red));
            }
            dvirState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isFnolEnabled and afterwards flipped only by fnolSwitch. Toggling it twice
        // leaves the original value buffered but still leaves the update button white.
        if (EntitlementManager.getInstance().isFnolEnabled()) {
            fnolState = true;
            fnolEnable.setText(R.string.enable);
            fnolEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            fnolState = false;
            fnolEnable.setText(R.string.disable);
            fnolEnable.setTextColor(getResources().getColor(R.color.red));
        }

        fnolSwitch.setChecked(fnolState);
        fnolSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                fnolEnable.setText(R.string.enable);
                fnolEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                fnolEnable.setText(R.string.disable);
                fnolEnable.setTextColor(getResources().getColor(R.color.red));
            }
            fnolState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from shouldLogoutInMidnight. Toggling it here triggers no logout; it only changes
        // the buffered flag sent by the update button.
        if (EntitlementManager.getInstance().shouldLogoutInMidnight()) {
            midnightLogoutState = true;
            midnightLogoutEnable.setText(R.string.enable);
            midnightLogoutEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            midnightLogoutState = false;
            midnightLogoutEnable.setText(R.string.disable);
            midnightLogoutEnable.setTextColor(getResources().getColor(R.color.red));
        }

        midnightLogoutSwitch.setChecked(midnightLogoutState);
        midnightLogoutSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                midnightLogoutEnable.setText(R.string.enable);
                midnightLogoutEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                midnightLogoutEnable.setText(R.string.disable);
                midnightLogoutEnable.setTextColor(getResources().getColor(R.color.red));
            }
            midnightLogoutState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // A two-value choice rather than on/off: checked maps to "Trip" and unchecked to "Shift".
        // The label shows the word with a colon, for example "Shift:", and no green or red
        // colouring is applied.
        if (EntitlementManager.getInstance().isTripBase()) {
            scoringSwitch.setChecked(true);
            scoringState = "Trip";
        } else {
            scoringSwitch.setChecked(false);
            scoringState = "Shift";
        }
        scoringEnable.setText(scoringState + ":");

        // scoringState is always one of the two literals, so the update button sends exactly
        // "Trip" or "Shift".
        scoringSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                scoringState = "Trip";
            } else {
                scoringState = "Shift";
            }
            scoringEnable.setText(scoringState + ":");
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Same pattern as scoring: isUnitMiles true gives "MILES" and a checked switch, false
        // gives "Km". These exact strings, including their case, are what the update button sends.
        if (EntitlementManager.getInstance().isUnitMiles()) {
            unitsSwitch.setChecked(true);
            unitsState = "MILES";
        } else {
            unitsSwitch.setChecked(false);
            unitsState = "Km";
        }
        unitsEnable.setText(unitsState + ":");

        unitsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                unitsState = "MILES";
            } else {
                unitsState = "Km";
            }
            unitsEnable.setText(unitsState + ":");
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isVrmCoachManagerEnabled into vrmCoachingState, which is sent after the VIN
        // validation flag in the update call.
        if (EntitlementManager.getInstance().isVrmCoachManagerEnabled()) {
            vrmCoachingState = true;
            vrmCoachingEnable.setText(R.string.enable);
            vrmCoachingEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            vrmCoachingState = false;
            vrmCoachingEnable.setText(R.string.disable);
            vrmCoachingEnable.setTextColor(getResources().getColor(R.color.red));
        }

        vrmCoachingSwitch.setChecked(vrmCoachingState);
        vrmCoachingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                vrmCoachingEnable.setText(R.string.enable);
                vrmCoachingEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                vrmCoachingEnable.setText(R.string.disable);
                vrmCoachingEnable.setTextColor(getResources().getColor(R.color.red));
            }
            vrmCoachingState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from shouldRemindLogin. Only the buffered loginReminderState changes here; no
        // reminder is scheduled or cancelled by this screen.
        if (EntitlementManager.getInstance().shouldRemindLogin()) {
            loginReminderState = true;
            loginReminderEnable.setText(R.string.enable);
            loginReminderEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            loginReminderState = false;
            loginReminderEnable.setText(R.string.disable);
            loginReminderEnable.setTextColor(getResources().getColor(R.color.red));
        }

        loginReminderSwitch.setChecked(loginReminderState);
        loginReminderSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                loginReminderEnable.setText(R.string.enable);
                loginReminderEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                loginReminderEnable.setText(R.string.disable);
                loginReminderEnable.setTextColor(getResources().getColor(R.color.red));
            }
            loginReminderState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isAutoShiftStartStop. A separate auto start row further down reads
        // isAutoStart into isAutoState, and the two are sent independently.
        if (EntitlementManager.getInstance().isAutoShiftStartStop()) {
            autoStartStopState = true;
            autoStartStopEnable.setText(R.string.enable);
            autoStartStopEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            autoStartStopState = false;
            autoStartStopEnable.setText(R.string.disable);
            autoStartStopEnable.setTextColor(getResources().getColor(R.color.red));
        }

        autoStartStopSwitch.setChecked(autoStartStopState);
        autoStartStopSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                autoStartStopEnable.setText(R.string.enable);
                autoStartStopEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                autoStartStopEnable.setText(R.string.disable);
                autoStartStopEnable.setTextColor(getResources().getColor(R.color.red));
            }
            autoStartStopState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isWorkCircleEnable into workCircleState, independent of the circles row
        // above.
        if (EntitlementManager.getInstance().isWorkCircleEnable()) {
            workCircleState = true;
            workCircleEnable.setText(R.string.enable);
            workCircleEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            workCircleState = false;
            workCircleEnable.setText(R.string.disable);
            workCircleEnable.setTextColor(getResources().getColor(R.color.red));
        }

        workCircleSwitch.setChecked(workCircleState);

        // As with the other rows, the listener is attached only after setChecked, so seeding does
        // not mark the update button.
        workCircleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                workCircleEnable.setText(R.string.enable);
                workCircleEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                workCircleEnable.setText(R.string.disable);
                workCircleEnable.setTextColor(getResources().getColor(R.color.red));
            }
            workCircleState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isMileageReportEnable into mileageReportState, which is sent right after
        // workCircleState.
        if (EntitlementManager.getInstance().isMileageReportEnable()) {
            mileageReportState = true;
            mileageReportEnable.setText(R.string.enable);
            mileageReportEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            mileageReportState = false;
            mileageReportEnable.setText(R.string.disable);
            mileageReportEnable.setTextColor(getResources().getColor(R.color.red));
        }

        mileageReportSwitch.setChecked(mileageReportState);

        mileageReportSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mileageReportEnable.setText(R.string.enable);
                mileageReportEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                mileageReportEnable.setText(R.string.disable);
                mileageReportEnable.setTextColor(getResources().getColor(R.color.red));
            }
            mileageReportState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isGeotabEnabled. handleEntitlementItemStateChange can later reseed this same
        // switch, label and field and replace this listener.
        if (EntitlementManager.getInstance().isGeotabEnabled()) {
            mentorGeotabState = true;
            mentorGeotabEnable.setText(R.string.enable);
            mentorGeotabEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            mentorGeotabState = false;
            mentorGeotabEnable.setText(R.string.disable);
            mentorGeotabEnable.setTextColor(getResources().getColor(R.color.red));
        }

        mentorGeotabSwitch.setChecked(mentorGeotabState);

        mentorGeotabSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mentorGeotabEnable.setText(R.string.enable);
                mentorGeotabEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                mentorGeotabEnable.setText(R.string.disable);
                mentorGeotabEnable.setTextColor(getResources().getColor(R.color.red));
            }
            mentorGeotabState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isFloatingDvirEnabled into mentorFloatingDvcrState. The field and view names
        // are spelled differently, so search for both when changing this row.
        if (EntitlementManager.getInstance().isFloatingDvirEnabled()) {
            mentorFloatingDvcrState = true;
            floatingDvirEnable.setText(R.string.enable);
            floatingDvirEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            mentorFloatingDvcrState = false;
            floatingDvirEnable.setText(R.string.disable);
            floatingDvirEnable.setTextColor(getResources().getColor(R.color.red));
        }

        floatingDvirSwitch.setChecked(mentorFloatingDvcrState);

        floatingDvirSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                floatingDvirEnable.setText(R.string.enable);
                floatingDvirEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                floatingDvirEnable.setText(R.string.disable);
                floatingDvirEnable.setTextColor(getResources().getColor(R.color.red));
            }
            mentorFloatingDvcrState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isSosEnabled into sosState, which is sent after a fixed "FALSE" literal in
        // the update call.
        if (EntitlementManager.getInstance().isSosEnabled()) {
            sosState = true;
            sosEnable.setText(R.string.enable);
            sosEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            sosState = false;
            sosEnable.setText(R.string.disable);
            sosEnable.setTextColor(getResources().getColor(R.color.red));
        }

        sosSwitch.setChecked(sosState);

        sosSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sosEnable.setText(R.string.enable);
                sosEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                sosEnable.setText(R.string.disable);
                sosEnable.setTextColor(getResources().getColor(R.color.red));
            }
            sosState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isInsuranceEnabled into insuranceState, sent directly after sosState.
        if (EntitlementManager.getInstance().isInsuranceEnabled()) {
            insuranceState = true;
            insuranceEnable.setText(R.string.enable);
            insuranceEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            insuranceState = false;
            insuranceEnable.setText(R.string.disable);
            insuranceEnable.setTextColor(getResources().getColor(R.color.red));
        }

        insuranceSwitch.setChecked(insuranceState);

        insuranceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                insuranceEnable.setText(R.string.enable);
                insuranceEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                insuranceEnable.setText(R.string.disable);
                insuranceEnable.setTextColor(getResources().getColor(R.color.red));
            }
            insuranceState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isWorkHoursEnabled into workHoursState.
        if (EntitlementManager.getInstance().isWorkHoursEnabled()) {
            workHoursState = true;
            workHoursEnable.setText(R.string.enable);
            workHoursEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            workHoursState = false;
            workHoursEnable.setText(R.string.disable);
            workHoursEnable.setTextColor(getResources().getColor(R.color.red));
        }

        workHoursSwitch.setChecked(workHoursState);

        workHoursSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                workHoursEnable.setText(R.string.enable);
                workHoursEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                workHoursEnable.setText(R.string.disable);
                workHoursEnable.setTextColor(getResources().getColor(R.color.red));
            }
            workHoursState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });


        // Seeded from isMentorRewardsEnabled into mentorRewardState, sent directly after
        // workHoursState.
        if (EntitlementManager.getInstance().isMentorRewardsEnabled()) {
            mentorRewardState = true;
            mentorRewardEnable.setText(R.string.enable);
            mentorRewardEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            mentorRewardState = false;
            mentorRewardEnable.setText(R.string.disable);
            mentorRewardEnable.setTextColor(getResources().getColor(R.color.red));
        }

        mentorRewardSwitch.setChecked(mentorRewardState);

        mentorRewardSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mentorRewardEnable.setText(R.string.enable);
                mentorRewardEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                mentorRewardEnable.setText(R.string.disable);
                mentorRewardEnable.setTextColor(getResources().getColor(R.color.red));
            }
            mentorRewardState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from shouldIgnoreSnapping into ignoreSnappingState.
        if (EntitlementManager.getInstance().shouldIgnoreSnapping()) {
            ignoreSnappingState = true;
            ignoreSnappingEnable.setText(R.string.enable);
            ignoreSnappingEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            ignoreSnappingState = false;
            ignoreSnappingEnable.setText(R.string.disable);
            ignoreSnappingEnable.setTextColor(getResources().getColor(R.color.red));
        }

        ignoreSnappingSwitch.setChecked(ignoreSnappingState);

        ignoreSnappingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ignoreSnappingEnable.setText(R.string.enable);
                ignoreSnappingEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                ignoreSnappingEnable.setText(R.string.disable);
                ignoreSnappingEnable.setTextColor(getResources().getColor(R.color.red));
            }
            ignoreSnappingState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isEcoDrivingEnable. In the update call, isEcoDrivingState comes after
        // isAutoState, the reverse of the order these rows appear on screen.
        if (EntitlementManager.getInstance().isEcoDrivingEnable()) {
            isEcoDrivingState = true;
            isEcoDrivingEnable.setText(R.string.enable);
            isEcoDrivingEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            isEcoDrivingState = false;
            isEcoDrivingEnable.setText(R.string.disable);
            isEcoDrivingEnable.setTextColor(getResources().getColor(R.color.red));
        }

        isEcoDrivingSwitch.setChecked(isEcoDrivingState);

        isEcoDrivingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isEcoDrivingEnable.setText(R.string.enable);
                isEcoDrivingEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                isEcoDrivingEnable.setText(R.string.disable);
                isEcoDrivingEnable.setTextColor(getResources().getColor(R.color.red));
            }
            isEcoDrivingState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isAutoStart into isAutoState, independent of the auto shift start/stop row
        // above.
        if (EntitlementManager.getInstance().isAutoStart()) {
            isAutoState = true;
            isAutoEnable.setText(R.string.enable);
            isAutoEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            isAutoState = false;
            isAutoEnable.setText(R.string.disable);
            isAutoEnable.setTextColor(getResources().getColor(R.color.red));
        }

        isAutoSwitch.setChecked(isAutoState);

        isAutoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isAutoEnable.setText(R.string.enable);
                isAutoEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                isAutoEnable.setText(R.string.disable);
                isAutoEnable.setTextColor(getResources().getColor(R.color.red));
            }
            isAutoState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Reads isJustAbc, like the ABC mode switch near the top, but only buffers the value.
        // Toggling either switch does not move the other.
        if (EntitlementManager.getInstance().isJustAbc()) {
            isAbcOnlyState = true;
            isAbcOnlyEnable.setText(R.string.enable);
            isAbcOnlyEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            isAbcOnlyState = false;
            isAbcOnlyEnable.setText(R.string.disable);
            isAbcOnlyEnable.setTextColor(getResources().getColor(R.color.red));
        }

        isAbcOnlySwitch.setChecked(isAbcOnlyState);

        isAbcOnlySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isAbcOnlyEnable.setText(R.string.enable);
                isAbcOnlyEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                isAbcOnlyEnable.setText(R.string.disable);
                isAbcOnlyEnable.setTextColor(getResources().getColor(R.color.red));
            }
            isAbcOnlyState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from isTraveledDistanceReporting into isTraveledDistanceReportingState.
        if (EntitlementManager.getInstance().isTraveledDistanceReporting()) {
            isTraveledDistanceReportingState = true;
            isTraveledDistanceReportingEnable.setText(R.string.enable);
            isTraveledDistanceReportingEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            isTraveledDistanceReportingState = false;
            isTraveledDistanceReportingEnable.setText(R.string.disable);
            isTraveledDistanceReportingEnable.setTextColor(getResources().getColor(R.color.red));
        }

        isTraveledDistanceReportingSwitch.setChecked(isTraveledDistanceReportingState);

        isTraveledDistanceReportingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isTraveledDistanceReportingEnable.setText(R.string.enable);
                isTraveledDistanceReportingEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                isTraveledDistanceReportingEnable.setText(R.string.disable);
                isTraveledDistanceReportingEnable.setTextColor(getResources().getColor(R.color.red));
            }
            isTraveledDistanceReportingState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Seeded from hasInAppCourses into isInAppMvrState, which is the last argument sent by the
        // update button.
        if (EntitlementManager.getInstance().hasInAppCourses()) {
            isInAppMvrState = true;
            isInAppMvrEnable.setText(R.string.enable);
            isInAppMvrEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            isInAppMvrState = false;
            isInAppMvrEnable.setText(R.string.disable);
            isInAppMvrEnable.setTextColor(getResources().getColor(R.color.red));
        }

        isInAppMvrSwitch.setChecked(isInAppMvrState);

        isInAppMvrSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isInAppMvrEnable.setText(R.string.enable);
                isInAppMvrEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                isInAppMvrEnable.setText(R.string.disable);
                isInAppMvrEnable.setTextColor(getResources().getColor(R.color.red));
            }
            isInAppMvrState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });

        // Builds one UserEntitlements from the current buffered fields and applies it through
        // EntitlementManager. Each boolean becomes "TRUE" or "FALSE" via Boolean.toString and
        // toUpperCase, so false gives "false" and then "FALSE". scoringState and unitsState are
        // passed as their raw strings. The arguments are positional, so a new row must go where
        // the constructor expects it, and the fixed literals between them are sent unchanged on
        // every click.
        updateEntitlement.setOnClickListener(view -> {
            EntitlementManager.getInstance().updateUserEntitlementManager(new UserEntitlements(Boolean.toString(alertState).toUpperCase(),
                    "TRUE",
                    Boolean.toString(circlesState).toUpperCase(),
                    "Example Company",
                    Boolean.toString(dvirState).toUpperCase(),
                    "TRUE",
                    Boolean.toString(fnolState).toUpperCase(),
                    1234,
                    "FALSE",
                    "FALSE",
                    "12.22",
                    Boolean.toString(midnightLogoutState).toUpperCase(),
                    scoringState,
                    unitsState,
                    Boolean.toString(vinValidationState).toUpperCase(),
                    Boolean.toString(vrmCoachingState).toUpperCase(),
                    Boolean.toString(loginReminderState).toUpperCase(),
                    Boolean.toString(autoStartStopState).toUpperCase(),
                    Boolean.toString(workCircleState).toUpperCase(),
                    Boolean.toString(mileageReportState).toUpperCase(),
                    "FALSE",
                    Boolean.toString(sosState).toUpperCase(),
                    Boolean.toString(insuranceState).toUpperCase(),
                    Boolean.toString(mentorFloatingDvcrState).toUpperCase(),
                    Boolean.toString(mentorGeotabState).toUpperCase(),
                    Boolean.toString(workHoursState).toUpperCase(),
                    Boolean.toString(mentorRewardState).toUpperCase(),
                    Boolean.toString(ignoreSnappingState).toUpperCase(),
                    Boolean.toString(isAutoState).toUpperCase(),
                    Boolean.toString(isEcoDrivingState).toUpperCase(),
                    Boolean.toString(isAbcOnlyState).toUpperCase(),
                    Boolean.toString(isTraveledDistanceReportingState).toUpperCase(),
                    Boolean.toString(isInAppMvrState).toUpperCase()));
            // Turns the button text back to dark grey only after the update call returns, marking
            // the buffered rows as applied.
            updateEntitlement.setTextColor(getResources().getColor(R.color.dark_grey));
        });
    }

    /**
     * Sends an explicit in-app broadcast with is_driving set to false. setAction replaces the
     * action given to the constructor, and setPackage together with setComponent restrict delivery
     * to the named receiver class inside this app's own package.
     */
    private void notifyTripFinished() {
        Intent intent = new Intent("com.zenlara.firebase.queue.manager");
        intent.setPackage(this.getApplicationContext().getPackageName());
        intent.setAction("com.zenlara.firebase.queue.manager.action");
        intent.putExtra("is_driving", false);
        // The component's package comes from getApplicationInfo and the class name is a fixed
        // string, so renaming or moving that receiver class means updating this string as well.
        intent.setComponent(new ComponentName(this.getApplicationInfo().packageName, "com.zenlara.mentor.firebaseMessage.MentorFirebaseQueueManager"));
        sendBroadcast(intent);
    }

    /**
     * Reseeds the row backed by mentorGeotabState from enabled: sets the field, label and switch,
     * then installs a listener identical to the one in userInteraction. If called after
     * userInteraction, setChecked runs while that earlier listener is still attached. A changed
     * position therefore fires it and turns the update button white before the replacement
     * listener is set.
     */
    private void handleEntitlementItemStateChange(boolean enabled, boolean originalState) {
        if (enabled) {
            mentorGeotabState = true;
            mentorGeotabEnable.setText(R.string.enable);
            mentorGeotabEnable.setTextColor(getResources().getColor(R.color.green_bar));
        } else {
            mentorGeotabState = false;
            mentorGeotabEnable.setText(R.string.disable);
            mentorGeotabEnable.setTextColor(getResources().getColor(R.color.red));
        }

        mentorGeotabSwitch.setChecked(mentorGeotabState);
        // Replaces the previous listener rather than adding to it, since a CompoundButton holds a
        // single OnCheckedChangeListener.
        mentorGeotabSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mentorGeotabEnable.setText(R.string.enable);
                mentorGeotabEnable.setTextColor(getResources().getColor(R.color.green_bar));
            } else {
                mentorGeotabEnable.setText(R.string.disable);
                mentorGeotabEnable.setTextColor(getResources().getColor(R.color.red));
            }
            mentorGeotabState = isChecked;
            updateEntitlement.setTextColor(getResources().getColor(R.color.white_color));
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (simulationCrashAlert != null && simulationCrashAlert.isShowing()) {
                simulationCrashAlert.dismiss();
            }
        } catch (Exception ex) {

        } finally {
            simulationCrashAlert = null;
        }
        // Handled in its own try block, so a failure while dismissing the first dialog cannot skip
        // this one.
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception ex) {

        } finally {
            alertDialog = null;
        }
    }
}
