/*
 * updateData stores a picture and a clamped score, then asks for a redraw. onMeasure sizes the
 * view as a half circle plus half the picture's height. onDraw lays out the three 60-degree arcs,
 * the score text and the picture around a centre near the bottom edge. updateData only
 * invalidates, so the measured height keeps the picture size known at the last measure.
 */
package com.zenlara.mentor.ui.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A half-circle gauge for the eco score (0..100): red, yellow and green thirds from left to right,
 * with the user's picture on the arc at the score and the score written in the middle.
 */
class DashChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var userImage: Bitmap? = null
    var score = 0
        private set

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = dp(12f) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = dp(28f); color = Color.DKGRAY }
    private val oval = RectF()

    fun updateData(userImage: Bitmap, score: Int) {
        this.userImage = userImage
        // Scores outside 0..100 are drawn at the nearer end, e.g. 130 as 100.
        this.score = score.coerceIn(MIN_SCORE, MAX_SCORE)
        invalidate()
    }

    /** Angle on the gauge (degrees, 180 = left end, 360 = right end) of a score. */
    internal fun angleOf(score: Int): Float = 180f + 180f * (score.coerceIn(MIN_SCORE, MAX_SCORE) - MIN_SCORE) / (MAX_SCORE - MIN_SCORE)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // A width of 600 px with an 80 px picture and no padding asks for 300 + 40 = 340 px.
        setMeasuredDimension(w, resolveSize(w / 2 + (userImage?.height ?: 0) / 2 + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val margin = (userImage?.width ?: 0) / 2f + arcPaint.strokeWidth
        // For that 340 px height with a 36 px stroke, margin is 40 + 36 = 76 and radius is
        // min(300, 302) - 76 = 224. A non-positive radius draws nothing.
        val radius = min((width - paddingLeft - paddingRight) / 2f, height - paddingTop - paddingBottom - margin / 2) - margin
        if (radius <= 0) return
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        // The centre sits one stroke above the bottom, so only the upper half of the circle is
        // drawn on screen.
        val cy = height - paddingBottom - arcPaint.strokeWidth
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        SEGMENTS.forEachIndexed { i, color ->
            arcPaint.color = color
            // Android sweeps clockwise from 180°, so red spans 180–240 (left), yellow 240–300 and
            // green 300–360 (right).
            canvas.drawArc(oval, 180f + 60f * i, 60f, false, arcPaint)
        }
        // The baseline is raised by the descent so the digits sit above the centre line.
        canvas.drawText(score.toString(), cx, cy - textPaint.descent(), textPaint)
        // A score of 50 gives 270°, where sin is -1, which puts the picture at the top of the arc.
        val rad = Math.toRadians(angleOf(score).toDouble())
        val x = cx + radius * cos(rad).toFloat()
        val y = cy + radius * sin(rad).toFloat()
        userImage?.let { canvas.drawBitmap(it, x - it.width / 2f, y - it.height / 2f, null) }
    }

    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    companion object {
        const val MIN_SCORE = 0
        const val MAX_SCORE = 100
        private val SEGMENTS = intArrayOf(Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0xFD, 0xD8, 0x35), Color.rgb(0x43, 0xA0, 0x47))
    }
}
