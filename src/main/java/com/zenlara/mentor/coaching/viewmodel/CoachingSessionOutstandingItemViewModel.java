/*
 * Row view model for one outstanding coaching intervention in a list. It formats the creation time
 * and creator into one line. When the row is clicked, it passes its model to a navigator held
 * through a weak reference.
 */
package com.zenlara.mentor.coaching.viewmodel;

import androidx.databinding.ObservableField;

import com.zenlara.mentor.coaching.model.coachingInterventionModel.CoachingInterventionModel;
import com.zenlara.mentor.coaching.navigator.CoachingSessionOutstandingItemNavigator;

import java.lang.ref.WeakReference;

public class CoachingSessionOutstandingItemViewModel {

    /**
     * status: the coaching status
     * coachingName: name of the coaching
     * timeAndName: creation date and creator
     **/
    public ObservableField<String> status = new ObservableField<>("");
    public ObservableField<String> coachingName = new ObservableField<>("");
    public ObservableField<String> timeAndName = new ObservableField<>("");

    private CoachingInterventionModel model;

    /**
     * Weak reference, so this row does not keep the navigator alive; itemClicked does nothing if
     * the navigator was never set or has been cleared.
     */
    private WeakReference<CoachingSessionOutstandingItemNavigator> navigator;

    public CoachingSessionOutstandingItemViewModel(CoachingInterventionModel model) {
        // A null date or creator becomes empty, so with both null the line reads " by ".
        String time = model.getCreatedDate() == null ? "" : model.getCreatedDate();
        String sender = model.getCreatedBy() == null ? "" : model.getCreatedBy();
        timeAndName.set(time +" by "+ sender );
        this.model = model;
    }

    public void setNavigator(CoachingSessionOutstandingItemNavigator navigator) {
        this.navigator = new WeakReference<>(navigator);
    }

    public void itemClicked() {
        if (navigator != null && navigator.get() != null) {
            navigator.get().lunchCoachingSessionActivity(model);
        }
    }
}
