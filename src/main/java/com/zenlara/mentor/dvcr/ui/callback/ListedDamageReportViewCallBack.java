/*
 * Row actions for a damage report list, addressed by category position and, for comments, also by
 * sub-category position.
 */
package com.zenlara.mentor.dvcr.ui.callback;

public interface ListedDamageReportViewCallBack {
     void collapseOrExpandSubCategories(int position);
     void setCategoryThumbsUp(int position);
     void showSubCategoryComments(int categoryPosition, int subCategoryPosition);
}
