/*
 * Walks the vehicle inspection screens through Robolectric: the guided pre-trip inspection, the
 * post-trip check, and the category checklist with predefined comments. Before each test the file
 * provider roots are cleared, the gateway is started, a driver signs in and a vehicle is paired by
 * VIN. Every test that submits compares the gateway's audit history before and after the submit.
 * lastDvcrTime must grow, and damagedCategories must list exactly the damaged categories.
 */
package com.zenlara.mentor.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.clearFileProviderRoots
import com.zenlara.mentor.dvcr.ReportManager
import com.zenlara.mentor.dvcr.model.ReportType
import com.zenlara.mentor.dvcr.ui.ListDamageReportActivity
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.DamageReportManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.DVIRReportBody
import com.zenlara.mentor.network.model.ReportHeader
import com.zenlara.mentor.network.model.ReportItem
import com.zenlara.mentor.network.model.VehicleHistory
import com.zenlara.mentor.signIn
import com.zenlara.mentor.startGateway
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.ui.activity.DamageReportActivity
import com.zenlara.mentor.ui.activity.PostCheckActivity
import com.zenlara.mentor.ui.activity.PredefinedCommentActivity
import com.zenlara.mentor.util.FileUtils
import com.zenlara.mentor.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.TimeZone

/** Pre/post-trip vehicle inspection (DVIR) screens, against the gateway stand-in's paired van. */
@RunWith(RobolectricTestRunner::class)
class DamageReportScreensTest {
    private lateinit var gateway: GatewayStub
    private val session get() = SessionManager.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()
    private val vin = "1FTBW3XM5KKA40211"

    @Before
    fun setUp() {
        clearFileProviderRoots()
        gateway = startGateway()
        signIn("dana.driver@acme.example", "Drive2024!")
        assertTrue(session.pairingVehicle(vin, true).isSuccessful) // the VIN as the bar-code reader sends it
        // The session must report the paired VIN, since each report is created for getVin().
        assertEquals(vin, session.getVin())
    }

    @After
    fun tearDown() {
        // Both report managers are reached through static accessors, so their reports are cleared
        // here to keep one test's report out of the next.
        ReportManager.getReportInstance().clearExistenceReport()
        DamageReportManager.getInstance().clear()
        stopGateway(gateway)
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()


    /**
     * Audit history comes from the gateway for the paired VIN; a larger lastDvcrTime after a
     * submit shows a new report arrived.
     */
    private fun history(): VehicleHistory = session.getAuditHistory(vin).responseObject as VehicleHistory

    /**
     * Lookups are scoped to the fragment container, so the views of the current inspection step
     * are found rather than same-id views elsewhere in the window.
     */
    private fun shown(a: FragmentActivity, id: Int): View = a.findViewById<View>(R.id.report_fragment_container).findViewById(id)

    @Test
    fun guidedPreTripInspectionWalksTheLocationsAndIsSentForThePairedVan() {
        // The guided screen works on ReportManager's current report, so a PRE report for the
        // paired VIN is created before it opens.
        ReportManager.getReportInstance().createNewReport(session.getVin(), ReportType.PRE, "tsp_001", false,
            System.currentTimeMillis(), TimeZone.getDefault().id, System.currentTimeMillis())
        val report = open(ListDamageReportActivity::class.java)
        ShadowLooper.idleMainLooper()
        // The first step shows the Front location and its instruction before any item is
        // inspected.
        assertEquals("Front", (shown(report, R.id.inspect_item_button) as TextView).text.toString())
        assertEquals("Walk to the front of the vehicle", (shown(report, R.id.item_location_description) as TextView).text.toString())
        shown(report, R.id.inspect_item_button).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Bumper", (shown(report, R.id.item_name) as TextView).text.toString())
        assertEquals("Scratch", (shown(report, R.id.item_description) as TextView).text.toString())
        shown(report, R.id.dvcr_damage_not_present).performClick() // the bumper is scratched
        shown(report, R.id.inspect_item_not_present_button).performClick() // not dented: the damaged bumper asks for its photo
        // Damage asks for a photo through an image-capture intent started for a result.
        // Robolectric records that intent instead of launching a camera.
        val capture = shadowOf(report).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The capture target must be the single file in the report's temp folder. An 80 by 40 JPEG
        // is written into it before the result is delivered, so the screen finds image data there.
        FileUtils.getTmpFolder(EdMentorApp.instance!!.getReportPath()!!).listFiles()!!.single().outputStream()
            .use { Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Delivering RESULT_OK returns to the inspection, which moves on to the Headlights item;
        // the test polls until its name is shown.
        shadowOf(report).receiveResult(capture.intent, Activity.RESULT_OK, null)
        waitFor { report.findViewById<TextView>(R.id.item_name)?.text?.toString() == "Headlights" }
        // Answering not present twice leaves the headlights undamaged and completes Front, after
        // which the Rear location is offered.
        for (i in 0 until 2) shown(report, R.id.inspect_item_not_present_button).performClick() // headlights fine
        ShadowLooper.idleMainLooper()
        assertEquals("Rear", (shown(report, R.id.inspect_item_button) as TextView).text.toString())
        val front = ReportManager.getReportInstance().getCategories()[0]
        // Front records damage at category level and on its first item only; the second item stays
        // undamaged.
        assertTrue(front.isHasDamage && front.subItemsList[0].isHasDamage && !front.subItemsList[1].isHasDamage)

        // the overview lists the locations with their state and submits the report
        shown(report, R.id.report_hamburger_menu).performClick()
        ShadowLooper.idleMainLooper()
        val list = shown(report, R.id.report_categories_recycler_view) as RecyclerView
        // A 4000-pixel-tall layout binds enough rows that positions 0 and 2 both have view
        // holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        assertEquals(report.getString(R.string.guided_report_damage_found, "Front"),
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.report_category_name).text.toString())
        val before = history().lastDvcrTime
        // Clicking the row at position 2 submits the report, after which the screen finishes.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { report.isFinishing }
        val after = history()
        assertTrue(after.lastDvcrTime > before)
        // Only front is listed as damaged at the gateway. A PRE report id is kept in the session,
        // which a later POST report uses as its pairId.
        assertEquals(listOf("front"), after.damagedCategories)
        assertTrue(session.dvirPreId.isNotEmpty())
    }

    @Test
    fun postTripCheckSendsTheSameConditionReportOrOpensTheGuidedInspection() {
        // A PRE report is sent directly first, so the session holds a dvirPreId for the post-trip
        // check to pair with.
        assertTrue(session.sendDamageReport(DVIRReportBody("PRE").apply { vin = session.getVin(); reportTime = System.currentTimeMillis() }) != null)
        val preId = session.dvirPreId
        val check = open(PostCheckActivity::class.java)
        // Yes opens the guided inspection as a POST report whose pairId is the earlier PRE id, and
        // the check screen finishes.
        check.findViewById<View>(R.id.yes_btn).performClick()
        assertEquals(ListDamageReportActivity::class.java.name, shadowOf(check).nextStartedActivity.component!!.className)
        assertEquals(ReportType.POST, ReportManager.getReportInstance().getReportType())
        assertEquals(preId, ReportManager.getReportInstance().getReport().pairId)
        assertTrue(check.isFinishing)

        val before = history().lastDvcrTime
        val again = open(PostCheckActivity::class.java)
        // No sends a report without opening the inspection. The yes button becomes disabled, the
        // history gains a report with no damaged categories, and dvirPreId stays the same.
        again.findViewById<View>(R.id.no_btn).performClick()
        assertTrue(!again.findViewById<View>(R.id.yes_btn).isEnabled)
        waitFor { history().lastDvcrTime > before }
        assertEquals(emptyList<String>(), history().damagedCategories)
        assertEquals(preId, session.dvirPreId)
    }

    @Test
    fun inspectionListMarksCategoriesAndAPartsCommentBeforeSubmitting() {
        // The checklist screen reads DamageReportManager's report, created here as PRE.
        DamageReportManager.getInstance().createReport(DamageReportManager.ReportType.PRE, System.currentTimeMillis())
        val report = open(DamageReportActivity::class.java)
        val list = report.findViewById<ExpandableListView>(R.id.report_list)
        val adapter = list.expandableListAdapter
        val headers = DamageReportManager.getInstance().getListDataHeader()
        val horn = headers.indexOfFirst { it.category == ReportItem.Horn.category }
        // getGroupView is called directly on the adapter, which gives each header's buttons
        // without scrolling the list. Every category except Horn is marked good.
        for (g in headers.indices) if (g != horn) adapter.getGroupView(g, false, null, list).findViewById<View>(R.id.report_group_good).performClick()
        // Marking Horn damaged must expand its group so that its child rows are offered.
        adapter.getGroupView(horn, false, null, list).findViewById<View>(R.id.report_group_damaged).performClick()
        assertTrue(list.isGroupExpanded(horn))
        // Clicking Horn's first child opens the predefined comment picker, whose intent is opened
        // below.
        adapter.getChildView(horn, 0, true, null, list).performClick()
        val commentIntent = shadowOf(report).nextStartedActivity
        assertEquals(PredefinedCommentActivity::class.java.name, commentIntent.component!!.className)

        val comments = open(PredefinedCommentActivity::class.java, commentIntent)
        val options = comments.findViewById<RecyclerView>(R.id.predefined_list)
        // Laying out the list binds its rows so that the first option has a view holder.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        options.layout(0, 0, 1080, 2000)
        options.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        comments.findViewById<View>(R.id.done_btn).performClick()
        assertTrue(comments.isFinishing)
        assertEquals(ReportHeader.CheckStatus.BAD, headers[horn].checkStatus)
        // Picking the first option and tapping done sets Horn to BAD. The report body then has a
        // single category, whose comment is HORN.
        assertEquals("HORN", DamageReportManager.getInstance().getReportBody().categories!!.single().comment)

        shadowOf(app).grantPermissions(*MentorPermission.locationPermission)
        val before = history().lastDvcrTime
        // With location permission granted, tapping report sends the checklist; the gateway's
        // history must then list HORN as the only damaged category.
        report.findViewById<View>(R.id.report_btn).performClick()
        waitFor { history().lastDvcrTime > before }
        assertEquals(listOf("HORN"), history().damagedCategories)
    }
}
