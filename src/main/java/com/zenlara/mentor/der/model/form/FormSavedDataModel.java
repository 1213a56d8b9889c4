/*
 * Holds the saved state of one filled-in form: an answer map keyed by string, complete and
 * submitted flags, a list of upload strings and a submission id. Parcelling carries only the
 * flags, the uploads and the id. The answer map is left out, so an instance rebuilt from a Parcel
 * starts with an empty map. The copy method makes a separate instance, answers included, through a
 * Gson JSON round trip. equals and hashCode both use the same five fields.
 */
package com.zenlara.mentor.der.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FormSavedDataModel implements Parcelable, Serializable {

    private Map<String, Object> formData;
    private boolean formComplete;
    private List<String> driverUploads;
    private String submissionId;
    private boolean formSubmitted;

    /**
     * Starts with an empty map and an empty list, so the getters return non-null values until a
     * setter replaces them; the submission id stays null.
     */
    public FormSavedDataModel() {
        formData = new HashMap<>();
        driverUploads = new ArrayList<>();
        formSubmitted = false;
    }

    protected FormSavedDataModel(Parcel in) {
        // formData is not parcelled; start with an empty map
        formData = new HashMap<>();
        // Reads in the same order writeToParcel writes: complete byte, uploads, id, submitted
        // byte. Any nonzero byte means true.
        formComplete = in.readByte() != 0;
        // A list written as null comes back as null here, not as an empty list.
        driverUploads = in.createStringArrayList();
        submissionId = in.readString();
        formSubmitted = in.readByte() != 0;
    }

    public Map<String, Object> getFormData() {
        return formData;
    }

    public void setFormData(Map<String, Object> formData) {
        this.formData = formData;
    }

    public boolean isFormComplete() {
        return formComplete;
    }

    public void setFormComplete(boolean formComplete) {
        this.formComplete = formComplete;
    }

    public List<String> getDriverUploads() {
        return driverUploads;
    }

    public void setDriverUploads(List<String> driverUploads) {
        this.driverUploads = driverUploads;
    }

    public String getSubmissionId() {
        return submissionId;
    }

    public void setSubmissionId(String submissionId) {
        this.submissionId = submissionId;
    }

    public void setFormSubmitted(boolean formSubmitted) {
        this.formSubmitted = formSubmitted;
    }

    public static final Creator<FormSavedDataModel> CREATOR = new Creator<FormSavedDataModel>() {
        @Override
        public FormSavedDataModel createFromParcel(Parcel in) {
            return new FormSavedDataModel(in);
        }

        @Override
        public FormSavedDataModel[] newArray(int size) {
            return new FormSavedDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as a single byte, 1 or 0.
        dest.writeByte((byte) (formComplete ? 1 : 0));
        dest.writeStringList(driverUploads);
        dest.writeString(submissionId);
        dest.writeByte((byte) (formSubmitted ? 1 : 0));
    }

    @Override
    public String toString() {
        StringBuilder formData = new StringBuilder();
        // Prints each entry as "[key]:[value]" with no separator between entries; for example
        // {a=1, b=2} becomes "[a]:[1][b]:[2]", in the map's iteration order. A null or empty map
        // prints nothing.
        if (this.formData != null ) {
            if (!this.formData.isEmpty()) {
                for (String key : this.formData.keySet()) {
                    formData.append("[").append(key).append("]").append(":").append("[").append(this.formData.get(key)).append("]");
                }
            }
        }

        // The upload list is printed under the label "photoList".
        return "SavedDataModel{" +
                "formData=" + formData.toString() +
                ", formComplete=" + formComplete +
                ", photoList=" + driverUploads +
                ", submissionId='" + submissionId + '\'' +
                ", formSubmitted=" + formSubmitted +
                '}';
    }

    /**
     * Serialises to JSON and parses it back into new objects. Answer values typed as Object come
     * back as Gson's default types, for example numbers as Double and nested objects as maps, so a
     * value's runtime class can differ from the original.
     */
    public static FormSavedDataModel copy(FormSavedDataModel savedDataModel) {
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(savedDataModel);

        Type type = new TypeToken<FormSavedDataModel>() {}.getType();
        return gson.fromJson(json, type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so a subclass instance can compare equal to this class.
        if (!(o instanceof FormSavedDataModel)) return false;
        FormSavedDataModel savedDataModel = (FormSavedDataModel) o;
        // The answer maps are compared with Map.equals, entry by entry; insertion order does not
        // matter.
        return isFormComplete() == savedDataModel.isFormComplete() && formSubmitted == savedDataModel.formSubmitted && Objects.equals(getFormData(), savedDataModel.getFormData()) && Objects.equals(getDriverUploads(), savedDataModel.getDriverUploads()) && Objects.equals(getSubmissionId(), savedDataModel.getSubmissionId());
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, keeping the two consistent.
        return Objects.hash(getFormData(), isFormComplete(), getDriverUploads(), getSubmissionId(), formSubmitted);
    }

}
