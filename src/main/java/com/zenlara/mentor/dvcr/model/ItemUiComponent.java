/*
 * Holds UI settings and user state for one report item, loaded by Gson through the snake_case
 * @SerializedName keys and Serializable along with its ReportItem. Only userChecked has a setter.
 * The other fields are private with only getters, so in this class they get values only through
 * reflection such as Gson deserialisation.
 */
package com.zenlara.mentor.dvcr.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemUiComponent implements Serializable {

    /**
     * The class has an implicit no-arg constructor, so Gson runs this initialiser and userChecked
     * stays false when the JSON omits user_checked.
     */
    @SerializedName("user_checked")
    private boolean userChecked = false;
    @SerializedName("comment_type_other")
    private boolean commentTypeOther;
    /*if some item that we can take photo for the item, that> "need_to_take_photo":true. */
    @SerializedName("need_to_take_photo")
    private boolean needToTakePhoto;
    /**
     * These String fields stay null when their JSON keys are absent, so callers must allow for
     * null.
     */
    @SerializedName("item_desc")
    private String itemDescription;
    @SerializedName("item_fail_pass_reason")
    private String itemFailOrPassReason;
    @SerializedName("item_name_key")
    private String itemNameKey;

    /**
     * Kept beside item_fail_pass_reason as a separate string, so the reason text and its key are
     * read independently.
     */
    @SerializedName("item_fail_pass_reason_key")
    private String itemFailPassReasonKey;


    public boolean isUserChecked() {
        return userChecked;
    }

    public void setUserChecked(boolean userChecked) {
        this.userChecked = userChecked;
    }

    public boolean isCommentTypeOther() {
        return commentTypeOther;
    }

    public boolean isNeedToTakePhoto() {
        return needToTakePhoto;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getItemFailOrPassReason() {
        return itemFailOrPassReason;
    }

    public String getItemNameKey() {
        return itemNameKey;
    }

    public String getItemFailPassReasonKey() {
        return itemFailPassReasonKey;
    }

    @Override
    public String toString() {
        return "ItemUiComponent{" +
                "userChecked=" + userChecked +
                ", commentTypeOther=" + commentTypeOther +
                ", needToTakePhoto=" + needToTakePhoto +
                ", itemDescription='" + itemDescription + '\'' +
                ", itemFailOrPassReason='" + itemFailOrPassReason + '\'' +
                ", itemNameKey='" + itemNameKey + '\'' +
                ", itemFailPassReasonKey='" + itemFailPassReasonKey + '\'' +
                '}';
    }
}
