/*
 * Lists the members of the user's report team who have no outstanding coaching, highest driver
 * index first, and opens their coaching detail on tap. onCreateView builds the adapter and list
 * once. onResume registers for predefined-circle-list cache updates and refreshes, and onPause
 * unregisters, so cache callbacks only rebuild the list while the fragment is resumed. Members are
 * read from the session's predefined circle list, taking the first circle recognized as the
 * report-team circle.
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
import com.zenlara.mentor.copilotandroid.databinding.FragmentCoachingMainNoRequiredCoachingListBinding;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.model.Circle;
import com.zenlara.mentor.network.model.CircleUser;
import com.zenlara.mentor.ui.fragment.MainFragment;
import com.zenlara.mentor.util.CircleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class CoachingMainNoRequiredCoachingListFragment extends MainFragment implements CachePolicyManager.CacheUpdateListener {

    private static final Logger logger = Logger.getLogger("BaseReportActivity");

    private CoachingMemberAdaptor adaptor;

    /**
     * The same list instance is passed to register and unregister, so both calls name exactly the
     * same cache field.
     */
    private List<CachePolicyManager.CacheField> cacheUpdateCallBackList;

    private FragmentCoachingMainNoRequiredCoachingListBinding binding;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_coaching_main_no_required_coaching_list, container, false);
        // Must run before onResume, because refreshContent writes into the adaptor created here.
        initView();
        return binding.getRoot();
    }

    private void initView() {
        cacheUpdateCallBackList = new ArrayList<>();
        cacheUpdateCallBackList.add(CachePolicyManager.CacheField.PREDEFINED_CIRCLE_LIST);
        // A tap puts the member's eid into the extras under "eid". A failed launch is caught and
        // logged so it does not propagate out of the click.
        adaptor = new CoachingMemberAdaptor(new ArrayList<>(), user -> {
            try {
                Intent intent = new Intent(getContext(), CoachingSessionDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("eid",user.getEid());
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e) {
                logger.error("Failed to start the Coaching detail:" + e.getMessage());
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adaptor);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause.
        CachePolicyManager.Companion.getInstance().registerCacheListener(cacheUpdateCallBackList, this);
        refreshContent();
    }

    public void refreshContent() {
        logger.info("CoachingMainNoRequiredListFragment starts to refresh");
        List<Circle> circleList = SessionManager.Companion.getInstance().getPredefinedCircleList();
        // With no circle list, nothing is changed and the adapter keeps its previous rows.
        if (circleList != null) {
            for (Circle circle : circleList) {
                // Only the first report-team circle is used; the break below stops the search.
                if (CircleUtil.INSTANCE.isMyReportTeamCircle(circle.getId())) {
                    if (circle.getUsers() != null && !circle.getUsers().isEmpty()) {
                        List<CircleUser> usersUnderReportTeam = new ArrayList<>();
                        for (CircleUser user : circle.getUsers()) {
                            // Managers and members with a missing or "0" user id are skipped.
                            if (user.isManager()) continue;
                            if (user.getUserId() == null || user.getUserId().equals("0")) continue;
                            // Only a null or zero outstanding count is added here, so a negative
                            // count is not listed.
                            if (user.getOutstandingCoaching() == null || user.getOutstandingCoaching() == 0) {
                                usersUnderReportTeam.add(user);
                            }
                        }
                        // Highest driver index comes first and members without one go last.
                        // Example: 3.5, null, 7.0 sort to 7.0, 3.5, null.
                        Collections.sort(usersUnderReportTeam, (user1, user2) -> {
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
                        });
                        adaptor.setData(usersUnderReportTeam);
                    } else {
                        // A report-team circle with no users clears the list instead of leaving
                        // stale rows.
                        adaptor.setData(new ArrayList<>());
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops cache callbacks while the fragment is not visible.
        CachePolicyManager.Companion.getInstance().unRegisterCacheUpdateListener(cacheUpdateCallBackList, this);
    }

    public static CoachingMainNoRequiredCoachingListFragment newInstance() {
        return new CoachingMainNoRequiredCoachingListFragment();
    }

    @Override
    public void onCacheUpdated() {
        logger.info("CoachingMainNoRequiredListFragment on cache updated");
        refreshContent();
    }
}
