/*
 * Holds the title, score and selected tab for a coaching-session detail screen, and forwards tab
 * switches and back presses to the navigator.
 */
package com.zenlara.mentor.coaching.viewmodel;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.zenlara.mentor.coaching.navigator.CoachingSessionDetailFragmentNavigator;
import com.zenlara.mentor.coaching.util.CoachingSessionFragmentType;

import java.lang.ref.WeakReference;

public class CoachingSessionDetailFragmentViewModel extends ViewModel {

    public ObservableField<String> title = new ObservableField<>("");
    public ObservableField<String> score = new ObservableField<>("");
    /**
     * true while the list tab is active, false while the chart tab is.
     */
    public ObservableField<Boolean> showList = new ObservableField<>(true);
    private WeakReference<CoachingSessionDetailFragmentNavigator> navigator;

    public CoachingSessionDetailFragmentViewModel(String title, String score) {

        this.title.set(title);
        // score must be non-null. Exactly "0.0" becomes "0"; other values such as "0.50" are shown
        // as passed.
        if (score.equals("0.0")) {
            this.score.set("0");
        } else {
            this.score.set(score);
        }


    }

    public void setNavigator(CoachingSessionDetailFragmentNavigator navigator) {

        this.navigator = new WeakReference<>(navigator);
    }


    /**
     * Acts only when the state changes, so clicking the active tab again does not switch fragments
     * a second time; showList updates even if the navigator is gone.
     */
    public void listTabClicked() {

        if (!showList.get()) {

            showList.set(true);
            if (navigator != null && navigator.get() != null) {

                navigator.get().switchFragment(CoachingSessionFragmentType.LIST);
            }
        }


    }


    public void chartTabClicked() {

        if (showList.get()) {

            showList.set(false);
            if (navigator != null && navigator.get() != null) {

                navigator.get().switchFragment(CoachingSessionFragmentType.CHART);
            }
        }

    }


    public void backButtonClicked() {

        if (navigator != null && navigator.get() != null) {

            navigator.get().back();
        }
    }


}
