/*
 * Sets up a date-picker form element from its model, using the translated label when
 * canBeTranslated accepts the tag. It restores an earlier answer as the initial text when one is
 * stored as a String.
 */
package com.zenlara.mentor.coaching.viewmodel;

import com.zenlara.mentor.coaching.model.formModel.CoachingSessionElementModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionPreviousFormModel;

import java.util.Map;

public class CoachingSessionDatePickerViewModel extends CoachingSessionElementViewModel {


    public CoachingSessionDatePickerViewModel(CoachingSessionElementModel elementModel, CoachingSessionPreviousFormModel previousFormAnswer, Map<String, String> translator){

        this.setTranslator(translator);
        if (canBeTranslated(elementModel.getLabelTranslationTag())){
            label.set(translator.get(elementModel.getLabelTranslationTag()));
        }else {
            label.set(elementModel.getLabel());
        }
        type.set(elementModel.getType());
        required.set(elementModel.isRequired());
        id=elementModel.getId();
        disabled.set(elementModel.isDisabled());
        setLabelAndHintColor(elementModel);
        Map<String, Object> previousFormData=null;
        if (previousFormAnswer!=null)previousFormData=previousFormAnswer.getFormData();
        // The earlier answer is applied only when the id is set, the key exists and the stored
        // value is a String; anything else leaves answer unchanged.
        if (previousFormData!=null && elementModel.getId()!=null && previousFormData.containsKey(elementModel.getId())
        &&  previousFormData.get(elementModel.getId()) instanceof String){
            answer.set((String) previousFormData.get(elementModel.getId()));
        }

    }
}
