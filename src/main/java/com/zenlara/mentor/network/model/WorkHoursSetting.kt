/*
 * Holds one work-hours setting as read by Gson: an enable flag, seven numbered slots that each
 * have a start and end hour and minute, and record metadata such as ids and timestamps. Equality
 * and hashing look only at the flag and the 28 slot fields, so two settings with different ids or
 * timestamps still compare equal when their schedules match. The extension functions below each
 * return a new object rather than changing the receiver: a schedule copy, a WorkHoursBody with the
 * same schedule, an emptied setting, and a preset schedule. In every such result the metadata
 * fields stay at their null defaults.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

data class WorkHoursSetting(
    @SerializedName("created_at") var createdAt: String? = null,
    @SerializedName("enable_workhour") var enableWorkHour: Boolean = false,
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
    @SerializedName("end_min_7") var endMin7: Int? = null,
    var id: Int? = null,
    @SerializedName("start_date") var startDate: String? = null,
    @SerializedName("start_date_timestamp") var startDateTimestamp: String? = null,
    @SerializedName("start_date_timezone") var startDateTimezone: String? = null,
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
    var updated_at: String? = null,
    @SerializedName("user_company") var userCompany: String? = null,
    @SerializedName("user_id") var userId: String? = null,
    var user_realm: String? = null,
    var user_region: String? = null,
) {
    // Prints only the flag and the slots, each as "[startHour:startMin,endHour:endMin]". Minutes
    // are not zero-padded and null prints as "null", so slot 1 with 8, 0, 18, 0 reads
    // "1=[8:0,18:0]" and an empty slot reads "[null:null,null:null]".
    override fun toString(): String {
        return "Setting:" +
                " enable=$enableWorkHour,"+
                " 1=[$startHour1:$startMin1,$endHour1:$endMin1]," +
                "2=[$startHour2:$startMin2,$endHour2:$endMin2]," +
                "3=[$startHour3:$startMin3,$endHour3:$endMin3]," +
                "4=[$startHour4:$startMin4,$endHour4:$endMin4]," +
                "5=[$startHour5:$startMin5,$endHour5:$endMin5]," +
                "6=[$startHour6:$startMin6,$endHour6:$endMin6]," +
                "7=[$startHour7:$startMin7,$endHour7:$endMin7]"
    }

    // Only the enable flag and the weekly schedule take part in equality.
    override fun equals(other: Any?): Boolean {
        // Same instance, so the field checks are skipped.
        if (this === other) return true
        // Also rejects null. A data class is final, so only WorkHoursSetting instances get past
        // this check.
        if (other !is WorkHoursSetting) return false
        // On Int? values, == compares the numbers, not the boxes. A null equals only another null,
        // so an empty slot never equals a slot set to 0.
        return enableWorkHour == other.enableWorkHour &&
                endHour1 == other.endHour1 &&
                endHour2 == other.endHour2 &&
                endHour3 == other.endHour3 &&
                endHour4 == other.endHour4 &&
                endHour5 == other.endHour5 &&
                endHour6 == other.endHour6 &&
                endHour7 == other.endHour7 &&
                endMin1 == other.endMin1 &&
                endMin2 == other.endMin2 &&
                endMin3 == other.endMin3 &&
                endMin4 == other.endMin4 &&
                endMin5 == other.endMin5 &&
                endMin6 == other.endMin6 &&
                endMin7 == other.endMin7 &&
                startHour1 == other.startHour1 &&
                startHour2 == other.startHour2 &&
                startHour3 == other.startHour3 &&
                startHour4 == other.startHour4 &&
                startHour5 == other.startHour5 &&
                startHour6 == other.startHour6 &&
                startHour7 == other.startHour7 &&
                startMin1 == other.startMin1 &&
                startMin2 == other.startMin2 &&
                startMin3 == other.startMin3 &&
                startMin4 == other.startMin4 &&
                startMin5 == other.startMin5 &&
                startMin6 == other.startMin6 &&
                startMin7 == other.startMin7
    }

    // Hashes the same 29 fields that equals compares, so equal objects always get equal hashes.
    // Each step multiplies the running value by 31 and adds the next field, and Int overflow
    // simply wraps around.
    override fun hashCode(): Int {
        var result = enableWorkHour.hashCode()
        // A null field adds 0 here, the same as a field set to 0. Such settings are unequal but
        // share a hash, which only means a collision.
        result = 31 * result + (endHour1 ?: 0)
        result = 31 * result + (endHour2 ?: 0)
        result = 31 * result + (endHour3 ?: 0)
        result = 31 * result + (endHour4 ?: 0)
        result = 31 * result + (endHour5 ?: 0)
        result = 31 * result + (endHour6 ?: 0)
        result = 31 * result + (endHour7 ?: 0)
        result = 31 * result + (endMin1 ?: 0)
        result = 31 * result + (endMin2 ?: 0)
        result = 31 * result + (endMin3 ?: 0)
        result = 31 * result + (endMin4 ?: 0)
        result = 31 * result + (endMin5 ?: 0)
        result = 31 * result + (endMin6 ?: 0)
        result = 31 * result + (endMin7 ?: 0)
        result = 31 * result + (startHour1 ?: 0)
        result = 31 * result + (startHour2 ?: 0)
        result = 31 * result + (startHour3 ?: 0)
        result = 31 * result + (startHour4 ?: 0)
        result = 31 * result + (startHour5 ?: 0)
        result = 31 * result + (startHour6 ?: 0)
        result = 31 * result + (startHour7 ?: 0)
        result = 31 * result + (startMin1 ?: 0)
        result = 31 * result + (startMin2 ?: 0)
        result = 31 * result + (startMin3 ?: 0)
        result = 31 * result + (startMin4 ?: 0)
        result = 31 * result + (startMin5 ?: 0)
        result = 31 * result + (startMin6 ?: 0)
        result = 31 * result + (startMin7 ?: 0)
        return result
    }
}


/**
 * Copies the flag and all 28 slot fields into a fresh instance. The copy equals the receiver, but
 * its id, userId, timestamps and other metadata are null. Int values are immutable, so the copy's
 * slots cannot change along with the receiver's.
 */
fun WorkHoursSetting.clone():WorkHoursSetting{
    return WorkHoursSetting().also {
        it.enableWorkHour = this.enableWorkHour

        it.startHour1 = this.startHour1
        it.startMin1  = this.startMin1
        it.endHour1   = this.endHour1
        it.endMin1    = this.endMin1

        it.startHour2=this.startHour2
        it.startMin2=this.startMin2
        it.endHour2 = this.endHour2
        it.endMin2 = this.endMin2

        it.startHour3=this.startHour3
        it.startMin3=this.startMin3
        it.endHour3 = this.endHour3
        it.endMin3 = this.endMin3

        it.startHour4=this.startHour4
        it.startMin4=this.startMin4
        it.endHour4 = this.endHour4
        it.endMin4 = this.endMin4

        it.startHour5=this.startHour5
        it.startMin5=this.startMin5
        it.endHour5 = this.endHour5
        it.endMin5 = this.endMin5

        it.startHour6=this.startHour6
        it.startMin6=this.startMin6
        it.endHour6 = this.endHour6
        it.endMin6 = this.endMin6

        it.startHour7=this.startHour7
        it.startMin7=this.startMin7
        it.endHour7 = this.endHour7
        it.endMin7 = this.endMin7
    }
}



/**
 * Moves the flag and the 28 slot fields onto a newly constructed WorkHoursBody. No metadata from
 * the receiver is set on it.
 */
fun WorkHoursSetting.body(): WorkHoursBody {
    return WorkHoursBody().also {
        it.enableWorkHour = this.enableWorkHour

        it.startHour1 = this.startHour1
        it.startMin1  = this.startMin1
        it.endHour1   = this.endHour1
        it.endMin1    = this.endMin1

        it.startHour2=this.startHour2
        it.startMin2=this.startMin2
        it.endHour2 = this.endHour2
        it.endMin2 = this.endMin2

        it.startHour3=this.startHour3
        it.startMin3=this.startMin3
        it.endHour3 = this.endHour3
        it.endMin3 = this.endMin3

        it.startHour4=this.startHour4
        it.startMin4=this.startMin4
        it.endHour4 = this.endHour4
        it.endMin4 = this.endMin4

        it.startHour5=this.startHour5
        it.startMin5=this.startMin5
        it.endHour5 = this.endHour5
        it.endMin5 = this.endMin5

        it.startHour6=this.startHour6
        it.startMin6=this.startMin6
        it.endHour6 = this.endHour6
        it.endMin6 = this.endMin6

        it.startHour7=this.startHour7
        it.startMin7=this.startMin7
        it.endHour7 = this.endHour7
        it.endMin7 = this.endMin7
    }
}


/**
 * Does not read the receiver at all. The result has the flag off and every slot null, which
 * matches the constructor defaults, so it equals WorkHoursSetting().
 */
fun WorkHoursSetting.resetData(): WorkHoursSetting
{
    return WorkHoursSetting().also{
        // Forces the flag off even when the receiver had it on, unlike defaultValues, which keeps
        // the flag.
        it.enableWorkHour = false

        it.startHour1 = null
        it.startMin1 = null
        it.endHour1 = null
        it.endMin1 = null

        it.startHour2 = null
        it.startMin2 = null
        it.endHour2 = null
        it.endMin2 = null

        it.startHour3 = null
        it.startMin3 = null
        it.endHour3 = null
        it.endMin3 = null

        it.startHour4 = null
        it.startMin4 = null
        it.endHour4 = null
        it.endMin4 = null

        it.startHour5 = null
        it.startMin5 = null
        it.endHour5 = null
        it.endMin5 = null

        it.startHour6 = null
        it.startMin6 = null
        it.endHour6 = null
        it.endMin6 = null

        it.startHour7 = null
        it.startMin7 = null
        it.endHour7 = null
        it.endMin7 = null

    }

}



/**
 * Keeps only the receiver's flag. It fills slots 1 through 5 with 8:00 to 18:00 and leaves slots 6
 * and 7 empty. With the flag on, toString of the result begins " enable=true, 1=[8:0,18:0]" and
 * ends "7=[null:null,null:null]".
 */
fun WorkHoursSetting.defaultValues(): WorkHoursSetting
{
    return WorkHoursSetting().also{
        it.enableWorkHour = this.enableWorkHour

        // Each minute is set to 0, not left null, so this slot prints as 8:0 rather than 8:null,
        // and it is unequal to a slot whose minutes are null.
        it.startHour1 = 8
        it.startMin1 = 0
        it.endHour1 = 18
        it.endMin1 = 0

        it.startHour2 = 8
        it.startMin2 = 0
        it.endHour2 = 18
        it.endMin2 = 0

        it.startHour3 = 8
        it.startMin3 = 0
        it.endHour3 = 18
        it.endMin3 = 0

        it.startHour4 = 8
        it.startMin4 = 0
        it.endHour4 = 18
        it.endMin4 = 0

        it.startHour5 = 8
        it.startMin5 = 0
        it.endHour5 = 18
        it.endMin5 = 0



        // Slots 6 and 7 are set to null instead of being copied, so any times the receiver had
        // there are dropped.
        it.startHour6 = null
        it.startMin6 = null
        it.endHour6 = null
        it.endMin6 = null

        it.startHour7 = null
        it.startMin7 = null
        it.endHour7 = null
        it.endMin7 = null

    }

}
