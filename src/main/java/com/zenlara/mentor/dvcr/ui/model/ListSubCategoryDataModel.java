/*
 * Identifies one subcategory by its display name, its key, its own index and the index of its
 * parent category. The fields are set only in the constructor.
 */
package com.zenlara.mentor.dvcr.ui.model;

import java.io.Serializable;

public class ListSubCategoryDataModel implements Serializable {

    private String subCategoryName;
    private String subCategoryNameKey;
    /**
     * Together with parentIndex, this locates the subcategory: parentIndex selects the category,
     * and this index selects the position inside that category's subcategories.
     */
    private int subCategoryIndex;
    private int parentIndex;

    public ListSubCategoryDataModel(String subCategoryName, String subCategoryNameKey,
                                    int subCategoryIndex, int parentIndex) {
        this.subCategoryName = subCategoryName;
        this.subCategoryNameKey = subCategoryNameKey;
        this.subCategoryIndex = subCategoryIndex;
        this.parentIndex = parentIndex;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public int getSubCategoryIndex() {
        return subCategoryIndex;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public String getSubCategoryNameKey() {
        return subCategoryNameKey;
    }


}
