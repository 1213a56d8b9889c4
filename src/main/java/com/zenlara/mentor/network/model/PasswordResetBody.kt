package com.zenlara.mentor.network.model

/**
 * Represents the request model for the forgot password request.
 */
class PasswordResetBody(
    var email: String?
)
