/*
 * Shows one driver's insight screen: the driver index and FICO score boxes, event counts that open
 * event details, the count of unfinished coaching items, per-category score cards, and
 * twelve-month charts for both scores. newInstance packs the driver's eid, userId and two flags
 * into arguments, and onCreateView reads them. It then inflates one of two layouts, chosen by the
 * isCoaching flag, and binds the shared view model. initialView fills the scores from the cached
 * "MY_REPORTS" circle, first downloading the circle if it is not cached. onViewCreated asks the
 * view model for chart history, and the view model answers through the navigator methods
 * displayChart, displayFicoChart, displayDialog and changedTextForNA. Almost every UI method
 * branches on isFromCoachingTab to pick which of the two binding fields to touch.
 */
package com.zenlara.mentor.coaching.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.cache.CacheHelper;
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionFicoScoreHistoryModel;
import com.zenlara.mentor.coaching.navigator.CoachingSessionDetailChartFragmentNavigator;
import com.zenlara.mentor.coaching.ui.activity.CoachingUiCallback;
import com.zenlara.mentor.coaching.ui.activity.EventDetailActivity;
import com.zenlara.mentor.coaching.viewModelFactory.CoachingSessionDetailChartFragmentViewModelFactory;
import com.zenlara.mentor.coaching.viewmodel.DriverInsightsFragmentViewModel;
import com.zenlara.mentor.copilotandroid.databinding.FragmentCoachingSessionDetailChartBinding;
import com.zenlara.mentor.copilotandroid.databinding.FragmentPredefinedCircleUserProfileBinding;
import com.zenlara.mentor.eventtrack.EventTracker;
import com.zenlara.mentor.network.CircleMessageManager;
import com.zenlara.mentor.network.EntitlementManager;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.model.Circle;
import com.zenlara.mentor.network.model.CircleMessage;
import com.zenlara.mentor.network.model.CircleUser;
import com.zenlara.mentor.network.model.DriverIndexDetail;
import com.zenlara.mentor.network.tasks.NetworkTask;
import com.zenlara.mentor.ui.custom.NewLineChart;
import com.zenlara.mentor.ui.custom.model.TotalScore;
import com.zenlara.mentor.ui.uimodel.NetworkTaskCallback;
import com.zenlara.mentor.util.CircleUtil;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.mentor.util.TripUtilV4;
import com.zenlara.mentor.util.Util;
import com.zenlara.mentor.util.uiutil.DateDataFormatter;
import com.zenlara.mentor.util.uiutil.DialogUtil;
import com.zenlara.telematics.api.model.v4.score.Score;
import com.zenlara.telematics.api.model.v4.score.ScoreCategory;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

/**
 * Implements the chart navigator so the view model can push chart data, error dialogs and the
 * not-available text change back into whichever layout was inflated.
 */
public class DriverInsightsFragment extends Fragment implements CoachingSessionDetailChartFragmentNavigator {

    private static final Logger logger = Logger.getLogger("DriverInsightsFragment");
    /**
     * Logged instead of drawing a chart when chart data arrives while getContext() returns null,
     * meaning the fragment is no longer attached.
     */
    private static final String FRAGMENT_IS_IN_BACKGROUND = "Fragment is in background";
    /**
     * Inflated only when isFromCoachingTab is true; otherwise it stays null and every access is
     * guarded by that flag.
     */
    private FragmentCoachingSessionDetailChartBinding coachingSessionDetailChartBinding;
    /**
     * Inflated only when isFromCoachingTab is false; it is the counterpart of the coaching-session
     * binding and exposes views with mostly the same ids.
     */
    private FragmentPredefinedCircleUserProfileBinding predefinedCircleUserProfileBinding;
    private DriverInsightsFragmentViewModel viewModel;
    /**
     * Obtained in the constructor; onDestroyView clears its UI flag, and updateUser uses it to
     * download a circle user's detail.
     */
    private CacheHelper cacheHelper;
    /**
     * Created by updateUser for the user-detail download and dismissed by that download's
     * callbacks or by onDestroyView.
     */
    private ProgressDialog progressDialog;
    private String eid;
    private String userId;
    private boolean isMentor;
    private boolean isFromCoachingTab;
    /**
     * Holds whichever alert was shown last, from either failToSendActionAlert or displayDialog, so
     * onDestroyView can dismiss it when the view is torn down.
     */
    private AlertDialog failedAlert;
    /**
     * Last driver index history passed to displayChart; getTotalScoreList converts it into
     * totalScores.
     */
    private List<CoachingSessionDriverIndexModel> driverIndexModels;
    private List<TotalScore> totalScores;
    /**
     * Chart points built from the FICO score history in displayFicoChart, rebuilt on every call.
     */
    private List<TotalScore> ficoTotalScores;
    /**
     * Pixel position of the last tapped chart point, rounded from the highlight; both charts write
     * to this same instance.
     */
    private Point topMarkerLocation = new Point();
    /**
     * X index of the selected chart point, truncated to int; -1 means nothing is selected, which
     * is both the start value and the value after onNothingSelected.
     */
    private int currentIndex = -1;
    /**
     * Set in onAttach only when the host implements CoachingUiCallback; every use checks for null.
     */
    private CoachingUiCallback callback;

    /**
     * Fragments are recreated through this public no-arg constructor, so per-instance inputs
     * travel through the arguments bundle built by newInstance instead of constructor parameters.
     */
    public DriverInsightsFragment() {
        cacheHelper = SessionManager.Companion.getInstance().getCacheHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keys read here must match the ones written by newInstance; a missing boolean key
        // reads as false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            eid = bundle.getString("eid");
            userId = bundle.getString("userId");
            isFromCoachingTab = bundle.getBoolean("isCoaching");
            isMentor = bundle.getBoolean("isMentorUser");
            // With a null or empty eid no layout is inflated and no view model is bound, so both
            // binding fields stay null.
            if (eid == null || eid.isEmpty()) {
                logger.error("eid can not be null");
            } else {
                // The coaching flag fixes the layout for the fragment's whole life; later methods
                // rely on the matching binding being the non-null one.
                if (isFromCoachingTab) {
                    coachingSessionDetailChartBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_coaching_session_detail_chart, container, false);
                    initViewModel(coachingSessionDetailChartBinding);
                } else {
                    predefinedCircleUserProfileBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_predefined_circle_user_profile, container, false);
                    initViewModel(predefinedCircleUserProfileBinding);
                }
                // Must run after initViewModel, because the click listeners it installs read the
                // view model's count fields.
                initialView();
            }
        } else {
            // Without arguments the fragment has nothing to show, so it logs the error and asks
            // the activity to go back.
            logger.error("bundle can not be null");
            requireActivity().onBackPressed();
        }
        // Returns the root of whichever binding the coaching flag selected.
        return isFromCoachingTab ? coachingSessionDetailChartBinding.getRoot() : predefinedCircleUserProfileBinding.getRoot();
    }

    /**
     * onAttach runs before onCreateView, so the callback is already resolved when initialView
     * first calls updateUserScoreOnTop.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof CoachingUiCallback) {
                callback = (CoachingUiCallback) context;
            }
        }catch (Exception e){}
    }

    /**
     * The view model is scoped to the activity. The factory only builds an instance when the
     * activity has none yet, so a second fragment in the same activity receives the existing view
     * model together with the eid it was created with.
     */
    private void initViewModel(ViewDataBinding binding) {
        CoachingSessionDetailChartFragmentViewModelFactory factory = new CoachingSessionDetailChartFragmentViewModelFactory(eid);
        viewModel = new ViewModelProvider(requireActivity(), factory).get(DriverInsightsFragmentViewModel.class);
        // binding variable id of the view model
        binding.setVariable(1, viewModel);
        // Registers this fragment as the navigator, so results of the later twelve-month requests
        // come back through displayChart and displayFicoChart.
        viewModel.setNavigator(this);
        viewModel.initResource();
    }

    /**
     * Fills the score boxes, wires the section toggle and the event tiles, and sets the
     * superscript titles. The score fill runs at once when the "MY_REPORTS" circle and its users
     * are cached; otherwise updateScore runs after the download task finishes.
     */
    private void initialView() {
        SessionManager sessionManager = SessionManager.Companion.getInstance();
        Circle circle = sessionManager.getCircleDetailFromCache("MY_REPORTS");
        if (circle != null && circle.getUsers() != null) {
            updateScore();
        } else {
            // The task runs on the shared thread pool so that several AsyncTasks can run at the
            // same time, and updateScore re-reads the cache once the circle has been stored.
            NetworkTask.GetCircleDetailTask getCircleDetailTask = new NetworkTask.GetCircleDetailTask(requireActivity(), "MY_REPORTS", true, () -> updateScore());
            getCircleDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Starts the host in driver-index mode (true); the FICO button below switches it to false
        // and the driver index button switches it back.
        if(callback != null){
            callback.updateUserScoreOnTop(true);
        }

        // Only mentors get the driver index / FICO toggle. Both layouts start with the insight
        // section shown and the FICO section hidden, and each button swaps the two sections and
        // the selected-looking colours and drawables.
        if (isMentor) {
            if (isFromCoachingTab) {
                coachingSessionDetailChartBinding.ficoSection.setVisibility(View.GONE);
                coachingSessionDetailChartBinding.insightSection.setVisibility(View.VISIBLE);
                coachingSessionDetailChartBinding.indexViewSelectionSection.setVisibility(View.VISIBLE);
                coachingSessionDetailChartBinding.driverIndexButton.setOnClickListener(v -> {
                    coachingSessionDetailChartBinding.ficoSection.setVisibility(View.GONE);
                    coachingSessionDetailChartBinding.insightSection.setVisibility(View.VISIBLE);
                    coachingSessionDetailChartBinding.driverIndexButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_color));
                    coachingSessionDetailChartBinding.driverIndexButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.round_left_corner_blue));
                    coachingSessionDetailChartBinding.ficoSocreButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_grey));
                    coachingSessionDetailChartBinding.ficoSocreButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.round_right_corner_white));
                    if(callback != null){
                        callback.updateUserScoreOnTop(true);
                    }
                });
                coachingSessionDetailChartBinding.ficoSocreButton.setOnClickListener(v -> {
                    coachingSessionDetailChartBinding.ficoSection.setVisibility(View.VISIBLE);
                    coachingSessionDetailChartBinding.insightSection.setVisibility(View.GONE);
                    coachingSessionDetailChartBinding.ficoSocreButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_color));
                    coachingSessionDetailChartBinding.ficoSocreButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.round_right_corner_blue));
                    coachingSessionDetailChartBinding.driverIndexButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_grey));
                    coachingSessionDetailChartBinding.driverIndexButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.round_left_corner_white));
                    if(callback != null){
                        callback.updateUserScoreOnTop(false);
                    }
                });
            } else {
                predefinedCircleUserProfileBinding.ficoSection.setVisibility(View.GONE);
                predefinedCircleUserProfileBinding.insightSection.setVisibility(View.VISIBLE);
                predefinedCircleUserProfileBinding.indexViewSelectionSection.setVisibility(View.VISIBLE);
                predefinedCircleUserProfileBinding.driverIndexButton.setOnClickListener(v -> {
                    predefinedCircleUserProfileBinding.ficoSection.setVisibility(View.GONE);
                    predefinedCircleUserProfileBinding.insightSection.setVisibility(View.VISIBLE);
                    predefinedCircleUserProfileBinding.driverIndexButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_color));
                    predefinedCircleUserProfileBinding.driverIndexButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.round_left_corner_blue));
                    predefinedCircleUserProfileBinding.ficoSocreButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_grey));
                    predefinedCircleUserProfileBinding.ficoSocreButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.round_right_corner_white));
                    if(callback != null){
                        callback.updateUserScoreOnTop(true);
                    }
                });
                predefinedCircleUserProfileBinding.ficoSocreButton.setOnClickListener(v -> {
                    predefinedCircleUserProfileBinding.ficoSection.setVisibility(View.VISIBLE);
                    predefinedCircleUserProfileBinding.insightSection.setVisibility(View.GONE);
                    predefinedCircleUserProfileBinding.ficoSocreButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_color));
                    predefinedCircleUserProfileBinding.ficoSocreButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.round_right_corner_blue));
                    predefinedCircleUserProfileBinding.driverIndexButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_grey));
                    predefinedCircleUserProfileBinding.driverIndexButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.round_left_corner_white));
                    if(callback != null){
                        callback.updateUserScoreOnTop(false);
                    }
                });
            }
        } else {
            // Non-mentors on the profile layout lose the toggle here; on the coaching layout the
            // toggle and the FICO section are hidden later, in onViewCreated.
            if (!isFromCoachingTab) {
                predefinedCircleUserProfileBinding.indexViewSelectionSection.setVisibility(View.GONE);
            }
        }

        // Each event tile opens the event detail screen only when its count, read from the view
        // model as a string, is not "0". The license tile also stays inert when its count shows
        // the not-available text.
        if (isFromCoachingTab) {
            coachingSessionDetailChartBinding.collisionView.setOnClickListener(v -> {
                if (!Objects.equals(viewModel.numCollision.get(), "0")) {
                    displayEventDetail("collision", "Coaching_event_detail_collision");
                }
            });

            coachingSessionDetailChartBinding.licenseView.setOnClickListener(v -> {
                if (!Objects.equals(viewModel.numLicenseViolation.get(), "0") &&
                        !Objects.equals(viewModel.numLicenseViolation.get(), MentorValues.INSTANCE.getString(R.string.not_available))) {
                    displayEventDetail("license", "Coaching_event_detail_license");
                }
            });

            coachingSessionDetailChartBinding.incidentView.setOnClickListener(v -> {
                if (!Objects.equals(viewModel.numIncident.get(), "0")) {
                    displayEventDetail("incident", "Coaching_event_detail_incident");
                }
            });

            coachingSessionDetailChartBinding.roadRiskView.setOnClickListener(v -> {
                if (!Objects.equals(viewModel.numRoadRisk.get(), "0")) {
                    // Road-risk events are requested from the detail screen with the type "vrm",
                    // not a name built from "road risk".
                    displayEventDetail("vrm", "Coaching_event_detail_road_risk");
                }
            });
        } else {
            predefinedCircleUserProfileBinding.collisionView.setOnClickListener(v -> {
                if (!Objects.equals(viewModel.numCollision.get(), "0")) {
                    displayEventDetail("collision", "Coaching_event_detail_collision");
                }
            });

            predefinedCircleUserProfileBinding.licenseView.setOnClickListener(v -> {
                if (!Objects.equals(viewModel.numLicenseViolation.get(), "0") &&
                        !Objects.equals(viewModel.numLicenseViolation.get(), MentorValues.INSTANCE.getString(R.string.not_available))) {
                    displayEventDetail("license", "Coaching_event_detail_license");
                }
            });

            predefinedCircleUserProfileBinding.incidentView.setOnClickListener(v -> {
                if (!Objects.equals(viewModel.numIncident.get(), "0")) {
                    displayEventDetail("incident", "Coaching_event_detail_incident");
                }
            });

            predefinedCircleUserProfileBinding.roadRiskView.setOnClickListener(v -> {
                if (!Objects.equals(viewModel.numRoadRisk.get(), "0")) {
                    displayEventDetail("vrm", "Coaching_event_detail_road_risk");
                }
            });
        }

        // The two layouts title different views: the coaching layout sets the FICO score label,
        // while the profile layout sets the driver index rating label instead.
        if(isFromCoachingTab){
            setScoreText(coachingSessionDetailChartBinding.chartName, MentorValues.INSTANCE.getString(R.string.driver_index_past_12_months_two_line));
            setScoreText(coachingSessionDetailChartBinding.ficoScoreText, MentorValues.INSTANCE.getString(R.string.fico_safe));
            setScoreText(coachingSessionDetailChartBinding.ficoChartName, MentorValues.INSTANCE.getString(R.string.fico_safe_driving_score_past_12_months_two_line));
        }else{
            setScoreText(predefinedCircleUserProfileBinding.chartName, MentorValues.INSTANCE.getString(R.string.driver_index_past_12_months_two_line));
            setScoreText(predefinedCircleUserProfileBinding.driverIndexScoreText, MentorValues.INSTANCE.getString(R.string.driver_index_rating));
            setScoreText(predefinedCircleUserProfileBinding.ficoChartName, MentorValues.INSTANCE.getString(R.string.fico_safe_driving_score_past_12_months_two_line));
        }
    }

    /**
     * Raises the first "®" in the text to superscript; for "Abc®", indexOf gives 3 and the span
     * covers [3, 4). With no "®", indexOf returns -1, setSpan throws, and the catch shows the text
     * without any span.
     */
    private void setScoreText(TextView textView, String text){
        try {
            SpannableString spannableString = new SpannableString(text);
            int index = text.indexOf("®");
            spannableString.setSpan(new SuperscriptSpan(), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }catch (Exception e){
            textView.setText(text);
        }
    }

    /**
     * Builds a circle message about an event for the "MY_REPORTS" circle, addressed only to this
     * fragment's userId. The body holds the user's display name when the user is found in that
     * circle; otherwise it is an empty list.
     */
    private CircleMessage formMessageBody(String eventId) {
        CircleMessageManager circleMessageManager = CircleMessageManager.Companion.getInstance();
        List<String> messageBody = new ArrayList<>();
        CircleUser circleUser = circleMessageManager.findUserById(userId, "MY_REPORTS");
        if (circleUser != null) {
            String name = Util.INSTANCE.getUserName(circleUser);
            messageBody.add(name);
        }
        List<String> receiverId = new ArrayList<>();
        receiverId.add(userId);

        String vrmCirclesManagerId = SessionManager.Companion.getInstance().getVrmCirclesManagerId("MY_REPORTS");
        //form message to send to circle
        return circleMessageManager.formMessage(eventId, "MY_REPORTS", receiverId, messageBody, false, true, vrmCirclesManagerId);
    }

    /**
     * Shows a non-cancelable "unable to send" alert that only the positive button closes. It is
     * stored in failedAlert so onDestroyView can dismiss it, and it is skipped when the fragment
     * has no activity.
     */
    private void failToSendActionAlert() {
        if (getActivity() != null) {
            try {
                failedAlert = new AlertDialog.Builder(getActivity())
                        .setMessage(MentorValues.INSTANCE.getString(R.string.unable_to_send_the_message))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, (dialog, which) ->
                                dialog.dismiss())
                        .create();
                failedAlert.show();
            } catch (Exception e) {
                logger.error("Failed to show the alert dialog");
            }
        }
    }

    /**
     * Records the analytics event first, then opens EventDetailActivity with the event type and
     * the driver's eid as extras.
     */
    private void displayEventDetail(String type, String firebaseTrackingName) {
        EventTracker.INSTANCE.trackFirebaseEvent(firebaseTrackingName);
        Intent intent = new Intent(getActivity(), EventDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("eid", eid);
        startActivity(intent);
    }

    /**
     * Dismisses any dialog still showing, so that no window outlives the view that opened it;
     * errors raised while dismissing are ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cacheHelper.setUiFlag(false);
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        try {
            if (failedAlert != null && failedAlert.isShowing()) {
                failedAlert.dismiss();
                failedAlert = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Re-reads the cache instead of taking the circle as an argument, because it also runs as the
     * download task's completion callback. It picks the first user whose eid matches and returns
     * silently when the circle, its users or that user are missing.
     */
    private void updateScore() {
        Circle circle = SessionManager.Companion.getInstance().getCircleDetailFromCache("MY_REPORTS");
        if (circle == null || circle.getUsers() == null) {
            return;
        }
        CircleUser user = null;
        for (CircleUser circleUser : circle.getUsers()) {
            if (circleUser.getEid() != null && circleUser.getEid().equals(eid)) {
                user = circleUser;
                break;
            }
        }
        if(user == null){
            return;
        }
        // The FICO box is filled only when the user has scores and a TOTAL score with a rating;
        // otherwise it keeps whatever the layout showed before.
        if (user.getScores() != null) {
            Score score = TripUtilV4.INSTANCE.getCategoryScore(ScoreCategory.TOTAL, user.getScores());
            if (score != null && score.getRating() != null) {
                updateFicoScoreView(score, isFromCoachingTab);
            }
        }
        updateDriverIndexScoreView(user, isFromCoachingTab);
        updateCoachingView(user);
    }

    /**
     * The background is chosen from the score's rating and the text shows its value. The title
     * then gets the same superscript treatment as setScoreText, except that on failure it logs a
     * warning and falls back to the plain string resource.
     */
    private void updateFicoScoreView(Score score, boolean isCoachingSession) {
        if (isCoachingSession) {
            coachingSessionDetailChartBinding.ficoScoreView.setBackground(
                    TripUtilV4.INSTANCE.getCustomizeDrawable(score.getRating()));
            coachingSessionDetailChartBinding.ficoScore.setText(String.valueOf(score.getValue()));
        } else {
            predefinedCircleUserProfileBinding.ficoBoxView.setBackground(
                    TripUtilV4.INSTANCE.getCustomizeDrawable(score.getRating()));
            predefinedCircleUserProfileBinding.ficoScoreValue.setText(String.valueOf(score.getValue()));
        }

        try {
            SpannableString spannableString = new SpannableString(getResources().getString(R.string.fico_safe));
            int index = getResources().getString(R.string.fico_safe).indexOf("®");
            spannableString.setSpan(new SuperscriptSpan(), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isCoachingSession) {
                coachingSessionDetailChartBinding.ficoScoreText.setText(spannableString);
            } else {
                predefinedCircleUserProfileBinding.ficoScoreTitle.setText(spannableString);
            }
        } catch (Exception e) {
            logger.warn("Failed to create Span:" + e.getLocalizedMessage());
            if (isCoachingSession) {
                coachingSessionDetailChartBinding.ficoScoreText.setText(R.string.fico_safe);
            } else {
                predefinedCircleUserProfileBinding.ficoScoreTitle.setText(R.string.fico_safe);
            }
        }
    }

    /**
     * A null driver index leaves the score text untouched. Exactly 0.0 shows "0" rather than
     * "0.0", and any other value is printed by String.valueOf, so 72.5 shows "72.5". The
     * background changes only when CircleUtil returns a drawable for the index detail.
     */
    private void updateDriverIndexScoreView(CircleUser circleUser, boolean isCoachingSession) {
        if (circleUser.getDriverIndex() != null) {
            if (circleUser.getDriverIndex() != 0.0D) {
                if (isCoachingSession) {
                    coachingSessionDetailChartBinding.driverIndexScore.setText(String.valueOf(circleUser.getDriverIndex()));
                } else {
                    predefinedCircleUserProfileBinding.driverIndexScore.setText(String.valueOf(circleUser.getDriverIndex()));
                }
            } else {
                if (isCoachingSession) {
                    coachingSessionDetailChartBinding.driverIndexScore.setText("0");
                } else {
                    predefinedCircleUserProfileBinding.driverIndexScore.setText("0");
                }
            }
        }
        DriverIndexDetail driverIndexDetail = circleUser.getDriverIndexDetail();
        Drawable drawable = CircleUtil.INSTANCE.getDriverScoreBackground(driverIndexDetail);
        if (drawable != null) {
            if (isCoachingSession) {
                coachingSessionDetailChartBinding.driverIndexView.setBackground(drawable);
            } else {
                predefinedCircleUserProfileBinding.driverIndexView.setBackground(drawable);
            }
        }
    }

    /**
     * The unfinished-coaching count appears at once when the user already carries a playlist
     * summary; otherwise it appears after updateUser downloads the user's detail. Only mentors get
     * the per-category score cards filled.
     */
    private void updateCoachingView(CircleUser circleUser) {
        if (circleUser.getPlaylistSummary() == null) {
            updateUser(circleUser.getUserId());
        } else {
            setMentorCoaching(circleUser);
        }
        if(isMentor) {
            if (isFromCoachingTab) {
                coachingSessionDetailChartBinding.overallCard.setupCategory(ScoreCategory.TOTAL, circleUser.getScores());
                coachingSessionDetailChartBinding.overallCard.updateBackground(true);
                coachingSessionDetailChartBinding.accelerationView.setupCategory(ScoreCategory.ACCELERATION, circleUser.getScores());
                coachingSessionDetailChartBinding.accelerationView.updateBackground(true);
                coachingSessionDetailChartBinding.brakingView.setupCategory(ScoreCategory.BRAKING, circleUser.getScores());
                coachingSessionDetailChartBinding.brakingView.updateBackground(true);
                coachingSessionDetailChartBinding.corneringView.setupCategory(ScoreCategory.CORNERING, circleUser.getScores());
                coachingSessionDetailChartBinding.corneringView.updateBackground(true);
                // When isJustAbc is true, the distraction and speeding cards are hidden and not
                // filled; otherwise they are made visible and filled like the other categories.
                if (EntitlementManager.getInstance().isJustAbc()) {
                    coachingSessionDetailChartBinding.distractionView.setVisibility(View.GONE);
                    coachingSessionDetailChartBinding.speedView.setVisibility(View.GONE);
                } else {
                    coachingSessionDetailChartBinding.distractionView.setVisibility(View.VISIBLE);
                    coachingSessionDetailChartBinding.speedView.setVisibility(View.VISIBLE);
                    coachingSessionDetailChartBinding.distractionView.setupCategory(ScoreCategory.DISTRACTION, circleUser.getScores());
                    coachingSessionDetailChartBinding.distractionView.updateBackground(true);
                    coachingSessionDetailChartBinding.speedView.setupCategory(ScoreCategory.SPEEDING, circleUser.getScores());
                    coachingSessionDetailChartBinding.speedView.updateBackground(true);
                }
            } else {
                predefinedCircleUserProfileBinding.overallCard.setupCategory(ScoreCategory.TOTAL, circleUser.getScores());
                predefinedCircleUserProfileBinding.overallCard.updateBackground(true);
                predefinedCircleUserProfileBinding.accelerationView.setupCategory(ScoreCategory.ACCELERATION, circleUser.getScores());
                predefinedCircleUserProfileBinding.accelerationView.updateBackground(true);
                predefinedCircleUserProfileBinding.brakingView.setupCategory(ScoreCategory.BRAKING, circleUser.getScores());
                predefinedCircleUserProfileBinding.brakingView.updateBackground(true);
                predefinedCircleUserProfileBinding.corneringView.setupCategory(ScoreCategory.CORNERING, circleUser.getScores());
                predefinedCircleUserProfileBinding.corneringView.updateBackground(true);
                if (EntitlementManager.getInstance().isJustAbc()) {
                    predefinedCircleUserProfileBinding.distractionView.setVisibility(View.GONE);
                    predefinedCircleUserProfileBinding.speedView.setVisibility(View.GONE);
                } else {
                    predefinedCircleUserProfileBinding.distractionView.setVisibility(View.VISIBLE);
                    predefinedCircleUserProfileBinding.speedView.setVisibility(View.VISIBLE);
                    predefinedCircleUserProfileBinding.distractionView.setupCategory(ScoreCategory.DISTRACTION, circleUser.getScores());
                    predefinedCircleUserProfileBinding.distractionView.updateBackground(true);
                    predefinedCircleUserProfileBinding.speedView.setupCategory(ScoreCategory.SPEEDING, circleUser.getScores());
                    predefinedCircleUserProfileBinding.speedView.updateBackground(true);
                }
            }
        }
    }

    /**
     * The parameter shadows the userId field and holds the cached circle user's id, which is also
     * the id the completion callback looks up again.
     */
    private void updateUser(String userId) {
        // The activity is held through a weak reference, and the dialog is shown only while that
        // activity still exists and is not finishing.
        final WeakReference<Activity> weakActivity = new WeakReference<>(getActivity());
        progressDialog = DialogUtil.INSTANCE.createProgressDialog(
                weakActivity,
                MentorValues.INSTANCE.getString(R.string.please_wait));
        progressDialog.setCancelable(true);

        if ((weakActivity.get() != null) && !weakActivity.get().isFinishing()) {
            progressDialog.show();
        }
        cacheHelper.downloadCircleUserDetail("MY_REPORTS", userId, new NetworkTaskCallback() {
            @Override
            public void onTaskComplete() {
                // After the download the user is read again from CircleMessageManager rather than
                // the cache helper; setMentorCoaching shows 0 when that lookup finds nobody.
                progressDialog.dismiss();
                CircleMessageManager circleMessageManager = CircleMessageManager.Companion.getInstance();
                CircleUser circleUser = circleMessageManager.findUserById(userId, "MY_REPORTS");
                setMentorCoaching(circleUser);
            }

            @Override
            public void onTaskFailed() {
                try {
                    progressDialog.dismiss();
                }catch (Exception ignore){}
            }

            @Override
            public void onFailedNoNetwork() {
                try {
                    progressDialog.dismiss();
                }catch (Exception ignore){}
            }
        });
    }

    /**
     * The number shown is total minus completed playlist items, with a null field counted as 0;
     * total 5 and completed 2 show "3". A null user or summary shows "0". Both playlist views
     * always get the same value.
     */
    private void setMentorCoaching(CircleUser user) {
        int coaching = 0;
        if (user != null && user.getPlaylistSummary() != null) {
            coaching = (user.getPlaylistSummary().getTotal() == null ? 0 : user.getPlaylistSummary().getTotal()) - (user.getPlaylistSummary().getCompleted() == null ? 0 : user.getPlaylistSummary().getCompleted());
        }
        if (isFromCoachingTab) {
            coachingSessionDetailChartBinding.playListValue1.setText(String.valueOf(coaching));
            coachingSessionDetailChartBinding.playListValue2.setText(String.valueOf(coaching));
        } else {
            predefinedCircleUserProfileBinding.playListValue1.setText(String.valueOf(coaching));
            predefinedCircleUserProfileBinding.playListValue2.setText(String.valueOf(coaching));
        }
    }

    /**
     * Runs after onCreateView. It requests the driver index history only when an eid exists, and
     * the FICO history only for a mentor with a non-empty userId.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (eid != null && !eid.isEmpty()) {
            viewModel.getTwelveMonthIndex(eid);
        }
        if (isMentor) {
            if (userId != null && !userId.isEmpty()) {
                viewModel.getTwelveMonthFicoScore(userId);
            }
        } else {
            // For non-mentors on either layout, the toggle and the FICO section are hidden here,
            // so only the driver index part of the screen stays visible.
            if (isFromCoachingTab) {
                coachingSessionDetailChartBinding.indexViewSelectionSection.setVisibility(View.GONE);
                coachingSessionDetailChartBinding.ficoSection.setVisibility(View.GONE);
            } else {
                predefinedCircleUserProfileBinding.indexViewSelectionSection.setVisibility(View.GONE);
                predefinedCircleUserProfileBinding.ficoSection.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by the view model with the twelve-month driver index history. The list is kept in
     * driverIndexModels and converted into totalScores before the chart is drawn. Drawing is
     * skipped while getContext() is null, but the selection listener is attached either way.
     */
    @Override
    public void displayChart(List<CoachingSessionDriverIndexModel> coachingSessionDriverIndexModelList) {
        driverIndexModels = coachingSessionDriverIndexModelList;
        getTotalScoreList();
        if(isFromCoachingTab) {
            if(getContext() != null){
                coachingSessionDetailChartBinding.driverIndexChart.updateChartGraph(coachingSessionDetailChartBinding.driverIndexChart, ScoreCategory.TOTAL.name(), totalScores, NewLineChart.CHART_TYPE.DRIVER_INDEX);
            }else {
                logger.info(FRAGMENT_IS_IN_BACKGROUND);
            }
            coachingSessionDetailChartBinding.driverIndexChart.setHorizontalScrollBarEnabled(true);
            // A tap stores the rounded pixel position and the point's x index, so a highlight at x
            // 3.0 sets currentIndex to 3; clearing the selection resets it to -1.
            coachingSessionDetailChartBinding.driverIndexChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    topMarkerLocation.set(
                            Math.round(h.getXPx()),
                            Math.round(h.getYPx()));
                    currentIndex = (int) h.getX();
                }

                @Override
                public void onNothingSelected() {
                    currentIndex = -1;
                }
            });
        }else {
            if(getContext() != null){
                predefinedCircleUserProfileBinding.driverIndexChart.updateChartGraph(predefinedCircleUserProfileBinding.driverIndexChart, ScoreCategory.TOTAL.name(), totalScores, NewLineChart.CHART_TYPE.DRIVER_INDEX);
            }else {
                logger.info(FRAGMENT_IS_IN_BACKGROUND);
            }
            predefinedCircleUserProfileBinding.driverIndexChart.setHorizontalScrollBarEnabled(true);
            predefinedCircleUserProfileBinding.driverIndexChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    topMarkerLocation.set(
                            Math.round(h.getXPx()),
                            Math.round(h.getYPx()));
                    currentIndex = (int) h.getX();
                }

                @Override
                public void onNothingSelected() {
                    currentIndex = -1;
                }
            });
        }
    }

    /**
     * Called by the view model with the twelve-month FICO history. A null or empty list still
     * draws the chart, with no points.
     */
    @Override
    public void displayFicoChart(List<CoachingSessionFicoScoreHistoryModel> coachingSessionFicoScoreHistoryModelList) {
        ficoTotalScores = new ArrayList<>();
        if (coachingSessionFicoScoreHistoryModelList != null && !coachingSessionFicoScoreHistoryModelList.isEmpty()) {
            for (CoachingSessionFicoScoreHistoryModel coachingSessionFicoScoreHistoryModel : coachingSessionFicoScoreHistoryModelList) {
                // The date formatter is called with true here and with false in getTotalScoreList;
                // when it returns null, the raw date string is used as the label instead.
                String formattedDate = DateDataFormatter.INSTANCE.getFicoAndDriverIndexDateFormat(coachingSessionFicoScoreHistoryModel.getDate(), true);
                formattedDate = formattedDate == null ? coachingSessionFicoScoreHistoryModel.getDate() : formattedDate;
                // Unlike the driver index points, each FICO point also carries a rating and an
                // integer value, both taken by TripUtilV4 from the entry's scores.
                TotalScore totalScore = new TotalScore(formattedDate, TripUtilV4.INSTANCE.getTotalScoreRating(coachingSessionFicoScoreHistoryModel.getScores()), TripUtilV4.INSTANCE.getTotalScoreValueTypeInt(coachingSessionFicoScoreHistoryModel.getScores()));
                ficoTotalScores.add(totalScore);
            }
        }
        if(isFromCoachingTab) {
            if(getContext() != null){
                coachingSessionDetailChartBinding.ficoScoreChart.updateChartGraph(coachingSessionDetailChartBinding.ficoScoreChart, ScoreCategory.TOTAL.name(), ficoTotalScores, NewLineChart.CHART_TYPE.FICO);
            }else {
                logger.info(FRAGMENT_IS_IN_BACKGROUND);
            }

            coachingSessionDetailChartBinding.ficoScoreChart.setHorizontalScrollBarEnabled(true);
            // Shares topMarkerLocation and currentIndex with the driver index chart listener, so
            // these fields hold the last selection made on either chart.
            coachingSessionDetailChartBinding.ficoScoreChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    topMarkerLocation.set(
                            Math.round(h.getXPx()),
                            Math.round(h.getYPx()));
                    currentIndex = (int) h.getX();
                }

                @Override
                public void onNothingSelected() {
                    currentIndex = -1;
                }
            });
        }else {
            if(getContext() != null){
                predefinedCircleUserProfileBinding.ficoScoreChart.updateChartGraph(predefinedCircleUserProfileBinding.ficoScoreChart, ScoreCategory.TOTAL.name(), ficoTotalScores, NewLineChart.CHART_TYPE.FICO);
            }else {
                logger.info(FRAGMENT_IS_IN_BACKGROUND);
            }
            predefinedCircleUserProfileBinding.ficoScoreChart.setHorizontalScrollBarEnabled(true);
            predefinedCircleUserProfileBinding.ficoScoreChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    topMarkerLocation.set(
                            Math.round(h.getXPx()),
                            Math.round(h.getYPx()));
                    currentIndex = (int) h.getX();
                }

                @Override
                public void onNothingSelected() {
                    currentIndex = -1;
                }
            });
        }
    }

    /**
     * Rebuilds totalScores on every call, turning each driver index entry into a point made of its
     * formatted date and its index value. A null or empty history leaves the list empty.
     */
    private void getTotalScoreList() {
        totalScores = new ArrayList<>();
        if (driverIndexModels != null && !driverIndexModels.isEmpty()) {
            for (CoachingSessionDriverIndexModel coachingSessionDriverIndexModel : driverIndexModels) {
                String formattedDate = DateDataFormatter.INSTANCE.getFicoAndDriverIndexDateFormat(coachingSessionDriverIndexModel.getDate(), false);
                formattedDate = formattedDate == null ? coachingSessionDriverIndexModel.getDate() : formattedDate;
                TotalScore totalScore = new TotalScore(formattedDate, coachingSessionDriverIndexModel.getDriverIndexValue());
                totalScores.add(totalScore);
            }
        }
    }

    /**
     * The title and message arrive as string resource ids from the view model. The alert replaces
     * any earlier reference in failedAlert, which onDestroyView then dismisses.
     */
    @Override
    public void displayDialog(int title, int message) {
        if (getActivity() != null) {
            try {
                failedAlert = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(title))
                        .setMessage(getString(message))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, (dialog, which) ->
                                dialog.dismiss())
                        .create();
                failedAlert.show();
            } catch (Exception e) {
                logger.error("failed to show alert dialog," + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Sets the license count text size from the na_text_size dimension, in whichever layout is
     * showing.
     */
    @Override
    public void changedTextForNA() {
        if (isFromCoachingTab) {
            coachingSessionDetailChartBinding.numLicense.setTextSize(MentorValues.INSTANCE.getPixelFromDimen(R.dimen.na_text_size));
        } else {
            predefinedCircleUserProfileBinding.numLicense.setTextSize(MentorValues.INSTANCE.getPixelFromDimen(R.dimen.na_text_size));
        }
    }

    /**
     * Writes the argument keys that onCreateView reads; the mentor flag is stored under
     * "isMentorUser" and the layout flag under "isCoaching".
     */
    public static DriverInsightsFragment newInstance(String eid, String userId, boolean isCoaching, boolean isMentor) {
        Bundle args = new Bundle();
        args.putString("eid", eid);
        args.putString("userId", userId);
        args.putBoolean("isCoaching", isCoaching);
        args.putBoolean("isMentorUser", isMentor);

        DriverInsightsFragment fragment = new DriverInsightsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
