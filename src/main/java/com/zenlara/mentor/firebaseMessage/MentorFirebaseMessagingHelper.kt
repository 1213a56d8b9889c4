/*
 * Turns one push data payload into a notification, choosing the branch by its type field in lower
 * case. Reward, circle-message, engagement, telematics, safety-tip, welcome and language-checked
 * payloads each go to a MentorNotification builder, some only when an entitlement allows. Reward
 * and message payloads first ask CachePolicyManager to refresh the related cached data. An empty
 * payload or an unknown type produces nothing. Each branch reads its own keys, so the same key can
 * be a title in one branch and a body in another.
 */
package com.zenlara.mentor.firebaseMessage

import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import java.util.Locale
import org.apache.log4j.Logger

class MentorFirebaseMessagingHelper {
    private val logger = Logger.getLogger("MentorFirebaseMessagingHelper")

    fun createPushNotification(data: Map<String, String>) {
        if (data.isNotEmpty()) {

            // A non-empty payload must carry type, or the !! throws before any branch runs.
            // Lowercasing lets REWARD and reward take the same branch.
            var messageType = data["type"]!!.lowercase()
            if (messageType == "reward") {

                if (EntitlementManager.getInstance().isMentorRewardsEnabled) {
                    val messageBody = data["context"]
                    val messageTitle = data["message"]

                    // A failed cache refresh is only logged, and the reward notification below is
                    // shown either way.
                    try {
                        val selectedCacheField: ArrayList<CachePolicyManager.CacheField> = arrayListOf(
                            CachePolicyManager.CacheField.REWARD_BALANCE,
                            CachePolicyManager.CacheField.BADGES,
                            CachePolicyManager.CacheField.REWARD_METADATA
                        )
                        CachePolicyManager.instance.refreshCache(selectedCacheField)
                    } catch (e: Exception) {
                        logger.error("Failed to update the Reward message, ${e.localizedMessage}")
                    }

                    MentorNotification.showRewardNotification(messageBody, messageTitle)


                } else {
                    logger.warn("Ignore the Reward message because of entitlement!")
                }

            } else if (messageType == "message") {

                // Any one of these three entitlements is enough to handle circle messages.
                if (EntitlementManager.getInstance()
                        .isCircleEnable || EntitlementManager.getInstance().isVrmCoachManagerEnabled
                    || EntitlementManager.getInstance().isWorkCircleEnable
                ) {

                    try {
                        val title = data["message"]
                        val body = data["circleId"]
                        val fromUserId = data["fromUserId"]
                        val isGroupMessage = data["isGroupMessage"] == "true"
                        val isActivityMessage = data["isActivityMessage"] == "true"


                        // 2. call to fetch all messages
                        CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.LOAD_MESSAGES)


                        // Messages sent by the logged-in user produce no notification, while a
                        // payload without fromUserId always does.
                        if (fromUserId == null || fromUserId != SessionManager.getInstance().userId) {
                            MentorNotification.createFirebaseMessagingNotification(
                                title,
                                body,
                                fromUserId,
                                isGroupMessage,
                                isActivityMessage
                            )
                        }
                    } catch (e: Exception) {
                        logger.error("Failed to Create Circle Notification, ${e.localizedMessage}")
                    }

                }
            } else if (messageType == "engagement") {
                // Engagement payloads are shown with no entitlement check and no exception
                // handling.
                val title = data["title"]
                val messageBody = data["body"]
                val topicId = data["topicId"]
                val tripId = data["tripId"]

                MentorNotification.createEngageNotification(title, messageBody, topicId, tripId)

            } else if (messageType == "TELEMATICS_TRIP".lowercase() || messageType == "TELEMATICS_DAILY".lowercase()) {
                try {
                    val messageBody = data["message"]
                    // Here message is the body and context is the title, the reverse of the reward
                    // branch.
                    val messageTitle = data["context"]

                    MentorNotification.createDynamicNotification(data["type"]!!, messageBody, messageTitle)

                } catch (e: Exception) {
                    logger.error("Failed to Create Dynamic Notification ${e.localizedMessage} ")
                }


                // handle the safety tip
            } else if (messageType == "safety_tip") {
                MentorNotification.showSafetyTipNotification(
                    data["title"] ?: "",
                    data["message"] ?: ""
                )
            } else if (messageType == "welcome") {
                try {
                    MentorNotification.showWelcomeNotification(
                        data["context"],
                        data["title"],
                        data["message"]
                    )
                } catch (e: Exception) {
                    logger.error("Failed to handle the welcome video!! , ${e.localizedMessage}")
                }

            } else if (messageType == "yes") {
                val messageBody = data["body"]
                val title = data["title"]
                val topicId = data["topicId"]
                val tripId = data["tripId"]
                val payloadLang = data["lang"]

                // Compares the bare language code: on a device set to English, a lang of en shows
                // the notification, while en-US or a missing lang is only logged.
                val deviceLangauge = Locale.getDefault().language

                if (deviceLangauge == payloadLang) {
                    MentorNotification.createEngageNotification(title, messageBody, topicId, tripId)
                } else {
                    logger.warn("fire_base_messaging, Language is not supported. language=${payloadLang} and system language:$deviceLangauge")
                }

            }
            // end here the push notification
        }
    }
}
