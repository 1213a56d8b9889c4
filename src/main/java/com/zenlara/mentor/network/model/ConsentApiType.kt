/*
 * Lists the three consent kinds PN, ERS and MC as enum constants.
 */
package com.zenlara.mentor.network.model

enum class ConsentApiType {
    PN,
    ERS,
    MC
}
