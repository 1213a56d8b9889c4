/*
 * Serializable mutable chat message for a circle, holding sender, recipients by name and id, text,
 * timestamp, group and activity flags and a manager id. It can be built empty, copied from a
 * CircleRealmMessage element by element, or from explicit values. The field-wise constructor takes
 * no message id, so setMessageId supplies it afterwards.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

/**
 * POJO for [CircleMessage]
 */
class CircleMessage : Serializable {
    var circleMessageId: String? = null
    var fromDriverName: String? = null
    var toDriverNames: MutableList<String>? = null
    var messageText: String? = null
    var circleId: String? = null
    var fromDriverId: String? = null
    var messageTimestamp: Long? = null
    var toDriverIds: MutableList<String>? = null
    var isGroupMessage: Boolean? = null
    var isActivityMessage: Boolean? = null
    var managerId: String? = null

    /**
     * Leaves every scalar field null but gives both recipient lists empty ArrayLists, so callers
     * can add to them without a null check.
     */
    constructor() {
        toDriverNames = ArrayList()
        toDriverIds = ArrayList()
    }

    /**
     * Throws if toDriverNames, toDriverIds or messageText is null, or if any list element is null.
     * managerId is not stored, so it stays null.
     */
    constructor(rMsg: CircleRealmMessage) {
        toDriverIds = ArrayList()
        toDriverNames = ArrayList()

        circleMessageId = rMsg.circleMessageId
        fromDriverName = rMsg.fromDriverName
        val rNames: List<String?> = rMsg.toDriverNames!!

        // Copies names one by one into a new list, so later changes to the realm message's list do
        // not reach this one.
        for (name in rNames) toDriverNames!!.add(name!!)
        messageText = rMsg.messageText!!
        circleId = rMsg.circleId
        fromDriverId = rMsg.fromDriverId
        messageTimestamp = rMsg.messageTimestamp
        val rIds: List<String?> = rMsg.toDriverIds!!
        for (id in rIds) toDriverIds!!.add(id!!)

        this.isActivityMessage = rMsg.isActivityMessage
        this.isGroupMessage = rMsg.isGroupMessage
    }

    constructor(
        fName: String,
        tName: MutableList<String>,
        msg: String,
        cId: String,
        fId: String,
        time: Long,
        tId: MutableList<String>,
        isGroup: Boolean,
        isActivity: Boolean,
        managerId: String?,
    ) {
        // These empty lists are replaced just below by the passed-in ones, which are kept by
        // reference, so the caller's later edits to tName or tId show through here.
        toDriverNames = ArrayList()
        toDriverIds = ArrayList()

        fromDriverName = fName
        toDriverNames = tName
        messageText = msg
        circleId = cId
        fromDriverId = fId
        messageTimestamp = time
        toDriverIds = tId
        this.isGroupMessage = isGroup
        this.isActivityMessage = isActivity
        this.managerId = managerId
    }

    /**
     * Sets circleMessageId, which the field-wise constructor leaves null.
     */
    fun setMessageId(mId: String) {
        circleMessageId = mId
    }

    override fun toString(): String {
        return "CircleMessage(circleMessageId=$circleMessageId, fromDriverName=$fromDriverName, toDriverNames=$toDriverNames, messageText=$messageText, circleId=$circleId, fromDriverId=$fromDriverId, messageTimestamp=$messageTimestamp, toDriverIds=$toDriverIds, isGroupMessage=$isGroupMessage, isActivityMessage=$isActivityMessage, managerId=$managerId)"
    }
}
