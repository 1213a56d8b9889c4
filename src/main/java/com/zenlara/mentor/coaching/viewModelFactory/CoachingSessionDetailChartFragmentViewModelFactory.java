/*
 * Builds a DriverInsightsFragmentViewModel from the eid held by the factory, for use with
 * ViewModelProvider.
 */
package com.zenlara.mentor.coaching.viewModelFactory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenlara.mentor.coaching.viewmodel.DriverInsightsFragmentViewModel;

public class CoachingSessionDetailChartFragmentViewModelFactory extends ViewModelProvider.NewInstanceFactory{

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Always returns the driver-insights view model whatever modelClass is; eid is passed
        // through exactly as given.
        return (T) new DriverInsightsFragmentViewModel(eid);
    }

    private final String eid;

    public CoachingSessionDetailChartFragmentViewModelFactory(String eid){
        this.eid = eid;
    }
}
