/*
 * Video element whose label, value and type are copied straight from the element model with no
 * translation lookup, though the translator is stored; hidden models start with show set to false.
 */
package com.zenlara.mentor.coaching.viewmodel;

import androidx.databinding.ObservableField;

import com.zenlara.mentor.coaching.model.formModel.CoachingSessionElementModel;

import java.util.Map;

public class CoachingSessionVideoViewModel extends CoachingSessionElementViewModel {

    /**
     * video url
     **/
    public ObservableField<String> value = new ObservableField<>(""); // url
    /**
     * constructor
     *
     * @param element which carries the data
     */
    public CoachingSessionVideoViewModel(CoachingSessionElementModel element,  Map<String,String> translator) {

        setTranslator(translator);
        label.set(element.getLabel());
        value.set(element.getValue());
        type.set(element.getType());
        if (element.isHidden()) {
            show.set(false);
        }
    }
}
