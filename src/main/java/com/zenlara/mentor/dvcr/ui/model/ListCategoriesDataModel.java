/*
 * Holds the summary of one report category for a category list: its display name and key, whether
 * it has been checked, whether it has damage, and a comma-joined list of the damaged subcategory
 * names. The check and damage flags can be changed after construction, and damage names can be
 * appended one at a time.
 */
package com.zenlara.mentor.dvcr.ui.model;

import java.io.Serializable;

public class ListCategoriesDataModel implements Serializable {

    private String itemName;
    /**
     * A key kept next to the display name, so rows can be matched on the key instead of on the
     * label text.
     */
    private String itemNameKey;
    private boolean hasUserChecked;
    private boolean hasDamage;
    private int currentCategoryIndex;
    private String subCategoriesNameWithDamage;

    public ListCategoriesDataModel(String itemName, String itemNameKey, boolean hasUserChecked,
                                   boolean hasDamage, int currentCategoryIndex) {
        this.itemName = itemName;
        this.hasUserChecked = hasUserChecked;
        this.hasDamage = hasDamage;
        this.itemNameKey = itemNameKey;
        this.currentCategoryIndex = currentCategoryIndex;
        // Starts as an empty string rather than null, so addDamageSubCategoryName and the getter
        // never have to deal with null.
        this.subCategoriesNameWithDamage = "";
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
    public int getCurrentCategoryIndex() {
        return currentCategoryIndex;
    }

    public void setHasUserChecked(boolean hasUserChecked) {
        this.hasUserChecked = hasUserChecked;
    }

    public void setHasDamage(boolean hasDamage) {
        this.hasDamage = hasDamage;
    }

    public String getItemNameKey() {
        return itemNameKey;
    }

    /**
     * Adds a separator only when something is already stored. For example, "Door" then "Hood"
     * gives "Door, Hood". If an empty name is added first, the text stays empty and the next name
     * is added without a comma. Adding the same name twice repeats it.
     */
    public void addDamageSubCategoryName(String subCategoryName) {
        if(subCategoriesNameWithDamage.isEmpty()) {
            subCategoriesNameWithDamage += subCategoryName;
        } else {
            subCategoriesNameWithDamage += (", " + subCategoryName);
        }
    }

    public String getSubCategoriesNameWithDamage() {
        return subCategoriesNameWithDamage;
    }

    @Override
    public String toString() {
        return "ListCategoriesDataModel{" +
                "itemName='" + itemName + '\'' +
                ", itemNameKey='" + itemNameKey + '\'' +
                ", hasUserChecked=" + hasUserChecked +
                ", hasDamage=" + hasDamage +
                ", currentCategoryIndex=" + currentCategoryIndex +
                ", subCategoriesNameWithDamage='" + subCategoriesNameWithDamage + '\'' +
                '}';
    }
}
