/*
 * Builds a tag memory download record from a timestamp and two raw codes, turning the status code
 * into a DGTagMemoryStatus and the event code into a DGTagEventDownloadType at construction. An
 * unlisted code is only logged, so its lateinit property stays unset and reading it throws.
 */
package com.zenlara.tagframework.model

import org.apache.log4j.Logger

data class DGTagMemoryDownload(
    internal var timestamp: Int,
    private var eventCode: Int,
    private var statusCode: Int
) {
    /**
     * Declared above the init block so it is already set when that block logs.
     */
    val log: Logger =
        Logger.getLogger(DGTagMemoryDownload::class.java.simpleName)!!

    lateinit var status: DGTagMemoryStatus
        private set
    lateinit var eventType: DGTagEventDownloadType
        private set

    init {
        when (statusCode) {
            0 -> status = DGTagMemoryStatus.busy
            1 -> status = DGTagMemoryStatus.download_start
            2 -> status = DGTagMemoryStatus.download_not_available
            3 -> status = DGTagMemoryStatus.download_end
            4 -> status = DGTagMemoryStatus.download_timeout
            5 -> status = DGTagMemoryStatus.download_abort
            6 -> status = DGTagMemoryStatus.download_completed
            7 -> status = DGTagMemoryStatus.notify_disabled
            8 -> status = DGTagMemoryStatus.events_empty
            9 -> status = DGTagMemoryStatus.events_ready

            else -> {
                log.error("Non known status code: $statusCode")
            }
        }

        // Only codes 6 and 7 are mapped; for example, 6 gives crash, while 0 to 5 go to the error
        // log.
        when (eventCode) {
            6 -> eventType = DGTagEventDownloadType.crash
            7 -> eventType = DGTagEventDownloadType.db_event

            else -> {
                log.error("Non known event code: $eventCode")
            }
        }
    }
}
