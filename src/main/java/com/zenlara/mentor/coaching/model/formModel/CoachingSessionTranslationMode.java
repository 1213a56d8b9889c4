/*
 * Pairs a translation tag with its translated text. The fields are public and also exposed through
 * getters and setters, so both routes read and change the same values; there is no no-arg
 * constructor.
 */
package com.zenlara.mentor.coaching.model.formModel;

public class CoachingSessionTranslationMode {

    public String translation_tag;
    public String translation;

    public CoachingSessionTranslationMode(String translation_tag, String translation) {
        this.translation_tag = translation_tag;
        this.translation = translation;
    }

    public String getTranslation_tag() {
        return translation_tag;
    }

    public void setTranslation_tag(String translation_tag) {
        this.translation_tag = translation_tag;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
