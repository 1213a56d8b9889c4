/*
 * Tests the emergency-profile flow and the crash help page under Robolectric, with a local
 * GatewayStub and the SosService singleton. setUp starts the gateway, signs in, and clears both
 * the cached emergency profile and the stored temporary pin that the access-code and
 * user-information screens read. gatewayProfile saves a known profile to the gateway through
 * SessionManager, and crashPage builds on it: it initializes the manager, has the SOS service
 * raise a crash, and opens the help page from the Intent that follows. Tests check the screens'
 * views, the requests the SOS service recorded, and the manager and session flags the screens set
 * and clear.
 */
package com.zenlara.mentor.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.sfara.SfaraManager
import com.zenlara.mentor.sfara.model.BoschUserInformationModel
import com.zenlara.mentor.sfara.storage.SfaraStorage
import com.zenlara.mentor.signIn
import com.zenlara.mentor.sosstub.SosService
import com.zenlara.mentor.startGateway
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.ui.activity.BoschAccessCodeActivity
import com.zenlara.mentor.ui.activity.BoschUserInformationActivity
import com.zenlara.mentor.ui.activity.UserNeedHelpActivity
import com.zenlara.mentor.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** Emergency profile (access code, user information at the gateway's ERS record) and the crash-detection help page. */
@RunWith(RobolectricTestRunner::class)
class EmergencyScreensTest {
    private lateinit var gateway: GatewayStub
    /**
     * A getter, so each use reads the current SessionManager singleton.
     */
    private val session get() = SessionManager.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * SOS service singleton; the tests read its recorded requests and the profile it received.
     */
    private val sos get() = SosService.getInstance()

    @Before
    fun setUp() {
        gateway = startGateway()
        signIn("dana.driver@acme.example", "Drive2024!")
        // Removes the cached emergency profile and the temporary pin, so every test starts as if
        // no access code had been entered on this device.
        session.cacheHelper.boschUserInformation = null
        SfaraStorage.tempPin = ""
    }

    @After
    fun tearDown() {
        stopGateway(gateway)
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    /**
     * Returns the newest platform AlertDialog only while it is still showing, and null otherwise;
     * an appcompat dialog is not an android.app.AlertDialog, so it also gives null here.
     */
    private fun dialog(): AlertDialog? = (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    /** Saves an emergency profile at the gateway and loads it into the cache as the app does. */
    private fun gatewayProfile(pin: String): BoschUserInformationModel {
        // A fixed profile with the pin given as the argument; the phone's country name "canada" is
        // what later appears as +1 with a flag.
        val user = BoschUserInformationModel().apply { firstName = "Ana"; lastName = "Lopez"; primaryPhone = "5550100"; userPrimaryPhoneCountryNameCode = "canada"; this.pin = pin }
        // Converts the model to its backend shape and saves it at the gateway only; the cache is
        // not touched, so callers reload it through updateUserProfile or set it themselves.
        assertTrue(session.updateErsUserProfile(SfaraStorage().getUserProfileForBackend(user)).isSuccessful)
        return user
    }

    @Test
    fun accessCodeIsCreatedTwiceOrCheckedAgainstTheStoredPin() {
        // The update_bosch_pin extra opens the screen in create mode: a first entry, then a
        // confirmation.
        val create = open(BoschAccessCodeActivity::class.java, Intent(app, BoschAccessCodeActivity::class.java).putExtra("update_bosch_pin", true))
        val input = create.findViewById<EditText>(R.id.user_input_pin)
        val title = create.findViewById<TextView>(R.id.set_pin_title)
        input.setText("1234")
        create.findViewById<View>(R.id.save_confirm_button).performClick()
        // After the first save, the title changes to ask for the pin again.
        assertEquals(create.getString(R.string.confirm_access_pin), title.text.toString())
        // A second entry that differs (1299 against 1234) brings up the incorrect-pin dialog
        // instead of moving on.
        input.setText("1299")
        create.findViewById<View>(R.id.save_confirm_button).performClick()
        assertEquals(create.getString(R.string.incorrect_pin), shadowOf(dialog()!!).title.toString())
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Pressing the dialog's button empties the field, so the confirmation is typed again from
        // scratch.
        assertEquals("", input.text.toString())
        input.setText("1234")
        // A matching confirmation keeps the pin as the temporary pin, starts the user-information
        // screen and finishes this one.
        create.findViewById<View>(R.id.save_confirm_button).performClick()
        assertEquals(BoschUserInformationActivity::class.java.name, shadowOf(create).nextStartedActivity.component!!.className)
        assertEquals("1234", SfaraStorage.tempPin)
        assertTrue(create.isFinishing)

        // Second mode: with pin 4321 saved at the gateway and loaded into the cache, the screen
        // opened without the extra only checks the pin.
        gatewayProfile("4321")
        assertTrue(CachePolicyManager.instance.updateUserProfile(true))
        SfaraStorage.tempPin = ""
        val enter = open(BoschAccessCodeActivity::class.java)
        assertEquals(View.VISIBLE, enter.findViewById<View>(R.id.forgot_pin).visibility)
        assertEquals(View.GONE, enter.findViewById<View>(R.id.save_confirm_button).visibility)
        // In check mode there is no save button; typing the stored pin advances to the information
        // screen without any click.
        enter.findViewById<EditText>(R.id.user_input_pin).setText("4321")
        assertEquals(BoschUserInformationActivity::class.java.name, shadowOf(enter).nextStartedActivity.component!!.className)
        assertEquals("4321", SfaraStorage.tempPin)
    }

    @Test
    fun userInformationShowsTheGatewayProfileAndSavesEditsToIt() {
        gatewayProfile("1234")
        // Stands for a pin just entered on the access-code screen, matching the stored one.
        SfaraStorage.tempPin = "1234"
        val screen = open(BoschUserInformationActivity::class.java)
        val first = screen.findViewById<EditText>(R.id.user_first_name_text)
        val save = screen.findViewById<View>(R.id.save_button)
        // The fields fill in after the profile loads, so the test waits for the first name.
        waitFor { first.text.toString() == "Ana" }
        assertEquals("Lopez", screen.findViewById<EditText>(R.id.user_last_name_text).text.toString())
        // The number's country, as the gateway holds it, shows its code and flag.
        assertEquals("+1", screen.findViewById<TextView>(R.id.user_prime_phone_country_code).text.toString())
        val flag = screen.findViewById<ImageView>(R.id.user_prime_phone_country_flag_img)
        assertTrue(flag.visibility == View.VISIBLE && flag.drawable != null)

        // With the first name emptied, save stays enabled but shows the required-details dialog
        // instead of saving.
        first.setText("")
        assertTrue(save.isEnabled)
        save.performClick()
        assertEquals(screen.getString(R.string.please_add_the_required_details), shadowOf(dialog()!!).message.toString())
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        first.setText("Anabel")
        screen.findViewById<EditText>(R.id.user_weight_text).setText("70")
        save.performClick()
        // A valid save finishes the screen; the new name must be in the cache and in the profile
        // the SOS service received.
        waitFor { screen.isFinishing }
        assertEquals("Anabel", session.cacheHelper.boschUserInformation!!.firstName)
        assertEquals("Anabel", sos.profile["firstName"])
        // Clearing the cache and reloading from the gateway shows that the name and the weight
        // were saved there and that the pin was kept.
        session.cacheHelper.boschUserInformation = null
        assertTrue(CachePolicyManager.instance.updateUserProfile(true))
        val saved = session.cacheHelper.boschUserInformation!!
        assertEquals("Anabel", saved.firstName)
        assertEquals("70", saved.userMedicalInformationModel.weight)
        assertEquals("1234", saved.pin)
    }

    /** A crash raised by the SOS service opens the help page with its countdown. */
    private fun crashPage(): UserNeedHelpActivity {
        // The profile is both saved at the gateway and cached before initialization.
        session.cacheHelper.boschUserInformation = gatewayProfile("1234")
        SfaraManager().initializeSfara(app)
        assertTrue(SfaraManager.isSfaraInitialized())
        // The SOS service reports a crash; the help page is started from the application context,
        // which is why the Intent is read from shadowOf(app).
        sos.raise("crash")
        assertTrue(SfaraManager.isCrashDetectedInitialized())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("collision-detected", intent.getStringExtra("help_page_initializer"))
        val page = open(UserNeedHelpActivity::class.java, intent)
        assertEquals(page.getString(R.string.collision_detected), page.findViewById<TextView>(R.id.user_needs_help_page_title).text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.help_progress_bar_constrain).visibility)
        // Set while the crash page is showing; both tests check that closing the page clears it.
        assertTrue(SessionManager.showingCrashDetectionUi)
        return page
    }

    @Test
    fun crashCountdownRunningOutClosesThePageWithoutConfirmingHelp() {
        val page = crashPage()
        val count = page.findViewById<TextView>(R.id.text_view_progress)
        // The countdown visibly runs: it reaches 8 while the page is still open.
        waitFor { count.text.toString() == "8" }
        assertFalse(page.isFinishing)
        // Waits with a longer limit until the page finishes on its own; the count ends at 0, no
        // confirm request is sent and SOS stays initialized.
        waitFor(15) { page.isFinishing }
        assertEquals("0", count.text.toString())
        assertFalse(sos.requests.contains("confirm"))
        assertTrue(SfaraManager.isSosInitialized())
        assertFalse(SessionManager.showingCrashDetectionUi)
    }

    @Test
    fun crashPageCancelWithdrawsTheHelpRequestAndStopsTheCountdown() {
        val page = crashPage()
        // Only requests made after this point are compared, so anything sent while the page opened
        // is ignored.
        val before = sos.requests.size
        page.findViewById<View>(R.id.i_am_okay_button).performClick()
        assertEquals(listOf("cancel"), sos.requests.drop(before))
        assertTrue(page.isFinishing)
        assertFalse(SfaraManager.isCrashDetectedInitialized())
        assertFalse(SessionManager.showingCrashDetectionUi)
        val count = page.findViewById<TextView>(R.id.text_view_progress).text.toString()
        // After 2.5 s of real time the shown count may have moved by at most one step from its
        // value at the click, and no further request may have been sent, which shows the countdown
        // stopped.
        Thread.sleep(2500)
        ShadowLooper.idleMainLooper()
        assertTrue(page.findViewById<TextView>(R.id.text_view_progress).text.toString().toInt() >= count.toInt() - 1)
        assertEquals(listOf("cancel"), sos.requests.drop(before))
    }
}
