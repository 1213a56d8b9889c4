/*
 * Shows TagModel items as rows with a serial number, a connection label and a remove icon, and
 * passes taps to an OnItemClickListener supplied by the caller. The adapter keeps the caller's
 * list by reference, and setData swaps it and redraws every row. TagItemHolder.bindData sets the
 * label, its colour and whether the remove icon shows from the model's connected and stored flags.
 * Callbacks get the row position captured at bind time, and the caller resolves it against its own
 * list.
 */
package com.zenlara.mentor.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.tag.model.TagModel;

import java.util.List;

public class TagItemAdapter extends RecyclerView.Adapter<TagItemAdapter.TagItemHolder> {
    private List<TagModel> tagList;
    private OnItemClickListener callBack;

    /**
     * Each method gets the position from the last time that row was bound.
     */
    public interface OnItemClickListener{
        void onConnectClick(int position);
        void onDisConnectClick(int position);
        void onRemoveTagClick(int position);
    }

    public TagItemAdapter(List<TagModel> tagList, OnItemClickListener callBack) {
        this.tagList = tagList;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public TagItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_tag_device, parent, false);
        return new TagItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagItemAdapter.TagItemHolder holder, int position) {
        holder.bindData(tagList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    /**
     * Non-static so its click lambdas can reach the adapter's callBack field.
     */
    public class TagItemHolder extends RecyclerView.ViewHolder {
        private TextView tagSerialNumber;
        private TextView tagState;
        private ImageView removeTag;

        public TagItemHolder(@NonNull View itemView) {
            super(itemView);
            tagSerialNumber = itemView.findViewById(R.id.tag_serial_number);
            tagState = itemView.findViewById(R.id.tag_state);
            removeTag = itemView.findViewById(R.id.remove_device);
        }

        public void bindData(TagModel model,int position) {
            tagSerialNumber.setText(model.getSerialNumber());

            if(model.isConnected()) {
                tagState.setText(R.string.connected);
                tagState.setTextColor(tagState.getContext().getResources().getColor(R.color.green_bar));
            }else {
                tagState.setText(R.string.not_connected);
                tagState.setTextColor(tagState.getContext().getResources().getColor(R.color.dark_gry));
            }

            // Tapping the serial number toggles the state: a connected tag asks for disconnect,
            // any other tag asks for connect. isConnected is read when the tap happens, but the
            // position is fixed when the row is bound.
            tagSerialNumber.setOnClickListener(listener -> {
                if(model.isConnected()) {
                    callBack.onDisConnectClick(position);
                }else {
                    callBack.onConnectClick(position);
                }
            });

            // The remove icon shows only for a tag that is disconnected and was stored. Connected
            // tags and unstored tags hide it.
            if(model.isConnected()){
                removeTag.setVisibility(View.GONE);
            }else if(!model.isItWasStored()) {
                removeTag.setVisibility(View.GONE);
            }else {
                removeTag.setVisibility(View.VISIBLE);
            }

            removeTag.setOnClickListener(listener -> {
                callBack.onRemoveTagClick(position);
            });

        }
    }

    /**
     * Redraws every row with notifyDataSetChanged, so there are no per-item animations.
     */
    public void setData(List<TagModel> tagList){
        this.tagList = tagList;
        notifyDataSetChanged();
    }
}
