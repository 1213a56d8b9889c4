/*
 * Shows the coaching detail screen for one direct report. onCreate looks up the CircleUser whose
 * eid came in the intent extras among the predefined report-team circles, then fills the header:
 * name, top score badge, outstanding-coaching count, cached profile image and stats. It also
 * places a list or driver-insights fragment into content_view. Stats come from the cached user
 * when present; otherwise a download runs behind a progress dialog and fills them on completion.
 * When a coaching form returns with action "submit", the circle detail is fetched again and the
 * outstanding count is redrawn, and the screen finishes if the count is null or zero.
 */
package com.zenlara.mentor.coaching.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.cache.CacheHelper;
import com.zenlara.mentor.coaching.navigator.CoachingSessionDetailFragmentNavigator;
import com.zenlara.mentor.coaching.ui.fragment.CoachingSessionDetailListFragment;
import com.zenlara.mentor.coaching.ui.fragment.DriverInsightsFragment;
import com.zenlara.mentor.coaching.util.CoachingSessionFragmentType;
import com.zenlara.mentor.coaching.viewModelFactory.CoachingSessionDetailFragmentViewModelFactory;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionDetailFragmentViewModel;
import com.zenlara.mentor.copilotandroid.databinding.ActivityCoachingSessionDetailBinding;
import com.zenlara.mentor.network.CircleMessageManager;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.model.Circle;
import com.zenlara.mentor.network.model.CircleUser;
import com.zenlara.mentor.network.model.Stats;
import com.zenlara.mentor.network.tasks.NetworkTask;
import com.zenlara.mentor.ui.BackgroundTaskListener;
import com.zenlara.mentor.ui.activity.EdBaseActivity;
import com.zenlara.mentor.ui.uimodel.NetworkTaskCallback;
import com.zenlara.mentor.util.CircleUtil;
import com.zenlara.mentor.util.DateUtil;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.mentor.util.TripUtilV4;
import com.zenlara.mentor.util.Util;
import com.zenlara.mentor.util.uiutil.DialogUtil;
import com.zenlara.telematics.api.model.v4.score.Score;
import com.zenlara.telematics.api.model.v4.score.ScoreCategory;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.log4j.Logger;

public class CoachingSessionDetailActivity extends EdBaseActivity implements
        CoachingSessionDetailFragmentNavigator, CoachingUiCallback {

    private static final Logger logger = Logger.getLogger("CoachingSessionDetailActivity");

    private ActivityCoachingSessionDetailBinding binding;
    private CoachingSessionDetailFragmentViewModel viewModel;
    private ProgressDialog progressDialog;
    /**
     * Taken from the SessionManager singleton when the field is initialised; onDestroy clears its
     * UI flag.
     */
    private CacheHelper cacheHelper = SessionManager.Companion.getInstance().getCacheHelper();

    //fragment
    private Fragment coachingSessionDetailListFragment;
    /**
     * Each fragment is created once, on first switch, and the same instance is reused on later
     * switches.
     */
    private Fragment coachingSessionDetailChartFragment;
    private Fragment currentFragment;

    /**
     * Request code checked in onActivityResult; results carrying any other code are ignored.
     */
    private static final int COACHING_FORM_CODE = 100;

    private String title;
    private String eid;
    private String userId;
    private CircleUser currentUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_coaching_session_detail);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            eid = bundle.getString("eid");
            // Null when the eid is missing or matches no user in a report-team circle, which leads
            // to the internal-error dialog below.
            currentUser = getCurrentPredefinedCircleUser(eid);
            if (currentUser != null) {
                if (currentUser.getProfile() != null) {
                    title = currentUser.getProfile().getFirstName() + " " + currentUser.getProfile().getLastName();
                } else {
                    // With no profile the title is a single space, and that is what the view model
                    // and the list fragment receive.
                    title = " ";
                }
                // The view model gets the driver index as its score, while the badge drawn by
                // showUserTopFicoScore shows the TOTAL category score.
                String score = String.valueOf(currentUser.getDriverIndex());
                showUserTopFicoScore();
                userId = currentUser.getUserId();
                // ViewModelProvider reuses a view model already held for this activity, so the
                // factory and its title and score arguments only take effect on first creation.
                viewModel = new ViewModelProvider(this, new CoachingSessionDetailFragmentViewModelFactory(title, score))
                        .get(CoachingSessionDetailFragmentViewModel.class);
                binding.setVm(viewModel);
                viewModel.setNavigator(this);
                // eid, title and userId must already be set, because the fragments are built from
                // them and showCurrentFragment skips the transaction when eid is empty.
                switchFragment(CoachingSessionFragmentType.LIST);
                // A null count and a zero count both display as "0".
                if (currentUser.getOutstandingCoaching() != null && currentUser.getOutstandingCoaching() != 0) {
                    String outstandingString = getResources().getString(R.string.outstanding_vrmcoach, String.valueOf(currentUser.getOutstandingCoaching()));
                    highlightTextPart(binding.coachingOutstanding, outstandingString);
                } else {
                    String outstandingString = getResources().getString(R.string.outstanding_vrmcoach, "0");
                    highlightTextPart(binding.coachingOutstanding, outstandingString);
                }
                // The profile image is set only when the cache holds one; otherwise the layout's
                // own image stays.
                if (currentUser.getUserId() != null && SessionManager.Companion.getInstance().getCacheImage(currentUser.getUserId()) != null) {
                    binding.profileIcon.setImageBitmap(SessionManager.Companion.getInstance().getCacheImage(currentUser.getUserId()));
                }
                // isMentorUser also returns true when the mentor version is null, so those users
                // get the stats section too.
                if (isMentorUser()) {
                    if (currentUser.getStats() != null) {
                        setStats(currentUser);
                    } else {
                        updateUser(userId);
                    }
                } else {
                    binding.statsPart.setVisibility(View.GONE);
                }
            } else {
                DialogUtil.INSTANCE.showOneOptionDialog(new WeakReference<Activity>(this),
                        MentorValues.INSTANCE.getString(R.string.internal_error));
                logger.error("current user can not be null,  please pass the eid to this fragment");
            }
        } else {
            DialogUtil.INSTANCE.showOneOptionDialog(new WeakReference<Activity>(this),
                    MentorValues.INSTANCE.getString(R.string.internal_error));
            logger.error("bundle can not be null, please pass the bundle to this fragment");
        }

    }

    /**
     * Hides the badge when there is no TOTAL score or it has no rating, since the badge background
     * drawable is derived from the rating.
     */
    private void showUserTopFicoScore() {
        Score score = TripUtilV4.INSTANCE.getCategoryScore(ScoreCategory.TOTAL, currentUser.getScores());
        if (score == null || score.getRating() == null) {
            binding.topScore.setVisibility(View.GONE);
        } else {
            binding.topScore.setVisibility(View.VISIBLE);
            binding.topScore.setText(String.valueOf(score.getValue()));
            binding.topScore.setBackground(TripUtilV4.INSTANCE.getCustomizeDrawable(score.getRating()));
        }
    }

    /**
     * Always shows the badge, with the driver index as text and a colour drawable taken from the
     * driver index detail.
     */
    private void showUserTopDrivingIndexScore() {
        binding.topScore.setVisibility(View.VISIBLE);
        binding.topScore.setText(String.valueOf(currentUser.getDriverIndex()));
        binding.topScore.setBackground(CircleUtil.INSTANCE.getDriverIndexColorCodingDrawable(currentUser.getDriverIndexDetail()));
    }

    /**
     * Puts a red background on the first character only (range 0 to 1), so the text must have at
     * least one character or setSpan throws.
     */
    private void highlightTextPart(TextView textView, String text) {
        Spannable wordtoSpan = new SpannableString(text);

        wordtoSpan.setSpan(new BackgroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(wordtoSpan);
    }

    /**
     * Null stats leave all three values at zero. Distance is divided by 1000 with integer division
     * before formatting, so 12,345 shows as 12. In miles mode the already truncated 12 is
     * converted to miles. pointsEarned holds the total duration and goes through secToHour. The
     * "#,###,###" pattern groups thousands, so 1234 trips shows as "1,234".
     */
    private void setStats(CircleUser user) {
        int milesDriven = 0;
        int pointsEarned = 0;
        int tripNumber = 0;
        Stats stats = user.getStats();
        final DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
        if (stats != null) {
            milesDriven = stats.getTotalDistance();
            pointsEarned = stats.getTotalDuration();
            tripNumber = stats.getTripCount();
        }
        if (SessionManager.Companion.getInstance().isKm()) {
            binding.mileValue.setText(decimalFormat.format(milesDriven / 1000));
            binding.mileTv.setText(MentorValues.INSTANCE.getString(R.string.km));
        } else {
            binding.mileValue.setText(decimalFormat.format((Util.INSTANCE.kmToMile((float) (milesDriven / 1000)))));
            binding.mileTv.setText(MentorValues.INSTANCE.getString(R.string.miles));
        }
        binding.hourValue.setText(DateUtil.INSTANCE.secToHour(pointsEarned));
        binding.tripValue.setText(decimalFormat.format(tripNumber));
    }

    /**
     * The cancelable dialog is shown only while the activity is not finishing. Failure callbacks
     * only dismiss the dialog, so the stats views keep their layout defaults.
     */
    private void updateUser(final String userId) {

        WeakReference<Activity> weakActivity = new WeakReference<Activity>(this);
        progressDialog = DialogUtil.INSTANCE.createProgressDialog(weakActivity, MentorValues.INSTANCE.getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        if (weakActivity.get() != null && !weakActivity.get().isFinishing()) {
            progressDialog.show();
        }

        cacheHelper.downloadCircleUserDetail("MY_REPORTS", userId, new NetworkTaskCallback() {
            @Override
            public void onTaskComplete() {
                progressDialog.dismiss();
                // The refreshed user is read from CircleMessageManager by userId, not from the
                // predefined circle list, and stats are set only if it is found there.
                CircleUser circleUser = CircleMessageManager.Companion.getInstance().findUserById(userId, "MY_REPORTS");
                if (circleUser != null) {
                    setStats(circleUser);
                }
            }

            @Override
            public void onTaskFailed() {
                // Exceptions from dismiss are swallowed so that a failure arriving after the
                // window is gone does not crash.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailedNoNetwork() {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void switchFragment(CoachingSessionFragmentType type) {
        switch (type) {
            case LIST:
                // Built with the eid and title held at the time of the first LIST switch.
                if (coachingSessionDetailListFragment == null) {
                    coachingSessionDetailListFragment = CoachingSessionDetailListFragment.newInstance(eid, title);
                }
                currentFragment = coachingSessionDetailListFragment;
                break;
            case CHART:
                if (coachingSessionDetailChartFragment == null) {
                    // Because isMentorUser treats a null version as true, this guard is what makes
                    // a null mentor version pass false to the insights fragment.
                    if (currentUser != null && currentUser.getMentorVersion() != null) {
                        coachingSessionDetailChartFragment = DriverInsightsFragment.newInstance(eid, userId, true, isMentorUser());
                    } else {
                        coachingSessionDetailChartFragment = DriverInsightsFragment.newInstance(eid, userId, true, false);
                    }
                }
                currentFragment = coachingSessionDetailChartFragment;
                break;
            default:
                logger.error("In class " + this.getClass().getSimpleName() + " fall in default case");
                // Any value other than LIST or CHART logs and throws.
                throw new IllegalStateException("Unexpected value: " + type);
        }
        showCurrentFragment();
    }

    private boolean isMentorUser() {
        try {
            // Any exception, such as a null user or a null version, counts as a mentor user.
            return !currentUser.getMentorVersion().equals("Mentor_Insight");
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void back() {
        finish();
    }

    private void showCurrentFragment() {
        // Without an eid or a chosen fragment nothing is committed. Otherwise the fragment is
        // replaced on every call, including from onResume.
        if (eid == null || eid.isEmpty() || currentFragment == null) {
            logger.error("eid can not be null");
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_view, currentFragment);
            ft.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Commits the current fragment again after onCreate and on each return to the screen.
        showCurrentFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with data for COACHING_FORM_CODE are handled.
        if (requestCode == COACHING_FORM_CODE && resultCode == Activity.RESULT_OK && data != null) {
            logger.info("On activityResult is called");
            String action = data.getStringExtra("action");
            // a submitted form refreshes the circle detail before updating the coaching count
            if (action != null && action.equals("submit")) {
                NetworkTask.GetCircleDetailTask task = new NetworkTask.GetCircleDetailTask(this,
                        "MY_REPORTS", true, new BackgroundTaskListener() {
                    @Override
                    public void onTaskComplete() {
                        logger.info("Get result back from call getPreCircle api");
                        updateNumCoaching();
                    }
                });
                // The thread pool executor runs the task concurrently instead of on AsyncTask's
                // serial default executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    private void updateNumCoaching() {
        // This local shadows the field, so currentUser, the stats and the fragments keep the user
        // object found in onCreate.
        CircleUser currentUser = getCurrentPredefinedCircleUser(eid);
        if (currentUser != null) {
            if (currentUser.getOutstandingCoaching() != null && currentUser.getOutstandingCoaching() != 0) {
                String outstandingString = getResources().getString(R.string.outstanding_vrmcoach, String.valueOf(currentUser.getOutstandingCoaching()));
                highlightTextPart(binding.coachingOutstanding, outstandingString);
            } else {
                logger.info("coaching out standing is null or zero, back to CoachingMainFragment");
                // A null or zero remaining count closes the detail screen.
                finish();
            }
        } else {
            logger.info("current user is null, don't update num of coaching");
        }
    }

    //helper function
    private CircleUser getCurrentPredefinedCircleUser(final String eid) {
        // Returns null when the circle list or eid is null. The inner break ends only the user
        // loop, so later report-team circles are still scanned and a later match replaces an
        // earlier one.
        CircleUser circleUser = null;
        List<Circle> myCircles = SessionManager.Companion.getInstance().getPredefinedCircleList();
        if (myCircles != null && eid != null) {
            for (Circle circle : myCircles) {
                if (CircleUtil.INSTANCE.isMyReportTeamCircle(circle.getId())) {
                    if (circle.getUsers() != null) {
                        for (CircleUser user : circle.getUsers()) {
                            if (eid.equals(user.getEid())) {
                                circleUser = user;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return circleUser;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //change ui flag
        cacheHelper.setUiFlag(false);

        try {
            // Dismissing a dialog that is still showing avoids leaving its window behind the
            // destroyed activity; any exception is ignored.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void updateUserScoreOnTop(boolean isDrivingIndex) {
        // Callback through which the hosted fragment chooses between the driver-index badge and
        // the TOTAL score badge.
        if (isDrivingIndex) {
            showUserTopDrivingIndexScore();
        } else {
            showUserTopFicoScore();
        }
    }
}
