/*
 * Unchecked exception built from a message string alone, with no cause attached.
 */
package com.zenlara.mentor.network.exception

class HttpException(message: String) : RuntimeException(message)
