/*
 * Holds one circle member as Gson reads it from JSON: identifiers, current and previous scores,
 * profile, sharing settings and location history. Every property has a default, so Kotlin also
 * generates a no-argument constructor, and a key missing from the JSON keeps its default (null, or
 * false for isManager). The data-class toString, equals and hashCode are replaced by hand-written
 * versions. equals and hashCode cover the same 23 properties, so users that compare equal also
 * hash alike in sets and maps.
 */
package com.zenlara.mentor.network.model

import com.zenlara.telematics.api.model.v4.score.Score
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key employee_number lands in eid. Every property is a mutable var, and changing one
 * changes hashCode, so an instance must not be changed while it is a HashSet element or a HashMap
 * key. Java serialization of an instance also needs each non-null nested object, such as Score or
 * Profile, to be Serializable.
 */
data class CircleUser(

    @SerializedName("circle_id")
    var circleId: String? = null,

    @SerializedName("created_at")
    var createdAt: String? = null,

    @SerializedName("updated_at")
    var updatedAt: String? = null,

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("user_id")
    var userId: String? = null,

    @SerializedName("setting")
    var setting: String? = null,

    @SerializedName("scores")
    var scores: List<Score>? = null,

    @SerializedName("previousScores")
    var previousScores: List<Score>? = null,

    @SerializedName("driverIndexDetail")
    var driverIndexDetail: DriverIndexDetail? = null,

    @SerializedName("playlistSummary")
    var playlistSummary: PlaylistSummary? = null,

    @SerializedName("profile")
    var profile: Profile? = null,

    @SerializedName("stats")
    var stats: Stats? = null,

    @SerializedName("employee_number")
    var eid: String? = null,

    @SerializedName("isManager")
    var isManager: Boolean = false,

    @SerializedName("driverIndex")
    var driverIndex: Double? = null,

    @SerializedName("outstandingCoaching")
    var outstandingCoaching: Int? = null,

    @SerializedName("share_to_my_colleague")
    var shareToMyColleague: Int? = null,

    @SerializedName("share_to_my_report")
    var shareToMyReport: Int? = null,

    @SerializedName("mentorVersion")
    var mentorVersion: String? = null,

    @SerializedName("location")
    var location: List<CircleUserLocation>? = null,

    @SerializedName("badges")
    var badges: List<String>? = null,

    @SerializedName("share_location")
    var shareLocation: Int? = null,

    @SerializedName("ecoScore")
    var ecoScore: List<EcoScore>? = null
) : Serializable {
    // Leaves out location, badges and shareLocation, so two users that differ only in those print
    // the same text even though equals tells them apart.
    override fun toString(): String {
        return "CircleUser(circleId=$circleId, createdAt=$createdAt, updatedAt=$updatedAt, " +
                "id=$id, userId=$userId, setting=$setting, scores=$scores, " +
                "previousScores=$previousScores, playlistSummary=$playlistSummary, " +
                "profile=$profile, stats=$stats, eid=$eid, isManager=$isManager, " +
                "driverIndex=$driverIndex, outstandingCoaching=$outstandingCoaching, " +
                "shareToMyColleague=$shareToMyColleague, shareToMyReport=$shareToMyReport, " +
                "mentorVersion=$mentorVersion, driverIndexDetail:$driverIndexDetail, ecoScore:$ecoScore)"
    }

    // Uses == on each property, which for the lists means element-by-element List equality. Two
    // separately parsed users therefore match only if Score, EcoScore and the nested model types
    // define value equality themselves.
    override fun equals(other: Any?): Boolean {
        // Any other type, and null, is unequal; the is-check also smart-casts other so its
        // properties can be read below.
        return if (other !is CircleUser) {
            false
        } else circleId == other.circleId &&
                createdAt == other.createdAt &&
                updatedAt == other.updatedAt &&
                id == other.id &&
                userId == other.userId &&
                setting == other.setting &&
                playlistSummary == other.playlistSummary &&
                profile == other.profile &&
                stats == other.stats &&
                eid == other.eid &&
                isManager == other.isManager &&
                driverIndex == other.driverIndex &&
                outstandingCoaching == other.outstandingCoaching &&
                shareToMyColleague == other.shareToMyColleague &&
                shareToMyReport == other.shareToMyReport &&
                mentorVersion == other.mentorVersion &&
                location == other.location &&
                badges == other.badges &&
                shareLocation == other.shareLocation &&
                driverIndexDetail == other.driverIndexDetail &&
                scores == other.scores &&
                previousScores == other.previousScores &&
                ecoScore == other.ecoScore
    }

    // Folds each property into the result with the usual multiply-by-31 scheme, using 0 for null.
    // The order differs from equals, which does not affect correctness.
    override fun hashCode(): Int {
        var result = 0
        // Starting from 0, a circleId whose hash is h gives h here; the next line makes it 31*h
        // plus createdAt's hash, and so on down the list.
        result = 31 * result + (circleId?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (setting?.hashCode() ?: 0)
        result = 31 * result + (scores?.hashCode() ?: 0)
        result = 31 * result + (previousScores?.hashCode() ?: 0)
        result = 31 * result + (driverIndexDetail?.hashCode() ?: 0)
        result = 31 * result + (playlistSummary?.hashCode() ?: 0)
        result = 31 * result + (profile?.hashCode() ?: 0)
        result = 31 * result + (stats?.hashCode() ?: 0)
        result = 31 * result + (eid?.hashCode() ?: 0)
        // Boolean.hashCode is 1231 for true and 1237 for false, so isManager always adds a
        // non-zero term.
        result = 31 * result + isManager.hashCode()
        result = 31 * result + (driverIndex?.hashCode() ?: 0)
        // An Int? is added as its own value, which equals its hashCode: an outstandingCoaching of
        // 2 adds 2, and null adds 0, so null and 0 hash alike although equals separates them.
        result = 31 * result + (outstandingCoaching ?: 0)
        result = 31 * result + (shareToMyColleague ?: 0)
        result = 31 * result + (shareToMyReport ?: 0)
        result = 31 * result + (mentorVersion?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (badges?.hashCode() ?: 0)
        result = 31 * result + (shareLocation ?: 0)
        result = 31 * result + (ecoScore?.hashCode() ?: 0)
        return result
    }
}
