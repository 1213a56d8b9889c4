/*
 * Keeps one report form's state in a process-wide singleton: the last saved answers in
 * lastUpdateData, and a count of seconds spent on the report screen. Getters and setters read and
 * write answers in the formData map by key, casting each value to the type the caller expects. The
 * timer runs while deltaTime holds a start timestamp and is stopped while it is zero.
 */
package com.zenlara.mentor.der.ui.storage

import com.zenlara.mentor.der.model.form.FormSavedDataModel
import com.zenlara.mentor.der.model.view.BaseViewModel
import com.zenlara.mentor.der.util.Constants
import org.apache.log4j.Logger

object DerSession {
    /**
     * Holds the start timestamp in milliseconds while the timer runs, and zero while it is
     * stopped. Inside pauseTimer and getTimeSpentInUi it briefly holds the elapsed milliseconds
     * instead.
     */
    private var deltaTime: Long = 0  // used as a key value to compute delta
    private var timeSpentInReportScreen = 0 // time in second
    var lastUpdateData: FormSavedDataModel = FormSavedDataModel()
    private val logger = Logger.getLogger("DerSession")

    /**
     * Loads the saved total and starts counting from now. A Double such as 125.9 becomes 125, and
     * a missing value becomes 0. If the read throws, the count keeps its previous value but the
     * timer still resumes.
     */
    fun setCurrentSavedTimer() {

        try {
            val timeSpentInTheScreen = lastUpdateData.formData[Constants.DRIVER_TIME_SPENT] as Double?
            timeSpentInReportScreen = timeSpentInTheScreen?.toInt() ?: 0

            resumeTimer()
        } catch (e: Exception) {
            logger.error("Failed to read the data!!, ${e.localizedMessage}")
            resumeTimer()
        }

    }


    fun pauseTimer() {

        // Pausing an already stopped timer makes the elapsed time zero, so nothing is added twice.
        if (deltaTime == 0L) {
            deltaTime = System.currentTimeMillis()
        }

        deltaTime = System.currentTimeMillis() - deltaTime
        // Only whole seconds are added: running from 10,000 ms to 12,700 ms adds 2 and drops the
        // 700 ms remainder.
        timeSpentInReportScreen += (deltaTime / 1000).toInt()
        deltaTime = 0
    }

    fun resumeTimer() {
        deltaTime = System.currentTimeMillis()
    }

    fun resetTimer() {
        deltaTime = 0
        timeSpentInReportScreen = 0
    }

    fun getTimeSpentInUi(): Int {
        // a paused or reset timer has no start point, so nothing is added
        if (deltaTime == 0L) {
            return timeSpentInReportScreen
        }

        deltaTime = System.currentTimeMillis() - deltaTime
        timeSpentInReportScreen += (deltaTime / 1000).toInt()
        // The count restarts from now, so the next call adds only time after this one. A paused
        // timer stays paused.
        resumeTimer()
        return timeSpentInReportScreen
    }

    /**
     * True only when a non-empty String is stored under the vehicle identifier key. A missing key
     * or a null value gives false.
     */
    fun isVinExist(): Boolean {
        return if (lastUpdateData.formData.containsKey("vehicleIdentifier")) {
            val vehicleId = lastUpdateData.formData["vehicleIdentifier"] as String?
            return vehicleId != null && vehicleId.isNotEmpty()
        } else false
    }

    fun getIncidentDate(): String? {
        return lastUpdateData.formData[Constants.INCIDENT_DATE] as String?
    }

    fun getIncidentTime(): String? {
        return lastUpdateData.formData[Constants.INCIDENT_TIME] as String?
    }

    fun setGicData(
        gicCaptureId: String?,
        gicCaptureLink: String?,
        gicCaptureStatus: String?,
        gicCaptureExpiryTimeStamp: Long
    ) {
        lastUpdateData.formData[Constants.GIC_CAPTURE_ID] = gicCaptureId
        lastUpdateData.formData[Constants.GIC_CAPTURE_LINK] = gicCaptureLink
        lastUpdateData.formData[Constants.GIC_CAPTURE_STATUS] = gicCaptureStatus
        lastUpdateData.formData[Constants.GIC_CAPTURE_EXPIRY_TIME_STAMP] = gicCaptureExpiryTimeStamp
    }

    fun getGicId(): String? {
        return lastUpdateData.formData[Constants.GIC_CAPTURE_ID] as String?
    }

    fun getGicLink(): String? {
        return lastUpdateData.formData[Constants.GIC_CAPTURE_LINK] as String?
    }

    fun getGicStatus(): String? {
        return lastUpdateData.formData[Constants.GIC_CAPTURE_STATUS] as String?
    }


    /**
     * Tries the value as a Long, then as a Double truncated to a Long. A missing, null or
     * other-typed value fails both casts and yields 0 after two error logs.
     */
    fun getGicTimeStamp(): Long {
        return try {
            lastUpdateData.formData[Constants.GIC_CAPTURE_EXPIRY_TIME_STAMP] as Long
        } catch (e: Exception) {
            try {
                logger.error("Failed to convert value! ${lastUpdateData.formData[Constants.GIC_CAPTURE_EXPIRY_TIME_STAMP]}")
                (lastUpdateData.formData[Constants.GIC_CAPTURE_EXPIRY_TIME_STAMP] as Double).toLong()
            } catch (e: Exception) {
                logger.error("Failed to convert value! again ${lastUpdateData.formData[Constants.GIC_CAPTURE_EXPIRY_TIME_STAMP]}")
                0L
            }
        }
    }


    /**
     * A missing incident type becomes an empty string, so isIncidentTypeCollision returns false
     * for it.
     */
    fun getIncidentType(): String {
        val incidentType = lastUpdateData.formData[Constants.INCIDENT_TYPE] as String?
        return incidentType ?: ""
    }

    fun isIncidentTypeCollision(): Boolean {
        return getIncidentType() == Constants.COLLISION
    }

    fun getVinFromData(): String? {
        return lastUpdateData.formData[Constants.VEHICLE_IDENTIFIER] as String?
    }

    fun setVinInTheFormData(vin: String) {
        lastUpdateData.formData[Constants.VEHICLE_IDENTIFIER] = vin
    }

    /**
     * Starts from FormSavedDataModel.copy of the saved answers and sends every hidden item's
     * answer as null. The vehicle identifier is the exception and is sent even when hidden.
     */
    fun getAnswerForBackend(items: List<BaseViewModel>): FormSavedDataModel {
        val updateDataModel = FormSavedDataModel.copy(lastUpdateData)

        items.forEach {

            if (it.hidden && it.id != Constants.VEHICLE_IDENTIFIER) {
                updateDataModel.formData[it.id] = null

                // Hiding this question also clears its six dependent damage-location answers.
                // Hiding the GIC capture id clears the link and status and sets the expiry to 0.
                if (it.id == Constants.DAMAGE_DEFECT_ON_OTHER_VEHICLE) {
                    updateDataModel.formData["doorDamageLocation"] = null
                    updateDataModel.formData["slidingDoorDamageLocation"] = null
                    updateDataModel.formData["tiresWheelsAndRimsDamageLocation"] = null
                    updateDataModel.formData["lightsAndLightCoversDamageLocation"] = null
                    updateDataModel.formData["doorMirrorsDamageLocation"] = null
                    updateDataModel.formData["sideMirrorsDamageLocation"] = null
                } else if (it.id == Constants.GIC_CAPTURE_ID) {
                    updateDataModel.formData[Constants.GIC_CAPTURE_LINK] = null
                    updateDataModel.formData[Constants.GIC_CAPTURE_STATUS] = null
                    updateDataModel.formData[Constants.GIC_CAPTURE_EXPIRY_TIME_STAMP] = 0

                }
            }
        }

        // update the timer
        updateDataModel.formData[Constants.DRIVER_TIME_SPENT] = getTimeSpentInUi()

        // The stored time comes from getTimeSpentInUi, which also adds the elapsed seconds to the
        // session count and restarts a running timer. Building the answer therefore changes the
        // timer state.
        return updateDataModel
    }

}
