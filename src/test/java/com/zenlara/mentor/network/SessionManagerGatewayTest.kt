/*
 * Tests SessionManager's sign-in, entitlements, token expiry, circles and trip-list caching
 * against a GatewayStub, plus DamageReportManager's header tracking, which makes no gateway call.
 * Each test starts its own stub, points mentor.api.url at it and clears the session, so it begins
 * signed out. Tests that need a user call the local signIn helper. The checks cover status codes
 * and the values SessionManager, its cache and EntitlementManager hold afterwards.
 */
package com.zenlara.mentor.network

import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.model.CircleInfo
import com.zenlara.mentor.network.model.ReportHeader
import com.zenlara.mentor.network.model.ReportItem
import com.zenlara.mentor.stopGateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowPausedAsyncTask

/** SessionManager against the gateway stand-in (base URL from -Dmentor.api.url). Staged until the knot builds. */
@RunWith(RobolectricTestRunner::class)
class SessionManagerGatewayTest {
    private lateinit var gateway: GatewayStub
    private val session get() = SessionManager.getInstance()

    @Before
    fun setUp() {
        gateway = GatewayStub.start(0)
        System.setProperty("mentor.api.url", gateway.baseUrl())
        session.clearSession()
    }

    @After
    fun tearDown() {
        stopGateway(gateway)
    }

    /**
     * Calls the sign-in endpoint synchronously. It stores the reply body as the access token only
     * on success, so a refused attempt leaves no token behind. The defaults sign in the user whose
     * id the tests expect to be 1001.
     */
    private fun signIn(email: String = "dana.driver@acme.example", password: String = "Drive2024!", isEmail: Boolean = true): Boolean {
        val response = session.authorizeWithEmailOrPhone(email, password, isEmail).execute()
        if (response.isSuccessful) session.setAccessToken(response.body())
        return response.isSuccessful
    }

    @Test
    fun signInKeepsTokenAndUserFromIt() {
        assertTrue(signIn())
        assertEquals("1001", session.userId)
        assertTrue(session.accessToken.startsWith("Bearer "))
        // The expiry is compared with the current time in milliseconds, so it must lie in the
        // future.
        assertTrue(session.getTokenExpiry > System.currentTimeMillis())
        assertTrue(session.checkUserEntitlement.isSuccessStatus)
        assertFalse(session.shouldLogout())
    }

    @Test
    fun wrongPasswordIsRefusedWithoutEndingASession() {
        // A refused sign-in must not count as an expired token, yet shouldLogout is still expected
        // to be true.
        assertFalse(signIn(password = "nope"))
        assertFalse(session.isAccessTokenExpired())
        assertTrue(session.shouldLogout())
    }

    @Test
    fun phoneSignInChecksThePassword() {
        // This phone number's user has a different password, so the first attempt is refused and
        // the second succeeds as user 1002.
        assertFalse(signIn("+15550100002", "Drive2024!", isEmail = false))
        assertTrue(session.shouldLogout())
        assertTrue(signIn("+15550100002", "Shift2024!", isEmail = false))
        assertEquals("1002", session.userId)
    }

    @Test
    fun entitlementsOfTheSignedInUserLandInEntitlementManager() {
        // Entitlement flags live in a singleton, so they are reset first to keep flags from
        // earlier tests out of these checks.
        EntitlementManager.getInstance().resetEntitlementManager()
        assertTrue(signIn("sam.shift@acme.example", "Shift2024!"))
        assertTrue(session.checkUserEntitlement.isSuccessStatus)
        val flags = EntitlementManager.getInstance()
        assertFalse(flags.isEcoDrivingEnable)
        assertTrue(flags.isMentorRewardsEnabled)
        assertTrue(flags.isCircleEnable)
        assertFalse(flags.isVrmCoachManagerEnabled)
    }

    @Test
    fun unknownTokenOnASignedCallExpiresTheSession() {
        assertTrue(signIn())
        // Replacing the stored token with an unknown one makes the next signed call come back 401.
        // The test expects that 401 to mark the token expired.
        SessionManager.saveToken(RuntimeEnvironment.getApplication(), "a.b.c")
        val result = session.getUserWorkHours(true)
        assertEquals(401, result.status)
        assertTrue(session.isAccessTokenExpired())
    }

    @Test
    fun circleJoinAndLeaveFollowTheGateway() {
        assertTrue(signIn("morgan.manager@acme.example", "Coach2024!"))
        assertFalse(session.joinCircle("NOSUCH").isSuccessful)
        val joined = session.joinCircle("NIGHT7")
        assertTrue(joined.isSuccessful)
        assertTrue(session.loadCircleDetail("C100"))
        assertTrue(session.leaveCircle("C100", null))
    }

    @Test
    fun createdCircleIsJoinedByItsCodeByAnotherUser() {
        assertTrue(signIn())
        // The circle is created by the first user. Its join code is read from the cached detail
        // that loadCircleDetail fills, then used by a second user.
        val id = (session.createCircle("Carpool", 1, 0).responseObject as CircleInfo).id!!
        assertTrue(session.loadCircleDetail(id))
        val code = session.getCircleDetailFromCache(id)!!.code!!
        session.clearSession()
        assertTrue(signIn("sam.shift@acme.example", "Shift2024!"))
        assertTrue(session.joinCircle(code).isSuccessful)
        // Joining the same circle a second time gives 409.
        assertEquals(409, session.joinCircle(code).status)
        assertTrue(session.loadCircleDetail(id))
    }

    @Test
    fun tripListRefreshFillsTheCache() {
        // Makes AsyncTask work run immediately on the calling thread, so each refreshCache call
        // has finished when it returns.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        assertTrue(signIn())
        CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.TRIP_LIST)
        // The expected ids are in the order the cache holds them, not in order of their numeric
        // suffix.
        assertEquals(listOf("T-1001-1", "T-1001-4", "T-1001-2", "T-1001-3"), session.cacheHelper.mUserTripList!!.map { it.tripId })
        // With the gateway out of reach both trip-list requests fail, and the cached list stays.
        gateway.stop()
        CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.TRIP_LIST)
        assertEquals(listOf("T-1001-1", "T-1001-4", "T-1001-2", "T-1001-3"), session.cacheHelper.mUserTripList!!.map { it.tripId })
    }

    @Test
    fun noCallIsMadeWithoutAToken() {
        // With no token, the call returns status -2 and does not contact the gateway.
        assertEquals(-2, session.getUserWorkHours(true).status)
    }

    @Test
    fun damageReportHeadersFollowReportedItems() {
        val report = DamageReportManager.getInstance()
        report.createReport(DamageReportManager.ReportType.PRE, 0L)
        report.addItemWithoutImage(ReportItem.WindshieldDriver)
        // Giving the item a predefined comment marks its header BAD. The comment also appears in
        // the report body's only category.
        report.setItemPredefinedComment("WINDSHIELD-CRACKS", ReportItem.WindshieldDriver)
        val windshield = report.getListDataHeader().first { it.category == ReportItem.WindshieldDriver.category }
        assertEquals(ReportHeader.CheckStatus.BAD, windshield.checkStatus)
        assertEquals("WINDSHIELD-CRACKS", report.getReportBody().categories!!.single().comment)
        report.removeReportItem(ReportItem.WindshieldDriver)
        // Removing the item puts the same header object back to NOT_CHECKED and empties the body's
        // categories.
        assertEquals(ReportHeader.CheckStatus.NOT_CHECKED, windshield.checkStatus)
        assertTrue(report.getReportBody().categories!!.isEmpty())
        // The report manager is a singleton, so it is cleared to keep this report out of later
        // tests.
        report.clear()
    }
}
