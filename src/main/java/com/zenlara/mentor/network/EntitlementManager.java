/*
 * Answers whether features are available to the current user by combining product flags from
 * EnvironmentManager, per-user session settings from SessionManager, and a UserEntitlements model.
 * The model sits in a static field. It is loaded from default shared preferences as Gson JSON when
 * the singleton is built, and it is replaced by updateUserEntitlementManager, which also seeds
 * session defaults and stamps the update time. Most getters apply product exclusions first, then
 * read a string flag from the model that must equal "true" ignoring case, and fall back to a
 * per-feature default when the model is null or reading throws. Many getters call each other, so
 * changing one default can change several answers.
 */
package com.zenlara.mentor.network;

import android.preference.PreferenceManager;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.mentor.network.api.EnvironmentManager;
import com.zenlara.mentor.network.model.UserEntitlements;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.apache.log4j.Logger;

public class EntitlementManager {

    private static final Logger logger = Logger.getLogger(EntitlementManager.class.getSimpleName());

    /**
     * Created by getInstance on its first call; resetEntitlementManager swaps in a new one.
     */
    private static EntitlementManager instance = null;

    /**
     * Preference key holding the epoch milliseconds of the last entitlement update; 0 means never
     * stored or reset.
     */
    public static final String LAST_PROFILE_CHECKING_TIMESTAMP = "last_entitlement_checking_timestamp";


    /**
     * Preference key under which the model is stored as Gson JSON, written by saveEntitlementModel
     * and read by getSavedEntitlementModel.
     */
    public final static String USER_ENTITLEMENT_KEY = "user_entitlement_key";

    /**
     * Static, so every instance shares it: building a new instance reloads it from preferences,
     * and saving overwrites it for all callers. While it is null, getters use their per-feature
     * fallbacks.
     */
    private static UserEntitlements entitlementModel = null;

    /**
     * Obtains the SessionManager singleton first, then restores the last saved model from
     * preferences.
     */
    private EntitlementManager() {
        SessionManager.Companion.getInstance();
        getSavedEntitlementModel();
    }

    public static EntitlementManager getInstance() {
        if (instance == null) {
            instance = new EntitlementManager();
        }
        return instance;
    }

    /**
     * Builds a fresh instance, which re-reads the model from preferences into the shared static
     * field.
     */
    public void resetEntitlementManager(){
        instance = new EntitlementManager();
    }

    // User is not Amazon, not DDP and not TRIP based
    public boolean isAutoStart() {
        if (EnvironmentManager.INSTANCE.isAmazon())
            return false;

        if ((EnvironmentManager.INSTANCE.isDdpApp()))
            return false;

        if (shouldLogoutInMidnight())
            return false;

        if (isTripBase())
            return false;

        // With a null model, a product that passes the earlier guards reaches this check, and
        // Geotab falls back to true, so auto start ends up false.
        if (isGeotabEnabled())
            return false;

        if(showDvcrInBeginRoute())
            return false;

        // Only a flag equal to "true" ignoring case enables it: "TRUE" gives true, while "yes" or
        // null gives false.
        try {
            if (entitlementModel != null) {
                String value = entitlementModel.getAutoShift();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }

        //By default return false
        return false;
    }

    public boolean isJustAbc() {
        if (EnvironmentManager.INSTANCE.isAmazon())
            return false;

        if (EnvironmentManager.INSTANCE.isDdpApp())
            return false;

        if (EnvironmentManager.INSTANCE.isChinaApp())
            return false;

        // A session-level just-ABC setting wins over the model; otherwise the model's abcOnly flag
        // decides, and a missing model is logged and treated as false.
        if (SessionManager.Companion.getInstance().isUserScoringJustABC()) {
            logger.debug("--> The isJustAbc set to true!");
            return true;
        }
        boolean isJustAbc;

        try {
            if (entitlementModel != null) {
                String value = entitlementModel.isAbcOnly();
                isJustAbc = value != null && value.equalsIgnoreCase("true");
                logger.debug("isJustAbc, The isJustAbc set to " + isJustAbc);
                return isJustAbc;
            } else {
                logger.error("Entitlement Model is null!?");
            }

        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }

        return false;
    }

    /**
     * Amazon always validates VINs; other products use the model flag, and without a model they
     * fall back to whether DVCR is on for this product.
     */
    public boolean shouldVinValidated() {
        if (EnvironmentManager.INSTANCE.isAmazon()) {
            return true;
        }

        boolean vinValidation;

        try {
            if (entitlementModel != null) {
                String value = entitlementModel.getVinValidation();
                vinValidation = value != null && value.equalsIgnoreCase("true");
                return vinValidation;
            } else {
                logger.error("shouldVinValidated, Entitlement Model is null!?");
            }

        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }

        return EnvironmentManager.INSTANCE.isDvcrEnableForThisProduct();
    }

    public boolean isNeedAddLicensePhotoIntoDvcr() {
        // Asks the singleton rather than this object, and both read the same static model. Holds
        // only for DDP or TSP products that do not validate VINs.
        return (EnvironmentManager.INSTANCE.isDdpApp() || EnvironmentManager.INSTANCE.isTsp()) && (!EntitlementManager.getInstance().shouldVinValidated());
    }

    /**
     * Trip-based users never ignore snapping; shift-based users use the model flag, which defaults
     * to true when no model is loaded.
     */
    public boolean shouldIgnoreSnapping() {
        if (isTripBase())
            return false;

        try {
            if (entitlementModel != null) {
                String value = entitlementModel.getIgnoreSnapping();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }

        return true;
    }

    public boolean shouldRemindEndTripBeforeMidnight() {
        // Requires a DDP product in shift mode whose midnight logout is enabled.
        return EnvironmentManager.INSTANCE.isDdpApp() && isShiftBase() && shouldLogoutInMidnight();
    }

    public boolean isEcoDrivingEnable() {

        if (EnvironmentManager.INSTANCE.isAmazon())
            return false;

        if (EnvironmentManager.INSTANCE.isDdpApp())
            return false;

        if (EnvironmentManager.INSTANCE.isChinaApp())
            return false;

        // After Amazon, DDP and China are excluded, the model decides; with no model or on error
        // the feature defaults to on.
        boolean ecoDriving;

        try {
            if (entitlementModel != null) {
                String value = entitlementModel.getEcoDriving();
                ecoDriving = value != null && value.equalsIgnoreCase("true");
                return ecoDriving;
            } else {
                logger.error("isEcoDrivingEnable, Entitlement Model is null!?");
            }

        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }

        return true;
    }

    /**
     * Consumer products never get the report; otherwise the model flag decides, defaulting to true
     * when no model is loaded.
     */
    public boolean isMileageReportEnable() {

        if (EnvironmentManager.INSTANCE.isConsumer())
            return false;

        try {
            if (entitlementModel != null) {
                String value = entitlementModel.getMileageReport();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }

        return true;
    }

    /**
     * Only trip-based, non-Defender users can have work hours, because shift-based users are
     * excluded before the model is read; a missing model means false.
     */
    public boolean isWorkHoursEnabled() {
        if (EnvironmentManager.INSTANCE.isDefender())
            return false;

        if (isShiftBase())
            return false;

        try {
            if (entitlementModel != null) {
                String value = entitlementModel.getWorkHours();
                return value != null && value.equalsIgnoreCase("true");
            } else {
                logger.error("isWorkHoursEnabled, Entitlement Model is null!?");
            }

        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }

        return false;
    }

    /**
     * Defender gets rewards without the model being consulted, but the DDP, Amazon and China
     * exclusions are checked first, so they win for a product that matches one of them.
     */
    public boolean isMentorRewardsEnabled() {
        if (EnvironmentManager.INSTANCE.isDdpApp())
            return false;

        if (EnvironmentManager.INSTANCE.isAmazon())
            return false;

        if (EnvironmentManager.INSTANCE.isChinaApp())
            return false;

        if (EnvironmentManager.INSTANCE.isDefender())
            return true;

        try {
            if (entitlementModel != null) {
                String value = entitlementModel.getMentorRewards();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }

        return false;
    }

    /**
     * Uses the same product-level circle fallback as isCircleEnable, but reads the separate
     * workCircles flag and also excludes consumer products.
     */
    public boolean isWorkCircleEnable() {
        if (EnvironmentManager.INSTANCE.isAmazon())
            return false;

        if (EnvironmentManager.INSTANCE.isDdpApp())
            return false;

        if (EnvironmentManager.INSTANCE.isConsumer())
            return false;

        try {
            if (entitlementModel != null) {
                String value = entitlementModel.getWorkCircles();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }

        return EnvironmentManager.INSTANCE.isCircleEnabledForThisProduct();
    }

    /**
     * Seven product types are excluded; only the remaining products consult the model, and a
     * missing model means no courses.
     */
    public boolean hasInAppCourses() {
        if(EnvironmentManager.INSTANCE.isAmazon())
            return false;

        if(EnvironmentManager.INSTANCE.isDdpApp())
            return false;

        if (EnvironmentManager.INSTANCE.isConsumer())
            return false;

        if (EnvironmentManager.INSTANCE.isTsp())
            return false;

        if (EnvironmentManager.INSTANCE.isFleet())
            return false;

        if (EnvironmentManager.INSTANCE.isMdm())
            return false;

        if (EnvironmentManager.INSTANCE.isChinaApp())
            return false;

        try {
            if (entitlementModel != null) {
                String value = entitlementModel.getHasInAppCourses();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }

        return false;
    }

    /**
     * Reads the circles flag, with the product-level circle setting as the fallback;
     * isLocationSharingEnabled builds on this.
     */
    public boolean isCircleEnable() {
        if (EnvironmentManager.INSTANCE.isAmazon())
            return false;

        if (EnvironmentManager.INSTANCE.isDdpApp())
            return false;

        try {
            if (entitlementModel != null) {
                String value = entitlementModel.getCircles();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }

        return EnvironmentManager.INSTANCE.isCircleEnabledForThisProduct();
    }

    /**
     * Amazon always logs out at midnight and trip-based users never do. For the rest, the model
     * flag decides, and with no model the product's shift-with-pairing setting is used;
     * isAutoStart and isAutoShiftStartStop both depend on this answer.
     */
    public boolean shouldLogoutInMidnight() {

        if (EnvironmentManager.INSTANCE.isAmazon())
            return true;

        if (isTripBase())
            return false;

        try {
            if (entitlementModel != null) {
                String value = entitlementModel.getMidnightLogout();
                return value != null && value.equalsIgnoreCase("true");
            } else {
                logger.error("shouldLogoutInMidnight, Entitlement Model is null!?");
            }
        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }

        return EnvironmentManager.INSTANCE.shiftBaseProductsWithParing();
    }

    /**
     * Has no product checks: only the model flag, false when no model is loaded.
     */
    public boolean isTraveledDistanceReporting() {
        try {
            if (entitlementModel != null) {
                String value = entitlementModel.isTraveledDistanceReporting();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }

        return false;
    }

    // User is not Defender
    public boolean isDvcrEnabled() {
        // The DVCR state comes from the session, which saveEntitlementModel seeds from the model's
        // dvir flag only while the session has no DVCR default.
        if (EnvironmentManager.INSTANCE.isDefender())
            return false;

        return SessionManager.Companion.getInstance().isDvcrEnabled();
    }

// ==============================================

    public boolean shouldCallParingApi() {
        // Pairing is needed for shift-with-pairing products, or for shift-based users who have
        // Geotab or who see the DVCR at route start.
        if (EnvironmentManager.INSTANCE.shiftBaseProductsWithParing())
            return true;

        if (isShiftBase() && isGeotabEnabled())
            return true;

        if (isShiftBase() && showDvcrInBeginRoute())
            return true;

        return  false;
    }

    // !isTripBase() && !isAmazon() && !DDP()
    public boolean shouldRemindLogin() {

        if (getInstance().isTripBase())
            return false;

        if (EnvironmentManager.INSTANCE.isAmazon())
            return false;

        if (EnvironmentManager.INSTANCE.isDdpApp())
            return false;

        try {
            if (entitlementModel != null) {
                String value = entitlementModel.getLoginReminder();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }

        // A missing model falls back to shift mode, which is true here because trip-based users
        // returned above.
        return getInstance().isShiftBase();
    }

    // User is not Defender, and not Trip based, and should log out in midnight
    public boolean isAutoShiftStartStop() {
        // Each guard returns false: products with DVCR on by default, trip-based users, users
        // already on plain auto start, shift users with DVCR or Geotab, and users without midnight
        // logout. Only after these does the session's auto start/end setting decide.
        if(EnvironmentManager.INSTANCE.isDvcrEnableForThisProduct())
            return false;

        if(instance.isTripBase())
            return false;

        if (isAutoStart())
            return false;

        if (instance.isShiftBase() && instance.isDvcrEnabled())
            return false;

        if (instance.isShiftBase() && instance.isGeotabEnabled())
            return false;

        if (!instance.shouldLogoutInMidnight())
            return false;

        return SessionManager.Companion.getInstance().isAutoStartEndShitEnabled();
    }

    /**
     * Called only while saving a model, to seed the session default. The flag must be "true" and
     * the user must currently be shift based, a check that reads session and product state rather
     * than this model.
     */
    private boolean isAutoShiftStartStopFromModel(UserEntitlements entitlementModel){
        try {
            if (entitlementModel != null) {
                String value = entitlementModel.getAutoShiftStartStop();
                return value != null && value.equalsIgnoreCase("true") && isShiftBase();
            }
        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }
        return false;
    }

    /**
     * Seed for the session DVCR default: the model's dvir flag, or the product's DVCR default when
     * no model is given.
     */
    private boolean getDvcrFromModel(UserEntitlements model) {
        String value;
        try {
            if (model != null) {
                value = model.getDvir();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }

        return EnvironmentManager.INSTANCE.isDvcrEnableForThisProduct();
    }

// ==============================================

    public boolean isShiftBase() {
        // The exact complement of isTripBase, so every shift/trip decision rests on the same
        // product and session checks.
        return !isTripBase();
    }

    // User is Defender OR Consumer, or the session scoring is trip based
    public boolean isTripBase() {

        // Product checks run in this order: Defender is trip based, Amazon is shift based,
        // Consumer is trip based; only other products ask the session.
        if (EnvironmentManager.INSTANCE.isDefender())
            return true;

        if (EnvironmentManager.INSTANCE.isAmazon())
            return false;

        if (EnvironmentManager.INSTANCE.isConsumer())
            return true;

        return SessionManager.Companion.getInstance().isScoringTrip();
    }

    /**
     * A scoring value of "TRIP" ignoring case means trip based, so "trip" gives true and "SHIFT"
     * gives false. Without a model, shift-with-pairing products default to shift and all others to
     * trip.
     */
    private boolean isScoringModelTripBase(UserEntitlements model){
        try {
            if (model != null) {
                String value = model.getScoring();
                return value != null && value.equalsIgnoreCase("TRIP");
            }
        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }
        return !EnvironmentManager.INSTANCE.shiftBaseProductsWithParing();
    }



    // !Trip base
    public boolean shouldEndTripInMidnight() {
        return isShiftBase();
    }

    public  boolean isUnitMiles () {
        // Only "MILES" ignoring case gives true and any other non-null value gives false, while no
        // model or an error defaults to true.
        try {

            if (entitlementModel != null) {
                String value = entitlementModel.getUnits();
                return value != null && value.equalsIgnoreCase("MILES");
            }
        } catch (Exception e) {
            logger.error("Error in " + e.getMessage());
        }
        return  true;
    }

    public boolean isAudioAlerts () {
        // Starts at true, so a missing model or any exception leaves alerts on; unlike the other
        // getters, the exception here is not logged.
        boolean value = true;

        try {
            if (entitlementModel != null) {
                String audioAlerts = entitlementModel.getAudioAlerts();
                value = audioAlerts != null && audioAlerts.equalsIgnoreCase("true");
            }
        } catch (Exception ignored) {

        }

        return value;
    }

    public boolean isFnolEnabled() {
        // The Amazon exclusion sits inside the try, so an exception from it is logged and falls
        // through to the product FNOL default.
        try {
            // Amazon should NOT have access to FNOL.
            if (EnvironmentManager.INSTANCE.isAmazon())
                return false;

            if (entitlementModel != null) {
                String value = entitlementModel.getFnol();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.warn("Error," + e.getMessage());
        }

        return EnvironmentManager.INSTANCE.isFnolEnableProduct();
    }

    public boolean isSosEnabled() {
        return false;
    }

    public boolean isDerEnabled() {
        // DER reuses FNOL availability and is limited to DDP products.
        return isFnolEnabled() && EnvironmentManager.INSTANCE.isDdpApp();
    }

    public boolean isLocationSharingEnabled() {
        return isCircleEnable() && EnvironmentManager.INSTANCE.isDefender();
    }

    public boolean isInsuranceEnabled() {
        // Products without insurance are excluded first. Otherwise the model flag decides, and
        // with no model the product setting is returned, which is true whenever the guard above
        // passed.
        try {

            if (!EnvironmentManager.INSTANCE.isInsuranceEnabledProduct())
                return false;

            if (entitlementModel != null) {
                String value = entitlementModel.getInsuranceEnabled();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.warn("Error," + e.getMessage());
        }

        return EnvironmentManager.INSTANCE.isInsuranceEnabledProduct();
    }

    // User is not Defender; Amazon always has it
    public boolean isGeotabEnabled() {
        try {
            if (EnvironmentManager.INSTANCE.isDefender())
                return false;

            if (EnvironmentManager.INSTANCE.isAmazon())
                return true;

            // Geotab defaults to on when no model is loaded, which makes isAutoStart false and
            // lets showSeatbeltAndReverseEvents hold for non-DDP shift users.
            if (entitlementModel != null) {
                String value = entitlementModel.getGeotab();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.warn("Error," + e.getMessage());
        }

        return true;
    }

    // Bluetooth tag: never for products without tag support
    public boolean isTagEnabled() {
        try {
            if (EnvironmentManager.INSTANCE.isTagNotSupportedForThisProducts())
                return false;

            // For products that support tags, a missing model leaves the tag enabled.
            if (entitlementModel != null) {
                String value = entitlementModel.getTag();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.warn("Error," + e.getMessage());
        }

        return true;
    }

    // User has geotab and is in ShiftBase mode and not DDP
    public boolean showSeatbeltAndReverseEvents() {
        return isGeotabEnabled() && isShiftBase() && !EnvironmentManager.INSTANCE.isDdpApp();
    }

    public boolean showDvcrInBeginRoute() {
        // When DVCR is on, exactly one of the route-start DVCR and the floating DVIR button
        // applies, chosen by isFloatingDvirEnabled.
        return isDvcrEnabled() && !isFloatingDvirEnabled();
    }

    public boolean isFloatingDvirEnabled() {
        try {
            // Defender and Amazon never float. Other products use the model flag, which defaults
            // to true, so with no model the DVCR moves from route start to the floating button.
            if (EnvironmentManager.INSTANCE.isDefender())
                return false;

            if (EnvironmentManager.INSTANCE.isAmazon())
                return false;

            if (entitlementModel != null) {
                String value = entitlementModel.getFloatingDvir();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.warn("Error," + e.getMessage());
        }

        return true;
    }

    public boolean shouldShowFloatingDvcrButton() {
        return isShiftBase() && isDvcrEnabled() && isFloatingDvirEnabled();
    }

    public boolean shouldJustShowFloatingDvcrButton() {
        // With unchanged state, isAutoStart is already false whenever the DVCR shows at route
        // start. So when isAutoStart is true and DVCR is on, the floating check also passes.
        return isAutoStart() && isDvcrEnabled() && isFloatingDvirEnabled();
    }

    public boolean isVrmCoachManagerEnabled() {
        try {
            // Excludes Amazon, DDP and consumer products; otherwise the model flag decides, false
            // when no model is loaded.
            if(EnvironmentManager.INSTANCE.isAmazon()){
                return false;
            }
            if(EnvironmentManager.INSTANCE.isDdpApp()){
                return false;
            }
            if(EnvironmentManager.INSTANCE.isConsumer()){
                return false;
            }

            if (entitlementModel != null) {
                String value = entitlementModel.getVrmCoachManager();
                return value != null && value.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            logger.warn("Error," + e.getMessage());
        }

        return false;
    }

    public long lastUpdateTimeStamp() {
        // Returns 0 when no update time has been stored or after resetTimeStamp.
        return PreferenceManager.getDefaultSharedPreferences(EdMentorApp.Companion.getContext())
                .getLong(LAST_PROFILE_CHECKING_TIMESTAMP, 0);
    }

    private void setUpdateTimeStamp(long stamp) {
        // Uses apply, so the new value is visible to later reads at once while the disk write
        // happens in the background.
        PreferenceManager.getDefaultSharedPreferences(EdMentorApp.Companion.getContext())
                .edit()
                .putLong(LAST_PROFILE_CHECKING_TIMESTAMP, stamp)
                .apply();
    }

    public void updateUserEntitlementManager(UserEntitlements data) {
        // Saves the model first, which seeds the session defaults and persists the JSON, then
        // records the current time as the last check.
        saveEntitlementModel(data);
        setTimeStamp();
        logger.info("update User Entitlement done, data:" + data);
    }

    public void resetTimeStamp() {
        // Stores 0, the same value lastUpdateTimeStamp reports when nothing was ever stored.
        setUpdateTimeStamp(0);
    }

    public void setTimeStamp() {
        setUpdateTimeStamp(System.currentTimeMillis());
    }

    private void saveEntitlementModel(UserEntitlements model) {
        // Each session default is written only while the session has none. The first model saved
        // therefore sets the DVCR, scoring and auto start/stop defaults, and later models leave
        // those defaults alone.
        if(!SessionManager.Companion.getInstance().isUserHasDvcrDefaultValue()){
            SessionManager.Companion.getInstance().setUserDvcrDefault(getDvcrFromModel(model));
        }
        if(!SessionManager.Companion.getInstance().isUserHasScoringDefaultValue()){
            SessionManager.Companion.getInstance().setUserScoringDefault(isScoringModelTripBase(model));
        }
        if(!SessionManager.Companion.getInstance().isUserHasAutoShiftStartEndDefaultValue()){
            // The scoring default is written just before this line, and the auto start/stop seed
            // reads isShiftBase at this point.
            SessionManager.Companion.getInstance().setUserAutoStartEndDefault(isAutoShiftStartStopFromModel(model));
        }
        // The static field is replaced before persisting, so getters see the new model even if the
        // JSON write below fails.
        entitlementModel = model;
        try {
            // Gson serializes a null model as the text null, which reads back as a null model on
            // the next load.
            PreferenceManager.getDefaultSharedPreferences(EdMentorApp.Companion.getContext())
                    .edit()
                    .putString(USER_ENTITLEMENT_KEY, new Gson().toJson(model))
                    .apply();
        } catch (Exception e) {
            logger.error("Error", e);
        }
    }

    private void getSavedEntitlementModel() {
        try {
            String value = PreferenceManager.getDefaultSharedPreferences(EdMentorApp.Companion.getContext())
                    .getString(USER_ENTITLEMENT_KEY, "");
            // An empty string means nothing was saved. Malformed JSON or any other failure also
            // leaves the model null, so getters fall back to their defaults instead of throwing.
            if (value != null && !value.isEmpty()) {
                try {
                    entitlementModel = new Gson().fromJson(value, UserEntitlements.class);
                } catch (JsonSyntaxException e) {
                    entitlementModel = null;
                    logger.error("Error", e);
                }
            } else {
                entitlementModel = null;
            }
        } catch (Exception e) {
            entitlementModel = null;
            logger.error("Error", e);
        }
    }
}
