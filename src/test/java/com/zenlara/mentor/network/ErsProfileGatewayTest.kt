/*
 * Saves a user profile through SessionManager and then checks that CachePolicyManager puts it back
 * into the session cache. Setup order matters. First the mentor.api.url property is pointed at a
 * fresh GatewayStub. Then the session is cleared. Then a real sign-in stores the access token that
 * the profile calls need.
 */
package com.zenlara.mentor.network

import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.sfara.model.BoschUserInformationModel
import com.zenlara.mentor.sfara.storage.SfaraStorage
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

/** The ERS (emergency) profile saved by BoschUserInformationActivity and read back into the cache. Staged until the knot builds. */
@RunWith(RobolectricTestRunner::class)
class ErsProfileGatewayTest {
    private lateinit var gateway: GatewayStub
    private val session get() = SessionManager.getInstance()

    @Before
    fun setUp() {
        gateway = GatewayStub.start(0)
        System.setProperty("mentor.api.url", gateway.baseUrl())
        session.clearSession()
        val response = session.authorizeWithEmailOrPhone("dana.driver@acme.example", "Drive2024!", true).execute()
        session.setAccessToken(response.body())
    }

    @After
    fun tearDown() {
        stopGateway(gateway)
    }

    @Test
    fun savedProfileComesBackIntoTheCacheOnceDue() {
        // Right after sign-in, before anything is saved, updateUserProfile(true) is expected to
        // return false.
        assertFalse(CachePolicyManager.instance.updateUserProfile(true))
        val user = BoschUserInformationModel().apply { firstName = "Ana"; lastName = "Lopez"; primaryPhone = "5550100" }
        assertTrue(session.updateErsUserProfile(SfaraStorage().getUserProfileForBackend(user)).isSuccessful)
        // The cached profile is dropped, so the firstName check below can only pass if the refresh
        // reads the saved profile back from the gateway.
        session.cacheHelper.boschUserInformation = null
        assertTrue(CachePolicyManager.instance.updateUserProfile(true))
        assertEquals("Ana", session.cacheHelper.boschUserInformation?.firstName)
        // Once the profile is cached again, a call with false is expected to return false.
        assertFalse(CachePolicyManager.instance.updateUserProfile(false))
    }
}
