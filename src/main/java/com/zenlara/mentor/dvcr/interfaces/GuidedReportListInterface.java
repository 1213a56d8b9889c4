package com.zenlara.mentor.dvcr.interfaces;

/**
 * Callbacks for clicks on a category, a subcategory or the submit button in a report list.
 */
public interface GuidedReportListInterface {
    void clickOnCategory(int categoryIndex);
    void clickOnSubCategory(int categoryIndex, int subCategoryIndex);
    void clickOnSubmitButton();
}
