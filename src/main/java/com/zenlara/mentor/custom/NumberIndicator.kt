package com.zenlara.mentor.custom

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A small round badge with a count (unread messages, new courses, trips to review). It hides
 * itself while the count is 0 or less and shows "99+" above 99.
 */
class NumberIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    var count = 0
        private set

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        if (background == null) background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.RED) }
        onDataUpdated(0)
    }

    fun onDataUpdated(count: Int) {
        this.count = count
        text = if (count > MAX_SHOWN) "$MAX_SHOWN+" else count.toString()
        visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    fun setNumber(count: Int) = onDataUpdated(count)

    fun setBackGround(drawableId: Int) = setBackgroundResource(drawableId)

    companion object {
        const val MAX_SHOWN = 99
    }
}
