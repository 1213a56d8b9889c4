/*
 * Status element of type "status" that only carries the given status text for display.
 */
package com.zenlara.mentor.coaching.viewmodel;

import androidx.databinding.ObservableField;

public class CoachingSessionStatusBarViewModel extends CoachingSessionElementViewModel {

    public ObservableField<String> status = new ObservableField<>("");
    public CoachingSessionStatusBarViewModel(String status) {
        type.set("status");
        this.status.set(status);
    }
}
