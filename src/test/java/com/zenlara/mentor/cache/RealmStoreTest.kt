/*
 * Exercises Realm's query, sort, delete and transaction calls, each test on its own encrypted
 * file, and checks DataSecurityKeyManager's database key. The key test works on the app's real
 * database name. There the key must be 64 bytes, the same on each read and absent in plain Base64
 * from the shared preferences. After handleDatabaseCrashing the name and key both change, and
 * deleteOldNotUsedDatabases removes the old file only once no instance still holds it open.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.cache.security.DataSecurityKeyManager
import com.zenlara.mentor.cache.util.Constants
import com.zenlara.mentor.network.model.CircleRealmMessage
import com.zenlara.mentor.network.model.RealmData
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.Sort
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Base64

/** The in-memory Realm as RealmUtil queries it, and the database key as RealmUtil takes it. */
@RunWith(RobolectricTestRunner::class)
class RealmStoreTest {
    private lateinit var config: RealmConfiguration

    @Before
    fun setUp() {
        Realm.init(RuntimeEnvironment.getApplication())
        // A name taken from nanoTime gives each test its own file, and the encryption key makes
        // each query run on an encrypted Realm.
        config = RealmConfiguration.Builder().name("test_${System.nanoTime()}.realm").deleteRealmIfMigrationNeeded()
            .encryptionKey(ByteArray(64) { it.toByte() }).build()
    }

    @After
    fun tearDown() {
        // Deleting needs every instance closed, which the use blocks in each test provide.
        Realm.deleteRealm(config)
    }

    private fun message(id: String, circle: String, ts: Long, activity: Boolean, group: Boolean) = CircleRealmMessage().apply {
        circleMessageId = id; circleId = circle; messageTimestamp = ts; isActivityMessage = activity; isGroupMessage = group
        messageText = "m$id"; toDriverIds!!.add("u1")
    }

    @Test
    fun keepsQueriesSortsAndDeletes() {
        Realm.getInstance(config).use {
            it.beginTransaction()
            it.copyToRealmOrUpdate(RealmData("fnol", "draft 1"))
            // Writes the same key twice, and the test expects the second write to replace the
            // first, leaving one row with "draft 2".
            it.copyToRealmOrUpdate(RealmData("fnol", "draft 2"))
            listOf(message("a1", "c1", 1, true, false), message("g2", "c1", 2, false, true),
                message("a3", "c1", 3, true, false), message("x5", "c2", 5, true, false)).forEach { m -> it.copyToRealmOrUpdate(m) }
            it.commitTransaction()
        }
        Realm.getInstance(config).use { realm ->
            val data = realm.where(RealmData::class.java).equalTo("key", "fnol").findAll()
            assertEquals(1, data.size)
            assertEquals("draft 2", data[0]!!.value)
            // Of circle c1's messages, a1 and a3 are activity messages and g2 is not, while x5
            // belongs to c2. Sorting by timestamp descending gives a3 (3) then a1 (1).
            val activities = realm.where(CircleRealmMessage::class.java).equalTo("circleId", "c1")
                .equalTo("isActivityMessage", true).findAll().sort("messageTimestamp", Sort.DESCENDING)
            assertEquals(listOf("a3", "a1"), activities.map { it.circleMessageId })
            activities[0]!!.toDriverIds!!.add("u2")
            realm.executeTransaction {
                // Timestamps 1 and 2 match, which removes a1 and g2 and leaves a3 and x5.
                it.where(CircleRealmMessage::class.java).lessThanOrEqualTo("messageTimestamp", 2).findAll().deleteAllFromRealm()
            }
            val left = realm.where(CircleRealmMessage::class.java).findAll().sort("messageTimestamp", Sort.ASCENDING)
            assertEquals(listOf("a3", "x5"), left.map { it.circleMessageId })
            assertEquals(listOf("u1"), left[0]!!.toDriverIds)
        }
    }

    @Test
    fun writesNeedATransactionAndFailedOnesLeaveNothing() {
        Realm.getInstance(config).use { realm ->
            try {
                // A write outside a transaction throws IllegalStateException, and fail() runs only
                // if it doesn't.
                realm.copyToRealmOrUpdate(RealmData("k", "v")); fail()
            } catch (expected: IllegalStateException) {
            }
            try {
                // The exception inside executeTransaction cancels the transaction and is rethrown,
                // so the row is never committed.
                realm.executeTransaction { it.copyToRealmOrUpdate(RealmData("k", "v")); throw IllegalArgumentException("stop") }
            } catch (expected: IllegalArgumentException) {
            }
            assertTrue(realm.where(RealmData::class.java).findAll().isEmpty())
            assertFalse(realm.isInTransaction)
        }
    }

    @Test
    fun databaseKeyIsKeptWrappedAndRenewedAfterACrash() {
        // Removes any file left under the app's database name so the key manager starts from
        // nothing.
        Realm.deleteRealm(RealmConfiguration.Builder().name(Constants.DATABASE_NAME).build())
        val keys = DataSecurityKeyManager.getInstance()
        val name = keys.dataBaseName
        val key = keys.nonEncryptedRealmKey
        assertEquals(Constants.DATABASE_NAME, name)
        assertEquals(64, key.size)
        assertArrayEquals(key, keys.nonEncryptedRealmKey)
        // Joins all the stored values into one string, in which the key's plain Base64 must not
        // appear.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mentor_data_security", 0).all.values.joinToString()
        assertFalse(prefs.contains(Base64.getEncoder().encodeToString(key)))

        val oldConfig = RealmConfiguration.Builder().name(name).encryptionKey(key).build()
        // Kept open, because the next two calls need a live instance.
        val open = Realm.getInstance(oldConfig)
        open.executeTransaction { it.copyToRealmOrUpdate(RealmData("k", "v")) }
        try {
            // While the file is open, this second configuration for it is expected to be refused
            // with IllegalStateException.
            Realm.getInstance(RealmConfiguration.Builder().name(name).encryptionKey(ByteArray(64)).build()); fail()
        } catch (expected: IllegalStateException) {
        }
        try {
            // Deleting a file that still has an open instance is refused as well.
            Realm.deleteRealm(oldConfig); fail()
        } catch (expected: IllegalStateException) {
        }

        keys.handleDatabaseCrashing()
        assertNotEquals(name, keys.dataBaseName)
        assertFalse(key.contentEquals(keys.nonEncryptedRealmKey))
        // This first cleanup runs while the old file is still open; after the close, the second
        // one can remove it.
        keys.deleteOldNotUsedDatabases()
        open.close()
        keys.deleteOldNotUsedDatabases()
        // Reopening under the old name gives an empty database, so the old file and its row are
        // gone.
        Realm.getInstance(oldConfig).use { assertTrue(it.where(RealmData::class.java).findAll().isEmpty()) }
        // Removes the empty file that was just created.
        Realm.deleteRealm(oldConfig)
    }
}
