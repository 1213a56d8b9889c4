/*
 * Single-line text input element built the same way as the text area. Label, required, disabled
 * and visibility come from the element model, and colors are parsed. The hint prefers a non-empty
 * translation, and a saved String answer keyed by the element id is put back.
 */
package com.zenlara.mentor.coaching.viewmodel;

import androidx.databinding.ObservableField;

import com.zenlara.mentor.coaching.model.formModel.CoachingSessionElementModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionPreviousFormModel;

import java.util.Map;

public class CoachingSessionTextBoxViewModel extends CoachingSessionElementViewModel {

    // hint to show when there is no answer
    public ObservableField<String> hint = new ObservableField<>("");
    // can the text box have a hint or not
    public ObservableField<Boolean> showHint = new ObservableField<>(true);

    public CoachingSessionTextBoxViewModel(CoachingSessionElementModel elementModel,
                                           CoachingSessionPreviousFormModel formModel,
                                           Map<String,String> translator) {
        setTranslator(translator);
        if (canBeTranslated(elementModel.getLabelTranslationTag())) {
            label.set(translator.get(elementModel.getLabelTranslationTag()));
        } else {
            label.set(elementModel.getLabel());
        }
        // required drives canBeComplete, so a required box with a blank answer keeps the form from
        // being complete.
        required.set(elementModel.isRequired());
        type.set(elementModel.getType());
        id = elementModel.getId();
        disabled.set(elementModel.isDisabled());
        if (elementModel.isHidden()) {
            show.set(false);
        }
        setLabelAndHintColor(elementModel);
        // get the previous data
        Map<String, Object> dataForm = null;
        if (formModel != null) {
            dataForm = formModel.getFormData();
        }

        // showHint is true only for a non-empty hint; an empty non-null hint still sets the hint
        // text but leaves it hidden.
        showHint.set(elementModel.getHint() != null && !elementModel.getHint().isEmpty());
        if (elementModel.getHint() != null) {
            if (canBeTranslated(elementModel.getHintTranslationTag())) {
                hint.set(translator.get(elementModel.getHintTranslationTag()));
            } else {
                hint.set(elementModel.getHint());
            }
        }
        // Saved data is consulted only when a form model was passed, the id is non-null and the
        // stored value is a String; otherwise the answer stays empty.
        if (dataForm != null && elementModel.getId() != null && dataForm.containsKey(elementModel.getId())) {
            if (dataForm.get(elementModel.getId()) instanceof String) {
                answer.set((String) dataForm.get(elementModel.getId()));
            }
        }
    }
}
