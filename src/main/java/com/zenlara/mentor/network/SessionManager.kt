/*
 * Most of the persistent state is Kotlin properties delegated to pref or jsonPref, so each read
 * and write goes straight to the mentor_session preferences and survives restarts; a few flags
 * live only in memory. Gateway calls funnel through gen, which checks network and token, runs the
 * Retrofit call synchronously, reports errors to handleRetrofitErrors and lets a lambda turn or
 * cache the body. body, ok and callResponse narrow the GenericResponse that gen returns. Sign-in
 * stores the token and takes the user id from its JWT claims, after which
 * handlingSuccessfulLogging arms alarms and starts the collector. clearSession undoes this and
 * keeps only a fixed list of device-level keys. The trip session id, pairing and VIN kept here
 * feed the trip session requests, the trip file uploads and the DVIR upload.
 */
package com.zenlara.mentor.network

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.webkit.CookieManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jallatec.DataCollector.DataCollector
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CacheHelper
import com.zenlara.mentor.datacollector.DataCollectorService
import com.zenlara.mentor.datacollector.MentorDataCollectorHelper
import com.zenlara.mentor.der.model.form.FormSavedDataModel
import com.zenlara.mentor.der.model.form.PhotoItemModel
import com.zenlara.mentor.network.api.AuthGatewayManager
import com.zenlara.mentor.network.api.CoachingGatewayAccessManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.api.GatewayAccessManager
import com.zenlara.mentor.network.api.HereMapContextAccessManager
import com.zenlara.mentor.network.model.*
import com.zenlara.mentor.network.model.smsModel.CountryModel
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.network.utils.OpenIdInterceptor
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.receiver.MidnightAlarmReceiver
import com.zenlara.mentor.receiver.TokenExpiryAlarmReceiver
import com.zenlara.mentor.tag.TagManager
import com.zenlara.mentor.tripfiles.MentorTripFilesManager
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.activity.DefenderMainActivity
import com.zenlara.mentor.ui.activity.MaskActivity
import com.zenlara.mentor.util.MentorValues
import com.zenlara.telematics.api.model.v4.driver.DriverStats
import com.zenlara.telematics.api.model.v4.score.ScoreRecord
import com.zenlara.telematics.api.model.v4.trip.Trip
import com.zenlara.telematics.api.model.v4.trip.TripDriveMode
import com.zenlara.telematics.api.model.v4.trip.TripMapRegion
import com.zenlara.telematics.api.upload.v4.model.EventRecord
import com.zenlara.telematics.api.upload.v4.model.VectorSignalRecord
import com.zenlara.telematics.api.upload.v4.model.WorkHoursDetail
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.apache.log4j.Logger
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Hub of the app's session: the signed-in user and token, the gateway clients, the trip session,
 * and the settings and flags kept in SharedPreferences. Network members block; call them off the
 * main thread. GenericResponse status: -1 no network, -2 no token (logged out), -3 exception,
 * else the HTTP code.
 */
class SessionManager private constructor() {

    companion object {
        val log: Logger = Logger.getLogger(SessionManager::class.java.simpleName)
        const val FORCE_UPGRADE_LAST_CHECK_SHAREDPREFERENCE_KEY = "force_upgrade_last_check"
        const val FORCE_UPGRADE_SHAREDPREFERENCE_KEY = "force_upgrade"
        const val USER_PROFILE_SHAREDPREFERENCE_KEY = "user_profile"
        const val USER_PROFILE_ICON_SHAREDPREFERENCE_KEY = "user_profile_icon"
        /**
         * Action of the local broadcast sent by broadcastReLoginRequest.
         */
        const val RE_LOGIN_ACTION = "relogin_event"
        /**
         * The raw token is stored under this key without the "Bearer " prefix, which accessToken
         * adds.
         */
        private const val TOKEN_KEY = "access_token"
        private const val AUDIO_CUES_KEY = "audio_cues"
        /**
         * Action of the token-expiry alarm. Cancelling it in clearSession needs this same action
         * together with request code 7002.
         */
        private const val TOKEN_EXPIRY_ACTION = "com.zenlara.intent.token.expiry"
        private var current: SessionManager? = null
        /**
         * Companion flag set from outside this class and read by
         * stopDataCollectorWhenTokenHasBeenExpiredAndAppIsInForeground.
         */
        var background = false
        var showingCrashDetectionUi = false
        var showingSosScreen = false

        /**
         * Created once per process. Anything on it that touches preferences needs
         * EdMentorApp.context to be set first.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): SessionManager = current ?: SessionManager().also { current = it }

        /**
         * Never creates the instance, so it returns null before the first getInstance.
         */
        fun getCurrentInstance(): SessionManager? = current

        /** The Authorization header value ("Bearer …"), empty when signed out. */
        fun getAccessToken(): String = getInstance().accessToken

        /**
         * The session's own preferences file. Entitlements and the force-upgrade flag live in the
         * default preferences instead.
         */
        private const val PREFS_NAME = "mentor_session"
        private fun prefsOf(context: Context): SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        /**
         * Writes the token directly, so it works before the instance exists. The cached claims of
         * an existing instance are dropped so the next claim read decodes the new token. Expiry
         * and user id are left unchanged.
         */
        fun saveToken(context: Context, token: String) {
            prefsOf(context).edit().putString(TOKEN_KEY, token).apply()
            current?.tokenClaims = null
        }

        /**
         * Stores the user's audio-cue choice. The per-trip flag follows it only when no trip is
         * being recorded, so a running trip keeps its setting until tripStopped applies the stored
         * choice.
         */
        fun saveAudioCuesAndUpdateTheFlag(context: Context, state: Boolean) {
            prefsOf(context).edit().putBoolean(AUDIO_CUES_KEY, state).apply()
            if (current?.isTracking != true) current?.setAudioCueForCurrentTrip(state)
        }
    }

    /** Trip list state while trips are batch-edited. */
    object TripsEditSingleton {
        var inViewTripId: String? = null
        /**
         * Keyed by trip id, and cleared by clearSession.
         */
        val batchEditMap: MutableMap<String, Boolean> = HashMap()
    }

    /** DER report photos; names run report_1.jpeg, report_2.jpeg … */
    class DerPhotoList {
        var photoList: MutableList<PhotoItemModel> = ArrayList()
        /**
         * Starts at 1 and only grows through increasePhotoIndex. It is stored with the list
         * through updateDerPhotoList, so numbering carries on after a restart.
         */
        var currentPhotoIndex = 1
        val newPhotoName: String get() = "der_photo_$currentPhotoIndex.jpeg"
        fun increasePhotoIndex() { currentPhotoIndex++ }
        override fun toString() = "DerPhotoList(index=$currentPhotoIndex, photos=$photoList)"
    }

    // ---------------------------------------------------------------- storage plumbing
    private val context: Context get() = EdMentorApp.context!!
    /**
     * Looked up on each access through the app context. getSharedPreferences hands back the same
     * cached object for the same name, so repeated lookups don't reload the file.
     */
    private val prefs: SharedPreferences get() = prefsOf(context)
    private val gson = Gson()

    /**
     * The default's runtime type picks the getter. A null default, as used for nullable strings,
     * falls to getString with null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> read(key: String, def: T): T = with(prefs) {
        when (def) {
            is Boolean -> getBoolean(key, def)
            is Int -> getInt(key, def)
            is Long -> getLong(key, def)
            is String -> getString(key, def) ?: def
            else -> getString(key, null)
        } as T
    }

    /**
     * null removes the key, so setting a nullable pref to null makes the next read return its
     * default. Any type other than Boolean, Int or Long is stored as its toString.
     */
    private fun write(key: String, value: Any?) = prefs.edit().apply {
        when (value) {
            null -> remove(key)
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            else -> putString(key, value.toString())
        }
    }.apply()

    /**
     * Each property access reads or writes the preferences with nothing kept in this object, so a
     * value written through saveToken or another property on the same key is seen at once.
     */
    private fun <T> pref(key: String, def: T) = object : ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = read(key, def)
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = write(key, value)
    }

    /** A Gson-stored object in the preferences. */
    private inline fun <reified T> jsonPref(key: String) = object : ReadWriteProperty<Any?, T?> {
        // Reified, so the TypeToken keeps T's generic type. Stored JSON that fails to parse reads
        // as null instead of throwing.
        override fun getValue(thisRef: Any?, property: KProperty<*>): T? =
            prefs.getString(key, null)?.let { runCatching { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }.getOrNull() }
        // Setting null removes the key through write.
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) = write(key, value?.let { gson.toJson(it) })
    }

    /**
     * One cache per instance. CircleMessageManager and the methods below all reach it through this
     * property.
     */
    val cacheHelper: CacheHelper = CacheHelper()

    // ---------------------------------------------------------------- gateway clients
    private val retrofits = HashMap<String, Retrofit>()
    /**
     * Built once on first use and shared by each Retrofit. The interceptors are chosen from
     * EnvironmentManager at that moment, so later changes to its flags don't reach this client.
     */
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).apply {
            if (EnvironmentManager.isDefender()) addInterceptor(OpenIdInterceptor())
            if (EnvironmentManager.enableNetworkLogs) addInterceptor(HttpLoggingInterceptor { log.debug(it) }.apply { level = HttpLoggingInterceptor.Level.BASIC })
        }.build()
    }

    /**
     * One Retrofit per base URL, created on demand under a lock so concurrent callers share the
     * same instance.
     */
    private fun retrofit(baseUrl: String): Retrofit = synchronized(retrofits) {
        retrofits.getOrPut(baseUrl) {
            // enqueue callbacks reach the main thread, as Retrofit's Android platform posts them.
            Retrofit.Builder().baseUrl(baseUrl).client(httpClient).addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.build()
        }
    }

    /**
     * The API base URL is read on each call, so a changed environment gets its own cached
     * Retrofit.
     */
    fun getGenericRetrofit(): Retrofit = retrofit(EnvironmentManager.apiUrl)
    /**
     * create builds a new proxy on each access. The access-manager properties below return that
     * same interface on the same base URL.
     */
    val gatewayAccessManager: GatewayAccessManager? get() = getGenericRetrofit().create(GatewayAccessManager::class.java)
    val telematicsAccessManager: GatewayAccessManager? get() = gatewayAccessManager
    val circleAccessManager: GatewayAccessManager? get() = gatewayAccessManager
    val circleMessagesAccessManager: GatewayAccessManager? get() = gatewayAccessManager
    val defenderModuleAccessManager: GatewayAccessManager? get() = gatewayAccessManager
    /**
     * Non-null view of the gateway for use inside this class.
     */
    private val gateway: GatewayAccessManager get() = gatewayAccessManager!!
    private val authGateway: AuthGatewayManager get() = getGenericRetrofit().create(AuthGatewayManager::class.java)
    private val coachingGateway: CoachingGatewayAccessManager get() = getGenericRetrofit().create(CoachingGatewayAccessManager::class.java)
    /** HERE's weather service; the gateway stand-in serves it too when mentor.api.url points there. */
    private val hereMapGateway: HereMapContextAccessManager
        get() = retrofit(System.getProperty("mentor.api.url") ?: "https://weather.ls.hereapi.com/weather/1.0/").create(HereMapContextAccessManager::class.java)
    private val hereApiKey: String get() = System.getProperty("mentor.here.key") ?: "YOUR_HERE_API_KEY"

    val isNetworkAvailable: Boolean get() = NetworkUtil.isNetworkAvailable()
    var isErrorInAccessToDataBase = false
    /**
     * Time of the last 401 message allowed. It is kept in memory only, so it starts at 0 again
     * with each process.
     */
    private var lastFourOneMessage = 0L

    /**
     * Builds a failed result with the given status and message and no response object.
     */
    private fun fail(status: Int, message: String?) = GenericResponse(false, status, message, null)

    /** Runs a gateway call and wraps its outcome; [onOk] turns (and may cache) the body. */
    private fun <T> gen(needToken: Boolean = true, call: () -> Call<T>, onOk: (T?) -> Any? = { it }): GenericResponse {
        // Order matters: the network is checked before the token, so an offline call reports -1
        // even when signed out. onOk runs only on success, and its return value becomes
        // responseObject. The call blocks the calling thread.
        if (!isNetworkAvailable) return fail(-1, MentorValues.getString(R.string.no_network))
        if (needToken && token.isEmpty()) return fail(-2, MentorValues.getString(R.string.you_have_been_logged_out))
        return try {
            val response = call().execute()
            if (response.isSuccessful) GenericResponse(true, response.code(), "", onOk(response.body()))
            else {
                // Called before the failure result is built, so a 401 on the current token starts
                // re-login even when the caller ignores the result.
                handleRetrofitErrors(response.raw(), response.code())
                fail(response.code(), NetworkUtil.extractErrorMessage(response.errorBody()))
            }
        } catch (e: Exception) {
            log.error("Gateway call failed: " + e.localizedMessage)
            // An exception in the call or in onOk lands here. A null message falls back to the
            // generic error text.
            fail(-3, e.localizedMessage ?: MentorValues.getString(R.string.internal_error))
        }
    }

    /** Body of a successful call, or null (errors are handled and logged). */
    private fun <T> body(call: () -> Call<T>): T? = gen(call = call).takeIf { it.isSuccessful }?.responseObject?.let {
        // When gen's default onOk is used, responseObject is the response body itself, so this
        // cast gives back the call's type.
        @Suppress("UNCHECKED_CAST") (it as T)
    }

    /**
     * True only for a 2xx answer. The status and message are dropped, so callers can't tell no
     * network, no token and an HTTP error apart.
     */
    private fun <T> ok(call: () -> Call<T>): Boolean = gen(call = call).isSuccessful

    /** A 401 on a request signed with the current token ends the session; one for an earlier token is stale. */
    fun handleRetrofitErrors(response: okhttp3.Response, code: Int) {
        // Logs the method and path only, without the query or headers.
        log.warn("Gateway error $code on ${response.request.method} ${response.request.url.encodedPath}")
        // Matches only when the request carried exactly the current accessToken. A request sent
        // with an earlier token, or with no stored token at all, is only logged.
        if (code == 401 && token.isNotEmpty() && response.request.header("Authorization") == accessToken) {
            setAccessTokenExpired(true)
            broadcastReLoginRequest()
        }
    }

    /** True at most once a minute, so a burst of 401 answers shows one message. */
    fun showFourOneErrorMessage(): Boolean {
        val now = System.currentTimeMillis()
        // Example: 401 messages at 0 s, 30 s and 61 s give true, false, true. The time moves only
        // when the answer is true, so the 61 s case counts from 0 s.
        return (now - lastFourOneMessage > 60_000L).also { if (it) lastFourOneMessage = now }
    }

    // ---------------------------------------------------------------- user, token and sign-in
    private var token: String
        get() = read(TOKEN_KEY, "")
        set(value) = write(TOKEN_KEY, value)

    /**
     * Empty when signed out, so callers can pass it on as it is, while gen stops token calls
     * before they are sent.
     */
    val accessToken: String get() = token.let { if (it.isEmpty()) "" else "Bearer $it" }
    /**
     * Cache of the decoded JWT payload. Each method that changes the token sets it to null so the
     * claims are decoded again.
     */
    internal var tokenClaims: JsonObject? = null
    /**
     * Decodes the token's second dot-separated part as URL-safe Base64 JSON. A token without that
     * part, or with bad Base64 or JSON, gives null. The null is stored as well, so the decode is
     * tried again on the next call.
     */
    private fun claims(): JsonObject? = tokenClaims ?: runCatching {
        val payload = token.split(".")[1]
        gson.fromJson(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)), JsonObject::class.java)
    }.getOrNull().also { tokenClaims = it }

    /**
     * A missing claim, or one that is JSON null, gives null.
     */
    private fun claim(name: String): String? = claims()?.get(name)?.takeIf { !it.isJsonNull }?.asString

    /**
     * Empty until it is set from the token's userId or sub claim. handlingSuccessfulLogging,
     * updateDeviceToken and shouldLogout treat empty as signed out.
     */
    var userId: String by pref("user_id", "")
    /**
     * The typed null default sends the read through getString(key, null).
     */
    private var storedCompanyCode: String? by pref("company_code", null as String?)
    val companyCode: String? get() = storedCompanyCode
    fun setCompanyCode(code: String?) { storedCompanyCode = code }
    /**
     * Sources in order: the stored code when it isn't empty, the cached user record, the token's
     * companyCode claim, and otherwise empty text.
     */
    val userCompanyCode: String get() = companyCode?.takeIf { it.isNotEmpty() } ?: cacheHelper.getUserInformation()?.companyCode ?: claim("companyCode") ?: ""
    val userEmployeeNumber: String get() = cacheHelper.getUserInformation()?.employeeNumber ?: claim("employeeNumber") ?: ""
    /**
     * Falls back to the employee number when the record has no real staff number.
     */
    fun getRealStaffNumber(): String = cacheHelper.getUserInformation()?.realStaffNumber ?: userEmployeeNumber
    var keyCloakIdToken: String by pref("keycloak_id_token", "")
    var openidRefreshToken: String by pref("openid_refresh_token", "")
    private var storedOpenIdConfiguration: String? by pref("openid_service_configuration", null as String?)
    /**
     * Set by a 401 on the current token, and cleared by each new token and by a successful login.
     */
    private var accessTokenExpiredOn: Boolean by pref("access_token_expired", false)
    /**
     * Epoch milliseconds, where 0 means unknown. It can only be written from inside this class.
     */
    var getTokenExpiry: Long by pref("token_expiry", 0L)
        private set

    fun setAccessToken(authResponse: AuthResponse?) {
        val value = authResponse?.token ?: ""
        token = value
        tokenClaims = null
        accessTokenExpiredOn = false
        val expiresIn = authResponse?.expiresIn
        // Example: expiresIn 3600 puts the expiry one hour from now. Without it, the JWT exp claim
        // in seconds is multiplied by 1000. With neither, the expiry is 0, which
        // isAccessTokenExpired never treats as expired by time.
        getTokenExpiry = when {
            expiresIn != null && expiresIn > 0 -> System.currentTimeMillis() + expiresIn * 1000
            else -> claim("exp")?.toLongOrNull()?.times(1000) ?: 0L
        }
        // A null or empty token, as from a failed login, clears the stored token but leaves userId
        // as it was.
        if (value.isNotEmpty()) setUserIdFromToken()
    }

    /**
     * The OpenID response's expiration time is already in epoch milliseconds, so it is stored as
     * is. The refresh and id tokens are overwritten only when the response carries them.
     */
    fun setAccessTokenForKeyCloak(response: TokenResponse) {
        token = response.accessToken ?: ""
        tokenClaims = null
        accessTokenExpiredOn = false
        getTokenExpiry = response.accessTokenExpirationTime ?: 0L
        response.refreshToken?.let { openidRefreshToken = it }
        response.idToken?.let { keyCloakIdToken = it }
        setUserIdFromToken()
    }

    /**
     * Kept as JSON text, and a null configuration removes it.
     */
    fun setOpenIdServiceConfiguration(configuration: AuthorizationServiceConfiguration?) {
        storedOpenIdConfiguration = configuration?.toJsonString()
    }

    /**
     * Leaves userId and the refresh tokens in place. shouldLogout is true afterwards because the
     * token is empty.
     */
    fun resetAccessToken() {
        token = ""
        tokenClaims = null
        getTokenExpiry = 0L
    }

    fun setAccessTokenExpired(expired: Boolean) { accessTokenExpiredOn = expired }
    /**
     * Example: an expiry of 0 never expires by time, while an expiry 1 ms in the past does. The
     * stored flag counts as expired on its own.
     */
    fun isAccessTokenExpired(): Boolean = accessTokenExpiredOn || (getTokenExpiry in 1 until System.currentTimeMillis())

    /** Ends the token on the gateway, signed with that token (the session may be cleared by then). */
    fun invalidateAccessToken(token: String): Boolean = try {
        // Uses the token passed in rather than the stored one. The response body is closed at
        // once, since only the status is used, and any exception gives false.
        authGateway.invalidatedAccessToken("Bearer $token", RemoveAccessTokenBody(token)).execute().also { it.body()?.close() }.isSuccessful
    } catch (e: Exception) {
        log.error("invalidateAccessToken: " + e.localizedMessage); false
    }

    /**
     * The userId claim wins over sub. With neither, or with claims that can't be decoded, userId
     * keeps its previous value.
     */
    fun setUserIdFromToken() {
        (claim("userId") ?: claim("sub"))?.let { userId = it }
    }

    /**
     * Example: with days 14, an expiry 10 days away gives true. An expiry already past also gives
     * true, while 0 (unknown) gives false.
     */
    fun isTokenExpiryInDay(days: Int): Boolean =
        getTokenExpiry > 0 && getTokenExpiry - System.currentTimeMillis() <= TimeUnit.DAYS.toMillis(days.toLong())

    /**
     * The warning window in days, shared by shouldShowTokenExpired and
     * setTokenExpiryReminderAlarm.
     */
    private val numberOfDayToExpiry = 14
    /**
     * When the last expiry warning was shown. It is compared by calendar day, not by hours.
     */
    private var tokenExpiryNotificationDate: Long by pref("token_expiry_notification_date", 0L)

    /** Debug screen: makes the token expire [days] from now. */
    fun setNumberOfDayToExpiry(days: Int) { getTokenExpiry = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days.toLong()) }

    /** The token expires within the warning window (two weeks) and no warning was shown today. */
    fun shouldShowTokenExpired(): Boolean =
        EnvironmentManager.shouldHandleNotifyTokenExpiryForThisProduct() && token.isNotEmpty() &&
            isTokenExpiryInDay(numberOfDayToExpiry) && !isSameDay(tokenExpiryNotificationDate, System.currentTimeMillis())

    /**
     * Stamps the current time, which makes shouldShowTokenExpired false for the rest of this
     * calendar day.
     */
    fun updateTokenExpiryNotificationDate() { tokenExpiryNotificationDate = System.currentTimeMillis() }

    /**
     * Arms the reminder only while a warning is currently due.
     */
    fun handleTokenExpiryNotificationInAppRestart() {
        if (shouldShowTokenExpired()) setTokenExpiryReminderAlarm()
    }

    /**
     * Only builds the call; the caller runs it. clientId is sent with either body.
     */
    fun authorizeWithEmailOrPhone(id: String, password: String, isEmail: Boolean): Call<AuthResponse> =
        if (isEmail) authGateway.authorizeEmail(EmailLoginRequest(id, password, clientId()))
        else authGateway.authorizePhone(PhoneLoginBody(password, id, clientId()))

    /**
     * The app's package name, or "mentor" when no context is set.
     */
    private fun clientId() = EdMentorApp.context?.packageName ?: "mentor"

    fun ssoLogin(companyCode: String, idToken: String): Call<AuthResponse> = authGateway.ssoLogin(SSOLoginBody(companyCode, idToken))
    fun resetPassword(email: String?): Call<ResponseBody> = authGateway.resetPassword(PasswordResetBody(email))
    fun setupUserEmailPinAccount(body: EmailPinAccountSetupBody): Call<EmailPinAccountSetupResponse> = authGateway.setupUserEmailAccount(body)

    /** Reads the user's entitlements and stores them in EntitlementManager. */
    val checkUserEntitlement: NetworkResponseStatus
        get() {
            // Products without entitlements report success without a call, except when
            // EnvironmentManager.isDefender() is true.
            if (EnvironmentManager.isEntitlementDisabledProduct() && !EnvironmentManager.isDefender())
                return NetworkResponseStatus(true, "entitlement disabled")
            return try {
                val response = entitlementUpdateCall().execute()
                // A 2xx answer without a body falls into the failure branch.
                if (response.isSuccessful && response.body() != null) {
                    EntitlementManager.getInstance().updateUserEntitlementManager(response.body())
                    NetworkResponseStatus(true, "success")
                } else {
                    handleRetrofitErrors(response.raw(), response.code())
                    NetworkResponseStatus(false, NetworkUtil.extractErrorMessage(response.errorBody()))
                }
            } catch (e: Exception) {
                // Unlike gen, there is no network or token check before the call, so an offline
                // call ends here with the exception's message.
                NetworkResponseStatus(false, e.localizedMessage ?: MentorValues.getString(R.string.internal_error))
            }
        }

    /**
     * Only builds the call, using the stored user id. isDefender selects the entitlement endpoint.
     */
    fun entitlementUpdateCall(): Call<UserEntitlements> =
        if (EnvironmentManager.isDefender()) gateway.getUserDefenderEntitlements(accessToken, userId)
        else gateway.getUserEntitlements(accessToken, userId)

    /** Entitlements set by hand on the debug screen, or a product without entitlements: keep what is there. */
    fun shouldIgnoreEntitlementCall(): Boolean =
        (isDev && devEntitlementOn) || (EnvironmentManager.isEntitlementDisabledProduct() && !EnvironmentManager.isDefender())

    /** After a token and entitlements: reads the user, arms alarms, starts the collector. */
    fun handlingSuccessfulLogging(): Boolean {
        // Needs both the token and userId, so setAccessToken or setAccessTokenForKeyCloak, which
        // set userId from the claims, must run first.
        if (token.isEmpty() || userId.isEmpty()) return false
        lastLoginTimeStampValue = System.currentTimeMillis()
        midnightForceOut = false
        accessTokenExpiredOn = false
        resetFailedLoginCounter(0)
        setFirstTimeLogging(true)
        // Reading the userInformation getter performs a blocking gateway call that caches the
        // record and can set the company code. The value itself is discarded.
        if (!EnvironmentManager.isDefender()) userInformation
        registerMidnightAlarm()
        setTokenExpiryReminderAlarm()
        if (shouldStartDataCollectorService()) startDataCollectorService()
        return true
    }

    var numberOfFailedLogin: Int by pref("number_of_failed_login", 0)
    var lastFailedLoginTimeStamp: Long by pref("last_failed_login_timestamp", 0L)
    /**
     * The counter and its time survive sign-out, because both keys are in clearSession's keep
     * list.
     */
    fun increaseFailedLoginCounter(timeStamp: Long) { numberOfFailedLogin++; lastFailedLoginTimeStamp = timeStamp }
    fun resetFailedLoginCounter(timeStamp: Long) { numberOfFailedLogin = 0; lastFailedLoginTimeStamp = timeStamp }
    /**
     * Also kept across sign-out by clearSession.
     */
    var countryModel: CountryModel? by jsonPref("country_model")

    var azureAuthority: String? by pref("azure_authority", null as String?)
    var azureRefreshTimeStamp: Long by pref("azure_refresh_timestamp", 0L)
    val isUserLoggedInWithAzure: Boolean get() = !azureAuthority.isNullOrEmpty()
    /**
     * Cleared by each successful login and kept by clearSession.
     */
    var midnightForceOut: Boolean by pref("midnight_force_out", false)
    var lastLoginTimeStampValue: Long by pref("last_login_timestamp", 0L)

    /** No token, or an expired one the product can't refresh. */
    fun shouldLogout(): Boolean = token.isEmpty() || userId.isEmpty() || (isAccessTokenExpired() && !EnvironmentManager.isDefender())

    /** Signs out: ends the token at the gateway, stops recording, forgets token, user data, alarms and caches. */
    fun clearSession() {
        log.info("Clearing the session of $userId")
        // The token is passed by value, so the background task still has it after the keys are
        // wiped below.
        if (token.isNotEmpty()) NetworkTask.RemoveAccessTokenFromBackend(token).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        // runCatching lets sign-out carry on if the collector or the tag code throws.
        runCatching { stopDataCollectorService() }
        runCatching { TagManager.handleLogout() }
        // Cancelling needs the same receiver, action and request code the alarm was set with: 7001
        // for midnight and 7002 for token expiry.
        cancelAlarm(MidnightAlarmReceiver::class.java, MidnightAlarmReceiver.MIDNIGHT_ALARM_ACTION, 7001)
        cancelAlarm(TokenExpiryAlarmReceiver::class.java, TOKEN_EXPIRY_ACTION, 7002)
        // What belongs to the device, not to the signed-in user, survives.
        val keep = listOf("is_dev", "number_of_failed_login", "last_failed_login_timestamp", AUDIO_CUES_KEY, "notify_user_to_login", "whats_new_version",
            "location_disclosure_shown", "defender_quick_tour_shown", "country_model", "show_disclosure_dialog", "firebase_token", "midnight_force_out", "quick_tour_index", "tag_quick_tour")
        // Removes every other key of the session file, including the token, userId, trip session,
        // pairing and VIN.
        prefs.edit().apply { prefs.all.keys.filter { it !in keep }.forEach { remove(it) } }.apply()
        // Entitlement data lives in the default preferences, so it is removed there separately.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .remove(EntitlementManager.USER_ENTITLEMENT_KEY).remove(EntitlementManager.LAST_PROFILE_CHECKING_TIMESTAMP).apply()
        tokenClaims = null
        // The pending message payloads and the batch-edit marks are held in memory only, and are
        // dropped here as well.
        messageQueue.clear()
        TripsEditSingleton.batchEditMap.clear()
        runCatching { cacheHelper.clearAllCache() }
        EntitlementManager.getInstance().resetEntitlementManager()
    }

    /**
     * Removes WebView cookies and everything in the app's cache directory. Setting azureAuthority
     * to null also makes isUserLoggedInWithAzure false.
     */
    fun clearCookiesAndCache(context: Context) {
        runCatching { CookieManager.getInstance().removeAllCookies(null); CookieManager.getInstance().flush() }
        runCatching { context.cacheDir.listFiles()?.forEach { it.deleteRecursively() } }
        azureAuthority = null
    }

    /** Tells the open screens that the user must sign in again. */
    fun broadcastReLoginRequest() {
        // A local broadcast, so only receivers inside this app get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(RE_LOGIN_ACTION))
    }

    /**
     * Kept across sign-out.
     */
    var isDev: Boolean by pref("is_dev", false)
    private var devEntitlementOn: Boolean by pref("dev_entitlement", false)
    fun isDevEntitlementEnabled(): Boolean = devEntitlementOn
    fun setDevEntitlement(enabled: Boolean) { devEntitlementOn = enabled }
    var debugLocation: Boolean by pref("debug_location", false)

    // Seeds EntitlementManager keeps here: first value from the entitlements, then the user's choice.
    private var dvcrSeed: Boolean? by jsonPref("user_dvcr_default")
    /**
     * null means the value was never set. Each isUserHas… method below tells that apart from a
     * stored false.
     */
    private var scoringTripSeed: Boolean? by jsonPref("user_scoring_default")
    private var autoStartEndSeed: Boolean? by jsonPref("user_auto_start_end_default")
    /** Course type ABC: scored on acceleration, braking and cornering only. */
    fun isUserScoringJustABC(): Boolean = cacheHelper.getUserInformation()?.courseType.equals("ABC", ignoreCase = true)
    /**
     * With no stored value, scoring defaults to the opposite of
     * EnvironmentManager.shiftBaseProductsWithParing().
     */
    fun isScoringTrip(): Boolean = scoringTripSeed ?: !EnvironmentManager.shiftBaseProductsWithParing()
    /**
     * With no stored value, the product's own default applies.
     */
    fun isDvcrEnabled(): Boolean = dvcrSeed ?: EnvironmentManager.isDvcrEnableForThisProduct()
    fun isAutoStartEndShitEnabled(): Boolean = autoStartEndSeed ?: false
    fun isUserHasDvcrDefaultValue(): Boolean = dvcrSeed != null
    fun isUserHasScoringDefaultValue(): Boolean = scoringTripSeed != null
    fun isUserHasAutoShiftStartEndDefaultValue(): Boolean = autoStartEndSeed != null
    fun setUserDvcrDefault(value: Boolean) { dvcrSeed = value }
    fun setUserScoringDefault(value: Boolean) { scoringTripSeed = value }
    fun setUserAutoStartEndDefault(value: Boolean) { autoStartEndSeed = value }

    // ---------------------------------------------------------------- consent, profile, locale
    var userAcceptPrivacyConsent: Boolean by pref("user_accept_privacy_consent", false)

    private var consentContent: ConsentContentResponse? by jsonPref("consent_content")

    /** The consent text last downloaded, or null. */
    fun retrieveConsentContent(): ConsentContentResponse? = consentContent

    /** Downloads the company's consent text in the device language and keeps it. */
    fun getUserConsentContent(type: ConsentApiType): Boolean =
        gen(call = { gateway.getConsentContent(accessToken, userCompanyCode, type.name, Locale.getDefault().toLanguageTag()) }) { it?.also { c -> consentContent = c } }
            .let { it.isSuccessful && it.responseObject != null }

    /** Records the user's agreement to consent form [formId]. */
    fun setUserConsentCall(type: ConsentApiType, formId: Int): Boolean =
        ok { gateway.acceptUserConsent(accessToken, userCompanyCode, userEmployeeNumber, type.name, formId) }.also { if (it) userAcceptPrivacyConsent = true }

    val isBayer: Boolean get() = userCompanyCode.equals("BAYER", ignoreCase = true)
    /**
     * Epoch milliseconds from which the ERS profile check is due. 0 means it is due now.
     */
    private var nextErsCheck: Long by pref("next_ers_check", 0L)
    private var sfaraProps: String by pref("sfara_props", "")

    /** The ERS (emergency) PIN of the user's consent, read from the gateway. */
    fun resultErsPinCode(): GenericResponse = gen(call = { gateway.getConsentContent(accessToken, userCompanyCode, ConsentApiType.ERS.name, Locale.getDefault().toLanguageTag()) })
    /**
     * Example: 24 makes isErsUserProfileCheckDue false until 24 hours from now.
     */
    fun setNextCheckForErsUserProfileUpdate(hours: Int) { nextErsCheck = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(hours.toLong()) }
    fun isErsUserProfileCheckDue(): Boolean = System.currentTimeMillis() >= nextErsCheck
    /** responseObject is the stored ErsResponse (null body when the user has none yet). */
    fun getErsUserProfile(): GenericResponse = gen(call = { gateway.getErsProfile(accessToken, userId) })
    /**
     * The record text is sent as the single "record" field of the body.
     */
    fun updateErsUserProfile(record: String): GenericResponse = gen(call = { gateway.updateErsProfile(accessToken, userId, mapOf("record" to record)) })
    /** Keeps the emergency profile locally and refreshes what the crash-detection SDK is given. */
    fun updateLocalDataBaseAndSfara(user: com.zenlara.mentor.sfara.model.BoschUserInformationModel) {
        cacheHelper.boschUserInformation = user
        com.zenlara.mentor.sfara.storage.SfaraStorage().getUserEmergencyInfo()
    }
    fun setSfaraPropsValue(value: String) { sfaraProps = value }

    /** The signed-in user's record; read from the gateway and cached. */
    val userInformation: UserInformation?
        get() = body { gateway.getUserInformation(accessToken) }?.also { cacheHelper.setUserInformation(it); if (companyCode == null) setCompanyCode(it.companyCode) }
            ?: cacheHelper.getUserInformation()

    var userFicoScore: Int? by jsonPref("user_fico_score")

    val defenderUserProfile: GenericResponse get() = gen(call = { gateway.getUserProfile(accessToken) })

    /**
     * Uses the gateway's suspend call. Any exception, from the network or an HTTP error, comes
     * back as a failed Result, and the cache is updated only on success. There is no 401 handling
     * here.
     */
    suspend fun updateDefenderUserProfile(userProfile: DefenderUserProfile): Result<DefenderUserProfile> = runCatching {
        gateway.updateUserProfile(accessToken, userProfile).also { cacheHelper.setCurrentUserProfile(it) }
    }

    /** Uploads the profile photo, or deletes it when [bitmap] is null. */
    fun uploadDefenderProfilePhoto(bitmap: Bitmap?): Boolean {
        // A null bitmap picks the delete call.
        if (bitmap == null) return ok { gateway.deleteProfilePhoto(accessToken) }
        // The photo is compressed to JPEG at quality 90 into a cache file, sent as the multipart
        // field "file", and the file is deleted after the call whatever its result.
        val file = File(context.cacheDir, "profile_photo.jpeg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/jpeg".toMediaType()))
        return ok { gateway.setProfilePhoto(accessToken, part) }.also { file.delete() }
    }

    /**
     * A null userId edits the signed-in user.
     */
    fun updateUserProfile(userProfile: UserProfile, userId: String?): Boolean = ok { gateway.updateUserProfile(accessToken, userProfile, userId ?: this.userId) }

    /**
     * After a successful upload the same picture is cached locally. Only the data after the first
     * comma is Base64-decoded, so from "data:image/jpeg;base64,<data>" only <data> is decoded;
     * text without a comma is decoded whole.
     */
    fun uploadImage(imageBody: ImageBody): Boolean = ok { gateway.setUserImage(accessToken, userId, imageBody) }.also {
        if (it) imageBody.data?.substringAfter(",")?.let { b64 -> cacheHelper.addUserImage(userId, Base64.decode(b64, 0)); cacheHelper.addImageTimeStamp(userId) }
    }

    var currentLocalSetting: LocaleSetting? by jsonPref("current_locale_setting")
    /**
     * Stored locally only after the gateway accepted it.
     */
    fun updateLocaleProfile(setting: LocaleSetting, userId: String?): Boolean =
        ok { gateway.updateLocale(accessToken, userId ?: this.userId, setting) }.also { if (it) currentLocalSetting = setting }

    /**
     * Sorted with the comparator before caching. The sorted list is also the responseObject.
     */
    fun getCountries(): GenericResponse = gen(call = { gateway.getCountries(accessToken) }) { list ->
        list?.sortedWith(SessionManagerGetCountriesComparator())?.toMutableList()?.also { cacheHelper.setKeycloakCountryList(it) }
    }

    /**
     * Like getCountries, but cached per country code.
     */
    fun getKeyCloakStates(countryCode: String): GenericResponse = gen(call = { gateway.getStatesByCountry(accessToken, countryCode) }) { list ->
        list?.sortedWith(SessionManagerGetKeyCloakStatesComparator())?.also { cacheHelper.setKeycloakStateForCountry(countryCode, it) }
    }

    /**
     * Also sorted and cached per country code.
     */
    fun getKeyCloakTimeZone(countryCode: String): GenericResponse = gen(call = { gateway.getTimeZoneOptionsForCountry(accessToken, countryCode) }) { list ->
        list?.sortedWith(SessionManagerGetKeyCloakTimeZoneComparator())?.also { cacheHelper.setKeycloakTimeZoneForCountry(countryCode, it) }
    }

    // ---------------------------------------------------------------- device token, events, images
    private var firebaseToken: String by pref("firebase_token", "")
    /**
     * Whether the gateway has the current FCM token. A new token clears it.
     */
    private var firebaseTokenSent: Boolean by pref("firebase_token_sent", false)
    val isFirebaseTokenNeedUpdateInBackend: Boolean get() = !firebaseTokenSent && firebaseToken.isNotEmpty()
    fun resetTokenFlag() { firebaseTokenSent = false }

    /**
     * A new token is stored even when signed out, so isFirebaseTokenNeedUpdateInBackend can flag
     * it for sending after login. The sent flag follows the upload's result.
     */
    fun updateDeviceToken(fcmToken: String): Boolean {
        if (fcmToken != firebaseToken) { firebaseToken = fcmToken; firebaseTokenSent = false }
        if (token.isEmpty() || userId.isEmpty()) return false
        return ok { gateway.uploadDeviceToken(accessToken, DeviceTokenModel().apply { deviceToken = fcmToken }, userId) }.also { firebaseTokenSent = it }
    }

    /**
     * Uses the ids and the token passed in rather than the stored ones. A success clears the sent
     * flag.
     */
    fun deleteDeviceToken(userId: String, token: String, fcmToken: String): Boolean =
        ok { gateway.deleteDeviceToken(token, userId, fcmToken) }.also { if (it) firebaseTokenSent = false }

    fun uploadDeviceEvent(type: String, time: String): Boolean = ok { gateway.sendDeviceEvent(accessToken, userId, type, time) }

    fun getCacheImage(userId: String): Bitmap? = cacheHelper.getCacheImage(userId)

    /** Downloads a user's photo into the image cache. */
    @Suppress("UNCHECKED_CAST")
    fun loadUserImage(id: String): Call<ImageBody?> = gateway.getUserImage(accessToken, id) as Call<ImageBody?>

    /**
     * Blocking. The data-URL prefix up to the first comma is cut before decoding.
     */
    fun loadUserImageDirect(id: String) {
        body { loadUserImage(id) }?.data?.let { storeImage(id, Base64.decode(it.substringAfter(","), 0)) }
    }

    fun loadCircleUserImageDirect(circleId: String, userId: String) {
        // The isDefender call also carries the signed-in user's id.
        val call = if (EnvironmentManager.isDefender()) gateway.getCircleUserProfilePhotoDefender(accessToken, this.userId, circleId, userId)
        else gateway.getCircleUserProfilePhoto(accessToken, circleId, userId)
        // use closes the response body once its bytes are read.
        body { call }?.use { storeImage(userId, it.bytes()) }
    }

    private fun storeImage(id: String, bytes: ByteArray) {
        // Bytes are cached only when they decode to a bitmap, so an empty or non-image answer
        // keeps the picture already cached.
        if (bytes.isNotEmpty() && BitmapFactory.decodeByteArray(bytes, 0, bytes.size) != null) {
            cacheHelper.addUserImage(id, bytes); cacheHelper.addImageTimeStamp(id)
        }
    }

    fun isCircleUserImageExpired(id: String): Boolean = cacheHelper.isCircleUserImageExpired(id)
    /**
     * True when nothing is cached or the cached copy has expired.
     */
    fun isCircleUserImageNeedTobeUpdated(id: String): Boolean = cacheHelper.getCacheImage(id) == null || cacheHelper.isCircleUserImageExpired(id)
    /**
     * Default: miles for the US, GB, LR and MM locale countries, km elsewhere. The locale is read
     * once, when the instance is created, and only until a value is stored.
     */
    var isKm: Boolean by pref("is_km", !Locale.getDefault().country.let { it == "US" || it == "GB" || it == "LR" || it == "MM" })

    // ---------------------------------------------------------------- trips
    val userTripsList: List<Trip>? get() = cacheHelper.mUserTripList
    /**
     * Looks in the trip list first, then in the cached trip detail.
     */
    fun getUserTrip(id: String): Trip? = getTripResponseFromList(id) ?: getCachedTripDetail(id)
    fun getTripResponseFromList(id: String?): Trip? = cacheHelper.mUserTripList?.firstOrNull { it.tripId == id }
    fun getCachedTripDetail(id: String): Trip? = cacheHelper.getTripDetails(id)
    @Suppress("UNCHECKED_CAST")
    fun getTripDetail(id: String): Call<Trip?> = gateway.getTripDetail(accessToken, userId, id, "all") as Call<Trip?>

    /**
     * Builds one array entry per trip id, each with the same drive mode name.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateTripTag(ids: List<String>, mode: TripDriveMode): Call<ResponseBody?> =
        gateway.updateTripsTag(accessToken, userId, JsonArray().apply { ids.forEach { add(JsonObject().apply { addProperty("tripId", it); addProperty("driveMode", mode.name) }) } }) as Call<ResponseBody?>

    /** Marks the trip disputed on the gateway and in the cached list. */
    fun updateTripDispute(userId: String?, trip: Trip) {
        // The disputed flag is sent through the same tag endpoint. The local trip object changes
        // only after success.
        val body = JsonArray().apply { add(JsonObject().apply { addProperty("tripId", trip.tripId); addProperty("disputed", true) }) }
        if (ok { gateway.updateTripsTag(accessToken, userId ?: this.userId, body) }) trip.setDisputed(true)
    }

    /**
     * Fails with NoSuchElementException when the gateway lists no trip.
     */
    suspend fun getLastTrip(circleId: String, userId: String): Result<Trip> = runCatching {
        gateway.getUserLastTrip(accessToken, this.userId, circleId, userId).firstOrNull() ?: throw NoSuchElementException("No trip")
    }

    var lastCheckedTripId: String? by pref("last_checked_trip_id", null as String?)
    /**
     * Incremented by tripStopped for each ended recording.
     */
    var tripBadgeCount: Int by pref("trip_badge_count", 0)
    /** Things waiting in the More tab: a DER in progress, a failed incident photo upload, trips not yet uploaded. */
    fun getMoreBadgeCount(): Int = (if (cacheHelper.getDerSavedAnswer()?.formData.isNullOrEmpty()) 0 else 1) +
        (if (isIncidentReportPhotoUploadFailed) 1 else 0) + (if (isTracking) 0 else numberOfTripsInProgress)
    val isTripListEmpty: Boolean get() = cacheHelper.mUserTripList.isNullOrEmpty()
    /**
     * Example: a trip started 13 days ago counts as recent, and one started 15 days ago doesn't. A
     * trip without a start time counts as not recent, and no list at all means no recent trip.
     */
    val isUserDoesNotHaveAnyRecentTrip: Boolean
        get() = cacheHelper.mUserTripList?.none { (it.startTimestamp ?: 0L) > System.currentTimeMillis() - TimeUnit.DAYS.toMillis(14) } ?: true
    val isUserDoesNotHaveAnyTripYet: Boolean get() = isTripListEmpty && cacheHelper.driverStatsSummery == null
    private var firstTimeLoggingOn: Boolean by pref("first_time_logging", false)
    /**
     * Starts true and is cleared permanently by resetIsFirstTimeLoggingWithNoTrip once any trip is
     * listed.
     */
    private var firstTimeLoggingWithNoTrip: Boolean by pref("first_time_logging_no_trip", true)
    val isFirstTimeLoggingWithNoTrip: Boolean get() = firstTimeLoggingWithNoTrip && isUserDoesNotHaveAnyTripYet
    fun isFirstTimeLogging(): Boolean = firstTimeLoggingOn
    fun setFirstTimeLogging(value: Boolean) { firstTimeLoggingOn = value }
    fun resetIsFirstTimeLoggingWithNoTrip() { if (!isTripListEmpty) firstTimeLoggingWithNoTrip = false }

    // ---------------------------------------------------------------- trip sessions
    var sessionId: String by pref("trip_session_id", "")
    /**
     * The session id handed over by pairing. It is sent with the next start-session request and
     * cleared when a session ends successfully.
     */
    private var storedPairSessionId: String by pref("pair_session_id", "")
    private var storedPairType: String by pref("pair_type", "")
    /**
     * Id of the last pre-trip report the gateway returned. sendDamageReport writes it, and a
     * post-trip report body reads it.
     */
    var dvirPreId: String by pref("dvir_pre_id", "")
    var derVin: String? by pref("der_vin", null as String?)
    /**
     * Empty when unpaired or on a manual trip without a VIN. The trip session body then sends
     * null.
     */
    private var storedVin: String by pref("vin", "")
    private var storedVehicleType: String? by pref("vehicle_type", null as String?)
    private var storedVehicleCategory: String? by pref("vehicle_category", null as String?)
    /**
     * True while a trip started by hand runs. isManualTripInProgress also needs the collector to
     * be tracking.
     */
    private var manualTripInProgress: Boolean by pref("manual_trip_in_progress", false)
    var isShiftBaseTripInProgress: Boolean by pref("shift_base_trip_in_progress", false)
    /**
     * "PHONE" unless pairing reported another type. Only a source other than PHONE can make the
     * session's tsp anything but NOT_APPLICABLE.
     */
    var tripDataSource: String by pref("trip_data_source", "PHONE")
    var tripStartTime: Long by pref("trip_start_time", 0L)
    /**
     * Stored as the enum name. An unknown or missing name reads as GLOBAL.
     */
    var currentMapRegion: TripMapRegion by object : ReadWriteProperty<Any?, TripMapRegion> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = runCatching { TripMapRegion.valueOf(read("map_region", "GLOBAL")) }.getOrDefault(TripMapRegion.GLOBAL)
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: TripMapRegion) = write("map_region", value.name)
    }

    fun getRandomSessionId(): String = UUID.randomUUID().toString()
    fun setPairSessionId(id: String) { storedPairSessionId = id }
    fun getPairType(): String = storedPairType
    fun getVin(): String = storedVin
    fun getVehicleType(): String? = storedVehicleType
    fun getVehicleCategory(): String? = storedVehicleCategory

    /**
     * Flags come from the entitlements at call time, and the start time is taken when the body is
     * built.
     */
    private fun tripSessionBody(id: String?) = TripSessionBody(
        autoEnd = EntitlementManager.getInstance().isTripBase, sessionStartTime = System.currentTimeMillis(),
        tsp = if (EntitlementManager.getInstance().isGeotabEnabled && tripDataSource != "PHONE") "GEOTAB" else "NOT_APPLICABLE",
        isDvcrEnabled = EntitlementManager.getInstance().isDvcrEnabled, sessionID = id, VinNumber = storedVin.ifEmpty { null }, employeeId = getRealStaffNumber())

    /** Opens a trip session on the gateway; responseObject is the session id. */
    fun getStartTripSession(): GenericResponse = gen(call = { gateway.getStartTripSession(accessToken, userId, tripSessionBody(storedPairSessionId.ifEmpty { null })) }) {
        // A success without a session id leaves the stored id as it was and gives a null
        // responseObject. A shift-based user is marked as having a shift in progress.
        it?.sessionId?.also { id -> sessionId = id; tripStartTime = System.currentTimeMillis(); if (EntitlementManager.getInstance().isShiftBase) isShiftBaseTripInProgress = true }
    }

    fun getEndTripSession(): GenericResponse {
        // With no open session nothing is sent, and -3 is returned.
        val id = sessionId.ifEmpty { return fail(-3, "No trip session") }
        return gen(call = { gateway.getEndTripSession(accessToken, userId, EndTripSessionBody(System.currentTimeMillis()), id) }) {
            // The session, pair id and shift flag are cleared only on success, so a failed end
            // keeps the same id for another attempt.
            sessionId = ""; storedPairSessionId = ""; isShiftBaseTripInProgress = false; it?.sessionId
        }
    }

    /** The gateway's session id, or a local one when the gateway can't be reached. */
    fun getStartTripSessionWithHandlingFailCall(): String? {
        // On any failure a random UUID becomes sessionId, so recording can go on without the
        // gateway. The gateway doesn't know that id.
        val result = getStartTripSession()
        return (result.responseObject as String?) ?: getRandomSessionId().also { sessionId = it; log.warn("Start session failed (${result.status}), local id $it") }
    }

    /**
     * Unlike the method above there is no local id: it returns null on failure.
     */
    fun getShiftBaseStartTripSession(): String? =
        (getStartTripSession().takeIf { it.isSuccessful }?.responseObject as String?)?.also { isShiftBaseTripInProgress = true }

    fun endTrip(session: String): CallResponse = callResponse { gateway.endTrip(accessToken, userId, session, TimeBody(System.currentTimeMillis())) }

    fun uploadTripFile(file: File, session: String): CallResponse = callResponse {
        gateway.uploadTripSegmentData(accessToken, MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("application/octet-stream".toMediaType())), userId, session)
    }

    /**
     * Closes a successful body so its connection is released. The caller only gets success, status
     * and message.
     */
    private fun callResponse(call: () -> Call<ResponseBody>): CallResponse {
        val r = gen(call = call)
        (r.responseObject as ResponseBody?)?.close()
        return CallResponse(r.isSuccessful, r.status, r.message)
    }

    /**
     * The version is null when the app instance isn't set. The active tag serial is attached when
     * one is stored.
     */
    fun createFeedBackBody(message: String, session: String): FeedbackBody = FeedbackBody().apply {
        user_id = userId
        trip_id = session
        version = EdMentorApp.instance?.getVersionName()
        os = "Android"
        os_version = Build.VERSION.RELEASE
        deviceBrand = Build.MANUFACTURER + " " + Build.MODEL
        type = "TRIP_DEBUG"
        data = FeedbackData().apply { comment = message }
        tag_serial_number = activeDgTagSerialNumber
    }

    /** Sends a failed trip's feedback with its zipped files, then deletes the zip. */
    fun sendFailTripFeedback(body: FeedbackBody, zipPath: String) {
        val zip = File(zipPath)
        // A missing zip still sends the feedback, with a null part. The zip is deleted only after
        // a successful send.
        val part = if (zip.exists()) MultipartBody.Part.createFormData("file", zip.name, zip.asRequestBody("application/zip".toMediaType())) else null
        if (ok { gateway.updateFeedbackWithFile(accessToken, part, body) }) zip.delete()
    }

    /**
     * Created on first use and kept for the rest of the process.
     */
    val mentorTripFilesManager: MentorTripFilesManager? by lazy { MentorTripFilesManager() }
    val numberOfTripsInProgress: Int get() = mentorTripFilesManager?.tripsInProgress ?: 0
    fun processOldTrips() { mentorTripFilesManager?.processOldTrips() }
    /**
     * Old trips are processed only while nothing is recorded.
     */
    fun processOldTripsIfExist() { if (numberOfTripsInProgress > 0 && !isTracking) processOldTrips() }
    fun isManualTripInProgress(): Boolean = manualTripInProgress && isTracking
    fun shouldShowEndTripAlert(): Boolean = isTracking && (isManualTripInProgress() || isShiftBaseTripInProgress)

    /**
     * Clears the VIN so the trip isn't tied to a vehicle. The open session id is reused, or a
     * random one is made and stored.
     */
    fun startManualTripWithNoVin() {
        storedVin = ""
        manualTripInProgress = true
        MentorDataCollectorHelper.startWithPairId(sessionId.ifEmpty { getRandomSessionId().also { sessionId = it } })
    }

    fun stopManualTripWithNoDvcr() {
        manualTripInProgress = false
        MentorDataCollectorHelper.manualStop(DataCollectorDataUtil.EndTrigger.MANUAL_END)
    }

    /** Ends the running trip, then starts a new one under a fresh gateway session. */
    fun stopManualTripAndStartTripWithGettingSessionId() {
        // The new session is fetched on a worker thread because the call blocks. A failed fetch
        // yields a local id from getStartTripSessionWithHandlingFailCall, and the listener is
        // handed success either way.
        stopManualTripWithNoDvcr()
        Thread {
            SessionManagerStartTripListener().onTaskComplete(NetworkResponseStatus(true, getStartTripSessionWithHandlingFailCall() ?: ""))
        }.start()
    }

    /** At midnight, for shift users the product doesn't log out: end the shift and its session. */
    fun manualEndShiftBaseTripOnMidnightForUserWithNoMidnightLogout() {
        // There is nothing to end when no trip is recorded and no shift is open.
        if (!isTracking && !isShiftBaseTripInProgress) return
        MentorDataCollectorHelper.manualStop(DataCollectorDataUtil.EndTrigger.MIDNIGHT_LOGOUT)
        manualTripInProgress = false
        // The session is ended on a worker thread, and its result isn't checked.
        Thread { getEndTripSession() }.start()
    }

    // ---------------------------------------------------------------- vehicles, DVIR, pairing
    fun getVehicleInformation(): GenericResponse = gen(call = { gateway.getVehicleInformation(accessToken, storedVin) }) { info ->
        info?.also { storedVehicleType = it.type; storedVehicleCategory = it.category }
    }

    /** Pairs with a vehicle by bar code or license plate; keeps the VIN, the source (PHONE or a device) and the session id it gives. */
    fun pairingVehicle(code: String, isBarCode: Boolean): GenericResponse {
        // The pairing time is sent as epoch milliseconds in text form.
        val now = System.currentTimeMillis().toString()
        return gen(call = {
            if (isBarCode) gateway.pairingWithBarCode(accessToken, PairBodyBarCode(userId, code, "Mentor", now))
            else gateway.pairingWithLicense(accessToken, PairBodyLicense(userId, code, "Mentor", now))
        }) { pair ->
            pair?.also {
                // A pairing answer replaces the VIN and the type. A missing type means the phone
                // records, and an answer without a session id keeps the earlier pair session id.
                storedVin = it.vin ?: ""
                storedPairType = it.type ?: ""
                tripDataSource = it.type ?: "PHONE"
                storedVehicleCategory = it.vehicleCategory
                it.sessionId?.let { s -> storedPairSessionId = s }
            }
        }
    }

    fun getAuditHistory(vin: String): GenericResponse = gen(call = { gateway.getVehicleAuditHistory(accessToken, vin) })

    /**
     * Sent under the current trip session id. The returned pre_id is kept for the matching
     * post-trip report, and the result is null when the upload failed.
     */
    fun sendDamageReport(body: DVIRReportBody): DVIRReportResponse? =
        body { gateway.uploadDVIR(accessToken, sessionId, gson.toJson(body).toRequestBody("application/json".toMediaType())) }
            ?.also { it.pre_id?.let { id -> dvirPreId = id } }

    // ---------------------------------------------------------------- data collector, location, tag
    val isTracking: Boolean get() = MentorDataCollectorHelper.isTracking()
    val isActiveDriving: Boolean get() = MentorDataCollectorHelper.isActiveDriving()

    @Throws(com.jallatec.DataCollector.sensors.location.GPSListener.NoGPSDeviceException::class)
    fun startDataCollector(userId: String) {
        // The config is read from data_collector_config.json and passed to setup before anything
        // else uses the collector.
        val config = MentorDataCollectorHelper.loadConfigFromFile("data_collector_config.json")
        MentorDataCollectorHelper.setup(context, userId, config)
        // The upload queue is started before the old trips are cleaned up below.
        mentorTripFilesManager?.startProcessingTheQueue()
        // Trips left behind by an earlier run (no end marker, files still in inprogress) are ended and sent.
        if (!isTracking) mentorTripFilesManager?.cleanupOldTrips(null)
        // A shift or route begun by hand records under its gateway session id until the user ends it.
        if (isShiftBaseTripInProgress && sessionId.isNotEmpty() && !isTracking) { manualTripInProgress = true; MentorDataCollectorHelper.startWithPairId(sessionId) }
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("DATA_COLLECTOR_STARTED")) // the dashboard relabels its shift button
    }

    fun startDataCollectorService() = startDataCollectorService(context)

    /**
     * From Android 8 (O) on, a service started from the background has to be started as a
     * foreground service, which must then call startForeground itself.
     */
    fun startDataCollectorService(context: Context) {
        val intent = Intent(context, DataCollectorService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent) else context.startService(intent)
    }

    /**
     * Recording is shut down with LOG_OUT as the end reason before the service is stopped.
     */
    fun stopDataCollectorService() {
        MentorDataCollectorHelper.shutDown(DataCollectorDataUtil.EndTrigger.LOG_OUT)
        context.stopService(Intent(context, DataCollectorService::class.java))
    }

    /** Signed in, and the product records automatically (trip based, or shift based with auto start). */
    fun shouldStartDataCollectorService(): Boolean =
        token.isNotEmpty() && userId.isNotEmpty() && !shouldLogout() &&
            (EntitlementManager.getInstance().isTripBase || EntitlementManager.getInstance().isAutoStart || isShiftBaseTripInProgress || isManualTripInProgress())

    /**
     * background is the companion's flag, shared by the whole process.
     */
    fun stopDataCollectorWhenTokenHasBeenExpiredAndAppIsInForeground() {
        if (!background && shouldLogout()) stopDataCollectorService()
    }

    /**
     * Does nothing while the collector has no instance.
     */
    fun startTripOrResume(trigger: DataCollectorDataUtil.StartTrigger) { DataCollector.getInstance()?.enableAutoStartOrResume(trigger) }
    fun stopTrip(trigger: DataCollectorDataUtil.EndTrigger) { manualTripInProgress = false; MentorDataCollectorHelper.manualStop(trigger) }

    /** Called by the collector listener when a trip's recording ends; the Trips tab shows one more new trip. */
    fun tripStopped(session: String) {
        // The per-trip audio cue goes back to the user's setting for the next trip, then the end
        // marker is written for the session that just ended.
        manualTripInProgress = false
        setAudioCueForCurrentTrip(audioCuesState)
        mentorTripFilesManager?.createEndTripMarker(session)
        tripBadgeCount++
    }

    /**
     * Kept in memory only. Acceleration records are dropped while it is false.
     */
    private var collectingTripData = false
    /**
     * Weather is read once, when collecting starts, and only if the product asks for it.
     */
    fun startCollectingTripRelatedData() { collectingTripData = true; if (EnvironmentManager.shouldAddWeatherInfoToTripFiles()) updateRoadWeather() }
    fun stopCollectingTripRelatedData() { collectingTripData = false }
    fun addEventBody(record: EventRecord) { DataCollector.getInstance()?.addRecord(record) }
    fun addAccelerationData(data: Array<VectorSignalRecord?>) { if (collectingTripData) DataCollector.getInstance()?.addSignalRecords(data) }

    private var lastTripLocationValue: Location? = null
    /**
     * Kept in memory and also as "lat,lng" text, so getLastTripLocation can rebuild it after a
     * restart.
     */
    fun putLastLocation(location: Location?) { lastTripLocationValue = location; location?.let { write("last_trip_location", "${it.latitude},${it.longitude}") } }
    /**
     * Stored text that doesn't split into exactly two parts gives null. A rebuilt location has the
     * provider name "cache".
     */
    fun getLastTripLocation(): Location? = lastTripLocationValue ?: read("last_trip_location", "").split(",").takeIf { it.size == 2 }?.let {
        Location("cache").apply { latitude = it[0].toDouble(); longitude = it[1].toDouble() }
    }

    var userLastLocation: UserLocation? by jsonPref("user_last_location")
    var lastLocationUpdateTimestamp: Long by pref("last_location_update", 0L)
    /**
     * Kept in memory only, so after a restart the first update shares the location at once.
     */
    private var lastSharedLocationTimestamp = 0L
    /**
     * Example: an update 59 minutes ago is valid, and one 61 minutes ago isn't.
     */
    val isLocationValidForCircle: Boolean get() = userLastLocation != null && System.currentTimeMillis() - lastLocationUpdateTimestamp < TimeUnit.HOURS.toMillis(1)

    fun updateLocation(location: Location?) {
        location ?: return
        userLastLocation = UserLocation(location.latitude, location.longitude)
        lastLocationUpdateTimestamp = System.currentTimeMillis()
        runCatching { TagManager.updateTagSpeed(location) }
        // Shares at most once per 5 minutes, counted from the last successful share, so a failed
        // share is tried again on the next update. The share runs on a new thread.
        if (EnvironmentManager.shouldUpdateUserLocationForCircle() && lastLocationUpdateTimestamp - lastSharedLocationTimestamp > TimeUnit.MINUTES.toMillis(5))
            Thread { updateCurrentUserLocationForCircle() }.start()
    }

    /** Shares the user's last location with their circles (Defender). */
    fun updateCurrentUserLocationForCircle() {
        val at = userLastLocation ?: return
        if (ok { gateway.updateDriverLocation(accessToken, userId, UserTrackingBody(userId, at.latitude, at.longitude, lastLocationUpdateTimestamp)) })
            lastSharedLocationTimestamp = System.currentTimeMillis()
    }

    /** Reads the weather at the last location and adds it to the trip as a context record. */
    fun updateRoadWeather() {
        // Needs a stored last location. The request runs on its own thread, and a failed read or
        // conversion adds nothing to the trip.
        val at = userLastLocation ?: return
        Thread {
            body { hereMapGateway.getWeatherData(at.latitude.toString(), at.longitude.toString(), hereApiKey) }
                ?.let { runCatching { DataCollector.getInstance()?.addRecord(com.zenlara.mentor.network.utils.HereMapNetworkUtil().convertWeatherData(it)) } }
        }.start()
    }

    /**
     * Defaults to on when nothing is stored.
     */
    val audioCuesState: Boolean get() = read(AUDIO_CUES_KEY, true)
    fun isAudioCuesFlag(): Boolean = audioCuesState
    private var audioCueForCurrentTripOn: Boolean by pref("audio_cue_current_trip", true)
    fun isAudioCueForCurrentTrip(): Boolean = audioCueForCurrentTripOn
    /**
     * The per-trip cue is on only when the user's setting is on too.
     */
    fun setAudioCueForCurrentTrip(value: Boolean) { audioCueForCurrentTripOn = value && audioCuesState }

    val tagManager: TagManager get() = TagManager
    var activeDgTagSerialNumber: String? by pref("active_dg_tag_serial", null as String?)
    var shouldShowTagQucickTourFlag: Boolean by pref("tag_quick_tour", true)
    /** Sends a tag crash event as the crash form: top-level fields, nested ones as JSON text. */
    fun submitTagCrash(body: String): GenericResponse {
        // Nested values are kept as JSON text and nulls are dropped. Example:
        // {"a":1,"b":{"c":2},"d":null} sends a as 1, b as {"c":2}, and no d.
        val map = HashMap<String?, String?>()
        gson.fromJson(body, JsonObject::class.java)?.entrySet()?.forEach { (k, v) ->
            if (!v.isJsonNull) map[k] = if (v.isJsonPrimitive) v.asString else v.toString()
        }
        return gen(call = { gateway.uploadCrashReport(accessToken, userId, map) })
    }

    // ---------------------------------------------------------------- scores, stats, courses
    val driverScoreList: ScoreRecord? get() = cacheHelper.driverScoreList
    val driverGroupIndex: List<DriverGroupIndex>? get() = cacheHelper.driverGroupIndex
    val driverCountryStateScore: List<DriverCountryStateScoreItem>? get() = cacheHelper.driverCountryStateScoreResponse
    val driverHistogram: List<DriverHistogramItem>? get() = cacheHelper.getDriverHistogram()
    val driverStatsSummery: DriverStats? get() = cacheHelper.driverStatsSummery
    val driverSummaryEventMap: Map<String, com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexEventRootModel>?
        get() = cacheHelper.getDriverSummaryEventMap()

    /**
     * Errors come back as a failed Result, without the 401 handling of gen.
     */
    suspend fun getDriverScoresStats(): Result<List<DriverScoreStats>> = runCatching { gateway.getDriverScoreStats(accessToken, userId) }

    val driverScoresHistogram: GenericResponse get() = getUserScoresHistogram(userId)
    /**
     * Only the signed-in user's histogram is cached. Other users' histograms are returned without
     * caching.
     */
    fun getUserScoresHistogram(userId: String): GenericResponse =
        gen(call = { gateway.getDriverScoreHistogram(accessToken, userId) }) { it?.also { list -> if (userId == this.userId) cacheHelper.setDriverHistogram(list) } }

    val userEcoProfile: GenericResponse get() = gen(call = { gateway.getUserEcoSummary(accessToken, userId) })
    val tipOfDay: GenericResponse get() = gen(call = { gateway.getTipOfDay(accessToken, userId) })
    val tipOfTheDay: TipOfDay? get() = cacheHelper.getTipOfDay()
    /**
     * The fleet endpoints serve products that are neither isDefender nor isConsumer, and each
     * rewards call below switches on this.
     */
    private val fleetRewards get() = !EnvironmentManager.isDefender() && !EnvironmentManager.isConsumer()
    val userBadges: GenericResponse get() = gen(call = { if (fleetRewards) gateway.getFleetUserBadges(accessToken, userId) else gateway.getUserBadges(accessToken, userId) })
    val userRewards: GenericResponse get() = gen(call = { if (fleetRewards) gateway.getFleetUserRewards(accessToken, userId) else gateway.getUserRewards(accessToken, userId) })
    val userRewardBalance: GenericResponse get() = gen(call = { if (fleetRewards) gateway.getFleetUserRewardBalance(accessToken, userId) else gateway.getUserRewardBalance(accessToken, userId) })
    private val locale get() = Locale.getDefault().toLanguageTag()
    private val rewardCustomer get() = if (EnvironmentManager.isDefender()) "KEYCLOAK" else "VRM"
    /**
     * The numeric company id when the user record has one, otherwise the company code.
     */
    private val companyIdText get() = cacheHelper.getUserInformation()?.companyId?.toString() ?: userCompanyCode

    /**
     * Sent with the device language tag, the customer type and the chosen reward country.
     */
    val rewardsRules: GenericResponse
        get() = gen(call = {
            if (fleetRewards) gateway.getFleetRewardRules(accessToken, locale, rewardCustomer, companyIdText, rewardCountry)
            else gateway.getRewardRules(accessToken, locale, rewardCustomer, companyIdText, rewardCountry)
        })

    val redeemCountriesList: GenericResponse
        get() = gen(call = {
            if (fleetRewards) gateway.getFleetCountriesRedeemList(accessToken, locale, rewardCustomer, companyIdText)
            else gateway.getDefenderCountriesRedeemList(accessToken, locale, rewardCustomer, companyIdText)
        })

    /** Refreshes the saved DER answer into the cache. */
    val savedDerFormAnswer: GenericResponse get() = gen(call = { gateway.getDerSavedFormAnswer(accessToken, userEmployeeNumber) }) { it.also { a -> cacheHelper.setDerSavedAnswer(a) } }

    var lastScoreUpdateTime: Long by pref("last_score_update", 0L)
    var lastModuleUpdateTime: Long by pref("last_module_update", 0L)
    var lastTipOfDayUpdateTime: Long by pref("last_tip_update", 0L)
    var lastCircleUserProfileUpdateTime: Long by pref("last_circle_profile_update", 0L)
    var lastCoachingUpdateTimeStamp: Long by pref("last_coaching_update", 0L)
    /**
     * loadCircleMessages reads this as the cut-off for counting unread messages.
     */
    var lastMessageFetchTimeStamp: Long by pref("last_message_fetch", 0L)
    var firstUpdateOfDay: Long by pref("first_update_of_day", 0L)
    var launchTime: Long by pref("launch_time", 0L)
    var lastLaunchTime: Long by pref("last_launch_time", 0L)
    var lastTipCloseDate: Date? by jsonPref("last_tip_close_date")

    val courses: List<Course>? get() = cacheHelper.courseList
    /**
     * Sent without the access token, with an empty product code when none is given.
     */
    fun getCourseLink(request: CourseRequest, userId: String, productCode: String?): GenericResponse = gen(call = { gateway.getCourseLink(request, userId, productCode ?: "") })

    // ---------------------------------------------------------------- rewards
    val rewardBalance: RewardBalance? get() = cacheHelper.getRewardBalance()
    val earnedBadges: List<UserBadge>? get() = cacheHelper.getUserBadges()
    val rewards: List<UserRewardItem>? get() = cacheHelper.getUserRewards()
    val rewardRules: List<RewardRule>? get() = cacheHelper.getRewardRules()
    /**
     * Empty until the user chooses a country or setRewardDefaultCountry picks one.
     */
    var rewardCountry: String by pref("reward_country", "")
    var rewardCountryName: String by pref("reward_country_name", "")
    var shouldShowRewardIntroductionMessage: Boolean by pref("reward_intro_message", true)

    /** Redeems points in the chosen country; responseObject is the redeemed reward (link, code). */
    fun redeemRewardPoints(points: Int): GenericResponse {
        // A returned balance is cached. responseObject is the redeemed item, or null when the
        // answer has none.
        val body = RedeemRewardsBody(points, rewardCountry)
        return gen(call = { if (fleetRewards) gateway.redeemFleetRewards(accessToken, userId, body) else gateway.redeemRewards(accessToken, userId, body) }) {
            it?.rewardBalance?.let { b -> cacheHelper.setUserRewardBalance(b) }
            it?.rewardRedeem?.also { item -> cacheHelper.addRedeemResult(item) }
        }
    }

    fun getRedeemDetail(redeemId: Int): GenericResponse =
        gen(call = { gateway.getFleetRedeemDetail(accessToken, userId, redeemId) }) { it?.also { item -> cacheHelper.addRedeemResult(item) } }

    /** Ecolab's own redeem system pays in points without a gift-card provider. */
    fun isEcolabRedeemSystem(redeem: Redeem?): Boolean = redeem != null && redeem.tangoUtid.isNullOrEmpty() && redeem.type.equals("ECOLAB", ignoreCase = true)

    /** Uses the user's country when it has rewards, else the first country offered. */
    fun setRewardDefaultCountry() {
        // A country already chosen is kept. Nothing happens until the redeem country list is
        // cached.
        if (rewardCountry.isNotEmpty()) return
        val list = cacheHelper.getRedeemCountryList() ?: return
        val mine = countryModel?.countryNameKey ?: Locale.getDefault().country
        // Example: locale country "DE" picks an offered "de", since case is ignored; with no match
        // the first offered country is used. The name falls back to the locale's display name for
        // that code.
        val pick = list.firstOrNull { it.country.equals(mine, ignoreCase = true) } ?: list.firstOrNull() ?: return
        rewardCountry = pick.country ?: ""
        rewardCountryName = pick.name ?: Locale("", rewardCountry).displayCountry
    }

    // ---------------------------------------------------------------- circles
    val circleList: List<Circle>? get() = cacheHelper.circleList
    val predefinedCircleList: List<Circle>? get() = cacheHelper.getPredefinedCircle()
    var userLastSelectedCircleId: String? by pref("last_selected_circle", null as String?)
    fun getCircleDetailFromCache(id: String): Circle? = cacheHelper.getCircleDetail(id)

    /**
     * The isDefender call also sends the signed-in user's id.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadCircleDetailCall(id: String): Call<Circle?> =
        (if (EnvironmentManager.isDefender()) gateway.getCircleDetailDefender(accessToken, userId, id) else gateway.getCircleDetail(accessToken, id)) as Call<Circle?>

    /** Reads a circle into the cache with its members' profiles. */
    fun loadCircleDetail(id: String): Boolean {
        // Blocking. It returns false on any failure, with nothing cached.
        val circle = body { loadCircleDetailCall(id) } ?: return false
        cacheCircle(id, circle)
        return true
    }

    /**
     * Stamps the read time and caches the circle, then caches the embedded profiles of the members
     * that have both a profile and a user id.
     */
    private fun cacheCircle(id: String, circle: Circle) {
        circle.lastCheck = System.currentTimeMillis()
        cacheHelper.setCircleDetail(id, circle)
        circle.users?.mapNotNull { u -> u.profile?.let { CircleUserProfile(it, u.userId ?: return@let null) } }?.let { cacheHelper.setUserProfile(it, null) }
    }

    /** Reads the predefined (work) circles; caches the one asked for. */
    fun loadPreCircleDetail(id: String) {
        // Which list is read depends on isDefender. The whole list is cached, and the detail and
        // profiles only for the requested circle.
        val list = body { if (EnvironmentManager.isDefender()) gateway.getCirclesListDefenderPredefined(accessToken, userId) else coachingGateway.getPredefinedCircle(accessToken) } ?: return
        cacheHelper.setPredefinedCircleList(list)
        list.firstOrNull { it.id == id }?.let { cacheCircle(id, it) }
    }

    fun updateDefenderPredefinedCircles() {
        body { gateway.getCirclesListDefenderPredefined(accessToken, userId) }?.let { list ->
            cacheHelper.setPredefinedCircleList(list)
            // Circles without an id aren't cached in detail.
            list.forEach { c -> c.id?.let { cacheCircle(it, c) } }
        }
    }

    fun loadCircleUserDetail(circleId: String, userId: String): Call<CircleUser>? = gateway.getCircleUserDetail(accessToken, circleId, userId)

    /** [ids] comma separated. */
    fun loadCircleUsersProfile(ids: String) {
        // Example: "a,,b, " becomes "a,b". When no id is left, the method returns without a call.
        val clean = ids.split(",").filter { it.isNotBlank() }.joinToString(",").ifEmpty { return }
        body { gateway.getUserProfiles(accessToken, clean) }?.let { cacheHelper.setUserProfile(it, null) }
    }

    val circleUsersProfile: List<CircleUserProfile>? get() = cacheHelper.getUserProfiles()
    fun getCircleUserProfile(userId: String): CircleUserProfile? = cacheHelper.getUserProfile(userId)
    fun getCircleUserEcoScore(circleId: String, userId: String): GenericResponse =
        gen(call = { gateway.getCircleUserEcoScore(accessToken, circleId, userId) }) { it.also { list -> cacheHelper.updateCircleUserEcoScore(userId, list) } }

    /**
     * Only the isDefender call sends the sharing settings; the other call ignores share and
     * shareLocation.
     */
    fun createCircle(name: String, share: Int, shareLocation: Int): GenericResponse = gen(call = {
        if (EnvironmentManager.isDefender()) gateway.createCircleDefender(accessToken, userId, name, share, shareLocation, "")
        else gateway.createCircle(accessToken, name, "")
    })

    fun joinCircle(code: String): GenericResponse = gen(call = {
        if (EnvironmentManager.isDefender()) gateway.joinCircleDefender(accessToken, userId, code) else gateway.joinCircle(accessToken, code)
    })

    /**
     * A null userId means the signed-in user leaves. Only then is the circle removed from the
     * cached list and the last selected circle forgotten.
     */
    fun leaveCircle(circleId: String, userId: String?): Boolean {
        val who = userId ?: this.userId
        return ok { if (EnvironmentManager.isDefender()) gateway.leaveCircleDefender(accessToken, circleId, who) else gateway.leaveCircle(accessToken, circleId, who) }
            .also { if (it && who == this.userId) { cacheHelper.circleList?.removeAll { c -> c.id == circleId }; if (userLastSelectedCircleId == circleId) userLastSelectedCircleId = null } }
    }

    fun updateCircleName(id: String, name: String): Boolean =
        ok { if (EnvironmentManager.isDefender()) gateway.updateCircleNameDefender(accessToken, userId, id, name) else gateway.updateCircleName(accessToken, id, name) }

    /**
     * shareLocation is sent only by the isDefender call.
     */
    fun updateCircleSetting(id: String, sharing: Int, shareLocation: Int): Boolean =
        ok { if (EnvironmentManager.isDefender()) gateway.updateSettingDefender(accessToken, id, userId, sharing, shareLocation) else gateway.updateSetting(accessToken, id, userId, sharing) }

    /**
     * Two calls. Because of &&, the second runs only if the first succeeded.
     */
    fun updateWorkCircleSetting(shareToMyColleague: Int, shareToMyReport: Int): Boolean =
        ok { gateway.updateWorkTeamSetting(accessToken, userId, shareToMyColleague) } && ok { gateway.updateReportTeamSetting(accessToken, userId, shareToMyReport) }

    /** The manager of a work circle (MY_REPORTS / MY_TEAM): its owner. */
    fun getVrmCirclesManagerId(id: String?): String? = id?.let { (getCircleDetailFromCache(it) ?: predefinedCircleList?.firstOrNull { c -> c.id == it })?.ownerId }
    fun resetCircleMemberModuleSummary() = cacheHelper.resetCircleMemberModuleSummary()

    // ---------------------------------------------------------------- messages, notifications
    val messageQueue: MutableList<Map<String, String>> = ArrayList()
    /**
     * Adds the payload while holding the lock of the list itself.
     */
    fun addToMessageQueue(payload: Map<String, String>) { synchronized(messageQueue) { messageQueue.add(payload) } }
    fun cleanTheMessageQueue() { synchronized(messageQueue) { messageQueue.clear() } }

    fun addCircleMessage(message: CircleMessage, listener: BackgroundTaskListener) {
        // A message without a circle still calls the listener, so the caller gets its callback.
        val circleId = message.circleId ?: return listener.onTaskComplete()
        // The cached activities plus the new message are written back, and the listener is handed
        // on to the cache.
        cacheHelper.setCircleMessages(cacheHelper.getCircleActivities(circleId, userId) + message, listener)
    }

    fun sendCircleMsg(message: CircleMessage): MessageResponse? = body { gateway.sendCircleMessage(accessToken, userId, message) }

    /**
     * These four default to on and are overwritten by getMessageSetting.
     */
    var circleMessageEnabled: Boolean by pref("notify_circle", true)
    var tripMessageEnabled: Boolean by pref("notify_trip", true)
    var tipsNotificationEnabled: Boolean by pref("notify_tips", true)
    var rewardNotificationEnabled: Boolean by pref("notify_reward", true)

    /** Reads the notification opt-ins from the gateway into the flags above. */
    fun getMessageSetting(): List<MessageSetting>? = body { gateway.getMessageSetting(accessToken, userId) }?.also { list ->
        list.forEach { s ->
            when (NotificationCategory.getCategoryId(s.category_id)) {
                // Categories not listed here are ignored.
                NotificationCategory.CIRCLE -> circleMessageEnabled = s.optin
                NotificationCategory.TRIPS -> tripMessageEnabled = s.optin
                NotificationCategory.DRIVING_TIPS -> tipsNotificationEnabled = s.optin
                NotificationCategory.MENTOR_REWARDS -> rewardNotificationEnabled = s.optin
            }
        }
    }

    /** [status] "1" opts in, "0" out. */
    fun updateNotificationSetting(categoryId: String, status: String): NetworkResponseStatus {
        // The message is empty when the gateway sent none.
        val r = gen(call = { gateway.setMessageSetting(accessToken, userId, categoryId, MessageSetBody(status)) })
        return NetworkResponseStatus(r.isSuccessful, r.message ?: "")
    }

    // ---------------------------------------------------------------- FICO and driver index
    fun getTwelveMonthFicoScore(userId: String): List<com.zenlara.mentor.coaching.model.formModel.CoachingSessionFicoScoreHistoryModel>? = cacheHelper.getTwelveMonthFicoScoreList(userId)
    /** The cached 12-month history is older than a day (or missing). */
    fun isUserTwelveMonthFicoScoreNeedTobeUpdated(userId: String?): Boolean =
        userId == null || cacheHelper.isTwelveMonthFicoScoreExpired(userId)
    /**
     * A null user counts as needing an update.
     */
    fun isUserTwelveMonthDriverIndexScoreNeedTobeUpdated(userId: String?): Boolean =
        userId == null || cacheHelper.isTwelveMonthDriverIndexScoreExpired(userId)

    /**
     * Cached per user id, not per circle.
     */
    fun getTwelveMonthFicoSafeDrivingScore(userId: String, circleId: String): GenericResponse =
        gen(call = { gateway.getTwelveMonthFicoDrivingSafeScore(accessToken, circleId, userId) }) { it?.also { list -> cacheHelper.setTwelveMonthFicoScoreMap(userId, list) } }

    fun getUserDriverIndexScoreHistory(circleId: String, userId: String): GenericResponse =
        gen(call = { coachingGateway.getUserDriverIndexHistory(accessToken, circleId, userId) }) { it?.data?.also { list -> cacheHelper.setCircleUserTwelveMonthDriverIndexHistoryMap(userId, list) } }

    fun getWorkCirceDriverIndexActiveEventSummary(circleId: String, userId: String): GenericResponse =
        gen(call = { coachingGateway.getWorkCircleUserDriverEventHistory(accessToken, circleId, userId) })

    // ---------------------------------------------------------------- coaching (manager side)
    fun getCoachingIntervention(eid: String): GenericResponse =
        gen(call = { gateway.getCoachingInterventionHistory(accessToken, com.zenlara.mentor.coaching.model.body.CoachingInterventionBody(eid)) }) { it?.interventionModelList }

    /** A coaching form's structure; cached per form type for a day. */
    fun getStructure(type: String, version: String): GenericResponse = gen(call = { gateway.getStructure(accessToken, type, version, "android") }) { json ->
        json?.let {
            // Only these three form types are cached with a timestamp; other types are just
            // parsed. The responseObject is the parsed form_structure. JSON that Gson can't parse
            // throws inside onOk and comes back as -3.
            when (type) {
                "DriverImprovementReview" -> { cacheHelper.setDriverImprovementForm(it); DriverImprovementFormUpdatedTimeStamp = System.currentTimeMillis() }
                "OneToOne" -> { cacheHelper.setOneToOneForm(it); OneToOneFormUpdatedTimeStamp = System.currentTimeMillis() }
                "PccReview" -> { cacheHelper.setPccReviewForm(it); PccReviewFormUpdatedTimeStamp = System.currentTimeMillis() }
            }
            gson.fromJson(it, com.zenlara.mentor.coaching.model.formModel.CoachingSessionRootModel::class.java).form_structure
        }
    }

    fun getStructureTranslation(type: String, version: String, language: String): GenericResponse = gen(call = { gateway.getStructureTranslate(accessToken, type, version, language) })
    /** A session not started yet (no submission) has no answers. */
    fun getPreviousCoachingForm(type: String, eid: String, submissionId: String?): GenericResponse = if (submissionId == null)
        /**
         * A local empty answer set, built without a network call.
         */
        GenericResponse(true, 200, "", com.zenlara.mentor.coaching.model.formModel.CoachingSessionPreviousFormModel(HashMap(), null, false))
    else gen(call = { gateway.getPreviousForm(accessToken, type, eid, submissionId) })
    fun saveCoachingForm(type: String, eid: String, submissionId: String?, answers: Map<String, Any>, complete: Boolean): GenericResponse =
        gen(call = { gateway.saveCoachingFormAnswer(accessToken, type, eid, com.zenlara.mentor.coaching.model.formModel.CoachingSessionPreviousFormModel(answers, submissionId, complete)) })

    fun getTwelveMonthDriverIndex(eid: String): GenericResponse =
        gen(call = { gateway.getPastTwelveDriverIndex(accessToken, eid) }) { it?.indexList?.also { list -> cacheHelper.setTwelveMonthDriverIndexScoreMap(eid, list) } }

    fun getTwelveMonthDriverIndexScore(eid: String): List<com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexModel>? = cacheHelper.getTwelveMonthDriverIndexScoreList(eid)
    /**
     * The event list is cached with the current time as its lastUpdate.
     */
    fun getDriverIndexActiveEventSummary(eid: String): GenericResponse =
        gen(call = { coachingGateway.getActiveEventSummary(accessToken, eid) }) { it?.also { list -> cacheHelper.setDriverSummaryEventRootModel(eid, com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexEventRootModel().apply { driverIndexActiveEventModels = list; lastUpdate = System.currentTimeMillis() }) } }

    /**
     * Epoch milliseconds of the last cached form of each type. 0 means never cached.
     */
    var DriverImprovementFormUpdatedTimeStamp: Long by pref("form_driver_improvement_ts", 0L)
    var OneToOneFormUpdatedTimeStamp: Long by pref("form_one_to_one_ts", 0L)
    var PccReviewFormUpdatedTimeStamp: Long by pref("form_pcc_review_ts", 0L)
    fun getDriverImprovementJson(): JsonObject? = cacheHelper.getDriverImprovementForm()
    fun getOneToOneJson(): JsonObject? = cacheHelper.getOneToOneForm()
    fun getPccReviewJson(): JsonObject? = cacheHelper.getPccReview()

    // ---------------------------------------------------------------- DER, incident report, feedback
    private var derPhotoListStore: DerPhotoList? by jsonPref("der_photo_list")
    /**
     * Loaded once, on first use. Later changes stay in this object until updateDerPhotoList writes
     * it back.
     */
    val derUserDerPhotoList: DerPhotoList by lazy { derPhotoListStore ?: DerPhotoList() }
    fun updateDerPhotoList() { derPhotoListStore = derUserDerPhotoList }

    /**
     * Sends the device's time zone id along with the VIN.
     */
    fun getGicSession(vin: String): GenericResponse = gen(call = { gateway.getGicSession(accessToken, GicBody(TimeZone.getDefault().id, vin)) })

    /** Saves the DER answers; responseObject is the submission id. */
    fun saveDerFormOnBackend(submissionId: String?, answer: FormSavedDataModel, isSubmit: Boolean): GenericResponse {
        // Changes the caller's answer before sending it. On success its submission id is replaced
        // by the one the gateway returned.
        answer.submissionId = submissionId
        answer.setFormSubmitted(isSubmit)
        return gen(call = { gateway.saveDerFormAnswer(accessToken, userEmployeeNumber, answer) }) {
            answer.submissionId = it?.submissionId
            // A submitted form clears the saved draft, so getMoreBadgeCount stops counting it. A
            // form that was only saved becomes the cached draft.
            cacheHelper.setDerSavedAnswer(if (isSubmit) null else answer)
            it?.submissionId
        }
    }

    fun submitDerPhoto(photoName: String, submissionId: String): GenericResponse {
        // The file is the lowercased photo name plus ".jpeg" in the report folder. A missing file
        // fails with -3 without a call.
        val file = File(EdMentorApp.instance?.getReportPath(), photoName.lowercase() + ".jpeg")
        if (!file.exists()) return fail(-3, "No photo $photoName")
        return gen(call = { gateway.submitPhoto(accessToken, userEmployeeNumber, submissionId, file.asRequestBody("image/jpeg".toMediaType())) })
    }

    fun deleteDerPhoto(id: String): GenericResponse = gen(call = { gateway.deleteSubmittedPhoto(accessToken, id) }) { it?.close() }

    /** responseObject is the photo as a Bitmap. */
    fun downloadTheFormPhoto(id: String): GenericResponse = gen(call = { gateway.getSubmitPhoto(accessToken, id) }) {
        // Drops the prefix up to the first comma before decoding. The result is null when there is
        // no data or the bytes don't decode to a bitmap.
        it?.data?.substringAfter(",")?.let { b64 -> Base64.decode(b64, 0).let { bytes -> BitmapFactory.decodeByteArray(bytes, 0, bytes.size) } }
    }

    fun deleteDerSavedAnswered(id: String): GenericResponse =
        gen(call = { gateway.deleteSubmittedForm(accessToken, userEmployeeNumber, id) }) { it?.close(); cacheHelper.setDerSavedAnswer(null) }

    fun getDerFormStructure(version: String): GenericResponse = gen(call = { gateway.getDerFormStructure(accessToken, "DER", version, "android") }) { it?.also { j -> cacheHelper.setDerFormTemplate(j) } }
    fun getDerStructureTranslation(language: String): GenericResponse = gen(call = { gateway.getDerStructureTranslate(accessToken, "DER", "1", language) })

    /**
     * getMoreBadgeCount counts it while it is true.
     */
    var isIncidentReportPhotoUploadFailed: Boolean by pref("incident_photo_upload_failed", false)

    /** Sends the incident (FNOL) report; content is the report id used for its photos. */
    fun sendCrashReportBody(report: IncidentReportModel): NetworkResponseStatus {
        val fields: HashMap<String?, Any?> = gson.fromJson(gson.toJson(report), object : TypeToken<HashMap<String?, Any?>>() {}.type)
        val map = HashMap<String?, String?>().apply { fields.forEach { (k, v) -> if (v != null) put(k, v.toString()) } }
        val r = gen(call = { gateway.uploadCrashReport(accessToken, userId, map) })
        // On success the content is the report's uniqueId from the answer, empty when missing. On
        // failure it is the error message.
        return NetworkResponseStatus(r.isSuccessful, if (r.isSuccessful) (r.responseObject as IncidentReportModel?)?.uniqueId ?: "" else r.message ?: "")
    }

    /**
     * Returns null instead of a call when signed out; otherwise the caller runs the call.
     */
    fun sendCrashReportPhoto(orderId: String, body: MultipartBody): Call<ResponseBody>? =
        if (token.isEmpty()) null else gateway.uploadCrashReportPhoto(accessToken, userId, orderId, body)

    fun sendFeedback(body: FeedbackBody): Boolean = ok { gateway.updateFeedback(accessToken, body) }
    fun sendEventFeedback(body: DisputeFeedbackBody): Boolean = ok { gateway.updateFeedback(accessToken, body) }
    fun sendPlaylistFeedback(body: PlaylistFeedbackBody): Boolean = ok { gateway.uploadPlaylistFeedback(accessToken, body) }

    // ---------------------------------------------------------------- dialogs and one-time flags
    var showLocationDialogFlag: Boolean by pref("show_location_dialog", true)
    var showPowerSaveDialogFlag: Boolean by pref("show_power_save_dialog", true)
    /**
     * The default comes from the product setting, read when the instance is created.
     */
    var shouldShowBeginRouteDialogFlag: Boolean by pref("show_begin_route_dialog", EnvironmentManager.shouldShowBeginRouteDialogProduct)
    var shouldShowDisclosureDialogFlag: Boolean by pref("show_disclosure_dialog", true)
    var isLocationDialogButtonPressed: Boolean by pref("location_dialog_pressed", false)
    var hasShownChineseSettingMessage: Boolean by pref("chinese_setting_message", false)
    /**
     * Kept in memory only, so the dialog can show again after a restart.
     */
    var alreadyShowedTheDragonAppUpgradeDialog = false
    var showTimeZoneDialogInWorkHours: Boolean by pref("time_zone_dialog_work_hours", true)
    var shouldShowWorkHoursActivationMessage: Boolean by pref("work_hours_activation_message", true)
    /**
     * Set by the background refresh in startDashSchedule when a new trip arrived.
     */
    var needToLaunchDashboard = false
    /**
     * Read from the default preferences, not from the session file.
     */
    val isNeedToForceUpgrade: Boolean get() = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FORCE_UPGRADE_SHAREDPREFERENCE_KEY, false)
    var quickTourIndex: Int by pref("quick_tour_index", 0)
    var numberOfClicksOnEndRouteNotification: Int by pref("end_route_notification_clicks", 0)
    /**
     * FLAG_ACTIVITY_NEW_TASK lets it be started from a context that isn't an activity.
     */
    val maskActivityIntent: Intent get() = Intent(context, MaskActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    var lastDefenderFragment: DefenderMainActivity.MainFragmentType = DefenderMainActivity.MainFragmentType.DASHBOARD
    private var defenderQuickTourShownOn: Boolean by pref("defender_quick_tour_shown", false)
    private var whatsNewVersion: String by pref("whats_new_version", "")
    private var locationDisclosureShown: Boolean by pref("location_disclosure_shown", false)
    private var insuranceOfferNext: Long by pref("insurance_offer_next", 0L)
    private var insuranceOfferCount: Int by pref("insurance_offer_count", 0)
    private var notifyUserToLogin: Boolean by pref("notify_user_to_login", false)
    fun setDefenderQuickTourShown(shown: Boolean) { defenderQuickTourShownOn = shown }
    fun isDefenderQuickTourShown(): Boolean = defenderQuickTourShownOn
    /**
     * Compares the stored version name with the running one. A new version shows the features
     * until setWhatsNewWasDisplayed stores it.
     */
    fun shouldShowWhatIsNewFeatures(): Boolean = whatsNewVersion != (EdMentorApp.instance?.getVersionName() ?: "")
    fun setWhatsNewWasDisplayed() { whatsNewVersion = EdMentorApp.instance?.getVersionName() ?: "" }
    /**
     * True only on the first call: the flag is read and then set within the same call.
     */
    fun shouldShowLocationDisclousre(): Boolean = !locationDisclosureShown.also { locationDisclosureShown = true }

    /** Shown at most three times, a week apart, where the product offers insurance. */
    fun shouldShowInsuranceOffer(): Boolean = EnvironmentManager.isInsuranceEnabledProduct() && EntitlementManager.getInstance().isInsuranceEnabled &&
        insuranceOfferCount < 3 && System.currentTimeMillis() >= insuranceOfferNext
    /**
     * Example: after two showings the count is 2, so the next showing is the last of three.
     */
    val isLastTimeToShowInsuranceOffer: Boolean get() = insuranceOfferCount >= 2
    /**
     * Each showing pushes the next allowed time a week ahead.
     */
    fun setNextTimeForShowingInsuranceOffer() { insuranceOfferCount++; insuranceOfferNext = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7) }
    /**
     * 3 reaches the limit, so shouldShowInsuranceOffer is false from then on.
     */
    fun setNoShowForInsuranceOffer() { insuranceOfferCount = 3 }
    fun shouldNotifyUserToLogin(): Boolean = notifyUserToLogin
    fun saveNotifyUserToLogin(value: Boolean) { notifyUserToLogin = value }
    fun removeLoggingReminder() { notifyUserToLogin = false }

    // ---------------------------------------------------------------- alarms and work hours
    private fun alarmIntent(receiver: Class<*>, action: String, code: Int): PendingIntent =
        PendingIntent.getBroadcast(context, code, Intent(context, receiver).setAction(action), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /**
     * Uses set with RTC_WAKEUP, not an exact alarm, so the system may deliver it later than the
     * given time. An equal PendingIntent replaces an alarm set earlier.
     */
    private fun setAlarm(at: Long, receiver: Class<*>, action: String, code: Int) {
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC_WAKEUP, at, alarmIntent(receiver, action, code))
    }

    /**
     * Builds an equal PendingIntent (same receiver, action and code) to cancel. Errors are
     * swallowed.
     */
    private fun cancelAlarm(receiver: Class<*>, action: String, code: Int) {
        runCatching { (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(alarmIntent(receiver, action, code)) }
    }

    /**
     * Example: at 15:20 this gives 00:00:05 the next day, in local time.
     */
    private fun nextMidnight(): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 5); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Compares calendar days in the default time zone. Example: 23:59 and 00:01 the next day are
     * different days.
     */
    private fun isSameDay(a: Long, b: Long): Boolean {
        val f = SimpleDateFormat("yyyyMMdd", Locale.US)
        return f.format(Date(a)) == f.format(Date(b))
    }

    /** Arms the midnight alarm when the user's product or entitlements act at midnight. */
    fun registerMidnightAlarm() {
        // Armed only when the entitlements act at midnight. Request code 7001 means a new alarm
        // replaces the earlier one.
        if (EntitlementManager.getInstance().shouldLogoutInMidnight() || EntitlementManager.getInstance().shouldEndTripInMidnight() || EntitlementManager.getInstance().isWorkHoursEnabled)
            setAlarm(nextMidnight(), MidnightAlarmReceiver::class.java, MidnightAlarmReceiver.MIDNIGHT_ALARM_ACTION, 7001)
    }

    /**
     * Same alarm as registerMidnightAlarm, armed without checking the entitlements.
     */
    fun registerMidnightScheduleUpdate() = setAlarm(nextMidnight(), MidnightAlarmReceiver::class.java, MidnightAlarmReceiver.MIDNIGHT_ALARM_ACTION, 7001)

    /**
     * Non-null only while the refresh is scheduled. The synchronized start and stop methods guard
     * it.
     */
    private var dashSchedule: java.util.concurrent.ScheduledExecutorService? = null

    /**
     * While the app is in the background and no trip is recorded, refreshes the trip data every
     * 15 minutes; a trip that arrived meanwhile opens the dashboard on return.
     */
    @Synchronized
    fun startDashSchedule() {
        // One schedule at a time. It isn't started while tracking or while no token is stored.
        if (isTracking || token.isEmpty() || dashSchedule != null) return
        // The newest trip id at start. A different newest id on a later run means a trip arrived.
        val newestAtStart = cacheHelper.mUserTripList?.firstOrNull()?.tripId
        dashSchedule = java.util.concurrent.Executors.newSingleThreadScheduledExecutor().apply {
            scheduleWithFixedDelay({
                // runCatching keeps one failed run from ending the schedule, since an exception
                // thrown from a fixed-delay task stops its later runs.
                runCatching {
                    if (isTracking || shouldLogout()) return@runCatching
                    if (cacheHelper.mUserTripList?.firstOrNull()?.tripId.let { it != null && it != newestAtStart }) needToLaunchDashboard = true
                    com.zenlara.mentor.cache.CachePolicyManager.instance.refreshTripRelatedCache(false)
                }.onFailure { log.warn("Background refresh failed: " + it.localizedMessage) }
            }, 15, 15, TimeUnit.MINUTES)
        }
    }

    @Synchronized
    fun stopDashSchedule() {
        // shutdownNow interrupts a running refresh. A later start creates a new executor.
        dashSchedule?.shutdownNow()
        dashSchedule = null
    }

    /** The token-expiry reminder: at 10:00 the next day while the token is inside its warning window. */
    fun setTokenExpiryReminderAlarm() {
        // Nothing is armed without a known expiry.
        if (!EnvironmentManager.shouldHandleNotifyTokenExpiryForThisProduct() || getTokenExpiry <= 0) return
        val warnFrom = getTokenExpiry - TimeUnit.DAYS.toMillis(numberOfDayToExpiry.toLong())
        // Example: an expiry 20 days away gives warnFrom 6 days away, later than 10:00 today or
        // tomorrow, so the alarm goes at warnFrom. An expiry 5 days away gives 10:00 today, or
        // 10:00 tomorrow if today's warning was already shown.
        val at = maxOf(warnFrom, Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, if (isSameDay(tokenExpiryNotificationDate, System.currentTimeMillis())) 1 else 0); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0) }.timeInMillis)
        // No alarm is set when the chosen time isn't before the expiry.
        if (at < getTokenExpiry) setAlarm(at, TokenExpiryAlarmReceiver::class.java, TOKEN_EXPIRY_ACTION, 7002)
    }

    var todayWorkHours: WorkHoursData? by jsonPref("today_work_hours")
    var tomorrowWorkHours: WorkHoursData? by jsonPref("tomorrow_work_hours")
    /**
     * A schedule is valid only for the date it was fetched for, compared as yyyy-MM-dd text.
     */
    val isTodayScheduleValid: Boolean get() = todayWorkHours?.date == dayText(0)
    val isTomorrowScheduleValid: Boolean get() = tomorrowWorkHours?.date == dayText(1)
    private fun dayText(plus: Int) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, plus) }.time)
    val isWorkHoursActivated: Boolean get() = EntitlementManager.getInstance().isWorkHoursEnabled && todayWorkHours?.enableWorkHour == true
    /**
     * null when today's schedule is missing or work hours are off for today.
     */
    val workHoursSchedule: WorkHoursDetail?
        get() = todayWorkHours?.takeIf { it.enableWorkHour }?.let { w ->
            WorkHoursDetail().apply { startHour = w.startHour; startMin = w.startMin; endHour = w.endHour; endMin = w.endMin }
        }

    fun getUserWorkHours(today: Boolean): GenericResponse =
        gen(call = { gateway.getWorkHoursSchedule(accessToken, userId, dayText(if (today) 0 else 1)) }) {
            // Answers without a date are stamped with the requested day, so the validity checks
            // above pass for them.
            it?.also { w -> if (w.date == null) w.date = dayText(if (today) 0 else 1); if (today) todayWorkHours = w else tomorrowWorkHours = w }
        }

    fun setUserWorkHours(body: WorkHoursBody?): GenericResponse {
        body ?: return fail(-3, "No work hours")
        // After a successful update both days are read again, blocking, so the stored schedules
        // match the gateway.
        return gen(call = { gateway.updateWorkHoursSchedule(accessToken, userId, body) }) { it.also { getUserWorkHours(true); getUserWorkHours(false) } }
    }
}
