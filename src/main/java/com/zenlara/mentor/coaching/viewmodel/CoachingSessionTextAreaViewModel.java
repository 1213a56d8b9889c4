/*
 * Multi-line text input element built from a form element model and previously saved form data.
 * The label and hint prefer non-empty translations, and the answer is restored from the saved data
 * keyed by the element id.
 */
package com.zenlara.mentor.coaching.viewmodel;

import androidx.databinding.ObservableField;

import com.zenlara.mentor.coaching.model.formModel.CoachingSessionElementModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionPreviousFormModel;

import java.util.Map;

public class CoachingSessionTextAreaViewModel extends CoachingSessionElementViewModel {

    public ObservableField<String> hint = new ObservableField<>("");
    public ObservableField<Boolean> showHint = new ObservableField<>(true);

    public CoachingSessionTextAreaViewModel(CoachingSessionElementModel elementModel,
                                            CoachingSessionPreviousFormModel formModel,
                                            Map<String,String> translator) {
        setTranslator(translator);
        type.set(elementModel.getType());
        if (canBeTranslated(elementModel.getLabelTranslationTag())) {
            label.set(translator.get(elementModel.getLabelTranslationTag()));
        } else {
            label.set(elementModel.getLabel());
        }
        this.required.set(elementModel.isRequired());
        id = elementModel.getId();
        disabled.set(elementModel.isDisabled());
        if (elementModel.isHidden()) {
            show.set(false);
        }
        Map<String, Object> dataForm = null;
        if (formModel != null) {
            dataForm = formModel.getFormData();
        }

        // Colors are applied after the base state; the label color stays black when the model
        // gives none or an unparsable one.
        setLabelAndHintColor(elementModel);

        // The hint is shown only when the model's hint is non-empty, but its text is still set for
        // an empty non-null hint.
        showHint.set(elementModel.getHint() != null && !elementModel.getHint().isEmpty());
        if (elementModel.getHint() != null) {
            if (canBeTranslated(elementModel.getHintTranslationTag())) {
                hint.set(translator.get(elementModel.getHintTranslationTag()));
            } else {
                hint.set(elementModel.getHint());
            }
        }
        // Only a String value is restored; a missing form model, null id, absent key or value of
        // another type leaves the answer empty.
        if (dataForm != null && elementModel.getId() != null && dataForm.containsKey(elementModel.getId())) {
            if (dataForm.get(elementModel.getId()) instanceof String) {
                answer.set((String) dataForm.get(elementModel.getId()));
            }
        }
    }
}
