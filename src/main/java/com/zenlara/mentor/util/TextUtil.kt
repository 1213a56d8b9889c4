/*
 * Holds stateless text helpers: a loose email check, initials and full names from a
 * CircleUserProfile, turning a category string id into an uppercase underscore key,
 * case-insensitive substring bounds, reversible message escaping, URL query encoding and a
 * condensed stack trace formatter. decodeMessage undoes encodeMessage, except for text that
 * already contains the :and: or :plus: tokens.
 */
package com.zenlara.mentor.util

import android.text.TextUtils
import com.zenlara.mentor.network.model.CircleUserProfile
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.apache.commons.text.StringEscapeUtils

object TextUtil {

    fun isEmailValid(email: String): Boolean {
        val defaultVal = Pattern.compile("^\\S+@\\S+\\.\\S+$", Pattern.CASE_INSENSITIVE)
        val matcher: Matcher = defaultVal.matcher(email)
        return matcher.matches()
    }

    fun getInitials(circleUserProfile: CircleUserProfile?): String {
        var sb = ""
        circleUserProfile?.let {
            if (!TextUtils.isEmpty(circleUserProfile?.firstName)) {
                // Each non-empty name gives its uppercased first character, so "ada" and
                // "lovelace" give "AL"; a null profile or two empty names give "".
                sb = sb.plus(circleUserProfile?.firstName!!.uppercase(Locale.getDefault())[0])
            }

            if (!TextUtils.isEmpty(circleUserProfile?.lastName)) {
                sb = sb.plus(circleUserProfile?.lastName!!.uppercase(Locale.getDefault())[0])
            }
        }

        return sb
    }

    fun getFullName(circleUserProfile: CircleUserProfile?): String {
        var sb = ""
        circleUserProfile?.let {
            if (!TextUtils.isEmpty(circleUserProfile?.firstName)) {
                sb = sb.plus(circleUserProfile?.firstName)
            }

            if (!TextUtils.isEmpty(circleUserProfile?.lastName)) {
                // The space is added even when the first name was empty, so a lone last name comes
                // back with a leading space.
                sb = sb.plus(" ").plus(circleUserProfile?.lastName)
            }
        }

        return sb
    }

    fun getFeedbackCategory(categoryStringId: Int): String {

        // -1 stands for no category and yields an empty key.
        if (categoryStringId == -1) {
            return ""
        }

        val category = MentorValues.getEnglishString(categoryStringId)
        if (!TextUtils.isEmpty(category)) {


            // "Work / Life balance, pace" becomes "Work_Life balance, pace", then
            // "Work_Life_balance_pace" after the space and comma steps, and
            // "WORK_LIFE_BALANCE_PACE" once uppercased in the root locale.
            var feedbackCategory = if (category.contains("/")) {
                category.replace(" / ", "_")
            } else {
                category
            }

            feedbackCategory = feedbackCategory.replace(" ", "_")
            feedbackCategory = feedbackCategory.replace(",", "")

            return feedbackCategory.uppercase(Locale.ROOT)
        }
        return ""
    }

    fun replaceSpaceWithUnderScore(original: String): String {
        return original.replace(" ", "_")
    }

    fun findStartIndexOfString(targetString: String, originalString: String): Int {
        // Both strings are lowercased in the default locale, and -1 is returned when there is no
        // match.
        return if (originalString.lowercase(Locale.getDefault()).contains(targetString.lowercase(Locale.getDefault()))) {
            originalString.lowercase(Locale.getDefault()).indexOf(targetString.lowercase(Locale.getDefault()))

        } else {
            -1
        }
    }

    fun findEndIndexOfString(targetString: String, originalString: String): Int {
        return if (originalString.lowercase(Locale.getDefault()).contains(targetString.lowercase(Locale.getDefault()))) {
            // Gives the index just past the first match, so "lo" in "Hello" yields 3 + 2 = 5.
            originalString.lowercase(Locale.getDefault()).indexOf(targetString.lowercase(Locale.getDefault())).plus(targetString.length)
        } else {
            -1
        }
    }

    fun encodeMessage(message: String): String {
        // & and + become the :and: and :plus: tokens before Java escaping turns quotes,
        // backslashes and non-ASCII characters into escape sequences.
        return StringEscapeUtils.escapeJava(
                message.replace("&".toRegex(), ":and:").replace("\\+".toRegex(), ":plus:"))
    }

    fun decodeMessage(message: String): String {
        // Tokens are restored before unescaping, which reverses the order of the steps in
        // encodeMessage.
        return StringEscapeUtils.unescapeJava(
                message.replace(":and:".toRegex(), "&").replace(":plus:".toRegex(), "+"))
    }

    @Throws(UnsupportedEncodingException::class)
    fun encodeQuery(url: String): String {
        val encodeUrl = URLEncoder.encode(url, "UTF-8")
        // Form encoding writes spaces as +, and a literal + is already %2B, so this replacement
        // affects only spaces.
        return encodeUrl.replace("\\+".toRegex(), "%20")
    }

    @Throws(UnsupportedEncodingException::class)
    fun addNewParameter(parameterName: String, parameterValue: String): String {
        // Name and value are encoded separately so an = or & inside them cannot split the pair;
        // ("q", "a b") gives "q=a+b".
        return URLEncoder.encode(parameterName, "UTF-8") + "=" + URLEncoder.encode(parameterValue, "UTF-8")
    }

    fun getPartialExceptionLog(e: Exception, numberOfLine: Int): String {
        val sb = StringBuilder()
        val subExceptionsSB = StringBuilder()
        try {
            val stackTrace = e.stackTrace
            sb.append(e.message).append("\n")
            for (i in stackTrace.indices) {
                if (i < numberOfLine) {
                    sb.append(stackTrace[i]).append("\n")
                } else {
                    val name = stackTrace[i].toString()
                    val index = name.indexOf("(")
                    if (index > 0) {
                        subExceptionsSB.append(name.subSequence(index, name.length)).append(",")
                    }
                }
            }
            if (subExceptionsSB.isNotEmpty()) {
                // Matches the layout of StringUtil.getPartialLog, but the line of short frames
                // here ends with a newline.
                sb.append(subExceptionsSB.append("\n").toString())
            }
        } catch (e1: Exception) {
            sb.append(e.message)
        }
        return sb.toString()
    }

    fun covertFirstLetterToCapital(inputData: String): String {
        val inputDataLetersList = StringBuilder(inputData)
        // Only the first character changes, and an empty string throws because index 0 does not
        // exist.
        inputDataLetersList.setCharAt(0, Character.toUpperCase(inputDataLetersList[0]))
        return inputDataLetersList.toString()
    }

}
