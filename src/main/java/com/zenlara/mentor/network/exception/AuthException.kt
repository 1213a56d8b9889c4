/*
 * Unchecked exception that carries only a message string, with no cause.
 */
package com.zenlara.mentor.network.exception

class AuthException(message: String) : RuntimeException(message)
