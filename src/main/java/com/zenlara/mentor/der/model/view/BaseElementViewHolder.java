package com.zenlara.mentor.der.model.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.mvr.ui.view.MultiSelectorItem;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.mentor.util.Util;

/**
 * Base for the report form's element rows: binds a row's view model and reports the user's input
 * through UserUpdateAnswerCallBack.
 */
public abstract class BaseElementViewHolder extends RecyclerView.ViewHolder {

    public BaseElementViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void setView(BaseViewModel viewModel, UserUpdateAnswerCallBack callBack);

    /** A null color leaves the text color as it is. */
    public void showTextColor(TextView textView, Integer color) {
        if (color != null) textView.setTextColor(color);
    }

    /** Red error border, or the plain grey stroke. */
    public void showRedBorderItem(View container, boolean show) {
        container.setBackground(MentorValues.INSTANCE.getDrawable(show
                ? R.drawable.round_corner_event_red_stroke_pink_fill_btn : R.drawable.round_corner_grey_stroke));
    }

    /** Red error border, or the plain grey background. */
    public void showRedBorderContainer(View container, boolean show) {
        container.setBackground(MentorValues.INSTANCE.getDrawable(show
                ? R.drawable.round_corner_event_red_stroke_pink_fill_btn : R.drawable.gray_background));
    }

    /** True gives GONE, false VISIBLE. */
    public int isHidden(boolean flag) {
        return flag ? View.GONE : View.VISIBLE;
    }

    /** Collapses a hidden view to no size and no margins; a shown one fills the width again. */
    public void setViewItemHide(View view, boolean isHidden) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        view.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        params.width = isHidden ? 0 : ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = isHidden ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        int margin = isHidden ? 0 : Util.INSTANCE.pxFromDp(5);
        params.setMargins(0, margin, 0, margin);
        view.setLayoutParams(params);
    }

    /**
     * What a row hands back to its adapter: a new answer, photo actions, a multi-select sub-list,
     * the location picker and a guided image capture.
     */
    public interface UserUpdateAnswerCallBack {
        void userUpdateAnswer(String newAnswer, String currentItemId);

        void takePhoto(String photoName);

        void showPhoto(int position);

        void deletePhoto(int position);

        void openSubList(MultiSelectViewModel currentItem, MultiSelectorItem currentOption);

        void startGeoLactationActivity(String latitude, String longitude);

        void startGic(String gicCaptureId, String gicCaptureLink, String gicCaptureStatus, long gicCaptureExpiryTimeStamp);
    }
}
