/*
 * Holds one page's styled title and description, an image resource and a flag.
 */
package com.zenlara.mentor.ui.adapter

import android.text.SpannableString

data class PageData (
        val title: SpannableString,
        val description: SpannableString,
        val drawable: Int,
        val isPointBase: Boolean)
