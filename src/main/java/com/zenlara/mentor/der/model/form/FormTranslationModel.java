package com.zenlara.mentor.der.model.form;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the form translation list: the translated text for a translation tag.
 */
public class FormTranslationModel {
    private String translation;
    @SerializedName("translation_tag")
    private String translationTag;

    public String getTranslation() {
        return translation;
    }

    public String getTranslationTag() {
        return translationTag;
    }
}
