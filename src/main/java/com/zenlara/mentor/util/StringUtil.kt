/*
 * Collects standalone string helpers: locale-aware capitalisation, regex checks for digits, letter
 * case, special characters and email shape, a current-locale lookup and a condensed stack trace
 * formatter. The only shared state is the logger and the email pattern, which is compiled once.
 * Several helpers catch exceptions and fall back to an empty string, false or the default locale
 * instead of throwing.
 */
package com.zenlara.mentor.util

import android.text.TextUtils
import android.view.View
import com.zenlara.mentor.EdMentorApp
import java.util.Locale
import java.util.regex.Pattern
import org.apache.log4j.Logger

object StringUtil {
    private val logger = Logger.getLogger("StringUtil")
    /**
     * Allows up to five spaces around the address and requires at least one dot-separated domain
     * label after the @, each label starting with a letter or digit.
     */
    private var EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "[ ]{0,5}[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                    ")+[ ]{0,5}"
    )

    fun convertFirstLetterToCapital(input: String?): String {
        var result: String
        return try {
            result = input ?: ""
            // Null becomes empty and one character is uppercased; longer text gets a capital first
            // letter and a lowercase rest, so "hELLO" gives "Hello", unless the default locale is
            // right-to-left, in which case the text is returned unchanged.
            result = if (result.isEmpty()) {
                ""
            } else if (result.length > 1) {
                if (isRightToLeft()) {
                    result
                } else {
                    result.substring(0, 1).uppercase(Locale.getDefault()) +
                            result.substring(1).lowercase(Locale.getDefault())
                }
            } else {
                result.uppercase(Locale.getDefault())
            }
            result
        } catch (e: Exception) {
            logger.error("failed to covert to capital, " + e.localizedMessage)
            ""
        }
    }

    private fun isRightToLeft(): Boolean {
        return try {
            // If the direction lookup throws, the locale is treated as left-to-right.
            TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
        } catch (e: Exception) {
            false
        }
    }

    val currentLocale: Locale
        get() {
            var locale: Locale?
            try {
                // The !! throws when the app context or its locale is null, so both cases land in
                // the catch and fall back to the JVM default locale.
                locale = EdMentorApp.context!!.resources.configuration.locale!!
            } catch (e: Exception) {
                logger.error("failed to get local: " + e.localizedMessage)
                locale = Locale.getDefault()
            }
            return locale!!
        }

    /**
     * Check atleast a number is contained in the [s]
     */
    fun hasNumber(s: String): Boolean {
        // The lookahead lets matches() succeed when a digit appears anywhere, but since . excludes
        // line terminators, any text containing a newline fails; the same holds for the sibling
        // checks below.
        val pattern = Pattern.compile("^(?=.*[0-9]).*$")
        val matcher = pattern.matcher(s)
        return matcher.matches()
    }

    /**
     * Check atleast an upper case is contained in the [s]
     */
    fun hasUppercase(s: String): Boolean {
        val pattern = Pattern.compile("^(?=.*[A-Z]).*$")
        val matcher = pattern.matcher(s)
        return matcher.matches()
    }

    /**
     * Check atleast a lower case is contained in the [s]
     */
    fun hasLowercase(s: String): Boolean {
        val pattern = Pattern.compile("^(?=.*[a-z]).*$")
        val matcher = pattern.matcher(s)
        return matcher.matches()
    }

    /**
     * Check atleast a special character is contained in the [s]
     */
    fun hasSpecialCharacter(s: String): Boolean {
        // Only these ASCII symbols and the pound sign count, so "abc@" returns false because @, #
        // and & are not listed.
        val pattern = Pattern.compile("^(?=.*[!£$%^*(){}\\[\\]<>;~_\\-+=]).*$")
        val matcher = pattern.matcher(s)
        return matcher.matches()
    }

    fun isEmailValid(email: String?): Boolean {
        if (email == null || email.isEmpty()) {
            return false
        }
        val emailMatcher = EMAIL_ADDRESS_PATTERN.matcher(email)
        return emailMatcher.matches()
    }

    /**
     * Writes the message, then the first numberOfLine frames in full, then one comma-separated
     * line with only the "(File.kt:N)" part of each later frame; with numberOfLine 2 and four
     * frames the tail is "(C.kt:3),(D.kt:4),".
     */
    fun getPartialLog(e: Exception, numberOfLine: Int): String {
        val sb = StringBuilder()
        val subExceptionsSB = StringBuilder()
        try {
            sb.append(e.message).append("\n")
            val stackTrace = e.stackTrace
            var i = 0
            val size = stackTrace.size
            while (i < size) {
                if (i < numberOfLine) {
                    sb.append(stackTrace[i]).append("\n")
                } else {
                    val name = stackTrace[i].toString()
                    val index = name.indexOf("(")
                    if (index > 0) {
                        val subString = name.substring(index)
                        subExceptionsSB.append(subString).append(",")
                    }
                }
                i++
            }
            if (subExceptionsSB.isNotEmpty()) {
                sb.append(subExceptionsSB.toString())
            }
        } catch (e1: Exception) {
            // On failure the message is appended after whatever had already been written.
            sb.append(e.message)
        }
        return sb.toString()
    }
}
