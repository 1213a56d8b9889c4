/*
 * Groups one report category with the items reported under it and an overall check result, as a
 * Serializable holder.
 */
package com.zenlara.mentor.network.model;

import java.io.Serializable;
import java.util.List;

public class ReportHeader implements Serializable {

    private ReportCategory category;

    private List<ReportItem> reportedItem;

    private CheckStatus checkStatus;

    /**
     * Only the category is set here. reportedItem and checkStatus stay null until their setters
     * run, so readers must handle null.
     */
    public ReportHeader(ReportCategory category) {
        this.category = category;
    }

    public ReportCategory getCategory() {
        return category;
    }

    public void setCategory(ReportCategory category) {
        this.category = category;
    }

    public List<ReportItem> getReportedItem() {
        return reportedItem;
    }

    public void setReportedItem(List<ReportItem> reportedItem) {
        this.reportedItem = reportedItem;
    }

    public CheckStatus getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(CheckStatus checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * Result of checking a category. NOT_CHECKED is a separate value from a null checkStatus,
     * which means no result was set.
     */
    public enum CheckStatus {
        GOOD, BAD, NOT_CHECKED
    }
}
