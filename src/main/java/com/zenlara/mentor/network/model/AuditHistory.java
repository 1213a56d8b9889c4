/*
 * Holds one vehicle's audit record as Gson fills it from JSON. Annotated fields map snake_case
 * keys onto camelCase names, and the remaining fields use their own names. Nearly every field is
 * read-only through getters; only id, status and vin have setters. toString prints every field,
 * with the arrays expanded through Arrays.toString.
 */
package com.zenlara.mentor.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class AuditHistory {

    @SerializedName("id")
    private long id;
    @SerializedName("status")
    private int status;
    /**
     * The audit timestamps are numeric longs, whereas created_at, updated_at and last_dvcr_time
     * are kept as unparsed strings.
     */
    @SerializedName("first_audit_ts")
    private long firstAuditTimeStamp;
    @SerializedName("last_audit_ts")
    private long lastAuditTimeStamp;
    @SerializedName("last_audit_id")
    private long lastAuditId;
    @SerializedName("vin")
    private String vin;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("dsp_code")
    private String dspCode;
    @SerializedName("dsp_filled")
    private String dspFilled;
    @SerializedName("last_dvcr_id")
    private String lastDvcrId;
    @SerializedName("last_dvcr_time")
    private String lastDvcrTime;
    /**
     * The JSON key "type" lands in vehicleType and "category" in vehicleCategory; toString prints
     * them back under those JSON names.
     */
    @SerializedName("type")
    private String vehicleType;
    @SerializedName("last_dvcr_max_severity")
    private String lastDvcrMaxSeverity;
    /**
     * is_geotab is kept as raw text rather than a boolean, so callers must interpret its value
     * themselves.
     */
    @SerializedName("is_geotab")
    private String isGeotab;
    @SerializedName("damaged_categories")
    private String[] damagedCategories;
    @SerializedName("last_dvcr_userid")
    private String lastDvcrUserid;
    @SerializedName("category")
    private String vehicleCategory;
    private String year;
    private String make;
    private String model;
    private String[][] extraDetails;


    public long getId() {
        return id;
    }

    /**
     * The Integer argument is unboxed and widened to long, so setId(42) stores 42L and a null
     * argument throws NullPointerException.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Unboxing means a null argument throws NullPointerException instead of clearing the status.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public long getFirstAuditTimeStamp() {
        return firstAuditTimeStamp;
    }

    /**
     * Returns the same field as getLastAuditTimeStamp, so the two getters always agree.
     */
    public long getLastAuditTs() {
        return lastAuditTimeStamp;
    }

    public long getLastAuditId() {
        return lastAuditId;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public long getLastAuditTimeStamp() {
        return lastAuditTimeStamp;
    }

    public String getDspCode() {
        return dspCode;
    }

    public String getYear() {
        return year;
    }

    public String getDspFilled() {
        return dspFilled;
    }

    public String getLastDvcrId() {
        return lastDvcrId;
    }

    public String getLastDvcrTime() {
        return lastDvcrTime;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getLastDvcrMaxSeverity() {
        return lastDvcrMaxSeverity;
    }

    public String getIsGeotab() {
        return isGeotab;
    }

    /**
     * Returns the array itself, not a copy, so changes a caller makes show up in this object.
     */
    public String[] getDamagedCategories() {
        return damagedCategories;
    }

    public String getLastDvcrUserid() {
        return lastDvcrUserid;
    }

    public String getModel() {
        return model;
    }

    public String getVehicleCategory() {
        return vehicleCategory;
    }

    /**
     * Also returns the live nested array; each inner array holds one row of extra details.
     */
    public String[][] getExtraDetails() {
        return extraDetails;
    }

    public String getMake() {
        return make;
    }

    @Override
    public String toString() {
        return "AuditHistory{" +
                "id=" + id +
                ", status=" + status +
                ", firstAuditTimeStamp=" + firstAuditTimeStamp +
                ", lastAuditTimeStamp=" + lastAuditTimeStamp +
                ", lastAuditId=" + lastAuditId +
                ", vin='" + vin + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", dspCode='" + dspCode + '\'' +
                ", year='" + year + '\'' +
                ", dspFilled='" + dspFilled + '\'' +
                ", lastDvcrId='" + lastDvcrId + '\'' +
                ", lastDvcrTime='" + lastDvcrTime + '\'' +
                ", type='" + vehicleType + '\'' +
                ", lastDvcrMaxSeverity='" + lastDvcrMaxSeverity + '\'' +
                ", isGeotab='" + isGeotab + '\'' +
                ", damagedCategories=" + Arrays.toString(damagedCategories) +
                ", lastDvcrUserid='" + lastDvcrUserid + '\'' +
                ", model='" + model + '\'' +
                ", category='" + vehicleCategory + '\'' +
                ", extraDetails=" + Arrays.toString(extraDetails) +
                ", make='" + make + '\'' +
                '}';
    }
}
