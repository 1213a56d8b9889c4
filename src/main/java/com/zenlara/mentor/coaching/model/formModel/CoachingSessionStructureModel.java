/*
 * Holds a form's id, its ordered pages as CoachingSessionFormModel nodes and one metadata object,
 * and carries them across Android components as a Parcelable. writeToParcel writes the id, the
 * pages and then the metadata, and the protected Parcel constructor reads them in the same
 * sequence.
 */
package com.zenlara.mentor.coaching.model.formModel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CoachingSessionStructureModel implements Parcelable {

    private String formId;
    private List<CoachingSessionFormModel> pages;
    private CoachingSessionMetadataModel metadata;

    /**
     * This is the only constructor, so code outside this package and its subclasses gets instances
     * through CREATOR.
     */
    protected CoachingSessionStructureModel(Parcel in) {
        this.formId = in.readString();
        this.pages = in.createTypedArrayList(CoachingSessionFormModel.CREATOR);
        // readParcelable needs a class loader to resolve the class name that writeParcelable
        // stored, and the metadata class's own loader lets it find that type.
        this.metadata = in.readParcelable(CoachingSessionMetadataModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.formId);
        dest.writeTypedList(this.pages);
        dest.writeParcelable(this.metadata, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public List<CoachingSessionFormModel> getPages() {
        return pages;
    }

    public void setPages(List<CoachingSessionFormModel> pages) {
        this.pages = pages;
    }

    public CoachingSessionMetadataModel getMetadata() {
        return metadata;
    }

    public void setMetadata(CoachingSessionMetadataModel metadata) {
        this.metadata = metadata;
    }

    public static final Creator<CoachingSessionStructureModel> CREATOR = new Creator<CoachingSessionStructureModel>() {
        @Override
        public CoachingSessionStructureModel createFromParcel(Parcel in) {
            return new CoachingSessionStructureModel(in);
        }

        @Override
        public CoachingSessionStructureModel[] newArray(int size) {
            return new CoachingSessionStructureModel[size];
        }
    };
}
