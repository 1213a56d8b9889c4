/*
 * Provides display helpers: dp/sp to pixel conversion, bitmap shaping (circle crop, white ring
 * border, score strip) and mapping color names to score ratings. It also looks up countries from a
 * bundled raw JSON resource. Each call is independent. The country lookups reopen and reparse the
 * whole resource on every call. `getRoundedCornerBitmap` recycles its input, so callers must not
 * reuse that bitmap.
 */
package com.zenlara.mentor.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import androidx.core.content.ContextCompat
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.model.smsModel.CountriesListModel
import com.zenlara.mentor.network.model.smsModel.CountryModel
import com.zenlara.mentor.util.MentorValues.getColor
import com.zenlara.telematics.api.model.v4.score.ScoreRating
import com.google.gson.Gson

object UiUtil {

    fun dp2px(context: Context, dp: Int): Float {
        // Adds half a pixel on top of the scaled value, e.g. density 2.0 and 10 dp give 20.5.
        return context.resources.displayMetrics.density * dp + 0.5f
    }

    fun sp2px(context: Context, sp: Int): Float {
        // No rounding term; `scaledDensity` also applies the user's font scale.
        return context.resources.displayMetrics.scaledDensity * sp
    }

    /**
     * Scales the bitmap to size x size and crops it to a circle.
     */
    fun getRoundCroppedBitmap(bitmapLarge: Bitmap, size: Int): Bitmap? {
        // Scales to a square whatever the source aspect ratio, so non-square images are stretched;
        // `false` turns off filtering.
        val bitmap = Bitmap.createScaledBitmap(bitmapLarge, size, size, false)
        val output = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val color = -0xbdbdbe
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        paint.isAntiAlias = true
        // Clears to fully transparent so pixels outside the circle stay transparent in the result.
        canvas.drawARGB(0, 0, 0, 0)
        // Only the circle's coverage matters; its fill color is replaced by the bitmap's pixels in
        // the SRC_IN step.
        paint.color = color
        canvas.drawCircle(
            bitmap.width / 2f, bitmap.height / 2f,
            bitmap.width / 2f, paint
        )
        // SRC_IN keeps the bitmap's pixels only where the circle was already drawn.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }

    /**
     * Draws the bitmap inside a white circular border of borderWidth and recycles the source bitmap.
     */
    fun getRoundedCornerBitmap(srcBitmap: Bitmap, borderWidth: Int): Bitmap? {
        // Output is a square whose side is the source width plus twice the border, e.g. width 100
        // and border 4 give 108.
        val bitmap: Bitmap = Bitmap.createBitmap(
            srcBitmap.width + borderWidth * 2,
            srcBitmap.width + borderWidth * 2,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(srcBitmap, borderWidth.toFloat(), borderWidth.toFloat(), null)
        val paint = Paint()
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = borderWidth.toFloat()
        paint.isAntiAlias = true
        // The stroke is centered on the path, so the radius is pulled in by half the border: 108/2
        // - 2 = 52, and the ring spans 50 to 54.
        canvas.drawCircle(
            (canvas.width / 2).toFloat(),
            (canvas.width / 2).toFloat(),
            (canvas.width / 2 - borderWidth / 2).toFloat(),
            paint)
        // The source is recycled here, so it must not be drawn or read after this call.
        srcBitmap.recycle()
        return bitmap
    }


    /**
     * Null or empty input gives `AVERAGE`; matching is exact and case-sensitive, with "yellow"
     * mapping to `MEDIUM` and any other string to `AVERAGE`.
     */
    fun getScoreFromColor(scoreColor: String? ): ScoreRating {
        if(scoreColor == null || scoreColor.isEmpty()){
            return ScoreRating.AVERAGE
        }
        return when(scoreColor){
           "green" -> ScoreRating.GREAT
            "red"-> ScoreRating.RISKY
          "yellow" -> ScoreRating.MEDIUM
            else -> { ScoreRating.AVERAGE }
        }
    }

    fun addScore(context: Context, bitmap: Bitmap, userScore: Int):Bitmap {
        val paint = Paint()
        // Thresholds: below 400 is red, 400 to 699 is yellow and 700 or more is green, e.g. 650 is
        // yellow.
        when {
            userScore < 400 -> {
                paint.color = getColor(R.color.dashboard_red)
            }
            userScore < 700 -> {
                paint.color = context.getColor(R.color.dashboard_yellow)
            }
            else -> {
                paint.color = context.getColor(R.color.dashboard_green)
            }
        }
        paint.textSize = sp2px(context, 14)
        val scoreText = "" + userScore
        val newBitmap = Bitmap.createBitmap(
            bitmap.width, bitmap.height,
            Bitmap.Config.ARGB_8888)
        val resultCanvas = Canvas(newBitmap)
        val margin = 20f
        resultCanvas.drawBitmap(bitmap, 0f, 0f, Paint())
        paint.getFontMetrics(Paint.FontMetrics())
        //margin for score rectangle
        val fillRect = RectF(
            margin, bitmap.height.toFloat() - paint.textSize,
            bitmap.width.toFloat() - margin, bitmap.height.toFloat()
        )
        // The same paint then draws the text, so its color is switched to white before `drawText`.
        resultCanvas.drawRoundRect(fillRect, 12f, 12f, paint)
        paint.color = ContextCompat.getColor(context, R.color.white_color)
        // Centers the text horizontally by subtracting half its measured width; the baseline sits
        // 14 px below the strip's center.
        resultCanvas.drawText(
            scoreText, fillRect.centerX() - (paint.measureText(scoreText) / 2), fillRect.centerY() + 14,
            paint
        )
        return newBitmap
    }

    /**
     * Returns the country whose name key equals countryNameCode, or null.
     */
    fun getCountryListFromJson(countryNameCode: String): CountryModel? {
        // Needs `EdMentorApp.context` to be set, or the `!!` throws; the raw file is read and
        // parsed on every call.
        val fileInputStream = EdMentorApp.context!!.resources.openRawResource(com.zenlara.mentor.business.R.raw.country_code)
        val jContent = JsonDataUtil.readTextFile(fileInputStream)
        val gson = Gson()
        val list = gson.fromJson(jContent, CountriesListModel::class.java)
        // A null parse result or missing country list returns null.
        val countries = list?.countries ?: return null
        for (i in countries.indices) {
            if (countries[i].countryNameKey == countryNameCode) {
                return countries[i]
            }
        }
        return null
    }

    fun getCountryByCountryCode(countryCode: String): CountryModel? {
        val fileInputStream =
            EdMentorApp.context!!.resources.openRawResource(com.zenlara.mentor.business.R.raw.country_code)
        val jContent = JsonDataUtil.readTextFile(fileInputStream)
        val gson = Gson()
        val list = gson.fromJson(jContent, CountriesListModel::class.java)
        // Matches on `languageCode`, not on `countryNameKey` as the lookup above does; the first
        // match wins.
        return list.countries.firstOrNull() { country->
            country.languageCode == countryCode
        }
    }
}
