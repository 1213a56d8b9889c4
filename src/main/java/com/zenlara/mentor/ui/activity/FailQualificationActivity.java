/*
 * Shows a fixed, scrollable list of item and reason pairs read from string resources, with a
 * cancel action that closes the screen. onCreate loads the layout, makes cancel call finish, and
 * passes the list from getFailItemList to a DVIRFailAdapter in a vertical LinearLayoutManager.
 * Nothing is kept in fields, so every new onCreate rebuilds the list from resources.
 */
package com.zenlara.mentor.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.model.DVIRFailItem;
import com.zenlara.mentor.ui.adapter.report.DVIRFailAdapter;
import com.zenlara.mentor.util.MentorValues;

import java.util.ArrayList;
import java.util.List;

public class FailQualificationActivity extends BaseDamageReportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fail_qualification);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        // Cancel only finishes the activity; no result is set for the caller.
        cancel.setOnClickListener(v -> finish());
        RecyclerView failList = (RecyclerView) findViewById(R.id.fail_list);
        // The adapter gets its list once, at creation; this screen never updates it afterwards.
        DVIRFailAdapter mAdapter = new DVIRFailAdapter(this, getFailItemList());
        failList.setAdapter(mAdapter);
        // LinearLayoutManager is vertical by default, and a RecyclerView with no layout manager
        // draws no rows, so this call is required.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        failList.setLayoutManager(mLayoutManager);

    }

    /**
     * Builds sixteen DVIRFailItem entries, and the order of the add calls is the order shown on
     * screen. Each entry pairs a title string with a reason string. Both are read through
     * MentorValues rather than this activity's getString.
     */
    private List<DVIRFailItem> getFailItemList() {
        List<DVIRFailItem> mList = new ArrayList<>();
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.windshield), MentorValues.INSTANCE.getString(R.string.windshield_reason)));
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.side_mirror), MentorValues.INSTANCE.getString(R.string.side_mirror_reason)));
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.tire), MentorValues.INSTANCE.getString(R.string.tire_reason)));
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.body_damage), MentorValues.INSTANCE.getString(R.string.body_damage_reason)));
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.lights), MentorValues.INSTANCE.getString(R.string.lights_reason)));
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.wiper), MentorValues.INSTANCE.getString(R.string.wiper_reason)));
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.brakes), MentorValues.INSTANCE.getString(R.string.brakes_reason)));
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.seatbelts), MentorValues.INSTANCE.getString(R.string.seatbelts_reason)));
        // Some reason ids break the "_reason" pattern (doors_cant_open, horn_not_functional,
        // med_supplies_not_present, and the dsp_ prefixed ones), so renaming resources must keep
        // these exact ids.
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.doors), MentorValues.INSTANCE.getString(R.string.doors_cant_open)));
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.camera), MentorValues.INSTANCE.getString(R.string.camera_reason)));
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.license_plates), MentorValues.INSTANCE.getString(R.string.license_plates_reason)));
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.dashboard_lights), MentorValues.INSTANCE.getString(R.string.dashboard_lights_reason)));
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.horn), MentorValues.INSTANCE.getString(R.string.horn_not_functional)));
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.safety_acc), MentorValues.INSTANCE.getString(R.string.dsp_safety_acc_reason)));
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.med_supplies), MentorValues.INSTANCE.getString(R.string.med_supplies_not_present)));
        mList.add(new DVIRFailItem(MentorValues.INSTANCE.getString(R.string.fuel_and_fluids), MentorValues.INSTANCE.getString(R.string.dsp_fuel_and_fluids_reason)));
        return mList;
    }
}
