/*
 * Wraps a single timestamp, which stays 0 when built without an argument.
 */
package com.zenlara.mentor.network.model

class TimeBody() {
    var timestamp: Long = 0L

    constructor(timestamp: Long):this(){
        this.timestamp = timestamp
    }
}
