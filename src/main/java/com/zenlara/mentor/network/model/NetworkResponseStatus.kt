/*
 * Pairs a success flag with string content, and both stay mutable after construction.
 */
package com.zenlara.mentor.network.model

class NetworkResponseStatus(var isSuccessStatus: Boolean, var content: String)
