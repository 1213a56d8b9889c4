/*
 * Describes one coaching intervention form: its status, reason, month, type, dates, author,
 * submission id and flags, plus the driver's name and eid. It passes between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor handle all seventeen fields in one fixed
 * order. Two helpers turn the raw status and intervention strings into localized labels from
 * string resources. Each falls back to the raw value when no known label matches.
 */
package com.zenlara.mentor.coaching.model.coachingInterventionModel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenlara.mentor.business.R;

public class CoachingInterventionModel implements Parcelable {
    /**
     * Most fields are public and also have getters and setters, so they can be changed either way;
     * only driverName and eid are private.
     */
    public String status;
    public String coachingReason;
    public String coachingMonth;
    public String intervention;
    public String interventionValue;
    public String updatedDate;
    public String createdDate;
    public String completedDate;
    public String createdBy;
    public String submissionId;
    /**
     * Required and complete are kept as strings, not booleans, and are parceled as strings.
     */
    public String required;
    public String complete;
    public String action;
    /**
     * readOnly is the only non-string field.
     */
    public boolean readOnly;
    public String popout;
    private String driverName;
    private String eid;

    /**
     * The only constructor reads fields in writeToParcel's exact order. A read out of order shifts
     * every later value onto the wrong field.
     */
    protected CoachingInterventionModel(Parcel in) {
        status = in.readString();
        coachingReason = in.readString();
        coachingMonth = in.readString();
        intervention = in.readString();
        interventionValue = in.readString();
        updatedDate = in.readString();
        createdDate = in.readString();
        completedDate = in.readString();
        createdBy = in.readString();
        submissionId = in.readString();
        required = in.readString();
        complete = in.readString();
        action = in.readString();
        // The flag travels as a byte: any nonzero value reads as true, matching the 1 or 0 written
        // in writeToParcel.
        readOnly = in.readByte() != 0;
        popout = in.readString();
        driverName = in.readString();
        eid = in.readString();
    }

    /**
     * Platform factory used to recreate instances and typed arrays from a Parcel.
     */
    public static final Creator<CoachingInterventionModel> CREATOR = new Creator<CoachingInterventionModel>() {
        @Override
        public CoachingInterventionModel createFromParcel(Parcel in) {
            return new CoachingInterventionModel(in);
        }

        @Override
        public CoachingInterventionModel[] newArray(int size) {
            return new CoachingInterventionModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because there are no file descriptors among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout, so keep it in step with the Parcel
        // constructor.
        dest.writeString(status);
        dest.writeString(coachingReason);
        dest.writeString(coachingMonth);
        dest.writeString(intervention);
        dest.writeString(interventionValue);
        dest.writeString(updatedDate);
        dest.writeString(createdDate);
        dest.writeString(completedDate);
        dest.writeString(createdBy);
        dest.writeString(submissionId);
        dest.writeString(required);
        dest.writeString(complete);
        dest.writeString(action);
        // Writes 1 for true and 0 for false.
        dest.writeByte((byte) (readOnly ? 1 : 0));
        dest.writeString(popout);
        dest.writeString(driverName);
        dest.writeString(eid);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCoachingReason() {
        return coachingReason;
    }

    public void setCoachingReason(String coachingReason) {
        this.coachingReason = coachingReason;
    }

    public String getCoachingMonth() {
        return coachingMonth;
    }

    public void setCoachingMonth(String coachingMonth) {
        this.coachingMonth = coachingMonth;
    }

    public String getIntervention() {
        return intervention;
    }

    public void setIntervention(String intervention) {
        this.intervention = intervention;
    }

    public String getInterventionValue() {
        return interventionValue;
    }

    public void setInterventionValue(String interventionValue) {
        this.interventionValue = interventionValue;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCompletedDate() {
        return completedDate;
    }

    public void setCompletedDate(String completedDate) {
        this.completedDate = completedDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getSubmissionId() {
        return submissionId;
    }

    public void setSubmissionId(String submissionId) {
        this.submissionId = submissionId;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getPopout() {
        return popout;
    }

    public void setPopout(String popout) {
        this.popout = popout;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * Maps the raw status to a localized label using exact, case-sensitive matches. For example,
     * "In Progress" gives R.string.in_progress, while "in progress" falls to the default. A null
     * status throws NullPointerException, because switching on a null String does.
     */
    public String getFormStatusTranslation(Context context) {
        switch (this.status) {
            case "Required":
                return context.getString(R.string.required);

            case "Optional":
                return context.getString(R.string.optional);

            case "In Progress":
                return context.getString(R.string.in_progress);

            case "Complete":
                return context.getString(R.string.complete);

            case "Closed":
                return context.getString(R.string.closed);

            // Any unknown status is shown as received, without translation.
            default:
                return this.status;

        }
    }

    /**
     * Uses the same lookup for the intervention type: "OneToOne" maps to
     * R.string.one_to_one_title. Any unmatched value is returned unchanged, and a null
     * intervention throws NullPointerException.
     */
    public String getFormNameTranslation(Context context) {
        switch (this.intervention) {
            case "DriverINDEX Coach":
                return context.getString(R.string.driverindex_coach_title);

            case "OneToOne":
                return context.getString(R.string.one_to_one_title);

            case "Post Collision Coaching":
                return context.getString(R.string.post_collision_coaching_title);

            default:
                return this.intervention;

        }
    }
}
