/*
 * Wraps the library DataCollector singleton in static state. setup must run first: it registers
 * the callback, checks permissions, and then either builds a new collector or, if one exists and
 * is idle, pushes a changed config to it. Trip start and stop, the tracking queries and shutDown
 * all go to the stored collector, and a null collector means a no-op or false. loadConfigFromFile
 * turns the "sdk" member of an asset JSON file into a DataCollectorConfig, with a built-in
 * fallback. getLocation reads the library singleton directly, not the stored field.
 */
package com.zenlara.mentor.datacollector

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.util.FileUtils
import com.zenlara.mentor.util.JsonDataUtil
import com.google.gson.JsonParser
import com.jallatec.DataCollector.DataCollector
import com.jallatec.DataCollector.dataCollector.DataCollectorConfig
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil
import com.jallatec.DataCollector.dataCollector.DataCollectorListener
import com.jallatec.DataCollector.dataCollector.DataCollectorNotInitializedException
import com.jallatec.DataCollector.sensors.location.GPSListener

import java.io.File

import org.apache.log4j.Logger

class MentorDataCollectorHelper {

    companion object {

        private val logger = Logger.getLogger(MentorDataCollectorHelper::class.java.simpleName)
        /**
         * Set on every setup call, even when setup then returns early for missing permissions.
         */
        private var mContext: Context? = null
        /**
         * Bound to the main looper, so posted runnables run on the UI thread.
         */
        private val handler = Handler(Looper.getMainLooper())
        private var collector: DataCollector? = null


        /**
         * Can throw NoGPSDeviceException, which SessionManager callers catch.
         */
        @Throws(GPSListener.NoGPSDeviceException::class)
        fun setup(context: Context, userId: String, dataCollectorConfig: DataCollectorConfig) {
            mContext = context
            // Runs before the permission check, so the callback is initialized even when setup
            // bails out.
            MentorDataCollectorListener.initializeDataCollectorCallback()

            if (MentorPermission.listOfMissingPermissionForDataCollector().isNotEmpty()) {
                for (permission in MentorPermission.listOfMissingPermissionForDataCollector()) {
                    logger.error("failed to setup because permission:" + permission + " is missing")
                }
                // Returning here leaves collector at whatever value it had before.
                return
            }
            // Replaces the stored reference with the library singleton on every call.
            collector = DataCollector.getInstance()
            if (collector == null) {
                logger.info("Creating a new instance of Data Collector")
                val myEmpty = DataCollector.DataCollectorBuilder(mContext,
                        userId,
                        MentorDataCollectorListener.listenerInstance as DataCollectorListener)
                        .dataCollectorConfig(dataCollectorConfig).tripsFilePath(EdMentorApp.instance!!.getTripFilePath()).forceGpsProvider(EnvironmentManager.isChinaApp()).build()
                collector = myEmpty
            } else {
                // A config change is applied only while not tracking; during a trip the new config
                // is ignored.
                if (!collector!!.isTracking()) {
                    val previousConfig = collector!!.getDataCollectorConfig()!!
                    // Compared by equals, so an equal config causes no update.
                    if (previousConfig != dataCollectorConfig) {
                        logger.info("DataConfig changed between DataCollector starts. updating configs")
                        collector!!.updateDataCollectorConfigs(dataCollectorConfig)
                    } else {
                        logger.info("DataConfig files are same")
                    }
                }
            }
        }

        private fun runOnUiThread(toRun: Runnable) {
            logger.info("run On Ui Thread")
            handler.post(toRun)
        }

        fun isTracking(): Boolean {
            // A null collector counts as not tracking; isActiveDriving uses the same rule.
            return collector != null && collector!!.isTracking()
        }

        fun isActiveDriving(): Boolean {
            return collector != null && collector!!.isActiveDriving()
        }

        fun startWithPairId(tripSessionId: String) {
            logger.info("Start trip collection for:" + tripSessionId)
            // Does nothing if setup has not set a collector.
            collector?.manualTripStart(tripSessionId)
        }

        fun manualStop(endTrigger: DataCollectorDataUtil.EndTrigger) {
            logger.info("Manual Stopping. endTrigger: $endTrigger")
            collector?.manualTripStop(endTrigger)
        }

        fun shutDown(logOut: DataCollectorDataUtil.EndTrigger) {
            logger.info("Shutting Down Data Collection and collector is null: " + (collector == null))
            if (collector == null) {
                return
            }
            try {
                collector!!.shutDown(logOut)
                // Cleared only after the library shutDown succeeds; on the exception the reference
                // is kept.
                collector = null
            } catch (e: DataCollectorNotInitializedException) {
                logger.error("DataCollector shutdown failed", e)
            }
        }

        fun loadConfigFromFile(file: String): DataCollectorConfig {
            logger.info("Loading Config From File")
            val json = JsonDataUtil.readJSONFromAsset(file)
            val parser = JsonParser()
            val jsonObject = parser.parse(json).asJsonObject
            // Takes the JSON text of the "sdk" member, e.g. {"sdk":{"acc":5}} gives {"acc":5}; a
            // missing key gives an empty string.
            var sdkObject = jsonObject["sdk"]?.toString().orEmpty()
            // The built-in default config is used when the file has no "sdk" value.
            if (sdkObject.isEmpty()) {
                logger.error("Attention, failed to read the data collector config file name=$file")
                EventTracker.crashlyticsLog("Failed to read the data collector config file name=$file")
                // Fallback settings: high location accuracy, hourly upload, sensor rates, auto
                // start and battery optimization on.
                sdkObject = "{\"location\": \"high\", \"upload_frequency\": \"hourly\", \"acc\":20, \"linear_acc\":20,\"gyro\":3,\"gravity\":3, \"activity\":false,\"auto_start\":true,\"battery_optimization\":true }"
            }
            return JsonDataUtil.getObject(sdkObject, DataCollectorConfig::class.java)
        }

        fun deleteTripsFiles() {
            logger.info("Delete Trips Files")
            FileUtils.deleteDirectoryAndFileRecursively(File(EdMentorApp.instance!!.getTripFilePath()))
        }

        @Throws(DataCollectorNotInitializedException::class)
        fun getLocation(): Location? {
            // Returns null when the library has no instance; it can throw if the instance is not
            // initialized.
            return DataCollector.getInstance()?.getLocation()
        }
    }
}
