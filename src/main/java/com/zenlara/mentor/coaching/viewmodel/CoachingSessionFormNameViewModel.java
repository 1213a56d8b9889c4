/*
 * Builds the form-name element of type "formname". Its label is the translation for the tag when
 * one exists and is non-empty, otherwise the given form name label.
 */
package com.zenlara.mentor.coaching.viewmodel;

import java.util.Map;

public class CoachingSessionFormNameViewModel extends CoachingSessionElementViewModel {

    public CoachingSessionFormNameViewModel(String formNameLabel, String translationTag,
                                            Map<String,String> translator) {
        type.set("formname");
        setTranslator(translator);
        if (canBeTranslated(translationTag)) {
            label.set(translator.get(translationTag));
        } else {
            label.set(formNameLabel);
        }
    }
}
