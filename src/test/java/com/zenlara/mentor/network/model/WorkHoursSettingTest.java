/*
 * Checks the WorkHoursSettingKt helpers on one WorkHoursSetting with work hours enabled and day 6
 * start hour and end minute set. It covers defaultValues applied to a clone, resetData, and the
 * body that Gson serializes.
 */
package com.zenlara.mentor.network.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class WorkHoursSettingTest {

    @Test
    public void defaultsResetAndBodyFollowTheWeekSchedule() {
        WorkHoursSetting s = new WorkHoursSetting();
        s.setEnableWorkHour(true);
        s.setStartHour6(7);
        s.setEndMin6(30);

        // defaultValues runs on a clone and keeps the enabled flag. It gives day 1 a start of 8
        // and day 5 an end of 18, and leaves day 6 null.
        WorkHoursSetting d = WorkHoursSettingKt.defaultValues(WorkHoursSettingKt.clone(s));
        assertTrue(d.getEnableWorkHour());
        assertEquals(Integer.valueOf(8), d.getStartHour1());
        assertEquals(Integer.valueOf(18), d.getEndHour5());
        assertNull(d.getStartHour6());

        WorkHoursSetting r = WorkHoursSettingKt.resetData(s);
        assertFalse(r.getEnableWorkHour());
        // resetData is expected to equal a newly built WorkHoursSetting, with work hours disabled.
        assertEquals(new WorkHoursSetting(), r);

        String json = new Gson().toJson(WorkHoursSettingKt.body(s));
        // The JSON is used as the failure message. body is expected to write snake_case keys
        // holding the day 6 values set above.
        assertTrue(json, json.contains("\"enable_workhour\":true") && json.contains("\"start_hour_6\":7")
                && json.contains("\"end_min_6\":30"));
    }
}
