/*
 * Represents a whole form: an id, an ordered list of pages, a list of screens and one metadata
 * object. It is built from a Parcel and written back to one. Both directions use the order id,
 * pages, screens, metadata, which differs from the field declaration order, so the two methods
 * must stay in step.
 */
package com.zenlara.mentor.der.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FormStructureModel implements Parcelable {
    private String formId;
    private List<FormSessionModel> pages;
    private FormMetadataModel metadata;
    private List<FormMultiSelectModel> screens;

    protected FormStructureModel(Parcel in) {
        // The read order must mirror writeToParcel: id, pages, screens, then metadata.
        formId = in.readString();
        pages = in.createTypedArrayList(FormSessionModel.CREATOR);
        screens = in.createTypedArrayList(FormMultiSelectModel.CREATOR);
        // The metadata is read with its own class loader; writeParcelable records the class name
        // first, so metadata written as null comes back as null.
        metadata = in.readParcelable(FormMetadataModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(formId);
        dest.writeTypedList(pages);
        dest.writeTypedList(screens);
        // The caller's flags are passed on to the metadata's own write.
        dest.writeParcelable(metadata, flags);
    }

    public static final Creator<FormStructureModel> CREATOR = new Creator<FormStructureModel>() {
        @Override
        public FormStructureModel createFromParcel(Parcel in) {
            return new FormStructureModel(in);
        }

        @Override
        public FormStructureModel[] newArray(int size) {
            return new FormStructureModel[size];
        }
    };

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    /**
     * Returns the live page list; it may be null if it was never set or null was parcelled.
     */
    public List<FormSessionModel> getPages() {
        return pages;
    }

    public void setPages(List<FormSessionModel> pages) {
        this.pages = pages;
    }

    public FormMetadataModel getMetadata() {
        return metadata;
    }

    public void setMetadata(FormMetadataModel metadata) {
        this.metadata = metadata;
    }

    public List<FormMultiSelectModel> getScreens() {
        return screens;
    }

    public void setScreens(List<FormMultiSelectModel> screens) {
        this.screens = screens;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
