package com.zenlara.mentor.cache.exception

/**
 * The stored database key could not be unwrapped, so the encrypted database can't be opened.
 */
class KeyDecryptingException(message: String, cause: Throwable? = null) : Exception(message, cause)
