/*
 * Holds one score entry and tallies driving events into it. Each constructor fills the score
 * fields for one kind of entry: a rating with trip id, an index score with optional rating, or a
 * rating with a total value. addDriveEventAndBehavioural then walks EventCount records, adding
 * each record's count to the positive or negative total according to its behavioural impact. It
 * also hands the record's per-type counts to extractEventCounts, which routes each count into one
 * counter through the private increase methods. Counters start at zero, are only ever added to,
 * and nothing in the class resets them.
 */
package com.zenlara.mentor.ui.custom.model;

import com.zenlara.telematics.api.model.v4.event.EventBehaviouralImpact;
import com.zenlara.telematics.api.model.v4.event.EventCount;
import com.zenlara.telematics.api.model.v4.event.EventTypeCount;
import com.zenlara.telematics.api.model.v4.score.ScoreRating;

import java.util.List;

public class TotalScore {

    /**
     * Set only by the first and fourth constructors; null for the other two.
     */
    private ScoreRating scoreValue;
    /**
     * Stored exactly as given, with no parsing; every constructor sets it.
     */
    private String scoreTimeStamp;
    /**
     * Null unless the first constructor was used.
     */
    private String tripId;
    /**
     * Sums of whole EventCount totals, split by impact. They are not derived from the per-type
     * counters below, so the two sets of numbers need not add up to each other.
     */
    private int positivePoint;
    private int negativePoint;
    //driver events
    private int smoothStart = 0;
    private int smoothStop = 0;
    private int smoothLeft = 0;
    private int smoothRight = 0;
    private int hardAcceleration = 0;
    private int hardBreak = 0;
    private int speeding = 0;
    private int callOutGoing = 0;
    private int callIncoming = 0;
    private int phoneManipulation = 0;
    private int hardCornering = 0;
    private int seatBeltOff = 0;
    private int engineOff = 0;
    private int reverse = 0;
    private int sse = 0;
    /**
     * Set by the third constructor or setRating; null otherwise.
     */
    private String rating;
    /**
     * Stays 0 unless the second or third constructor or setDriverIndexScore supplies it.
     */
    private float driverIndexScore = 0;
    /**
     * Stays 0 unless the fourth constructor or setTotalScoreValue supplies it.
     */
    private int totalScoreValue = 0;

    /**
     * Trip-level entry: the index score stays 0, the total value stays 0 and the rating stays null
     * until their setters are called.
     */
    public TotalScore(ScoreRating scoreValue, String scoreTimeStamp, String tripId) {
        this.scoreValue = scoreValue;
        this.scoreTimeStamp = scoreTimeStamp;
        this.tripId = tripId;

    }

    /**
     * Index-only entry: scoreValue and tripId stay null.
     */
    public TotalScore(String scoreTimeStamp, float driverIndexScore) {
        this.scoreTimeStamp = scoreTimeStamp;
        this.driverIndexScore = driverIndexScore;

    }

    public TotalScore(String scoreTimeStamp, float driverIndexScore, String rating) {
        this.scoreTimeStamp = scoreTimeStamp;
        this.driverIndexScore = driverIndexScore;
        this.rating = rating;

    }

    /**
     * Rating-with-total entry: tripId stays null, and the parameter order differs from the first
     * constructor, which takes scoreValue first.
     */
    public TotalScore(String scoreTimeStamp, ScoreRating scoreValue, int totalScoreValue) {
        this.scoreTimeStamp = scoreTimeStamp;
        this.scoreValue = scoreValue;
        this.totalScoreValue = totalScoreValue;
    }

    public ScoreRating getScoreValue() {
        return scoreValue;
    }

    public String getScoreTimeStamp() {
        return scoreTimeStamp;
    }

    public String getTripId() {
        return tripId;
    }

    public int getPositivePoint() {
        return positivePoint;
    }

    /**
     * Private, so the point totals change only through addDriveEventAndBehavioural.
     */
    private void increasePositivePoint(int positivePoint) {
        this.positivePoint += positivePoint;
    }

    public int getNegativePoint() {
        return negativePoint;
    }

    private void increaseNegativePoint(int negativePoint) {
        this.negativePoint += negativePoint;
    }


    /**
     * Like every increase method here, this adds to the counter instead of assigning it, so
     * repeated calls pile up.
     */
    private void increaseSmoothStopCount(Integer smoothStop) {
        this.smoothStop += smoothStop;
    }


    private void increaseSmoothLeftTurn(Integer smoothLeft) {
        this.smoothLeft += smoothLeft;
    }

    private void increaseSmoothRightTurn(Integer smoothRight) {
        this.smoothRight += smoothRight;
    }


    private void increaseHardAcceleration(Integer hardAcceleration) {
        this.hardAcceleration += hardAcceleration;
    }


    private void increaseHardBreak(Integer harkBreak) {
        this.hardBreak += harkBreak;
    }


    private void increaseSpeeding(Integer speeding) {
        this.speeding += speeding;
    }


    private void increaseCallOutGoing(Integer callOutGoing) {
        this.callOutGoing += callOutGoing;
    }

    private void increaseCallIncoming(Integer callIncoming) {
        this.callIncoming += callIncoming;
    }


    private void increasePhoneManipulation(Integer phoneManipulation) {
        this.phoneManipulation += phoneManipulation;
    }


    private void increaseHardCornering(Integer hardCornering) {
        this.hardCornering += hardCornering;
    }

    private void increaseSmoothStartCount(Integer smoothStart) {
        this.smoothStart += smoothStart;
    }

    private void increaseSeatBeltOffCount(Integer seatBeltOffCount) {
        this.seatBeltOff += seatBeltOffCount;
    }

    private void increaseReverseCount(Integer reverseCount) {
        this.reverse += reverseCount;
    }

    private void increaseEngineOffCount(Integer engineOffCount) {
        this.engineOff += engineOffCount;
    }

    private void increaseSseCount(Integer sseCount) {
        this.sse += sseCount;
    }

    public int getSmoothStop() {
        return smoothStop;
    }

    public int getSmoothLeft() {
        return smoothLeft;
    }

    public int getSmoothRight() {
        return smoothRight;
    }

    public int getHardAcceleration() {
        return hardAcceleration;
    }

    public int getHardBreak() {
        return hardBreak;
    }

    public int getSpeeding() {
        return speeding;
    }

    public int getCallOutGoing() {
        return callOutGoing;
    }

    public int getCallIncoming() {
        return callIncoming;
    }

    public int getPhoneManipulation() {
        return phoneManipulation;
    }

    public int getHardCornering() {
        return hardCornering;
    }

    public int getSmoothStart() {
        return smoothStart;
    }

    public int getSeatBeltOff() {
        return seatBeltOff;
    }

    public int getEngineOff() {
        return engineOff;
    }

    public int getSse() {
        return sse;
    }

    public int getReverse() {
        return reverse;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }


    /**
     * Prints the identifiers, both point totals and every event counter, but leaves out rating,
     * driverIndexScore and totalScoreValue.
     */
    @Override
    public String toString() {
        return "TotalScore{" +
                "scoreValue=" + scoreValue +
                ", scoreTimeStamp='" + scoreTimeStamp + '\'' +
                ", tripId='" + tripId + '\'' +
                ", positivePoint=" + positivePoint +
                ", negativePoint=" + negativePoint +
                ", smoothStart=" + smoothStart +
                ", smoothStop=" + smoothStop +
                ", smoothLeft=" + smoothLeft +
                ", smoothRight=" + smoothRight +
                ", hardAcceleration=" + hardAcceleration +
                ", hardBreak=" + hardBreak +
                ", speeding=" + speeding +
                ", callOutGoing=" + callOutGoing +
                ", callIncoming=" + callIncoming +
                ", phoneManipulation=" + phoneManipulation +
                ", hardCornering=" + hardCornering +
                ", seatBeltOff=" + seatBeltOff +
                ", engineOff=" + engineOff +
                ", SSE=" + sse +
                ", reverse=" + reverse +
                '}';
    }

    /**
     * Routes each per-type count into its matching counter. A null or empty list is a no-op.
     */
    private void extractEventCounts(List<EventTypeCount> events) {
        if (events == null || events.isEmpty()) {
            return;
        }

        for (int i = 0; i < events.size(); i++) {
            EventTypeCount eventTypeCount = events.get(i);
            // Entries that are null, or that carry a null type, are skipped; a null type is what
            // keeps the switch from being entered with null.
            if (eventTypeCount != null && eventTypeCount.getEventType() != null) {
                // There is no default branch, so any event type without a case here is silently
                // dropped and changes no counter.
                switch (eventTypeCount.getEventType()) {
                    case SMOOTH_START: {
                        increaseSmoothStartCount(eventTypeCount.getCount());
                        break;
                    }
                    case SMOOTH_STOP: {
                        increaseSmoothStopCount(eventTypeCount.getCount());
                        break;
                    }
                    case SMOOTH_LEFT_TURN: {
                        increaseSmoothLeftTurn(eventTypeCount.getCount());
                        break;
                    }
                    case SMOOTH_RIGHT_TURN: {
                        increaseSmoothRightTurn(eventTypeCount.getCount());
                        break;
                    }
                    case HARD_ACCELERATION: {
                        increaseHardAcceleration(eventTypeCount.getCount());
                        break;
                    }
                    case HARD_BRAKING: {
                        increaseHardBreak(eventTypeCount.getCount());
                        break;
                    }
                    case HARD_CORNERING: {
                        increaseHardCornering(eventTypeCount.getCount());
                        break;
                    }
                    case PHONE_MANIPULATION: {
                        increasePhoneManipulation(eventTypeCount.getCount());
                        break;
                    }
                    case CALL_INCOMING: {
                        increaseCallIncoming(eventTypeCount.getCount());
                        break;
                    }
                    case CALL_OUTGOING: {
                        increaseCallOutGoing(eventTypeCount.getCount());
                        break;
                    }
                    case SPEEDING: {
                        increaseSpeeding(eventTypeCount.getCount());
                        break;
                    }
                    case SEAT_BELT_OFF: {
                        increaseSeatBeltOffCount(eventTypeCount.getCount());
                        break;
                    }
                    case REVERSE: {
                        increaseReverseCount(eventTypeCount.getCount());
                        break;
                    }
                    // This type feeds the sse counter, not speeding, so the two speeding figures
                    // stay separate.
                    case SPEEDING_15_MPH:{
                        increaseSseCount(eventTypeCount.getCount());
                        break;
                    }
                }
            }
        }


    }

    /**
     * Merges a batch of EventCount records into this entry. A null list is a no-op, and null
     * records are skipped. Calls accumulate: passing the same list twice doubles every total. For
     * example, a POSITIVE record with count 5 holding SMOOTH_START 3 and SMOOTH_STOP 2 gives
     * positivePoint 5, smoothStart 3 and smoothStop 2. A later NEGATIVE record with count 2
     * holding HARD_BRAKING 2 adds negativePoint 2 and hardBreak 2, and leaves positivePoint at 5.
     */
    public void addDriveEventAndBehavioural(List<EventCount> eventCounts) {
        if (eventCounts == null) {
            return;
        }
        for (int i = 0; i < eventCounts.size(); i++) {
            EventCount eventCount = eventCounts.get(i);
            if (eventCount != null) {
                // Each record adds its count to at most one of the two totals. An impact that is
                // neither POSITIVE nor NEGATIVE adds 0 to both.
                increasePositivePoint((eventCount.getBehaviouralImpact() == EventBehaviouralImpact.POSITIVE) ? eventCount.getCount() : 0);
                increaseNegativePoint((eventCount.getBehaviouralImpact() == EventBehaviouralImpact.NEGATIVE) ? eventCount.getCount() : 0);
                // Per-type counts are extracted whatever the impact, even when neither total
                // changed.
                extractEventCounts(eventCount.getEventTypeCounts());
            }
        }
    }

    public float getDriverIndexScore() {
        return driverIndexScore;
    }

    public void setDriverIndexScore(float driverIndexScore) {
        this.driverIndexScore = driverIndexScore;
    }

    public int getTotalScoreValue() {
        return totalScoreValue;
    }

    public void setTotalScoreValue(int totalScoreValue) {
        this.totalScoreValue = totalScoreValue;
    }


}
