/*
 * Holds a report row for one team member: ids, names, an outstanding count and a driver index
 * value. It has no setters, so its values stay fixed after construction. It implements Android
 * Parcelable so instances can pass between components. writeToParcel and the Parcel constructor
 * must handle the six fields in the same order.
 */
package com.zenlara.mentor.coaching.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CoachReportMemberModel implements Parcelable {
    private String userId, employeeNumber, firstName, lastName;
    private int outstanding;
    private double driverIndexValue;

    public CoachReportMemberModel(String userId, String employeeNumber, String firstName, String lastName, int outstanding, double driverIndexValue) {
        this.userId = userId;
        this.employeeNumber = employeeNumber;
        this.firstName = firstName;
        this.lastName = lastName;
        this.outstanding = outstanding;
        this.driverIndexValue = driverIndexValue;
    }

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel writes them: four
     * strings, then the int, then the double. Reordering only one side would put values into the
     * wrong fields.
     */
    protected CoachReportMemberModel(Parcel in) {
        userId = in.readString();
        employeeNumber = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        outstanding = in.readInt();
        driverIndexValue = in.readDouble();
    }

    /**
     * Parcelable factory that the platform finds through the CREATOR field name to recreate single
     * instances and typed arrays.
     */
    public static final Creator<CoachReportMemberModel> CREATOR = new Creator<CoachReportMemberModel>() {
        @Override
        public CoachReportMemberModel createFromParcel(Parcel in) {
            return new CoachReportMemberModel(in);
        }

        @Override
        public CoachReportMemberModel[] newArray(int size) {
            return new CoachReportMemberModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay aligned with the read order in the Parcel constructor.
        dest.writeString(userId);
        dest.writeString(employeeNumber);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeInt(outstanding);
        dest.writeDouble(driverIndexValue);
    }

    public String getUserId() {
        return userId;
    }
    public String getEmployeeNumber() {
        return employeeNumber;
    }
    public String getFirstName() {
        return firstName;
    }
    public String getLastName() {
        return lastName;
    }
    public int getOutstanding() {
        return outstanding;
    }
    public double getDriverIndexValue() {
        return driverIndexValue;
    }

    /**
     * Debug text that lists every field, with strings quoted and numbers not.
     */
    @Override
    public String toString() {
        return "CoachReportMemberModel{" +
                "userId='" + userId + '\'' +
                ", employeeNumber='" + employeeNumber + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", outstanding=" + outstanding +
                ", driverIndexValue=" + driverIndexValue +
                '}';
    }
}
