package com.zenlara.mentor.coaching.model.formModel;

import java.util.Map;

/**
 * A coaching form's answers keyed by element id, as read from and saved to the forms/data
 * endpoint, with the submission they belong to and whether the form is complete.
 */
public class CoachingSessionPreviousFormModel {
    private Map<String, Object> formData;
    private String submissionId;
    private boolean formComplete;

    public CoachingSessionPreviousFormModel(Map<String, Object> formData, String submissionId, boolean formComplete) {
        this.formData = formData;
        this.submissionId = submissionId;
        this.formComplete = formComplete;
    }

    public Map<String, Object> getFormData() {
        return formData;
    }
}
