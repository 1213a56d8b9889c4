/*
 * Runs the app's network work off the main thread as AsyncTask subclasses: the force-upgrade
 * check, login and SSO login, circle create, join, leave, update and load, image and profile
 * uploads, trip sessions, feedback, crash reports and a few fire-and-forget updates. Every request
 * goes through the SessionManager singleton. In the common flow, onPreExecute may show a
 * ProgressDialog for a weakly held Activity. doInBackground turns the outcome, or any exception,
 * into a NetworkResponseStatus, GenericResponse, Boolean or String. onPostExecute dismisses the
 * dialog and reports to a listener. Some tasks call their listener only while the dialog is
 * showing and the activity is alive, and others always call it, so check which kind you are
 * changing.
 */
package com.zenlara.mentor.network.tasks

import android.app.Activity
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.text.format.DateUtils
import android.os.AsyncTask
import android.os.Build
import android.preference.PreferenceManager
import android.view.View
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.dvcr.ui.callback.BackgroundTaskCallback
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.listener.IncidentReportNetworkCallback
import com.zenlara.mentor.network.model.CircleInfo
import com.zenlara.mentor.network.model.CircleMessage
import com.zenlara.mentor.network.model.CircleUserInfo
import com.zenlara.mentor.network.model.DataListener
import com.zenlara.mentor.network.model.DisputeFeedbackBody
import com.zenlara.mentor.network.model.FeedbackBody
import com.zenlara.mentor.network.model.FeedbackData
import com.zenlara.mentor.network.model.GenericResponse
import com.zenlara.mentor.network.model.ImageBody
import com.zenlara.mentor.network.model.IncidentReportModel
import com.zenlara.mentor.network.model.LocaleSetting
import com.zenlara.mentor.network.model.NetworkResponseStatus
import com.zenlara.mentor.network.model.PlaylistFeedbackBody
import com.zenlara.mentor.network.model.UserProfileManager
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.BackgroundTaskListenerWithContent
import com.zenlara.mentor.ui.callback.GenericResponseCallBack
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.mentor.util.Constants
import com.zenlara.mentor.util.DataCollectorLogger
import com.zenlara.mentor.util.FileUtils
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.SystemUtil
import com.zenlara.mentor.util.Util
import com.zenlara.mentor.util.uiutil.DialogUtil
import org.apache.log4j.Logger
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.util.Date

/**
 * Holds only the nested task classes and a shared logger. The classes are nested, not inner, so
 * they need no outer instance. They reach the companion's log directly.
 */
class NetworkTask {
    /**
     * Decides whether the installed build must be upgraded, caching the answer for up to a day,
     * and shows the matching upgrade dialog on the main thread.
     */
    class CheckForceUpgradeTask(activity: Activity) : AsyncTask<Void?, Void?, Boolean>() {
        /**
         * Held weakly so that a finished or rotated activity can be collected while the check is
         * running; onPostExecute re-reads it before showing any dialog.
         */
        private var weakActivity: WeakReference<Activity?> = WeakReference(activity)

        /**
         * Compares dotted version strings part by part as integers. For example, server "2.10.1"
         * against installed "2.9" gives [2,10,1] and [2,9]; the parts differ at index 1 (10 > 9),
         * so the result is true. "3.0" against "3.0.0" pads the shorter list with 0, and equal
         * lists return false.
         */
        private fun isNewerVersion(server: String, installed: String): Boolean {
            // Each part keeps only its leading digits, so "2-beta" becomes 2. A part with no
            // leading digit, such as "" or "rc1", counts as 0 instead of throwing.
            val s = server.trim().split(".").map { it.takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }
            val i = installed.trim().split(".").map { it.takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }
            // Walks to the longer list's length; getOrElse fills missing parts with 0, so trailing
            // zeros never make a version newer.
            for (k in 0 until maxOf(s.size, i.size)) {
                val a = s.getOrElse(k) { 0 }
                val b = i.getOrElse(k) { 0 }
                if (a != b) return a > b
            }
            // Reached only when every part matched, so equal versions never trigger an upgrade.
            return false
        }

        /**
         * Runs on the worker thread. It either reuses the earlier answer or asks the server, then
         * stores the new answer and the check time in default shared preferences. Any exception
         * leaves the result false.
         */
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Void?): Boolean {
            // All times here are epoch milliseconds. An
            // app update after the last check makes lastUpdateTime the larger value and forces a
            // fresh check.
            val now = Date().time
            // Stays false unless a fresh server check completes, so every failure path reports no
            // upgrade.
            var needUpgrade = false
            try {
                // The package's last install or update time, compared below with the last check
                // time to detect an update since that check.
                val lastUpdateTime = EdMentorApp.instance!!.packageManager
                        .getPackageInfo(EdMentorApp.instance!!.packageName, 0).lastUpdateTime
                // Defaults to 0 when no check has been stored. On the first run, now - 0 is far
                // more than a day, so the server is always asked.
                val lastCheck = PreferenceManager.getDefaultSharedPreferences(EdMentorApp.instance)
                        .getLong(SessionManager.Companion.FORCE_UPGRADE_LAST_CHECK_SHAREDPREFERENCE_KEY, 0L)

                // reuse the stored flag if the last check is less than a day old and the app was not updated since
                if (now - lastCheck < DateUtils.DAY_IN_MILLIS && lastUpdateTime < lastCheck) {
                    // Skips the network entirely. The !! throws if the session or flag is missing,
                    // and the outer catch then turns that into false.
                    return SessionManager.Companion.getInstance()?.isNeedToForceUpgrade!!
                }
                val shouldUpgrade: Boolean
                // The two environments ask different endpoints: one returns a text listing that is
                // scanned for the package, the other returns a boolean flag directly.
                if (EnvironmentManager.isChinaApp()) {
                    shouldUpgrade = try {
                        // The !! makes a missing session or gateway throw. In this branch, the
                        // inner catch maps that to false.
                        val gatewayAccessManager = SessionManager.Companion.getInstance()?.gatewayAccessManager!!
                        // execute() blocks on the worker thread until the response arrives, which
                        // is why this runs in doInBackground.
                        val response = gatewayAccessManager.getLatestAppVersion().execute()
                        if (response.isSuccessful) {
                            // The response body is read line by line; only lines containing the
                            // package name affect the result.
                            val reader = BufferedReader(InputStreamReader(response.body()!!.byteStream()))
                            var newerOnServer = false
                            var line = reader.readLine()
                            while (line != null) {
                                // the text after the package name is taken as the version on the server
                                if (line.contains("com.zenlara.mentor.business")) {
                                    // Takes the text from index 29 onward. A matching line shorter
                                    // than 29 characters throws, and the catch below turns that
                                    // into false.
                                    val serverVersion = line.substring(29)
                                    log.debug("App version on the server -->: $serverVersion")
                                    // Numeric comparison, part by part, against the installed
                                    // version name. If several lines match, the last one
                                    // decides.
                                    newerOnServer = isNewerVersion(serverVersion, EdMentorApp.instance!!.getVersionName()!!)
                                }
                                line = reader.readLine()
                            }
                            // Reached only after the whole body has been read without an
                            // exception.
                            reader.close()
                            newerOnServer
                        } else {
                            // A non-successful HTTP response means no upgrade, and that answer is
                            // still stored with a fresh timestamp below.
                            false
                        }
                    } catch (e: Exception) {
                        // A failed lookup yields false here. Because it does not reach the outer
                        // catch, that false is stored and reused for the next day.
                        log.error("Failed to check upgrade, " + e.localizedMessage)
                        false
                    }
                } else {
                    // The same !! pattern, but here a throw reaches the outer catch, so nothing is
                    // written to preferences.
                    val gatewayAccessManager = SessionManager.Companion.getInstance()?.gatewayAccessManager!!
                    val packageName = EdMentorApp.context!!.packageName
                    val versionName = EdMentorApp.instance!!.packageManager
                            .getPackageInfo(EdMentorApp.instance!!.packageName, 0).versionName!!
                    // Sends the platform, package name and installed version name, and expects the
                    // server to decide.
                    val response = gatewayAccessManager.getForceUpgradeFlag("Android", packageName, versionName).execute()
                    shouldUpgrade = if (response.isSuccessful) {
                        // A successful response with an empty body is treated as no upgrade.
                        response.body() ?: false
                    } else {
                        false
                    }
                }
                // The check time and the flag are written in two separate edits. Both are written
                // only when one of the branches above finished without reaching the outer catch.
                PreferenceManager.getDefaultSharedPreferences(EdMentorApp.instance).edit()
                        .putLong(SessionManager.Companion.FORCE_UPGRADE_LAST_CHECK_SHAREDPREFERENCE_KEY, Date().time).apply()
                PreferenceManager.getDefaultSharedPreferences(EdMentorApp.instance).edit()
                        .putBoolean(SessionManager.Companion.FORCE_UPGRADE_SHAREDPREFERENCE_KEY, shouldUpgrade).apply()
                // Copied out only here, so the stored and returned values agree for a fresh check.
                needUpgrade = shouldUpgrade
            } catch (e: Exception) {
                // No preference is updated on this path, so the next run checks again instead of
                // waiting a day.
                log.info("force_upgrade_error " + e.message)
            }
            log.info("Need force upgrade: $needUpgrade")
            return needUpgrade
        }

        /**
         * Runs on the main thread. It shows a dialog only when an upgrade is needed and the
         * activity still exists and is not finishing.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(needUpgrade: Boolean?) {
            super.onPostExecute(needUpgrade)
            try {
                // A null result makes !! throw, and the catch logs it, so no dialog appears.
                if (needUpgrade!! && weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    val activity = weakActivity.get()
                    if (EnvironmentManager.isChinaApp()) {
                        // Shown at most once per session flag; a null flag counts as not shown
                        // yet.
                        if (SessionManager.Companion.getInstance()?.alreadyShowedTheDragonAppUpgradeDialog != true) {
                            DialogUtil.showDragonUpgradeDialog(weakActivity)
                        }
                    } else {
                        // Takes the strong activity reference read just above, which was checked
                        // as non-null and not finishing.
                        DialogUtil.showForceUpgradeDialog(activity!!)
                    }
                }
            } catch (e: Exception) {
                log.error("Error: " + e.localizedMessage)
            }
        }
    }

    /**
     * Creates a circle with the given name and sharing settings, loads its details and reports the
     * new circle id, or an error text, to the listener.
     */
    class CreateCircleTask(activity: Activity, private val mCircleName: String, private var shareData: Int = 0, private val shareLocation: Int = 0, private val mCompletionListener: BackgroundTaskListenerWithContent?) : AsyncTaskWithContent() {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
         */
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>

        init {
            weakActivity = WeakReference(activity)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            // The dialog is created even if the activity is already gone; it is only shown when
            // the check below passes.
            progressDialog = DialogUtil.createProgressDialog(weakActivity,
                    MentorValues.getString(R.string.please_wait))
            // The user can dismiss the dialog, but that does not cancel the task or stop the
            // listener call.
            progressDialog!!.setCancelable(true)
            // Showing a dialog for a finishing activity would fail, so it is skipped then.
            if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                progressDialog!!.show()
            }
        }

        /**
         * On success, the content is the new circle id. Any failure yields false with a localized
         * message chosen from the response status.
         */
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): NetworkResponseStatus {
            try {
                val response = SessionManager.Companion.getInstance()?.createCircle(mCircleName,
                        shareData, shareLocation)
                // A null response from a missing session throws here, and the catch falls through
                // to the internal error result.
                return if (response!!.isSuccessful) {
                    // The cast assumes a successful create returns a CircleInfo; anything else
                    // throws into the catch.
                    val circleInfo = response.getResponseObject() as CircleInfo
                    // The cached circle list is refreshed before the details are loaded, so the
                    // new circle appears in later list reads.
                    CachePolicyManager.instance?.refreshCache(CachePolicyManager.CacheField.CIRCLE_LIST)
                    // The create counts as a success only if the new circle's details also load;
                    // otherwise the caller gets internal_error even though the circle exists on
                    // the server.
                    if (SessionManager.Companion.getInstance()?.loadCircleDetail(circleInfo.id!!) == true) {
                        NetworkResponseStatus(true, circleInfo.id!!)
                    } else {
                        NetworkResponseStatus(false,
                                MentorValues.getString(R.string.internal_error))
                    }
                } else {
                    // Maps the response status to a message: -1 gives no_network, 401
                    // (HTTP_UNAUTHORIZED) gives you_have_been_logged_out, and any other code gives
                    // internal_error.
                    NetworkResponseStatus(false,
                            when (response.getStatus()) {
                                -1 -> {
                                    MentorValues.getString(R.string.no_network)
                                }
                                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                                    MentorValues.getString(R.string.you_have_been_logged_out)
                                }
                                else -> {
                                    MentorValues.getString(R.string.internal_error)
                                }
                            })
                }
            } catch (ex: Exception) {
                log.error("Failed to create circle, " + ex.localizedMessage)
            }
            // Reached only after an exception, because every path in the try returns.
            return NetworkResponseStatus(false, MentorValues.getString(R.string.internal_error))
        }

        /**
         * The listener is called only when the dialog is still showing and the activity is alive.
         * If the user dismissed the dialog or left the screen, the result is dropped.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: NetworkResponseStatus) {
            super.onPostExecute(result)
            // dismiss the progress dialog once the task is done.
            if (progressDialog != null && progressDialog!!.isShowing) {
                // only touch the dialog while the activity is still alive
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.dismiss()
                    mCompletionListener?.onTaskComplete(result)
                }
            }
        }
    }

    /**
     * Reloads one circle's details into the session cache; it returns nothing and can optionally
     * show a progress dialog.
     */
    class GetCircleDetailTask(activity: Activity, circleId: String, private val mNeedUI: Boolean, private val mListener: BackgroundTaskListener?) : AsyncTask<Void?, Void?, Void?>() {
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>
        /**
         * Always set from the non-null constructor argument; the !! uses below depend on that.
         */
        private var mCircleId: String? = circleId

        init {
            weakActivity = WeakReference(activity)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            // With mNeedUI false, no dialog is created, and onPostExecute skips the dismissal as
            // well.
            if (mNeedUI) {
                progressDialog = DialogUtil.createProgressDialog(weakActivity,
                        MentorValues.getString(R.string.please_wait))
                progressDialog!!.setCancelable(true)
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.show()
                }
            }
        }

        /**
         * Load failures are only logged; the caller cannot tell success from failure and has to
         * read the cache afterwards.
         */
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): Void? {
            try {
                // Coaching circles load through loadPreCircleDetail, and all other circles through
                // loadCircleDetail.
                if (CircleUtil.isCoachingCircle(mCircleId!!)) {
                    SessionManager.Companion.getInstance()?.loadPreCircleDetail(mCircleId!!)
                } else {
                    SessionManager.Companion.getInstance()?.loadCircleDetail(mCircleId!!)
                }
            } catch (ex: Exception) {
                log.error("Failed to get the circle detail, " + ex.localizedMessage)
            }
            return null
        }

        /**
         * Unlike the create and join tasks, this one calls the listener on every path, whether or
         * not the dialog or activity still exists.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)

            // dismiss the progress dialog once the task is done.
            if (mNeedUI) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    // only touch the dialog while the activity is still alive
                    if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                        progressDialog!!.dismiss()
                    }
                }
            }
            mListener?.onTaskComplete()
        }
    }

    /**
     * Refreshes the predefined defender circles through the session, using the same optional
     * dialog and always-called listener as the circle detail task.
     */
    class GetDefenderPredefinedCirclesTask(activity: Activity, private val mNeedUI: Boolean, private val mListener: BackgroundTaskListener?) : AsyncTask<Void?, Void?, Void?>() {
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>

        init {
            weakActivity = WeakReference(activity)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            if (mNeedUI) {
                progressDialog = DialogUtil.createProgressDialog(weakActivity,
                        MentorValues.getString(R.string.please_wait))
                progressDialog!!.setCancelable(true)
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.show()
                }
            }
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): Void? {
            try {
                // Errors are only logged, so the listener fires even when the update failed.
                SessionManager.Companion.getInstance()?.updateDefenderPredefinedCircles()
            } catch (ex: Exception) {
                log.error("Failed to get the circle detail, " + ex.localizedMessage)
            }
            return null
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)

            // dismiss the progress dialog once the task is done.
            if (mNeedUI) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    // only touch the dialog while the activity is still alive
                    if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                        progressDialog!!.dismiss()
                    }
                }
            }
            // Called on every path, including after an exception in doInBackground.
            mListener?.onTaskComplete()
        }
    }

    /**
     * Joins a circle by code, refreshes the circle list cache, loads the joined circle's details
     * and reports its id to the listener.
     */
    class JoinCircleTask(activity: Activity, private val mCircleCode: String, private val mCompletionListener: BackgroundTaskListenerWithContent?) : AsyncTaskWithContent() {
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>

        init {
            weakActivity = WeakReference(activity)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = DialogUtil.createProgressDialog(weakActivity,
                    MentorValues.getString(R.string.please_wait))
            progressDialog!!.setCancelable(true)
            if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                progressDialog!!.show()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): NetworkResponseStatus {
            try {
                val response = SessionManager.Companion.getInstance()?.joinCircle(mCircleCode)
                if (response!!.isSuccessful) {
                    // A null response object returns internal_error before the cache is touched.
                    val circleUserInfo = response.getResponseObject() as CircleUserInfo? ?: return NetworkResponseStatus(false, MentorValues.getString(R.string.internal_error))
                    // The circle list cache is refreshed before the details are loaded, as in the
                    // create task.
                    CachePolicyManager.instance?.refreshCache(CachePolicyManager.CacheField.CIRCLE_LIST)
                    // The join counts as a success only if the joined circle's details load; the
                    // content is then the circle id.
                    return if (SessionManager.Companion.getInstance()?.loadCircleDetail(circleUserInfo.circle_id!!) == true) {
                        NetworkResponseStatus(true, circleUserInfo.circle_id!!)
                    } else NetworkResponseStatus(false, MentorValues.getString(R.string.internal_error))
                } else {
                    // An unsuccessful response passes the server's own message through to the
                    // listener.
                    return NetworkResponseStatus(false, response.getMessage())
                }
            } catch (ex: Exception) {
                log.error("Failed to Join circle, " + ex.localizedMessage)
            }
            return NetworkResponseStatus(false, MentorValues.getString(R.string.internal_error))
        }

        /**
         * The listener is called only while the dialog is showing and the activity is alive.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: NetworkResponseStatus) {
            super.onPostExecute(result)

            // dismiss the progress dialog once the task is done.
            if (progressDialog != null && progressDialog!!.isShowing) {
                // only touch the dialog while the activity is still alive
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.dismiss()
                    mCompletionListener?.onTaskComplete(result)
                }
            }
        }
    }

    /**
     * Removes the current user from a circle and reports the circle name so that the caller can
     * word its message.
     */
    class LeaveCircleTask(activity: Activity, private val mCircleId: String, private val mCircleName: String, private val mCompletionListener: BackgroundTaskListenerWithContent?) : AsyncTaskWithContent() {
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>

        init {
            weakActivity = WeakReference(activity)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = DialogUtil.createProgressDialog(weakActivity, MentorValues.getString(R.string.please_wait))
            // The dialog cannot be dismissed by the user, so the listener is reliably reached when
            // the activity survives.
            progressDialog!!.setCancelable(false)
            if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                progressDialog!!.show()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): NetworkResponseStatus {
            return try {
                // Uses the logged-in user's id from the same session instance.
                val response = SessionManager.Companion.getInstance()?.leaveCircle(mCircleId, SessionManager.Companion.getInstance()?.userId)
                // Comparing with true treats a null result, such as a missing session, as failure.
                if (response == true) {
                    CachePolicyManager.instance?.refreshCache(CachePolicyManager.CacheField.CIRCLE_LIST)
                    // Both success and failure carry the circle name as content. Only the
                    // exception path carries an error text instead.
                    NetworkResponseStatus(true, mCircleName)
                } else {
                    NetworkResponseStatus(false, mCircleName)
                }
            } catch (e: Exception) {
                log.error("Failed to Leave circle, " + e.localizedMessage)
                // Unlike the other branches, the content here is a localized error rather than the
                // circle name.
                NetworkResponseStatus(false, MentorValues.getString(R.string.internal_error))
            }
        }

        /**
         * The listener is called only while the dialog is showing and the activity is alive.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: NetworkResponseStatus) {
            super.onPostExecute(result)

            // dismiss the progress dialog once the task is done.
            if (progressDialog != null && progressDialog!!.isShowing) {
                // only touch the dialog while the activity is still alive
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.dismiss()
                    mCompletionListener?.onTaskComplete(result)
                }
            }
        }
    }

    /**
     * Loads one circle member's image through the session, with no UI, and always calls the
     * listener when done.
     */
    class LoadCircleUserImageTask(private val circleId: String, private val userId: String, private val mTaskListener: BackgroundTaskListener?) : AsyncTask<Void, Void, Void>() {
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): Void? {
            try {
                // The loaded image is not returned; listeners must read it from wherever the
                // session stores it.
                SessionManager.Companion.getInstance()?.loadCircleUserImageDirect(circleId, userId)
            } catch (e: Exception) {
                log.info("get the circle user image error:$e")
            }
            return null
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(s: Void?) {
            super.onPostExecute(s)
            // Runs on every path, including after a logged failure.
            mTaskListener?.onTaskComplete()
        }
    }

    /**
     * Same as the circle member image task, but for one user id.
     */
    class LoadUserImageTask(private val userId: String, private val mTaskListener: BackgroundTaskListener?) : AsyncTask<Void, Void, Void>() {
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): Void? {
            try {
                // Errors are only logged, and the listener is still called.
                SessionManager.Companion.getInstance()?.loadUserImageDirect(userId)
            } catch (e: Exception) {
                log.info("get the circle user image error:$e")
            }
            return null
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(s: Void?) {
            super.onPostExecute(s)
            mTaskListener?.onTaskComplete()
        }
    }

    /**
     * Loads a user's image while showing a progress dialog; dialog errors are swallowed so that
     * the load and the listener still run.
     */
    class LoadUserImageTaskWithProgressBar(activity: Activity, private val userId: String, private val mTaskListener: BackgroundTaskListener?) : AsyncTask<Void?, Void?, Void?>() {
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>

        init {
            weakActivity = WeakReference(activity)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            // An exception while creating or showing the dialog is ignored, and the task continues
            // without UI.
            try {
                progressDialog = DialogUtil.createProgressDialog(weakActivity,
                        MentorValues.getString(R.string.please_wait))
                progressDialog!!.setCancelable(true)
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.show()
                }
            } catch (e: Exception) {
            }
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): Void? {
            try {
                SessionManager.Companion.getInstance()?.loadUserImageDirect(userId)
            } catch (e: Exception) {
                log.info("get the circle user image error:$e")
            }
            return null
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(s: Void?) {
            super.onPostExecute(s)
            // The dismissal is guarded and any exception ignored, so the listener call below is
            // always reached.
            try {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                        progressDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
            }
            // Called regardless of load success or dialog state.
            mTaskListener?.onTaskComplete()
        }
    }

    /**
     * Logs in with a company code and identity token, checks entitlement and finishes the session
     * setup. Every failing path clears the stored company code again.
     */
    class SSOLoginTask(activity: Activity, private val mCompanyCode: String, private val mIdToken: String, private val mCompletionListener: BackgroundTaskListenerWithContent?) : AsyncTask<Void?, Void?, NetworkResponseStatus>() {
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>

        init {
            weakActivity = WeakReference(activity)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            try {
                progressDialog = DialogUtil.createProgressDialog(weakActivity,
                        MentorValues.getString(R.string.please_wait))
                // Non-cancelable, since login state changes while the task runs.
                progressDialog!!.setCancelable(false)
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.show()
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Returns true with "Success" only when the login, the entitlement check and
         * handlingSuccessfulLogging all succeed.
         */
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): NetworkResponseStatus? {
            try {
                // The company code is stored before the call, so later session calls can use it;
                // each failure branch resets it to "".
                SessionManager.Companion.getInstance()?.setCompanyCode(mCompanyCode)
                val ssoLoginCall = SessionManager.Companion.getInstance()?.ssoLogin(mCompanyCode,
                        mIdToken)
                // Blocking execute on the worker thread; a null call throws and lands in the
                // catch.
                val response = ssoLoginCall!!.execute()
                if (response.isSuccessful) {
                    val authResponse = response.body()
                    // A successful response with no body is treated as an internal error.
                    if (authResponse == null) {
                        SessionManager.Companion.getInstance()?.setCompanyCode("")
                        log.error("failed to read entitlement, " + "logging result was null")
                        return NetworkResponseStatus(false,
                                MentorValues.getString(R.string.internal_error))
                    }
                    // The token is set before the entitlement check, which needs an authorized
                    // session.
                    SessionManager.Companion.getInstance()?.setAccessToken(authResponse)
                    // A missing session makes !! throw into the catch.
                    val resStatus = SessionManager.Companion.getInstance()?.checkUserEntitlement!!
                    return if (resStatus.isSuccessStatus) {
                        // Runs before handlingSuccessfulLogging, so it runs even if that later
                        // step fails.
                        SessionManager.Companion.getInstance()?.removeLoggingReminder()
                        // If the final setup fails, entitlement timestamp, access token and
                        // company code are all reset, leaving the user logged out.
                        if (SessionManager.Companion.getInstance()?.handlingSuccessfulLogging() == true) {
                            NetworkResponseStatus(true, "Success")
                        } else {
                            // The same three resets as in the entitlement-failure branch below.
                            EntitlementManager.getInstance().resetTimeStamp()
                            SessionManager.Companion.getInstance()?.resetAccessToken()
                            SessionManager.Companion.getInstance()?.setCompanyCode("")
                            NetworkResponseStatus(false,
                                    MentorValues.getString(R.string.internal_error))
                        }
                    } else {
                        // The server's entitlement content is logged, but the user sees only the
                        // generic internal_error.
                        log.error("failed to read entitlement, " + resStatus.content)
                        EntitlementManager.getInstance().resetTimeStamp()
                        SessionManager.Companion.getInstance()?.resetAccessToken()
                        SessionManager.Companion.getInstance()?.setCompanyCode("")
                        NetworkResponseStatus(false,
                                MentorValues.getString(R.string.internal_error))
                    }
                } else {
                    // An HTTP failure clears the company code before the error body is read.
                    SessionManager.Companion.getInstance()?.setCompanyCode("")
                    // If no message can be extracted, the !! below throws, and the catch reports
                    // the generic SSO error text instead.
                    val error = NetworkUtil.extractErrorMessage(response.errorBody())
                    log.error("failed to SSO logging, $error")
                    return NetworkResponseStatus(false, error!!)
                }
            } catch (ex: Exception) {
                // Any exception, including those from the !! checks above, also clears the company
                // code.
                SessionManager.Companion.getInstance()?.setCompanyCode("")
                log.error("Exception in SSO logging, " + ex.localizedMessage)
                return NetworkResponseStatus(false,
                        MentorValues.getString(R.string.sso_login_error_body_2))
            }
        }

        /**
         * Unlike the circle tasks, the listener is called on every path, even when the activity is
         * gone.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(status: NetworkResponseStatus) {
            super.onPostExecute(status)
            try {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                        progressDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
            }
            // Reached after the guarded dismissal, whatever the dialog state.
            mCompletionListener?.onTaskComplete(status)
        }
    }

    /**
     * Logs in with an email address or phone number and a password. It keeps the failed-login
     * counter up to date and treats entitlement failure differently for consumer builds.
     */
    class LoginInBackground(activity: Activity, private var isEmail: Boolean, private val emailOrPhoneNumber: String, private val mPassword: String, private val mCompletionListener: BackgroundTaskListenerWithContent?) : AsyncTask<Void?, Void?, NetworkResponseStatus>() {
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>
        /**
         * Non-cancelable, showing the authenticating text instead of the generic wait text.
         */
        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = DialogUtil.createProgressDialog(weakActivity,
                    MentorValues.getString(R.string.authenticating))
            progressDialog!!.setCancelable(false)
            if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                progressDialog!!.show()
            }
        }

        /**
         * The network check runs before the try, so with no network the result is no_network
         * without touching the counters. A missing session makes its !! throw outside the try.
         */
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): NetworkResponseStatus {

            // if we have no network access, just tell the user we have no network connection.
            if (!SessionManager.Companion.getInstance()?.isNetworkAvailable!!) {
                return NetworkResponseStatus(false, MentorValues.getString(R.string.no_network))
            }
            try {
                // isEmail tells the session how to interpret emailOrPhoneNumber.
                val loggingCall = SessionManager.Companion.getInstance()?.authorizeWithEmailOrPhone(
                        emailOrPhoneNumber,
                        mPassword, isEmail
                )
                // Blocking execute; a null call throws into the catch and counts as a failed
                // login.
                val response = loggingCall!!.execute()
                return if (response.isSuccessful) {
                    val authResponse = response.body()
                    // The body is stored as the token even if it is null; only the SSO task checks
                    // for a null body.
                    SessionManager.Companion.getInstance()?.setAccessToken(authResponse)
                    // Reset to 0 as soon as the credentials are accepted, before entitlement is
                    // known.
                    SessionManager.Companion.getInstance()?.resetFailedLoginCounter(0)
                    // The address is cached only for email logins, not phone logins.
                    if (isEmail) {
                        SessionManager.Companion.getInstance()?.cacheHelper?.setUserEmail(emailOrPhoneNumber)
                    }
                    // A missing session throws into the catch and counts as a failed attempt.
                    val resStatus = SessionManager.Companion.getInstance()?.checkUserEntitlement!!
                    // On success, the reminder is removed and the entitlement timestamp reset
                    // before the final setup.
                    if (resStatus.isSuccessStatus) {
                        SessionManager.Companion.getInstance()?.removeLoggingReminder()
                        EntitlementManager.getInstance().resetTimeStamp()
                        // If the final setup fails, both the session token and the saved token are
                        // cleared.
                        if (SessionManager.Companion.getInstance()?.handlingSuccessfulLogging() == true) {
                            NetworkResponseStatus(true, "success")
                        } else {
                            SessionManager.Companion.getInstance()?.resetAccessToken()
                            // Saving "" clears the persisted token, so the next start does not
                            // resume the session.
                            SessionManager.Companion.saveToken(EdMentorApp.context!!, "")
                            NetworkResponseStatus(false,
                                    MentorValues.getString(R.string.internal_error))
                        }
                    } else {
                        // Consumer builds accept the login without entitlement; the result of
                        // handlingSuccessfulLogging is ignored and success is reported.
                        if (EnvironmentManager.isConsumer()) {
                            SessionManager.Companion.getInstance()?.handlingSuccessfulLogging()
                            NetworkResponseStatus(true, "success")
                        } else {
                            // Non-consumer builds revert the login and count a failed attempt.
                            SessionManager.Companion.getInstance()?.resetAccessToken()
                            SessionManager.Companion.saveToken(EdMentorApp.context!!, "")
                            // The counter is given the current epoch milliseconds as the time of
                            // this failure.
                            SessionManager.Companion.getInstance()?.increaseFailedLoginCounter(System.currentTimeMillis())
                            // The entitlement content is passed on as the user-facing message.
                            NetworkResponseStatus(false, resStatus.content)
                        }
                    }
                } else {
                    // An HTTP failure is first passed to the session's error handling and then
                    // counted as a failed attempt.
                    log.error("Failed to logging")
                    SessionManager.Companion.getInstance()?.handleRetrofitErrors(response.raw(), response.code())
                    // Every failure except no network and entitlement-accepted paths increments
                    // this counter.
                    SessionManager.Companion.getInstance()?.increaseFailedLoginCounter(System.currentTimeMillis())
                    NetworkResponseStatus(false,
                            NetworkUtil.extractErrorMessage(response.errorBody()))
                }
            } catch (e: Exception) {
                // If the exception has no localized message, the internal_error text is used.
                log.error("Failed to logging Exception", e)
                SessionManager.Companion.getInstance()?.increaseFailedLoginCounter(System.currentTimeMillis())
                return NetworkResponseStatus(false,
                        e.localizedMessage ?: MentorValues.getString(R.string.internal_error))
            }
        }

        /**
         * The dismissal is guarded and errors are ignored, and the listener is always called.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(status: NetworkResponseStatus) {
            super.onPostExecute(status)
            try {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                        progressDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
            }
            mCompletionListener?.onTaskComplete(status)
        }

        /**
         * Placed after the methods, but init blocks run during construction, so weakActivity is
         * set before execute() can reach onPreExecute.
         */
        init {
            weakActivity = WeakReference(activity)
        }
    }

    /**
     * Sends one circle message and reports the server value on success, with no UI.
     */
    class SendMessageTask(private val circleMsg: CircleMessage, private val mTaskListener: BackgroundTaskListenerWithContent?) : AsyncTaskWithContent() {
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): NetworkResponseStatus? {
            log.debug("send circle message: $circleMsg")
            try {
                val messageResponse = SessionManager.Companion.getInstance()?.sendCircleMsg(circleMsg)
                if (messageResponse != null) {
                    // Only the exact string "SUCCESS" counts; any other status falls through to
                    // the false result at the end.
                    if (messageResponse.status == "SUCCESS") {
                        return NetworkResponseStatus(true, messageResponse.value!!)
                    }
                } else {
                    // A null response, for example with no session, returns false with empty
                    // content.
                    return NetworkResponseStatus(false, "")
                }
            } catch (ex: Exception) {
                log.info("sending circle message error: " + ex.message)
            }
            // Covers exceptions and non-SUCCESS statuses alike.
            return NetworkResponseStatus(false, "")
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(status: NetworkResponseStatus) {
            super.onPostExecute(status)
            // Always called, with no activity check.
            mTaskListener?.onTaskComplete(status)
        }
    }

    /**
     * Asks the backend to invalidate the given token. No callback runs, so the result is not used
     * by any caller.
     */
    class RemoveAccessTokenFromBackend(val token: String) : AsyncTask<Void?, Void, Boolean>() {
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Void?): Boolean {

            // remove the token from backend.
            return try {
                // A missing session or a null result gives false, and an exception also gives
                // false.
                SessionManager.Companion.getInstance()?.invalidateAccessToken(token) ?: false
            } catch (ex: Exception) {
                log.error("Failed to remove the token!? , " + ex.localizedMessage)
                false
            }
        }
    }

    /**
     * Uploads one image body while a cancelable dialog is showing; the status flag is the upload
     * result, with empty content.
     */
    class UploadImageTask(activity: Activity, private val imageBody: ImageBody, private val mTaskListener: BackgroundTaskListenerWithContent?) : AsyncTaskWithContent() {
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>

        init {
            weakActivity = WeakReference(activity)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = DialogUtil.createProgressDialog(weakActivity,
                    MentorValues.getString(R.string.please_wait))
            progressDialog!!.setCancelable(true)
            if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                progressDialog!!.show()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): NetworkResponseStatus? {
            log.info("Staring upload image")
            try {
                // A null result makes the !! throw, so a missing session ends as false.
                val uploadResult = SessionManager.Companion.getInstance()?.uploadImage(imageBody)
                return NetworkResponseStatus(uploadResult!!, "")
            } catch (ex: Exception) {
                log.info("upload image error:" + ex.localizedMessage)
            }
            return NetworkResponseStatus(false, "")
        }

        /**
         * The listener is reached only when the dialog is still showing and the activity is alive.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(status: NetworkResponseStatus) {
            super.onPostExecute(status)
            // dismiss the progress dialog, after the file has been uploaded.
            if (progressDialog != null && progressDialog!!.isShowing) {
                // only touch the dialog while the activity is still alive
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.dismiss()
                    mTaskListener?.onTaskComplete(status)
                }
            }
        }
    }

    /**
     * Uploads a bitmap as the defender profile photo, with the same dialog and listener rules as
     * the image upload task.
     */
    class UploadDefenderProfilePhotoTask(activity: Activity, private var bitmap: Bitmap?, private val mTaskListener: BackgroundTaskListenerWithContent?) : AsyncTaskWithContent() {
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>

        init {
            weakActivity = WeakReference(activity)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = DialogUtil.createProgressDialog(weakActivity,
                    MentorValues.getString(R.string.please_wait))
            progressDialog!!.setCancelable(true)
            if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                progressDialog!!.show()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): NetworkResponseStatus {
            log.info("Staring upload image")
            try {
                // The bitmap may be null, and the session call receives it unchanged.
                val uploadResult = SessionManager.Companion.getInstance()?.uploadDefenderProfilePhoto(bitmap)
                return NetworkResponseStatus(uploadResult!!, "")
            } catch (ex: Exception) {
                log.info("upload image error:" + ex.localizedMessage)
            }
            return NetworkResponseStatus(false, "")
        }

        /**
         * The listener is reached only when the dialog is still showing and the activity is alive.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(status: NetworkResponseStatus) {
            super.onPostExecute(status)
            // dismiss the progress dialog, after the file has been uploaded.
            if (progressDialog != null && progressDialog!!.isShowing) {
                // only touch the dialog while the activity is still alive
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.dismiss()
                    mTaskListener?.onTaskComplete(status)
                }
            }
        }
    }

    /**
     * Fetches a start-trip session from the session and passes the GenericResponse to the
     * callback; dialog errors are ignored.
     */
    class StartTripSessionTask(activity: Activity, private var callBack: GenericResponseCallBack?) : AsyncTask<Void?, Void?, GenericResponse>() {
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>

        init {
            weakActivity = WeakReference(activity)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            try {
                progressDialog = DialogUtil.createProgressDialog(weakActivity,
                        MentorValues.getString(R.string.please_wait))
                progressDialog!!.setCancelable(true)
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.show()
                }
            } catch (e: Exception) {
            }
        }

        /**
         * An exception becomes a GenericResponse built from false, -2, the exception message and
         * null.
         */
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): GenericResponse? {
            try {
                return SessionManager.Companion.getInstance()?.getStartTripSession()
            } catch (ex: Exception) {
                log.error("Getting trip session error:" + ex.localizedMessage)
                return GenericResponse(false, -2, ex.localizedMessage, null)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(status: GenericResponse) {
            super.onPostExecute(status)
            try {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    // only touch the dialog while the activity is still alive
                    if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                        progressDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
                log.warn("Failed to remove dialog " + e.localizedMessage)
            }
            // Called after the guarded dismissal, whatever the activity state.
            callBack?.onTaskComplete(status)
        }
    }

    /**
     * Ends the trip session while showing a dialog; doInBackground has no try, so exceptions from
     * the session call are not caught here.
     */
    class EndTripSessionNetworkCall(activity: Activity, callBack: GenericResponseCallBack) : AsyncTask<Void?, Void?, GenericResponse?>() {
        private var progressDialog: ProgressDialog? = null
        /**
         * Held as nullable, so the safe call below skips the callback if it was cleared.
         */
        private var callBack: GenericResponseCallBack? = callBack
        private val weakActivity: WeakReference<Activity?>

        init {
            weakActivity = WeakReference(activity)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            try {
                progressDialog = DialogUtil.createProgressDialog(weakActivity,
                        MentorValues.getString(R.string.please_wait))
                progressDialog!!.setCancelable(true)
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.show()
                }
            } catch (e: Exception) {
            }
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): GenericResponse? {
            // A missing session yields null, and the status!! in onPostExecute then throws.
            return SessionManager.Companion.getInstance()?.getEndTripSession()
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(status: GenericResponse?) {
            super.onPostExecute(status)
            try {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    // only touch the dialog while the activity is still alive
                    if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                        progressDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
            }
            // The callback is given the response after the guarded dialog dismissal.
            callBack?.onTaskComplete(status!!)
        }
    }

    /**
     * The same end-trip call as above, without any dialog or activity reference.
     */
    class EndTripSessionNetworkCallWithNoProgressbar(callBack: GenericResponseCallBack) : AsyncTask<Void?, Void?, GenericResponse?>() {
        private var callBack: GenericResponseCallBack? = callBack

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): GenericResponse? {
            // No exception handling; a null result reaches the status!! below.
            return SessionManager.Companion.getInstance()?.getEndTripSession()
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(status: GenericResponse?) {
            super.onPostExecute(status)
            callBack?.onTaskComplete(status!!)
        }
    }

    /**
     * Starts a trip session but falls back to a locally generated session id on any failure, so
     * the listener always gets a true status with some id.
     */
    class StartTripSessionWithHandlingNetworkFailTask(activity: Activity, private var listenerWithContent: BackgroundTaskListenerWithContent?) : AsyncTask<Void?, Void?, NetworkResponseStatus?>() {
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>

        init {
            weakActivity = WeakReference(activity)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            try {
                progressDialog = DialogUtil.createProgressDialog(weakActivity,
                        MentorValues.getString(R.string.please_wait))
                progressDialog!!.setCancelable(true)
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.show()
                }
            } catch (e: Exception) {
            }
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): NetworkResponseStatus? {
            try {
                // Tries the server first; a null id makes the !! below throw, which also selects
                // the fallback.
                val sessionId = SessionManager.Companion.getInstance()?.getStartTripSessionWithHandlingFailCall()
                log.info("Session id: $sessionId")
                return NetworkResponseStatus(true, sessionId!!)
            } catch (e: Exception) {
            }
            // Both outcomes report true, so callers cannot tell a server id from a random one by
            // the status.
            return NetworkResponseStatus(true, SessionManager.Companion.getInstance()?.getRandomSessionId()!!)
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(status: NetworkResponseStatus?) {
            super.onPostExecute(status)
            try {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    // only touch the dialog while the activity is still alive
                    if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                        progressDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
            }
            log.info("Final Session id: $status")
            // Called after the guarded dismissal, with no activity check.
            listenerWithContent?.onTaskComplete(status!!)
        }
    }

    /**
     * The same fallback logic as the task above, without a dialog.
     */
    class StartTripSessionWithHandlingNetworkFailTaskNoProgressbar(private var listenerWithContent: BackgroundTaskListenerWithContent?) : AsyncTask<Void?, Void?, NetworkResponseStatus?>() {
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): NetworkResponseStatus? {
            try {
                val sessionId = SessionManager.Companion.getInstance()?.getStartTripSessionWithHandlingFailCall()
                log.info("Start Trip SessionNo Progressbar Session id: $sessionId")
                return NetworkResponseStatus(true, sessionId!!)
            } catch (e: Exception) {
            }
            // The random-id fallback, again reported as success.
            return NetworkResponseStatus(true, SessionManager.Companion.getInstance()?.getRandomSessionId()!!)
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(status: NetworkResponseStatus?) {
            super.onPostExecute(status)
            log.info("Start Trip SessionNo Progressbar, Final Session id: ${status?.content}")
            listenerWithContent?.onTaskComplete(status!!)
        }
    }

    /**
     * Fetches the start-trip session from the shift-based call and reports the id, or false with
     * empty content when it is null or fails.
     */
    class TripSessionTask(activity: Activity, private var mTaskListener: BackgroundTaskListenerWithContent?) : AsyncTaskWithContent() {
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>

        init {
            weakActivity = WeakReference(activity)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            try {
                progressDialog = DialogUtil.createProgressDialog(weakActivity,
                        MentorValues.getString(R.string.please_wait))
                progressDialog!!.setCancelable(true)
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.show()
                }
            } catch (e: Exception) {
            }
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): NetworkResponseStatus? {
            log.info("Staring getting trip session")
            try {
                // A null result is treated as failure, just like an exception.
                val result = SessionManager.Companion.getInstance()?.getShiftBaseStartTripSession()
                if (result != null) {
                    return NetworkResponseStatus(true, result)
                }
            } catch (ex: Exception) {
                log.info("Getting trip session error:" + ex.localizedMessage)
            }
            // Reached on both the null result and the exception path.
            return NetworkResponseStatus(false, "")
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(status: NetworkResponseStatus) {
            super.onPostExecute(status)
            try {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    // only touch the dialog while the activity is still alive
                    if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                        progressDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
                log.warn("Failed to remove dialog " + e.localizedMessage)
            }
            // Called after the guarded dismissal, whatever the activity state.
            mTaskListener?.onTaskComplete(status)
        }
    }

    /**
     * Uploads one device event with its time and then calls the listener; the string result is
     * never read.
     */
    class UploadDeviceEventTask(private val eventType: String, private val eventTime: Long, private val listener: BackgroundTaskListener?) : AsyncTask<Void?, Void?, String>() {
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): String? {
            return try {
                // A false upload result only skips the log line; the task still returns SUCCESS.
                if (SessionManager.Companion.getInstance()?.uploadDeviceEvent(eventType, eventTime.toString())!!) {
                    log.info("upload_device_event $eventType in $eventTime")
                }
                Constants.SUCCESS
            } catch (e: Exception) {
                // On an exception, the failed trip zip file is deleted and the exception message
                // returned; a missing file just makes delete() return false.
                log.info("error: " + e.localizedMessage)

                // delete the failed trip zip file on error
                File(DataCollectorLogger.getFailTripZipFileName()).delete()
                e.message
            }
        }

        /**
         * Does not call super and ignores the result, so the listener fires for success and
         * failure alike.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(s: String) {
            listener?.onTaskComplete()
        }
    }

    /**
     * Fetches a user's score histogram while showing a dialog and always gives the response to the
     * callback.
     */
    class GetUserHistogramTask(activity: Activity, private val mUserId: String, var callBack: GenericResponseCallBack) :
            AsyncTask<Void?, Void?, GenericResponse>() {
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>

        init {
            weakActivity = WeakReference(activity)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            try {
                progressDialog = DialogUtil.createProgressDialog(weakActivity,
                        MentorValues.getString(R.string.please_wait))
                progressDialog!!.setCancelable(true)
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.show()
                }
            } catch (e: Exception) {
            }
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): GenericResponse? {
            // No exception handling here, and a missing session gives null to a non-null
            // parameter.
            return SessionManager.Companion.getInstance()?.getUserScoresHistogram(mUserId)
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(status: GenericResponse) {
            super.onPostExecute(status)
            try {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    // only touch the dialog while the activity is still alive
                    if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                        progressDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
            }
            // Not null-safe, since callBack is a non-null property.
            callBack.onTaskComplete(status)
        }
    }

    /**
     * Sends playlist feedback behind a non-cancelable dialog and reports a Boolean to the
     * callback.
     */
    class UploadPlaylistFeedbackTask(activity: Activity, private var playlistFeedbackBody: PlaylistFeedbackBody, private var mTaskListener: BackgroundTaskCallback?) :
            AsyncTask<Void?, Void?, Boolean>() {
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>
        /**
         * The dialog uses the sending_feedback text.
         */
        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = DialogUtil.createProgressDialog(weakActivity,
                    MentorValues.getString(R.string.sending_feedback))
            progressDialog!!.setCancelable(false)
            if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                progressDialog!!.show()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): Boolean {
            var result = false
            log.info("Starting to upload playlist feedback ")
            try {
                // Stays false on a missing session or an exception, because the !! throw lands in
                // the catch.
                result = SessionManager.Companion.getInstance()?.sendPlaylistFeedback(playlistFeedbackBody)!!
            } catch (e: Exception) {
                log.info("upload playlist feedback error: " + e.message)
            }
            return result
        }

        /**
         * The callback is called only when the dialog is showing and the activity is alive.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            // dismiss the progress dialog once the feedback has been sent.
            if (progressDialog != null && progressDialog!!.isShowing) {
                // only touch the dialog while the activity is still alive
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.dismiss()
                    mTaskListener?.onTaskComplete(result)
                    log.info("Send normal  playlist feedback status: $result")
                }
            }
        }

        /**
         * Runs during construction despite its position, so weakActivity is ready for
         * onPreExecute.
         */
        init {
            weakActivity = WeakReference(activity)
        }
    }

    /**
     * Deletes the user's push token on the backend with no UI or callback; the outcome is only
     * logged.
     */
    class DeleteFirebaseTokenTask(val user_id: String, val token: String, val firebaseToken: String) : AsyncTask<Void?, Void?, Void?>() {
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): Void? {
            log.info("Start deleting the firebase device token, ")
            try {
                // The !! throws when the session is missing, and that is logged like any other
                // error.
                val result = SessionManager.Companion.getInstance()?.deleteDeviceToken(user_id, token
                        , firebaseToken)
                if (result!!) {
                    log.info("delete token successful")
                }
            } catch (e: Exception) {
                log.info("delete token device token error:" + e.localizedMessage + " ")
            }
            return null
        }
    }

    /**
     * Uploads every pending failed-trip zip in the feedback folder with one shared diagnostic
     * body, deleting each file after it is sent.
     */
    class UploadFailTripTask : AsyncTask<Void?, Void?, String>() {
        /**
         * Filled once in init and reused for every file in the folder.
         */
        private var body: FeedbackBody
        /**
         * Reads the directory on the worker thread and always returns SUCCESS, even when nothing
         * was sent.
         */
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): String? {
            val instance = SessionManager.Companion.getInstance()!!
            // A missing app instance or session throws here before any file is touched.
            val path = EdMentorApp.instance!!.getFeedbackPath()

            // send every pending failed trip zip file, then delete it
            val dir = File(path)
            // A missing directory, or a null listing from listFiles, means there is nothing to
            // send.
            if (dir.exists()) {
                val files = dir.listFiles()
                if (files != null) {
                    for (file in files) {
                        val fileName = file.name
                        // Only files ending in ".zip" are sent; other files stay in the folder.
                        if (fileName.endsWith(".zip")) {
                            // The file is deleted right after this call returns, whatever the send
                            // produced, so each zip is attempted once.
                            instance.sendFailTripFeedback(body, file.absolutePath)
                            file.delete()
                        }
                    }
                }
            }
            // The result is ignored by onPostExecute, which only calls super.
            return Constants.SUCCESS
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(s: String) {
            super.onPostExecute(s)
        }

        /**
         * Builds the body on the thread that constructs the task, capturing version, OS and
         * diagnostic state at that moment rather than at upload time.
         */
        init {
            // The data object is left empty; only its presence is set on the body.
            val data = FeedbackData()
            body = FeedbackBody()
            body.version = EdMentorApp.instance!!.getVersionName()
            body.os = Constants.OS
            body.os_version = Build.VERSION.RELEASE
            body.type = Constants.FeedbackType.TRIP_DEBUG.toString()
            body.data = data
            // If any diagnostic call throws, the remaining fields in this block are left unset and
            // the upload still goes ahead.
            try {
                // add a couple of more feedback attributes
                body.gps_enabled = SystemUtil.isGpsOn()
                body.gps_allowed = MentorPermission.hasLocationPermissions()
                body.battery_optimization = SystemUtil.isBatteryOptimized(EdMentorApp.context)
                body.network_time = SystemUtil.isAutoTimeSet(EdMentorApp.context)
                body.deviceBrand = Util.getDeviceBrand()
                body.deviceSoftwareInfo = Util.getDeviceSoftwareInfo()
                body.permissionState = Util.getPermissionStatus()
                body.notificationPermission = MentorNotification.getMissingForegroundServiceNotificationPermission()
                body.deviceHardwareSoftwareInfo = SystemUtil.getDeviceInformation()
                body.isEmulator = SystemUtil.isEmulator()
            } catch (e: Exception) {
            }

            // safely add user id
            var user_id = SessionManager.Companion.getInstance()!!.userId
            // A null user id becomes "", and an empty id leaves body.user_id unset.
            if (user_id == null) {
                user_id = ""
            }
            // For example, user id "42" is copied to the body, while "" skips the assignment.
            if (user_id.length > 0) {
                try {
                    body.user_id = user_id
                } catch (e: Exception) {
                    log.error("failed to convert user id", e)
                    body.user_id = "N/A"
                }
            }
        }
    }

    /**
     * Uploads an incident report behind a non-cancelable dialog and reports success with a
     * timestamp, or failure with a message.
     */
    class UploadCrashReportTask(activity: Activity, private var reportBody: IncidentReportModel, private var mTaskListener: IncidentReportNetworkCallback?) : AsyncTask<Void?, Void?, NetworkResponseStatus>() {
        private var progressDialog: ProgressDialog? = null
        /**
         * Nullable but always set in init, so the !! uses in the callbacks hold.
         */
        private var weakActivity: WeakReference<Activity?>? = null
        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            // Uses the submitting_report text.
            progressDialog = DialogUtil.createProgressDialog(weakActivity!!,
                    MentorValues.getString(R.string.submitting_report))
            progressDialog!!.setCancelable(false)
            if (weakActivity!!.get() != null && !weakActivity!!.get()!!.isFinishing()) {
                progressDialog!!.show()
            }
        }

        /**
         * Exceptions become a false status carrying the exception message, or "" when there is
         * none.
         */
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): NetworkResponseStatus? {
            try {
                // A missing session returns null here.
                return SessionManager.Companion.getInstance()?.sendCrashReportBody(reportBody)
            } catch (ex: RuntimeException) {
                return NetworkResponseStatus(false, ex.localizedMessage ?: "")
            } catch (ex: Exception) {
                return NetworkResponseStatus(false, ex.localizedMessage ?: "")
            }
        }

        /**
         * Unlike most dialog tasks here, the listener is called even if the activity is gone.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(responseStatus: NetworkResponseStatus) {
            super.onPostExecute(responseStatus)
            // dismiss the progress dialog, after the report has been uploaded.
            if (progressDialog != null && progressDialog!!.isShowing()) {
                // only touch the dialog while the activity is still alive
                if (weakActivity!!.get() != null && !weakActivity!!.get()!!.isFinishing()) {
                    progressDialog!!.dismiss()
                }
            }
            // Passes the content and the current epoch milliseconds as the upload time.
            if (responseStatus.isSuccessStatus) {
                mTaskListener?.onReportUploadTaskSuccess(responseStatus.content, System.currentTimeMillis())
            } else {
                // An empty content, as produced by exceptions without a message, is replaced by a
                // fixed English error text.
                if (responseStatus.content.length > 0) {
                    mTaskListener?.onReportUploadTaskFailed(responseStatus.content)
                } else {
                    mTaskListener?.onReportUploadTaskFailed("Error in uploading the report")
                }
            }
        }

        init {
            weakActivity = WeakReference(activity)
        }
    }

    /**
     * Sends one general feedback body behind a non-cancelable dialog and reports a Boolean.
     */
    class WriteFeedbackTask(activity: Activity, private var mBody: FeedbackBody, private var mTaskListener: BackgroundTaskCallback?) : AsyncTask<Void?, Void?, Boolean>() {
        private var progressDialog: ProgressDialog? = null
        private val weakActivity: WeakReference<Activity?>
        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = DialogUtil.createProgressDialog(weakActivity,
                    MentorValues.getString(R.string.sending_feedback))
            progressDialog!!.setCancelable(false)
            if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                progressDialog!!.show()
            }
        }

        /**
         * False on a missing session or an exception; the send result otherwise.
         */
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): Boolean {
            var result = false
            log.info("Starting to send a feedback ")
            try {
                result = SessionManager.Companion.getInstance()?.sendFeedback(mBody)!!
            } catch (e: Exception) {
                log.info("Send feedback error: " + e.message)
            }
            return result
        }

        /**
         * The callback and the log line run only while the dialog is showing and the activity is
         * alive.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            // dismiss the progress dialog once the feedback has been sent.
            if (progressDialog != null && progressDialog!!.isShowing) {
                // only touch the dialog while the activity is still alive
                if (weakActivity.get() != null && !weakActivity.get()!!.isFinishing) {
                    progressDialog!!.dismiss()
                    mTaskListener?.onTaskComplete(result)
                    log.info("Send normal feedback:" + mBody.trip_id + " - status: " + result)
                }
            }
        }

        init {
            weakActivity = WeakReference(activity)
        }
    }

    /**
     * Sends event feedback for a trip and, when the speed is disputed, first marks the trip as
     * disputed, then cleans up the feedback files according to the result.
     */
    class WriteDisputeTask(activity: Activity, private var mTripId: String, private var mBody: DisputeFeedbackBody, private var mIsSpeedDisputed: Boolean, private var mTaskListener: BackgroundTaskListenerWithContent) : AsyncTaskWithContent() {
        private var progressDialog: ProgressDialog? = null
        private var weakActivity: WeakReference<Activity?>? = null
        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = DialogUtil.createProgressDialog(weakActivity!!,
                    MentorValues.getString(R.string.sending_feedback))
            progressDialog!!.setCancelable(false)
            if (weakActivity!!.get() != null && !weakActivity!!.get()!!.isFinishing) {
                progressDialog!!.show()
            }
        }

        /**
         * Any exception, including a missing session, reports false and deletes the trip log zip.
         */
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): NetworkResponseStatus {
            log.info("Send dispute event feedback: $mTripId")
            // Taken outside the try, so a missing session throws before any file cleanup.
            val instance = SessionManager.Companion.getInstance()!!
            try {
                // The dispute is recorded before the feedback is sent, so a failing send still
                // leaves the trip marked.
                if (mIsSpeedDisputed) {
                    // mark the trip as disputed
                    val userId = SessionManager.Companion.getInstance()?.userId
                    // The trip must be in the session's trip list; otherwise the !! throws, and
                    // the feedback is not sent at all.
                    val t = SessionManager.Companion.getInstance()?.getTripResponseFromList(mTripId)!!
                    // Uses the current user's id, which may be null.
                    instance.updateTripDispute(userId, t)

                    // refresh trip related cache
                    CachePolicyManager.instance?.refreshTripRelatedCache(false)
                }
                // Its result decides both the cleanup branch and the reported status.
                val result = instance.sendEventFeedback(mBody)
                // On success the whole feedback directory is removed; on failure only the logger
                // zip is.
                if (result) {
                    // delete the whole feedback directory once the feedback was sent
                    FileUtils.deleteDirectoryAndFileRecursively(File(DataCollectorLogger.getFeedBackDirectory()))
                } else {
                    // delete trip log zip file, in case failed to write the feedback file
                    FileUtils.deleteDirectoryAndFileRecursively(File(DataCollectorLogger.getLoggerZipFileName()))
                }
                // The reported status follows the result of sendEventFeedback.
                return NetworkResponseStatus(result, "")
            } catch (e: Exception) {
                // Also reached when the dispute update throws, before sendEventFeedback runs.
                log.info("Send speed dispute feedback error:" + e.message)
                // delete trip log zip file, in case failed to write the feedback file
                FileUtils.deleteDirectoryAndFileRecursively(File(DataCollectorLogger.getLoggerZipFileName()))
            }
            // Reached only through the catch, because the try returns on every normal path.
            return NetworkResponseStatus(false, "")
        }

        /**
         * The listener is non-null but still called only while the dialog is showing and the
         * activity is alive.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: NetworkResponseStatus) {
            super.onPostExecute(result)
            // dismiss the progress dialog once the feedback has been sent.
            if (progressDialog != null && progressDialog!!.isShowing) {
                // only touch the dialog while the activity is still alive
                if (weakActivity!!.get() != null && !weakActivity!!.get()!!.isFinishing) {
                    progressDialog!!.dismiss()
                    mTaskListener.onTaskComplete(result)
                }
            }
        }

        init {
            weakActivity = WeakReference(activity)
        }
    }

    /**
     * Uploads the current user profile and gives Constants.SUCCESS or FAILED to the data listener,
     * toggling a progress view around the call.
     */
    class UploadUserProfile(private var mProgressView: View?, private var mDataListener: DataListener) : AsyncTask<Void?, Void?, Any>() {
        /**
         * Runs at construction, so the task must be created on the main thread to touch the view.
         */
        init {
            if (mProgressView != null) {
                mProgressView!!.visibility = View.VISIBLE
            }
        }

        /**
         * Any exception, including a missing profile or session, gives FAILED.
         */
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): Any {
            try {
                // Sends the profile held by UserProfileManager together with the current user id.
                return if (SessionManager.Companion.getInstance()?.updateUserProfile(
                                UserProfileManager.Companion.getInstance()?.userProfile!!,
                                SessionManager.Companion.getInstance()?.userId)!!) {
                    Constants.SUCCESS
                } else {
                    Constants.FAILED
                }
            } catch (ex: Exception) {
            }
            // Reached only when the try threw, since both branches return.
            return Constants.FAILED
        }

        /**
         * Hides the view and then always calls the listener, with no activity check.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(obj: Any) {
            super.onPostExecute(obj)
            if (mProgressView != null) {
                mProgressView!!.visibility = View.GONE
            }
            mDataListener.onDataReady(obj)
        }
    }

    /**
     * Updates a circle's name and sharing settings where they changed, then reloads the circle and
     * refreshes the list cache.
     */
    class UpdateCircleSettingTask(activity: Activity, private var mCircleId: String,
                                  // null means the display name did not change
                                  private var mCircleName: String?,
                                  // -1 means the sharing setting did not change
                                  private var mSharing: Int,
                                  // null is stored as -1
                                  shareLocation: Int? = null,
                                  private var mCompletionListener: BackgroundTaskListener?) : AsyncTask<Void?, Void?, Void?>() {
        private var progressDialog: ProgressDialog? = null
        private var weakActivity: WeakReference<Activity?>? = null
        /**
         * Replaced in init with the constructor value, or -1 when that is null.
         */
        private var mShareLocation = -1
        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = DialogUtil.createProgressDialog(weakActivity!!,
                    MentorValues.getString(R.string.saving))
            progressDialog!!.setCancelable(false)
            if (weakActivity!!.get() != null && !weakActivity!!.get()!!.isFinishing) {
                progressDialog!!.show()
            }
        }

        /**
         * Each update is skipped when its value is null or -1, but the reload and the cache
         * refresh below always run.
         */
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): Void? {
            try {
                // A null name means the name request is skipped.
                if (mCircleName != null) {
                    log.debug("new circle name:" + mCircleName + " ")

                    // update the circle name (API call)
                    if (!CircleUtil.isDefenderFamilyCircle(mCircleId)) {
                        // Defender family circles never get a name update, even with a new name.
                        SessionManager.Companion.getInstance()?.updateCircleName(mCircleId, mCircleName!!)
                    }
                }
                // For example, mSharing 1 with shareLocation null sends 1 and -1; mSharing -1
                // sends nothing, whatever the location value.
                if (mSharing != -1) {
                    log.debug("new circle sharing: $mSharing")

                    // update the circle sharing (API call)
                    SessionManager.Companion.getInstance()?.updateCircleSetting(mCircleId, mSharing,
                            mShareLocation)
                }

                // update the local cache for this Single Circle.
                SessionManager.Companion.getInstance()?.loadCircleDetail(mCircleId)

                // refresh cache for circle list
                CachePolicyManager.instance?.refreshCache(CachePolicyManager.CacheField.CIRCLE_LIST)
            } catch (ex: Exception) {
                // A failure stops the remaining steps, so an exception in the name update skips
                // the reload and the refresh.
                log.error("Failed to update circle setting, " + ex.localizedMessage)
            }
            return null
        }

        /**
         * The listener is called only while the dialog is showing and the activity is alive.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            if (progressDialog != null && progressDialog!!.isShowing()) {
                if (weakActivity!!.get() != null && !weakActivity!!.get()!!.isFinishing()) {
                    progressDialog!!.dismiss()
                    mCompletionListener?.onTaskComplete()
                }
            }
        }

        /**
         * Runs after the property initializers above, so this assignment replaces the -1 default.
         */
        init {
            weakActivity = WeakReference(activity)
            // Null becomes -1.
            mShareLocation = shareLocation ?: -1
        }
    }

    /**
     * Updates the two work circle sharing values, then reloads the predefined circle and refreshes
     * the predefined list cache.
     */
    class UpdateWorkCircleSettingTask(activity: Activity, private var mCircleId: String, private var shareToMyColleague: Int, private var shareToMyReport: Int, private var mCompletionListener: BackgroundTaskListener?) : AsyncTask<Void?, Void?, Void?>() {
        private var progressDialog: ProgressDialog? = null
        private var weakActivity: WeakReference<Activity?>? = null
        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = DialogUtil.createProgressDialog(weakActivity!!,
                    MentorValues.getString(R.string.saving))
            progressDialog!!.setCancelable(false)
            if (weakActivity!!.get() != null && !weakActivity!!.get()!!.isFinishing) {
                progressDialog!!.show()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): Void? {
            try {
                // The request is sent if either value differs from -1, and both values are sent as
                // they are, so one may still be -1.
                if (shareToMyColleague != -1 || shareToMyReport != -1) {
                    log.debug("share to my colleague is : $shareToMyColleague")
                    log.debug("share to my report is : $shareToMyReport")
                    // update the circle sharing (API call)
                    SessionManager.Companion.getInstance()?.updateWorkCircleSetting(shareToMyColleague, shareToMyReport)
                }

                // update the local cache for this Single Circle.
                SessionManager.Companion.getInstance()?.loadPreCircleDetail(mCircleId)

                // refresh cache for circle list
                CachePolicyManager.instance?.refreshCache(CachePolicyManager.CacheField.PREDEFINED_CIRCLE_LIST)
            } catch (ex: Exception) {
                // An exception skips the reload and the cache refresh as well.
                log.error("Failed to update circle setting, " + ex.localizedMessage)
            }
            return null
        }

        /**
         * The listener is called only while the dialog is showing and the activity is alive.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            if (progressDialog != null && progressDialog!!.isShowing()) {
                if (weakActivity!!.get() != null && !weakActivity!!.get()!!.isFinishing()) {
                    progressDialog!!.dismiss()
                    mCompletionListener?.onTaskComplete()
                }
            }
        }

        init {
            weakActivity = WeakReference(activity)
        }
    }

    /** Sends the ERS (emergency) profile record; the callback runs while the activity is alive. */
    class UpdateUserErsProfile(activity: Activity, private val record: String, private val callBack: GenericResponseCallBack) : AsyncTask<Void?, Void?, GenericResponse>() {
        /**
         * Held weakly so that the task does not keep the activity alive.
         */
        private val weakActivity = WeakReference(activity)

        /**
         * No exception handling, so the session call must return a response.
         */
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): GenericResponse = SessionManager.getInstance().updateErsUserProfile(record)

        /**
         * Does not call super; the callback is skipped unless the activity still exists and is not
         * finishing.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: GenericResponse) {
            // A collected activity makes get() null, and null == false is false, so the callback
            // is skipped.
            if (weakActivity.get()?.isFinishing == false) callBack.onTaskComplete(result)
        }
    }

    /**
     * Updates the user's locale settings on the server with no UI, and the string result is not
     * read.
     */
    class UpdateLocaleProfileTask(private var localeSetting: LocaleSetting) : AsyncTask<Void?, Void?, Any>() {
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): Any {
            return try {
                // A null result or a missing session makes the !! throw, which gives FAILED.
                if (SessionManager.Companion.getInstance()?.updateLocaleProfile(localeSetting,
                                SessionManager.Companion.getInstance()?.userId)!!) {
                    log.info("UpdateLocaleProfile, was successful")
                    // The local setting changes only after the server accepted it, so a failure
                    // keeps the old value.
                    SessionManager.Companion.getInstance()?.currentLocalSetting = localeSetting
                    Constants.SUCCESS
                } else {
                    log.info("UpdateLocaleProfile, is passed: failed")
                    Constants.FAILED
                }
            } catch (ex: Exception) {
                log.error("UpdateLocaleProfile, task fail")
                Constants.FAILED
            }
        }
    }

    /**
     * Re-checks the user's entitlement behind a non-cancelable dialog and reports a status to the
     * listener.
     */
    class UpdateEntitlement(activity: Activity, private var mCompletionListener: BackgroundTaskListenerWithContent?) : AsyncTask<Void?, Void?, NetworkResponseStatus>() {
        private var progressDialog: ProgressDialog? = null
        private var weakActivity: WeakReference<Activity?>? = null
        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            try {
                progressDialog = DialogUtil.createProgressDialog(weakActivity!!,
                        MentorValues.getString(R.string.please_wait))
                progressDialog!!.setCancelable(false)
                if (weakActivity!!.get() != null && !weakActivity!!.get()!!.isFinishing) {
                    progressDialog!!.show()
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Gives true with "Success", internal_error for a refused entitlement, or the SSO error
         * text for an exception.
         */
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): NetworkResponseStatus {
            try {
                // A missing session makes the !! throw into the catch.
                val resStatus = SessionManager.Companion.getInstance()?.checkUserEntitlement!!
                return if (resStatus.isSuccessStatus) {
                    NetworkResponseStatus(true, "Success")
                } else {
                    log.error("failed to read entitlement, " + resStatus.content)
                    NetworkResponseStatus(false, MentorValues.getString(R.string.internal_error))
                }
            } catch (ex: Exception) {
                // Exceptions, including a missing session, use the same text as the SSO login
                // failure.
                log.error("Exception in Update Entitlement, " + ex.localizedMessage)
                return NetworkResponseStatus(false,
                        MentorValues.getString(R.string.sso_login_error_body_2))
            }
        }

        /**
         * The dismissal is guarded, and the listener is always called, even when the activity is
         * gone.
         */
        @Deprecated("Deprecated in Java")
        override fun onPostExecute(status: NetworkResponseStatus) {
            super.onPostExecute(status)
            try {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    if (weakActivity!!.get() != null && !weakActivity!!.get()!!.isFinishing) {
                        progressDialog!!.dismiss()
                    }
                }
            } catch (ex: Exception) {
            }
            mCompletionListener?.onTaskComplete(status)
        }

        init {
            weakActivity = WeakReference(activity)
        }
    }

    /**
     * Fire-and-forget update of the current user's location for circles, with errors only logged.
     */
    class UpdateCircleUserLocationTask : AsyncTask<Void?, Void?, Void?>() {
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): Void? {
            try {
                SessionManager.Companion.getInstance()?.updateCurrentUserLocationForCircle()
            } catch (e: Exception) {
                log.info("failed to get road weather " + e.message)
            }
            return null
        }
    }

    /**
     * Fire-and-forget road weather refresh through the session, with errors only logged.
     */
    class GettingWeatherUpdateTask : AsyncTask<Void?, Void?, Void?>() {
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): Void? {
            try {
                SessionManager.Companion.getInstance()?.updateRoadWeather()
            } catch (e: Exception) {
                log.info("failed to get road weather " + e.message)
            }
            return null
        }
    }

    /**
     * The single logger shared by every nested task.
     */
    companion object {
        /**
         * Every task logs under the name "NetworkTask", so the log does not show which task wrote
         * a line unless the message says so.
         */
        val log: Logger = Logger.getLogger("NetworkTask")
    }
}
