/*
 * Radio-button group element built from a form element model and any previously saved form data.
 * Three parallel lists share one index: options holds the displayed texts, values the stored
 * option values, and optionsSelected the checked state. setAnswerForRadioButton is called with a
 * position when the user picks an option. It stores the value as the answer, updates the checks
 * and tells a weakly held listener.
 */
package com.zenlara.mentor.coaching.viewmodel;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;

import com.zenlara.mentor.coaching.listener.OnOptionChangedListener;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionElementModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionOptionModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionPreviousFormModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoachingSessionRadioButtonViewModel extends CoachingSessionElementViewModel {

    /**
     * Option values in option order; answer holds one of these, not the displayed text.
     */
    private List<String> values;

    public ObservableArrayList<String> options = new ObservableArrayList<>();
    public ObservableArrayList<Boolean> optionsSelected = new ObservableArrayList<>();
    public ObservableField<String> hint = new ObservableField<>("");
    /**
     * Set to true whenever the model has a non-null hint, even an empty one.
     */
    public ObservableField<Boolean> hintEnable = new ObservableField<>(false);

    private WeakReference<OnOptionChangedListener> listener;

    public CoachingSessionRadioButtonViewModel(CoachingSessionElementModel model,
                                               CoachingSessionPreviousFormModel formModel,
                                               Map<String,String> translator) {

        setTranslator(translator);
        if (canBeTranslated(model.getLabelTranslationTag())) {
            label.set(translator.get(model.getLabelTranslationTag()));
        } else {
            label.set(model.getLabel());
        }
        required.set(model.isRequired());
        this.type.set(model.getType());
        id = model.getId();
        disabled.set(model.isDisabled());
        setLabelAndHintColor(model);
        if (model.isHidden()) {
            show.set(false);
        }
        // get the previous data
        Map<String, Object> formData = null;
        values = new ArrayList<>();

        if (formModel != null) {
            formData = formModel.getFormData();
        }
        // initiate hint if has one
        if (model.getHint() != null) {
            hintEnable.set(true);
            if (canBeTranslated(model.getHintTranslationTag())) {
                hint.set(translator.get(model.getHintTranslationTag()));
            } else {
                hint.set(model.getHint());
            }
        }
        if (model.getOptions() != null) {
            for (CoachingSessionOptionModel option : model.getOptions()) {
                if (canBeTranslated(option.getTextTranslationTag())) {
                    options.add(translator.get(option.getTextTranslationTag()));
                } else {
                    options.add(option.getText());
                }
                values.add(option.getValue());

                // set answer true or false
                if (formData != null && model.getId() != null && formData.containsKey(model.getId())) {
                    if (option.getValue().equals(formData.get(model.getId())) && formData.get(model.getId()) instanceof String) {
                        answer.set((String) formData.get(model.getId()));
                        optionsSelected.add(true);
                        continue;
                    }
                }
                // Reached for each unchecked option, so optionsSelected keeps exactly one entry
                // per option.
                optionsSelected.add(false);
            }
        }
    }

    /**
     * position must be a valid option index. The error border is cleared because an option is now
     * chosen. The listener receives the element id and the displayed option text rather than the
     * value.
     */
    public void setAnswerForRadioButton(int position) {
        answer.set(values.get(position));
        showError.set(false);
        for (int i = 0; i < optionsSelected.size(); i++) {
            optionsSelected.set(i,false);
        }
        optionsSelected.set(position,true);
        if (listener != null && listener.get() != null) {
            listener.get().onOptionChanged(id, options.get(position));
        }
    }

    public void setListener(OnOptionChangedListener listener) {
        this.listener = new WeakReference<>(listener);
    }

}
