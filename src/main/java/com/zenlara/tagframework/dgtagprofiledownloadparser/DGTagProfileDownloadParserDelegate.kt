package com.zenlara.tagframework.dgtagprofiledownloadparser

import com.zenlara.tagframework.model.DGTagEventDownloadType
import com.zenlara.tagframework.model.Tag

/**
 * Implemented by whoever owns a parser. The parser holds it weakly, so a collected delegate gets
 * no calls.
 */
interface DGTagProfileDownloadParserDelegate {
    /**
     * Called when a data packet is received after the massive download has terminated
     * @param dgTag requested dgtag to continue download
     * @param eventType type of the event that needs to continue to download
     */
    fun didMissingPacketReceivedFor(dgTag: Tag, eventType: DGTagEventDownloadType)
}
