/*
 * Holds a comment option together with an index and a selection flag that list code can update.
 */
package com.zenlara.mentor.dvcr.ui.model;

/**
 * Model for predefined comment items and custom comment items
 */
public class PredefinedCommentItemModel {

    private String itemName;
    private String itemNameKey;
    private int index;
    /**
     * Marks an entry whose text is custom rather than taken from the predefined set.
     */
    private boolean typeOther;
    private boolean selected;

    public PredefinedCommentItemModel(String itemName, String itemNameKey, int index, boolean typeOther) {
        this.itemName = itemName;
        this.itemNameKey = itemNameKey;
        this.index = index;
        this.typeOther = typeOther;
        // Every item starts unselected, so setSelected must be called to mark it selected.
        this.selected = false;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemNameKey() {
        return itemNameKey;
    }

    public boolean isTypeOther() {
        return typeOther;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The index can be changed after construction, so code that reorders the items can renumber
     * them.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
