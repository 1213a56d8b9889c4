/*
 * Backs a location element whose answer is an address stored in the session's form data. The model
 * fills its label, flags and hint from a FormElementModel and reads the address, latitude and
 * longitude from DerSession.lastUpdateData.formData. It does this in init and again in updateUi.
 * GeoLocationViewHolder shows the address and, on a tap, hands the current coordinates to
 * UserUpdateAnswerCallBack to pick a location. Coordinates are kept as strings and are only set as
 * a side effect of getSavedAnswers.
 */
package com.zenlara.mentor.der.model.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.form.FormElementModel
import com.zenlara.mentor.der.ui.storage.DerSession

import org.apache.log4j.Logger

class GeoLocationViewModel(element: FormElementModel, translator: Map<String, String>) :
    BaseViewModel() {

    /**
     * Empty string when form data lacks the key, null only before the first read.
     */
    var latitude: String? = null
    var longitude: String? = null
    private val logger = Logger.getLogger(GeoLocationViewModel::class.java.simpleName)
    var showHint = false
    var hint : String? = null

    init {

        this.translator = translator

        label = if (canBeTranslated(element.labelTranslationTag)) translator[element.labelTranslationTag] ?: element.label!! else element.label ?: ""
        // Records the element's initial hidden flag separately from hidden.
        baseHiddenState = element.isHidden
        required = element.isRequired
        type = element.type
        id = element.id
        disabled = element.isDisabled
        hidden = element.isHidden
        hasCondition = !element.conditions.isNullOrEmpty()

        setLabelAndHintColor(element)

        showHint = !element.hint.isNullOrEmpty()
        if(element.hint != null){
            hint = if (canBeTranslated(element.hintTranslationTag)) translator[element.hintTranslationTag] else element.hint
        }

        //get saved answers
        answer = getSavedAnswers()
    }

    /**
     * Re-reads form data rather than trusting answer, so it also refreshes latitude and longitude
     * as a side effect.
     */
    override fun isAnswerProvided(): Boolean {
        return getSavedAnswers().isNotEmpty()
    }

    /**
     * Each missing key yields an empty string, and present values are cast to String. For example,
     * form data {address="Main St", latitude="1.5"} gives answer "Main St", latitude "1.5" and
     * longitude "".
     */
    private fun getSavedAnswers(): String {
        var currentAnswer = ""

        //try get saved answer
        val formData = DerSession.lastUpdateData.formData
        currentAnswer = if(formData.containsKey("address")) formData["address"] as String  else""
        longitude = if(formData.containsKey("longitude")) formData["longitude"] as String  else ""
        latitude = if(formData.containsKey("latitude")) formData["latitude"] as String  else ""
        return currentAnswer
    }

    override fun updateUi() {
        answer = getSavedAnswers()
    }

    class GeoLocationViewHolder(itemView: View) : BaseElementViewHolder(itemView) {

        private val logger = Logger.getLogger(DatePickerViewModel::class.java.simpleName)

        var container: ConstraintLayout = itemView.findViewById(R.id.element_container)
        var asterisk: TextView = itemView.findViewById(R.id.red_asterisk)
        var label: TextView = itemView.findViewById(R.id.location_label)
        var address: TextView = itemView.findViewById(R.id.location_address)
        var locationIcon: ImageView = itemView.findViewById(R.id.location_icon)
        var answerContainer: ConstraintLayout = itemView.findViewById(R.id.answer_content)

        override fun setView(viewModel: BaseViewModel, callBack: UserUpdateAnswerCallBack?) {
            // Hidden rows skip the label, address and listener setup, so only the visible branch
            // rebinds those views.
            val geoViewModel = viewModel as GeoLocationViewModel
            //hidden
            if (geoViewModel.hidden) {
                container.visibility = View.GONE
                // Zero-size params keep the hidden row from taking space in the list; the visible
                // branch restores full width and wrapped height.
                container.layoutParams = LinearLayout.LayoutParams(0, 0)
                //red border
                showRedBorderItem(answerContainer, false)
            } else {
                container.visibility = View.VISIBLE
                container.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                asterisk.visibility = isHidden(!geoViewModel.required)
                label.text = geoViewModel.label
                address.text = geoViewModel.answer

                //red border
                if (geoViewModel.showRedBorderBecauseAnswerMissing())
                    showRedBorderItem(answerContainer, true) else showRedBorderItem(
                    answerContainer,
                    false
                )

                // Disabling blocks taps on the address text only; the icon listener below is set
                // either way.
                address.isEnabled = !geoViewModel.disabled
                address.hint = geoViewModel.hint

                showTextColor(label, geoViewModel.labelColor)

                // Both the icon and the address open the location picker with the currently stored
                // coordinates, which may be empty strings. The red border is cleared first.
                locationIcon.setOnClickListener {
                    showRedBorderItem(answerContainer, false)
                    callBack?.startGeoLactationActivity(geoViewModel.latitude, geoViewModel.longitude)
                }

                address.setOnClickListener {
                    showRedBorderItem(answerContainer, false)
                    callBack?.startGeoLactationActivity(geoViewModel.latitude, geoViewModel.longitude)
                }
            }

        }

    }
}
