/*
 * Tells RecyclerView's DiffUtil how to compare two snapshots of CircleMessage lists. Items are
 * matched as the same message by circleMessageId, and a matched pair counts as unchanged only when
 * the sender, recipients, timestamp and text are all equal. Edits to any other field do not
 * trigger a rebind.
 */
package com.zenlara.mentor.util

import androidx.recyclerview.widget.DiffUtil
import com.zenlara.mentor.network.model.CircleMessage

class MessageDiffUtil(
    private val oldList: List<CircleMessage>,
    private val newList: List<CircleMessage>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Only the id decides identity, so a message with the same id but new text is reported as
     * changed, not as removed and re-added.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].circleMessageId == newList[newItemPosition].circleMessageId
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return oldList[oldPosition].fromDriverId == newList[newPosition].fromDriverId &&
                oldList[oldPosition].toDriverIds == newList[newPosition].toDriverIds &&
                oldList[oldPosition].messageTimestamp == newList[newPosition].messageTimestamp &&
                oldList[oldPosition].messageText == newList[newPosition].messageText
    }

    /**
     * Defers to the DiffUtil default, which returns null, so a changed item is fully rebound
     * instead of receiving a partial payload.
     */
    override fun getChangePayload(oldPosition: Int, newPosition: Int): Any? {
        return super.getChangePayload(oldPosition, newPosition)
    }
}
