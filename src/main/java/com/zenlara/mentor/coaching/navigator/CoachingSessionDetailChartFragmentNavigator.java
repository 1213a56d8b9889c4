/*
 * Callbacks for a chart fragment: draw driver index and FICO score history charts, run
 * changedTextForNA, and show a dialog from string resource ids.
 */
package com.zenlara.mentor.coaching.navigator;

import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionFicoScoreHistoryModel;

import java.util.List;

public interface CoachingSessionDetailChartFragmentNavigator {
    void displayChart(List<CoachingSessionDriverIndexModel> indexModels);
    void displayFicoChart(List<CoachingSessionFicoScoreHistoryModel> models);
    void changedTextForNA();
    void displayDialog(int title, int message);
}
