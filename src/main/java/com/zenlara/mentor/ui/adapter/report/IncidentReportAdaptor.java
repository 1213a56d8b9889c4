/*
 * Fills a spinner with ReportItemGenericModel choices, showing each one by looking up its title
 * string resource instead of using toString. The list passed in is also kept in values, which
 * getCount, getItem and getTitle read directly. getView and getDropDownView let ArrayAdapter build
 * or recycle the row, then replace its text. The casts require the given layout to be a TextView.
 */
package com.zenlara.mentor.ui.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlara.mentor.util.MentorValues;

import java.util.List;

/**
 * Custom Array adapter to display the spinner item
 */
public class IncidentReportAdaptor extends ArrayAdapter<ReportItemGenericModel> {

    private List<ReportItemGenericModel> values;

    public IncidentReportAdaptor(Context context, int textViewResourceId, List<ReportItemGenericModel> values) {
        super(context, textViewResourceId, values);
        this.values = values;
    }

    @Override
    public int getCount(){
        return values.size();
    }

    @Override
    public ReportItemGenericModel getItem(int position){
        return values.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getTitle(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        // Position 0 shows blank text in the open drop-down, while the closed spinner still shows
        // its title through getView; e.g. three items list as a blank row followed by titles 1 and
        // 2.
        if(position == 0){
            view.setText("");
        }else {
            view.setText(getTitle(position));
        }
        return view;
    }

    private String getTitle(int position) {
        ReportItemGenericModel genericModel = values.get(position);
        return MentorValues.INSTANCE.getString(genericModel.getTitleRecourseId());
    }
}
