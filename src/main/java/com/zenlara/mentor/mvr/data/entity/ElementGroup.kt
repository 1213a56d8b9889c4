/*
 * Serializable grouping of Element values with id and name, all defaulted.
 */
package com.zenlara.mentor.mvr.data.entity

import java.io.Serializable

data class ElementGroup(
    var elements: List<Element> = listOf(),
    var groupId: String = "",
    var groupName: String = "",
) : Serializable
