package com.zenlara.mentor.dvcr.utils

import android.content.Context
import com.zenlara.mentor.EdMentorApp

/** Texts of the inspection template: its keys name string resources, so they follow the app's language. */
object StringUtil {

    /** The string resource named [key], or [fallback] (the template's own text) when there is none. */
    @JvmStatic
    fun getStringResourceByName(key: String?, fallback: String?): String =
        EdMentorApp.context?.let { getStringResourceByName(it, key, fallback) } ?: fallback ?: ""

    @JvmStatic
    fun getStringResourceByName(context: Context, key: String?, fallback: String?): String {
        if (key.isNullOrEmpty()) return fallback ?: ""
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id != 0) context.getString(id) else fallback ?: ""
    }
}
