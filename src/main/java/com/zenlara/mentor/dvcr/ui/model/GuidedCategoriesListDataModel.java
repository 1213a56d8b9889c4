/*
 * Holds one row of the guided categories list: its label, its state flags, the category it belongs
 * to and a subcategory index. Every field is set once in the constructor and only read afterwards.
 */
package com.zenlara.mentor.dvcr.ui.model;

import com.zenlara.mentor.dvcr.model.ReportItem;

import java.io.Serializable;

public class GuidedCategoriesListDataModel implements Serializable {

    private String itemName;
    private boolean isSubCategory;
    private boolean hasUserChecked;
    private boolean hasDamage;
    /**
     * Tells the list that this row comes at the end of its list.
     */
    private boolean isTheLastItemInTheList;
    private ReportItem currentCategory;
    /**
     * The position of this row inside currentCategory's subcategories. It is only meaningful when
     * isSubCategory is true.
     */
    private int subcategoryIndex;
    /**
     * A submit row is modelled with the same type as data rows, so a single list can hold
     * category, subcategory and submit rows.
     */
    private boolean isSubmitButton;

    /**
     * The parameter order must match the field order. Several parameters are booleans in a row, so
     * swapping two of them will not cause a compile error.
     */
    public GuidedCategoriesListDataModel(String itemName, boolean isSubCategory, boolean hasUserChecked,
                                  boolean hasDamage, boolean isTheLastItemInTheList, ReportItem currentCategory,
                                         int subcategoryIndex, boolean isSubmitButton) {
        this.itemName = itemName;
        this.isSubCategory = isSubCategory;
        this.hasUserChecked = hasUserChecked;
        this.hasDamage = hasDamage;
        this.isTheLastItemInTheList = isTheLastItemInTheList;
        this.currentCategory = currentCategory;
        this.subcategoryIndex = subcategoryIndex;
        this.isSubmitButton = isSubmitButton;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isHasUserChecked() {
        return hasUserChecked;
    }

    public boolean isHasDamage() {
        return hasDamage;
    }

    public boolean isTheLastItemInTheList() {
        return isTheLastItemInTheList;
    }

    public ReportItem getCurrentCategory() {
        return currentCategory;
    }

    public int getSubcategoryIndex() {
        return subcategoryIndex;
    }

    public boolean isSubCategory() {
        return isSubCategory;
    }

    public boolean isSubmitButton() {
        return isSubmitButton;
    }

    @Override
    public String toString() {
        return "GuidedCategoriesListDataModel{" +
                "itemName='" + itemName + '\'' +
                ", isSubCategory=" + isSubCategory +
                ", hasUserChecked=" + hasUserChecked +
                ", hasDamage=" + hasDamage +
                ", isTheLastItemInTheList=" + isTheLastItemInTheList +
                ", currentCategory=" + currentCategory +
                ", subcategoryIndex=" + subcategoryIndex +
                ", isSubmitButton=" + isSubmitButton +
                '}';
    }
}
