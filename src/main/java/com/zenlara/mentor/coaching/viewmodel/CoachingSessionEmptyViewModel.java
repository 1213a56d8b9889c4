/*
 * Placeholder element for a type with no dedicated view model; it keeps only the model's id and
 * type and reports a fixed error text.
 */
package com.zenlara.mentor.coaching.viewmodel;

import com.zenlara.mentor.coaching.model.formModel.CoachingSessionElementModel;

public class CoachingSessionEmptyViewModel extends CoachingSessionElementViewModel {

    public CoachingSessionEmptyViewModel (CoachingSessionElementModel element) {
        id = element.getId();
        type.set(element.getType());
        error.set("Not Support");
    }

}
