/*
 * Serializable four strings, each defaulting empty, so Metadata() needs no arguments.
 */
package com.zenlara.mentor.mvr.data.entity

import java.io.Serializable

data class Metadata(
    var name: String = "",
    var pageType: String = "",
    var title: String = "",
    var titleTranslationTag: String = ""
) : Serializable
