/*
 * Declares a class whose only member is a private log4j logger named after it.
 */
package com.zenlara.mentor.network.errorhandler

import org.apache.log4j.Logger

class RetrofitErrorHandler {
    private val log: Logger = Logger.getLogger(RetrofitErrorHandler::class.java.name)
}
