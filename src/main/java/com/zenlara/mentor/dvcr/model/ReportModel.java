/*
 * Root of an inspection report: metadata such as pair id and time, report time and time zone,
 * same-condition flag, time on screen, type, version, VIN and comment, plus the list of top-level
 * category ReportItems. Only pairId and uiComponent carry @SerializedName. The other fields get
 * JSON keys from the Gson instance's naming policy, which by default uses the Java names. Callers
 * reach the tree through getCategories and each item's subItemsList, or through
 * addPhotoToSubCategory.
 */
package com.zenlara.mentor.dvcr.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportModel implements Serializable {

    /**
     * The JSON key is pre_id, while toString labels this field preId.
     */
    @SerializedName("pre_id")
    private String pairId;
    /**
     * Starts empty, but setCategories can replace it with any list, including null.
     */
    private List<ReportItem> categories = new ArrayList<>();
    private long pairTime;
    /**
     * Read and written through getReportSubmitTime and setReportSubmitTime, while the field keeps
     * the name reportTime.
     */
    private long reportTime;
    private String reportTimezone;
    private boolean sameCondition;

    private int timeSpentInDvirScreen;
    /**
     * Kept as a String rather than the ReportType enum that createNewReport receives.
     */
    private String type;
    private String version;
    private String vin;
    private String comment;
    /**
     * Its key ui_component matches the key ReportItem uses for its ItemUiComponent, though the
     * types differ.
     */
    @SerializedName("ui_component")
    private ReportBodyUiComponent uiComponent;

    public List<ReportItem> getCategories() {
        return categories;
    }

    public void setCategories(List<ReportItem> categories) {
        this.categories = categories;
    }

    public long getPairTime() {
        return pairTime;
    }

    public void setPairTime(long pairTime) {
        this.pairTime = pairTime;
    }

    public long getReportSubmitTime() {
        return reportTime;
    }

    public void setReportSubmitTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public String getReportTimezone() {
        return reportTimezone;
    }

    public void setReportTimezone(String reportTimezone) {
        this.reportTimezone = reportTimezone;
    }

    public boolean isSameCondition() {
        return sameCondition;
    }

    public void setSameCondition(boolean sameCondition) {
        this.sameCondition = sameCondition;
    }

    public int getTimeSpentInDvirScreen() {
        return timeSpentInDvirScreen;
    }

    public void setTimeSpentInDvirScreen(int timeSpentInDvirScreen) {
        this.timeSpentInDvirScreen = timeSpentInDvirScreen;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Walks two levels by index, categories and then that category's subItemsList, and overwrites
     * any earlier URL. For (0, 2) the photo goes on the third sub-item of the first category. An
     * index out of range makes List.get throw IndexOutOfBoundsException before anything changes.
     */
    public void addPhotoToSubCategory(int categoryIndex, int subCategoryIndex, String photoUrl) {
        ReportItem category = categories.get(categoryIndex);
        ReportItem subCategory = category.getSubItemsList().get(subCategoryIndex);
        subCategory.setPhotoUrl(photoUrl);
    }

    public ReportBodyUiComponent getUiComponent() {
        return uiComponent;
    }

    public void setUiComponent(ReportBodyUiComponent uiComponent) {
        this.uiComponent = uiComponent;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setPairId(String pairId) {
        this.pairId = pairId;
    }

    public String getPairId() {
        return pairId;
    }

    /**
     * Includes categories, so every ReportItem in the tree is printed recursively.
     */
    @Override
    public String toString() {
        return "ReportModel{" +
                "categories=" + categories +
                ", pairTime=" + pairTime +
                ", reportTime=" + reportTime +
                ", reportTimezone='" + reportTimezone + '\'' +
                ", sameCondition=" + sameCondition +
                ", timeSpentInDvirScreen=" + timeSpentInDvirScreen +
                ", type='" + type + '\'' +
                ", version='" + version + '\'' +
                ", vin='" + vin + '\'' +
                ", comment='" + comment + '\'' +
                ", preId='" + pairId + '\'' +
                ", uiComponent=" + uiComponent +
                '}';
    }
}
