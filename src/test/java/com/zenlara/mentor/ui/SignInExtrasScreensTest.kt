/*
 * Runs Robolectric tests of the screens around sign-in: SMS and email password reset, company
 * sign-in, the SOS screen during a trip, and the handling of an expired session. A GatewayStub is
 * started for each test, but nobody is signed in until a test calls the local signIn. That helper
 * authorizes through SessionManager, stores the response as the session token and returns the raw
 * token string. Dialog checks go through dialogMessage and waitForDialog, which read the text of
 * the latest showing dialog. tearDown shuts down the data collector before it stops the gateway,
 * so a trip started in one test does not outlive that test.
 */
package com.zenlara.mentor.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jallatec.DataCollector.dataCollector.DataCollectorConfig
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.authorizeInBrowser
import com.zenlara.mentor.business.R
import com.zenlara.mentor.datacollector.MentorDataCollectorHelper
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.installBrowser
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.startGateway
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.ui.activity.LoginActivity
import com.zenlara.mentor.ui.activity.MaskActivity
import com.zenlara.mentor.ui.activity.MoreActivity
import com.zenlara.mentor.ui.activity.ResetPasswordActivity
import com.zenlara.mentor.ui.activity.SSOLoginActivity
import com.zenlara.mentor.ui.activity.SmsCountrySelectionActivity
import com.zenlara.mentor.ui.activity.SmsResetPasswordActivity
import com.zenlara.mentor.ui.activity.UserConsentInquiryActivity
import com.zenlara.mentor.ui.activity.UserDrivingSsoActivity
import com.zenlara.mentor.util.Constants
import com.zenlara.mentor.waitFor
import com.zenlara.mentor.waitForValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Sign-in side screens: SMS and email password reset, company (SSO) sign-in, the SOS screen, expired sessions. */
@RunWith(RobolectricTestRunner::class)
class SignInExtrasScreensTest {
    private lateinit var gateway: GatewayStub
    private val session get() = SessionManager.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = startGateway()
    }

    @After
    fun tearDown() {
        // Ends any trip the SOS test started, so the collector's state does not reach the next
        // test.
        MentorDataCollectorHelper.shutDown(DataCollectorDataUtil.EndTrigger.USER_END)
        stopGateway(gateway)
    }

    /**
     * The email flag chooses between email and phone sign-in. The !! calls throw if the response
     * has no body or no token.
     */
    private fun signIn(id: String, password: String, email: Boolean = true): String {
        val response = session.authorizeWithEmailOrPhone(id, password, email).execute()
        assertTrue(response.isSuccessful)
        session.setAccessToken(response.body())
        return response.body()!!.token!!
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()


    /** The message of the dialog showing last, or null. */
    private fun dialogMessage(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Matches the exact message text, so a dialog with different wording keeps the wait going.
     */
    private fun waitForDialog(message: String) = waitFor { dialogMessage() == message }

    /**
     * The return type is inferred at the call site, so asking for the wrong view type fails with a
     * ClassCastException.
     */
    private fun <T : View> Activity.view(id: Int): T = findViewById(id)

    @Test
    fun smsResetPicksTheCountryAndSetsANewPhonePassword() {
        // The controller is kept, and not just the activity, so the screen can be paused and
        // resumed once a country has been picked.
        val resetScreen = Robolectric.buildActivity(SmsResetPasswordActivity::class.java).setup()
        val reset = resetScreen.get()
        reset.view<View>(R.id.sms_reset_country_code).performClick()
        val pick = shadowOf(reset).nextStartedActivity
        assertEquals(SmsCountrySelectionActivity::class.java.name, pick.component!!.className)
        val countries = Robolectric.buildActivity(SmsCountrySelectionActivity::class.java, pick).setup()
        val list = countries.get().view<RecyclerView>(R.id.sms_country_list)
        val adapter = list.adapter!!
        // The confirm button stays disabled until a country row has been selected.
        assertFalse(countries.get().view<View>(R.id.sms_button).isEnabled)
        // Creates and binds a view holder for every position without laying out the list, so rows
        // that would be off screen are also searched. first() throws if no country name matches.
        val row = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }.first { it.findViewById<TextView>(R.id.country_name).text.toString() == "United States" }
        row.findViewById<View>(R.id.sms_item).performClick()
        countries.get().view<View>(R.id.sms_button).performClick()
        // The country screen reports success to its caller and stores the choice in
        // session.countryModel.
        assertEquals(Activity.RESULT_OK, shadowOf(countries.get()).resultCode)
        assertEquals("+1", session.countryModel!!.phoneCode)
        // No activity result is delivered to the reset screen, so the "+1" label checked next has
        // to come from the session and be applied during the pause and resume.
        resetScreen.pause().resume()
        assertEquals("+1", reset.view<TextView>(R.id.sms_reset_country_code).text.toString())

        // Joined with the "+1" code, this number gives "+15550100002", the key used to read the
        // sent code from the gateway.
        reset.view<EditText>(R.id.sms_reset_phone).setText("5550100002")
        reset.view<View>(R.id.sms_reset_action).performClick()
        val code = reset.view<EditText>(R.id.sms_reset_code)
        waitFor { code.visibility == View.VISIBLE }
        val sent = gateway.smsCodeFor("+15550100002")
        assertNotNull(sent)
        // Always enters a code that differs from the one sent. If the sent code is "000000", it
        // enters "111111"; otherwise it enters "000000".
        code.setText("000000".takeIf { it != sent } ?: "111111")
        reset.view<View>(R.id.sms_reset_action).performClick()
        // Waits both for the error dialog and for the action button to be enabled again, so the
        // next click is not dropped while the request is still running.
        waitFor { dialogMessage() != null && reset.view<View>(R.id.sms_reset_action).isEnabled }
        ShadowDialog.getLatestDialog().dismiss()
        // After a wrong code the flow stays on the code step.
        assertEquals(View.VISIBLE, code.visibility)
        code.setText(sent)
        reset.view<View>(R.id.sms_reset_action).performClick()
        val password = reset.view<EditText>(R.id.sms_reset_password)
        waitFor { password.visibility == View.VISIBLE }
        password.setText("NewShift2025!")
        reset.view<EditText>(R.id.sms_reset_password_confirm).setText("NewShift2025!")
        reset.view<View>(R.id.sms_reset_action).performClick()
        waitForDialog(reset.getString(R.string.sms_reset_done))
        // The new password signs in by phone and the earlier one is refused, which shows the reset
        // changed the gateway's record.
        assertTrue(session.authorizeWithEmailOrPhone("+15550100002", "NewShift2025!", false).execute().isSuccessful)
        assertFalse(session.authorizeWithEmailOrPhone("+15550100002", "Shift2024!", false).execute().isSuccessful)
    }

    @Test
    fun emailResetPrefillsTheEmailAndSendsTheRequest() {
        // The LOGIN_EMAIL extra fills the email field when the screen opens.
        val intent = Intent(app, ResetPasswordActivity::class.java).putExtra("LOGIN_EMAIL", "dana.driver@acme.example")
        val screen = open(ResetPasswordActivity::class.java, intent)
        val email = screen.view<EditText>(R.id.email_input)
        assertEquals("dana.driver@acme.example", email.text.toString())
        // An email of only spaces is rejected on the screen with a toast. No request is sent, so
        // no dialog appears.
        email.setText("  ")
        screen.view<View>(R.id.reset_button).performClick()
        assertEquals(screen.getString(R.string.sign_in_invalid_email), ShadowToast.getTextOfLatestToast())
        assertEquals(null, ShadowDialog.getLatestDialog())
        email.setText("nobody@acme.example")
        screen.view<View>(R.id.reset_button).performClick()
        // An unknown email shows the gateway's error text as the dialog message.
        waitForDialog("No account with this email")
        email.setText("dana.driver@acme.example")
        screen.view<View>(R.id.reset_button).performClick()
        waitForDialog(screen.getString(R.string.sign_in_reset_link))
    }

    /** ACME has an OpenID realm on the sign-in host (the stand-in's https side); GLOBEX has none, so it signs in through Azure. */
    @Test
    fun companySignInByRealmOrAzureReachesTheConsentScreenAndAWrongPasswordIsRefused() {
        // Declared with var because the screen is reopened for the second company after the
        // session is cleared.
        var screen = open(SSOLoginActivity::class.java)
        screen.view<View>(R.id.sso_sign_in).performClick()
        // A click with an empty company code only sets an error on the field.
        assertNotNull(screen.view<EditText>(R.id.sso_company_code).error)
        // Set before any sign-in click, so the company sign-in reaches the gateway's https side.
        System.setProperty("mentor.api.url", gateway.httpsUrl())
        installBrowser()
        // Before each click it sets the msal.signin property to a username and password. For the
        // first company code it also waits for the browser start intent, completes the login in
        // the browser and hands the browser's result back to the sign-in screen. The other code
        // has no browser step.
        val signIn = { code: String, password: String ->
            System.setProperty("msal.signin", "lee.lane@globex.example $password")
            screen.view<EditText>(R.id.sso_company_code).setText(code)
            screen.view<View>(R.id.sso_sign_in).performClick()
            if (code == "ACME") {
                // Read from the application's shadow rather than from the screen's shadow.
                val start = waitForValue { shadowOf(app).nextStartedActivity }
                val appAuth = authorizeInBrowser(start, "dana.driver@acme.example", password)
                // Delivers the browser's result code and intent to the sign-in screen as the
                // result of the intent that started the browser.
                shadowOf(screen).receiveResult(start, shadowOf(appAuth).resultCode, shadowOf(appAuth).resultIntent)
            }
        }
        signIn("ACME", "Wrong!")
        waitForDialog("Invalid username or password.")
        // A refused company sign-in leaves the session in the logged-out state.
        assertTrue(session.shouldLogout())
        signIn("ACME", "Drive2024!")
        assertEquals(UserConsentInquiryActivity::class.java.name, waitForValue { shadowOf(app).nextStartedActivity }.component!!.className)
        assertEquals("ACME", session.companyCode)

        // Clears the first company's session and opens a fresh screen, so the second company
        // starts from an empty state.
        session.clearSession()
        screen = open(SSOLoginActivity::class.java)
        signIn("GLOBEX", "Wrong!")
        waitForDialog(screen.getString(R.string.sso_login_failed))
        assertTrue(session.shouldLogout())
        signIn("GLOBEX", "Haul2024!")
        assertEquals(UserConsentInquiryActivity::class.java.name, waitForValue { shadowOf(app).nextStartedActivity }.component!!.className)
        assertEquals("GLOBEX", session.companyCode)
        // Removes the sign-in property, so it does not carry into other tests in the same JVM.
        System.clearProperty("msal.signin")
    }

    @Test
    fun sosScreenDuringATripClosesWithIAmOkayAndWithoutATrip() {
        signIn("dana.driver@acme.example", "Drive2024!")
        // With no trip running, the SOS screen finishes during setup and never marks itself as
        // showing.
        assertTrue(Robolectric.buildActivity(UserDrivingSsoActivity::class.java).setup().get().isFinishing) // no trip
        assertFalse(SessionManager.showingSosScreen)

        shadowOf(app).grantPermissions(*MentorPermission.locationPermission)
        // Sets up the collector for the signed-in user with this JSON config, then starts a trip,
        // so that isTracking is true before the SOS screen opens.
        val config = "{\"location\":\"disabled\",\"upload_frequency\":\"end_of_trip\",\"linear_acc\":10,\"gyro\":2,\"gravity\":2,\"auto_start\":false}"
        MentorDataCollectorHelper.setup(app, session.userId, Gson().fromJson(config, DataCollectorConfig::class.java))
        MentorDataCollectorHelper.startWithPairId("trip-sos")
        assertTrue(MentorDataCollectorHelper.isTracking())
        val screen = open(UserDrivingSsoActivity::class.java)
        assertFalse(screen.isFinishing)
        assertTrue(SessionManager.showingSosScreen)
        screen.view<View>(R.id.send_help_button).performClick() // the SOS service is not running
        assertTrue(ShadowToast.getTextOfLatestToast().contains("S.O.S"))
        // After the failed send, the call section becomes visible.
        assertEquals(View.VISIBLE, screen.view<View>(R.id.sos_call_container).visibility)
        screen.view<View>(R.id.i_am_okay_button).performClick()
        assertTrue(screen.isFinishing)
        assertFalse(SessionManager.showingSosScreen)
        assertEquals(MaskActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun expiredTokenOrGateway401SendsTheOpenScreenToSignIn() {
        val token = signIn("dana.driver@acme.example", "Drive2024!")
        val more = open(MoreActivity::class.java)
        assertFalse(session.shouldLogout())
        // Ends the token at the gateway, so the next call made with it is refused.
        assertTrue(session.invalidateAccessToken(token))
        // The refused call returns null and marks the session for logout.
        assertEquals(null, session.getMessageSetting())
        assertTrue(session.shouldLogout())
        var next: Intent? = null
        // The open More screen reacts to the logout by starting the login screen with a cleared
        // task and showing the failed-auth toast.
        waitFor { next = shadowOf(more).nextStartedActivity; next != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        assertTrue(next!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals(Constants.FAILED_AUTH, ShadowToast.getTextOfLatestToast())
        assertTrue(more.isFinishing)

        signIn("dana.driver@acme.example", "Drive2024!")
        // A 401 answered for the earlier token (a call still in flight at sign-in) leaves the new session alone.
        val stale = session.gatewayAccessManager!!.getMessageSetting("Bearer $token", session.userId).execute()
        // Feeds the stale 401 into the same error handler used for live calls.
        session.handleRetrofitErrors(stale.raw(), stale.code())
        assertFalse(session.shouldLogout())
        session.setNumberOfDayToExpiry(-1) // the token's lifetime ran out while the app was away
        val again = open(MoreActivity::class.java)
        // The expiry is checked when the screen opens. The screen then finishes and starts the
        // login screen.
        waitFor { again.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
