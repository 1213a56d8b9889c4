/*
 * Decides when cached server data is refetched and writes the results into SessionManager's
 * cacheHelper and related session fields. RefreshCacheTask takes a list of CacheField values and,
 * on an AsyncTask executor thread, calls one private update method per field through the shared
 * instance, then tells an optional BackgroundTaskListener it has finished.
 * refreshCacheInActivityStart chooses a full refresh on the first launch of the day, nothing if it
 * refreshed under 10 minutes ago, and otherwise a selected field list. Most update methods first
 * check login state, network availability and the time since a stored timestamp against a
 * companion interval constant. They then run a blocking Retrofit call through the defender or
 * gateway access manager and store, reset or keep the cached value depending on the response.
 */
package com.zenlara.mentor.cache

import android.os.AsyncTask

import com.zenlara.mentor.cache.CachePolicyManager.CacheField.*
import com.zenlara.mentor.cache.exception.KeyDecryptingException
import com.zenlara.mentor.cache.security.DataSecurityKeyManager
import com.zenlara.mentor.cache.util.RealmUtil
import com.zenlara.mentor.network.CircleMessageManager
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.Badge
import com.zenlara.mentor.network.model.Circle
import com.zenlara.mentor.network.model.CircleMessages
import com.zenlara.mentor.network.model.CountryStateModel
import com.zenlara.mentor.network.model.DefenderUserProfile
import com.zenlara.mentor.network.model.DriverCountryStateScore
import com.zenlara.mentor.network.model.EcoScoreSummary
import com.zenlara.mentor.network.model.GenericResponse
import com.zenlara.mentor.network.model.Redeem
import com.zenlara.mentor.network.model.RewardBalance
import com.zenlara.mentor.network.model.RewardModel
import com.zenlara.mentor.network.model.RewardRuleResponse
import com.zenlara.mentor.network.model.TipOfDay
import com.zenlara.mentor.network.model.UserBadge
import com.zenlara.mentor.network.model.UserRewardItem
import com.zenlara.mentor.network.model.UserProfileManager
import com.zenlara.mentor.network.tasks.AsyncTaskPostCacheListener
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.TripRefreshedListener
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.mentor.der.model.form.FormTranslationModel
import com.zenlara.telematics.api.model.v4.driver.DriverStats
import com.zenlara.telematics.api.model.v4.score.ScoreRecord
import com.zenlara.telematics.api.model.v4.trip.Trip

import io.realm.Realm
import io.realm.RealmConfiguration

import java.io.IOException
import java.util.Locale

import org.apache.log4j.Logger

import retrofit2.Call
import retrofit2.Response

/**
 * Listener registrations and the trip listener live on the instance, while the activity-start
 * timestamp, the singleton and the Realm configuration live in the companion and are shared
 * process-wide.
 */
@Suppress("unused")
class CachePolicyManager {

    val log: Logger = Logger.getLogger("CachePolicyManager")

    /**
     * Callback that callers register per CacheField through registerCacheListener and remove
     * through unRegisterCacheUpdateListener.
     */
    interface CacheUpdateListener {
        fun onCacheUpdated()
    }

    companion object {

        /**
         * Multiplying by 3.5 makes this a Double, 12,600,000.0 ms, and it is compared with Long
         * differences in updateCourses and checkCircleDetailExpiration.
         */
        const val moduleCacheInterval = 1000L * 60 * 60 * 3.5 // 3.5 hrs

        /**
         * One day is 86,400,000 ms, checked against cacheHelper.getRewardsTimeStamp() in
         * updateRewardsData.
         */
        const val rewardCacheInterval = 1000L * 60 * 60 * 24 // 1 day
        const val rewardBalanceCacheInterval = 1000L * 60 * 60 * 3.5 // 3.5 hrs
        /**
         * Aliases the balance interval, so changing rewardBalanceCacheInterval also changes how
         * often reward rules are refetched.
         */
        const val rewardMetadataCacheInterval = rewardBalanceCacheInterval // 3.5 hrs
        const val formTemplateCacheUpdateInterval = 1000L * 60 * 60 * 24 // 1 day
        /**
         * Kept only in memory and starts at 0, so after a process start the first non-first-of-day
         * call is never judged recent. Both refreshing branches of refreshCacheInActivityStart set
         * it before any request completes.
         */
        var lastRefreshCacheInActivityStartTimeStamp: Long = 0L
        /**
         * Backing field for the instance getter, null until the first access.
         */
        var currentInstance: CachePolicyManager? = null
        const val tipOfDayCacheInterval = 1000L * 60 * 60 * 24

        const val badgesCacheInterval = 1000L * 60 * 60 * 24
        /**
         * The 1000L literal keeps the product in Long: 2,592,000,000 ms would exceed Int's maximum
         * of 2,147,483,647 if computed in Int.
         */
        const val userProfileCacheInterval = 1000L * 60 * 60 * 24 * 30 // 1 month
        /**
         * 43,200,000 ms, compared with SessionManager.lastScoreUpdateTime by both
         * updateDriverIndex and updateDriverCountryStateIndex, so a write by either method delays
         * the other.
         */
        const val driverScoreCacheInterval = 1000L * 60 * 60 * 12 //12 hrs
        /**
         * Filled lazily by the realmConfiguration getter and reused afterwards.
         */
        var realmConfigurationInstance: RealmConfiguration? = null
        const val coachingCacheInterval = 1000L * 60 * 60 * 3.5 // 3.5 hrs
        /**
         * Seven days, 604,800,000 ms, measured from the keycloak country list timestamp in
         * cacheHelper.
         */
        const val keyCloakLocalInformationInterval = 1000L * 60 * 60 * 24 * 7
        const val defenderUserProfileCacheInterval = 1000L * 60 * 60 * 24
        const val ERROR_MESSAGE_CIRCLE_UPDATE = "Failed to update circle"
        const val ERROR_MESSAGE_CIRCLE_UPDATE_EMPTY_LIST = "Failed to update circle, list is empty"

        /**
         * Double-checked creation under the class lock. deleteOldNotUsedDatabases runs inside the
         * lock together with the first construction, so it runs once per created instance rather
         * than on every access.
         */
        val instance: CachePolicyManager
            get() {
                // The unsynchronized outer check lets later accesses skip the lock once an
                // instance exists.
                if (currentInstance == null) {
                    synchronized(CachePolicyManager::class.java) {
                        if (currentInstance == null) {
                            currentInstance = CachePolicyManager()
                            DataSecurityKeyManager.getInstance().deleteOldNotUsedDatabases()
                        }
                    }
                }

                return currentInstance!!
            }

        /**
         * If RealmUtil.realmConfiguration throws KeyDecryptingException the field is not assigned,
         * so the next access tries again.
         */
        @get:Throws(KeyDecryptingException::class)
        val realmConfiguration: RealmConfiguration
            get() {
                if (realmConfigurationInstance == null) {
                    realmConfigurationInstance = RealmUtil.realmConfiguration
                }

                return realmConfigurationInstance as RealmConfiguration
            }


        /**
         * Refresh cach task to refresh cache fields such as driver score , trip list , course
         * list , group score (driver index) etc from server and load to local cache
         *
         */
        class RefreshCacheTask : AsyncTaskPostCacheListener {

            /**
             * Defaults to an ArrayList so the first two constructors can clear it and add one
             * field through a cast. The list constructors instead keep the caller's list by
             * reference, and doInBackground returns that same list.
             */
            private var toRefreshFields: List<CacheField?> = ArrayList()
            private var mListener: BackgroundTaskListener? = null

            /**
             * A task built this way holds only ALL, which reaches the else branch in
             * doInBackground and runs updateAllCache.
             */
            constructor() {
                (toRefreshFields as ArrayList<CacheField?>).clear()
                (toRefreshFields as ArrayList<CacheField?>).add(CacheField.ALL)
            }


            constructor(field: CacheField) {
                (toRefreshFields as ArrayList<CacheField?>).clear()
                (toRefreshFields as ArrayList<CacheField?>).add(field)
            }


            /**
             * The list is iterated in its given order; a duplicate field runs its update twice and
             * an empty list runs nothing.
             */
            constructor(fields: List<CacheField?>) {
                toRefreshFields = fields
            }

            /**
             * The listener is kept only for onPostExecute and may be null.
             */
            constructor(fields: List<CacheField?>, listener: BackgroundTaskListener?) {
                this.mListener = listener
                this.toRefreshFields = fields
            }

            /**
             * Runs the updates one after another, each blocking on its own network call, so the
             * total time is the sum of all requested fields. The logged flag is only read for the
             * log line and does not change which updates run.
             */
            override fun doInBackground(vararg params: Void): List<CacheField?>? {

                log.info("do refreshing database and it was error in reading database:" +
                        SessionManager.getInstance().isErrorInAccessToDataBase)

                // When the session must log out, no update runs, but the list is still returned
                // and onPostExecute still notifies the listener.
                if (!SessionManager.getInstance().shouldLogout()) {
                    for (field in toRefreshFields) {
                        // ALL and any null entry match no branch and fall to else, so a new
                        // CacheField without a branch here triggers a full refresh.
                        when (field) {
                            COURSES -> instance.updateCourses()
                            // Forced, so the 12-hour check inside updateDriverIndex is bypassed on
                            // this path.
                            DRIVER_INDEX -> instance.updateDriverIndex(true)
                            // updateDriverCountryStateIndex does its own checks and does nothing
                            // outside the consumer environment or within 12 hours of
                            // lastScoreUpdateTime.
                            DRIVER_LOCAL_INDEX -> instance.updateDriverCountryStateIndex()
                            DRIVER_SUMMARY -> instance.updateDriverStatsSummery()
                            TRIP_LIST -> instance.updateUserTripsList()
                            DRIVER_SCORE -> instance.updateDriverPersonalScores()
                            CIRCLE_LIST -> instance.updateCirclesList()
                            LOAD_MESSAGES -> instance.updateCircleMessages()
                            PREDEFINED_CIRCLE_LIST -> instance.updatePredefinedCircles()
                            COACHING -> instance.updateCoachManagerData()
                            DRIVER_SUMMARY_HISTORY -> instance.updateDriverStatsHistory()
                            USER_INFORMATION -> instance.updateUserInformation()
                            TIP_OF_DAY -> instance.updateTipOfDayData()
                            // The reward-related fields are forced here, while
                            // refreshCacheInActivityStart and updateAllCache pass false and let
                            // each interval decide.
                            REWARDS -> instance.updateRewardsData(true)
                            BADGES -> instance.updateBadgesData(true)
                            REWARD_BALANCE -> instance.updateRewardBalanceData(true)
                            REWARD_METADATA -> instance.updateRewardMetadata(true)
                            DER_DATA -> instance.updateDerData()
                            ECO_DATA -> instance.updateEcoData()
                            else -> instance.updateAllCache()
                        }
                    }
                } else {
                    log.warn("User need to login")
                }
                // Returns the requested list whatever each update's outcome was; no per-field
                // success is reported.
                return toRefreshFields
            }

            /**
             * The listener is called once per task after the superclass handling, including when
             * doInBackground skipped every update.
             */
            override fun onPostExecute(updatedCache: List<CacheField?>?) {
                super.onPostExecute(updatedCache)
                mListener?.onTaskComplete()
            }
        }
    }

    /**
     * Each value except ALL matches exactly one branch in RefreshCacheTask.doInBackground; ALL
     * selects updateAllCache.
     */
    enum class CacheField {
        ALL,
        DRIVER_LOCAL_INDEX,
        DRIVER_INDEX,
        DRIVER_SUMMARY,
        COURSES,
        TRIP_LIST,
        CIRCLE_LIST,
        LOAD_MESSAGES,
        DRIVER_SCORE,
        COACHING,
        PREDEFINED_CIRCLE_LIST,
        DRIVER_SUMMARY_HISTORY,
        USER_INFORMATION,
        BADGES,
        REWARDS, TIP_OF_DAY, REWARD_BALANCE, REWARD_METADATA, DER_DATA, ECO_DATA
    }

    /**
     * A single slot, so registering replaces any earlier listener. It must be set before a
     * TRIP_LIST refresh, because updateUserTripsList calls it with !! and a throw there skips that
     * method's remaining steps.
     */
    private var mTripRefreshedListener: TripRefreshedListener? = null

    /**
     * Maps each field to its listeners, with duplicates rejected on registration. The key is
     * nullable because the list overloads accept null entries, which are stored under the null
     * key.
     */
    val cacheUpdateListeners: MutableMap<CacheField?, ArrayList<CacheUpdateListener?>?> = HashMap()

    /**
     * Replaces rather than adds; there is no unregister for this listener in this class.
     */
    fun registerTripRefreshedListener(listener: TripRefreshedListener) {
        this.mTripRefreshedListener = listener
    }

    /**
     * Deletes the whole Realm database and then resets the key manager. Any exception, including
     * one from opening the database, sends control to handleDatabaseCrashing instead.
     */
    fun clearCache() {
        try {
            log.warn("realm- Start Clearing the Cache")
            Realm.getInstance(RealmUtil.realmConfiguration).close()
            // Realm refuses to delete a database while any instance of it is open, so the instance
            // opened on the previous line is closed first.
            Realm.deleteRealm(RealmUtil.realmConfiguration)

            DataSecurityKeyManager.getInstance().resetKeyManger()
            log.warn("realm- Done Clearing the Cache")
        } catch (ex: Exception) {
            log.error("realm- Failed to clean up $ex")
            DataSecurityKeyManager.getInstance().handleDatabaseCrashing()
        }
    }

    /**
     * A listener already present for the field is not added again. If the field's key exists but
     * maps to null, nothing is added.
     */
    fun registerCacheListener(field: CacheField, listener: CacheUpdateListener) {
        if (cacheUpdateListeners.containsKey(field)) {
            val listeners = cacheUpdateListeners[field]
            if (listeners != null && !listeners.contains(listener)) {
                listeners.add(listener)
                cacheUpdateListeners[field] = listeners
            }
        } else {
            val listenersList: ArrayList<CacheUpdateListener?> = ArrayList()
            listenersList.add(listener)
            cacheUpdateListeners[field] = listenersList
        }

    }

    /**
     * Same rules as the single-field overload, applied to each entry; a null entry registers the
     * listener under the null key.
     */
    fun registerCacheListener(cacheFields: List<CacheField?>, listener: CacheUpdateListener) {
        for (field in cacheFields) {
            if (cacheUpdateListeners.containsKey(field)) {
                val listeners = cacheUpdateListeners[field]
                if (listeners != null && !listeners.contains(listener)) {
                    listeners.add(listener)
                    cacheUpdateListeners[field] = listeners
                }
            } else {
                val listenersList: ArrayList<CacheUpdateListener?> = ArrayList()
                listenersList.add(listener)
                cacheUpdateListeners[field] = listenersList
            }
        }
    }


    /**
     * Removing a listener that is not registered changes nothing. A key mapped to null makes the
     * !! throw, which is caught and logged.
     */
    fun unRegisterCacheUpdateListener(
            field: CacheField,
            listener: CacheUpdateListener
    ) {
        try {
            if (cacheUpdateListeners.containsKey(field)) {
                cacheUpdateListeners[field]!!.remove(listener)
            }
        } catch (e: Exception) {
            log.error("Cache Policy, unRegisterCacheUpdateListener: " + e.localizedMessage)
        }
    }

    /**
     * The try sits inside the loop, so a failure for one field still lets the remaining fields be
     * processed.
     */
    fun unRegisterCacheUpdateListener(
            cacheFields: List<CacheField?>,
            listener: CacheUpdateListener
    ) {
        for (field in cacheFields) {
            if (cacheUpdateListeners.containsKey(field)) {
                try {
                    cacheUpdateListeners[field]!!.remove(listener)
                } catch (e: Exception) {
                    log.error("Cache Policy, unRegisterCacheUpdateListener: " + e.localizedMessage)
                }
            }
        }
    }


    /**
     * Refresh latest trip details handler
     *
     * @param resetLastTrip flag for update last trip id
     */
    fun refreshTripRelatedCache(resetLastTrip: Boolean) {
        // Summary, score and trip list are always requested, in that order; circle, predefined
        // circle and eco fields are added only when their entitlements are on.
        val cacheFields: MutableList<CacheField?> = ArrayList()
        cacheFields.add(DRIVER_SUMMARY)
        cacheFields.add(DRIVER_SCORE)
        cacheFields.add(TRIP_LIST)
        if (EntitlementManager.getInstance().isCircleEnable) {
            cacheFields.add(CIRCLE_LIST)
        }
        if (EntitlementManager.getInstance().isWorkCircleEnable) {
            cacheFields.add(PREDEFINED_CIRCLE_LIST)
        }
        if (EntitlementManager.getInstance().isEcoDrivingEnable) {
            cacheFields.add(ECO_DATA)
        }
        // The private overload returns without starting a task when there is no access token, so
        // in that case this listener never runs.
        refreshCache(cacheFields, object : BackgroundTaskListener {
            override fun onTaskComplete() {
                // Runs after every listed update has finished, so mUserTripList already holds the
                // list just fetched, or the old list if the trip requests failed.
                if (resetLastTrip && SessionManager.getInstance().cacheHelper.mUserTripList != null) {
                    if (SessionManager.getInstance().cacheHelper.mUserTripList!!.isNotEmpty()) {
                        // If the helper returns null, for example when the list holds no
                        // qualifying trip, lastCheckedTripId keeps its previous value.
                        val trip = TripDataUtil.getUserLastDrivingNotShortValidTrip(SessionManager.getInstance().cacheHelper.mUserTripList)
                        if (trip != null) {
                            SessionManager.getInstance().lastCheckedTripId = trip.tripId
                        }
                    }
                }

                // The circle module summary is reset after the refresh regardless of
                // resetLastTrip.
                if (EntitlementManager.getInstance().isCircleEnable) {
                    SessionManager.getInstance().resetCircleMemberModuleSummary()
                }
            }
        })
    }


    /**
     * It checks the conditions to refresh the cache while a user opens the app
     * If a user lunches the app first time it check full update and updateDriverScore certain items under a condition
     * on other time we do update based the last time update of each itme
     */
    fun refreshCacheInActivityStart() {
        // Without an access token nothing is scheduled and neither timestamp is touched.
        if (SessionManager.getAccessToken().isEmpty()) {
            log.debug("Cache Policy, ignore refresh since the user has logged in yet")
            return
        }
        val currentTimeMillis = System.currentTimeMillis()

        // Both timestamps are written before the task runs, so a refresh that later fails still
        // counts as the day's first update and as the last activity-start refresh.
        if (isFirstLaunchOfDay) {
            SessionManager.getInstance().firstUpdateOfDay = currentTimeMillis
            lastRefreshCacheInActivityStartTimeStamp = currentTimeMillis
            log.debug("Cache Policy, last full update of day:" + SessionManager.getInstance().firstUpdateOfDay + ", last launch " + SessionManager.getInstance().lastLaunchTime)
            // The no-argument task holds only ALL, which runs updateAllCache on the thread pool.
            RefreshCacheTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            // The midnight schedule is registered only in this first-of-day branch, and only when
            // work hours are enabled.
            if (EntitlementManager.getInstance().isWorkHoursEnabled) {
                log.debug("Cache Policy, register for the schedule update!")
                SessionManager.getInstance().registerMidnightScheduleUpdate()
            }
        } else if (isCacheRefreshedRecently(currentTimeMillis)) {
            // isCacheRefreshedRecently divides the elapsed milliseconds by 60,000 using integer
            // division. Refreshed at 10:00:00 and called at 10:09:59 gives 599,999 / 60,000 = 9,
            // under 10, so it returns here; at 10:10:00 the result is 10 and the else branch
            // refreshes.
            log.debug("Cache Policy, Ignore, because it was refreshed recently $lastRefreshCacheInActivityStartTimeStamp")
            return
        } else {
            log.debug("Cache Policy, refresh all -> other time sensitive data")
            // Set before refreshCache, which can still return early, so the 10-minute window
            // starts even if no task is started.
            lastRefreshCacheInActivityStartTimeStamp = currentTimeMillis
            val cacheFields: MutableList<CacheField?> = ArrayList()

            cacheFields.add(DRIVER_SCORE)
            cacheFields.add(DRIVER_SUMMARY)
            cacheFields.add(TRIP_LIST)
            cacheFields.add(COURSES)
            cacheFields.add(DRIVER_INDEX)
            cacheFields.add(DRIVER_LOCAL_INDEX)

            if (EntitlementManager.getInstance().isCircleEnable) {
                cacheFields.add(CIRCLE_LIST)
            }
            if (EntitlementManager.getInstance().isWorkCircleEnable) {
                cacheFields.add(PREDEFINED_CIRCLE_LIST)
            }
            if (EntitlementManager.getInstance().isVrmCoachManagerEnabled) {
                cacheFields.add(COACHING)
            }

            cacheFields.add(USER_INFORMATION)

            if (EntitlementManager.getInstance().isDerEnabled) {
                cacheFields.add(DER_DATA)
            }
            // These four calls run on the thread that called refreshCacheInActivityStart, before
            // the task is queued, and each refetches only when its own interval has passed.
            if (EntitlementManager.getInstance().isMentorRewardsEnabled) {
                instance.updateBadgesData(false)
                instance.updateRewardsData(false)
                instance.updateRewardBalanceData(false)
                instance.updateRewardMetadata(false)
            }
            // The public overload checks the token again and starts a task without a listener.
            refreshCache(cacheFields)
        }
    }

    /**
     * This method return true, it cache has been refreshed for the past 10 min, false otherwise
     *
     * @param currentTimeMillis timestamp of the current datetimne
     */
    private fun isCacheRefreshedRecently(
            currentTimeMillis: Long
    ): Boolean =
            (currentTimeMillis - lastRefreshCacheInActivityStartTimeStamp) / (1000 * 60) < 10


    /**
     * This method return true if the current launch is the first of the day, false otherwise
     *
     */
    private val isFirstLaunchOfDay: Boolean
        get() {
            // A stored value of 0 means no first update was ever recorded and counts as a first
            // launch. Otherwise the result depends on whether DateUtil reports the stored time as
            // before today's midnight.
            val firstUpdateOfDay: Long = SessionManager.getInstance().firstUpdateOfDay
            val isFirstLaunch = firstUpdateOfDay == 0L || DateUtil.isTimeBeforeTodayMidnight(firstUpdateOfDay)
            log.debug("Cache Policy, is first launch a day:$isFirstLaunch")
            return isFirstLaunch
        }


    /**
     * refresh specific cahce field on async tsak
     *
     */
    fun refreshCache(field: CacheField) {
        // Unlike the list overloads, this one does not check for an access token before starting
        // the task.
        RefreshCacheTask(field).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }


    /**
     * Returns without starting a task, and so without calling the listener, when there is no
     * access token.
     */
    private fun refreshCache(cacheFields: List<CacheField?>, listener: BackgroundTaskListener) {
        if (SessionManager.getAccessToken().isEmpty()) {
            return
        }
        RefreshCacheTask(cacheFields, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }


    fun refreshCache(cacheFields: List<CacheField?>) {
        if (SessionManager.getAccessToken().isEmpty()) {
            return
        }
        RefreshCacheTask(cacheFields).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }


    /**
     * User information is fetched first. The country-state index is requested only for consumer
     * builds, and updateDriverIndex itself returns at once for consumer builds, so each
     * environment fetches one of the two rankings.
     */
    private fun updateAllCache() {
        log.info("Update all caches")
        updateUserInformation()

        if (EnvironmentManager.isConsumer()) {
            updateDriverCountryStateIndex()
        }

        updateDriverIndex(true)
        updateDriverStatsSummery()
        updateDriverStatsHistory()
        updateUserTripsList()
        updateDriverPersonalScores()

        if (EntitlementManager.getInstance().isCircleEnable) {
            // The circle member profiles are refreshed only through this method, since no
            // CacheField maps to updateCircleUserProfile.
            updateCircleUserProfile()
            updateCirclesList()
            updateCircleMessages()
        }

        if (EntitlementManager.getInstance().isWorkCircleEnable ||
                EntitlementManager.getInstance().isVrmCoachManagerEnabled) {
            // updateCoachManagerData repeats this entitlement check and also applies its own
            // 3.5-hour interval.
            updateCoachManagerData()
        }

        // Tip of day, the defender profile and the keycloak country list are fetched only here,
        // and only in the defender environment.
        if (EnvironmentManager.isDefender()) {
            instance.updateTipOfDayData()
            // Passing true bypasses the one-day defender profile interval, so every full refresh
            // refetches the profile.
            instance.updateUserDefenderProfile(true)
            instance.updateKeyClackCountryList()
        }

        if (EntitlementManager.getInstance().isMentorRewardsEnabled) {
            instance.updateBadgesData(false)
            instance.updateRewardsData(false)
            instance.updateRewardBalanceData(false)
            instance.updateRewardMetadata(false)
        }

        if (EntitlementManager.getInstance().isDerEnabled) {
            updateDerData()
        }

        if (EntitlementManager.getInstance().isEcoDrivingEnable) {
            updateEcoData()
        }

        // Courses come last and still depend on moduleCacheInterval and lastModuleUpdateTime.
        updateCourses()
    }

    /**
     * Stores the defender profile when forceusUpdate is true or at least a day has passed; an
     * unsuccessful result leaves the cached profile as it was.
     */
    private fun updateUserDefenderProfile(
            forceusUpdate: Boolean
    ) {
        // Example: a timestamp of 0 makes the elapsed time the whole current epoch time, which
        // exceeds 86,400,000, so the profile is fetched.
        val isUserDefenderTimeValid = System.currentTimeMillis() - SessionManager.getInstance().cacheHelper.getDefenderUserProfileUpdateTimestamp() >= defenderUserProfileCacheInterval
        if (isUserDefenderTimeValid || forceusUpdate) {
            val defenderUserProfileResult = SessionManager.getInstance().defenderUserProfile
            if (defenderUserProfileResult.isSuccessful) {
                val cacheHelper = SessionManager.getInstance().cacheHelper
                cacheHelper.setCurrentUserProfile(defenderUserProfileResult.responseObject as DefenderUserProfile)
            }
        }
    }



    /**
     * True once 12,600,000 ms have passed since cacheHelper's DER form answer timestamp; the
     * threshold is written inline rather than through a named constant.
     */
    private val isDerSavedDataNeedsToBeUpdated: Boolean
        get() = (System.currentTimeMillis() - SessionManager.getInstance().cacheHelper.getDerFormAnswerTimestamp()) >= 1000L * 60 * 60 * 3.5


    /**
     * Refetches when the cached list is null or empty, or seven days have passed. A failed request
     * leaves both the list and its timestamp unchanged, so the next call tries again.
     */
    private fun updateKeyClackCountryList() {
        val keyCloakCountryList = SessionManager.getInstance().cacheHelper.getKeycloakCountryList()
        val isKeyCloakInfoIsNotValid = System.currentTimeMillis() - SessionManager.getInstance().cacheHelper.getKeycloakCountryListUpdateTimeStamp() >= keyCloakLocalInformationInterval
        if (keyCloakCountryList.isNullOrEmpty() || isKeyCloakInfoIsNotValid) {
            val countriesAndStatesList = SessionManager.getInstance().getCountries()
            if (countriesAndStatesList.isSuccessful) {
                val cacheHelper = SessionManager.getInstance().cacheHelper
                cacheHelper.setKeycloakCountryList(countriesAndStatesList.responseObject as MutableList<CountryStateModel>)
            }
        }
    }


    /**
     * Public check against the DER form template timestamp with the one-day interval;
     * updateDerData relies on it.
     */
    fun idDerDataNeedsTobeUpdated(): Boolean =
            System.currentTimeMillis() - SessionManager.getInstance().cacheHelper.getDerFormTemplateUpdateTimeStamp() >= formTemplateCacheUpdateInterval

    /**
     * The template and its translations are refreshed together under one check, while the saved
     * answers are requested on every call.
     */
    private fun updateDerData() {
        if (idDerDataNeedsTobeUpdated()) {
            updateDerFormTemplate()
            updateDerFormTranslations()
        }
        updateDerSavedData()
    }


    /**
     * The response is only logged here; its status is the one value read from it.
     */
    private fun updateDerSavedData() {
        if (!SessionManager.getInstance().shouldLogout() && NetworkUtil.isNetworkAvailable()) {
            try {
                val derFormAnswerResult: GenericResponse = SessionManager.getInstance().savedDerFormAnswer
                log.info("Get Der saved form, successfully?, " + derFormAnswerResult.status)
            } catch (e: Exception) {
                log.error("Cache Policy, error in Getting DER Saved Answer!, " + e.localizedMessage)
            }
        }
    }

    private fun updateDerFormTemplate() {
        if (!SessionManager.getInstance().shouldLogout() && NetworkUtil.isNetworkAvailable()) {
            try {
                val formStructure = SessionManager.getInstance().getDerFormStructure("1")
                log.info("Der form updated successfully?, " + formStructure.status)

            } catch (e: Exception) {
                log.error("Cache Policy, error in Update DER Form Template, " + e.localizedMessage)
            }

        }
    }

    private fun updateDerFormTranslations() {
        if (!SessionManager.getInstance().shouldLogout() && NetworkUtil.isNetworkAvailable()) {
            try {
                // Requests translations for the device's default language code, such as "en". A
                // failed call or a response object of the wrong type ends in the catch, leaving
                // the cached translations untouched.
                val translationObject = SessionManager.getInstance().getDerStructureTranslation(Locale.getDefault().language)
                val cacheHelper = SessionManager.getInstance().cacheHelper
                cacheHelper.setDerFormTemplateTranslation(translationObject.responseObject as List<FormTranslationModel>)
            } catch (e: Exception) {
                log.error("Cache Policy, error in update DER form translation, " + e.localizedMessage)
            }
        }
    }


    /**
     * The coaching timestamp is written only when the block runs without throwing; a failure
     * leaves it unchanged so the next call tries again.
     */
    private fun updateCoachManagerData() {
        if (!SessionManager.getInstance().shouldLogout() && NetworkUtil.isNetworkAvailable()) {
            try {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - SessionManager.getInstance().lastCoachingUpdateTimeStamp >= coachingCacheInterval) {
                    if (EntitlementManager.getInstance().isWorkCircleEnable ||
                            EntitlementManager.getInstance().isVrmCoachManagerEnabled
                    ) {
                        SessionManager.getInstance().loadPreCircleDetail("MY_WORKTEAM")
                        log.info("Work circle My Work Team Exist:" + CircleUtil.isMyWorkTeamExist()
                                + ", My Report Report Exist:" + CircleUtil.isMyReportTeamExist())
                    }
                    // Written even when neither entitlement is on, so the next attempt still waits
                    // the full 3.5 hours.
                    SessionManager.getInstance().lastCoachingUpdateTimeStamp = currentTimeMillis
                }
            } catch (e: Exception) {
                log.error("Cache Policy, error in coaching manager, " + e.localizedMessage)
            }
        }
    }

    /**
     * Has no interval check and is public. It needs both an access token and a user id, and every
     * exception, including a failed network call, is logged at info level and otherwise ignored.
     */
    fun updateDriverPersonalScores() {
        try {
            if (NetworkUtil.isNetworkAvailable()) {
                if (SessionManager.getAccessToken().isNotEmpty() && SessionManager.getInstance().userId.isNotEmpty()) {
                    val groupCall: Call<ScoreRecord>
                    if (EnvironmentManager.isDefender()) {
                        val telematicsAccessManager = SessionManager.getInstance().telematicsAccessManager!!
                        groupCall = telematicsAccessManager.getDriverScoreList(SessionManager.getAccessToken(), SessionManager.getInstance().userId)
                    } else {
                        val gatewayAccessManager = SessionManager.getInstance().gatewayAccessManager!!
                        groupCall = gatewayAccessManager.getDriverScoreList(SessionManager.getAccessToken(), SessionManager.getInstance().userId)
                    }

                    // execute() blocks for the whole network round trip, so this method belongs on
                    // a background thread such as RefreshCacheTask's.
                    val response = groupCall.execute()
                    if (response.isSuccessful) {
                        val driverScore = response.body()
                        // A successful response with no body clears the cached score index instead
                        // of keeping the old one.
                        if (driverScore == null) {
                            log.info("Cache Policy, Driver score is null, reset driver score")
                            SessionManager.getInstance().cacheHelper.resetDriverScoreIndex()
                        } else {
                            SessionManager.getInstance().cacheHelper.setDriverScoreIndex(driverScore)
                        }
                    } else {
                        // On an HTTP error the cached score is left unchanged, and the status goes
                        // to handleRetrofitErrors before being logged.
                        SessionManager.getInstance().handleRetrofitErrors(response.raw(), response.code())
                        log.error("Cache Policy, Driver score is failed, " + response.code())
                    }
                }
            }

        } catch (e: Exception) {
            log.info("Cache Policy, error, $e")
        }
    }

    /**
     * Get Driver group Score.
     *
     * @param forceCall boolean if its true ignore the 12 hr diff condition
     */
    private fun updateDriverIndex(forceCall: Boolean) {
        // forceCall skips the 12-hour check, but the consumer, network and token checks still
        // apply.
        val currentTime = System.currentTimeMillis()
        if (forceCall || currentTime - SessionManager.getInstance().lastScoreUpdateTime >= driverScoreCacheInterval) {
            if (NetworkUtil.isNetworkAvailable() && !EnvironmentManager.isConsumer()) {
                if (SessionManager.getAccessToken().isNotEmpty()) {
                    try {
                        val groupCall = if (EnvironmentManager.isDefender()) {
                            val telematicsAccessManager = SessionManager.getInstance().telematicsAccessManager!!
                            telematicsAccessManager.getGroupIndex(SessionManager.getAccessToken(), SessionManager.getInstance().userId)
                        } else {
                            val gatewayAccessManager = SessionManager.getInstance().gatewayAccessManager!!
                            gatewayAccessManager.getGroupIndex(SessionManager.getAccessToken(), SessionManager.getInstance().userId)
                        }

                        val response = groupCall.execute()
                        if (response.isSuccessful) {
                            val scoreList = response.body()
                            // An empty list is treated like a missing body: both reset the cached
                            // group score list.
                            if (scoreList == null || scoreList.isEmpty()) {
                                SessionManager.getInstance().cacheHelper.resetDriverGroupScoreList()
                            } else {
                                SessionManager.getInstance().cacheHelper.setDriverGroupScoreList(scoreList)
                            }
                        } else {
                            SessionManager.getInstance().handleRetrofitErrors(response.raw(), response.code())
                            log.error("Cache Policy, failed updateDriverIndex cache refresh , ${response.code()}")
                        }

                        // Both timestamps advance after a completed HTTP exchange, failed or not,
                        // and stay unchanged only when an exception is thrown. This also delays
                        // updateDriverCountryStateIndex by 12 hours.
                        SessionManager.getInstance().lastScoreUpdateTime = System.currentTimeMillis()
                        SessionManager.getInstance().launchTime = System.currentTimeMillis()
                    } catch (ex: Exception) {
                        if (ex is RuntimeException) {
                            log.error("Cache Policy, Error updateDriverIndex cache refresh $ex")
                        } else {
                            log.info("Cache Policy, Error updateDriverIndex cache refresh " + ex.localizedMessage)
                        }
                    }
                }
            }
        }
    }

    /**
     * Get Driver Local Index Score
     */
    private fun updateDriverCountryStateIndex() {
        // Consumer builds only, and only 12 hours after lastScoreUpdateTime, the same field
        // updateDriverIndex writes.
        val currentTime = System.currentTimeMillis()
        if (currentTime - SessionManager.getInstance().lastScoreUpdateTime >= driverScoreCacheInterval
            && NetworkUtil.isNetworkAvailable()
            && SessionManager.getAccessToken().isNotEmpty()
            && EnvironmentManager.isConsumer()
        ) {
            try {
                val state = UserProfileManager.getInstance()?.state
                var country = UserProfileManager.getInstance()?.country
                // A missing country becomes "US", but a missing state skips the request entirely.
                if (country == null) {
                    country = "US"
                }


                if (state != null) {
                    val groupCall: Call<DriverCountryStateScore> = SessionManager.getInstance().gatewayAccessManager!!.getDriverCountryStateScoreList(SessionManager.getAccessToken(),
                            SessionManager.getInstance().userId, country, state)

                    val response = groupCall.execute()
                    if (response.isSuccessful) {
                        val scoreList = response.body()
                        if (scoreList != null) {
                            SessionManager.getInstance().cacheHelper.setDriverCountryStateIndexResponse(scoreList)
                        } else {
                            log.warn("Cache Policy, Finish updateLocalDriverIndex cache refresh , list was null")
                        }

                        // Advanced only on a successful response, so an HTTP failure or a null
                        // state lets the next call try again.
                        SessionManager.getInstance().lastScoreUpdateTime = System.currentTimeMillis()
                    } else {
                        SessionManager.getInstance().handleRetrofitErrors(response.raw(), response.code())
                        log.error("Cache Policy, Failed updateLocalDriverIndex cache refresh, ${response.code()} ")
                    }
                }
                // Written on every pass through the try, including when the state was null and no
                // request was sent.
                SessionManager.getInstance().launchTime = System.currentTimeMillis()
            } catch (ex: Exception) {
                // Only RuntimeException is logged. An IOException from execute() is a checked
                // exception, not a RuntimeException, and so passes without a log entry.
                if (ex is RuntimeException) {
                    log.error("Cache Policy, Error updateLocalDriverIndex cache refresh", ex)
                }
            }
        }
    }


    /**
     * Fetch the course list from the server and cache it
     *
     */
    private fun updateCourses() {
        // Uses the 3.5-hour module interval. The defender environment asks
        // defenderModuleAccessManager and every other environment asks the gateway.
        if (System.currentTimeMillis() - SessionManager.getInstance().lastModuleUpdateTime >= moduleCacheInterval
            && NetworkUtil.isNetworkAvailable()
            && SessionManager.getAccessToken().isNotEmpty()) {
            try {
                val call = if (EnvironmentManager.isDefender()) {
                    val defenderAccessTokenManager = SessionManager.getInstance().defenderModuleAccessManager!!
                    defenderAccessTokenManager.getCourses(SessionManager.getAccessToken(), SessionManager.getInstance().userId)
                } else {
                    val gatewayAccessManager = SessionManager.getInstance().gatewayAccessManager!!
                    gatewayAccessManager.getCourses(SessionManager.getAccessToken(), SessionManager.getInstance().userId)
                }

                val response = call.execute()
                if (response.isSuccessful) {
                    val courseList = response.body()
                    // A null body stores an empty list. A non-empty list advances
                    // lastModuleUpdateTime, but an empty one does not, so an empty result is
                    // requested again on the next call.
                    if (courseList != null) {
                        SessionManager.getInstance().cacheHelper.courseList = courseList.toMutableList()
                        if (courseList.isNotEmpty()) {
                            SessionManager.getInstance().lastModuleUpdateTime = System.currentTimeMillis()
                        } else {
                            log.warn("Cache Policy, Finish updateCourses cache refresh , list was empty!!")
                        }
                    } else {
                        SessionManager.getInstance().cacheHelper.courseList = java.util.ArrayList()
                        log.warn("Cache Policy, Finish updateCourses cache refresh , list was null")
                    }
                } else {
                    SessionManager.getInstance().handleRetrofitErrors(response.raw(), response.code())
                    log.error("Cache Policy, Failed updateCourses cache refresh , ${response.code()}")
                }
            } catch (ex: Exception) {
                if (ex is RuntimeException) {
                    log.error("Cache Policy, Error updateCourses cache refresh", ex)
                }
            }

        }
    }

    /**
     * Update circle member list
     *
     */
    private fun updateCircleUserProfile() {
        // Refreshes at most once per 30 days. The timestamp is set even when no profiles are
        // cached, so an empty cache also waits the full interval.
        if (System.currentTimeMillis() - SessionManager.getInstance().lastCircleUserProfileUpdateTime >= userProfileCacheInterval
            && NetworkUtil.isNetworkAvailable()
            && SessionManager.getAccessToken().isNotEmpty()) {

            try {
                val allCachedCircles = SessionManager.getInstance().circleUsersProfile
                if (!allCachedCircles.isNullOrEmpty()) {

                    // The ids are joined with a trailing comma; users 5 and 9 give "5,9,".
                    var circleMemberListToUpdate = ""
                    for (circle in allCachedCircles) {
                        circleMemberListToUpdate += circle.userId.toString() + ","
                    }
                    SessionManager.getInstance().loadCircleUsersProfile(circleMemberListToUpdate)
                }
                SessionManager.getInstance().lastCircleUserProfileUpdateTime = System.currentTimeMillis()
            } catch (ex: Exception) {
                log.info("Cache Policy, Error updateCircleUserProfile cache refresh ," + ex.localizedMessage)
            }
        }
    }

    /**
     * Get circle list and update cache refresh
     *
     */
    private fun updateCirclesList() {
        // Has no interval check and runs on every call. The defender environment passes the user
        // id, while the gateway call uses only the token.
        if (NetworkUtil.isNetworkAvailable() && !SessionManager.getInstance().shouldLogout()) {
            try {
                val groupCall: Call<List<Circle>>
                if (EnvironmentManager.isDefender()) {
                    val accessManager = SessionManager.getInstance().circleAccessManager!!
                    groupCall = accessManager.getCirclesListDefender(SessionManager.getAccessToken(), SessionManager.getInstance().userId)
                } else {
                    val gatewayAccessManager = SessionManager.getInstance().gatewayAccessManager!!
                    groupCall = gatewayAccessManager.getCirclesList(SessionManager.getAccessToken())
                }

                val response = groupCall.execute()
                if (response.isSuccessful) {
                    val circleList = response.body()
                    if (circleList != null) {
                        // A successful response replaces the cached circles, with an empty list
                        // stored for a null body; an HTTP failure keeps the old list.
                        SessionManager.getInstance().cacheHelper.circleList = circleList.toMutableList()
                    } else {
                        SessionManager.getInstance().cacheHelper.circleList = java.util.ArrayList()
                        log.info("Cache Policy, Finish updateCirclesList cache refresh, list was null")
                    }
                } else {
                    SessionManager.getInstance().handleRetrofitErrors(response.raw(), response.code())
                    log.info("Cache Policy, Failed updateCirclesList cache refresh, " + response.code() + " ")
                }

            } catch (ex: Exception) {
                log.error("Cache Policy, Error updateCirclesList cache refresh", ex)
            }
        }
    }


    /**
     * Get user driving summary and update cache refresh
     *
     */
    private fun updateDriverStatsSummery() {
        // Has no interval check. A null body or a failed response keeps the previous summary.
        if (!SessionManager.getInstance().shouldLogout() && NetworkUtil.isNetworkAvailable()) {
            try {
                var response: Response<DriverStats>
                if (EnvironmentManager.isDefender()) {
                    val getDriverStatsSummery = SessionManager.getInstance().telematicsAccessManager!!.getDriverStatsSummery(SessionManager.getAccessToken(), SessionManager.getInstance().userId)
                    response = getDriverStatsSummery.execute()
                } else {
                    val getDriverStatsSummery: Call<DriverStats> = SessionManager.getInstance().gatewayAccessManager!!.getDriverStatsSummery(SessionManager.getAccessToken(), SessionManager.getInstance().userId)
                    response = getDriverStatsSummery.execute()
                }

                if (response.isSuccessful) {
                    val driverStats = response.body()
                    if (driverStats != null) {
                        SessionManager.getInstance().cacheHelper.driverStatsSummery = driverStats
                    } else {
                        log.warn("Cache Policy, Finish updateDriverStatsSummery cache refresh, driverStats was null")
                    }
                } else {
                    SessionManager.getInstance().handleRetrofitErrors(response.raw(), response.code())
                    log.error("Cache Policy, Failed updateDriverStatsSummery cache refresh, " + response.code())
                }
            } catch (ex: Exception) {
                if (ex is RuntimeException) {
                    log.info("Cache Policy, Error updateDriverStatsSummery cache refresh")
                }
            }
        }
    }


    /** Reads the ERS (emergency) profile into the cache when forced or due; true when a stored profile was taken. */
    fun updateUserProfile(force: Boolean): Boolean {
        // Returns false without a request unless force is set or the session reports the ERS check
        // as due.
        val session = SessionManager.getInstance()
        if (!force && !session.isErsUserProfileCheckDue()) return false
        val response = session.getErsUserProfile()
        // A response object of another type becomes null through the safe cast, which returns
        // false like a failed request.
        val ers = response.responseObject as? com.zenlara.mentor.network.model.ErsResponse
        if (!response.isSuccessful || ers?.record == null) return false
        com.zenlara.mentor.sfara.storage.SfaraStorage().updateDataFromBackend(ers)
        // The next check is scheduled only after stored data was actually taken.
        session.setNextCheckForErsUserProfileUpdate(1)
        return true
    }

    /**
     * Refetches only when strictly more than 86,400,000 ms have passed since the stored user
     * information timestamp; the property is read and its value is not used here.
     */
    private fun updateUserInformation() {
        val lastTimeStamp = SessionManager.getInstance().cacheHelper.getUserInformationTimestamp()
        if (!SessionManager.getInstance().shouldLogout() && NetworkUtil.isNetworkAvailable()
                && System.currentTimeMillis() - lastTimeStamp > 1000L * 60 * 60 * 24) {
            try {
                SessionManager.getInstance().userInformation
            } catch (ex: Exception) {
                log.error("Cache Policy, Error updateUserInformation cache refresh " + ex.localizedMessage)
            }
        }
    }


    /**
     * Same flow as updateDriverStatsSummery: no interval check, and a null body or failure keeps
     * the cached history.
     */
    private fun updateDriverStatsHistory() {
        if (!SessionManager.getInstance().shouldLogout() && NetworkUtil.isNetworkAvailable()) {
            try {
                val response: Response<DriverStats>

                if (EnvironmentManager.isDefender()) {
                    val getDriverStatsHistory = SessionManager.getInstance().telematicsAccessManager!!.getDriverStatsHistory(SessionManager.getAccessToken(), SessionManager.getInstance().userId)
                    response = getDriverStatsHistory.execute()
                } else {
                    val getDriverStatsHistory = SessionManager.getInstance().gatewayAccessManager!!.getDriverStatsHistory(SessionManager.getAccessToken(), SessionManager.getInstance().userId)
                    response = getDriverStatsHistory.execute()
                }

                if (response.isSuccessful) {
                    val driverStats = response.body()
                    if (driverStats != null) {
                        SessionManager.getInstance().cacheHelper.driverStatsHistory = driverStats
                    } else {
                        log.warn("Cache Policy, Finish updateDriverStatsHistory cache refresh, driverStats was null")
                    }
                } else {
                    SessionManager.getInstance().handleRetrofitErrors(response.raw(), response.code())
                    log.error("Cache Policy, Failed updateDriverStatsHistory cache refresh, " + response.code())
                }
            } catch (ex: Exception) {
                if (ex is RuntimeException) {
                    log.info("Cache Policy, Error updateDriverStatsHistory cache refresh")
                }
            }
        }
    }


    /**
     * Work hours are fetched only for a day whose schedule is not valid: today with true, tomorrow
     * with false. It is reached only through updateUserTripsList.
     */
    private fun updateWorkHoursSchedule() {
        if (!SessionManager.getInstance().shouldLogout() && NetworkUtil.isNetworkAvailable()) {
            if (EntitlementManager.getInstance().isWorkHoursEnabled) {
                try {
                    if (!SessionManager.getInstance().isTodayScheduleValid) {
                        SessionManager.getInstance().getUserWorkHours(true)
                    }
                    if (!SessionManager.getInstance().isTomorrowScheduleValid) {
                        SessionManager.getInstance().getUserWorkHours(false)
                    }
                } catch (ex: Exception) {
                    log.error("Cache Policy, Error updateUserTripsList cache refresh ," + ex.localizedMessage)
                }

            }
        }
    }


    /**
     * refresh trip list and update the cache refresh
     *
     */
    private fun updateUserTripsList() {
        if (!SessionManager.getInstance().shouldLogout() && NetworkUtil.isNetworkAvailable()) {
            try {
                if (EnvironmentManager.isDefender()) {
                    // Read only in the defender environment, and the value is not used here.
                    SessionManager.getInstance().driverScoresHistogram
                }

                // Each request records failure separately, because a failed request and an empty
                // successful one both end as an empty list, and only failure decides whether the
                // cache is kept.
                var twoWeeksFailed = false
                var twoWeeksTrips: List<Trip>? = try {
                    val tripListTwoWeeksResponse = if (EnvironmentManager.isDefender()) {
                        SessionManager.getInstance().telematicsAccessManager!!.getTripsListTwoWeek(SessionManager.getAccessToken(), SessionManager.getInstance().userId, DateUtil.getTwoWeeksAgoDateForTrips(), DateUtil.getCurrentTimeZoneName()).execute()
                    } else {
                        SessionManager.getInstance().gatewayAccessManager!!.getTripsListTwoWeek(SessionManager.getAccessToken(), SessionManager.getInstance().userId, DateUtil.getTwoWeeksAgoDateForTrips(), DateUtil.getCurrentTimeZoneName()).execute()
                    }
                    if (tripListTwoWeeksResponse.isSuccessful) {
                        tripListTwoWeeksResponse.body()
                    } else {
                        SessionManager.getInstance().handleRetrofitErrors(tripListTwoWeeksResponse.raw(), tripListTwoWeeksResponse.code())
                        twoWeeksFailed = true
                        java.util.ArrayList<Trip>()
                    }
                } catch (ex: Exception) {
                    twoWeeksFailed = true
                    java.util.ArrayList<Trip>()
                }

                // From here twoWeeksTrips is non-null, which lets the size comparisons below run
                // without null checks.
                if (twoWeeksTrips == null || twoWeeksTrips.isEmpty()) {
                    twoWeeksTrips = java.util.ArrayList()
                }


                // Thirty or more trips in two weeks are enough, and the second request is skipped.
                // Otherwise the longer of the two lists wins. For example, 12 two-week trips
                // against 30 latest trips stores the 30. A failed or thrown request counts as an
                // empty list, but if both fail the cached trip list is kept as it was.
                if (twoWeeksTrips.size >= 30) {
                    SessionManager.getInstance().cacheHelper.setUserTripList(twoWeeksTrips.toMutableList())
                } else {
                    // Fewer than 30 trips in the last two weeks: also fetch the latest 30 trips
                    var limitFailed = false
                    var limitTrips: List<Trip>? = try {
                        val tripListLimitResponse = if (EnvironmentManager.isDefender()) {
                            SessionManager.getInstance().telematicsAccessManager!!.getTripsList(SessionManager.getAccessToken(), SessionManager.getInstance().userId, 0, 30).execute()
                        } else {
                            SessionManager.getInstance().gatewayAccessManager!!.getTripsList(SessionManager.getAccessToken(), SessionManager.getInstance().userId, 0, 30).execute()
                        }
                        if (tripListLimitResponse.isSuccessful) {
                            tripListLimitResponse.body()
                        } else {
                            SessionManager.getInstance().handleRetrofitErrors(tripListLimitResponse.raw(), tripListLimitResponse.code())
                            limitFailed = true
                            java.util.ArrayList<Trip>()
                        }
                    } catch (ex: Exception) {
                        limitFailed = true
                        java.util.ArrayList<Trip>()
                    }

                    if (limitTrips.isNullOrEmpty()) {
                        limitTrips = java.util.ArrayList()
                    }

                    if (twoWeeksFailed && limitFailed) {
                        log.warn("Cache Policy, both trip list requests failed, cached trip list kept")
                    } else if (limitTrips.size > twoWeeksTrips.size) {
                        SessionManager.getInstance().cacheHelper.setUserTripList(limitTrips.toMutableList())
                    } else {
                        SessionManager.getInstance().cacheHelper.setUserTripList(twoWeeksTrips.toMutableList())
                    }
                }
                // Called after the trip list step even when both requests failed and the cache was
                // kept.
                mTripRefreshedListener!!.onTripRefreshed()
                SessionManager.getInstance().resetIsFirstTimeLoggingWithNoTrip()
                // Runs only when every earlier step in the try completed.
                updateWorkHoursSchedule()
            } catch (ex: Exception) {
                log.error("Cache Policy, Error updateUserTripsList cache refresh ," + ex.localizedMessage)
            }
        } else {
            log.warn("Cache Policy, no network or the user should login")

        }

    }


    /**
     * refresh circle message list from server and update the database
     *
     */
    private fun updateCircleMessages() {
        // Messages are requested since lastMessageFetchTimeStamp, sent as the Long's decimal text.
        if (NetworkUtil.isNetworkAvailable() && !SessionManager.getInstance().shouldLogout()) {
            try {
                // Taken before the request is sent, so the next request's window starts no later
                // than this request's send time.
                val lastFetchTime = System.currentTimeMillis()
                val groupCall: Call<CircleMessages>
                if (EnvironmentManager.isDefender()) {
                    val appAccessTokenManager = SessionManager.getInstance().circleMessagesAccessManager!!
                    groupCall = appAccessTokenManager.getCircleMessage(SessionManager.getAccessToken(), SessionManager.getInstance().userId,
                            SessionManager.getInstance().lastMessageFetchTimeStamp.toString())
                } else {
                    val gatewayAccessManager = SessionManager.getInstance().gatewayAccessManager!!
                    groupCall = gatewayAccessManager.getCircleMessage(SessionManager.getAccessToken(), SessionManager.getInstance().userId,
                            SessionManager.getInstance().lastMessageFetchTimeStamp.toString())
                }

                val response = groupCall.execute()
                if (response.isSuccessful) {
                    val circleMessages = response.body()
                    if (circleMessages != null) {
                        CircleMessageManager.getInstance().loadCircleMessages(circleMessages)
                    } else {
                        log.warn("Cache Policy, load circle messages was null")
                    }
                    // Advances on any successful response, even when the body was null, but not on
                    // an HTTP failure or an exception.
                    SessionManager.getInstance().lastMessageFetchTimeStamp = lastFetchTime
                } else {
                    SessionManager.getInstance().handleRetrofitErrors(response.raw(), response.code())
                    log.error("DataCollectorLogger.info.load_circle_messages, Failed circle msg error: " + response.code())
                }

            } catch (ex: Exception) {
                log.error("DataCollectorLogger.info.load_circle_messages, Load circle msg error: $ex")
            }

        } else {
            log.warn("Cache Policy, no network or the user should login")
        }
    }

    /**
     * True once strictly more than 12,600,000.0 ms have passed since the circle's lastCheck; with
     * lastCheck 0 it is true at once.
     */
    fun checkCircleDetailExpiration(
            detail: Circle
    ): Boolean {
        return (System.currentTimeMillis() - detail.lastCheck) > moduleCacheInterval
    }

    /**
     * The eco refresh consists only of the user's eco profile.
     */
    private fun updateEcoData(){
        updateUserEcoProfile()
    }

    /**
     * No interval, network or login check; an unsuccessful result leaves the cached eco profile
     * unchanged.
     */
    private fun updateUserEcoProfile() {
        val responseResult = SessionManager.getInstance().userEcoProfile
        if(responseResult.isSuccessful){
            val cacheHelper = SessionManager.getInstance().cacheHelper
            cacheHelper.setUserEcoProfile(responseResult.responseObject as EcoScoreSummary?)
        }
    }

    /**
     * The timestamp is read from cacheHelper and not written here, so the interval depends on
     * setUserRewards or other code updating it.
     */
    private fun updateRewardsData(forceUpdate: Boolean) {
        if (System.currentTimeMillis() - SessionManager.getInstance().cacheHelper.getRewardsTimeStamp() >= rewardCacheInterval
                || forceUpdate
        ) {
            val responseResult = SessionManager.getInstance().userRewards
            if (responseResult.isSuccessful) {
                val cacheHelper = SessionManager.getInstance().cacheHelper
                cacheHelper.setUserRewards(responseResult.responseObject as List<UserRewardItem>?)
            }
        }
    }

    /**
     * Same pattern as updateRewardsData, using the badges timestamp and the one-day interval.
     */
    private fun updateBadgesData(forceUpdate: Boolean) {
        if (System.currentTimeMillis() - SessionManager.getInstance().cacheHelper.getBadgesTimestamp() >= badgesCacheInterval
                || forceUpdate
        ) {
            val responseResult = SessionManager.getInstance().userBadges
            if (responseResult.isSuccessful) {
                val cacheHelper = SessionManager.getInstance().cacheHelper
                cacheHelper.setUserBadges(
                        responseResult.responseObject as List<UserBadge>?)
            }
        }
    }


    /**
     * lastTipOfDayUpdateTime advances only on success, so a failed request is tried again on the
     * next call.
     */
    private fun updateTipOfDayData() {
        if (System.currentTimeMillis() - SessionManager.getInstance().lastTipOfDayUpdateTime >= tipOfDayCacheInterval) {
            val responseResult = SessionManager.getInstance().tipOfDay
            if (responseResult.isSuccessful) {
                val cacheHelper = SessionManager.getInstance().cacheHelper
                cacheHelper.setTipOfDay(responseResult.responseObject as TipOfDay?)
                SessionManager.getInstance().lastTipOfDayUpdateTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * The redeem country list is refreshed whenever this branch runs, even when the balance
     * request failed.
     */
    private fun updateRewardBalanceData(forceUpdate: Boolean) {
        if (System.currentTimeMillis() - SessionManager.getInstance().cacheHelper.getRewardBalanceTimestamp() >= rewardBalanceCacheInterval
                || forceUpdate
        ) {
            val responseResult = SessionManager.getInstance().userRewardBalance
            if (responseResult.isSuccessful) {
                val cacheHelper = SessionManager.getInstance().cacheHelper
                cacheHelper.setUserRewardBalance(responseResult.responseObject as RewardBalance?)
            }
            updateRedeemCountryList()

        }
    }


    /**
     * Has no catch, so any exception from the request or the cast goes to its caller.
     */
    @Throws(IOException::class)
    private fun updateRedeemCountryList() {
        val responseResult = SessionManager.getInstance().redeemCountriesList
        if (responseResult.isSuccessful) {
            val cacheHelper = SessionManager.getInstance().cacheHelper
            cacheHelper.setRedeemCountryList(responseResult.responseObject as List<Redeem>?)
        }
    }

    /**
     * Rules and redeem settings come from one response. A null response object sets both to null
     * through the safe calls.
     */
    private fun updateRewardMetadata(forceUpdate: Boolean) {
        if (System.currentTimeMillis() - SessionManager.getInstance().cacheHelper.getRewardRulesTimeStamp() >= rewardMetadataCacheInterval
                || forceUpdate
        ) {
            val responseResult = SessionManager.getInstance().rewardsRules
            if (responseResult.isSuccessful) {
                val response = responseResult.responseObject as RewardRuleResponse?
                SessionManager.getInstance().cacheHelper.setRewardRules(response?.rules)
                SessionManager.getInstance().cacheHelper.setRedeemSetting(response?.redeem)
            }
        }

    }

    /**
     * No login, network or interval check here; it asks for the "MY_REPORTS" predefined circle
     * each time PREDEFINED_CIRCLE_LIST is refreshed.
     */
    private fun updatePredefinedCircles() {
        SessionManager.getInstance().loadPreCircleDetail("MY_REPORTS")
    }

}
