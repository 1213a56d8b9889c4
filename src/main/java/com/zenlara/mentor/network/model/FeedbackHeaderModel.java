/*
 * Immutable pair of a header title and a boolean info-icon flag, both fixed by the constructor and
 * read through getters.
 */
package com.zenlara.mentor.network.model;

public class FeedbackHeaderModel {

    private final String title;
    private final boolean needToShowInfoIcon;

    public FeedbackHeaderModel(String title, boolean needToShowInfoIcon) {
        this.title = title;
        this.needToShowInfoIcon = needToShowInfoIcon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNeedToShowInfoIcon() {
        return needToShowInfoIcon;
    }

}
