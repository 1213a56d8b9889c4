/*
 * Pairs a failure category with its text, and either may be null.
 */
package com.zenlara.mentor.network.model

class DVIRFailItem(

        var failCategory: String?,
        var failContent: String?
)
