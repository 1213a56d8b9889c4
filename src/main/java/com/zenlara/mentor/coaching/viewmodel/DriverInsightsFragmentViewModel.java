/*
 * Loads a driver's event counts and twelve-month chart data for an insights screen. It reuses
 * fresh cached values from SessionManager and otherwise fetches them with AsyncTasks on the thread
 * pool executor. Event counts land in the four ObservableField strings through
 * displayDriverSummary. Chart lists for the driver index and the FICO score both pass through
 * onTaskCompleted, which picks the navigator method from the type of the first element. Failed
 * responses go to handleErrorMessage, which turns status codes into dialogs. If setNavigator has
 * not been called or the navigator is gone, charts and dialogs are dropped, but the counters still
 * update.
 */
package com.zenlara.mentor.coaching.viewmodel;

import android.os.AsyncTask;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.coaching.listener.OnTaskCompletedListener;
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexActiveEventModel;
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexEventRootModel;
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionFicoScoreHistoryModel;
import com.zenlara.mentor.coaching.navigator.CoachingSessionDetailChartFragmentNavigator;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.model.GenericResponse;
import com.zenlara.mentor.util.MentorValues;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DriverInsightsFragmentViewModel extends ViewModel implements OnTaskCompletedListener<Object> {


    /**
     * Used only to warn about event types that displayDriverSummary does not recognise.
     */
    private static Logger logger = Logger.getLogger(DriverInsightsFragmentViewModel.class.getSimpleName());

    /**
     * Held weakly, so the view model does not keep the navigator reachable; each use checks both
     * the reference and get() for null.
     */
    private WeakReference<CoachingSessionDetailChartFragmentNavigator> navigator;

    /**
     * Counter strings for the four event types start at "0" and are replaced by
     * displayDriverSummary; numLicenseViolation may instead hold the not-available text.
     */
    public ObservableField<String> numCollision = new ObservableField<>("0");
    public ObservableField<String> numLicenseViolation = new ObservableField<>("0");
    public ObservableField<String> numIncident= new ObservableField<>("0");
    public ObservableField<String> numRoadRisk = new ObservableField<>("0");
    /**
     * Key into the cached summary map and the id used for the summary fetch; the twelve-month
     * methods take their own id argument instead.
     */
    private String eid;


    public DriverInsightsFragmentViewModel(String eid) {
        this.eid = eid;
    }
    /**
     * Shows the cached event counts for eid when they are young enough, otherwise starts a
     * background fetch whose result also ends in displayDriverSummary.
     */
    public void initResource(){    //this method is to load data source
        long currentTimeMillis = new Date().getTime();
        Map<String, CoachingSessionDriverIndexEventRootModel>  map =  SessionManager.Companion.getInstance().getDriverSummaryEventMap();
        // A missing map or entry gives 0, so the age check below fails for any current clock time
        // and the later map.get(eid) calls never see a null entry. For example, an entry updated 5
        // hours ago is 18,000,000 ms old, which is under 21,600,000, so it is reused.
        long getLastUpdate = (map !=null && map.get(eid)!=null) ? map.get(eid).getLastUpdate() :0;
        // cached summary is reused for six hours
        if (currentTimeMillis -getLastUpdate < 21600000L && map!=null && map.get(eid).getDriverIndexActiveEventModels()!=null) {
            displayDriverSummary(map.get(eid).getDriverIndexActiveEventModels());
        } else {
            // The thread pool executor lets this fetch run alongside the twelve-month tasks
            // instead of queuing behind them on AsyncTask's default serial executor.
            new DriverIndexActiveEventTask(eid).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    public void setNavigator(CoachingSessionDetailChartFragmentNavigator navigator){
        this.navigator = new WeakReference<>(navigator);
    }

    /**
     * If SessionManager reports the twelve-month index as stale, it is fetched in the background.
     * Otherwise a copy of the cached list goes straight to onTaskCompleted on the calling thread,
     * and nothing happens when there is no cache.
     */
    public void getTwelveMonthIndex(String eid) {
        if (SessionManager.Companion.getInstance().isUserTwelveMonthDriverIndexScoreNeedTobeUpdated(eid)) {
            new TwelveMonthIndexTask(this, eid).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (SessionManager.Companion.getInstance().getTwelveMonthDriverIndexScore(eid) != null) {
            onTaskCompleted(new ArrayList(SessionManager.Companion.getInstance().getTwelveMonthDriverIndexScore(eid)));
        }
    }
    /**
     * Same stale-or-cached flow as getTwelveMonthIndex, but for the FICO safe-driving score keyed
     * by user id.
     */
    public void getTwelveMonthFicoScore(String userId) {
        if (SessionManager.Companion.getInstance().isUserTwelveMonthFicoScoreNeedTobeUpdated(userId)) {
            new TwelveMonthFicoScoreTask(this, userId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (SessionManager.Companion.getInstance().getTwelveMonthFicoScore(userId) != null) {
            onTaskCompleted(new ArrayList(SessionManager.Companion.getInstance().getTwelveMonthFicoScore(userId)));
        }
    }
    /**
     * Takes both chart data sets and routes them by the runtime type of the first element; a null
     * or empty list, an unknown element type or a missing navigator shows nothing.
     */
    @Override
    public void onTaskCompleted(List<Object> list) {
        if(this.navigator != null && this.navigator.get() != null) {
            // The list must hold only this type, because every element is cast while being copied
            // into the typed chart list.
            if ((list != null && !list.isEmpty() && list.get(0) instanceof CoachingSessionDriverIndexModel)) {
                List<CoachingSessionDriverIndexModel> chartList = new ArrayList<>();
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    Object object = iterator.next();
                    chartList.add((CoachingSessionDriverIndexModel) object);
                }
                navigator.get().displayChart(chartList);
            }else if (list != null && !list.isEmpty() && list.get(0) instanceof CoachingSessionFicoScoreHistoryModel) {
                List<CoachingSessionFicoScoreHistoryModel> chartList = new ArrayList<>();
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    Object object = iterator.next();
                    chartList.add((CoachingSessionFicoScoreHistoryModel) object);
                }
                navigator.get().displayFicoChart(chartList);
            }
        }
    }


    /**
     * Turns a failed status into an error dialog: -1 means no network, -2 logged out, -3 and 400
     * internal error, and 401 shows only when SessionManager allows that message. Any other status
     * shows nothing.
     */
    private void handleErrorMessage(GenericResponse body) {
        if (navigator == null || navigator.get() == null) {
            return;
        }
        if(body.getStatus() == -1){
            navigator.get().displayDialog(R.string.error_title,R.string.no_network);

        }else if (body.getStatus() == -2) {
            navigator.get().displayDialog(R.string.error_title, R.string.you_have_been_logged_out);
        }else if (body.getStatus() == -3 || body.getStatus() == 400) {
            navigator.get().displayDialog(R.string.error_title, R.string.internal_error);
        }else if(body.getStatus() == 401) {
            if (SessionManager.Companion.getInstance().showFourOneErrorMessage()) {
                navigator.get().displayDialog(R.string.error_title, R.string.internal_error_401);
            }
        }
    }

    /**
     * Fetches the active-event summary off the main thread; onPostExecute runs on the main thread,
     * so the counters are set there.
     */
    private class DriverIndexActiveEventTask extends AsyncTask<Void, Void, GenericResponse> {

        String eid;
        public DriverIndexActiveEventTask(String eid) {
            this.eid = eid;
        }

        @Override
        protected GenericResponse doInBackground(Void... voids) {
            return SessionManager.Companion.getInstance().getDriverIndexActiveEventSummary(eid);
        }

        @Override
        protected void onPostExecute(GenericResponse genericResponse) {
            // Only status 200 counts as success here, whereas the twelve-month tasks use
            // isSuccessful(); the response object is cast to the event model list.
            if (genericResponse.getStatus() == 200) {
                displayDriverSummary((List<CoachingSessionDriverIndexActiveEventModel>) genericResponse.getResponseObject());
            }else if (navigator!=null && navigator.get()!=null){
                handleErrorMessage(genericResponse);
            }
        }
    }


    /**
     * Fetches the twelve-month driver index and hands a successful list to the listener, which is
     * this view model, so fetched results take the same onTaskCompleted path as cached ones.
     */
    private class TwelveMonthIndexTask extends AsyncTask<Void, Void, GenericResponse> {
        String eid;

        OnTaskCompletedListener<Object> listener;
        public TwelveMonthIndexTask(OnTaskCompletedListener<Object> listener, String eid) {
            this.listener = listener;
            this.eid = eid;
        }

        @Override
        protected GenericResponse doInBackground(Void... voids) {
            return SessionManager.Companion.getInstance().getTwelveMonthDriverIndex(eid);
        }

        @Override
        protected void onPostExecute(GenericResponse genericResponse) {
            if (genericResponse.isSuccessful()) {
                listener.onTaskCompleted((List<Object>)genericResponse.getResponseObject());
            } else {
                handleErrorMessage(genericResponse);
            }
        }
    }

    /**
     * Works like TwelveMonthIndexTask, but loads the FICO score history with the "MY_REPORTS"
     * argument.
     */
    private class TwelveMonthFicoScoreTask extends AsyncTask<Void, Void, GenericResponse> {
        String userId;

        OnTaskCompletedListener<Object> listener;
        public TwelveMonthFicoScoreTask(OnTaskCompletedListener<Object> listener, String userId) {
            this.listener = listener;
            this.userId = userId;
        }

        @Override
        protected GenericResponse doInBackground(Void... voids) {
            return SessionManager.Companion.getInstance().getTwelveMonthFicoSafeDrivingScore(userId, "MY_REPORTS");
        }

        @Override
        protected void onPostExecute(GenericResponse genericResponse) {
            if (genericResponse.isSuccessful()) {
                listener.onTaskCompleted((List<Object>)genericResponse.getResponseObject());
            } else {
                handleErrorMessage(genericResponse);
            }
        }
    }

    /**
     * Updates the event counters from the driver's active event summary.
     * @param response
     */
    private void displayDriverSummary(List<CoachingSessionDriverIndexActiveEventModel> response){
        // Types are lowercased before matching, so "VRM" and "vrm" both set numRoadRisk; a type
        // missing from the list leaves its counter unchanged.
        for(CoachingSessionDriverIndexActiveEventModel myDriverIndexActiveEventModel: response){
            switch (myDriverIndexActiveEventModel.getEventType().toLowerCase()){
                case "vrm": numRoadRisk.set(String.valueOf(myDriverIndexActiveEventModel.getEvents()));break;
                case "collision": numCollision.set(String.valueOf(myDriverIndexActiveEventModel.getEvents()));break;//collision
                case "license":
                    // A negative count marks licence data as unavailable. For example, -1 makes
                    // the navigator change its text and sets the not-available string instead of
                    // "-1", while zero still shows "0".
                    if(myDriverIndexActiveEventModel.getEvents()>=0) {
                        numLicenseViolation.set(String.valueOf(myDriverIndexActiveEventModel.getEvents()));
                        break;
                    }else{
                        if(navigator!=null && navigator.get()!=null) {
                            navigator.get().changedTextForNA();
                        }
                        numLicenseViolation.set(MentorValues.INSTANCE.getString(R.string.not_available));
                        break;
                    }
                case "incident":numIncident.set(String.valueOf(myDriverIndexActiveEventModel.getEvents()));break;//incident
                // Unknown types are only logged; no counter changes.
                default: logger.warn("Not supported type:"+myDriverIndexActiveEventModel.getEventType());
            }
        }
    }

}
