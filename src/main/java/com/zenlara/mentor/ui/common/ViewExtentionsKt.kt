/*
 * Small view helpers: tinting an ImageView from a color resource and underlining a TextView's
 * text.
 */
@file:JvmName("ViewExtentionsKt")

package com.zenlara.mentor.ui.common

import android.content.res.ColorStateList
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

/**
 * colorId must be a color resource id resolved through the view's context, not a packed ARGB
 * value.
 */
fun ImageView.setTint(colorId: Int) {
    ImageViewCompat.setImageTintList(
        this,
        ColorStateList.valueOf(
            ContextCompat.getColor(
                context,
                colorId
            )
        )
    )
}

/**
 * OR-ing keeps the existing paint flags, and a second call changes nothing.
 */
fun TextView.underline() {
    this.paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
