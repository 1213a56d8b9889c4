/*
 * Hands a title and score to a new CoachingSessionDetailFragmentViewModel so that the provider can
 * create it with arguments.
 */
package com.zenlara.mentor.coaching.viewModelFactory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionDetailFragmentViewModel;

public class CoachingSessionDetailFragmentViewModelFactory extends ViewModelProvider.NewInstanceFactory{

    String title;
    String score;


    public CoachingSessionDetailFragmentViewModelFactory(String title, String score){

        this.title = title;
        this.score = score;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored; the score is passed on raw and is only normalised inside the view
        // model's constructor.
        return (T) new CoachingSessionDetailFragmentViewModel(title, score);
    }
}
