/*
 * Renders a form button that launches an external capture flow and tracks that capture's state.
 * The view model copies the label and flags from a FormElementModel, then reads the capture id,
 * link, status and expiry from the shared DerSession form data. isAnswerProvided and updateUi
 * repeat that read, so the values follow later session updates. GicButtonViewHolder binds the
 * model to the row and passes the current capture values to startGic on click.
 */
package com.zenlara.mentor.der.model.view

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.SuperscriptSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.form.FormElementModel
import com.zenlara.mentor.der.ui.storage.DerSession
import org.apache.log4j.Logger

class GicButtonViewModel(element: FormElementModel, translator : Map<String, String>) : BaseViewModel() {
    private val logger : Logger = Logger.getLogger("GicButtonViewModel")

    private var gicCaptureId : String? = null
    private var gicCaptureLink : String? = null
    private var gicCaptureStatus : String? = null
    private var gicCaptureExpiryTimeStamp : Long = 0
    private var savedAnswer : String? = null
    /**
     * Kept separate from required, which setView forces to false while the row is hidden, so the
     * element's own requirement can be restored when the row is shown again.
     */
    private val elementRequired : Boolean = element.isRequired

    init {
        this.translator = translator
        // When the tag is translatable but missing from translator, the raw label is used and must
        // then be non-null; otherwise a null label becomes an empty string.
        label = if (canBeTranslated(element.labelTranslationTag)) {
            translator[element.labelTranslationTag] ?: element.label!!
        } else {
            element.label ?: ""
        }

        required = element.isRequired
        type = element.type
        id = element.id
        disabled = element.isDisabled
        hidden = element.isHidden
        hasCondition = (element.conditions != null) && element.conditions!!.isNotEmpty()
        setLabelAndHintColor(element = element)
        getSavedAnswers()

    }

    /**
     * Reads the session again first, so the answer counts only when the stored capture has a
     * non-empty id and a status exactly equal to "Completed".
     */
    override fun isAnswerProvided(): Boolean {
        getSavedAnswers()
        return !gicCaptureId.isNullOrEmpty() && gicCaptureStatus == "Completed"
    }

    /**
     * If formData is null, nothing changes and earlier values remain; otherwise a key missing from
     * the map resets its field to null, or to 0 for the expiry.
     */
    private fun getSavedAnswers() {
        val savedData = DerSession.lastUpdateData
        savedData.formData?.let {
            gicCaptureId = if (it.containsKey("gicCaptureId"))(it)["gicCaptureId"] as String? else null
            gicCaptureLink = if (it.containsKey("gicCaptureLink"))(it)["gicCaptureLink"] as String? else null
            gicCaptureStatus = if (it.containsKey("gicCaptureStatus"))(it)["gicCaptureStatus"] as String? else null
            try {
                // A value that is not a Long, including a stored null, makes this cast throw and
                // falls through to the fallback below.
                gicCaptureExpiryTimeStamp = if (it.containsKey("gicCaptureExpiryTimeStamp"))(it)["gicCaptureExpiryTimeStamp"] as Long else 0
            } catch (e : kotlin.Exception) {
                // the stored timestamp may have been deserialized as a Double
                var temp : Long = 0
                try {
                    logger.error("Failed to convert value! "+it["gicCaptureExpiryTimeStamp"])
                    // Truncates a Double, so 1234.0 becomes 1234; if this cast fails too, temp
                    // stays 0 and the expiry is reset to 0.
                    temp = ((it)["gicCaptureExpiryTimeStamp"] as Double).toLong()
                } catch (original : kotlin.Exception) {
                    logger.error("Failed to convert value! again " + it["gicCaptureExpiryTimeStamp"])
                }

                gicCaptureExpiryTimeStamp = temp
            }
        }
    }

    override fun updateUi() {
        getSavedAnswers()
    }

   class GicButtonViewHolder(itemView : View) : BaseElementViewHolder(itemView) {
       private val logger : Logger = Logger.getLogger("DatePickerViewModel")
       var container : ConstraintLayout = itemView.findViewById(R.id.element_container)
       var answerContainer : ConstraintLayout = itemView.findViewById(R.id.answer_content)
       var button : Button = itemView.findViewById(R.id.button_label)



       override fun setView(
            viewModel: BaseViewModel,
            callBack: BaseElementViewHolder.UserUpdateAnswerCallBack?
       ) {
            val model = viewModel as GicButtonViewModel

           // The missing-answer border is chosen before the hidden check, which clears it again
           // for hidden rows.
           if (viewModel.showRedBorderBecauseAnswerMissing()) {
               showRedBorderContainer(answerContainer, true)
           } else {
               showRedBorderContainer(answerContainer, false)
           }

           if (model.hidden) {
                // hide the container
               container.visibility = View.GONE
               container.layoutParams = LinearLayout.LayoutParams(0, 0)
               showRedBorderContainer(answerContainer, false)
               // Hiding drops the requirement and reports an empty answer under this id, so a
               // hidden button cannot block the form.
               model.required = false
               callBack?.userUpdateAnswer("", model.id)


           } else {
               container.visibility = View.VISIBLE
               model.required = model.required || model.elementRequired
               container.layoutParams = LinearLayout.LayoutParams(
                   ViewGroup.LayoutParams.MATCH_PARENT,
                   ViewGroup.LayoutParams.WRAP_CONTENT
               )
               try {
                   val builder = SpannableString(model.label)

                   // For a label like "Capture *", indexOf gives 8 and both spans cover only index
                   // 8, raising the star and colouring it red; with no star, indexOf is -1,
                   // setSpan throws and the catch shows the plain label.
                   val starPosition = model.label.indexOf("*")

                   builder.setSpan(
                       SuperscriptSpan(), starPosition, starPosition + 1,
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                   )

                   builder.setSpan(
                       ForegroundColorSpan(Color.RED), starPosition, starPosition + 1,
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                   )
                   button.text = builder
               } catch (e : Exception) {
                   button.text = model.label
               }
               // The listener reads the model's fields at click time, so values refreshed by
               // updateUi after binding are the ones passed to startGic.
               button.setOnClickListener {
                   showRedBorderContainer(answerContainer, false)
                   callBack?.startGic(
                       model.gicCaptureId,
                       model.gicCaptureLink,
                       model.gicCaptureStatus,
                       model.gicCaptureExpiryTimeStamp
                   )
               }
           }
       }

   }
}
