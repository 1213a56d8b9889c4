/*
 * Shows the coaching interventions for one person, identified by an eid passed in the fragment
 * arguments. Each resume fetches the list on a background thread through SessionManager, and the
 * task hands a successful result back to this fragment as its listener. The list is sorted by
 * status rank and then by date, and one data-bound row is inflated per item. A failed fetch picks
 * an error dialog from the response status. Tapping a row comes back through the navigator
 * callback, which opens CoachingSessionActivity. The dialog field is shared by displayDialog and
 * onDestroyView.
 */
package com.zenlara.mentor.coaching.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.coaching.listener.OnTaskCompletedListener;
import com.zenlara.mentor.coaching.model.coachingInterventionModel.CoachingInterventionModel;
import com.zenlara.mentor.coaching.navigator.CoachingSessionOutstandingItemNavigator;
import com.zenlara.mentor.coaching.ui.activity.CoachingSessionActivity;
import com.zenlara.mentor.coaching.util.CoachingFormStatusConstant;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionOutstandingItemViewModel;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionOutstandingItemBinding;
import com.zenlara.mentor.copilotandroid.databinding.FragmentCoachingSessionDetailListBinding;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.model.GenericResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class CoachingSessionDetailListFragment extends Fragment implements CoachingSessionOutstandingItemNavigator, OnTaskCompletedListener<CoachingInterventionModel> {


    private FragmentCoachingSessionDetailListBinding binding;
    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger("BaseReportActivity");
    private String eid;
    private AlertDialog dialog;
    private String title;

    /**
     * Orders rows by status rank from statusToInt, lowest rank first; rows with equal rank are
     * ordered by date, latest first.
     */
    public class CoachingInterventionComparator implements Comparator<CoachingInterventionModel> {

        public CoachingInterventionComparator() {
        }

        @Override
        public int compare(CoachingInterventionModel coachingIntervention1, CoachingInterventionModel coachingIntervention2) {
            // A null status ranks 4, the same as Complete, and an unknown status ranks 5, the same
            // as Closed.
            int status1 = statusToInt(coachingIntervention1.status);
            int status2 = statusToInt(coachingIntervention2.status);
            if (status1 == status2) {
                // With both updatedDate values present, the arguments are swapped so the order is
                // descending.
                if (coachingIntervention2.updatedDate != null && coachingIntervention1.updatedDate != null) {
                    return coachingIntervention2.updatedDate.compareTo(coachingIntervention1.updatedDate);
                } else if (coachingIntervention1.updatedDate != null) {
                    return -1;
                } else if (coachingIntervention2.updatedDate != null) {
                    return 1;
                } else {
                    return coachingIntervention2.createdDate.compareTo(coachingIntervention1.createdDate);
                }
            } else {
                // Ranks are 1 to 5, so the subtraction cannot overflow. For example, In Progress
                // (1) against Optional (3) gives -2, which puts In Progress first.
                return status1 - status2;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_coaching_session_detail_list, container, false);
        // Missing arguments or a missing eid are only logged, and the fetch in onResume still runs
        // with a null eid.
        Bundle data = getArguments();
        if (data != null) {
            eid = data.getString("eid");
            title = data.getString("title");
            if(eid == null || eid.isEmpty()){
                logger.error("eid can not be null");
            }
        }else{
            logger.error("bundle can not be null");
        }

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is rebuilt after returning from the session activity.
        // The thread pool executor keeps the task from queuing behind other AsyncTasks on the
        // default serial executor.
        new CoachingInterventionTask(CoachingSessionDetailListFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Its callbacks touch the outer fragment's binding and eid, so they assume the fragment's view
     * is still there when they run.
     */
    private class CoachingInterventionTask extends AsyncTask<Void, Void, GenericResponse> {

        OnTaskCompletedListener<CoachingInterventionModel> listener;

        CoachingInterventionTask(OnTaskCompletedListener<CoachingInterventionModel> listener) {
            this.listener = listener;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list and the empty view stay hidden until onPostExecute or onTaskCompleted
            // decides which one to show.
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.linearLayout.setVisibility(View.INVISIBLE);
            binding.emptyView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected GenericResponse doInBackground(Void... voids) {
            // This is the only step that runs off the main thread.
            return SessionManager.Companion.getInstance().getCoachingIntervention(eid);
        }

        @Override
        protected void onPostExecute(GenericResponse result) {
            binding.progressBar.setVisibility(View.INVISIBLE);
            if (result.isSuccessful()) {
                // This is an unchecked cast: the response object is assumed to be a list of
                // CoachingInterventionModel.
                listener.onTaskCompleted((List<CoachingInterventionModel>) result.getResponseObject());
            } else {
                // Status -1 means no network, -2 means logged out, and -3 or 400 mean an internal
                // error. For 401 a dialog appears only if SessionManager allows it. Any other code
                // shows no dialog, and the list and empty view both stay invisible.
                if (result.getStatus() == -1) {
                    displayDialog(R.string.error_title, R.string.no_network);
                } else if (result.getStatus() == -2) {
                    displayDialog(R.string.error_title, R.string.you_have_been_logged_out);

                } else if (result.getStatus() == -3 || result.getStatus() == 400) {
                    displayDialog(R.string.error_title, R.string.internal_error);
                } else {
                    if (result.getStatus() == 401) {
                        if (SessionManager.Companion.getInstance().showFourOneErrorMessage()) {
                            displayDialog(R.string.error_title, R.string.internal_error_401);
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onTaskCompleted(List<CoachingInterventionModel> list) {
        // A null or empty list shows only the empty view.
        if (list == null || list.isEmpty()) {
            binding.linearLayout.setVisibility(View.INVISIBLE);
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.linearLayout.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.INVISIBLE);
            LayoutInflater layoutInflater = LayoutInflater.from(binding.linearLayout.getContext());
            // Sorts the caller's list in place.
            Collections.sort(list, new CoachingInterventionComparator());
            // Clears old rows first, so repeated resumes do not stack duplicate rows.
            binding.linearLayout.removeAllViews();
            for (CoachingInterventionModel coachingIntervention : list) {
                // getContext is null once the fragment is detached. In that case each item is
                // skipped and only logged, which can leave the cleared layout empty.
                if(getContext() != null) {
                    CoachingSessionOutstandingItemBinding coachingSessionOutstandingItemBinding = DataBindingUtil.inflate(layoutInflater, R.layout.coaching_session_outstanding_item, binding.linearLayout, false);
                    CoachingSessionOutstandingItemViewModel viewModel = new CoachingSessionOutstandingItemViewModel(coachingIntervention);
                    // show translated form status and name
                    viewModel.status.set(coachingIntervention.getFormStatusTranslation(getContext()));
                    viewModel.coachingName.set(coachingIntervention.getFormNameTranslation(getContext()));
                    // Row taps call back into lunchCoachingSessionActivity on this fragment.
                    viewModel.setNavigator(CoachingSessionDetailListFragment.this);
                    coachingSessionOutstandingItemBinding.setVm(viewModel);
                    binding.linearLayout.addView(coachingSessionOutstandingItemBinding.getRoot());
                } else {
                    logger.info("Don't display list when CoachingSessionDetailListFragment in background");
                }
            }
        }
    }

    /**
     * Returns a new list in the same order, with Complete and Closed items dropped. Each status
     * must be non-null, because equals is called on it.
     */
    private List<CoachingInterventionModel> getActualList(List<CoachingInterventionModel> list) {
        List<CoachingInterventionModel> coachingInterventions = new ArrayList<>();
        for (CoachingInterventionModel coachingIntervention : list){
            if (coachingIntervention.status.equals(CoachingFormStatusConstant.COMPLETE) || coachingIntervention.status.equals(CoachingFormStatusConstant.CLOSED)){
                continue;
            }
            coachingInterventions.add(coachingIntervention);
        }
        return coachingInterventions;
    }

    /**
     * Uses the same mapping as CoachingUtil.coachingStatusToInt: In Progress 1, Required 2,
     * Optional 3, Complete or null 4, Closed or anything else 5.
     */
    public int statusToInt(String str) {
        if (str == null) {
            return 4;
        }
        switch (str) {
            case CoachingFormStatusConstant.IN_PROGRESS:
                return 1;
            case CoachingFormStatusConstant.REQUIRED:
                return 2;
            case CoachingFormStatusConstant.OPTIONAL:
                return 3;
            case CoachingFormStatusConstant.COMPLETE:
                return 4;
            case CoachingFormStatusConstant.CLOSED:
                return 5;
        }
        return 5;
    }

    /**
     * Does nothing when the fragment is not attached to an activity. The dialog cannot be
     * cancelled, so only its button closes it. Any exception while building or showing it is
     * logged and swallowed.
     */
    public void displayDialog(int title, int message) {
        if (getActivity() != null) {
            try {
                // Kept in a field so that onDestroyView can dismiss it.
                dialog = (new AlertDialog.Builder(getActivity())).setTitle(getString(title)).setMessage(getString(message))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> dialog.dismiss())
                        .show();
            } catch (Exception e) {
                logger.error("display dialog exception is " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * The keys "eid" and "title" must match the ones read in onCreateView.
     */
    public static CoachingSessionDetailListFragment newInstance(String eid, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("eid", eid);
        bundle.putString("title", title);
        CoachingSessionDetailListFragment coachingSessionDetailListFragment = new CoachingSessionDetailListFragment();
        coachingSessionDetailListFragment.setArguments(bundle);
        return coachingSessionDetailListFragment;
    }

    @Override
    public void lunchCoachingSessionActivity(CoachingInterventionModel coachingIntervention) {
        Intent intent = new Intent(getActivity(), CoachingSessionActivity.class);
        Bundle bundle = new Bundle();
        // Changes the tapped model itself, setting the fragment title as the driver name and the
        // fragment's eid.
        coachingIntervention.setDriverName(title);
        coachingIntervention.setEid(eid);
        bundle.putParcelable("model",coachingIntervention);
        intent.putExtras(bundle);
        // Started from the host activity, so request code 100 comes back to that activity's
        // onActivityResult rather than to this fragment.
        requireActivity().startActivityForResult(intent,100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Dismisses a visible dialog when the view is destroyed, so no window stays attached
            // to a dead view. The finally block clears the reference even if dismissing throws.
            if (dialog !=null && dialog.isShowing()){
                dialog.dismiss();
            }
            dialog = null;
        } catch (Exception e) {
        }finally {
            dialog = null;
        }
    }
}
