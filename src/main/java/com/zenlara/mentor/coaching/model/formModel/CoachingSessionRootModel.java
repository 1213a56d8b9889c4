/*
 * Wraps one public form_structure field that holds a CoachingSessionStructureModel.
 */
package com.zenlara.mentor.coaching.model.formModel;

public class CoachingSessionRootModel {
    public CoachingSessionStructureModel form_structure;
}
