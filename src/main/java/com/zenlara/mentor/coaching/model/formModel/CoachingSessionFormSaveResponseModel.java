/*
 * Holds one submission id string; because the field is package-private, code in the same package
 * can also read it directly.
 */
package com.zenlara.mentor.coaching.model.formModel;

public class CoachingSessionFormSaveResponseModel {
    
    String submissionId;

    public String getSubmissionId() {
        return submissionId;
    }

    public void setSubmissionId(String submissionId) {
        this.submissionId = submissionId;
    }
}
