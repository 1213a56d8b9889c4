package com.zenlara.tagframework.dgtagprofiledownloadparser

import com.zenlara.tagframework.model.DGTagEventDownloadType
import org.apache.log4j.Logger

/**
 * Collects the samples of one downloaded event. addSummaryInfo must run before addSample, and
 * finalize builds profileSamplesArray from what was collected.
 */
data class DGTagProfileEvent(val eventDownloadType: DGTagEventDownloadType) {
    //the event id corresponding to the current event
    var eventId: Int = -1
        private set
    //the timestamp of the current event
    var timestamp: Int = 0
        private set
    //the expected samples number for the current event
    internal var expectedSamplesNumber: Int? = null
        private set
    //an array containing all the profile samples of the current event (this array can be smaller than expectedSamplesNumber because events will be processed keeping only non-null elements)
    var profileSamplesArray: ArrayList<DGTagProfileSample> = arrayListOf()
        private set
    //the severity of the current event
    internal var severity: Int? = null
    //the expected samples number for a single download frame
    internal var expectedSamplesNumberPerFrame: Int? = null
        private set
    //the expected bytes for a single sample
    internal var bytesForSample: Int = 0
        private set

    //the array containing all the profile samples of the current event (while it gets built, it will contain all the expected elements, null included)
    internal var profileSamplesArrayBuilder: Array<DGTagProfileSample?> = arrayOfNulls(0)
        private set

    val log: Logger = Logger.getLogger(DGTagProfileEvent::class.java.simpleName)

    companion object {
        private const val SAMPLES_NUMBER_FOR_CRASH_FRAME = 1
        private const val SAMPLES_NUMBER_FOR_DB_FRAME = 4
        private const val BYTES_NUMBER_FOR_CRASH_SAMPLE = 12
        private const val BYTES_NUMBER_FOR_DB_SAMPLE = 4
    }

    init {
        // Any other download type leaves expectedSamplesNumberPerFrame null and bytesForSample at
        // 0.
        when (eventDownloadType) {
            DGTagEventDownloadType.crash -> {
                expectedSamplesNumberPerFrame = SAMPLES_NUMBER_FOR_CRASH_FRAME
                bytesForSample = BYTES_NUMBER_FOR_CRASH_SAMPLE
            }

            DGTagEventDownloadType.db_event -> {
                expectedSamplesNumberPerFrame = SAMPLES_NUMBER_FOR_DB_FRAME
                bytesForSample = BYTES_NUMBER_FOR_DB_SAMPLE
            }

            else -> {
                //skip
            }
        }
    }

    internal fun addSummaryInfo(eventId: Int, timestamp: Int, expectedSamplesNumber: Int) {
        // A negative count is rejected and leaves all state unchanged. A count of 0 gives an empty
        // builder, so every later sample is out of bound.
        if (expectedSamplesNumber < 0) {
            log.error("Invalid samples number")
            return
        }
        this.eventId = eventId
        this.timestamp = timestamp
        this.expectedSamplesNumber = expectedSamplesNumber
        //sample indexes are Short values, so no slot beyond Short.MAX_VALUE can ever be filled
        profileSamplesArrayBuilder = arrayOfNulls(minOf(expectedSamplesNumber, Short.MAX_VALUE.toInt()))
    }

    internal fun addSample(sample: DGTagProfileSample) {
        // A sample that arrives before the summary info is dropped, because the builder has no
        // slots yet.
        if (expectedSamplesNumber == null) {
            log.error("Missing summary info")
            return
        }
        // Sample indexes are 1-based, so 0 is never a valid position.
        if (sample.index.toInt() == 0) {
            log.error("Missing index")
            return
        }
        // The accepted range is 1..min(expectedSamplesNumber, builder size). For example, an
        // expected count of 5 accepts indexes 1 to 5.
        if (sample.index < 0 || sample.index > expectedSamplesNumber!! || sample.index > profileSamplesArrayBuilder.size) {
            log.error("Index out of bound")
            return
        }
        // Index 1 goes into slot 0. A repeated index replaces the earlier sample.
        profileSamplesArrayBuilder[sample.index - 1] = sample
    }

    /**
     * Unfilled slots are dropped and index order is kept. For example, 5 expected with indexes 1,
     * 2 and 4 received gives 3 samples.
     */
    internal fun finalize() {
        profileSamplesArray = profileSamplesArrayBuilder.filterNotNull().toCollection(ArrayList())
    }

    /**
     * Builds an already complete event. expectedSamplesNumber stays null here, so addSample
     * rejects every sample.
     */
    constructor(
        eventDownloadType: DGTagEventDownloadType,
        eventId: Int,
        timestamp: Int,
        profileSamplesArray: ArrayList<DGTagProfileSample>
    )
            :
            this(eventDownloadType) {
        this.eventId = eventId
        this.timestamp = timestamp
        this.profileSamplesArray = profileSamplesArray
    }

    //logs every collected profile sample
    internal fun printProfileSamplesList() {
        for (sample in profileSamplesArray) log.debug("dwn_tst : $sample")
    }

    override fun toString(): String =
        "DGTagProfileEvent(eventDownloadType=$eventDownloadType, eventId=$eventId, timestamp=$timestamp, profileSamplesArray=$profileSamplesArray)"
}
