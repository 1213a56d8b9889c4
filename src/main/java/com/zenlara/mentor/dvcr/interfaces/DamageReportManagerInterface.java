/*
 * Contract for a component that holds an inspection report and edits it for the UI. It creates or
 * replaces the ReportModel, reads its category tree and marks damage, comments and photos on it.
 * It tracks which category, subcategory and child the UI is on, and turns the report into a
 * string, a network body or, from JSON, back into a model. Callers must be ready for the checked
 * exceptions declared on getReport, getReportToString, createNewReport and getReportFromJson.
 */
package com.zenlara.mentor.dvcr.interfaces;

import com.zenlara.mentor.dvcr.exception.ReportModelJsonException;
import com.zenlara.mentor.dvcr.exception.ReportModelNotInitializedException;
import com.zenlara.mentor.dvcr.model.ReportItem;
import com.zenlara.mentor.dvcr.model.ReportModel;
import com.zenlara.mentor.dvcr.model.ReportType;
import com.zenlara.mentor.network.model.DVIRReportBody;

import java.util.List;

public interface DamageReportManagerInterface {
    /**
     * Throws the checked ReportModelNotInitializedException, so every caller must handle it;
     * createNewReport and reSetReportModel are the members here that supply a model.
     */
    ReportModel getReport() throws ReportModelNotInitializedException;
    void reSetReportModel(ReportModel reportModel);
    void clearExistenceReport();
    boolean isSubCategoryHasDamage(ReportItem category, int subCategoryIndex);
    void setSubCategoryHasDamage(ReportItem category, int subCategoryIndex,boolean hasDamage);
    long getPairTime();
    long getTimeUserSpentInUi();
    void setPairId(String pairId);
    /**
     * Takes an int although getTimeUserSpentInUi returns a long; ReportModel stores this value as
     * an int timeSpentInDvirScreen.
     */
    void setTimeUserSpentInUi(int timeSpentInDvirScreen);
    void setSubmitTime(long reportSubmitTime);
    void setReportComment(String comment);
    /**
     * isSameCondition is a boxed Boolean, so null can be passed, while ReportModel.sameCondition
     * is a primitive boolean.
     */
    void createNewReport(String vin, ReportType type, String uiVersion, Boolean isSameCondition, long pairTime, String timeZone, long reportTime) throws ReportModelJsonException;
    String getReportToString() throws ReportModelNotInitializedException;
    List<ReportItem> getCategories();
    List<ReportItem> getSubCategories(String categoryKey);
    boolean isCategoryHasDamage(int currentIndexForAddDamageInUi);
    void setCategoryThumbsUp(int currentIndexForAddDamageInUi);
    /**
     * The first two indices pick a category and then one of its sub-items, the same way
     * ReportModel.addPhotoToSubCategory indexes categories and subItemsList.
     */
    void addDamageToSubCategory(int currentCategoryIndex, int currentSubItemIndex , String commentText);
    void addDamageToSubCategoryItems(int currentCategoryIndex, int currentSubItemIndex, int checkedItemIndex);
    void removeDamageToSubCategoryItems(int currentCategoryIndex, int currentSubItemIndex, int checkedItemIndex);
    void removeDamageFromSubCategory(int currentCategoryIndex, int currentSubItemIndex);
    ReportType getReportType();
    void setCurrentCategoryIndex(int currentCategoryIndex);
    int getCurrentCategoryIndex();
    boolean isLastLocation(ReportItem currentLocation);
    int getNextLocationIndex(int currentCategoryIndex);
    boolean isSubCategoryNeedPhoto(int categoryIndex, int subcategoryIndex);
    /**
     * Takes only the URL, so the caller does not pass the target subcategory.
     */
    void addPhotoToSubCategory(String photoUrl);
    int getCurrentSubCategoryIndex();
    void setCurrentSubCategoryIndex(int subCategoryIndex);
    void setCurrentSubCategoryChildIndex(int subCategoryChildIndex);
    int getCurrentSubCategoryChildIndex();
    DVIRReportBody getReportBody(boolean isEditReport);
    ReportModel getReportFromJson(String reportStr) throws ReportModelJsonException;
    void addCommentForOtherOption(int categoryIndex, int subcategoryIndex, int checkedItemIndex, String comment);
    void setSubCategoryChildHasDamage(ReportItem category, int subCategoryIndex, int subCategoryChildIndex);
    /**
     * index and index1 take the places of the subcategory index and child index that
     * setSubCategoryChildHasDamage names explicitly.
     */
    void setSubCategoryChildHasNoDamage(ReportItem category, int index, int index1);
}
