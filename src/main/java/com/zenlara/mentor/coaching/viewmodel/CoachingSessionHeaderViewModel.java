/*
 * Builds a heading element of type "groupname". Its label is the non-empty translated text for the
 * tag when available, otherwise the plain heading.
 */
package com.zenlara.mentor.coaching.viewmodel;

import java.util.Map;

public class CoachingSessionHeaderViewModel extends CoachingSessionElementViewModel{

    public CoachingSessionHeaderViewModel(String heading, String labelTranslationTag, Map<String,String> translator) {
        type.set("groupname");
        setTranslator(translator);
        if (canBeTranslated(labelTranslationTag)) {
            label.set(translator.get(labelTranslationTag));
        } else {
            label.set(heading);
        }
    }
}
