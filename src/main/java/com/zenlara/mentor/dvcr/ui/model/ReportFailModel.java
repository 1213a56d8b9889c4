/*
 * Pairs a failure category with its detail text, and sets both only in the constructor.
 */
package com.zenlara.mentor.dvcr.ui.model;

public class ReportFailModel {

    private String failCategory;
    private String failContent;

    public ReportFailModel(String failCategory, String failContent) {
        this.failCategory = failCategory;
        this.failContent = failContent;
    }

    public String getFailCategory() {
        return failCategory;
    }

    public String getFailContent() {
        return failContent;
    }

    /**
     * Both fields are wrapped in quotes, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "ReportFailModel{" +
                "failCategory='" + failCategory + '\'' +
                ", failContent='" + failContent + '\'' +
                '}';
    }
}
