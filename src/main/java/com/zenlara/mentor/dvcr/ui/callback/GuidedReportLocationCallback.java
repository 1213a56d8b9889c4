/*
 * Navigation events raised by the guided report fragments. Positions are passed as category,
 * sub-category and child indexes, so the receiver can open the matching photo, "other", category
 * or submit step, or close the report.
 */
package com.zenlara.mentor.dvcr.ui.callback;

public interface GuidedReportLocationCallback {
     void gotoTakePhotoUi(int currentIndex, int subCategoryIndex);
     void gotoNextItem(int currentIndex, int subCategoryIndex);
     void gotoOtherUi(int currentIndex, int subCategoryIndex, int subCategoryChildIndex);
     void handelHamburgerMenu();
     void clickOnCategory(int categeryIndex);
     void clickOnSubCategory(int categeryIndex, int subCategryIndex);
     void clickOnSubmitButton();
     void onInspectionButtonClick(int currentCategoryIndex);
     void takePhoto(int currentCategoryIndex, int subCategoryIndex, String itemName);
     void onBackPressed(int currentCategoryIndex);
     void closeReport();
}
