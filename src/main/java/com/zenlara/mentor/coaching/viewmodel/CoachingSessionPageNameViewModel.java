/*
 * Builds a page-name element of type "pagename". Its label is the non-empty translation for the
 * tag or, failing that, the given page name.
 */
package com.zenlara.mentor.coaching.viewmodel;

import java.util.Map;

public class CoachingSessionPageNameViewModel extends CoachingSessionElementViewModel {

    public CoachingSessionPageNameViewModel(String pageName, String translationTag, Map<String,String> translator) {
        type.set("pagename");
        setTranslator(translator);
         if (canBeTranslated(translationTag)) {
            label.set(translator.get(translationTag));
        } else {
             label.set(pageName);
         }
    }
}
