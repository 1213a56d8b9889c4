/*
 * Plain JUnit tests of several utilities: weather icon names, trip time formatting when the zone
 * id is unknown, folder zipping and currency symbol lookup. The time test changes the JVM default
 * zone and restores it, and the zip test works inside a TemporaryFolder that JUnit deletes after
 * each test.
 */
package com.zenlara.mentor.util

import com.zenlara.mentor.util.uiutil.DateDataFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.util.TimeZone
import java.util.zip.ZipFile

/**
 * Uses the default JUnit runner, without Robolectric.
 */
class UtilTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun weatherIconFromServiceNames() {
        assertEquals(WeatherIcon.CLEAR, WeatherIcon.getWeatherIcon("sunny"))
        assertEquals(WeatherIcon.CLEAR_NIGHT, WeatherIcon.getWeatherIcon("night_clear"))
        // Matching ignores case, as Partly_Sunny shows, and many service names map to one icon.
        // Null and unmatched names give UNKNOWN.
        assertEquals(WeatherIcon.PARTLY_CLOUDY, WeatherIcon.getWeatherIcon("Partly_Sunny"))
        assertEquals(WeatherIcon.PARTLY_CLOUDY_NIGHT, WeatherIcon.getWeatherIcon("night_partly_cloudy"))
        assertEquals(WeatherIcon.CLOUDY, WeatherIcon.getWeatherIcon("more_clouds_than_sun"))
        assertEquals(WeatherIcon.THUNDERSTORM, WeatherIcon.getWeatherIcon("scattered_tstorms_late"))
        assertEquals(WeatherIcon.SLEET, WeatherIcon.getWeatherIcon("snow_rain_mix"))
        assertEquals(WeatherIcon.SNOW, WeatherIcon.getWeatherIcon("light_snow_showers"))
        assertEquals(WeatherIcon.RAIN, WeatherIcon.getWeatherIcon("passing_showers"))
        assertEquals(WeatherIcon.FOG, WeatherIcon.getWeatherIcon("hazy_sunshine"))
        assertEquals(WeatherIcon.UNKNOWN, WeatherIcon.getWeatherIcon(null))
        assertEquals(WeatherIcon.UNKNOWN, WeatherIcon.getWeatherIcon("volcano"))
    }

    @Test
    fun tripTimeInAnUnknownZoneIsShownInTheDeviceZone() {
        // The default zone is process-wide, so the finally block restores it even when an
        // assertion fails.
        val device = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            // 2026-01-01 12:00 UTC is 07:00 in New York.
            assertEquals("07:00", DateDataFormatter.getCustomizedFormatDate("HH:mm", 1767268800000L, "Europe/Atlantis"))
            assertEquals("13:00", DateDataFormatter.getCustomizedFormatDate("HH:mm", 1767268800000L, "Europe/Paris"))
        } finally {
            TimeZone.setDefault(device)
        }
    }

    @Test
    fun zipAllKeepsRelativePaths() {
        val dir = tmp.newFolder("feedback")
        File(dir, "app.log").writeText("log line")
        // The subfolder is created before writing, so the tree holds one top-level file and one
        // nested file.
        File(dir, "trip/segment.json").apply { parentFile!!.mkdirs(); writeText("{}") }
        // The out folder does not exist beforehand, so zipAll has to create the zip's parent.
        val zip = File(tmp.root, "out/s1-feedback.zip")
        assertTrue(Compress().zipAll(dir.path, zip.path))
        ZipFile(zip).use { z ->
            assertEquals(setOf("app.log", "trip/segment.json"), z.entries().toList().map { it.name }.toSet())
            assertEquals("log line", z.getInputStream(z.getEntry("app.log")).reader().readText())
        }
        val none = File(tmp.root, "none.zip")
        // A missing source folder returns false and leaves no zip file behind.
        assertFalse(Compress().zipAll(File(tmp.root, "missing").path, none.path))
        assertFalse(none.exists())
    }

    @Test
    fun currencySymbolByCurrencyOrCountryCode() {
        val countries = CountriesUtil()
        // Accepts either a currency code or a three-letter country code, ignoring case; an unknown
        // code gives null.
        assertEquals("$", countries.getCurrencySymbolWithCurrencyCode("USD"))
        assertEquals("$", countries.getCurrencySymbolWithCurrencyCode("USA"))
        assertEquals("€", countries.getCurrencySymbolWithCurrencyCode("eur"))
        assertNull(countries.getCurrencySymbolWithCurrencyCode("XXQ"))
    }
}
