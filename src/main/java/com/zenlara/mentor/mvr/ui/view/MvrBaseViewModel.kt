/*
 * Holds the shared state of one form field (label, colours, required and hidden flags, answer) and
 * works out how the field's display conditions react to other fields' answers. Subclasses supply
 * redrawing, the answer value and whether an answer is present. checkForChangeEffects reads
 * updatedAnswerMap, applies each matching condition's action to hidden or required, and calls
 * updateUi after each change. Labels come from translatorMap through getTranslation, and
 * setLabelAndHintColor takes colours from an Element. The three protected maps start empty and are
 * only read in this class.
 */
package com.zenlara.mentor.mvr.ui.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.zenlara.mentor.business.R
import com.zenlara.mentor.mvr.data.entity.Comparison
import com.zenlara.mentor.mvr.data.entity.Element
import com.zenlara.mentor.mvr.data.entity.FormConditionModel
import com.zenlara.mentor.mvr.data.entity.Logic
import com.zenlara.mentor.util.MentorValues
import org.apache.log4j.Logger

abstract class MvrBaseViewModel {

    companion object{
        val logger = Logger.getLogger("MvrBaseViewModel")
    }

    /**
     * Starts as black and changes only when setLabelAndHintColor parses a valid colour string.
     */
    var labelColor: Int = MentorValues.getColor(R.color.black)

    var label = ""
    var type = ""
    var required = false
    var disabled = false
    var showError: Drawable? = null
    var answer: Map<String?, Any?>? = null
    var hidden = false
    var id = ""
    var error: String = ""
    var hintColor: Int? = null
    var hasCondition = false
    var conditions: List<FormConditionModel>? = null
    var htmlContent: String ?= null
    /**
     * The hidden value that checkForChangeEffects restores when no condition has run a SHOW or
     * HIDE action.
     */
    var baseHiddenState =false
    var showRedBorder: Boolean = false

    protected var translatorMap: Map<String?, String?> = hashMapOf<String?, String?>()
    protected var savedAnswerMap: Map<String?, Any?> = hashMapOf<String?, Any?>()
    protected var updatedAnswerMap: Map<String?, Any?> = hashMapOf<String?, Any?>()

    abstract fun updateUi()
    abstract fun getUserAnswerAsString(): Any?
    abstract fun isAnswerProvided(): Boolean

    /**
     * True only for a non-empty tag that maps to a non-null value. The inner return leaves the
     * method directly, and any exception is logged and gives false.
     */
    fun canBeTranslated(translationTag: String?): Boolean {
        return try {
            return (!translationTag.isNullOrEmpty() && (translatorMap[translationTag] != null))
        } catch (e1: Exception) {
            logger.error("Failed to check, " + e1.localizedMessage)
            false
        }
    }

    /**
     * All three must hold: the flag is set, the subclass reports no answer, and the field is
     * visible.
     */
    fun showRedBorderBecauseAnswerMissing(): Boolean{
        return showRedBorder && !isAnswerProvided() && !hidden
    }

    /**
     * An optional field always counts as completable. A required one counts only when answer is
     * non-null, and isAnswerProvided is not consulted.
     */
    fun canBeComplete(): Boolean{
        return !required || answer != null
    }

    /**
     * Falls back to itemLabel when the tag is missing or maps to an empty string. For example, a
     * tag mapped to "" still returns itemLabel.
     */
    fun getTranslation(itemLabel: String, translationTag: String): String {
        var label: String = itemLabel
        if (canBeTranslated(translationTag)) {
            val buffTxt = translatorMap[translationTag]
            if (!buffTxt.isNullOrEmpty()) {
                label = buffTxt
            }
        }
        return label
    }

    /**
     * Applies the action of every condition whose rules match the updated answers.
     */
    fun checkForChangeEffects() {
        // Only SHOW and HIDE set these flags. REQUIRED and unsupported actions leave them false,
        // so the base hidden state can still override those actions at the end.
        var needToUpdateUi = false
        var needToHideUi = false
        if (conditions != null) {
            for (formCondition in conditions!!) {
                var flag = false
                // set once a rule fails, so an ALL condition can no longer match
                var ruleFailed = false
                val action = Action.getAction(formCondition.action)
                val logic = Logic.getLogical(formCondition.logic)
                for (formRule in formCondition.rules ?: emptyList()) {
                    // The rule's element id is looked up among the updated answers. An id with no
                    // entry gives null.
                    val savedAnswer = updatedAnswerMap[formRule?.element] as String?
                    var isChecked = false
                    // "*" stands for any non-empty answer under EQUAL and for an empty answer
                    // under NOT_EQUAL. The INCLUDES comparisons ignore it and test for a
                    // substring.
                    val isAny = formRule?.value == "*"
                    val comparison: Comparison? = Comparison.getComparison(formRule?.comparison)
                    when (comparison) {
                        Comparison.EQUAL -> {
                            isChecked = if (isAny) {
                                !savedAnswer.isNullOrEmpty()
                            } else {
                                formRule?.value == savedAnswer
                            }
                        }
                        Comparison.NOT_EQUAL -> {
                            isChecked = if (isAny) {
                                savedAnswer.isNullOrEmpty()
                            } else {
                                formRule?.value != savedAnswer
                            }
                        }
                        Comparison.INCLUDES -> {
                            // Substring test: the answer "red,blue" includes the value "blue". A
                            // null answer gives false here, so NOT_INCLUDES is true for it.
                            isChecked = savedAnswer?.contains(formRule?.value!!) ?: false
                        }
                        Comparison.NOT_INCLUDES -> {
                            isChecked = !(savedAnswer?.contains(formRule?.value!!) ?: false)
                        }
                        else -> {
                            logger.warn("This comparison:" + formRule?.comparison + " is not supported for now!!")
                        }
                    }
                    // With ANY, the flag stays true once any rule matches. With ALL, the first
                    // failure sets ruleFailed, so the rules pass, fail, pass still end with flag
                    // false. An empty rule list leaves flag false.
                    when (logic) {
                        Logic.ANY -> {
                            if (isChecked) {
                                flag = true
                            }
                        }
                        Logic.ALL -> {
                            var updateConditon = !ruleFailed && isChecked
                            if (updateConditon) {
                                flag = true
                            } else {
                                flag = false
                                ruleFailed = true
                            }
                        }
                        else -> {
                            logger.warn("This logic:" + logic + " is not supported for now!!")
                        }
                    }
                }
                // Matching conditions are applied in list order, so a later SHOW or HIDE overrides
                // an earlier one, and updateUi runs once per match.
                if (flag) {
                    when (action) {
                        Action.SHOW -> {
                            hidden = false
                            needToUpdateUi = true
                        }
                        Action.HIDE -> {
                            hidden = true
                            needToHideUi = true
                        }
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
        //if no show or hide action was done use the base hidden state
        if(!needToUpdateUi && !needToHideUi){
            // Redraws only when the state actually changes. For example, a REQUIRED match sets
            // hidden to false, but if baseHiddenState is true, hidden is set back to true here.
            if (hidden != baseHiddenState) {
                hidden = baseHiddenState
                updateUi()
            }
        }
    }

    /**
     * A colour string that cannot be parsed is logged and the previous value is kept. hintColor
     * stays null unless some element supplies a valid colour.
     */
    protected open fun setLabelAndHintColor(element: Element) {
        val labelColor = element.labelColor
        if (!labelColor.isNullOrEmpty()) {
            try {
                val colorLabel = Color.parseColor(labelColor)
                this.labelColor = colorLabel
            } catch (e: Exception) {
                logger.error("failed to parse the label color")
            }
        }
        val hintColor = element.hintColor
        if (!hintColor.isNullOrEmpty()) {
            try {
                val hint = Color.parseColor(hintColor)
                this.hintColor = hint
            } catch (e: Exception) {
                logger.error("failed to parse the hint color")
            }
        }
    }

    enum class Action(private val action: String?) {
        SHOW("show"), HIDE("hide"), REQUIRED("required"), NOT_SUPPORTED(null);

        companion object {
            /**
             * Matching is exact and case-sensitive. A null or unknown string gives NOT_SUPPORTED,
             * which only unhides a matching field.
             */
            fun getAction(actionString: String?): Action {
                if (actionString == null) {
                    return NOT_SUPPORTED
                }
                for (action in values()) {
                    if (action.action != null) {
                        if (action.action == actionString) {
                            return action
                        }
                    }
                }
                return NOT_SUPPORTED
            }
        }

    }

    /**
     * Summarises the field's state for log output.
     */
    override fun toString(): String {
        return "MvrBaseViewModel(id:[$id], " +
                "label='$label', type='$type'," +
                " required=$required, disabled=$disabled," +
                " showError=$showError, answer='$answer'," +
                " show=$hidden, labelColor=$labelColor," +
                " hintColor=$hintColor," +
                " id='$id', error='$error')"
    }


}
