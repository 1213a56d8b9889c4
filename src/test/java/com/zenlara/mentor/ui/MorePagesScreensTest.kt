/*
 * Exercises the More area's secondary screens under Robolectric against a local GatewayStub, with
 * the session signed in by setUp. Each test opens an activity, clicks through it with click(), and
 * follows the started Intent into the next activity, checking views, WebView loads, dialogs and
 * the SessionManager state the screens change. When a screen saves to the gateway, the test reads
 * the result back through SessionManager, or with gatewayGet, which sends a raw GET carrying the
 * session's token. layOut forces a fixed-size layout so lists create their rows, and latest,
 * dialogSaying and press wait for dialogs and drive them.
 */
package com.zenlara.mentor.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.clearFileProviderRoots
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.DefenderUserProfile
import com.zenlara.mentor.network.model.EcoScoreSummary
import com.zenlara.mentor.signIn
import com.zenlara.mentor.startGateway
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.ui.activity.DebugActivity
import com.zenlara.mentor.ui.activity.DefenderProfileActivity
import com.zenlara.mentor.ui.activity.EcoScoreDescriptionActivity
import com.zenlara.mentor.ui.activity.EdWebViewActivity
import com.zenlara.mentor.ui.activity.InformationActivity
import com.zenlara.mentor.ui.activity.InsuranceActivity
import com.zenlara.mentor.ui.activity.LaunchActivity
import com.zenlara.mentor.ui.activity.LocationTrackingDisclosureActivity
import com.zenlara.mentor.ui.activity.MainScreenActivity
import com.zenlara.mentor.ui.activity.MaskActivity
import com.zenlara.mentor.ui.activity.MentorMailActivity
import com.zenlara.mentor.ui.activity.ModuleWebViewActivity
import com.zenlara.mentor.ui.activity.MoreActivity
import com.zenlara.mentor.ui.activity.NewFeatureQuickTourActivity
import com.zenlara.mentor.ui.activity.PhotoSelectActivity
import com.zenlara.mentor.ui.activity.PlaylistFeedbackActivity
import com.zenlara.mentor.ui.activity.ProgressDialogActivity
import com.zenlara.mentor.ui.activity.QuickTourActivity
import com.zenlara.mentor.ui.activity.ResourceCenterActivity
import com.zenlara.mentor.ui.activity.ScoreDescriptionActivity
import com.zenlara.mentor.ui.activity.UserConsentInquiryActivity
import com.zenlara.mentor.ui.activity.VideoActivity
import com.zenlara.mentor.ui.fragment.PlaylistFragment
import com.zenlara.mentor.video.listVideos
import com.zenlara.mentor.waitFor
import com.zenlara.mentor.waitForValue
import com.zenlara.telematics.api.model.v4.score.ScoreCategory
import com.zenlara.telematics.api.model.v4.score.ScoreRating
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The More area's remaining pages (resource center, tours, debug, insurance, consent, score pages), against the gateway stand-in. */
@RunWith(RobolectricTestRunner::class)
class MorePagesScreensTest {
    private lateinit var gateway: GatewayStub
    private val session get() = SessionManager.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = startGateway()
        signIn("dana.driver@acme.example", "Drive2024!")
    }

    @After
    fun tearDown() {
        stopGateway(gateway)
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    /**
     * Robolectric removes the Intent it returns, so each call yields the next start not yet read,
     * or null.
     */
    private fun started(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    /**
     * Returns the Intent the click started, or null when the click started nothing; the tour test
     * relies on that null.
     */
    private fun click(a: Activity, id: Int): Intent? {
        a.findViewById<View>(id).performClick()
        return started(a)
    }

    /**
     * Measures and lays out the view at exactly 1000 by 3000 px, so a RecyclerView binds rows and
     * childCount and findViewHolderForAdapterPosition have something to return.
     */
    private fun layOut(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1000, 3000)
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * reified lets the as? D cast test the dialog's real class; waitForValue retries until a
     * dialog of type D is both latest and showing.
     */
    private inline fun <reified D : android.app.Dialog> latest(): D = waitForValue { (ShadowDialog.getLatestDialog() as? D)?.takeIf { it.isShowing } }

    /** The showing platform alert whose title or message is [text]. */
    private fun dialogSaying(text: String): android.app.AlertDialog = waitForValue {
        // Searches every shown dialog rather than only the latest, taking the newest one whose
        // title or message matches exactly, because several alerts may be up at once.
        ShadowDialog.getShownDialogs().filterIsInstance<android.app.AlertDialog>()
            .lastOrNull { it.isShowing && shadowOf(it).let { d -> d.title?.toString() == text || d.message?.toString() == text } }
    }

    /**
     * Idling the main looper runs any work the button's listener posted, such as finishing the
     * activity.
     */
    private fun press(d: android.app.AlertDialog) {
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** GET on the stand-in with the session's token, as the app would send it. */
    private fun gatewayGet(path: String): String {
        // trimEnd plus one slash joins base URL and path with exactly one separator, whether or
        // not baseUrl ends in a slash.
        val c = URL(gateway.baseUrl().trimEnd('/') + "/" + path).openConnection() as HttpURLConnection
        // The raw access token goes in as the Authorization value, the same form the module web
        // view test expects.
        c.setRequestProperty("Authorization", SessionManager.getAccessToken())
        // HttpURLConnection throws from getInputStream on an error status, so a failed request
        // fails the test rather than returning text.
        return c.inputStream.bufferedReader().readText()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: a deleted photo's stand-in bytes give no bitmap
    fun profileShowsTheNameAndItsPhotoScreenDeletesThePhotoAtTheGateway() {
        val profileResponse = session.defenderUserProfile
        assertTrue(profileResponse.isSuccessful)
        // The profile screen reads the cached profile, so the one fetched from the gateway is
        // stored first.
        session.cacheHelper.setCurrentUserProfile(profileResponse.responseObject as DefenderUserProfile)
        val profile = open(DefenderProfileActivity::class.java, click(open(MoreActivity::class.java), R.id.layout_my_profile)!!)
        assertEquals("Dana", text(profile, R.id.first_name))
        assertEquals("Driver", text(profile, R.id.last_name))
        // Camera permission is granted before the image is tapped; the tap must then start
        // PhotoSelectActivity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val photoIntent = click(profile, R.id.layout_image)!!
        assertEquals(PhotoSelectActivity::class.java.name, photoIntent.component!!.className)
        val picture = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.RED) }
        // Uploads a 64 by 64 red bitmap as user 1001's photo and reloads it, so the photo screen
        // finds an image and opens in edit mode.
        assertTrue(session.uploadDefenderProfilePhoto(picture))
        session.loadUserImageDirect("1001")
        assertTrue(session.getCacheImage("1001") != null)

        clearFileProviderRoots()
        val photo = open(PhotoSelectActivity::class.java, photoIntent)
        // Because a photo exists, the save button reads "edit".
        assertEquals(photo.getString(R.string.edit), text(photo, R.id.save_btn))
        photo.findViewById<View>(R.id.photo_select_btn).performClick()
        // Picks list entry 2 and confirms the alert that follows; afterwards the screen shows the
        // "tap to select" prompt again.
        pickItem(2)
        latest<AlertDialog>().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitForValue { photo.findViewById<View>(R.id.photo_action_tv).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(photo.getString(R.string.tap_select_photo), text(photo, R.id.photo_action_tv))
        // Dropping the local copy and reloading from the gateway gives no image, which shows the
        // delete reached the gateway.
        session.cacheHelper.deleteUserImage("1001")
        session.loadUserImageDirect("1001")
        assertNull(session.getCacheImage("1001"))
    }

    /** Picks entry [index] of the photo source list dialog. */
    private fun pickItem(index: Int) {
        // performItemClick with a view from the list's own adapter runs the dialog's item listener
        // as a real tap would; idling the looper lets its effects happen.
        val list = latest<AlertDialog>().listView
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun resourceCenterOpensFaqsInTheWebView() {
        val more = open(MoreActivity::class.java)
        val center = open(ResourceCenterActivity::class.java, click(more, R.id.layout_resource_center)!!)
        val faqs = click(center, R.id.layout_faqs)!!
        assertEquals(EdWebViewActivity::class.java.name, faqs.component!!.className)
        val web = open(EdWebViewActivity::class.java, faqs)
        assertEquals(web.getString(R.string.faqs), text(web, R.id.webview_title))
        // The shadow WebView records the last URL loaded, which must be the FAQs URL string.
        assertEquals(web.getString(R.string.faqs_url), shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        web.findViewById<View>(R.id.back_button).performClick()
        assertTrue(web.isFinishing)
    }

    @Test
    fun mentorMailListsItsEntriesAndAVideoPlaysInTheWebView() {
        val center = open(ResourceCenterActivity::class.java)
        val mail = open(MentorMailActivity::class.java, click(center, R.id.layout_mentor_mail)!!)
        val list = mail.findViewById<RecyclerView>(R.id.recycler_view_mentor_mail)
        // Without this layout the list has no child rows to read titles from.
        layOut(list)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_mail_title).text.toString() }
        // The four mail titles must appear in this exact order.
        assertEquals(listOf("How to improve Your fico", "You have maintained a 710!", "Congratulation! on your first trip", "Welcome to defender"), titles)

        val videos = open(VideoActivity::class.java, click(center, R.id.layout_videos)!!)
        val rows = videos.findViewById<ViewGroup>(R.id.layout_videos)
        // One row per listVideos entry; tapping the first row starts the web view with that
        // video's URL, loaded in landscape.
        assertEquals(listVideos.size, rows.childCount)
        val first = rows.getChildAt(0)
        assertEquals(listVideos[0].title, first.findViewById<TextView>(R.id.text_view_title).text.toString())
        first.performClick()
        val play = started(videos)!!
        assertEquals(listVideos[0].url, play.getStringExtra("video_link"))
        val web = open(EdWebViewActivity::class.java, play)
        assertEquals(listVideos[0].url, shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.requestedOrientation)
    }

    @Test
    fun playlistCourseOpensItsModuleInTheWebViewWithTheToken() {
        // Courses are refreshed and the test waits until at least one is cached before the
        // fragment reads them.
        CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.COURSES)
        waitForValue { session.courses?.takeIf { it.isNotEmpty() } }
        val host = open(MoreActivity::class.java)
        // MoreActivity only hosts the fragment; commitNow attaches it synchronously, so its views
        // exist when the looper is idled.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, PlaylistFragment.newInstance()).commitNow()
        ShadowLooper.idleMainLooper()
        val list = host.findViewById<RecyclerView>(R.id.playlist_recycler_view)
        layOut(list)
        // The stub's course list gives exactly one playlist entry here; its start button opens the
        // module with the session's token sent as the Authorization header and the header bar
        // hidden.
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.course_item_start).performClick()
        val intent = started(host)!!
        assertEquals(ModuleWebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("https://learning.example/modules/DFD-02", intent.getStringExtra("MODULE_URL"))
        val module = open(ModuleWebViewActivity::class.java, intent)
        val web = shadowOf(module.findViewById<WebView>(R.id.fragment_web_view))
        assertEquals("https://learning.example/modules/DFD-02", web.lastLoadedUrl)
        assertEquals(SessionManager.getAccessToken(), web.lastAdditionalHttpHeaders["Authorization"])
        assertEquals(View.GONE, module.findViewById<View>(R.id.web_view_header_container).visibility)
    }

    @Test
    fun quickTourFromMorePagesToTheEndAndCloses() {
        // The tour is opened with the Intent QuickTourActivity builds for itself, passing false as
        // its flag.
        val tour = open(QuickTourActivity::class.java, QuickTourActivity.getQuickTourIntent(open(MoreActivity::class.java), false))
        val pager = tour.findViewById<ViewPager>(R.id.viewpager)
        // data.size - 1 taps reach the last page; one more tap finishes the tour without starting
        // anything.
        repeat(QuickTourActivity.data.size - 1) { tour.findViewById<View>(R.id.btn_next).performClick() }
        assertEquals(QuickTourActivity.data.size - 1, pager.currentItem)
        assertFalse(tour.isFinishing)
        assertNull(click(tour, R.id.btn_next))
        assertTrue(tour.isFinishing)
    }

    @Test
    fun firstRunTourLeadsToTheMainScreenAndWhatsNewThroughItsPages() {
        // Consent is accepted, so a fresh launch goes to the quick tour instead of the consent
        // page.
        session.userAcceptPrivacyConsent = true
        val launch = open(LaunchActivity::class.java)
        val tourIntent = started(launch)!!
        assertEquals(QuickTourActivity::class.java.name, tourIntent.component!!.className)
        val tour = open(QuickTourActivity::class.java, tourIntent)
        repeat(QuickTourActivity.data.size - 1) { tour.findViewById<View>(R.id.btn_next).performClick() }
        // quickTourIndex follows the page reached and ends at the last index.
        assertEquals(QuickTourActivity.data.size - 1, session.quickTourIndex)
        // A fresh install has seen nothing new: the tour's end leads to the main screen.
        assertEquals(MainScreenActivity::class.java.name, click(tour, R.id.btn_next)!!.component!!.className)
        // What's new, as the launcher opens it after an update.
        val news = Intent(app, NewFeatureQuickTourActivity::class.java).putExtra("ignore_first_page", true)
        // Opening the page clears the what's-new flag, so shouldShowWhatIsNewFeatures is already
        // false.
        val feature = open(NewFeatureQuickTourActivity::class.java, news)
        assertFalse(session.shouldShowWhatIsNewFeatures())
        val pager = feature.findViewById<ViewPager>(R.id.new_feature_quick_tour_viewpager)
        // The pager has one page per shortQuickTour entry; the tap after the last page starts the
        // main screen with FLAG_ACTIVITY_CLEAR_TASK and finishes this screen.
        assertEquals(NewFeatureQuickTourActivity.shortQuickTour.size, pager.adapter!!.count)
        repeat(pager.adapter!!.count - 1) { feature.findViewById<View>(R.id.new_quick_tour_next_button).performClick() }
        assertEquals(pager.adapter!!.count - 1, pager.currentItem)
        val main = click(feature, R.id.new_quick_tour_next_button)!!
        assertEquals(MainScreenActivity::class.java.name, main.component!!.className)
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(feature.isFinishing)
    }

    @Test
    fun debugScreenOverridesEntitlementsAndDevModeOffReloadsThemFromTheGateway() {
        // The entitlement check at the gateway succeeds and turns circles on, which is the
        // baseline the override changes.
        assertTrue(session.checkUserEntitlement.isSuccessStatus)
        assertTrue(EntitlementManager.getInstance().isCircleEnable)
        // Dev mode on, so the More screen's dev row opens the debug screen.
        session.isDev = true
        val more = open(MoreActivity::class.java)
        val debug = open(DebugActivity::class.java, click(more, R.id.dev_mode_container)!!)
        assertEquals("1001", text(debug, R.id.user_id_value))
        // Fleet builds have no in-app courses, and the row says so.
        assertEquals(debug.getString(R.string.disable), text(debug, R.id.is_in_app_mvr_enable))
        // Flipping the circles switch and pressing update applies the override locally, turning
        // circles off.
        debug.findViewById<View>(R.id.circles_switch).performClick()
        debug.findViewById<View>(R.id.update_entitlement_button).performClick()
        assertFalse(EntitlementManager.getInstance().isCircleEnable)
        // Turning dev mode off finishes the debug screen and reloads entitlements from the
        // gateway, which turns circles back on.
        debug.findViewById<View>(R.id.dev_mode_switch).performClick()
        waitFor { debug.isFinishing }
        assertFalse(session.isDev)
        assertTrue(EntitlementManager.getInstance().isCircleEnable)
    }

    @Test
    fun insuranceOfferOpensTheQuoteWithTheUsersNames() {
        val more = open(MoreActivity::class.java)
        val intent = click(more, R.id.layout_save_on_insurance)!!
        // The More entry tags the insurance page with the mentor_more campaign.
        assertEquals("mentor_more", intent.getStringExtra("Campaign_id"))
        val insurance = open(InsuranceActivity::class.java, intent)
        // The offer URL is built from the cached user information, so the test waits until it is
        // present.
        waitForValue { session.cacheHelper.getUserInformation() }
        val offer = click(insurance, R.id.show_me_saving_offer_detail_button)!!
        assertEquals(EdWebViewActivity::class.java.name, offer.component!!.className)
        assertTrue(offer.getBooleanExtra("over_ride_web_view", false))
        val url = offer.getStringExtra("url_key")!!
        // The URL is passed as the assertion message so a failure shows it; the prefix carries
        // user id 1001 and the names Dana and Driver.
        assertTrue(url, url.startsWith("https://www.insurance-offers.example/get-jerry-quotes?utm_source=pedriving&utm_campaign=&clickID=1001&fname=Dana&lname=Driver"))
    }

    @Test
    fun informationPagesExplainExclusionAndOpenTheAppSettings() {
        val sse = open(InformationActivity::class.java, Intent(app, InformationActivity::class.java).putExtra("title", "SSE"))
        // With title SSE, the text view shows the disclaimer string followed directly by the
        // exclusion string.
        assertEquals(sse.getString(R.string.sse_disclaimer) + sse.getString(R.string.excluded_from_fico_safe_driving_score), text(sse, R.id.mentor_logo))
        // An empty title plus chinese_device shows the settings container; its button opens this
        // app's details page through a package: URI.
        val chinese = open(InformationActivity::class.java, Intent(app, InformationActivity::class.java).putExtra("title", "").putExtra("chinese_device", true))
        assertEquals(View.VISIBLE, chinese.findViewById<View>(R.id.chines_device_container).visibility)
        val settings = click(chinese, R.id.go_to_setting_button)!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
        // Closing the page records that the message was shown, then finishes.
        chinese.findViewById<View>(R.id.close_icon).performClick()
        assertTrue(session.hasShownChineseSettingMessage)
        assertTrue(chinese.isFinishing)
    }

    @Test
    fun scoreDescriptionShowsTheRiskOfTheDriversRatingFromTheGateway() {
        CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.DRIVER_SCORE)
        val braking = waitForValue { session.driverScoreList?.scores?.firstOrNull { it.category == ScoreCategory.BRAKING } }
        val page = open(ScoreDescriptionActivity::class.java, Intent(app, ScoreDescriptionActivity::class.java).putExtra("score_category", "BRAKING"))
        // The expected title follows from the braking rating: GREAT or GOOD gives low risk,
        // AVERAGE medium and any other rating high; valueOf maps the rating by name and throws
        // when ScoreRating has no such name.
        val risk = when (ScoreRating.valueOf(braking.rating!!.name)) {
            ScoreRating.GREAT, ScoreRating.GOOD -> R.string.low_risk
            ScoreRating.AVERAGE -> R.string.medium_risk
            else -> R.string.high_risk
        }
        assertEquals(page.getString(risk), text(page, R.id.score_descreaption_title))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.score_desorption_detail).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.eco_part).visibility)
    }

    @Test
    fun ecoScoreDescriptionShowsTheGatewayEcoScoreAndTogglesTheTips() {
        val eco = session.userEcoProfile
        assertTrue(eco.isSuccessful)
        session.cacheHelper.setUserEcoProfile(eco.responseObject as EcoScoreSummary?)
        val current = session.cacheHelper.getEcoSummaryProfile()!!.scores!![0]
        val page = open(EcoScoreDescriptionActivity::class.java)
        // The title depends on the first score's rating: HIGH, MEDIUM, or anything else, such as a
        // null rating.
        val title = when (current.rating) { "HIGH" -> R.string.eco_friendly_driver; "MEDIUM" -> R.string.you_have_room_for_improvement; else -> R.string.there_work_to_do }
        assertEquals(page.getString(title), text(page, R.id.score_description_title))
        // The CO2 check runs only when a percentage is present, and the text must end with that
        // number and %.
        current.co2SavingsInPct?.let { assertTrue(text(page, R.id.co2_saving_value).endsWith("$it%")) }
        assertEquals(View.GONE, page.findViewById<View>(R.id.eco_part).visibility)
        // The tips section is hidden until its selector is tapped.
        page.findViewById<View>(R.id.eco_part_selector_section).performClick()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.eco_part).visibility)

        // A summary with no scores yet (the model's default) closes the page instead of filling it.
        session.cacheHelper.setUserEcoProfile(EcoScoreSummary())
        assertTrue(open(EcoScoreDescriptionActivity::class.java).isFinishing)
    }

    @Test
    fun playlistFeedbackIsSentToTheGateway() {
        CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.COURSES)
        // Needs a course that has a completion date.
        val course = waitForValue { session.courses?.firstOrNull { it.completedOn != null } }
        val host = open(MoreActivity::class.java)
        PlaylistFeedbackActivity.start(host, course)
        val page = open(PlaylistFeedbackActivity::class.java, started(host)!!)
        assertEquals(course.name, text(page, R.id.text_module_title))
        // A 4-star rating and a comment are submitted; the success alert is pressed, after which
        // the page finishes.
        page.findViewById<RatingBar>(R.id.module_rating).rating = 4f
        page.findViewById<EditText>(R.id.edit_feedback_comment).setText("Clear examples")
        page.findViewById<View>(R.id.button_submit).performClick()
        press(dialogSaying(page.getString(R.string.submit_feedback_success)))
        assertTrue(page.isFinishing)
    }

    @Test
    fun consentAcceptedIsRecordedAtTheGatewayAndDeclinedLogsOut() {
        // setUp leaves consent unaccepted, so launch routes to the consent page.
        val consentIntent = started(open(LaunchActivity::class.java))!!
        assertEquals(UserConsentInquiryActivity::class.java.name, consentIntent.component!!.className)
        val consent = open(UserConsentInquiryActivity::class.java, consentIntent)
        val web = shadowOf(consent.findViewById<WebView>(R.id.consent_contain_text))
        // The consent text arrives through loadDataWithBaseURL; the test waits until that HTML
        // contains "Privacy notice".
        waitForValue { web.lastLoadDataWithBaseURL?.data?.takeIf { it.contains("Privacy notice") } }
        val submit = consent.findViewById<View>(R.id.user_accept_consent)
        // Submit stays disabled until the agree box is checked.
        assertFalse(submit.isEnabled)
        consent.findViewById<CheckBox>(R.id.user_agree_with_consent).performClick()
        assertTrue(submit.isEnabled)
        submit.performClick()
        val next = waitForValue { started(consent) }
        assertEquals(LaunchActivity::class.java.name, next.component!!.className)
        assertTrue(session.userAcceptPrivacyConsent)
        // Asks the gateway for this employee's required-courses status; accepting consent must
        // have removed PN from its outstanding list, and the list's text is the failure message.
        val status = com.google.gson.JsonParser.parseString(gatewayGet("v1/companies/ACME/employee/E1001/checkRequiredCoursesPerDriver")).asJsonObject
        assertFalse(status["outstanding"].toString(), status["outstanding"].toString().contains("PN"))

        session.userAcceptPrivacyConsent = false
        val again = open(UserConsentInquiryActivity::class.java, consentIntent)
        again.findViewById<View>(R.id.consent_close_icon).performClick()
        press(dialogSaying("I don't agree"))
        assertTrue(session.shouldLogout())
        assertEquals(LaunchActivity::class.java.name, started(again)!!.component!!.className)
    }

    @Test
    fun locationDisclosureAsksForLocationAndClosesOnceAllowed() {
        val page = open(LocationTrackingDisclosureActivity::class.java)
        assertEquals(page.getString(R.string.disclosure_location_not_allowed), text(page, R.id.disclosure_permission_state))
        page.findViewById<View>(R.id.disclosure_button).performClick()
        // The button's request must include fine location, and the click already clears the
        // disclosure flag.
        val request = shadowOf(page).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        assertFalse(session.shouldShowDisclosureDialogFlag)
        shadowOf(app).grantPermissions(*com.zenlara.mentor.MentorPermission.locationPermission)
        // Permissions are granted in the shadow first, then the result is delivered by hand;
        // IntArray(2) holds two zeros, and zero equals PERMISSION_GRANTED.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2))
        assertEquals(page.getString(R.string.disclosure_location_allowed), text(page, R.id.disclosure_permission_state))
        // Once location is allowed, the state text changes and the same button closes the page.
        assertEquals(page.getString(R.string.disclosure_close), text(page, R.id.disclosure_button))
        page.findViewById<View>(R.id.disclosure_button).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun tripMaskClosesAtOnceWhenNoTripIsTracking() {
        // Only create() runs, because with no tracked trip the mask finishes during creation even
        // though the keep extra is set.
        val mask = Robolectric.buildActivity(MaskActivity::class.java, session.maskActivityIntent.putExtra("keep", true)).create().get()
        assertTrue(mask.isFinishing)
    }

    @Test
    fun ficoProgressShowsTheScoreAndItsFeedback() {
        CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.DRIVER_SCORE)
        val total = waitForValue { session.driverScoreList?.scores?.firstOrNull { it.category == ScoreCategory.TOTAL } }
        // The TOTAL score travels as a Serializable extra under you_score.
        val page = open(ProgressDialogActivity::class.java, Intent(app, ProgressDialogActivity::class.java).putExtra("you_score", total as Serializable))
        val feedback = text(page, R.id.positive_feedback_list) + text(page, R.id.negative_feedback_list)
        // A score with no messages or a value of 0 must show the no-feedback text; otherwise the
        // two feedback lists together must hold some text.
        if (total.messages.isNullOrEmpty() || total.value == 0) assertTrue(feedback.contains(page.getString(R.string.no_driver_feedback_available)))
        else assertTrue(feedback, feedback.isNotBlank())
        page.findViewById<View>(R.id.cancel_btn).performClick()
        assertTrue(page.isFinishing)
    }
}
