/*
 * Shows a list of DVIRFailItem entries in a RecyclerView, one row per item with its category and
 * content text. The constructor keeps the caller's list and gets a LayoutInflater from the
 * activity. onCreateViewHolder inflates a row and caches its two TextViews in MyViewHolder.
 * onBindViewHolder then passes the item at the row's position to bindData. The row count is read
 * straight from the list's size, so the list must be non-null.
 */
package com.zenlara.mentor.ui.adapter.report;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.model.DVIRFailItem;

import java.util.List;

public class DVIRFailAdapter extends RecyclerView.Adapter<DVIRFailAdapter.MyViewHolder> {

    private List<DVIRFailItem> mFailItems;
    private LayoutInflater mInflater;

    public DVIRFailAdapter(Activity activity, List<DVIRFailItem> failItems){
        mFailItems = failItems;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies the row's layout params.
        View view = mInflater.inflate(R.layout.dvir_fail_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bindData(mFailItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mFailItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView failCategory;
        private TextView failDesc;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            failCategory = itemView.findViewById(R.id.fail_cat);
            failDesc = itemView.findViewById(R.id.fail_desc);
        }

        public void bindData(DVIRFailItem failItem){
            failCategory.setText(failItem.getFailCategory());
            failDesc.setText(failItem.getFailContent());
        }
    }

}
