package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

/**
 * Body of POST workhour_setting: the weekly schedule of a WorkHoursSetting under the same keys.
 */
data class WorkHoursBody(
    @SerializedName("enable_workhour") var enableWorkHour: Boolean = false,
    @SerializedName("start_hour_1") var startHour1: Int? = null,
    @SerializedName("start_hour_2") var startHour2: Int? = null,
    @SerializedName("start_hour_3") var startHour3: Int? = null,
    @SerializedName("start_hour_4") var startHour4: Int? = null,
    @SerializedName("start_hour_5") var startHour5: Int? = null,
    @SerializedName("start_hour_6") var startHour6: Int? = null,
    @SerializedName("start_hour_7") var startHour7: Int? = null,
    @SerializedName("start_min_1") var startMin1: Int? = null,
    @SerializedName("start_min_2") var startMin2: Int? = null,
    @SerializedName("start_min_3") var startMin3: Int? = null,
    @SerializedName("start_min_4") var startMin4: Int? = null,
    @SerializedName("start_min_5") var startMin5: Int? = null,
    @SerializedName("start_min_6") var startMin6: Int? = null,
    @SerializedName("start_min_7") var startMin7: Int? = null,
    @SerializedName("end_hour_1") var endHour1: Int? = null,
    @SerializedName("end_hour_2") var endHour2: Int? = null,
    @SerializedName("end_hour_3") var endHour3: Int? = null,
    @SerializedName("end_hour_4") var endHour4: Int? = null,
    @SerializedName("end_hour_5") var endHour5: Int? = null,
    @SerializedName("end_hour_6") var endHour6: Int? = null,
    @SerializedName("end_hour_7") var endHour7: Int? = null,
    @SerializedName("end_min_1") var endMin1: Int? = null,
    @SerializedName("end_min_2") var endMin2: Int? = null,
    @SerializedName("end_min_3") var endMin3: Int? = null,
    @SerializedName("end_min_4") var endMin4: Int? = null,
    @SerializedName("end_min_5") var endMin5: Int? = null,
    @SerializedName("end_min_6") var endMin6: Int? = null,
    @SerializedName("end_min_7") var endMin7: Int? = null
)
