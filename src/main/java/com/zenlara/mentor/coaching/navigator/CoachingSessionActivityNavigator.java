/*
 * Callbacks the coaching session view model uses to drive its screen: render the form from page,
 * metadata, previous-answer and translation data, request and save answers, close the screen, show
 * dialogs from string resource ids, and re-enable saving.
 */
package com.zenlara.mentor.coaching.navigator;

import com.zenlara.mentor.coaching.model.formModel.CoachingSessionFormModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionMetadataModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionPreviousFormModel;

import java.util.List;
import java.util.Map;

public interface CoachingSessionActivityNavigator {
    void displayForm(final List<CoachingSessionFormModel> models,
                     final CoachingSessionMetadataModel metadata,
                     final CoachingSessionPreviousFormModel previousFormModel,
                     final Map<String, String> translations);
    void getFormAnswer(boolean save);
    void back();
    void saveOrCompleteForm();
    void displayDialog(int title, int message);
    void displaySubmitFormDialog(int title, int message);
    void setCanSaveAndComplete(boolean canSaveAndComplete);
}
