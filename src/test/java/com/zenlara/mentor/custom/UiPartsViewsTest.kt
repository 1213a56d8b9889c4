/*
 * Tests small custom views and helpers under Robolectric with a plain Application, so the app's
 * own start-up code does not run. Time-dependent behavior is moved on with the main looper's
 * idleFor and ShadowSystemClock, so animations and the double-tap window advance without real
 * waiting. Each test feeds boundary values and checks the capped, clamped or mapped result: counts
 * above 99, progress outside 0 to 100, taps within one second, zero and non-zero camera durations,
 * and scores below, inside and above a chart's range.
 */
package com.zenlara.mentor.custom

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.mapviewlite.MapViewLite
import com.zenlara.telematics.api.model.v4.score.ScoreBucket
import com.zenlara.mentor.ui.custom.DashChart
import com.zenlara.mentor.ui.custom.LineChart
import com.zenlara.mentor.ui.custom.OnSingleClickListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiPartsViewsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun numberIndicatorHidesZeroAndCapsAt99() {
        // A new indicator starts hidden.
        val indicator = NumberIndicator(context)
        assertEquals(View.GONE, indicator.visibility)
        indicator.onDataUpdated(5)
        assertEquals(View.VISIBLE, indicator.visibility)
        assertEquals("5", indicator.text.toString())
        // Counts above 99 show as 99+, so 150 gives 99+.
        indicator.setNumber(150)
        assertEquals("99+", indicator.text.toString())
        // A negative count hides the indicator again.
        indicator.onDataUpdated(-1)
        assertEquals(View.GONE, indicator.visibility)
    }

    @Test
    fun numberProgressBarClampsAndAnimatesToTarget() {
        val bar = NumberProgressBar(context)
        // Progress is clamped to 0..100, so 150 gives 100 and -5 gives 0, while the text is kept
        // as given.
        bar.showProgress("870", 150)
        assertEquals(100, bar.progress)
        assertEquals("870", bar.progressText)
        bar.showProgress("", -5)
        assertEquals(0, bar.progress)
        // This variant animates: right after the call the bar still reads 0, and 700 ms of
        // main-looper time bring it to 60 with its text set.
        bar.showProgressWithNoDelay("640", 60, 10)
        assertEquals(0, bar.progress)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertEquals(60, bar.progress)
        assertEquals("640", bar.progressText)
    }

    @Test
    fun singleClickListenerDropsASecondTapWithinOneSecond() {
        var clicks = 0
        val listener = object : OnSingleClickListener() {
            override fun onSingleClick(v: View) { clicks++ }
        }
        val view = View(context)
        listener.onClick(view)
        // A second tap at the same clock time is dropped, while a tap exactly 1000 ms later is
        // accepted.
        listener.onClick(view)
        assertEquals(1, clicks)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
        listener.onClick(view)
        assertEquals(2, clicks)
    }

    @Test
    fun cameraAnimatorJumpsOrAnimatesToTheTarget() {
        val camera = MapViewLite(context).camera
        // With zero duration, moveTo sets the target and zoom at once, with no looper time needed.
        val animator = CameraAnimator(camera).apply { durationInMillis = 0 }
        animator.moveTo(GeoCoordinates(48.1, 11.5), 13.0)
        assertEquals(48.1, camera.target.latitude, 1e-9)
        assertEquals(13.0, camera.zoomLevel, 1e-9)
        // With 500 ms the move is animated, and idling 600 ms lets it finish exactly on the new
        // target and zoom.
        animator.durationInMillis = 500
        animator.moveTo(GeoCoordinates(50.0, 8.0), 10.0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(50.0, camera.target.latitude, 1e-9)
        assertEquals(8.0, camera.target.longitude, 1e-9)
        assertEquals(10.0, camera.zoomLevel, 1e-9)
    }

    @Test
    fun chartsPlaceTheUserAtTheScore() {
        val dash = DashChart(context)
        // The pinned points: score 0 is drawn at 180 degrees, 50 at 270 and 150 at 360.
        assertEquals(180f, dash.angleOf(0), 0f)
        assertEquals(270f, dash.angleOf(50), 0f)
        assertEquals(360f, dash.angleOf(150), 0f)
        val line = LineChart(context)
        val avatar = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        fun b(from: Int, to: Int, v: Double) = ScoreBucket().apply { rangeFrom = from; rangeTo = to; value = v }
        // The buckets are given out of order and together cover 300 to 600; the user's score 450
        // falls in the 400 to 500 bucket.
        line.updateData(listOf(b(500, 600, 2.0), b(300, 400, 1.0), b(400, 500, 3.0)), avatar, 450)
        // xOf maps a score onto the 0..200 pixel span: 450, halfway through 300..600, gives 100,
        // and 100 and 900 clamp to the ends, 0 and 200.
        assertEquals(100f, line.xOf(450.0, 0f, 200f), 1e-3f)
        assertEquals(0f, line.xOf(100.0, 0f, 200f), 1e-3f)
        assertEquals(200f, line.xOf(900.0, 0f, 200f), 1e-3f)
    }
}
