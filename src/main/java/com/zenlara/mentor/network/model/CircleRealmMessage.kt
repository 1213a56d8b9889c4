/*
 * Stores a circle message as a Realm object keyed by its message id. The secondary constructor
 * copies every field from a CircleMessage. The no-argument constructor leaves fields at their
 * defaults, which Realm requires in order to create instances itself.
 */
package com.zenlara.mentor.network.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CircleRealmMessage : RealmObject {
    @PrimaryKey
    var circleMessageId: String? = null
    var fromDriverName: String? = null
    var messageText: String? = null
    var circleId: String? = null
    var fromDriverId: String? = null
    var messageTimestamp: Long? = null
    var isGroupMessage: Boolean? = null
    var isActivityMessage: Boolean? = null
    var toDriverNames: RealmList<String>? = RealmList()
    var toDriverIds: RealmList<String>? = RealmList()

    constructor()
    constructor(circleMessage: CircleMessage) {
        circleMessageId = circleMessage.circleMessageId
        fromDriverName = circleMessage.fromDriverName
        // Throws NullPointerException if the source has no text; the other scalar fields are
        // copied even when null.
        messageText = circleMessage.messageText!!
        circleId = circleMessage.circleId
        fromDriverId = circleMessage.fromDriverId
        messageTimestamp = circleMessage.messageTimestamp
        isGroupMessage = circleMessage.isGroupMessage
        isActivityMessage = circleMessage.isActivityMessage
        // Appends to the empty RealmLists made at declaration; a null recipient list in the source
        // throws.
        toDriverIds!!.addAll(circleMessage.toDriverIds!!)
        toDriverNames!!.addAll(circleMessage.toDriverNames!!)
    }
}
