/*
 * Holds an HTML block element whose label and HTML content each prefer a non-empty translation
 * over the model's own text.
 */
package com.zenlara.mentor.coaching.viewmodel;

import androidx.databinding.ObservableField;

import com.zenlara.mentor.coaching.model.formModel.CoachingSessionElementModel;

import java.util.Map;

public class CoachingSessionHtmlViewModel extends CoachingSessionElementViewModel {

    /**
     * HTML markup for the view, either translated or taken as given.
     */
    public ObservableField<String> htmlContent = new ObservableField<>("");

    /**
     * Built from a form element model; a hidden model starts with show set to false, and otherwise
     * the element stays shown.
     */
    public CoachingSessionHtmlViewModel(CoachingSessionElementModel elementModel, Map<String,String> translator) {
        setTranslator(translator);
            if (canBeTranslated(elementModel.getLabelTranslationTag())) {
                label.set(translator.get(elementModel.getLabelTranslationTag()));
            } else {
                label.set(elementModel.getLabel());
            }
            type.set(elementModel.getType());
            if (canBeTranslated(elementModel.getHtmlTranslationTag())) {
                htmlContent.set(translator.get(elementModel.getHtmlTranslationTag()));
            } else {
                htmlContent.set(elementModel.getHtmlContent());
            }
            if (elementModel.isHidden()) {
                show.set(false);
            }
        }

    /**
     * Built from raw values rather than a model; it sets only the type and content, leaving the
     * label empty and show true.
     */
    public CoachingSessionHtmlViewModel(String htmlContent, String type, String translationTag, Map<String,String> translator) {
        setTranslator(translator);
        this.type.set(type);
        if (canBeTranslated(translationTag)) {
            this.htmlContent.set(translator.get(translationTag));
        } else {
            this.htmlContent.set(htmlContent);
        }
    }
}
