/*
 * Unchecked exception holding just a message; no cause is passed along.
 */
package com.zenlara.mentor.network.exception

class IncidentReportException(message: String) : RuntimeException(message)
