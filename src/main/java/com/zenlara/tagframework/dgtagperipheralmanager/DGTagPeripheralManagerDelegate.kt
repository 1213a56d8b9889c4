package com.zenlara.tagframework.dgtagperipheralmanager

import com.zenlara.tagframework.model.Tag
import com.zenlara.tagframework.utilities.constant.DGTagConnectionError
import com.zenlara.tagframework.utilities.constant.DGTagRWOperation

/**
 * Lower-level callbacks for connection, read/write and status events on a single tag. Each call
 * carries the Tag it concerns.
 */
interface DGTagPeripheralManagerDelegate {

    /**
     * Trigger when connection is established between DGTag and current device
     * @param tag DGTag connected
     */
    fun didConnectionCompleteFor(tag: Tag)

    /**
     * Trigger when connection is not established between DGTag and current device
     * @param tag DGTag
     * @param error specify error occurred
     */
    fun didConnectionFailedFor(tag: Tag, error: DGTagConnectionError)

    /**
     * Trigger when connection is closed between DGTag and current device
     * @param tag DGTag disconnected
     */
    fun didDisconnectionCompleteFor(tag: Tag)

    /**
     * DGTag has completed read, write or is started a notify
     * @param tag specify DGTag involved
     * @param operation operation that has completed
     * @param data read data or data that generate the event
     *
     */
    fun didRWOperationSuccessFor(
        tag: Tag, operation: DGTagRWOperation, data: Any? = null
    )

    /**
     * DGTag has failed read or write
     * @param tag specify DGTag involved
     * @param operation operation that has completed
     *
     */
    fun didRWOperationFailedFor(tag: Tag, operation: DGTagRWOperation)

    /**
     * Receives the trip-status bytes as read from the tag, without decoding.
     */
    fun didDGTagTripStatusRead(statusData: ByteArray, tag: Tag)

    /**
     * Receives the status bytes that came with a change, without decoding.
     */
    fun didDGTagStatusChanged(statusData: ByteArray, tag: Tag)
}
