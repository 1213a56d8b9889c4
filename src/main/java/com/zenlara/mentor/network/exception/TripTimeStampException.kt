/*
 * Unchecked exception wrapping another Exception as its cause; its message comes from that cause.
 */
package com.zenlara.mentor.network.exception

class TripTimeStampException(cause: Exception) : RuntimeException(cause)
