/*
 * Fills a trip's feedback screen and handles its report-incident button. start() fills three parts
 * of the view in order: the header with the start time and the stars from the TOTAL score, a list
 * of chosen event types with summed counts, and the positive and negative feedback texts built
 * from the scores' message keys. All data comes from the Trip given to the constructor, which is
 * read again by each section rather than cached. The incident-report storage is only consulted by
 * the button handler, which allows one stored report in progress at a time.
 */
package com.zenlara.mentor.ui.manager;

import com.zenlara.mentor.network.EntitlementManager;
import com.zenlara.mentor.network.api.EnvironmentManager;
import com.zenlara.mentor.network.model.IncidentReportModel;
import com.zenlara.mentor.storage.StorageContracts;
import com.zenlara.mentor.ui.contracts.FeedbackFactorView;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.mentor.util.uiutil.TripDataUtil;
import com.zenlara.telematics.api.model.v4.event.EventCount;
import com.zenlara.telematics.api.model.v4.event.EventTypeCount;
import com.zenlara.telematics.api.model.v4.score.Score;
import com.zenlara.telematics.api.model.v4.score.ScoreCategory;
import com.zenlara.telematics.api.model.v4.score.ScoreMessage;
import com.zenlara.telematics.api.model.v4.score.ScoreMessageType;
import com.zenlara.telematics.api.model.v4.trip.Trip;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedbackFactorManager {

    //private variables
    private final Trip trip;
    /**
     * Receives every display call; there is no return path from the view into this class.
     */
    private final FeedbackFactorView view;
    /**
     * Only read, to find whether a stored report in progress exists and which trip it belongs to.
     */
    private final StorageContracts.IncidentReportStorageContract reportStorage;

    //constructor
    public FeedbackFactorManager(Trip trip, FeedbackFactorView view, StorageContracts.IncidentReportStorageContract reportStorage) {
        this.trip = trip;
        this.view = view;
        this.reportStorage = reportStorage;
    }

    //public methods
    public void start() {
        handleHeaderSection();
        handleEventSection();
        handleFeedbackSection();
    }

    //private methods
    private void handleHeaderSection() {
        // The same list is fetched again in handleFeedbackSection, so a trip with no scores still
        // gets its "no feedback" state there.
        List<Score> scores = trip.getScores();
        view.showTripStartTime(trip.getStartTimestamp(), trip.getTimeZoneId());
        // A null score list leaves the stars untouched. The feedback section checks for that case itself.
        if (scores != null) {
            getTripScore(scores);
        }
    }

    @SuppressWarnings("unused")
    private void handleEcoScore() {
        // The rating is shown only when eco driving is enabled and both the eco score and its
        // value are non-null; otherwise the view is not touched.
        if (EntitlementManager.getInstance().isEcoDrivingEnable()) {
            Score ecoScore = TripDataUtil.INSTANCE.getEcoScore(trip);
            if (ecoScore != null) {
                if (ecoScore.getValue() != null) {
                    view.showEcoRating(ecoScore.getValue());
                }
            }
        }
    }

    public void handleReportIncidentButton() {
        // A stored report for this same trip is reopened through the same view call as a new one,
        // keyed by the trip id. A stored report with a null or different trip id blocks the new
        // one, and the user is told instead.
        if (reportStorage.isAnyCurrentIncidentReportInProgress()) {
            IncidentReportModel model = reportStorage.getCurrentIncidentReportInProgress();
            String modelId = model.getTripId();

            if (modelId != null && modelId.equals(trip.getTripId())) {
                startNewIncidentReport();
            } else {
                view.notifyUserAnotherIncidentReportInProgress();
            }
            return;
        }

        startNewIncidentReport();
    }

    private void startNewIncidentReport(){
        view.startNewIncidentReport(trip.getTripId());
    }

    private void getTripScore(List<Score> scores) {
        // Only the first TOTAL score is used. If there is none, setScoreStars is never called and
        // the stars keep whatever the view had.
        for (int i = 0; i < scores.size(); i++) {
            Score score = scores.get(i);
            ScoreCategory category = score.getCategory();
            if (category == ScoreCategory.TOTAL) {
                view.setScoreStars(score.getValue());
                break;
            }
        }
    }

    private void handleFeedbackSection() {

        List<Score> scores = trip.getScores();

        // Both the null and the empty list end in showNoFeedBack, and no counters are shown or
        // hidden in that case.
        if (scores == null || scores.isEmpty()) {
            view.showNoFeedBack();
        } else {
            extractFeedbackList(scores);
        }
    }

    private void extractFeedbackList(List<Score> scores) {

        // Sets merge duplicate keys, so a key repeated across several scores counts once. Messages
        // of any other type, and null keys, are dropped.
        Set<String> negativeScoreMessages = new HashSet<>();
        Set<String> positiveScoreMessages = new HashSet<>();

        for (Score score : scores) {
            List<ScoreMessage> tempMessages = score.getMessages();
            if (tempMessages != null) {
                for (ScoreMessage message : tempMessages) {
                    if (message.getType() == ScoreMessageType.NEGATIVE_FEEDBACK) {
                        if (message.getKey() != null) {
                            negativeScoreMessages.add(message.getKey());
                        }
                    } else if (message.getType() == ScoreMessageType.POSITIVE_FEEDBACK) {
                        if (message.getKey() != null) {
                            positiveScoreMessages.add(message.getKey());
                        }
                    }
                }
            }
        }

        // string result of each set

        String positiveDrivingFeedback = getFeedbackString(positiveScoreMessages);
        String negativeDrivingFeedback = getFeedbackString(negativeScoreMessages);

        // Each count is taken over the same keys and the same test as its text, so it matches the
        // number of paragraphs shown. For example, keys {"a", "b"} where "b" converts to "" give a
        // count of 1 and the text of "a" followed by a blank line.
        int positiveCounter = getFeedbackCount(positiveScoreMessages);
        int negativeCounter = getFeedbackCount(negativeScoreMessages);

        if (positiveCounter > 0) {
            view.showPositiveEventCount(String.format("%d", positiveCounter));
        } else {
            view.hidePositiveEventCounter();
        }

        if (negativeCounter > 0) {
            view.showNegativeEventCount(String.format("%d", negativeCounter));
        } else {
            view.hideNegativeEventCounter();
        }

        // Keys that all convert to empty text end here in showNoFeedBack, even though scores
        // exist. The counters were already hidden above.
        if (positiveDrivingFeedback.isEmpty() && negativeDrivingFeedback.isEmpty()) {
            view.showNoFeedBack();
        } else {
            view.showNegativeFeedBacks(negativeDrivingFeedback);
            view.showPositiveFeedBacks(positiveDrivingFeedback);
        }
    }

    /**
     * Counts only keys whose converted text is non-empty. Unknown keys are left out this way
     * rather than shown as blank lines.
     */
    private int getFeedbackCount(Set<String> scoreMessages) {

        int counter = 0;

        for (String item : scoreMessages) {
            if (!MentorValues.INSTANCE.convertScoreMessage(item).isEmpty()) {
                counter++;
            }
        }
        return counter;
    }

    private String getFeedbackString(Set<String> scoreMessage) {
        StringBuilder stringBuilder = new StringBuilder();
        // HashSet order is unspecified, so the order of the paragraphs may differ from run to run.
        // Each paragraph ends with "\n\n".
        for (String item : scoreMessage) {
            if (!MentorValues.INSTANCE.convertScoreMessage(item).isEmpty()) {
                stringBuilder.append(MentorValues.INSTANCE.convertScoreMessage(item));
                stringBuilder.append("\n\n");
            }
        }
        return stringBuilder.toString();
    }

    private void handleEventSection() {

        Map<String, Integer> eventNameCountMap = getEventCounts();
        String eventName;
        String eventValue;

        if (eventNameCountMap.isEmpty()) {
            view.showNoEventMessage();
        } else {
            StringBuilder nameBuilder = new StringBuilder();
            StringBuilder valueBuilder = new StringBuilder();

            // Names and values are appended in the same pass over the map, so line n of one string
            // lines up with line n of the other. The row order follows the HashMap and is
            // unspecified.
            for (Map.Entry<String, Integer> entry : eventNameCountMap.entrySet()) {
                String key = entry.getKey();
                Integer value = entry.getValue();
                nameBuilder.append(key).append("\n");
                valueBuilder.append(value).append("\n");
            }

            eventName = nameBuilder.toString();
            eventValue = valueBuilder.toString();
            view.showEventListName(eventName);
            view.showEventListValue(eventValue);
        }
    }

    private Map<String, Integer> getEventCounts() {

        // Keyed by display name, not by event type, so types that convert to the same name share
        // one row and their counts are added.
        Map<String, Integer> eventNameCountMap = new HashMap<>();
        List<com.zenlara.telematics.api.model.v4.event.EventCount> eventCounts = trip.getEventCounts();

        // Counts are summed across all EventCount entries. For example, HARD_BRAKING counts of 2
        // and 3 in two entries give one row showing 5.
        for (EventCount eventCount : eventCounts) {
            List<EventTypeCount> eventTypeCounts = eventCount.getEventTypeCounts();
            // An EventCount whose type list is null adds nothing.
            if (eventTypeCounts != null) {
                for (EventTypeCount eventTypeCount : eventTypeCounts) {
                    if (isImportantTripEvent(eventTypeCount)) {
                        String eventName = MentorValues.INSTANCE.convertChartTypeToString(eventTypeCount.getEventType());
                        int count = 0;
                        if (eventNameCountMap.containsKey(eventName)) {
                            count = eventNameCountMap.get(eventName);
                        }
                        eventNameCountMap.put(eventName, count + eventTypeCount.getCount());
                    }
                }
            }
        }
        return eventNameCountMap;
    }

    private boolean isImportantTripEvent(EventTypeCount eventTypeCount) {
        // A null entry or a null type is treated as not important and is skipped.
        if (eventTypeCount == null || eventTypeCount.getEventType() == null) {
            return false;
        }

        if (EnvironmentManager.INSTANCE.isAmazon()) { // Do not show smooth driving events for amazon
            switch (eventTypeCount.getEventType()) {
                case HARD_ACCELERATION:
                case HARD_BRAKING:
                case HARD_CORNERING:
                case PHONE_MANIPULATION:
                case CALL_INCOMING:
                case CALL_OUTGOING:
                case SPEEDING:
                    return true;
                default:
                    return false;
            }
        } else {
            // Outside that environment the four smooth-driving types are shown as well as the
            // seven risk events.
            switch (eventTypeCount.getEventType()) {
                case HARD_ACCELERATION:
                case HARD_BRAKING:
                case HARD_CORNERING:
                case PHONE_MANIPULATION:
                case CALL_INCOMING:
                case CALL_OUTGOING:
                case SPEEDING:
                case SMOOTH_START:
                case SMOOTH_STOP:
                case SMOOTH_LEFT_TURN:
                case SMOOTH_RIGHT_TURN:
                    return true;
                default:
                    return false;
            }
        }
    }
}
