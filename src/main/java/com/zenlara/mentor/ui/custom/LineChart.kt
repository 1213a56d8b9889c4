/*
 * updateData keeps only buckets with both range ends, sorts them by start and invalidates. onDraw
 * maps each bucket's midpoint to x through xOf and its value to a height relative to the largest
 * value. It then builds one path that is used both filled and stroked. Room for the picture's
 * height is kept above the curve's peak, and the user's marker takes its height from the nearest
 * bucket point.
 */
package com.zenlara.mentor.ui.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.zenlara.telematics.api.model.v4.score.ScoreBucket

/**
 * The score distribution of drivers (histogram buckets, e.g. 300-350 → 4.2 %) as a smooth filled
 * curve, with the user's picture standing on the curve at the user's score.
 */
class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var buckets: List<ScoreBucket> = emptyList()
    private var userImage: Bitmap? = null
    var userScore = 0
        private set

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = dp(2f); color = Color.rgb(0x1E, 0x88, 0xE5) }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x40, 0x1E, 0x88, 0xE5) }
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = dp(1f); color = Color.DKGRAY }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = dp(10f); color = Color.GRAY }

    fun updateData(buckets: List<ScoreBucket>, userImage: Bitmap?, userScore: Int) {
        // Sorting by start lets the first and last buckets give the chart's range.
        this.buckets = buckets.filter { it.rangeFrom != null && it.rangeTo != null }.sortedBy { it.rangeFrom }
        this.userImage = userImage
        this.userScore = userScore
        invalidate()
    }

    /** The x of a score on a chart [left]..[right] spanning the buckets' range (clamped). */
    internal fun xOf(score: Double, left: Float, right: Float): Float {
        // Needs at least one bucket; onDraw calls it only after its empty check. A range of
        // 300..500 puts score 325 at 0.125 of the width.
        val min = buckets.first().rangeFrom!!.toDouble()
        val max = buckets.last().rangeTo!!.toDouble()
        // When the range has a single value, every score lands in the middle.
        val f = if (max > min) ((score - min) / (max - min)).coerceIn(0.0, 1.0) else 0.5
        return (left + (right - left) * f).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        if (buckets.isEmpty()) return
        val imageSize = userImage?.height?.toFloat() ?: 0f
        val left = paddingLeft + dp(4f)
        val right = width - paddingRight - dp(4f)
        val top = paddingTop + imageSize + dp(4f)
        val bottom = height - paddingBottom - textPaint.fontSpacing
        // If every value is zero or missing, the fallback is 1.0, so the curve lies flat on the
        // baseline instead of dividing by zero.
        val maxValue = buckets.maxOf { it.value ?: 0.0 }.takeIf { it > 0 } ?: 1.0
        // The largest value reaches top; a value half as large sits midway between top and bottom.
        val points = buckets.map { b ->
            xOf((b.rangeFrom!! + b.rangeTo!!) / 2.0, left, right) to (bottom - (bottom - top) * ((b.value ?: 0.0) / maxValue)).toFloat()
        }
        val line = Path().apply {
            moveTo(left, bottom)
            lineTo(points.first().first, points.first().second)
            for (i in 1 until points.size) {
                val (x0, y0) = points[i - 1]
                val (x1, y1) = points[i]
                // Both control points sit at the midpoint x, one at each end's height, so the
                // curve leaves and meets each point horizontally.
                cubicTo((x0 + x1) / 2, y0, (x0 + x1) / 2, y1, x1, y1)
            }
            lineTo(right, bottom)
        }
        // A closed copy is used for the fill; the stroke uses the open path, so no line runs back
        // along the baseline.
        canvas.drawPath(Path(line).apply { close() }, fillPaint)
        canvas.drawPath(line, linePaint)
        canvas.drawLine(left, bottom, right, bottom, markerPaint)
        // The labels show the first range start at the left and the last range end right-aligned.
        canvas.drawText(buckets.first().rangeFrom.toString(), left, height - paddingBottom - textPaint.descent(), textPaint)
        val maxLabel = buckets.last().rangeTo.toString()
        canvas.drawText(maxLabel, right - textPaint.measureText(maxLabel), height - paddingBottom - textPaint.descent(), textPaint)
        val userX = xOf(userScore.toDouble(), left, right)
        // Takes the height of the nearest bucket point by x, not a value interpolated on the
        // curve.
        val userY = points.minByOrNull { kotlin.math.abs(it.first - userX) }!!.second
        canvas.drawLine(userX, userY, userX, bottom, markerPaint)
        // The picture stands on that point but is clamped so it never rises above the top padding.
        userImage?.let { canvas.drawBitmap(it, userX - it.width / 2f, (userY - it.height).coerceAtLeast(paddingTop.toFloat()), null) }
    }

    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
