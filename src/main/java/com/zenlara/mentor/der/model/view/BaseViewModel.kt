/*
 * Holds the shared state of one form element shown in a list row and decides, from the session's
 * stored answers, whether the element is shown, hidden or required. Subclasses set the translator
 * and fields from a FormElementModel and implement updateUi and isAnswerProvided.
 * checkForChangeEffects reads DerSession.lastUpdateData.formData and checks each condition's
 * rules. It applies the action of each met condition to hidden or required, then calls updateUi.
 * Translation lookups fall back to the given text when the tag is missing or has no non-empty
 * entry, and label and hint colors keep their defaults when a color string cannot be parsed.
 */
package com.zenlara.mentor.der.model.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.form.FormConditionModel
import com.zenlara.mentor.der.model.form.FormElementModel
import com.zenlara.mentor.der.model.form.FormRuleModel
import com.zenlara.mentor.der.ui.storage.DerSession
import com.zenlara.mentor.util.MentorValues
import org.apache.log4j.Logger

/**
 * @desc base View Module for the element view shows in Rv
 */
abstract class BaseViewModel {
    var label: String = ""
    var type: String = ""
    var required: Boolean = false
    var disabled: Boolean = false
    var showError: Drawable? = null
    var answer: String = ""
    var hidden: Boolean = false
    var labelColor: Int = MentorValues.getColor(R.color.black)
    var hintColor: Int? = null
    protected var translator: Map<String, String>? = null
    var id: String = ""
    var error: String = ""
    var hasCondition: Boolean = false
    var conditions: List<FormConditionModel>? = null
    /**
     * Fallback for hidden, restored by checkForChangeEffects when no met condition had a SHOW or
     * HIDE action.
     */
    var baseHiddenState = false

    private val logger = Logger.getLogger("BaseViewModel")

    /**
     * Turns on the red border only together with a missing answer on a visible element, as checked
     * in showRedBorderBecauseAnswerMissing.
     */
    var showRedBorder: Boolean = false

    fun showRedBorderBecauseAnswerMissing(): Boolean {
        return showRedBorder && !isAnswerProvided() && !hidden
    }

    /**
     * Uses the answer field, not isAnswerProvided, so it depends on the subclass keeping answer
     * current.
     */
    fun canBeComplete(): Boolean {
        return !required || answer.isNotEmpty()
    }


    abstract fun updateUi()
    abstract fun isAnswerProvided(): Boolean


    fun canBeTranslated(translationTag: String?): Boolean {
        // A null translator makes the !! throw; the catch logs it and returns false, so callers
        // fall back to the untranslated text.
        return try {
            translationTag?.isNotEmpty() == true && translator!!.get(translationTag) != null && translator!!.get(
                    translationTag
            )!!.isNotEmpty()
        } catch (e: Exception) {
            logger.error("Failed to check, " + e.localizedMessage)
            false
        }
    }

    /**
     * Returns itemLabel unchanged unless the tag maps to a non-empty translation.
     */
    fun getTranslation(itemLabel: String, translationTag: String): String {
        var label = itemLabel
        if (canBeTranslated(translationTag)) {
            val translateLabel = translator?.get(translationTag)
            if (!translateLabel.isNullOrEmpty()) {
                label = translateLabel
            }
        }
        return label
    }

    fun checkForChangeEffects() {
        var hasShow = false
        var hasHide = false
        if (conditions != null) {
            for (condition in conditions!!) {
                // Null or unknown action strings become NOT_SUPPORTED, which still clears hidden
                // below but counts as neither a show nor a hide.
                val action = Action.getAction(condition.action)
                val logical = FormConditionModel.Logic.getLogical(condition.logic)
                // Starts false, so a condition with null or no rules, or with an unsupported
                // logic, never triggers its action.
                var showItemByConditionIndication = false
                // for ALL: set once a rule has failed, so the condition stays unmet
                var rulesCompleted = false
                if (condition.rules != null) {
                    for (rule in condition.rules!!) {
                        var ruleProduceOutput = false
                        val ruleElementAnswer = DerSession.lastUpdateData.formData[rule.element] as String?
                        val isAnySelected: Boolean = rule.value == "*"
                        when (FormRuleModel.Comparison.getComparison(rule.comparison)) {
                            FormRuleModel.Comparison.EQUAL -> ruleProduceOutput = if (isAnySelected)
                                ruleElementAnswer.isNullOrEmpty().not()
                            else rule.value == ruleElementAnswer

                            FormRuleModel.Comparison.NOT_EQUAL -> ruleProduceOutput = if (isAnySelected)
                                ruleElementAnswer.isNullOrEmpty()
                            else rule.value != ruleElementAnswer

                            // Substring test; a missing answer leaves the rule unmet, while
                            // NOT_INCLUDES below treats a missing answer as met.
                            FormRuleModel.Comparison.INCLUDES -> {
                                if (ruleElementAnswer != null) {
                                    ruleProduceOutput = ruleElementAnswer.contains(rule.value)
                                }
                            }
                            FormRuleModel.Comparison.NOT_INCLUDES -> {
                                ruleProduceOutput = if (ruleElementAnswer != null) {
                                    !ruleElementAnswer.contains(rule.value)
                                } else true
                            }
                            else -> logger.warn("This comparison:" + rule.comparison + " is not supported for now!!")
                        }

                        when (logical) {
                            FormConditionModel.Logic.ANY -> if (ruleProduceOutput) {
                                showItemByConditionIndication = true
                            }
                            // With ALL and rule results true, false, true: the first sets the
                            // indication, the second clears it and sets rulesCompleted, and the
                            // third then falls into the else branch, so the condition stays unmet.
                            FormConditionModel.Logic.ALL -> if (rulesCompleted.not() && ruleProduceOutput) {
                                showItemByConditionIndication = true
                            } else {
                                showItemByConditionIndication = false
                                rulesCompleted = true
                            }
                            else -> logger.warn("This logic:$logical is not supported for now!!")
                        }
                    }
                }
                // Conditions are applied in list order, so a later met condition overrides the
                // hidden value set by an earlier one.
                if (showItemByConditionIndication) {

                    when (action) {
                        Action.SHOW -> {
                            hidden = false
                            hasShow = true
                        }
                        Action.HIDE -> {
                            hidden = true
                            hasHide = true
                        }
                        // Nothing in this method sets required back to false once a condition has
                        // made it true.
                        Action.REQUIRED -> {
                            hidden = false
                            required = true
                        }

                        else -> {
                            hidden = false
                        }
                    }
                    updateUi()

                }
            }
        }

        // REQUIRED and unsupported actions clear hidden but set neither flag, so in that case
        // hidden returns here to baseHiddenState.
        if (!hasShow && !hasHide) hidden = baseHiddenState

    }

    /**
     * An invalid color string is logged and leaves the previous value, which is black for the
     * label and null for the hint unless set earlier.
     */
    protected open fun setLabelAndHintColor(element: FormElementModel) {
        if (element.labelColor.isNullOrEmpty().not()) {
            try {
                val color = Color.parseColor(element.labelColor)
                labelColor = color

            } catch (e: Exception) {
                logger.error("failed to parse the label color")
            }
        }
        if (element.hintColor.isNullOrEmpty().not()) {
            try {
                hintColor = Color.parseColor(element.hintColor)
            } catch (e: Exception) {
                logger.error("failed to parse the hint color")

            }
        }
    }

    override fun toString(): String {
        return "BaseViewModel(id:[$id], label='$label', type='$type', required=$required, disabled=$disabled, showError=$showError, answer='$answer', show=$hidden, labelColor=$labelColor, hintColor=$hintColor, id='$id', error='$error')"
    }

    enum class Action(private val action: String?) {
        SHOW("show"), HIDE("hide"), REQUIRED("required"), NOT_SUPPORTED(null);

        companion object {
            /**
             * Matching is exact and case-sensitive against the lower-case strings; null or
             * unmatched input gives NOT_SUPPORTED.
             */
            fun getAction(actionString: String?): Action {

                if (actionString == null) {
                    return NOT_SUPPORTED

                }


                values().forEach {
                    if (it.action != null && it.action == actionString) {
                        return it
                    }


                }
                return NOT_SUPPORTED
            }
        }
    }
}
