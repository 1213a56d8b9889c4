/*
 * Shows predefined comments in a RecyclerView, each row with a title and a check mark, and lets
 * the user toggle them. Tapping a regular row flips that item's selected flag in the shared model
 * list, then scans the whole list so the listener can enable or disable a done button. Tapping a
 * row of type "other" does not toggle anything and only calls the listener's onOtherClicked. The
 * adapter position is the index into the list passed to the constructor.
 */
package com.zenlara.mentor.dvcr.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.dvcr.ui.model.PredefinedCommentItemModel;
import com.zenlara.mentor.dvcr.utils.StringUtil;

import java.util.List;

public class ReportPredefinedCommentAdapter extends RecyclerView.Adapter<ReportPredefinedCommentAdapter.SubCategoryCommentViewHolder> {

    /**
     * Held by reference, so selection changes made here show up in the caller's model objects; the
     * list order defines the adapter positions.
     */
    private List<PredefinedCommentItemModel> commentItemList;
    /**
     * Receives the "other" click and the done-button state changes; only the "other" call is
     * checked for null.
     */
    private OnOtherClickedListener callback;

    public ReportPredefinedCommentAdapter(List<PredefinedCommentItemModel> commentItems, OnOtherClickedListener callback) {
        this.commentItemList = commentItems;
        this.callback = callback;
    }

    @NonNull
    @Override
    public SubCategoryCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dvir_predefined_comment_item, parent, false);
        return new SubCategoryCommentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SubCategoryCommentViewHolder holder, int position) {
        PredefinedCommentItemModel item = commentItemList.get(position);
        // The title is looked up by the item's name key, with the item's plain name passed in as
        // well.
        holder.commentTitle.setText(StringUtil.getStringResourceByName(item.getItemNameKey(),item.getItemName()));
        // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned whether checked
        // or not.
        holder.checkIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);

        // Recycled holders get a new listener on every bind, so each click acts on the item bound
        // at this moment.
        holder.itemContainer.setOnClickListener(view -> {
            if (item.isTypeOther()) {
                if (callback != null) {
                    callback.onOtherClicked();
                }
            } else {
                // The icon is updated directly below instead of through notifyItemChanged, so the
                // row is not rebound.
                item.setSelected(!item.isSelected());
                holder.checkIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
                handleDoneButtonState();
            }
        });
    }

    /**
     * Stops at the first selected item; e.g. flags [false, true, false] enable the button at the
     * second item, while an all-false or empty list disables it.
     */
    private void handleDoneButtonState(){
        for (PredefinedCommentItemModel item: this.commentItemList) {
            if (item.isSelected()){
                callback.enableDoneButton();
                return;
            }
        }
        callback.disableDoneButton();
    }

    @Override
    public int getItemCount() {
        return this.commentItemList.size();
    }

    static class SubCategoryCommentViewHolder extends RecyclerView.ViewHolder {
        private View itemContainer;
        private TextView commentTitle;
        private ImageView checkIcon;

        SubCategoryCommentViewHolder(View itemView) {
            super(itemView);
            // The container id comes from the Material library's R class, not from the app's R.
            this.itemContainer = itemView.findViewById(com.google.android.material.R.id.container);
            this.commentTitle = itemView.findViewById(R.id.item_title);
            this.checkIcon = itemView.findViewById(R.id.check_icon);
        }
    }

    /**
     * Lets the host react to "other" taps and keep its done button in step with the selection.
     */
    public interface OnOtherClickedListener {
        void onOtherClicked();

        void disableDoneButton();

        void enableDoneButton();
    }
}
