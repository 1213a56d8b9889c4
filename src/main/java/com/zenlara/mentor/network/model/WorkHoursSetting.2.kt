package com.zenlara.mentor.network.model

/**
 * Returns a new instance with every field copied, including all seven start/end hour and minute
 * groups. A field missing from this list keeps the new object's default value.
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
 * Maps the same fields one-to-one onto the request body. Any field added to WorkHoursSetting needs
 * a line here, or it is never sent.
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
 * Ignores the receiver's values and returns a fresh instance with work hours turned off and every
 * hour and minute set to null.
 */
fun WorkHoursSetting.resetData(): WorkHoursSetting
{
    return WorkHoursSetting().also{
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
 * Keeps the receiver's enableWorkHour but replaces all times. Groups 1 to 5 become 8:00 to 18:00,
 * and groups 6 and 7 are cleared.
 */
fun WorkHoursSetting.defaultValues(): WorkHoursSetting
{
    return WorkHoursSetting().also{
        it.enableWorkHour = this.enableWorkHour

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



        // Groups 6 and 7 are set to null, not 0, so they carry no hours rather than a
        // midnight-to-midnight range.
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
