/*
 * Read-only text element. Its label is the non-empty translation for the model's tag or else the
 * model's label. Hidden models start invisible, and the model's label and hint colors are applied
 * last.
 */
package com.zenlara.mentor.coaching.viewmodel;

import com.zenlara.mentor.coaching.model.formModel.CoachingSessionElementModel;

import java.util.Map;

public class CoachingSessionLabelViewModel extends CoachingSessionElementViewModel {

    public CoachingSessionLabelViewModel(CoachingSessionElementModel elementModel, Map<String,String> translator) {
        setTranslator(translator);
        if (canBeTranslated(elementModel.getLabelTranslationTag())) {
            label.set(translator.get(elementModel.getLabelTranslationTag()));
        } else {
            label.set(elementModel.getLabel());
        }
        type.set(elementModel.getType());
        if (elementModel.isHidden()) {
            show.set(false);
        }
        setLabelAndHintColor(elementModel);
    }
}
