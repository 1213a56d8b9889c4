/*
 * Pairs a string resource id, used as the displayed title, with a key string; both are set in the
 * constructor and are only read afterwards.
 */
package com.zenlara.mentor.ui.adapter.report;

public class ReportItemGenericModel {
    private int titleResourceId;
    private String key;

    public ReportItemGenericModel(int titleRecourseId, String key) {
        this.titleResourceId = titleRecourseId;
        this.key = key;

    }

    public int getTitleRecourseId() {
        return titleResourceId;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "ReportItemGenericModel{" +
                "titleResourceId=" + titleResourceId +
                ", key='" + key + '\'' +
                '}';
    }
}
