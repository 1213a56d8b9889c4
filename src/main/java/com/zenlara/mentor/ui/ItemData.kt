/*
 * Mutable holder for a counted, named group of events with an optional behavioural-impact
 * category; the raw name is stored and is localized only when it is read.
 */
package com.zenlara.mentor.ui

import com.zenlara.mentor.util.MentorValues
import com.zenlara.telematics.api.model.v4.event.Event
import com.zenlara.telematics.api.model.v4.event.EventBehaviouralImpact

class ItemData(count: Int, name: String, categoryName: EventBehaviouralImpact?, itemDataChildren: List<Event>){

    var count: Int = count

    /**
     * Uses the stored name as an i18n key on every call and returns an empty string when the
     * lookup yields null.
     */
    fun getName(): String {
        return MentorValues.getI18nString(originalName) ?: ""
    }

    fun setName(name: String?){
        originalName = name

    }

    var categoryName = categoryName

    /**
     * Raw name as passed in; only setName can change it from outside, and getName translates it.
     */
    var originalName: String? = name
        private set

    var childItemList: List<Event> = itemDataChildren
        private set


    fun setItemDataChildren(itemDataChildren: List<Event>){
        childItemList = itemDataChildren
    }
}
