/*
 * Mutable holder for one nullable optInOut string, set optionally through the constructor.
 */
package com.zenlara.mentor.network.model

class MessageSetBody {
    var optInOut: String? = null

    constructor()

    constructor(str: String) {
        this.optInOut = str
    }
}
