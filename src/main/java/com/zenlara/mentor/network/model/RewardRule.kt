/*
 * Gson maps this reward rule from JSON and it can be passed as Serializable. It replaces the
 * data-class text and equality with its own versions.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RewardRule(
    @SerializedName("name") val name: String? = null,
    @SerializedName("desc") val desc: String? = null,
    @SerializedName("cadence") val cadence: String? = null,
    @SerializedName("requiredFacts") val requiredFacts: Array<String>? = null,
    @SerializedName("points") val points: Int? = null,
    @SerializedName("badge") val badge: String? = null,
    @SerializedName("badge_desc") val badgeDescription: String? = null,
    @SerializedName("badge_icon") val badgeIcon: String? = null,
) : Serializable {
    override fun toString(): String {
        // The Array needs contentToString to print its elements rather than an identity string.
        // Points are not included in this text.
        return "RewardRule(name=$name, desc=$desc, cadence=$cadence, requiredFacts=${requiredFacts?.contentToString()}, badge=$badge, badge_desc=$badgeDescription, badge_icon=$badgeIcon)"
    }

    // Rules are identified by name only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RewardRule

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        // This matches equals, since only name feeds the hash. A null name hashes to 0, so two
        // unnamed rules are equal and share a hash.
        return name?.hashCode() ?: 0
    }
}
