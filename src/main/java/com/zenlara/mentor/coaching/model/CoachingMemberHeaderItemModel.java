/*
 * Holds one tag string for a header item, fixed at construction.
 */
package com.zenlara.mentor.coaching.model;

public class CoachingMemberHeaderItemModel {
    String tag;

    public CoachingMemberHeaderItemModel(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
