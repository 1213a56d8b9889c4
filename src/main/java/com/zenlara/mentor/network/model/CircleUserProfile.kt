package com.zenlara.mentor.network.model

/**
 * Name card of a user, as v2/userProfiles returns it and as it is kept in Realm.
 */
data class CircleUserProfile(
    var userId: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var companyCode: String? = null
) {
    constructor(profile: Profile, userId: String) :
            this(userId, profile.firstName, profile.lastName, profile.email, profile.companyCode)

    constructor(realm: CircleUserProfileRealm) :
            this(realm.userId, realm.firstName, realm.lastName, realm.email, realm.companyCode)
}
