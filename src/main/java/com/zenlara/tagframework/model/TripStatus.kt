/*
 * Trip states whose DGTTripStatus codes (Start 0, Stop 1, Restart 2) differ from their ordinals.
 */
package com.zenlara.tagframework.model

enum class TripStatus {
    Start,
    Restart,
    Stop,
    Unknown
}
