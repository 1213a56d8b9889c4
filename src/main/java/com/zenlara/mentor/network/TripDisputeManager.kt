/*
 * Shared singleton that records the start times of disputed speeding segments so later checks can
 * match them by exact value.
 */
package com.zenlara.mentor.network

import kotlin.collections.ArrayList

class TripDisputeManager {
    private var speedingSegmentList: MutableList<Long>? = ArrayList()
    fun cleanList() {
        speedingSegmentList!!.clear()
        speedingSegmentList = ArrayList()
    }

    fun addDisputeSegment(segment: Long?) {
        // A null segment throws at the !!, and the same start time can be added more than once.
        speedingSegmentList!!.add(segment!!)
    }

    /**
     * Scans the list one entry at a time; a null startTime returns false because only non-null
     * values are ever stored.
     */
    fun isSegmentDisputed(startTime: Long?): Boolean {
        return speedingSegmentList!!.contains(startTime)
    }

    companion object {
        private var mInstance: TripDisputeManager? = null
        val instance: TripDisputeManager
            /**
             * The synchronized getter creates the instance lazily on first access and hands back
             * that same instance on every later call.
             */
            @Synchronized get() {
                if (mInstance == null) {
                    mInstance = TripDisputeManager()
                }
                return mInstance!!
            }
    }
}
