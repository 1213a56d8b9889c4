/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.zenlara.mentor.network.model

class FileUploadDefaultException(message: String) : RuntimeException(message)
