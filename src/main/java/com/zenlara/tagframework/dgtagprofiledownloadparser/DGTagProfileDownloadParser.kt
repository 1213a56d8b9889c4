/*
 * Decodes the packets of one event-profile download from a tag into a DGTagProfileEvent.
 * initDownload must run first to create the event. parseProfile then reads frame index 0 as a
 * summary holding the event id, timestamp, expected sample count and, for crash downloads,
 * severity; any other index is a frame of little-endian samples. A malformed summary calls
 * abortDownload, which asks the tag's peripheral manager to stop the transfer.
 * getNullSampleIndexInProfile finds the first gap and marks the massive download as over, after
 * which each data frame is reported to the weakly held delegate.
 */
package com.zenlara.tagframework.dgtagprofiledownloadparser

import com.zenlara.tagframework.model.DGTagEventDownloadType
import com.zenlara.tagframework.model.Tag
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.apache.log4j.Logger

class DGTagProfileDownloadParser(
    internal val dgTag: Tag,
    internal val dgTagPeripheralManagerDelegate: WeakReference<DGTagProfileDownloadParserDelegate>
) {
    val log = Logger.getLogger(DGTagProfileDownloadParser::class.java.simpleName)

    /**
     * Returned by getNullSampleIndexInProfile when there is no profile or no expected sample count
     * yet.
     */
    val INVALID_IDX: Int = -1
    /**
     * A frame whose index equals this value is parsed as the summary rather than as samples.
     */
    private var SUMMARY_IDX: Int = 0


    /**
     * Incremented for every packet that reaches parseProfile with a profile present, even one then
     * rejected as too short.
     */
    private var globalFramesCounter: Int = 0

    /** Set once the massive download is over; data frames received afterwards are reported as missing packets */
    internal var isMassiveDownloadTerminated: Boolean = false

    internal var profileEvent: DGTagProfileEvent? = null

    /**
     * Set by initDownload and cleared by resetDownload and abortDownload.
     */
    internal var busy = false

    /**
     * Clearing the terminated flag keeps data frames of the new download from being reported as
     * missing packets.
     */
    internal fun initDownload(eventType: DGTagEventDownloadType) {
        profileEvent = DGTagProfileEvent(eventType)
        isMassiveDownloadTerminated = false
        busy = true
        log.debug("Busy: " + busy)
    }

    /**
     * Marking the download as terminated means that, once a new profile exists, any data frame is
     * reported as missing until initDownload runs again.
     */
    internal fun resetDownload() {
        profileEvent = null
        busy = false
        isMassiveDownloadTerminated = true
    }

    /**
     * Packets arriving before initDownload are dropped. The first two bytes are a little-endian
     * frame index, so bytes 0x02 0x00 give frame 2.
     */
    internal fun parseProfile(data: ByteArray) {

        if (profileEvent == null) {
            log.error("Profile Event must be initialized")
            return
        }

        globalFramesCounter++

        if (data.size < 2) {
            log.error("Packet too short: missing frame index")
            return
        }

        val frameIndex =
            ByteBuffer.wrap(data.copyOfRange(0, 2)).order(ByteOrder.LITTLE_ENDIAN).getShort()

        // Summary frame
        if (frameIndex == SUMMARY_IDX.toShort()) {

            // Summary layout: [2,4) event id, [4,8) timestamp, [8,10) expected samples.
            // Crash summaries add [10,12) severity.
            val summaryLength =
                if (profileEvent!!.eventDownloadType == DGTagEventDownloadType.crash) 12 else 10
            // A crash summary needs 12 bytes and any other needs 10, so shorter summaries abort
            // before any field is read.
            if (data.size < summaryLength) {
                log.error("Malformed summary packet: aborting download")
                abortDownload()
                return
            }

            profileEvent?.addSummaryInfo(
                eventId = ByteBuffer.wrap(data.copyOfRange(2, 4))
                    .order(ByteOrder.LITTLE_ENDIAN).short.toInt(),
                timestamp = ByteBuffer.wrap(data.copyOfRange(4, 8))
                    .order(ByteOrder.LITTLE_ENDIAN).int,
                expectedSamplesNumber = ByteBuffer.wrap(data.copyOfRange(8, 10))
                    .order(ByteOrder.LITTLE_ENDIAN).short.toInt()
            )

            // Severity is read only for crash downloads, from bytes 10 and 11.
            if (profileEvent!!.eventDownloadType == DGTagEventDownloadType.crash) {
                profileEvent?.severity = ByteBuffer.wrap(data.copyOfRange(10, 12))
                    .order(ByteOrder.LITTLE_ENDIAN).short.toInt()
            }

            // A zero timestamp or zero expected count also aborts, after the fields have already
            // been stored in the event.
            if (profileEvent!!.timestamp == 0 || profileEvent!!.expectedSamplesNumber == 0) {
                log.error("Malformed summary packet: aborting download")
                abortDownload()
                return
            }
            return
        }

        // Data frame
        if (profileEvent!!.expectedSamplesNumberPerFrame == 0 || profileEvent!!.expectedSamplesNumber == 0) {
            log.error("Unexpected packet. Missing index. Abort")
            abortDownload()
            return
        }

        // A null count from a missing summary does not match the zero test above, so the frame is
        // simply dropped here without aborting.
        if (profileEvent!!.expectedSamplesNumber == null) {
            log.error("ExpectedSamplesNumber must be initialized")
            return
        }
        val totalExpectedSamplesNum: Int = profileEvent!!.expectedSamplesNumber!!

        if (profileEvent!!.expectedSamplesNumberPerFrame == null) {
            log.error("expectedSamplesNumberPerFrame must be initialized")
            return
        }
        val expectedSamplesNumPerFrame: Int = profileEvent!!.expectedSamplesNumberPerFrame!!

        // Frame index starts from 1
        for (idx in 0 until expectedSamplesNumPerFrame) {
            // Each sample starts after the two index bytes and is bytesForSample wide.
            var cursor = 2 + idx * profileEvent!!.bytesForSample
            // Indices are one-based across the whole profile: with 3 samples per frame, frame 2
            // gives samples 4, 5 and 6.
            val currentSampleIndex = (frameIndex - 1) * expectedSamplesNumPerFrame + (idx + 1)
            // Stops on a partly filled last frame: with 5 expected samples and 3 per frame, frame
            // 2 stops before sample 6.
            if (currentSampleIndex > totalExpectedSamplesNum) {
                break
            }

            // Crash samples carry x, y and z, 6 bytes; other samples carry only x and y, 4 bytes.
            val sampleLength =
                if (profileEvent!!.eventDownloadType == DGTagEventDownloadType.crash) 6 else 4
            if (cursor < 0 || cursor + sampleLength > data.size) {
                log.error("Packet too short for expected samples")
                break
            }

            val xBytes = data.copyOfRange(cursor, cursor + 2)
            cursor += 2

            val x = ByteBuffer.wrap(xBytes).order(ByteOrder.LITTLE_ENDIAN).short

            val yBytes = data.copyOfRange(cursor, cursor + 2)
            cursor += 2

            val y = ByteBuffer.wrap(yBytes).order(ByteOrder.LITTLE_ENDIAN).short

            // Non-crash samples keep z at 0.
            var z: Short = 0

            if (profileEvent!!.eventDownloadType == DGTagEventDownloadType.crash) {
                val zBytes = data.copyOfRange(cursor, cursor + 2)
                z = ByteBuffer.wrap(zBytes).order(ByteOrder.LITTLE_ENDIAN).short
            }
            profileEvent?.addSample(DGTagProfileSample(currentSampleIndex.toShort(), x, y, z))
        }

        // The samples are stored first, then the delegate is told, if it still exists, so it can
        // ask for more data.
        if (isMassiveDownloadTerminated) {
            dgTagPeripheralManagerDelegate.get()?.didMissingPacketReceivedFor(
                dgTag = dgTag, eventType = profileEvent!!.eventDownloadType
            )
        }

    }

    /**
     * profileEvent and the terminated flag are left as they are; only busy is cleared.
     */
    private fun abortDownload() {
        if (profileEvent != null) {
            dgTag.dgTagPeripheralMgr?.requestEventDownloadAbort(profileEvent!!.eventDownloadType)
        }
        busy = false
    }

    /**
     * Returns INVALID_IDX without a profile or expected count, null when no slot is empty,
     * otherwise the one-based index of the first empty slot. It also marks the massive download as
     * terminated.
     */
    internal fun getNullSampleIndexInProfile(): Int? {
        if (profileEvent == null) {
            return INVALID_IDX
        }

        if (profileEvent!!.expectedSamplesNumber == null) {
            return INVALID_IDX
        }

        val totalExpectedSamplesNum: Int = profileEvent!!.expectedSamplesNumber!!

        if (!isMassiveDownloadTerminated) {
            isMassiveDownloadTerminated = true
        }

        // A zero or negative expected count is reported as nothing missing.
        if (totalExpectedSamplesNum <= 0) {
            return null
        }
        for (idx in 0 until totalExpectedSamplesNum) {
            // Get first null element in array
            if (profileEvent!!.profileSamplesArrayBuilder[idx] == null) {
                // Returns idx + 1, one-based like the sample indices built in parseProfile: if
                // slot 2 is the first empty one, the result is 3.
                return idx + 1
            }
        }
        return null
    }
}
