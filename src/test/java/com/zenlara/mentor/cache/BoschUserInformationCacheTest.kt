package com.zenlara.mentor.cache

import com.zenlara.mentor.cache.util.RealmUtil
import com.zenlara.mentor.sfara.model.BoschUserInformationModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The emergency profile set on the cache is kept in Realm and read back by a new cache's offline load. Staged until the knot builds. */
@RunWith(RobolectricTestRunner::class)
class BoschUserInformationCacheTest {
    @Test
    fun profileSurvivesIntoANewCache() {
        CacheHelper().boschUserInformation = BoschUserInformationModel().apply { firstName = "Dana"; primaryPhone = "5550100" }
        for (i in 0 until 50) if (RealmUtil.readFromRealm("bosch_user_information_key") == null) Thread.sleep(100)
        val reloaded = CacheHelper().apply { loadAllOfflineData() }.boschUserInformation
        assertEquals("Dana", reloaded?.firstName)
        assertEquals("5550100", reloaded?.primaryPhone)
    }
}
