/*
 * Unchecked exception taking only a message, so no underlying cause is kept.
 */
package com.zenlara.mentor.network.exception

class NetworkException(message: String) : RuntimeException(message)
