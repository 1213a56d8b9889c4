/*
 * Keeps an in-memory copy of the signed-in user's data and mirrors each write into the local store
 * through RealmUtil. The data covers trips, driver statistics and scores, circles and their
 * messages, rewards, coaching and form data, eco scores, profiles and country lists, each saved as
 * JSON under a fixed string key. Setters update the field first and then persist it.
 * loadAllOfflineData rebuilds every field from the store at start-up, and clearAllCache empties
 * the memory side. Several values keep a millisecond timestamp in a second record so callers can
 * judge freshness, while trip details and user images are stored under their raw id as key. The
 * download methods start Retrofit calls, store the results through the same setters and report to
 * a NetworkTaskCallback only while the shared isUiVisible flag is true.
 */
package com.zenlara.mentor.cache

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.util.RealmUtil
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexEventRootModel
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexModel
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexScorecardModel
import com.zenlara.mentor.coaching.model.driverIndexModel.DriverIndexHistory
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionFicoScoreHistoryModel
import com.zenlara.mentor.der.model.form.FormSavedDataModel
import com.zenlara.mentor.der.model.form.FormTranslationModel
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.listener.TripUpdateListener
import com.zenlara.mentor.network.model.Circle
import com.zenlara.mentor.network.model.CircleDirectMessageCountMap
import com.zenlara.mentor.network.model.CircleMessage
import com.zenlara.mentor.network.model.CircleUserProfile
import com.zenlara.mentor.network.model.CountryStateModel
import com.zenlara.mentor.network.model.Course
import com.zenlara.mentor.network.model.DefenderUserProfile
import com.zenlara.mentor.network.model.DriverCountryStateScore
import com.zenlara.mentor.network.model.DriverCountryStateScoreItem
import com.zenlara.mentor.network.model.DriverGroupIndex
import com.zenlara.mentor.network.model.DriverHistogramItem
import com.zenlara.mentor.network.model.EcoScore
import com.zenlara.mentor.network.model.EcoScoreSummary
import com.zenlara.mentor.network.model.ImageBody
import com.zenlara.mentor.network.model.RealmData
import com.zenlara.mentor.network.model.Redeem
import com.zenlara.mentor.network.model.RewardBalance
import com.zenlara.mentor.network.model.RewardRule
import com.zenlara.mentor.network.model.TipOfDay
import com.zenlara.mentor.network.model.TripUploadResult
import com.zenlara.mentor.network.model.UserBadge
import com.zenlara.mentor.network.model.UserInformation
import com.zenlara.mentor.network.model.UserRewardItem
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.uimodel.CurrentTrip
import com.zenlara.mentor.ui.uimodel.NetworkTaskCallback
import com.zenlara.mentor.util.JsonDataUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.Util
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.telematics.api.model.v4.driver.DriverStats
import com.zenlara.telematics.api.model.v4.score.ScoreRecord
import com.zenlara.telematics.api.model.v4.trip.Trip
import com.zenlara.telematics.api.model.v4.trip.TripDriveMode
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import org.apache.log4j.Logger

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every cached value lives in an instance field, while the UI-visibility flag lives in the
 * companion object and is therefore shared by all instances of this class.
 */
class CacheHelper {
    /**
     * Empties the in-memory side. Collections are cleared in place rather than set to null,
     * because getCircleDetail, addUserImage, setUnreadActivityCount and similar methods
     * dereference them with !! and would throw on null. Single objects are nulled and their
     * timestamps reset to 0, so every timestamp getter afterwards reports a value that was never
     * fetched. Apart from the custom property setter noted below, none of these steps writes to
     * RealmUtil.
     */
    fun clearAllCache() {
        log.info("Start cleaning memory caches")
        if (mUserTripList != null) {
            mUserTripList!!.clear()
        }
        // Single values are set to null rather than cleared, so any reader of these internal
        // fields must cope with null after a clear.
        driverStatsSummery = null
        driverStatsHistory = null
        driverCountryStateScoreResponse = null
        driverScoreList = null
        coachingDriverImprovement = null
        coachingOneToOne = null
        coachingPccReview = null
        if (courseList != null) {
            courseList!!.clear()
        }
        if (circleList != null) {
            circleList!!.clear()
        }
        if (circleDetail != null) {
            circleDetail!!.clear()
        }
        if (userImageByte != null) {
            userImageByte!!.clear()
        }
        if (userImageTimeStamp != null) {
            userImageTimeStamp!!.clear()
        }
        if (circleUnreadActivityCount != null) {
            circleUnreadActivityCount!!.clear()
        }
        if (circleUnreadGroupMessageCount != null) {
            circleUnreadGroupMessageCount!!.clear()
        }
        if (circleUnreadMessageCount != null) {
            circleUnreadMessageCount!!.clear()
        }
        if (moduleSummaryData != null) {
            moduleSummaryData!!.clear()
        }
        if (moduleSummaryTimeStamp != null) {
            moduleSummaryTimeStamp!!.clear()
        }
        if (predefinedCircleList != null) {
            predefinedCircleList!!.clear()
        }
        if (driverSummaryEventMap != null) {
            driverSummaryEventMap!!.clear()
        }
        if (driverIndexScorecardMap != null) {
            driverIndexScorecardMap!!.clear()
        }
        if (userTwelveMonthFicoScoreMap != null) {
            userTwelveMonthFicoScoreMap!!.clear()
        }
        if (userTwelveMonthFicoScoreTimeStampMap != null) {
            userTwelveMonthFicoScoreTimeStampMap!!.clear()
        }
        if (userTwelveMonthDriverIndexScoreMap != null) {
            userTwelveMonthDriverIndexScoreMap!!.clear()
        }
        if (userTwelveMonthDriverIndexTimeStampMap != null) {
            userTwelveMonthDriverIndexTimeStampMap!!.clear()
        }
        if (circleUserTwelveMonthDriverIndexMap != null) {
            circleUserTwelveMonthDriverIndexMap!!.clear()
        }
        // The timestamp is reset only when user information was present; if the field was already
        // null, the old timestamp value is left as it was.
        if (userInformation != null) {
            userInformation = null
            userInformationTimeStamp = 0
        }
        tipOfDay = null
        rewardBalance = null
        badges = null
        rewards = null
        rewardRules = null
        redeemSetting = null
        if (redeemResultHash != null) {
            redeemResultHash!!.clear()
        }
        rewardBalanceTimestamp = 0
        badgesTimestamp = 0
        rewardsTimeStamp = 0
        rewardRulesTimeStamp = 0
        redeemSettingTimeStamp = 0
        scoreHistogram = null

        // der
        derFormTemplateJson = null
        derFormTemplateJsonTimestamp = 0
        derFormTemplateTranslationList = null
        derSavedAnswered = null
        derFormAnswerTimestamp = 0
        ecoScoreSummary = null
        redeemCountryList = null
        // Unlike the plain fields, this assignment runs the property's custom setter, which also
        // deletes the stored record for it. A later read therefore finds nothing to reload.
        boschUserInformation = null
        if (circleUserEcoScoreMap != null) {
            circleUserEcoScoreMap!!.clear()
        }

        // defender
        defenderUserProfile = null
        defenderUserProfileUpdateTimeStamp = 0
        // These three fields are non-nullable, so they are cleared rather than nulled.
        // loadAllOfflineData likewise falls back to empty collections for them.
        keycloakCountryList.clear()
        keycloakStateMap.clear()
        keycloakTimeZoneMap.clear()
        // The same deleteAllOfflineFile step also runs at the start of loadAllOfflineData, so a
        // full clear and a reload both go through it.
        val legacyClean = CleanLegacyFiles()
        legacyClean.deleteAllOfflineFile()
        log.info("Done cleaning memory caches")
    }

    /**
     * Cancels the trip-detail, drive-mode and user-image calls when they exist. Each cancel sits
     * in its own try/catch, so an exception from one does not stop the others. A cancelled
     * Retrofit call reports through onFailure, so the callbacks below still run and are held back
     * only by isUiVisible.
     */
    fun cancelAllObservers() {
        if (tripDetailObserver != null) {
            try {
                tripDetailObserver!!.cancel()
            } catch (e: Exception) {
            }
        }
        if (driveModeCallObserver != null) {
            try {
                driveModeCallObserver!!.cancel()
            } catch (e: Exception) {
            }
        }
        if (userImageCallObserver != null) {
            try {
                userImageCallObserver!!.cancel()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Rebuilds each cached field from its stored record and returns true when at least one section
     * failed, false only when every section succeeded. Each section has its own try/catch, so a
     * bad record loses only that field. A null from readFromRealm makes the !! throw, which counts
     * as a failure. The field then keeps the value it already had, which for most maps is the
     * empty HashMap set at construction.
     */
    fun loadAllOfflineData(): Boolean {
        var isError: Boolean
        // Runs before any read; clearAllCache ends with the same call.
        val legacyClean = CleanLegacyFiles()
        legacyClean.deleteAllOfflineFile()
        // The flag is only ever set to true by the catch blocks below, never back to false, so one
        // failure decides the result.
        isError = false
        try {
            // Each section pairs a Gson TypeToken for the target type with Util.getObjectFromJson.
            // The safe cast as? turns a result of the wrong type into null instead of an
            // exception, so a record of another shape leaves the field null without flagging an
            // error.
            val listType = object : TypeToken<List<Trip?>?>() {}.type
            val userTripJson = RealmUtil.readFromRealm(tripListKey)
            mUserTripList = Util.getObjectFromJson(
                userTripJson!!,
                listType
            ) as? MutableList<Trip>
        } catch (e: Exception) {
            log.error("userTripList error: " + e.message)
            isError = true
        }
        try {
            // Summary and history share the DriverStats type but are read from two separate
            // records, each with its own key.
            val objectType = object : TypeToken<DriverStats?>() {}.type
            val driverSummaryJson = RealmUtil.readFromRealm(driverStatsSummeryKey)
            driverStatsSummery = Util.getObjectFromJson(
                driverSummaryJson!!, objectType
            ) as? DriverStats
        } catch (e: Exception) {
            log.error("driverSummary error: " + e.message)
            isError = true
        }
        try {
            val objectType = object : TypeToken<DriverStats?>() {}.type
            val driverSummaryJson = RealmUtil.readFromRealm(driverStatsHistoryKey)
            driverStatsHistory = Util.getObjectFromJson(
                driverSummaryJson!!, objectType
            ) as? DriverStats
        } catch (e: Exception) {
            log.error("driverSummary error: " + e.message)
            isError = true
        }
        try {
            // The list is read as List but cast to MutableList; a result that fails the cast
            // simply leaves the field null.
            val objectType = object : TypeToken<List<DriverGroupIndex?>?>() {}.type
            val driverIndexJson = RealmUtil.readFromRealm(driverGroupIndexKey)
            driverGroupIndex = Util.getObjectFromJson(
                driverIndexJson!!, objectType
            ) as? MutableList<DriverGroupIndex>
        } catch (e: Exception) {
            log.error("driverIndexResponse error: " + e.message)
            isError = true
        }
        try {
            val objectType = object : TypeToken<DriverCountryStateScore?>() {}.type
            val driverIndexJson = RealmUtil.readFromRealm(driverCountryStateIndexKey)
            driverCountryStateScoreResponse = Util.getObjectFromJson(
                driverIndexJson!!, objectType
            ) as? DriverCountryStateScore
        } catch (e: Exception) {
            log.error("driverIndexResponse error: " + e.message)
            isError = true
        }
        try {
            val objectType = object : TypeToken<ScoreRecord?>() {}.type
            val driverScoreJson = RealmUtil.readFromRealm(scoresKey)
            driverScoreList =
                Util.getObjectFromJson(driverScoreJson!!, objectType) as? ScoreRecord
        } catch (e: Exception) {
            log.error("driver score list error: " + e.message)
            isError = true
        }
        try {
            val courseListType = object : TypeToken<List<Course?>?>() {}.type
            val courseListJson = RealmUtil.readFromRealm(courseListKey)
            courseList =
                Util.getObjectFromJson(courseListJson!!, courseListType) as? MutableList<Course>
        } catch (e: Exception) {
            log.error("courseList error: " + e.message)
            isError = true
        }
        try {
            val circleListType = object : TypeToken<List<Circle?>?>() {}.type
            val circleListJson = RealmUtil.readFromRealm(circleListKey)
            circleList = Util.getObjectFromJson(
                circleListJson!!, circleListType
            ) as? MutableList<Circle>
        } catch (e: Exception) {
            log.error("circleList error: " + e.message)
            isError = true
        }
        try {
            val circleMapType = object : TypeToken<MutableMap<String?, Circle?>?>() {}.type
            val circleDetailJson = RealmUtil.readFromRealm(
                circleDetailKey
            )
            circleDetail =
                Util.getObjectFromJson(circleDetailJson!!, circleMapType) as? MutableMap<String, Circle>
            // Falls back to an empty map so that getCircleDetail and setCircleDetail, which use
            // !!, keep working when the record parsed to null.
            if (circleDetail == null) circleDetail = HashMap()
        } catch (e: Exception) {
            log.error("circle detail error: " + e.message)
            isError = true
        }
        try {
            val arrayMapType = object : TypeToken<MutableMap<String?, ByteArray?>?>() {}.type
            val userImageJSon = RealmUtil.readFromRealm(userImageKey)
            // Image bytes are read with getSerialByteArray instead of the JSON reader used
            // elsewhere, matching addUserImage, which writes them with getArrayJsonString.
            userImageByte =
                Util.getSerialByteArray(userImageJSon!!, arrayMapType) as? MutableMap<String, ByteArray>
            if (userImageByte == null) userImageByte = HashMap()
            // Moves every image from the old combined record to its own record keyed by user id.
            // addUserImage also stamps each user and saves the whole image-time map under
            // userImageTimeKey, the key the next section reads.
            for ((key, value) in userImageByte!!) {
                addUserImage(key, value)
            }
            //remove old user images
            RealmUtil.deleteDataFromRealm(userImageKey)
        } catch (e: Exception) {
            log.error("user image error: " + e.message)
            isError = true
        }
        try {
            // The image-time map is stored under the key the migration above has just written. A
            // failure here leaves the map built during construction and the migration in place.
            val arrayMapType = object : TypeToken<MutableMap<String?, Long?>?>() {}.type
            val userImageTimeStampJSon = RealmUtil.readFromRealm(userImageTimeKey)
            userImageTimeStamp = Util.getObjectFromJson(
                userImageTimeStampJSon!!, arrayMapType
            ) as? MutableMap<String, Long>
            if (userImageTimeStamp == null) userImageTimeStamp = HashMap()
        } catch (e: Exception) {
            log.error("user image timestamp error: " + e.message)
            isError = true
        }
        try {
            // The unread-count maps fall back to empty maps because their single-entry setters
            // write into them with !!.
            val arrayMapType = object : TypeToken<MutableMap<String?, Int?>?>() {}.type
            val unreadActivityCountJson = RealmUtil.readFromRealm(unreadActivityCountKey)
            circleUnreadActivityCount = Util.getObjectFromJson(
                unreadActivityCountJson!!, arrayMapType
            ) as? MutableMap<String, Int>
            if (circleUnreadActivityCount == null) circleUnreadActivityCount = HashMap()
        } catch (e: Exception) {
            log.error("circleUnreadActivityCount error: " + e.message)
            isError = true
        }
        try {
            val arrayMapType = object : TypeToken<MutableMap<String?, Int?>?>() {}.type
            val unreadGroupMessageCountJson = RealmUtil.readFromRealm(unreadGroupMessageCountKey)
            circleUnreadGroupMessageCount = Util.getObjectFromJson(
                unreadGroupMessageCountJson!!, arrayMapType
            ) as? MutableMap<String, Int>
            if (circleUnreadGroupMessageCount == null) circleUnreadGroupMessageCount = HashMap()
        } catch (e: Exception) {
            log.error("circleUnreadGroupMessageCount error: " + e.message)
            isError = true
        }
        try {
            val arrayMapType =
                object : TypeToken<MutableMap<String?, CircleDirectMessageCountMap?>?>() {}.type
            val circleUnreadMessageCountJson = RealmUtil.readFromRealm(unreadMessageCountKey)
            circleUnreadMessageCount = Util.getObjectFromJson(
                circleUnreadMessageCountJson!!, arrayMapType
            ) as? MutableMap<String, CircleDirectMessageCountMap>
            if (circleUnreadMessageCount == null) circleUnreadMessageCount = HashMap()
        } catch (e: Exception) {
            log.error("circleUnreadMessageCount error: " + e.message)
            isError = true
        }
        try {
            // Module counts and their fetch times are two records. getModuleSummary and
            // setModuleSummary use !! on both maps, hence the empty-map fallbacks.
            val arrayMapType = object : TypeToken<MutableMap<String?, Int?>?>() {}.type
            val moduleSummaryJson = RealmUtil.readFromRealm(
                moduleSummaryKey
            )
            moduleSummaryData = Util.getObjectFromJson(
                moduleSummaryJson!!, arrayMapType
            ) as? MutableMap<String, Int>
            if (moduleSummaryData == null) moduleSummaryData = HashMap()
        } catch (e: Exception) {
            log.error("module summary error: " + e.message)
            isError = true
        }
        try {
            val arrayMapType = object : TypeToken<MutableMap<String?, Long?>?>() {}.type
            val moduleSummaryTimeJson =
                RealmUtil.readFromRealm(moduleSummaryTimeKey)
            moduleSummaryTimeStamp = Util.getObjectFromJson(
                moduleSummaryTimeJson!!, arrayMapType
            ) as? MutableMap<String, Long>
            if (moduleSummaryTimeStamp == null) moduleSummaryTimeStamp = HashMap()
        } catch (e: Exception) {
            log.error("module summary timestamp error: " + e.message)
            isError = true
        }

        // Coaching forms
        try {
            // The coaching forms use a hard cast. A record that parses to something other than a
            // JsonObject throws ClassCastException and counts as a failure, unlike the as?
            // sections, which only yield null.
            var objectType = object : TypeToken<JsonObject?>() {}.type
            var driverImprovementJson = RealmUtil.readFromRealm(coachingDriverImprovementFormKey)
            coachingDriverImprovement = Util.getObjectFromJson(
                driverImprovementJson!!, objectType
            ) as JsonObject?
        } catch (e: Exception) {
            log.error("coaching driver improvement form error: " + e.message)
            isError = true
        }
        try {
            var objectType = object : TypeToken<JsonObject?>() {}.type
            var oneToOneJson = RealmUtil.readFromRealm(coachingOneToOneFormKey)
            coachingOneToOne = Util.getObjectFromJson(
                oneToOneJson!!, objectType
            ) as JsonObject?
        } catch (e: Exception) {
            log.error("coaching one to one form error: " + e.message)
            isError = true
        }
        try {
            var objectType = object : TypeToken<JsonObject?>() {}.type
            var pccReviewJson = RealmUtil.readFromRealm(coachingPccReviewFormKey)
            coachingPccReview = Util.getObjectFromJson(
                pccReviewJson!!, objectType
            ) as JsonObject?
        } catch (e: Exception) {
            log.error("coaching pcc review form error: " + e.message)
            isError = true
        }

        try {
            // The predefined circles are parsed exactly like circleList but kept in their own
            // record and field.
            val circleListType = object : TypeToken<List<Circle?>?>() {}.type
            val circleListJson = RealmUtil.readFromRealm(predefinedCircleListKey)
            predefinedCircleList = Util.getObjectFromJson(
                circleListJson!!, circleListType
            ) as? MutableList<Circle>
        } catch (e: Exception) {
            log.error("predefined circleList error: " + e.message)
            isError = true
        }
        try {
            // This map and the score maps that follow have no empty-map fallback, so a null parse
            // leaves the field null. Their setters recreate the map on first use.
            val mapType =
                object : TypeToken<MutableMap<String, CoachingSessionDriverIndexEventRootModel?>?>() {}.type
            val driverSummaryEventJson = RealmUtil.readFromRealm(
                driverSummaryEventMapKey
            )
            driverSummaryEventMap = Util.getObjectFromJson(
                driverSummaryEventJson!!, mapType
            ) as? MutableMap<String, CoachingSessionDriverIndexEventRootModel>
        } catch (e: Exception) {
            log.error("driver summary event error: " + e.message)
            isError = true
        }
        try {
            val mapType =
                object : TypeToken<MutableMap<String?, CoachingSessionDriverIndexScorecardModel?>?>() {}.type
            val scorecardJson = RealmUtil.readFromRealm(
                driverIndexScorecardMapKey
            )
            driverIndexScorecardMap = Util.getObjectFromJson(
                scorecardJson!!, mapType
            ) as? MutableMap<String, CoachingSessionDriverIndexScorecardModel>
        } catch (e: Exception) {
            log.error("driver index score card error: " + e.message)
            isError = true
        }

        // twelve fico score
        try {
            // The timestamp map is loaded before the score map it describes. Each has its own try,
            // so a failure in one leaves the other intact.
            val longMapType = object : TypeToken<MutableMap<String?, Long?>?>() {}.type
            val timeStampJson = RealmUtil.readFromRealm(
                twelveMonthFicoScoreTimeKey
            )
            userTwelveMonthFicoScoreTimeStampMap = Util.getObjectFromJson(
                timeStampJson!!, longMapType
            ) as? MutableMap<String, Long>
        } catch (e: Exception) {
            log.error("twelve month fico time stamp error: " + e.message)
            isError = true
        }
        try {
            val ficoScoreMapType = object : TypeToken<
                    MutableMap<String?,
                            List<CoachingSessionFicoScoreHistoryModel?>?>?>() {}.type
            val ficoScoreJson = RealmUtil.readFromRealm(twelveMonthFicoScoreMapKey)
            userTwelveMonthFicoScoreMap = Util.getObjectFromJson(
                ficoScoreJson!!, ficoScoreMapType
            ) as? MutableMap<String, List<CoachingSessionFicoScoreHistoryModel>>
        } catch (e: Exception) {
            log.error("twelve month fico error: " + e.message)
            isError = true
        }

        // twelve driverIndex score
        try {
            val longMapType = object : TypeToken<MutableMap<String?, Long?>?>() {}.type
            val timeStampJson = RealmUtil.readFromRealm(
                twelveMonthDriverIndexScoreTimeKey
            )
            userTwelveMonthDriverIndexTimeStampMap = Util.getObjectFromJson(
                timeStampJson!!, longMapType
            ) as? MutableMap<String, Long>
        } catch (e: Exception) {
            log.error("twelve month driverIndex time stamp error: " + e.message)
            isError = true
        }
        try {
            // The timestamp read is nested. If the record loads but its timestamp does not, the
            // timestamp becomes 0 and no error is flagged. The data is usable, but
            // getUserInformationTimestamp then reports 0, which any comparison with the current
            // time treats as very old.
            val objectType = object : TypeToken<UserInformation?>() {}.type
            val userInformationJson = RealmUtil.readFromRealm(userInformationKey)
            userInformation = Util.getObjectFromJson(
                userInformationJson!!, objectType
            ) as? UserInformation
            val longType = object : TypeToken<Long?>() {}.type
            try {
                val userInformationTimestampJson =
                    RealmUtil.readFromRealm(userInformationTimeStampKey)
                // Timestamps are saved as the plain decimal text of a millisecond count (see
                // setUserInformation) and parsed back with a Long type. A result that is not a
                // Long falls to 0 through the elvis.
                userInformationTimeStamp = (Util.getObjectFromJson(
                    userInformationTimestampJson!!, longType
                ) as? Long) ?: 0
            } catch (e: Exception) {
                log.error("User Information TimeStamp error: " + e.message)
                userInformationTimeStamp = 0
            }
        } catch (e: Exception) {
            log.error("User Information error: " + e.message)
            isError = true
        }
        try {
            val objectType = object : TypeToken<TipOfDay?>() {}.type
            val tipOfTheDay = RealmUtil.readFromRealm(tipOfDayKey)
            tipOfDay = Util.getObjectFromJson(tipOfTheDay!!, objectType) as? TipOfDay
        } catch (e: Exception) {
            log.error("tip of day error: " + e.message)
            isError = true
        }
        try {
            // Same nested timestamp pattern as user information. The badge, reward, rule and
            // redeem-setting sections below repeat it, each zeroing only its own timestamp on
            // failure.
            val objectType = object : TypeToken<RewardBalance?>() {}.type
            val rewardBalanceJson = RealmUtil.readFromRealm(rewardBalanceKey)
            rewardBalance =
                Util.getObjectFromJson(rewardBalanceJson!!, objectType) as? RewardBalance
            val longType = object : TypeToken<Long?>() {}.type
            try {
                val rewardBalanceTimestampJson =
                    RealmUtil.readFromRealm(rewardBalanceTimeStampKey)
                rewardBalanceTimestamp = (Util.getObjectFromJson(
                    rewardBalanceTimestampJson!!, longType
                ) as? Long) ?: 0
            } catch (e: Exception) {
                log.error("reward balance TimeStamp error: " + e.message)
                rewardBalanceTimestamp = 0
            }
        } catch (e: Exception) {
            log.error("reward balance error: " + e.message)
            isError = true
        }
        try {
            val objectType = object : TypeToken<List<UserBadge?>?>() {}.type
            val rewardBadgesJson = RealmUtil.readFromRealm(badgesKey)
            badges = Util.getObjectFromJson(rewardBadgesJson!!, objectType) as? List<UserBadge>
            val longType = object : TypeToken<Long?>() {}.type
            try {
                val rewardBalanceTimestampJson = RealmUtil.readFromRealm(badgesTimeStampKey)
                badgesTimestamp = (Util.getObjectFromJson(
                    rewardBalanceTimestampJson!!, longType
                ) as? Long) ?: 0
            } catch (e: Exception) {
                log.error("reward balance TimeStamp error: " + e.message)
                badgesTimestamp = 0
            }
        } catch (e: Exception) {
            log.error("user badges error: " + e.message)
            isError = true
        }
        try {
            val objectType = object : TypeToken<List<UserRewardItem?>?>() {}.type
            val rewardsJson = RealmUtil.readFromRealm(rewardsKey)
            rewards = Util.getObjectFromJson(rewardsJson!!, objectType) as? List<UserRewardItem>
            val longType = object : TypeToken<Long?>() {}.type
            try {
                val rewardTimestampJson = RealmUtil.readFromRealm(rewardsTimeStampKey)
                rewardsTimeStamp = (Util.getObjectFromJson(rewardTimestampJson!!, longType)
                        as? Long) ?: 0
            } catch (e: Exception) {
                log.error("user rewards TimeStamp error: " + e.message)
                rewardsTimeStamp = 0
            }
        } catch (e: Exception) {
            log.error("user rewards error: " + e.message)
            isError = true
        }
        try {
            val objectType = object : TypeToken<List<RewardRule?>?>() {}.type
            val rewardRulesJson = RealmUtil.readFromRealm(rewardRulesKey)
            rewardRules = Util.getObjectFromJson(rewardRulesJson!!, objectType) as? List<RewardRule>
            val longType = object : TypeToken<Long?>() {}.type
            try {
                val rewardTimestampJson = RealmUtil.readFromRealm(rewardRulesTimeStampKey)
                rewardRulesTimeStamp =
                    (Util.getObjectFromJson(rewardTimestampJson!!, longType) as? Long) ?: 0
            } catch (e: Exception) {
                log.error("reward rules TimeStamp error: " + e.message)
                rewardRulesTimeStamp = 0
            }
        } catch (e: Exception) {
            log.error("reward rules error: " + e.message)
            isError = true
        }
        try {
            // The redeem country list has no timestamp record, unlike the redeem setting that
            // follows.
            val objectType = object : TypeToken<List<Redeem?>?>() {}.type
            val redeemCountryListJson = RealmUtil.readFromRealm(redeemCountryListKey)
            redeemCountryList = Util.getObjectFromJson(redeemCountryListJson!!, objectType) as? List<Redeem>
        } catch (e: Exception) {
            log.error("reward country redeem list error: " + e.message)
            isError = true
        }
        try {
            val objectType = object : TypeToken<Redeem?>() {}.type
            val redeemSettingJson = RealmUtil.readFromRealm(redeemSettingKey)
            redeemSetting = Util.getObjectFromJson(redeemSettingJson!!, objectType) as? Redeem
            val longType = object : TypeToken<Long?>() {}.type
            try {
                val redeemSettingTimestampJson =
                    RealmUtil.readFromRealm(redeemSettingTimeStampKey)
                redeemSettingTimeStamp = (Util.getObjectFromJson(
                    redeemSettingTimestampJson!!, longType
                ) as? Long) ?: 0
            } catch (e: Exception) {
                log.error("reward rules TimeStamp error: " + e.message)
                redeemSettingTimeStamp = 0
            }
        } catch (e: Exception) {
            log.error("redeem Setting error: " + e.message)
            isError = true
        }
        try {
            // Redeem results are keyed by Int reward id, the same key type that addRedeemResult
            // uses.
            val objectType = object : TypeToken<MutableMap<Int, UserRewardItem?>?>() {}.type
            val redeemHashJson = RealmUtil.readFromRealm(redeemResultHashKey)
            redeemResultHash = Util.getObjectFromJson(
                redeemHashJson!!, objectType
            ) as? MutableMap<Int, UserRewardItem>
        } catch (e: Exception) {
            log.error("Redeem Result history error: " + e.message)
            isError = true
        }
        try {
            val objectType = object : TypeToken<List<DriverHistogramItem?>?>() {}.type
            val histogramJson = RealmUtil.readFromRealm(scoreHistogramKey)
            scoreHistogram = Util.getObjectFromJson(
                histogramJson!!, objectType
            ) as? List<DriverHistogramItem>
        } catch (e: Exception) {
            log.error("score histogram error: " + e.message)
            isError = true
        }
        try {
            // Twelve-month index scores are keyed by eid. Their timestamps were loaded earlier, in
            // the map shared with the circle-user history below.
            val driverIndexMapType = object : TypeToken<
                    MutableMap<String?,
                            List<CoachingSessionDriverIndexModel?>?>?>() {}.type
            val userTwelveMonthDriverIndexScoreMapJSon =
                RealmUtil.readFromRealm(
                    twelveMonthDriverIndexScoreMapKey
                )
            userTwelveMonthDriverIndexScoreMap = Util.getObjectFromJson(
                userTwelveMonthDriverIndexScoreMapJSon!!, driverIndexMapType
            ) as? MutableMap<String, List<CoachingSessionDriverIndexModel>>
        } catch (e: Exception) {
            log.error("twelve month driverIndex error: " + e.message)
            isError = true
        }
        try {
            val driverIndexHistoryMapType = object : TypeToken<
                    MutableMap<String?,
                            List<DriverIndexHistory?>?>?>() {}.type
            val circleUserTwelveMonthDriverIndexMapKeyJSon =
                RealmUtil.readFromRealm(
                    circleUserTwelveMonthDriverIndexHistoryMapKey
                )
            circleUserTwelveMonthDriverIndexMap = Util.getObjectFromJson(
                circleUserTwelveMonthDriverIndexMapKeyJSon!!, driverIndexHistoryMapType
            ) as? MutableMap<String, List<DriverIndexHistory>>
        } catch (e: Exception) {
            log.error("twelve month driverIndex error: " + e.message)
            isError = true
        }
        try {
            // setUserEmail stores the email as a JSON string, so it is parsed back with a String
            // type rather than taken as the raw record.
            val stringType = object : TypeToken<String?>() {}.type
            val userEmailJson = RealmUtil.readFromRealm(userEmailKey)
            userEmail =
                Util.getObjectFromJson(userEmailJson!!, stringType) as? String
        } catch (e: Exception) {
            log.error("user email error: " + e.message)
            isError = true
        }

        //DER Form
        try {
            // Saved form answers follow the nested pattern: a failed timestamp read only zeroes
            // derFormAnswerTimestamp.
            val objectType = object : TypeToken<FormSavedDataModel?>() {}.type
            val derSavedAnswerJson = RealmUtil.readFromRealm(derSaveAnsweredKey)
            derSavedAnswered = Util.getObjectFromJson(
                derSavedAnswerJson!!, objectType
            ) as? FormSavedDataModel
            try {
                val longType = object : TypeToken<Long?>() {}.type
                val derFormAnswerTimestampJson =
                    RealmUtil.readFromRealm(derSaveAnsweredTimeStampKey)
                derFormAnswerTimestamp = (Util.getObjectFromJson(
                    derFormAnswerTimestampJson!!, longType
                ) as? Long) ?: 0
            } catch (e: Exception) {
                log.error("Der Form Save Data  TimeStamp error: " + e.message)
                derFormAnswerTimestamp = 0
            }
        } catch (e: Exception) {
            log.error("Der Form Save Data error: " + e.message)
            isError = true
        }
        try {
            val objectType = object : TypeToken<JsonObject?>() {}.type
            val derFormSavedJson = RealmUtil.readFromRealm(derFormTemplateJsonKey)
            // Hard cast as in the coaching forms: a record that is not a JSON object throws and
            // counts as a failure.
            derFormTemplateJson = Util.getObjectFromJson(
                derFormSavedJson!!, objectType
            ) as JsonObject?
            val longType = object : TypeToken<Long?>() {}.type
            try {
                val derTemplateTimeStamp =
                    RealmUtil.readFromRealm(derFormTemplateTimeStampKey)
                derFormTemplateJsonTimestamp =
                    (Util.getObjectFromJson(derTemplateTimeStamp!!, longType) as? Long) ?: 0
            } catch (e: Exception) {
                log.error("Der Form Template Data and TimeStamp error: " + e.message)
                derFormTemplateJsonTimestamp = 0
            }
        } catch (e: Exception) {
            log.error("Der Saved Data error: " + e.message)
            isError = true
        }
        try {
            // The translation list is read straight into a mutable list. getDerTemplateTranslation
            // turns a null field into an empty list.
            val listType = object : TypeToken<MutableList<FormTranslationModel?>?>() {}.type
            val templateLabelsJson =
                RealmUtil.readFromRealm(derFormTemplateTranslationJsonKey)
            derFormTemplateTranslationList = Util.getObjectFromJson(
                templateLabelsJson!!, listType
            ) as? MutableList<FormTranslationModel>
        } catch (e: Exception) {
            log.error("Der Form Template Translation List error: " + e.message)
            isError = true
        }

        //eco Score
        try {
            val objectType = object : TypeToken<EcoScoreSummary?>() {}.type
            val userEcoProfileJson = RealmUtil.readFromRealm(ecoScoreSummaryKey)
            ecoScoreSummary = Util.getObjectFromJson(
                userEcoProfileJson!!, objectType
            ) as? EcoScoreSummary
        } catch (e: Exception) {
            log.error("user eco score error: " + e.message)
            isError = true
        }
        try {
            val objectType = object : TypeToken<MutableMap<String?,
                    EcoScore?>?>() {}.type
            val circleUsersEcoScoreMapJson =
                RealmUtil.readFromRealm(circleUserEcoScoreKey)
            // Falls back to an empty map because updateCircleUserEcoScore writes with ?.put and
            // would store nothing while the field is null.
            circleUserEcoScoreMap = Util.getObjectFromJson(
                circleUsersEcoScoreMapJson!!, objectType
            ) as? MutableMap<String, EcoScore?>
            if (circleUserEcoScoreMap == null) circleUserEcoScoreMap = HashMap()
        } catch (e: Exception) {
            log.error("Circle Users Eco Score Map error: " + e.message)
            isError = true
        }

        // Defender User Profile and Update timestamp
        try {
            // Unlike the other timestamped sections, the timestamp read here is not nested. A
            // missing timestamp record flags an error even though the profile was already
            // assigned.
            val classTypeDefenderUserProfile = object : TypeToken<DefenderUserProfile>() {}.type
            val defenderUserProfileJSon = RealmUtil.readFromRealm(defenderUserProfileKey)
            defenderUserProfile = Util.getObjectFromJson(
                defenderUserProfileJSon!!, classTypeDefenderUserProfile
            ) as? DefenderUserProfile
            val longType = object : TypeToken<Long?>() {}.type
            defenderUserProfileUpdateTimeStamp = (Util.getObjectFromJson(
                RealmUtil.readFromRealm(defenderUserProfileUpdateTimeStampKey)!!, longType
            ) as? Long) ?: 0L
        } catch (e: Exception) {
            log.error("Defender User Profile error: " + e.message)
            isError = true
        }
        try {
            val objectType = object : TypeToken<MutableList<CountryStateModel>?>() {}.type
            val keycloakCountryListJson = RealmUtil.readFromRealm(keycloakCountryListKey)
            // Falls back to an empty list because this field is non-nullable. The two maps below
            // use empty HashMaps for the same reason.
            keycloakCountryList = (Util.getObjectFromJson(
                keycloakCountryListJson!!, objectType
            ) as? MutableList<CountryStateModel>) ?: ArrayList()
        } catch (e: Exception) {
            log.error("Defender Country List error: " + e.message)
            isError = true
        }
        try {
            val objectType =
                object : TypeToken<MutableMap<String, MutableList<CountryStateModel?>?>?>() {}.type
            val keycloakStateMapJson = RealmUtil.readFromRealm(keycloakStateMapKey)
            keycloakStateMap = (Util.getObjectFromJson(
                keycloakStateMapJson!!, objectType
            ) as? MutableMap<String, List<CountryStateModel>>) ?: HashMap()
        } catch (e: Exception) {
            log.error("Defender state map error: " + e.message)
            isError = true
        }
        try {
            val objectType =
                object : TypeToken<MutableMap<String, MutableList<CountryStateModel?>?>?>() {}.type
            val keycloakTimeZoneMapJson = RealmUtil.readFromRealm(keycloakTimeZoneMapKey)
            keycloakTimeZoneMap = (Util.getObjectFromJson(
                keycloakTimeZoneMapJson!!, objectType
            ) as? MutableMap<String, List<CountryStateModel>>) ?: HashMap()
        } catch (e: Exception) {
            log.error("Defender state map error: " + e.message)
            isError = true
        }
        // True if any section above failed, including the case where a record has simply never
        // been written.
        return isError
    }

    /**
     * Updates memory, then saves the email as a JSON string. Failures are only logged, so the
     * field can hold the new value even when the store write failed.
     */
    @Throws(IOException::class)
    fun setUserEmail(userEmail: String?) {
        try {
            this.userEmail = userEmail
            val json = JsonDataUtil.getJsonString(userEmail)
            RealmData(userEmailKey, json).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("failed to update the User information!, " + e.localizedMessage)
        }
    }

    fun getUserEmail(): String? {
        return userEmail
    }

    /**
     * Same memory-then-store pattern as setUserEmail, with no timestamp.
     */
    @Throws(IOException::class)
    fun setTipOfDay(tipOfDay: TipOfDay?) {
        try {
            this.tipOfDay = tipOfDay
            val json = JsonDataUtil.getJsonString(tipOfDay)
            RealmData(tipOfDayKey, json).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("failed to update the tip of day!, " + e.localizedMessage)
        }
    }

    fun getTipOfDay(): TipOfDay? {
        return tipOfDay
    }

    /**
     * Stores the value, then stamps the current time in milliseconds and saves that stamp as
     * decimal text under its own key. loadAllOfflineData reads both records back. Any exception is
     * logged and swallowed after whatever steps already ran.
     */
    @Throws(IOException::class)
    fun setUserRewardBalance(rewardBalance: RewardBalance?) {
        try {
            this.rewardBalance = rewardBalance
            val json = JsonDataUtil.getJsonString(rewardBalance)
            RealmData(rewardBalanceKey, json).let { RealmUtil.writeToRealm(it) }
            rewardBalanceTimestamp = System.currentTimeMillis()
            val timestampJson: String = rewardBalanceTimestamp.toString()
            RealmData(rewardBalanceTimeStampKey, timestampJson).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("failed to update the tip of day!, " + e.localizedMessage)
        }
    }

    /**
     * Returns 0 when the balance was never stored, was cleared by clearAllCache, or its timestamp
     * record could not be read back.
     */
    fun getRewardBalanceTimestamp(): Long {
        return rewardBalanceTimestamp
    }

    fun getRewardBalance(): RewardBalance? {
        return rewardBalance
    }

    /**
     * Same value-then-timestamp sequence as the reward balance, using the badge keys.
     */
    @Throws(IOException::class)
    fun setUserBadges(userBadgeList: List<UserBadge>?) {
        try {
            badges = userBadgeList
            val json = JsonDataUtil.getJsonString(userBadgeList)
            RealmData(badgesKey, json).let { RealmUtil.writeToRealm(it) }
            badgesTimestamp = System.currentTimeMillis()
            val timestampJson: String = badgesTimestamp.toString()
            RealmData(badgesTimeStampKey, timestampJson).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("failed to update the user badges!, " + e.localizedMessage)
        }
    }

    fun getBadgesTimestamp(): Long {
        return badgesTimestamp
    }

    fun getUserBadges(): List<UserBadge>? {
        return badges
    }

    /**
     * The eco summary has no timestamp; only the value is saved.
     */
    @Throws(IOException::class)
    fun setUserEcoProfile(userEcoProfileSummary: EcoScoreSummary?) {
        try {
            ecoScoreSummary = userEcoProfileSummary
            val json = JsonDataUtil.getJsonString(ecoScoreSummary)
            RealmData(ecoScoreSummaryKey, json).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("failed to update the user eco profile!, " + e.localizedMessage)
        }
    }

    fun getEcoSummaryProfile(): EcoScoreSummary? {
        return ecoScoreSummary
    }

    /**
     * Same value-then-timestamp sequence, using the reward keys.
     */
    @Throws(IOException::class)
    fun setUserRewards(userRewardList: List<UserRewardItem>?) {
        try {
            rewards = userRewardList
            val json = JsonDataUtil.getJsonString(userRewardList)
            RealmData(rewardsKey, json).let { RealmUtil.writeToRealm(it) }
            rewardsTimeStamp = System.currentTimeMillis()
            val timestampJson: String = rewardsTimeStamp.toString()
            RealmData(rewardsTimeStampKey, timestampJson).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("failed to update the user rewards!, " + e.localizedMessage)
        }
    }

    fun getRewardsTimeStamp(): Long {
        return rewardsTimeStamp
    }

    /**
     * Same value-then-timestamp sequence, using the rule keys.
     */
    @Throws(IOException::class)
    fun setRewardRules(rewardRulesList: List<RewardRule>?) {
        try {
            rewardRules = rewardRulesList
            val json = JsonDataUtil.getJsonString(rewardRulesList)
            RealmData(rewardRulesKey, json).let { RealmUtil.writeToRealm(it) }
            rewardRulesTimeStamp = System.currentTimeMillis()
            val timestampJson: String = rewardRulesTimeStamp.toString()
            RealmData(rewardRulesTimeStampKey, timestampJson).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("failed to update the rewards rules!, " + e.localizedMessage)
        }
    }

    /**
     * Saves the list without a timestamp; failures are logged and swallowed.
     */
    @Throws(IOException::class)
    fun setRedeemCountryList(redeemCountryList: List<Redeem>?) {
        try {
            this.redeemCountryList = redeemCountryList
            val json = JsonDataUtil.getJsonString(redeemCountryList)
            RealmData(redeemCountryListKey, json).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("failed to update the Redeem Country List!, " + e.localizedMessage)
        }
    }

    fun getRedeemCountryList(): List<Redeem>? {
        return redeemCountryList
    }

    fun getRewardRulesTimeStamp(): Long {
        return rewardRulesTimeStamp
    }

    /**
     * Same value-then-timestamp sequence, using the redeem-setting keys.
     */
    @Throws(IOException::class)
    fun setRedeemSetting(redeem: Redeem?) {
        try {
            redeemSetting = redeem
            val json = JsonDataUtil.getJsonString(redeemSetting)
            RealmData(redeemSettingKey, json).let { RealmUtil.writeToRealm(it) }
            redeemSettingTimeStamp = System.currentTimeMillis()
            val timestampJson: String = redeemSettingTimeStamp.toString()
            RealmData(redeemSettingTimeStampKey, timestampJson).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("failed to update the redeem setting!, " + e.localizedMessage)
        }
    }

    fun getRedeemSettingTimeStamp(): Long {
        return redeemSettingTimeStamp
    }

    /**
     * Adds or replaces one result by reward id and rewrites the whole map record. A null argument
     * is ignored. A result without rewardId is filed under key 0, so such results overwrite one
     * another. There is no try/catch, so a write failure reaches the caller.
     */
    @Throws(IOException::class)
    fun addRedeemResult(redeemResult: UserRewardItem?) {
        if (redeemResult == null) return
        if (redeemResultHash == null) redeemResultHash = HashMap()
        redeemResultHash?.put(redeemResult.rewardId ?: 0, redeemResult)
        val data = JsonDataUtil.getJsonString(redeemResultHash)
        RealmData(redeemResultHashKey, data).let { RealmUtil.writeToRealm(it) }
    }

    /**
     * Returns the stored result for the id, or null. When no map exists yet, it creates an empty
     * one so later addRedeemResult calls build on it.
     */
    @Throws(IOException::class)
    fun getRedeemResult(rewardId: Int): UserRewardItem? {
        return if (redeemResultHash == null) {
            redeemResultHash = HashMap()
            null
        } else {
            if (redeemResultHash!!.containsKey(rewardId)) redeemResultHash!!.get(rewardId) else null
        }
    }

    fun getRedeemSetting(): Redeem? {
        return redeemSetting
    }

    fun getUserRewards(): List<UserRewardItem>? {
        return rewards
    }

    fun getRewardRules(): List<RewardRule>? {
        return rewardRules
    }

    /**
     * Stores the histogram list as one record with no timestamp; failures are logged and
     * swallowed.
     */
    @Throws(IOException::class)
    fun setDriverHistogram(histogram: List<DriverHistogramItem>?) {
        try {
            scoreHistogram = histogram
            val scores = JsonDataUtil.getJsonString(histogram)
            RealmData(scoreHistogramKey, scores).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("failed to update the driver score histogram!, " + e.localizedMessage)
        }
    }

    fun getDriverHistogram(): List<DriverHistogramItem>? {
        return scoreHistogram
    }

    /**
     * The timestamp record is written before the user-information record, the reverse of the order
     * the reward setters use.
     */
    @Throws(IOException::class)
    fun setUserInformation(userInformation: UserInformation) {
        try {
            this.userInformation = userInformation
            userInformationTimeStamp = System.currentTimeMillis()
            val timestampJson: String = userInformationTimeStamp.toString()
            RealmData(userInformationTimeStampKey, timestampJson).let { RealmUtil.writeToRealm(it) }
            val json = JsonDataUtil.getJsonString(userInformation)
            RealmData(userInformationKey, json).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("failed to update the User information!, " + e.localizedMessage)
        }
    }

    fun getUserInformation(): UserInformation? {
        return userInformation
    }

    /**
     * The getter loads from the store with Gson whenever the field is null. The setter keeps the
     * store in step: null deletes the record, and any other value writes it. Together these mean
     * clearAllCache removes the value from both memory and storage.
     */
    var boschUserInformation: com.zenlara.mentor.sfara.model.BoschUserInformationModel? = null
        get() {
            if (field == null) field = RealmUtil.readFromRealm(boschUserInformationKey)?.let { Gson().fromJson(it, com.zenlara.mentor.sfara.model.BoschUserInformationModel::class.java) }
            return field
        }
        set(value) {
            field = value
            if (value == null) RealmUtil.deleteDataFromRealm(boschUserInformationKey)
            else RealmUtil.writeToRealm(RealmData(boschUserInformationKey, JsonDataUtil.getJsonString(value)))
        }

    fun getUserInformationTimestamp(): Long {
        return userInformationTimeStamp
    }

    /**
     * No try/catch here: a failing serialization or write reaches the caller after the in-memory
     * list has already been replaced. The driver, score and course setters below behave the same
     * way.
     */
    @Throws(IOException::class)
    fun setUserTripList(userTripList: MutableList<Trip>) {
        mUserTripList = userTripList
        val json = JsonDataUtil.getJsonString(userTripList)
        val readRealm = RealmData(tripListKey, json)
        RealmUtil.writeToRealm(readRealm)
    }

    @Throws(IOException::class)
    fun setDriverStatsSummery(driverSummary: DriverStats) {
        driverStatsSummery = driverSummary
        val json = JsonDataUtil.getJsonString(driverSummary)
        RealmData(driverStatsSummeryKey, json).let { RealmUtil.writeToRealm(it) }
    }

    @Throws(IOException::class)
    fun setDriverStatsHistory(driverSummary: DriverStats) {
        driverStatsHistory = driverSummary
        val json = JsonDataUtil.getJsonString(driverSummary)
        RealmData(driverStatsHistoryKey, json).let { RealmUtil.writeToRealm(it) }
    }

    @Throws(IOException::class)
    fun setDriverGroupScoreList(driverGroupIndex: List<DriverGroupIndex>) {
        this.driverGroupIndex = driverGroupIndex
        val json = JsonDataUtil.getJsonString(driverGroupIndex)
        RealmData(driverGroupIndexKey, json).let { RealmUtil.writeToRealm(it) }
    }

    /**
     * Stores the serialized form of null under the same key instead of deleting the record.
     */
    @Throws(IOException::class)
    fun resetDriverGroupScoreList() {
        driverGroupIndex = null
        val json = JsonDataUtil.getJsonString(driverGroupIndex)
        RealmData(driverGroupIndexKey, json).let { RealmUtil.writeToRealm(it) }
    }

    @Throws(IOException::class)
    fun setDriverScoreIndex(scores: ScoreRecord?) {
        driverScoreList = scores
        val json = JsonDataUtil.getJsonString(driverScoreList)
        RealmData(scoresKey, json).let { RealmUtil.writeToRealm(it) }
    }

    /**
     * Same approach as resetDriverGroupScoreList, for the score record.
     */
    @Throws(IOException::class)
    fun resetDriverScoreIndex() {
        driverScoreList = null
        val json = JsonDataUtil.getJsonString(driverScoreList)
        RealmData(scoresKey, json).let { RealmUtil.writeToRealm(it) }
    }

    @Throws(IOException::class)
    fun setCourseList(courseList: MutableList<Course>) {
        this.courseList = courseList
        val json = JsonDataUtil.getJsonString(courseList)
        RealmData(courseListKey, json).let { RealmUtil.writeToRealm(it) }
    }

    /**
     * Sends the drive-mode change for the given trips and reports exactly one TripUploadResult to
     * the listener, while a non-cancelable progress dialog covers the request. The dialog is shown
     * only if the activity still exists and is not finishing. Each path dismisses it inside
     * try/catch, because dismissing a dialog whose window has gone can throw. Unlike the download
     * methods, the listener is called regardless of isUiVisible.
     */
    fun updateTripDriverMode(
        weakActivity: WeakReference<Activity?>,
        tripIds: List<String>,
        driveMode: TripDriveMode,
        completionListener: TripUpdateListener?
    ) {
        val progressDialog = DialogUtil.createProgressDialog(
            weakActivity, MentorValues.getString(R.string.updating_trip)
        )
        progressDialog.setCancelable(false)
        if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
            progressDialog.show()
        }
        isUiVisible = true
        // The call is built before the network check. With no network, it is stored in
        // driveModeCallObserver but never enqueued.
        driveModeCallObserver = SessionManager.getInstance()
            .updateTripTag(tripIds, driveMode)
        if (NetworkUtil.isNetworkAvailable()) {
            driveModeCallObserver?.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    if (response.isSuccessful) {
                        log.info("Trip mode updated successfully")
                        // The trip-related cache refresh is requested before the listener hears of
                        // the success.
                        CachePolicyManager.instance.refreshTripRelatedCache(true)
                        completionListener?.onTaskComplete(TripUploadResult.TRIP_UPDATE_UPLOAD_SUCCESSFUL)
                    } else {
                        SessionManager.getInstance()
                            .handleRetrofitErrors(response.raw(), response.code())
                        val error = response.errorBody()
                        if (error != null) {
                            try {
                                val errorMessage = NetworkUtil.extractErrorMessage(error)
                                val responseJson = error.string()
                                log.info("trip update response: " + responseJson + " , error= " + errorMessage + " ")
                                // For a failed response that has a body, 403 gives
                                // TRIP_UPDATE_FAILED and any other code, such as 500, gives
                                // TRIP_UPDATE_FAILED_NETWORK_ISSUE. An exception while reading the
                                // body, or an absent body, gives TRIP_UPDATE_LATE instead.
                                if (response.code() == 403) {
                                    completionListener?.onTaskComplete(TripUploadResult.TRIP_UPDATE_FAILED)
                                } else {
                                    completionListener?.onTaskComplete(TripUploadResult.TRIP_UPDATE_FAILED_NETWORK_ISSUE)
                                }
                            } catch (e: java.lang.Exception) {
                                log.warn("refresh_trip_detail trip update ," + e.localizedMessage)
                                completionListener?.onTaskComplete(TripUploadResult.TRIP_UPDATE_LATE)
                            }
                        } else {
                            log.info("refresh_trip_detail trip update, Body was empty")
                            completionListener?.onTaskComplete(TripUploadResult.TRIP_UPDATE_LATE)
                        }
                    }
                    // In onResponse the dialog is dismissed after the listener has been told; in
                    // onFailure it is dismissed first.
                    try {
                        if (progressDialog.isShowing) progressDialog.dismiss()
                    } catch (e: java.lang.Exception) {
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    try {
                        if (progressDialog.isShowing) progressDialog.dismiss()
                    } catch (e: java.lang.Exception) {
                    }
                    completionListener?.onTaskComplete(TripUploadResult.TRIP_UPDATE_FAILED_NETWORK_ISSUE)
                }
            })
        } else {
            try {
                if (progressDialog.isShowing) progressDialog.dismiss()
            } catch (e: java.lang.Exception) {
            }
            completionListener?.onTaskComplete(TripUploadResult.TRIP_UPDATE_FAILED_NETWORK_ISSUE)
        }
    }

    /**
     * Fetches one user's image, decodes it, caches it under the user id and then stamps the fetch
     * time. A successful response with no body still stamps the time and reports completion, so
     * isCircleUserImageExpired will not ask again for that user for 24 hours.
     */
    fun downloadUserPhoto(userId: String, callBack: NetworkTaskCallback) {
        isUiVisible = true
        userImageCallObserver =
            SessionManager.getInstance().loadUserImage(userId)
        if (NetworkUtil.isNetworkAvailable()) {
            userImageCallObserver?.enqueue(object : Callback<ImageBody?> {
                override fun onResponse(call: Call<ImageBody?>, response: Response<ImageBody?>) {
                    if (response.isSuccessful) {
                        try {
                            val imageBody: ImageBody? = response.body()
                            if (imageBody != null) {
                                // the payload is a data URI; the image bytes follow the first comma
                                val base64Image = imageBody.data?.split(",")
                                // Flag 0 is Base64.DEFAULT. Null data, a payload with no comma or
                                // bad Base64 throws here. That skips the timestamp below and
                                // reports onTaskFailed.
                                val decodedString = Base64.decode(base64Image!![1], 0)
                                addUserImage(userId, decodedString)
                            }
                            addImageTimeStamp(userId)
                            // isUiVisible is read when the response arrives, not when the request
                            // started, so setUiFlag(false) in between suppresses this callback.
                            if (isUiVisible) callBack.onTaskComplete()
                        } catch (e: java.lang.Exception) {
                            log.error("load User Image error $e")
                            if (isUiVisible) callBack.onTaskFailed()
                        }
                    } else {
                        SessionManager.getInstance()
                            .handleRetrofitErrors(response.raw(), response.code())
                        log.error(
                            ("Error for downloading User Image:"
                                    + userId
                                    + " ,  "
                                    + NetworkUtil.extractErrorMessage(response.errorBody()))
                        )
                        if (isUiVisible) callBack.onTaskFailed()
                    }
                }

                override fun onFailure(call: Call<ImageBody?>, t: Throwable) {
                    log.error("Error for downloading User Image:" + userId + " , " + t.localizedMessage)
                    if (isUiVisible) callBack.onTaskFailed()
                }
            })
        } else {
            if (isUiVisible) callBack.onFailedNoNetwork()
        }
    }

    /**
     * There is no network check here, unlike the other downloads. Without a connection the call
     * fails through onFailure and reports onTaskFailed rather than onFailedNoNetwork.
     */
    fun downloadCircleDetail(circleId: String, callBack: NetworkTaskCallback) {
        isUiVisible = true
        circleDetailCallObserver = SessionManager.getInstance().loadCircleDetailCall(circleId)
        circleDetailCallObserver?.enqueue(object : Callback<Circle?> {
            override fun onResponse(call: Call<Circle?>, response: Response<Circle?>) {
                if (response.isSuccessful) {
                    val circle: Circle? = response.body()
                    if (circle != null) {
                        val circleUserProfileList = ArrayList<CircleUserProfile>()

                        // create user profile and add to the cache
                        if (circle.users != null && circle.users!!.isNotEmpty()) {
                            for (circleUser in circle.users!!) {
                                if (circleUser.profile != null) {
                                    circleUserProfileList.add(
                                        CircleUserProfile(
                                            circleUser.profile!!, circleUser.userId!!
                                        )
                                    )
                                }
                            }
                        }
                        if (circleUserProfileList.isNotEmpty()) {
                            setUserProfile(circleUserProfileList, null)
                        }
                        // Stamps lastCheck with the download time before storing, so readers of
                        // the cached circle can tell how old it is.
                        circle.lastCheck = System.currentTimeMillis()
                        setCircleDetail(circleId, circle)
                        if (isUiVisible) callBack.onTaskComplete()
                    } else {
                        log.warn(
                            "Circle detail for " + circleId + ", was null"
                        )
                        if (isUiVisible) callBack.onTaskFailed()
                    }
                } else {
                    SessionManager.getInstance()
                        .handleRetrofitErrors(response.raw(), response.code())
                    log.error(
                        (("Error for Circle:"
                                + circleId
                                + " ,  "
                                + NetworkUtil.extractErrorMessage(response.errorBody())))
                    )
                    if (isUiVisible) callBack.onTaskFailed()
                }
            }

            override fun onFailure(call: Call<Circle?>, t: Throwable) {
                log.error("Error in downloading the circle:" + circleId + " , " + t.localizedMessage)
                if (isUiVisible) callBack.onTaskFailed()
            }
        })
    }

    /**
     * The work runs in downloadCircleUserDetailCoroutine on Dispatchers.IO. The CoroutineScope is
     * created per call and not kept, so cancelAllObservers cannot stop it.
     */
    fun downloadCircleUserDetail(
        currentCircleId: String, currentUserId: String, callBack: NetworkTaskCallback
    ) {
        isUiVisible = true
        log.info("Download Circle UserDetail, download Circle User Detail")
        if (NetworkUtil.isNetworkAvailable()) {
            CoroutineScope(Dispatchers.IO).launch {
                downloadCircleUserDetailCoroutine(
                    currentCircleId,
                    currentUserId,
                    callBack
                )
            }
        } else {
            if (isUiVisible) callBack.onFailedNoNetwork()
        }
    }

    /**
     * Stores the downloaded trip both as the CurrentTrip and under its own id in the store, where
     * getTripDetails can later read it.
     */
    fun downloadTripDetails(tripId: String, callBack: NetworkTaskCallback) {
        isUiVisible = true
        tripDetailObserver = SessionManager.getInstance().getTripDetail(tripId)
        if (NetworkUtil.isNetworkAvailable()) {
            // This try only catches exceptions that enqueue throws at once, such as enqueuing a
            // call that has already run. It only logs, so the callback is not told in that case.
            try {
                tripDetailObserver?.enqueue(object : Callback<Trip?> {
                    override fun onResponse(call: Call<Trip?>, response: Response<Trip?>) {
                        if (response.isSuccessful) {
                            val trip = response.body()
                            if (trip != null) {
                                CurrentTrip.getInstance().setTrip(
                                    trip
                                )
                                setTripDetails(tripId, trip)
                                if (isUiVisible) callBack.onTaskComplete()
                            } else {
                                log.warn(
                                    "Trip was null for trip id:$tripId"
                                )
                                if (isUiVisible) callBack.onTaskFailed()
                            }
                        } else {
                            SessionManager.getInstance()
                                .handleRetrofitErrors(response.raw(), response.code())
                            log.error(
                                (("Error for trip:"
                                        + tripId
                                        + " ,  "
                                        + NetworkUtil.extractErrorMessage(response.errorBody())))
                            )
                            if (isUiVisible) callBack.onTaskFailed()
                        }
                    }

                    override fun onFailure(call: Call<Trip?>, t: Throwable) {
                        log.error("Error in downloading the trip:" + tripId + " , " + t.localizedMessage)
                        if (isUiVisible) callBack.onTaskFailed()
                    }
                })
            } catch (e: java.lang.Exception) {
                log.error("General Error in downing the trip:" + tripId + " , " + e.localizedMessage)
            }
        } else {
            if (isUiVisible) callBack.onFailedNoNetwork()
        }
    }

    /**
     * Reads straight from the store on every call, with no in-memory copy. A missing or unparsable
     * record, or one of another type, yields null.
     */
    fun getTripDetails(tripId: String): Trip? {
        var obj: Trip? = null
        try {
            val typeToken = object : TypeToken<Trip?>() {}.type
            val json = RealmUtil.readFromRealm(tripId)
            val response = Util.getObjectFromJson(
                json!!,
                typeToken
            )
            if (response is Trip) {
                obj = response
            }
        } catch (e: java.lang.Exception) {
            log.error("trip error: " + e.message)
        }
        return obj
    }

    /**
     * The record key is the trip id itself, so trip records share the key space with the named
     * keys below and with the per-user image records.
     */
    @Throws(IOException::class)
    fun setTripDetails(tripId: String, trip: Trip) {
        val json = JsonDataUtil.getJsonString(trip)
        RealmUtil.writeToRealm(RealmData(tripId, json))
    }

    @Throws(IOException::class)
    fun setDriverCountryStateIndexResponse(driverCountryStateScore: DriverCountryStateScore) {
        driverCountryStateScoreResponse = driverCountryStateScore
        val json = Util.getJSONString(driverCountryStateScore)
        RealmData(driverCountryStateIndexKey, json).let { RealmUtil.writeToRealm(it) }
    }

    /**
     * Keeps a mutable copy in memory, so clearAllCache clears that copy and not the caller's list.
     * The store receives the list as passed.
     */
    @Throws(IOException::class)
    fun setCircleList(circleList: List<Circle>) {
        this.circleList = circleList.toMutableList()
        val json = JsonDataUtil.getJsonString(circleList)
        RealmData(circleListKey, json).let { RealmUtil.writeToRealm(it) }
    }

    /**
     * Relies on circleDetail being non-null, which loadAllOfflineData and clearAllCache preserve.
     * There is no fallback to the store here.
     */
    fun getCircleDetail(circleId: String): Circle? {
        return circleDetail!![circleId]
    }

    /**
     * Adds or replaces one circle, then rewrites the whole map record, so each call serializes
     * every circle currently in memory.
     */
    @Throws(IOException::class)
    fun setCircleDetail(circleId: String, detail: Circle) {
        circleDetail!![circleId] = detail
        val json = JsonDataUtil.getJsonString(circleDetail)
        RealmData(circleDetailKey, json).let { RealmUtil.writeToRealm(it) }
    }

    /**
     * An empty list is skipped. Otherwise the write and the optional listener are handed to
     * writeCircleUserProfileToRealm.
     */
    @Throws(IOException::class)
    fun setUserProfile(profiles: List<CircleUserProfile>, listener: BackgroundTaskListener?) {
        if (profiles.isNotEmpty()) {
            RealmUtil.writeCircleUserProfileToRealm(profiles, listener)
        }
    }

    fun getUserProfile(userId: String): CircleUserProfile? {
        return RealmUtil.getCircleUserProfile(userId)
    }

    fun getUserProfiles(): List<CircleUserProfile> {
        // A null result from the store becomes an empty list, so callers never receive null.
        return RealmUtil.getCircleUserProfile() ?: emptyList()
    }

    /**
     * Keeps the bytes in memory and in a record keyed by the user id, then stamps the time.
     * loadAllOfflineData relies on this to move old combined image records into per-user ones.
     */
    fun addUserImage(userId: String, image: ByteArray) {
        userImageByte!![userId] = image
        RealmUtil.writeToRealm(RealmData(userId, Util.getArrayJsonString(image)))
        addImageTimeStamp(userId)
    }

    /**
     * Writes an empty value instead of removing the record, and still stamps the time.
     * isCircleUserImageExpired therefore treats the removal as a fresh fetch for 24 hours.
     */
    fun deleteUserImage(userId: String) {
        userImageByte?.remove(userId)
        RealmUtil.writeToRealm(RealmData(userId, ""))
        addImageTimeStamp(userId)
    }

    /**
     * Every call rewrites the whole timestamp map record, so migrating or downloading many images
     * writes it once per image.
     */
    fun addImageTimeStamp(userId: String) {
        userImageTimeStamp!![userId] = System.currentTimeMillis()
        val json = JsonDataUtil.getJsonString(userImageTimeStamp)
        RealmData(userImageTimeKey, json).let { RealmUtil.writeToRealm(it) }
    }

    /**
     * Expired means more than 24 hours (86,400,000 ms) since the last stamp. With no stamp the !!
     * throws, and the catch backdates the stamp by 12 hours (43,200,000 ms), in memory only, while
     * the method still returns true. Example: a first call at time T returns true and sets the
     * stamp to T − 12 h. A call at T + 1 h then sees 13 h and returns false, and one at T + 13 h
     * sees 25 h and returns true again.
     */
    fun isCircleUserImageExpired(userId: String): Boolean {
        var expired = true
        try {
            val current = System.currentTimeMillis()
            val lastSeen = userImageTimeStamp!![userId]!!
            expired = current - lastSeen > 24 * 60 * 60 * 1000
        } catch (e: Exception) {
            userImageTimeStamp!![userId] = System.currentTimeMillis() - (12 * 60 * 60 * 1000).toLong()
        }
        return expired
    }

    /**
     * Looks in memory first and falls back to the per-user record. Bytes read from the store are
     * not put back into memory, so each miss reads the store again. BitmapFactory returns null for
     * bytes it cannot decode, and any exception also yields null.
     */
    fun getCacheImage(userId: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val data = if (userImageByte!![userId] != null) userImageByte!![userId] else {
                val byteArrayType = object : TypeToken<ByteArray?>() {}.type
                val imageJsonData = RealmUtil.readFromRealm(userId)
                Util.getSerialByteArray(imageJsonData!!, byteArrayType) as? ByteArray
            }
            bitmap = BitmapFactory.decodeByteArray(data!!, 0, data.size)
        } catch (ignored: java.lang.Exception) {
        }
        return bitmap
    }

    /**
     * Returns true when the user has no stamp or the stamp is older than 1 × 24 × 60 × 60 × 1000 =
     * 86,400,000 ms. Stamps come from the private helper called by setTwelveMonthFicoScoreMap.
     */
    fun isTwelveMonthFicoScoreExpired(userId: String): Boolean {
        var expired = true
        try {
            val current = System.currentTimeMillis()
            val lastSeen = userTwelveMonthFicoScoreTimeStampMap!![userId]!!
            expired = current - lastSeen > 1 * 24 * 60 * 60 * 1000
        } catch (ignored: java.lang.Exception) {
        }
        return expired
    }

    /**
     * Same 24-hour rule, but its stamp map is written by both the eid-keyed score setter and the
     * circle-user history setter, so a write to either under the same key renews the stamp.
     */
    fun isTwelveMonthDriverIndexScoreExpired(userId: String): Boolean {
        var expired = true
        try {
            val current = System.currentTimeMillis()
            val lastSeen = userTwelveMonthDriverIndexTimeStampMap!![userId]!!
            expired = current - lastSeen > 24 * 60 * 60 * 1000
        } catch (ignored: java.lang.Exception) {
        }
        return expired
    }

    /**
     * Messages are read from the store on every call rather than kept in a field, and a null
     * result becomes an empty list.
     */
    fun getCircleActivities(circleId: String, userId: String): List<CircleMessage> {
        return RealmUtil.getCircleActivities(circleId, userId) ?: emptyList()
    }

    fun getGroupMessages(circleId: String): List<CircleMessage> {
        return RealmUtil.getGroupMessages(circleId) ?: emptyList()
    }

    fun getDirectMessages(circleId: String, userId: String): List<CircleMessage?> {
        return RealmUtil.getDirectMessages(circleId, userId) ?: emptyList()
    }

    /**
     * Writes the batch through RealmUtil. The listener, which may be null, is passed through
     * unchanged.
     */
    fun setCircleMessages(msgs: List<CircleMessage>, listener: BackgroundTaskListener?) {
        RealmUtil.writeCircleMessageToRealm(msgs, listener)
    }

    fun getUnreadActivityCount(): Map<String, Int>? {
        return circleUnreadActivityCount
    }

    /**
     * Replaces the whole map with the caller's instance. The overload below changes one circle and
     * needs the map to be non-null.
     */
    fun setUnreadActivityCount(countMap: MutableMap<String, Int>) {
        circleUnreadActivityCount = countMap
        val json = JsonDataUtil.getJsonString(circleUnreadActivityCount)
        RealmData(unreadActivityCountKey, json).let { RealmUtil.writeToRealm(it) }
    }

    /**
     * Adds or overwrites one circle's count, then rewrites the whole map record.
     */
    fun setUnreadActivityCount(circleId: String, count: Int) {
        circleUnreadActivityCount!![circleId] = count
        val json = JsonDataUtil.getJsonString(circleUnreadActivityCount)
        RealmData(unreadActivityCountKey, json).let { RealmUtil.writeToRealm(it) }
    }

    fun getUnreadGroupMessageCount(): Map<String, Int>? {
        return circleUnreadGroupMessageCount
    }

    fun setUnreadGroupMessageCount(countMap: MutableMap<String, Int>) {
        circleUnreadGroupMessageCount = countMap
        val json = JsonDataUtil.getJsonString(circleUnreadGroupMessageCount)
        RealmData(unreadGroupMessageCountKey, json).let { RealmUtil.writeToRealm(it) }
    }

    fun setUnreadGroupMessageCount(circleId: String, count: Int) {
        circleUnreadGroupMessageCount!![circleId] = count
        val json = JsonDataUtil.getJsonString(circleUnreadGroupMessageCount)
        RealmData(unreadGroupMessageCountKey, json).let { RealmUtil.writeToRealm(it) }
    }

    fun getUnreadMessageCount(): Map<String, CircleDirectMessageCountMap>? {
        return circleUnreadMessageCount
    }

    fun setUnreadMessageCount(countMap: MutableMap<String, CircleDirectMessageCountMap>) {
        circleUnreadMessageCount = countMap
        val json = JsonDataUtil.getJsonString(circleUnreadMessageCount)
        RealmData(unreadMessageCountKey, json).let { RealmUtil.writeToRealm(it) }
    }

    /**
     * Changes one user's count inside a circle's entry only when that entry and its scores map
     * exist; otherwise nothing changes. In both cases the map is rewritten to the store.
     */
    fun setUnreadMessageCount(circleId: String, userId: String, count: Int) {
        val details = circleUnreadMessageCount!![circleId]
        if (details?.scores != null) {
            (details.scores as MutableMap<String, Int?>)[userId] = count
        }
        val json = JsonDataUtil.getJsonString(circleUnreadMessageCount)
        RealmData(unreadMessageCountKey, json).let { RealmUtil.writeToRealm(it) }
    }

    fun getModuleSummary(userId: String): Int? {
        return moduleSummaryData!![userId]
    }

    /**
     * Stores the count, then a fetch time for the same user, each map as its own record.
     * getModuleSummaryExpired checks that time.
     */
    fun setModuleSummary(userId: String, count: Int) {
        moduleSummaryData!![userId] = count
        var json = JsonDataUtil.getJsonString(moduleSummaryData)
        RealmData(moduleSummaryKey, json).let { RealmUtil.writeToRealm(it) }
        moduleSummaryTimeStamp!![userId] = System.currentTimeMillis()
        json = JsonDataUtil.getJsonString(moduleSummaryTimeStamp)
        RealmData(moduleSummaryTimeKey, json).let { RealmUtil.writeToRealm(it) }
    }

    /**
     * Expires after 0.25 × 24 × 60 × 60 × 1000 = 21,600,000 ms, six hours. The Double product
     * makes the comparison run in floating point, and a missing stamp means expired.
     */
    fun getModuleSummaryExpired(userId: String): Boolean {
        var expired = true
        try {
            val current = System.currentTimeMillis()
            val lastSeen = moduleSummaryTimeStamp!![userId]!!
            expired = current - lastSeen > 0.25 * 24 * 60 * 60 * 1000
        } catch (ignored: java.lang.Exception) {
        }
        return expired
    }

    /**
     * Clears both maps in place and persists the now-empty maps. A failure is only logged, leaving
     * memory empty while the store may still hold the old values.
     */
    fun resetCircleMemberModuleSummary() {
        log.info("reset circle users modules")
        if (moduleSummaryData != null) moduleSummaryData!!.clear()
        if (moduleSummaryTimeStamp != null) moduleSummaryTimeStamp!!.clear()
        try {
            var json = JsonDataUtil.getJsonString(moduleSummaryData)
            RealmData(moduleSummaryKey, json).let { RealmUtil.writeToRealm(it) }
            json = JsonDataUtil.getJsonString(moduleSummaryTimeStamp)
            RealmData(moduleSummaryTimeKey, json).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("Error", e)
        }
    }

    /**
     * Clears memory only. The stored circle-detail record keeps its entries until the next
     * setCircleDetail rewrites it from the remaining map.
     */
    fun clearAllCircleDetail() {
        if (circleDetail != null) circleDetail!!.clear()
    }

    /**
     * This setter and the other two form setters have no try/catch, so a failing write reaches the
     * caller after the field has been updated.
     */
    @Throws(IOException::class)
    fun setDriverImprovementForm(driverImprovement: JsonObject) {
        coachingDriverImprovement = driverImprovement
        val json = JsonDataUtil.getJsonString(coachingDriverImprovement)
        RealmData(coachingDriverImprovementFormKey, json).let { RealmUtil.writeToRealm(it) }
    }

    fun getDriverImprovementForm(): JsonObject? {
        return coachingDriverImprovement
    }

    @Throws(IOException::class)
    fun setOneToOneForm(oneToOne: JsonObject) {
        coachingOneToOne = oneToOne
        val json = JsonDataUtil.getJsonString(coachingOneToOne)
        RealmData(coachingOneToOneFormKey, json).let { RealmUtil.writeToRealm(it) }
    }

    fun getOneToOneForm(): JsonObject? {
        return coachingOneToOne
    }

    @Throws(IOException::class)
    fun setPccReviewForm(pccReview: JsonObject) {
        coachingPccReview = pccReview
        val json = JsonDataUtil.getJsonString(coachingPccReview)
        RealmData(coachingPccReviewFormKey, json).let { RealmUtil.writeToRealm(it) }
    }

    fun getPccReview(): JsonObject? {
        return coachingPccReview
    }

    @Throws(IOException::class)
    fun setPredefinedCircleList(predefinedCircleList: List<Circle>) {
        this.predefinedCircleList = predefinedCircleList.toMutableList()
        val json = JsonDataUtil.getJsonString(predefinedCircleList)
        RealmData(predefinedCircleListKey, json).let { RealmUtil.writeToRealm(it) }
    }

    fun getPredefinedCircle(): List<Circle>? {
        return predefinedCircleList
    }

    /**
     * Creates the map on first use, then adds or replaces the entry for eid and rewrites the whole
     * map record.
     */
    @Throws(IOException::class)
    fun setDriverSummaryEventRootModel(
        eid: String,
        driverSummaryEventRootModel: CoachingSessionDriverIndexEventRootModel
    ) {
        if (driverSummaryEventMap == null) driverSummaryEventMap = HashMap()
        driverSummaryEventMap?.put(eid, driverSummaryEventRootModel)
        val json = JsonDataUtil.getJsonString(driverSummaryEventMap)
        RealmData(driverSummaryEventMapKey, json).let { RealmUtil.writeToRealm(it) }
    }

    fun getDriverSummaryEventMap(): Map<String, CoachingSessionDriverIndexEventRootModel>? {
        return driverSummaryEventMap
    }

    /**
     * Merges the list into the map by eid. Models without an eid are skipped, and when two share
     * an eid the later one wins. Entries missing from the list are kept.
     */
    @Throws(IOException::class)
    fun setDriverIndexScorecardModelMap(driverIndexScorecardModelList: List<CoachingSessionDriverIndexScorecardModel>) {
        if (driverIndexScorecardMap == null) driverIndexScorecardMap = HashMap()
        for (model in driverIndexScorecardModelList) {
            if (model.eid != null) {
                driverIndexScorecardMap?.put(model.eid!!, model)
            }
        }
        val json = JsonDataUtil.getJsonString(driverIndexScorecardMap)
        RealmData(driverIndexScorecardMapKey, json).let { RealmUtil.writeToRealm(it) }
    }

    fun getDriverIndexScorecardMap(): Map<String, CoachingSessionDriverIndexScorecardModel>? {
        return driverIndexScorecardMap
    }

    /**
     * A non-null list replaces the user's entry, and a null list removes it. Either way the user's
     * fetch time is stamped, so the matching expiry check returns false for the next 24 hours even
     * after a removal. A null userId changes nothing but still rewrites the stored map. Failures
     * are logged and swallowed.
     */
    @Throws(IOException::class)
    fun setTwelveMonthFicoScoreMap(
        userId: String?,
        ficoScoreList: List<CoachingSessionFicoScoreHistoryModel>?
    ) {
        try {
            if (userTwelveMonthFicoScoreMap == null) userTwelveMonthFicoScoreMap = HashMap()
            if (userId != null) {
                if (ficoScoreList != null) {
                    userTwelveMonthFicoScoreMap?.put(userId, ficoScoreList)
                } else {
                    if (userTwelveMonthFicoScoreMap?.containsKey(userId) == true) {
                        userTwelveMonthFicoScoreMap?.remove(userId)
                    }
                }
                addFicoScoreStamp(userId)
            }
            val json = JsonDataUtil.getJsonString(userTwelveMonthFicoScoreMap)
            RealmData(twelveMonthFicoScoreMapKey, json).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("save twelve month fico score exception is: $e")
        }
    }

    fun getTwelveMonthFicoScoreList(userId: String): List<CoachingSessionFicoScoreHistoryModel>? {
        return userTwelveMonthFicoScoreMap?.get(userId)
    }

    /**
     * Creates the timestamp map on first use and saves the whole map after each stamp.
     */
    private fun addFicoScoreStamp(userId: String) {
        if (userTwelveMonthFicoScoreTimeStampMap == null) {
            userTwelveMonthFicoScoreTimeStampMap = HashMap()
        }
        userTwelveMonthFicoScoreTimeStampMap!![userId] = System.currentTimeMillis()
        val json = JsonDataUtil.getJsonString(userTwelveMonthFicoScoreTimeStampMap)
        RealmData(twelveMonthFicoScoreTimeKey, json).let { RealmUtil.writeToRealm(it) }
    }

    /**
     * Same put-or-remove rule as the score map above, keyed by eid, with the stamp written by
     * addDriverIndexTimeStamp.
     */
    @Throws(IOException::class)
    fun setTwelveMonthDriverIndexScoreMap(
        eid: String?,
        driverIndexList: List<CoachingSessionDriverIndexModel>?
    ) {
        try {
            if (userTwelveMonthDriverIndexScoreMap == null) userTwelveMonthDriverIndexScoreMap =
                HashMap()
            if (eid != null) {
                if (driverIndexList != null) userTwelveMonthDriverIndexScoreMap?.put(
                    eid, driverIndexList
                ) else {
                    if (userTwelveMonthDriverIndexScoreMap?.containsKey(eid) == true) {
                        userTwelveMonthDriverIndexScoreMap?.remove(
                            eid
                        )
                    }
                }
                addDriverIndexTimeStamp(eid)
            }
            val json = JsonDataUtil.getJsonString(userTwelveMonthDriverIndexScoreMap)
            RealmData(twelveMonthDriverIndexScoreMapKey, json).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("save twelve month driverIndex score exception is: $e")
        }
    }

    /**
     * Shares addDriverIndexTimeStamp with the eid-keyed setter, so both write into one timestamp
     * map. A circle user id equal to an eid would share a single stamp.
     */
    @Throws(IOException::class)
    fun setCircleUserTwelveMonthDriverIndexHistoryMap(
        circleUserId: String?,
        driverIndexList: List<DriverIndexHistory>?
    ) {
        try {
            if (circleUserTwelveMonthDriverIndexMap == null) circleUserTwelveMonthDriverIndexMap =
                HashMap()
            if (circleUserId != null) {
                if (driverIndexList != null) circleUserTwelveMonthDriverIndexMap?.put(
                    circleUserId, driverIndexList
                ) else {
                    if (circleUserTwelveMonthDriverIndexMap?.containsKey(circleUserId) == true) {
                        circleUserTwelveMonthDriverIndexMap?.remove(
                            circleUserId
                        )
                    }
                }
                addDriverIndexTimeStamp(circleUserId)
            }
            val json = JsonDataUtil.getJsonString(circleUserTwelveMonthDriverIndexMap)
            RealmData(circleUserTwelveMonthDriverIndexHistoryMapKey, json).let {
                RealmUtil.writeToRealm(
                    it
                )
            }
        } catch (e: java.lang.Exception) {
            log.error("save circle user twelve month driverIndex score exception is: $e")
        }
    }

    fun getCircleUserTwelveMonthDriverIndexHistory(circleUserId: String): List<DriverIndexHistory>? {
        return circleUserTwelveMonthDriverIndexMap?.get(circleUserId)
    }

    fun getTwelveMonthDriverIndexScoreList(eid: String): List<CoachingSessionDriverIndexModel>? {
        return userTwelveMonthDriverIndexScoreMap?.get(eid)
    }

    /**
     * Creates the shared timestamp map on first use and saves the whole map after each stamp.
     */
    private fun addDriverIndexTimeStamp(userId: String) {
        if (userTwelveMonthDriverIndexTimeStampMap == null) {
            userTwelveMonthDriverIndexTimeStampMap = HashMap()
        }
        userTwelveMonthDriverIndexTimeStampMap!![userId] = System.currentTimeMillis()
        val json = JsonDataUtil.getJsonString(userTwelveMonthDriverIndexTimeStampMap)
        RealmData(twelveMonthDriverIndexScoreTimeKey, json).let { RealmUtil.writeToRealm(it) }
    }

    /**
     * Writes the companion flag shared by every instance. false silences the NetworkTaskCallback
     * calls of downloads still in flight, until the next download sets it back to true.
     */
    fun setUiFlag(flag: Boolean) {
        isUiVisible = flag
    }

    /**
     * Saves the template and its timestamp as two records. Unlike the answer setter, there is no
     * try/catch, so a failing write reaches the caller.
     */
    @Throws(IOException::class)
    fun setDerFormTemplate(formTemplateJson: JsonObject) {
        derFormTemplateJson = formTemplateJson
        derFormTemplateJsonTimestamp = System.currentTimeMillis()
        val json = JsonDataUtil.getJsonString(formTemplateJson)
        RealmData(derFormTemplateJsonKey, json).let { RealmUtil.writeToRealm(it) }
        RealmData(
            derFormTemplateTimeStampKey, derFormTemplateJsonTimestamp.toString()
        ).let { RealmUtil.writeToRealm(it) }
    }

    fun getDerFormTemplate(): JsonObject? {
        return derFormTemplateJson
    }

    fun getDerFormTemplateUpdateTimeStamp(): Long {
        return derFormTemplateJsonTimestamp
    }

    /**
     * Stores a mutable copy. The elvis fallback means a record is written even when serialization
     * returns null.
     */
    @Throws(IOException::class)
    fun setDerFormTemplateTranslation(translationList: List<FormTranslationModel>) {
        derFormTemplateTranslationList = translationList.toMutableList()
        val json = JsonDataUtil.getJsonString(derFormTemplateTranslationList)
        RealmData(derFormTemplateTranslationJsonKey, json ?: "").let {
            RealmUtil.writeToRealm(
                it
            )
        }
    }

    /**
     * Never returns null: an absent list becomes a new empty ArrayList, which is not kept in the
     * field.
     */
    fun getDerTemplateTranslation(): List<FormTranslationModel> {
        return derFormTemplateTranslationList ?: ArrayList()
    }

    /**
     * Serializes with Gson directly rather than JsonDataUtil, once for the debug log and once for
     * storage. The timestamp follows the answer record.
     */
    @Throws(IOException::class)
    fun setDerSavedAnswer(userInputData: FormSavedDataModel?) {
        try {
            log.debug("updating DER answers:" + Gson().toJson(userInputData) + " ")
            derSavedAnswered = userInputData
            val json = Gson().toJson(userInputData)
            RealmData(derSaveAnsweredKey, json).let { RealmUtil.writeToRealm(it) }
            derFormAnswerTimestamp = System.currentTimeMillis()
            RealmData(
                derSaveAnsweredTimeStampKey, derFormAnswerTimestamp.toString()
            ).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("failed to update the Der Saved Answered!, " + e.localizedMessage)
        }
    }

    fun getDerSavedAnswer(): FormSavedDataModel? {
        return derSavedAnswered
    }

    fun getDerFormAnswerTimestamp(): Long {
        return derFormAnswerTimestamp
    }

    /**
     * Keeps only the first score in the list; a null or empty list stores a null entry for the
     * user. The write goes through ?.put, so nothing is recorded while the map itself is null.
     */
    @Throws(IOException::class)
    fun updateCircleUserEcoScore(circleUserId: String, ecoScoreList: List<EcoScore>?) {
        try {
            if (ecoScoreList == null || ecoScoreList.isEmpty()) circleUserEcoScoreMap?.put(
                circleUserId, null
            ) else circleUserEcoScoreMap?.put(
                circleUserId, ecoScoreList[0]
            )
            val json = Gson().toJson(circleUserEcoScoreMap)
            RealmData(circleUserEcoScoreKey, json).let { RealmUtil.writeToRealm(it) }
        } catch (e: java.lang.Exception) {
            log.error("failed to update the Der Saved Answered!, " + e.localizedMessage)
        }
    }

    /**
     * Returns null both when the user has no entry and when the stored entry is null. A null map
     * is first replaced by an empty one.
     */
    fun getCircleUserEcoScore(circleUserId: String): EcoScore? {
        if (circleUserEcoScoreMap == null) {
            circleUserEcoScoreMap = HashMap()
            return null
        }
        return circleUserEcoScoreMap?.get(circleUserId)
    }

    /**
     * The profile is written first and the timestamp second, with no try/catch around either
     * write.
     */
    @Throws(IOException::class)
    fun setCurrentUserProfile(defenderUserProfile: DefenderUserProfile) {
        this.defenderUserProfile = defenderUserProfile
        defenderUserProfileUpdateTimeStamp = System.currentTimeMillis()
        RealmData(
            defenderUserProfileKey, Util.getJSONString(defenderUserProfile)
        ).let { RealmUtil.writeToRealm(it) }
        RealmData(
            defenderUserProfileUpdateTimeStampKey, defenderUserProfileUpdateTimeStamp.toString()
        ).let { RealmUtil.writeToRealm(it) }
    }

    fun getDefenderUserProfileUpdateTimestamp(): Long {
        return defenderUserProfileUpdateTimeStamp
    }

    fun getCurrentUserProfile(): DefenderUserProfile? {
        return defenderUserProfile
    }

    /**
     * The update time set here lives only in memory. It is not stored, loadAllOfflineData does not
     * restore it and clearAllCache does not reset it, so after a restart the matching getter
     * returns 0.
     */
    @Throws(IOException::class)
    fun setKeycloakCountryList(keycloakCountryList: MutableList<CountryStateModel>) {
        this.keycloakCountryList = keycloakCountryList
        keycloakCountryListUpdateTimeStamp = System.currentTimeMillis()
        val json = JsonDataUtil.getJsonString(keycloakCountryList)
        RealmData(keycloakCountryListKey, json).let { RealmUtil.writeToRealm(it) }
    }

    fun getKeycloakCountryListUpdateTimeStamp(): Long {
        return keycloakCountryListUpdateTimeStamp
    }

    fun getKeycloakCountryList(): List<CountryStateModel> {
        return keycloakCountryList
    }

    /**
     * Adds or replaces one country's list. An empty map is first swapped for a new HashMap; a
     * non-empty map is updated in place, so other countries already there are kept. The whole map
     * is then rewritten.
     */
    @Throws(IOException::class)
    fun setKeycloakStateForCountry(countryCode: String, keycloakCountryList: List<CountryStateModel>) {
        if (keycloakStateMap.isNullOrEmpty()) keycloakStateMap = HashMap()
        keycloakStateMap[countryCode] = keycloakCountryList
        val json = JsonDataUtil.getJsonString(keycloakStateMap)
        RealmData(keycloakStateMapKey, json).let { RealmUtil.writeToRealm(it) }
    }

    fun getKeycloakStateMap(): Map<String, List<CountryStateModel>> {
        return keycloakStateMap
    }

    /**
     * Same pattern as the state map, applied to the time-zone lists.
     */
    @Throws(IOException::class)
    fun setKeycloakTimeZoneForCountry(countryCode: String, keycloakTimeZoneList: List<CountryStateModel>) {
        if (keycloakTimeZoneMap.isNullOrEmpty()) keycloakTimeZoneMap = HashMap()
        keycloakTimeZoneMap[countryCode] = keycloakTimeZoneList
        val json = JsonDataUtil.getJsonString(keycloakTimeZoneMap)
        RealmData(keycloakTimeZoneMapKey, json).let { RealmUtil.writeToRealm(it) }
    }

    fun getKeycloakTimeZoneMap(): Map<String, List<CountryStateModel>> {
        return keycloakTimeZoneMap
    }

    /**
     * Each field holds the most recent call of its kind. Starting a new download replaces the
     * reference, so cancelAllObservers can reach only the latest call.
     */
    private var tripDetailObserver: Call<Trip?>? = null
    private var circleDetailCallObserver: Call<Circle?>? = null
    private var userImageCallObserver: Call<ImageBody?>? = null
    private var driveModeCallObserver: Call<ResponseBody?>? = null
    private var tipOfDay: TipOfDay? = null
    private var badges: List<UserBadge>? = null
    private var rewards: List<UserRewardItem>? = null
    private var rewardRules: List<RewardRule>? = null
    private var redeemSetting: Redeem? = null
    private var redeemCountryList: List<Redeem>? = null
    /**
     * Keyed by reward id; addRedeemResult files results without an id under 0.
     */
    private var redeemResultHash: MutableMap<Int, UserRewardItem>? = null

    // der form
    private var derFormTemplateJson: JsonObject? = null
    private var derFormTemplateJsonTimestamp: Long = 0
    private var derSavedAnswered: FormSavedDataModel? = null
    private var derFormAnswerTimestamp: Long = 0
    private var rewardBalance: RewardBalance? = null
    /**
     * Starts as an empty list rather than null. loadAllOfflineData may replace it with null when
     * the stored record has another shape.
     */
    internal var driverCountryStateScoreResponse: MutableList<DriverCountryStateScoreItem>? =
        ArrayList()
    internal var driverGroupIndex: List<DriverGroupIndex>? = ArrayList()
    internal var driverStatsSummery: DriverStats? = null
    internal var driverStatsHistory: DriverStats? = null
    private var scoreHistogram: List<DriverHistogramItem>? = null
    internal var driverScoreList: ScoreRecord? = null
    internal var courseList: MutableList<Course>? = ArrayList()
    internal var circleList: MutableList<Circle>? = ArrayList()
    private var userEmail: String? = null
    /**
     * Public and mutable, so other classes can replace the trip list without going through
     * setUserTripList and its store write.
     */
    var mUserTripList: MutableList<Trip>? = null
    private var userInformation: UserInformation? = null
    /**
     * The timestamps here are epoch milliseconds; 0 means not fetched, cleared, or not readable on
     * reload.
     */
    private var userInformationTimeStamp: Long = 0
    private var badgesTimestamp: Long = 0
    private var rewardsTimeStamp: Long = 0
    private var rewardRulesTimeStamp: Long = 0
    private var redeemSettingTimeStamp: Long = 0
    private var rewardBalanceTimestamp: Long = 0

    // ECO
    private var ecoScoreSummary: EcoScoreSummary? = null
    /**
     * Must stay non-null, because getCircleDetail and setCircleDetail dereference it with !!.
     */
    private var circleDetail: MutableMap<String, Circle>? =
        HashMap()
    /**
     * Image bytes and fetch times, both keyed by user id. The bytes are also stored per user,
     * while the times are stored together as one map record.
     */
    private var userImageByte: MutableMap<String, ByteArray>? = HashMap()
    private var userImageTimeStamp: MutableMap<String, Long>? = HashMap()

    /*
     * unread counts, keyed by circle id
     */
    private var circleUnreadActivityCount: MutableMap<String, Int>? =
        HashMap()
    private var circleUnreadGroupMessageCount: MutableMap<String, Int>? =
        HashMap()
    private var circleUnreadMessageCount: MutableMap<String, CircleDirectMessageCountMap>? =
        HashMap()

    /*
     * MODULE SUMMARY
     */
    private var moduleSummaryData: MutableMap<String, Int>? = HashMap()
    private var moduleSummaryTimeStamp: MutableMap<String, Long>? = HashMap()

    /*
     * Coaching Forms
     */
    private var coachingDriverImprovement: JsonObject? = null
    private var coachingOneToOne: JsonObject? = null
    private var coachingPccReview: JsonObject? = null
    internal var predefinedCircleList: MutableList<Circle>? = ArrayList()
    private var driverSummaryEventMap:
            MutableMap<String, CoachingSessionDriverIndexEventRootModel>? =
        HashMap()
    private var driverIndexScorecardMap:
            MutableMap<String, CoachingSessionDriverIndexScorecardModel>? =
        HashMap()
    private var userTwelveMonthFicoScoreMap:
            MutableMap<String, List<CoachingSessionFicoScoreHistoryModel>>? =
        HashMap()
    /**
     * Fetch times in epoch milliseconds per user id, read by the 24-hour expiry check.
     */
    private var userTwelveMonthFicoScoreTimeStampMap: MutableMap<String, Long>? =
        HashMap()
    private var userTwelveMonthDriverIndexScoreMap:
            MutableMap<String, List<CoachingSessionDriverIndexModel>>? =
        HashMap()
    private var circleUserTwelveMonthDriverIndexMap:
            MutableMap<String, List<DriverIndexHistory>>? =
        HashMap()
    /**
     * Written by both the eid-keyed score setter and the circle-user history setter, through
     * addDriverIndexTimeStamp.
     */
    private var userTwelveMonthDriverIndexTimeStampMap: MutableMap<String, Long>? =
        HashMap()
    private var derFormTemplateTranslationList: MutableList<FormTranslationModel>? =
        ArrayList()
    private var circleUserEcoScoreMap: MutableMap<String, EcoScore?>? =
        HashMap()

    //Defender
    private var defenderUserProfile: DefenderUserProfile? = null
    private var defenderUserProfileUpdateTimeStamp: Long = 0
    private var keycloakCountryListUpdateTimeStamp: Long = 0
    /**
     * Non-nullable, unlike most collections here, so their getters return them directly without a
     * fallback.
     */
    private var keycloakCountryList: MutableList<CountryStateModel> = ArrayList()
    private var keycloakStateMap: MutableMap<String, List<CountryStateModel>> = HashMap()
    private var keycloakTimeZoneMap: MutableMap<String, List<CountryStateModel>> = HashMap()

    /**
     * A companion field shared across every instance. Each download sets it to true, and setUiFlag
     * can turn it off.
     */
    companion object {
        var isUiVisible = false
    }

    /**
     * Logger named with the simple class name and created per instance.
     */
    val log: Logger = Logger.getLogger(CacheHelper::class.java.getSimpleName())

    /**
     * Record keys in the store. Changing one means loadAllOfflineData no longer finds data written
     * under the old key. Trip details and user images use raw ids as keys instead.
     */
    private val tripListKey = "trip_list_key"
    private val driverStatsSummeryKey = "driver_stats_summery_key"
    private val driverStatsHistoryKey = "driver_stats_history_key"
    private val driverGroupIndexKey = "driver_group_index_key"
    private val scoresKey = "score_list_key"
    private val driverCountryStateIndexKey = "driver_country_state_index_key"
    private val courseListKey = "course_list_key"
    private val circleListKey = "circle_list_key"
    private val circleDetailKey = "circle_detail_key"
    private val userImageKey = "user_image_key"
    private val userImageTimeKey = "user_image_time_key"
    private val unreadActivityCountKey = "unread_activity_count_key"
    private val unreadGroupMessageCountKey = "unread_group_message_count_key"
    private val unreadMessageCountKey = "unread_message_count_key"
    private val moduleSummaryKey = "module_summary_key"
    private val moduleSummaryTimeKey = "module_summary_time_key"
    private val coachingDriverImprovementFormKey = "coaching_driver_improvement_form_key"
    private val coachingOneToOneFormKey = "coaching_one_to_one_form_key"
    private val coachingPccReviewFormKey = "coaching_pcc_review_form_key"
    private val predefinedCircleListKey = "predefined_circle_list_key"
    private val driverSummaryEventMapKey = "driver_summary_event_key"
    private val driverIndexScorecardMapKey = "driver_index_scorecard_key"
    private val twelveMonthFicoScoreMapKey = "twelve_month_fico_score_map_key"
    private val twelveMonthFicoScoreTimeKey = "twelve_month_fico_score_time_key"
    private val twelveMonthDriverIndexScoreMapKey = "twelve_month_driver_index_score_map_key"
    private val circleUserTwelveMonthDriverIndexHistoryMapKey =
        "circle_user_twelve_month_driver_index_history_map_key"
    private val twelveMonthDriverIndexScoreTimeKey = "twelve_month_driver_index_score_time_key"
    private val userInformationKey = "user_information_key"
    private val userInformationTimeStampKey = "user_information_time_stamp_key"
    private val boschUserInformationKey = "bosch_user_information_key"
    private val tipOfDayKey = "tip_of_day_key"
    private val rewardBalanceKey = "reward_balance_key"
    private val rewardBalanceTimeStampKey = "reward_balance_time_stamp_key"
    private val scoreHistogramKey = "score_histogram_key"
    private val badgesKey = "badges_key"
    private val badgesTimeStampKey = "badges_time_stamp_key"
    private val rewardsKey = "rewards_key"
    private val rewardsTimeStampKey = "rewards_time_stamp_key"
    private val rewardRulesKey = "reward_rules_key"
    private val rewardRulesTimeStampKey = "reward_rules_time_stamp_key"
    private val redeemSettingKey = "redeem_setting_key"
    private val redeemSettingTimeStampKey = "redeem_setting_time_stamp_key"
    private val redeemResultHashKey = "redeem_result_hash_key"
    private val userEmailKey = "user_email"
    private val derSaveAnsweredKey = "der_saved_answered_key"
    private val derSaveAnsweredTimeStampKey = "der_saved_answered_timestamp_key"
    private val derFormTemplateJsonKey = "der_form_template_json_key"
    private val derFormTemplateTimeStampKey = "der_form_template_timestamp_key"
    private val derFormTemplateTranslationJsonKey = "der_form_template_translation_json_key"
    private val ecoScoreSummaryKey = "eco_score_summary_key"
    private val ecoHistogramKey = "eco_histogram_key"
    private val redeemCountryListKey = "redeem_country_list_key"
    private val circleUserEcoScoreKey = "circle_user_eco_score_key"
    private val defenderUserProfileKey = "defender_user_profile_key"
    private val defenderUserProfileUpdateTimeStampKey = "defender_user_profile_update_time_stamp_key"
    private var keycloakCountryListKey = "keycloak_country_list_key"
    private var keycloakStateMapKey = "keycloak_state_map_key"
    private var keycloakTimeZoneMapKey = "keycloak_time_zone_map_key"
    private var keycloakCountryTimeStampKey = "keycloak_country_list_update_key"
    private var keycloakStateTimeStampKey = "keycloak_state_list_update_key"
}
