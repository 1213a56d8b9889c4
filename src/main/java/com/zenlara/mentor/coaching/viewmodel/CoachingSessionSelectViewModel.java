/*
 * Drop-down element built from a form element model and previously saved form data. options starts
 * with an empty entry at index 0, so the model's option i sits at index i+1 in options and at i in
 * values. answer holds the displayed text. getSelectAnswer turns it back into the stored value
 * through selectionToIndex.
 */
package com.zenlara.mentor.coaching.viewmodel;

import androidx.databinding.ObservableArrayList;

import com.zenlara.mentor.coaching.model.formModel.CoachingSessionElementModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionOptionModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionPreviousFormModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoachingSessionSelectViewModel extends CoachingSessionElementViewModel {

    public ObservableArrayList<String> options = new ObservableArrayList<>();
    private List<String> values;

    /**
     * Maps displayed text to its index in options; for duplicate texts the later option's index
     * wins.
     */
    private Map<String, Integer> selectionToIndex;
    /**
     * Maps an option value to its index in options, used to show a saved value as its text.
     */
    private Map<String, Integer> valueToIndex;

    public CoachingSessionSelectViewModel(CoachingSessionElementModel element,
                                          CoachingSessionPreviousFormModel formModel,
                                          Map<String,String> translator) {
        setTranslator(translator);
        // get label
        if (canBeTranslated(element.getLabelTranslationTag())) {
            label.set(translator.get(element.getLabelTranslationTag()));
        } else {
            label.set(element.getLabel());
        }
        // get type
        type.set(element.getType());
        required.set(element.isRequired());
        disabled.set(element.isDisabled());
        setLabelAndHintColor(element);
        id = element.getId();
        if (element.isHidden()) {
            show.set(false);
        }

        // get options
        selectionToIndex = new HashMap<>();
        valueToIndex = new HashMap<>();
        values = new ArrayList<>();
        if (element.getOptions() != null) {
            // A blank entry occupies index 0, which is why the indexes below start at 1.
            options.add("");
            int index = 1;
            for (CoachingSessionOptionModel option : element.getOptions()) {
                if (canBeTranslated(option.getTextTranslationTag())) {
                    options.add(translator.get(option.getTextTranslationTag()));
                    selectionToIndex.put(translator.get(option.getTextTranslationTag()), index);
                } else {
                    options.add(option.getText());
                    selectionToIndex.put(option.getText(), index);
                }
                values.add(option.getValue());
                valueToIndex.put(option.getValue(), index);
                index++;
            }
        } else {
            // Without options, the list stays empty and the error text is set.
            error.set("select option is null");
        }

        // get the previous data enter by the user
        Map<String, Object> formData = null;
        if (formModel != null) {
            formData = formModel.getFormData();
        }
        if (formData != null && element.getId() != null && formData.containsKey(element.getId())
                && formData.get(element.getId()) instanceof String) {
            String value = (String) formData.get(element.getId());
            // A saved value that is not among the options leaves the answer empty.
            if (valueToIndex.containsKey(value)) {
                answer.set(options.get(valueToIndex.get(value)));
            }
        }
    }

    /**
     * @return the value of the selected option
     */
    public String getSelectAnswer() {
        // Subtracts 1 to skip the blank entry. With options ["", "Yes", "No"] and values ["y",
        // "n"], answer "No" maps to index 2 and returns values[1], which is "n". The blank entry
        // or an unknown answer returns an empty string.
        if (selectionToIndex.get(answer.get()) != null) {
            return values.get(selectionToIndex.get(answer.get()) - 1);
        }
        return "";
    }
}
