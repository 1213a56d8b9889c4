/*
 * Display contract for a trip feedback screen: callers push the score stars, trip start time,
 * event list name and value, positive and negative counts and feedback, eco rating and empty
 * states, and trigger or block a new incident report.
 */
package com.zenlara.mentor.ui.contracts;

public interface FeedbackFactorView {

    void setScoreStars(int score);

    void showTripStartTime(Long startTime1, String startTime2);

    void showEventListName(String listName);

    void showEventListValue(String str);

    void hidePositiveEventCounter();

    void showPositiveEventCount(String eventCount);

    void hideNegativeEventCounter();

    void showNegativeEventCount(String eventCount);

    void showNegativeFeedBacks(String feedBack);

    void showPositiveFeedBacks(String strFeedBack);

    void showNoFeedBack();

    void showEcoRating(int myEcoNormalizeRating);

    void showNoEventMessage();

    /**
     * Tell the user that you have another incident report in progress which is in DB
     */
    void notifyUserAnotherIncidentReportInProgress();

    void startNewIncidentReport(String s);
}
