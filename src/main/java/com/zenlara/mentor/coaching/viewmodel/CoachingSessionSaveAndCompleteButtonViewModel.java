/*
 * Save-and-complete button element of type "saveandcomplete". A click asks the navigator for the
 * form answer, passing true, and does nothing when no navigator is set or its weak reference has
 * been cleared.
 */
package com.zenlara.mentor.coaching.viewmodel;

import com.zenlara.mentor.coaching.navigator.CoachingSessionActivityNavigator;

import java.lang.ref.WeakReference;

public class CoachingSessionSaveAndCompleteButtonViewModel extends CoachingSessionElementViewModel {

    private WeakReference<CoachingSessionActivityNavigator> navigator;

    public CoachingSessionSaveAndCompleteButtonViewModel() {
        type.set("saveandcomplete");
    }

    public void setNavigator(CoachingSessionActivityNavigator navigator) {
        this.navigator = new WeakReference<>(navigator);
    }

    public void completeButtonCLicked() {
        if (navigator !=null && navigator.get()!= null) {
            navigator.get().getFormAnswer(true);
        }
    }

}
