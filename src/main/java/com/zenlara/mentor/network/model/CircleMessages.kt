/*
 * Holds a nullable list of circle messages with an optional cache-expiry timestamp.
 */
package com.zenlara.mentor.network.model

class CircleMessages {
    var circleMessages: List<CircleMessage>? = null
    var cacheExpireTimestamp: Long? = null
}
