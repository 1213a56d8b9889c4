/*
 * Lists the members of the user's report team who have outstanding coaching, highest driver index
 * first, and switches between an empty view and the list. The lifecycle matches the no-required
 * list: onCreateView builds the adapter, onResume registers for predefined-circle-list cache
 * updates and refreshes, and onPause unregisters. Refreshes come from onResume and from cache
 * callbacks. Members are read from the session's predefined circle list, taking the first circle
 * recognized as the report-team circle, and a tap opens the coaching detail activity with the
 * member's eid.
 */
package com.zenlara.mentor.coaching.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.cache.CachePolicyManager;
import com.zenlara.mentor.coaching.ui.activity.CoachingSessionDetailActivity;
import com.zenlara.mentor.coaching.ui.adaptor.CoachingMemberAdaptor;
import com.zenlara.mentor.copilotandroid.databinding.FragmentCoachingMainRequiredCoachingListBinding;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.model.Circle;
import com.zenlara.mentor.network.model.CircleUser;
import com.zenlara.mentor.ui.fragment.MainFragment;
import com.zenlara.mentor.util.CircleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class CoachingMainRequiredCoachingListFragment extends MainFragment implements CachePolicyManager.CacheUpdateListener {
    private static final Logger logger = Logger.getLogger("BaseReportActivity");

    private FragmentCoachingMainRequiredCoachingListBinding binding;

    private CoachingMemberAdaptor adaptor;

    /**
     * Holds the single cache field, PREDEFINED_CIRCLE_LIST, and is reused for both register and
     * unregister.
     */
    private List<CachePolicyManager.CacheField> cacheUpdateCallBackList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_coaching_main_required_coaching_list, container, false);
        // Creates the adaptor and wires the recycler view before any refresh can use them.
        initView();
        return binding.getRoot();
    }

    private void initView() {
        cacheUpdateCallBackList = new ArrayList<>();
        cacheUpdateCallBackList.add(CachePolicyManager.CacheField.PREDEFINED_CIRCLE_LIST);
        // A tap puts the member's eid into the extras under "eid". A failed launch is only logged.
        adaptor = new CoachingMemberAdaptor(new ArrayList<>(), user -> {
            try {
                Intent intent = new Intent(getContext(), CoachingSessionDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("eid", user.getEid());
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e) {
                logger.error("Error in opening coaching session detail activity" + e.getMessage());
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adaptor);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so callbacks arrive only while resumed.
        CachePolicyManager.Companion.getInstance().registerCacheListener(cacheUpdateCallBackList, this);
        refreshContent();
    }

    /**
     * Shows the empty view when the circle list is null, when the report-team circle has no users,
     * or when no member passes the filters. Otherwise it fills the adapter and shows the content.
     */
    private void refreshContent() {
        logger.info("CoachingMainRequiredListFragment starts to refresh");
        List<Circle> circleList = SessionManager.Companion.getInstance().getPredefinedCircleList();
        if (circleList != null) {
            for (Circle circle : circleList) {
                if (CircleUtil.INSTANCE.isMyReportTeamCircle(circle.getId())) {
                    if (circle.getUsers() != null && !circle.getUsers().isEmpty()) {
                        List<CircleUser> usersUnderReportTeam = new ArrayList<>();
                        for (CircleUser user : circle.getUsers()) {
                            // Managers and members with a missing or "0" user id are never listed.
                            if (user.isManager()) {
                                continue;
                            }
                            if (user.getUserId() == null || user.getUserId().equals("0")) {
                                continue;
                            }
                            // Only a strictly positive outstanding count is kept. Null, zero or
                            // negative counts are left out.
                            if (user.getOutstandingCoaching() == null || user.getOutstandingCoaching() <= 0) {
                                continue;
                            }
                            usersUnderReportTeam.add(user);
                        }
                        // Descending by driver index with missing values last. Example: null, 2.0,
                        // 9.1 become 9.1, 2.0, null.
                        Collections.sort(usersUnderReportTeam, new Comparator<CircleUser>() {
                            @Override
                            public int compare(CircleUser user1, CircleUser user2) {
                                if (user1.getDriverIndex() == null && user2.getDriverIndex() == null) {
                                    return 0;
                                }
                                if (user1.getDriverIndex() == null) {
                                    return 1;
                                }
                                if (user2.getDriverIndex() == null) {
                                    return -1;
                                }
                                return Double.compare(user2.getDriverIndex(), user1.getDriverIndex());
                            }
                        });
                        // In the empty case the adapter is not given the empty list; its old rows
                        // remain, just hidden behind the invisible content view.
                        if (usersUnderReportTeam.isEmpty()) {
                            binding.emptyView.setVisibility(View.VISIBLE);
                            binding.contentView.setVisibility(View.INVISIBLE);
                        } else {
                            adaptor.setData(usersUnderReportTeam);
                            binding.emptyView.setVisibility(View.INVISIBLE);
                            binding.contentView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.contentView.setVisibility(View.INVISIBLE);
                    }
                    // Stops at the first report-team circle. If no circle matches, the loop ends
                    // without touching either view, so both keep their earlier visibility.
                    return;
                }
            }
        } else {
            // A null circle list is shown as empty.
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.contentView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes this fragment from the same cache field registered in onResume.
        CachePolicyManager.Companion.getInstance().unRegisterCacheUpdateListener(cacheUpdateCallBackList, this);
    }

    public static CoachingMainRequiredCoachingListFragment newInstance() {
        return new CoachingMainRequiredCoachingListFragment();
    }

    @Override
    public void onCacheUpdated() {
        logger.info("CoachingMainRequiredListFragment on cache updated");
        refreshContent();
    }
}
