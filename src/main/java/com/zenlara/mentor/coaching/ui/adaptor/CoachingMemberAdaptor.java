/*
 * Shows one row per circle member with their full name, driver index score, photo and trend arrow,
 * and forwards row taps to a ClickListener. Photos are read from the SessionManager image cache at
 * bind time; when the session reports a photo as stale, a NetworkTask loads it in the background
 * and the callback applies it only if the row still belongs to the same user. setData swaps the
 * whole list and redraws every row.
 */
package com.zenlara.mentor.coaching.ui.adaptor;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.model.CircleUser;
import com.zenlara.mentor.network.model.DriverIndexDetail;
import com.zenlara.mentor.network.tasks.NetworkTask;
import com.zenlara.mentor.util.CircleUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

public class CoachingMemberAdaptor extends RecyclerView.Adapter<CoachingMemberAdaptor.CoachingMemberHolder> {
    private static Logger logger = Logger.getLogger("CoachingMemberAdaptor");
    private List<CircleUser> coachReportMemberList;
    private ClickListener clickListener;

    public CoachingMemberAdaptor(List<CircleUser> coachReportMemberList, ClickListener clickListener) {
        this.coachReportMemberList = coachReportMemberList;
        this.clickListener = clickListener;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it only appear after
     * another notify call.
     */
    public void setData(List<CircleUser> coachReportMemberList) {
        this.coachReportMemberList = coachReportMemberList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public CoachingMemberHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coaching_member_item_view, parent, false);
        return new CoachingMemberHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CoachingMemberHolder holder, int position) {
        final CircleUser coachingReportMember = coachReportMemberList.get(position);
        // With no profile the name text is not touched, so a recycled holder keeps the previous
        // member's name.
        if (coachingReportMember.getProfile() != null) {
            holder.userName.setText(String.format("%s %s", coachingReportMember.getProfile().getFirstName(), coachingReportMember.getProfile().getLastName()));
        }
        // Null and zero both display "0"; any other index is shown as its string form, e.g. 72
        // becomes "72".
        if (coachingReportMember.getDriverIndex() == null || coachingReportMember.getDriverIndex() == 0) {
            holder.driverScore.setText(String.format("%s", "0"));
        } else {
            holder.driverScore.setText(String.format("%s", coachingReportMember.getDriverIndex()));
        }
        final String userId = coachingReportMember.getUserId();

        //set image form cache, if it is already there.
        holder.userPhoto.setTag(userId);
        // The tag set above records which user this image view now belongs to; the cached bitmap
        // is shown if present, otherwise the view is cleared so a recycled row does not show the
        // previous user's photo.
        Bitmap image = SessionManager.Companion.getInstance().getCacheImage(userId);
        if (image != null) {
            holder.userPhoto.setImageBitmap(SessionManager.Companion.getInstance().getCacheImage(userId));
        } else {
            holder.userPhoto.setImageDrawable(null);
        }

        // The callback runs after the load finishes, possibly after this holder was rebound;
        // comparing the tag with userId skips the update when the view now shows someone else, and
        // the cache is re-read because the load may have produced no image.
        if (SessionManager.Companion.getInstance().isCircleUserImageNeedTobeUpdated(userId)) {
            new NetworkTask.LoadUserImageTask(userId, () -> {
                try {
                    if (Objects.equals(userId, holder.userPhoto.getTag())
                            && SessionManager.Companion.getInstance().getCacheImage(userId) != null) {
                        holder.userPhoto.setImageBitmap(SessionManager.Companion.getInstance().getCacheImage(userId));
                    }
                } catch (Exception e) {
                    logger.error("Error in setting image", e);
                }
            }).execute();
        }

        // The listener is replaced on every bind so it captures this row's member rather than one
        // from an earlier bind.
        holder.itemView.setOnClickListener(view -> clickListener.showCoachingDetailActivity(coachingReportMember));
        final DriverIndexDetail driverIndexDetail = coachingReportMember.getDriverIndexDetail();
        holder.driverScore.setBackground(CircleUtil.INSTANCE.getDriverIndexScoreBackground(driverIndexDetail));
        // -1 means no arrow; in that case the arrow view is left as it was, including any icon
        // from a previous bind.
        if (CircleUtil.INSTANCE.getDriverIndexArrow(driverIndexDetail) != -1) {
            holder.arrow.setImageResource(CircleUtil.INSTANCE.getDriverIndexArrow(driverIndexDetail));
        }
    }

    @Override
    public int getItemCount() {
        return coachReportMemberList.size();
    }

    /**
     * Looks up the row's child views once per inflated row so binding does no findViewById calls.
     */
    static class CoachingMemberHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView userName;
        CircleImageView userPhoto;
        TextView driverScore;
        ImageView arrow;

        CoachingMemberHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            userPhoto = itemView.findViewById(R.id.coaching_member_user_image);
            userName = itemView.findViewById(R.id.coaching_member_name);
            driverScore = itemView.findViewById(R.id.coaching_member_score);
            arrow = itemView.findViewById(R.id.arrow);
        }
    }

    /**
     * Receives the member whose row was tapped.
     */
    public interface ClickListener {
        public void showCoachingDetailActivity(CircleUser coachingUser);
    }
}
