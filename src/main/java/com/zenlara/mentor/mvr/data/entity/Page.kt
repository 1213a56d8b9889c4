/*
 * A page as a list of element groups plus an id, Java-serializable, with empty defaults.
 */
package com.zenlara.mentor.mvr.data.entity

import java.io.Serializable

data class Page(var elementGroups: List<ElementGroup> = emptyList(), var id: String = ""):
    Serializable
