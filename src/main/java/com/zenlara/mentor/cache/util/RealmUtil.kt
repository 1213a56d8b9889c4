/*
 * Caches key/value records, circle messages and circle user profiles in an encrypted Realm
 * database whose name and key come from DataSecurityKeyManager. Every operation opens a Realm from
 * realmConfiguration and closes it through use. Writes and deletes each run on a new thread and
 * return at once, while reads block the caller and return plain objects converted from the stored
 * rows. Any exception during an operation calls cleanUpForDecryption, which deletes the database
 * and resets the key manager, so the next access starts from an empty database. Message reads
 * filter stored rows by circle, message kind and sender or recipient ids.
 */
package com.zenlara.mentor.cache.util

import com.zenlara.mentor.cache.exception.KeyDecryptingException
import com.zenlara.mentor.cache.security.DataSecurityKeyManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.CircleMessage
import com.zenlara.mentor.network.model.CircleRealmMessage
import com.zenlara.mentor.network.model.CircleUserProfile
import com.zenlara.mentor.network.model.CircleUserProfileRealm
import com.zenlara.mentor.network.model.RealmData
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.util.TextUtil
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.Sort
import org.apache.log4j.Logger

object RealmUtil {
    /**
     * Built anew on every read, so the key manager is asked for the name and key each time. If
     * building fails, handleDatabaseCrashing runs and the builder is tried once more; an exception
     * from that second try reaches the caller. Because of deleteRealmIfMigrationNeeded, a schema
     * change discards stored data instead of migrating it.
     */
    val realmConfiguration: RealmConfiguration
        @Throws(KeyDecryptingException::class)
        get() {
            val dataSecurityKeyManager = DataSecurityKeyManager.getInstance()
            return try {
                RealmConfiguration.Builder()
                    .name(dataSecurityKeyManager.dataBaseName)
                    .deleteRealmIfMigrationNeeded()
                    .encryptionKey(dataSecurityKeyManager.nonEncryptedRealmKey)
                    .build()
            } catch (e: Exception) {
                // Key could not be obtained: reset the database state and build the configuration again
                logger.error("Getting key failed ..", e)
                DataSecurityKeyManager.getInstance()
                    .handleDatabaseCrashing()
                logger.info(" creating new database " +
                        dataSecurityKeyManager.dataBaseName)
                RealmConfiguration.Builder()
                    .name(dataSecurityKeyManager.dataBaseName).deleteRealmIfMigrationNeeded()
                    .encryptionKey(dataSecurityKeyManager.nonEncryptedRealmKey).build()
            }
        }

    /**
     * Inserts obj, or replaces the row with the same primary key, on a new thread. There is no
     * callback, so a readFromRealm made right after this returns may not see the value yet.
     */
    fun writeToRealm(obj: RealmData) {
        Thread {
            try {
                val realm = Realm.getInstance(realmConfiguration)
                // use closes the Realm even when a step inside throws, so no instance stays open
                // for the cleanup in the catch.
                realm.use {
                    it.beginTransaction()
                    it.copyToRealmOrUpdate(obj)
                    it.commitTransaction()
                }
            } catch (e: Exception) {
                logger.info("write to realm error, clean up " + e.localizedMessage)
                cleanUpForDecryption()
            }
        }.start()
    }

    /**
     * The messages are converted on the caller's thread before the write thread starts. The commit
     * only happens after every message has been copied.
     */
    fun writeCircleMessageToRealm(messages: List<CircleMessage>, listener: BackgroundTaskListener?) {
        val realmMessages = messages.map { n ->
            CircleRealmMessage(n)
        }

        Thread {
            try {
                val realm = Realm.getInstance(realmConfiguration)
                realm.use {
                    it.beginTransaction()
                    realmMessages.forEach { message ->
                        it.copyToRealmOrUpdate(message)
                    }
                    it.commitTransaction()
                }
            } catch (e: Exception) {
                logger.info("write circle message to realm error, clean up " + e.localizedMessage)
                cleanUpForDecryption()
            }

            // Runs on the background thread after the write, whether it succeeded or the database
            // was wiped, so the listener cannot tell the two apart.
            listener?.onTaskComplete()
        }.start()
    }

    /**
     * Activity messages of one circle, newest first, kept only when their toDriverIds contain uId.
     * Returns null on failure but an empty list when nothing matches.
     */
    fun getCircleActivities(cId: String, uId: String): List<CircleMessage>? {
        return try {
            val realm = Realm.getInstance(realmConfiguration)
            realm.use {
                val query = it.where(CircleRealmMessage::class.java)
                    .equalTo("circleId", cId)
                    .equalTo("isActivityMessage", true)
                // Conversion stays inside the use block because managed Realm objects cannot be
                // read after the Realm is closed.
                val result = query.findAll().sort("messageTimestamp", Sort.DESCENDING)
                convertToCircleMessages(result, uId, false)
            }
        } catch (e: Exception) {
            logger.info("getCircleActivities error, clean up " + e.localizedMessage)
            cleanUpForDecryption()
            null
        }
    }

    /**
     * Group messages of one circle, oldest first, with no filter on sender or recipient.
     */
    fun getGroupMessages(cId: String): List<CircleMessage>? {
        return try {
            val realm = Realm.getInstance(realmConfiguration)
            realm.use {
                val query = it.where(CircleRealmMessage::class.java)
                    .equalTo("circleId", cId)
                    .equalTo("isGroupMessage", true)
                val result = query.findAll().sort("messageTimestamp", Sort.ASCENDING)
                convertToCircleMessages(result)
            }
        } catch (e: Exception) {
            logger.info("getGroupMessages error, clean up " + e.localizedMessage)
            cleanUpForDecryption()
            null
        }
    }

    /**
     * Messages that are neither group nor activity messages, oldest first, reduced to the
     * conversation between the session user and currentUserId. Example: with session user A and
     * currentUserId B, a message from A to [B, C] is kept, one from B to [A] is kept, and one from
     * C to [A] is dropped.
     */
    fun getDirectMessages(cId: String, currentUserId: String): List<CircleMessage>? {
        return try {
            val realm = Realm.getInstance(realmConfiguration)
            realm.use {
                val query = it.where(CircleRealmMessage::class.java)
                    .equalTo("circleId", cId)
                    .equalTo("isGroupMessage", false)
                    .equalTo("isActivityMessage", false)
                val result = query.findAll().sort("messageTimestamp", Sort.ASCENDING)
                convertToCircleMessages(result, currentUserId, true)
            }
        } catch (e: Exception) {
            logger.info("getDirectMessages error, clean up " + e.localizedMessage)
            cleanUpForDecryption()
            null
        }
    }

    /**
     * Same pattern as writeCircleMessageToRealm: conversion on the caller's thread, one
     * transaction on a new thread, and the listener called afterwards in every case.
     */
    fun writeCircleUserProfileToRealm(profiles: List<CircleUserProfile>, listener: BackgroundTaskListener?) {
        val profileRealms = profiles.map { n ->
            CircleUserProfileRealm(n)
        }

        Thread {
            try {
                val realm = Realm.getInstance(realmConfiguration)
                realm.use {
                    it.beginTransaction()
                    profileRealms.forEach { profile ->
                        it.copyToRealmOrUpdate(profile)
                    }
                    it.commitTransaction()
                }
            } catch (e: Exception) {
                logger.info("write circle user profile to realm error, clean up " + e.localizedMessage)
                cleanUpForDecryption()
            }

            listener?.onTaskComplete()
        }.start()
    }

    /**
     * Returns the first profile stored for userId, or null when there is none or the read fails.
     */
    fun getCircleUserProfile(userId: String): CircleUserProfile? {
        return try {
            val realm = Realm.getInstance(realmConfiguration)
            realm.use {
                val query = it.where(CircleUserProfileRealm::class.java)
                    .equalTo("userId", userId)
                val result = query.findAll()
                if (!result.isEmpty()) {
                    CircleUserProfile(result[0]!!)
                }
                else null
            }
        } catch (e: Exception) {
            logger.info("get circle user profile error, clean up " + e.localizedMessage)
            cleanUpForDecryption()
            null
        }
    }

    /**
     * Returns every stored profile, but null rather than an empty list when the table is empty, so
     * null means either no profiles or an error.
     */
    fun getCircleUserProfile(): List<CircleUserProfile>? {
        return try {
            val realm = Realm.getInstance(realmConfiguration)
            realm.use {
                val query = it.where(CircleUserProfileRealm::class.java)
                val result = query.findAll()
                if (!result.isEmpty()) {
                    result.map { p ->
                        CircleUserProfile(p!!)
                    }
                }
                else null
            }
        } catch (e: Exception) {
            logger.info("get circle user profile error, clean up " + e.localizedMessage)
            cleanUpForDecryption()
            null
        }
    }

    /**
     * Converts every row and keeps the query's order.
     */
    private fun convertToCircleMessages(realmMessages: List<CircleRealmMessage>): List<CircleMessage> {
        val messages: MutableList<CircleMessage> = ArrayList()
        for (realmMessage in realmMessages) {
            messages.add(CircleMessage(realmMessage))
        }
        return messages
    }

    /**
     * With checkFrom false, a message is kept when toDriverIds contains uId. With checkFrom true,
     * it is kept when it was sent in either direction between the session user and uId. Every
     * message needs non-null toDriverIds, and also a non-null fromDriverId when checkFrom is true.
     */
    private fun convertToCircleMessages(realmMessages: List<CircleRealmMessage>, uId: String, checkFrom: Boolean): List<CircleMessage> {
        val messages: MutableList<CircleMessage> = ArrayList()
        for (realmMessage in realmMessages) {
            val m = CircleMessage(realmMessage)
            if (checkFrom) {
                // The session user sent it and uId is among the recipients.
                val isSameDriver = (m.fromDriverId!! == SessionManager.getInstance().userId &&
                        m.toDriverIds!!.contains(uId))
                // uId sent it and the session user is among the recipients.
                val isValidMsg = (m.fromDriverId!! == uId &&
                        m.toDriverIds!!.contains(SessionManager.getInstance().userId))
                if (isSameDriver || isValidMsg) {
                    messages.add(m)
                }
            }
            else {
                if (m.toDriverIds!!.contains(uId))
                    messages.add(m)
            }
        }
        return messages
    }

    /**
     * Returns the value of the first row with this key. An empty string is returned both when the
     * key is absent and when the read fails, so callers cannot tell these cases apart.
     */
    fun readFromRealm(itemKey: String): String? {
        return try {
            val realm = Realm.getInstance(realmConfiguration)
            realm.use {
                val query = it.where(RealmData::class.java)
                query.equalTo("key", itemKey)
                val data = query.findAll()
                if (!data.isEmpty()) data[0]!!.value else ""
            }
        } catch (e: Exception) {
            logger.info("readFromRealm error, clean up " + e.localizedMessage)
            cleanUpForDecryption()
            ""
        }
    }

    /**
     * Deletes every message in all circles whose timestamp is at or before timeStamp, on a new
     * thread. executeTransaction commits, or cancels if the query throws.
     */
    fun deleteCircleMessagesFromRealm(timeStamp: Long) {
        Thread {
            try {
                val realm = Realm.getInstance(realmConfiguration)
                realm.use {
                    it.executeTransaction {
                        it.where(CircleRealmMessage::class.java)
                            .lessThanOrEqualTo("messageTimestamp", timeStamp)
                            .findAll()
                            .deleteAllFromRealm()
                    }
                }
            } catch (e: Exception) {
                logger.info("delete circle messages error, clean up " + e.localizedMessage)
                cleanUpForDecryption()
            }
        }.start()
    }

    /**
     * Deletes on a new thread every RealmData row whose key equals id.
     */
    fun deleteDataFromRealm(id: String) {
        Thread {
            try {
                val realm = Realm.getInstance(realmConfiguration)
                realm.use {
                    it.executeTransaction {
                        it.where(RealmData::class.java)
                            .equalTo("key", id)
                            .findAll()
                            .deleteAllFromRealm()
                    }
                }
            } catch (e: Exception) {
                logger.info("delete data error, clean up " + e.localizedMessage)
                cleanUpForDecryption()
            }
        }.start()
    }

    /**
     * The files can only be deleted once no instance is open, so an instance is opened and closed
     * first. Resetting the key manager afterwards makes the next realmConfiguration build against
     * a fresh database. If any step throws, the reset is passed to handleDatabaseCrashing instead.
     */
    private fun cleanUpForDecryption() {
        try {
            Realm.getInstance(realmConfiguration).close()
            Realm.deleteRealm(realmConfiguration)
            DataSecurityKeyManager.getInstance().resetKeyManger()
        } catch (e: Exception) {
            logger.error("cleanUpForDecryption Clean Up Error:"
                    + e.localizedMessage + " partial: " + TextUtil.getPartialExceptionLog(e, 3))
            DataSecurityKeyManager.getInstance().handleDatabaseCrashing()
        }
    }

    /**
     * One logger shared by all operations, created when the object is first initialized.
     */
    val logger: Logger = Logger.getLogger("RealmUtil")!!
}
