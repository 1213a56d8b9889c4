package com.zenlara.mentor.der.model.form;

import com.google.gson.annotations.SerializedName;

/**
 * Root of the form template JSON the gateway serves; only its form_structure is read.
 */
public class FormRootModel {
    @SerializedName("form_structure")
    private FormStructureModel formStructure;

    public FormStructureModel getFormStructure() {
        return formStructure;
    }
}
