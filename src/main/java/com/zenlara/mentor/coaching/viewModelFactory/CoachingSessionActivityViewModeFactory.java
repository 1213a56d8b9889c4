/*
 * Supplies a CoachingSessionActivityViewModel built with a title, which the no-argument
 * NewInstanceFactory cannot pass.
 */
package com.zenlara.mentor.coaching.viewModelFactory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionActivityViewModel;

public class CoachingSessionActivityViewModeFactory extends ViewModelProvider.NewInstanceFactory {

    String title;


    public CoachingSessionActivityViewModeFactory(String title) {

        this.title = title;

    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored; the cast is unchecked, so a request for another class is not
        // rejected here.
        return (T) new CoachingSessionActivityViewModel(title);
    }
}
