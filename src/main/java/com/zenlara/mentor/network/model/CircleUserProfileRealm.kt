/*
 * Holds a user profile as a Realm-persisted object, built by copying all five fields from a
 * CircleUserProfile.
 */
package com.zenlara.mentor.network.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CircleUserProfileRealm: RealmObject {

    @PrimaryKey
    var userId: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var companyCode: String? = null

    /**
     * Realm creates managed instances through this no-argument constructor, so it has to stay.
     */
    constructor()

    constructor(circleUserProfile: CircleUserProfile) {
        userId = circleUserProfile.userId
        firstName = circleUserProfile.firstName
        lastName = circleUserProfile.lastName
        email = circleUserProfile.email
        companyCode = circleUserProfile.companyCode
    }

}
