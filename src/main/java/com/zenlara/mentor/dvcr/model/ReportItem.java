/*
 * One node of the report's recursive item tree. Each item holds a key, name, user comment, photo
 * URL, damage flag and UI settings, plus child ReportItems in subItemsList, so categories,
 * subcategories and deeper items share one type. Gson maps the snake_case keys, and Serializable
 * lets the whole tree, including ItemUiComponent, pass through Java serialization.
 */
package com.zenlara.mentor.dvcr.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportItem implements Serializable {
    @SerializedName("item_key")
    private String itemKey;
    @SerializedName("item_name")
    private String itemName;
    @SerializedName("user_input_comment")
    private String userInputComment;
    @SerializedName("photo_url")
    private String photoUrl;
    @SerializedName("has_damage")
    private boolean hasDamage;
    /**
     * Serialised as ui_component, the same key ReportModel uses at the top level for a different
     * type, ReportBodyUiComponent.
     */
    @SerializedName("ui_component")
    private ItemUiComponent UiComponentObject;

    /**
     * Starts as an empty list, but a JSON null or setSubItemsList(null) leaves it null, so callers
     * walking the tree may meet null.
     */
    @SerializedName("sub_items_list")
    private List<ReportItem> subItemsList = new ArrayList<>();


    public String getItemKey() {
        return itemKey;
    }

    public String getItemName() {
        return itemName;
    }

    public String getUserInputComment() {
        return userInputComment;
    }

    public void setUserInputComment(String userInputComment) {
        this.userInputComment = userInputComment;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isHasDamage() {
        return hasDamage;
    }

    public void setHasDamage(boolean hasDamage) {
        this.hasDamage = hasDamage;
    }

    public ItemUiComponent getUiComponentObject() {
        return UiComponentObject;
    }

    public void setUiComponentObject(ItemUiComponent UiComponentObject) {
        this.UiComponentObject = UiComponentObject;
    }

    /**
     * Returns the field itself, so adding or removing entries on the result changes this item's
     * children.
     */
    public List<ReportItem> getSubItemsList() {
        return subItemsList;
    }

    public void setSubItemsList(List<ReportItem> subItemsList) {
        this.subItemsList = subItemsList;
    }

    /**
     * Prints subItemsList and so every descendant, making the output grow with the size of the
     * subtree.
     */
    @Override
    public String toString() {
        return "ReportItem{" +
                "itemKey='" + itemKey + '\'' +
                ", itemName='" + itemName + '\'' +
                ", userInputComment='" + userInputComment + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", hasDamage=" + hasDamage +
                ", UiComponentObject=" + UiComponentObject +
                ", subItemsList=" + subItemsList +
                '}';
    }
}
