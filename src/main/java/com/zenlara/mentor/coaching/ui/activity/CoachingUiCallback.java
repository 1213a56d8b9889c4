package com.zenlara.mentor.coaching.ui.activity;

/**
 * Implemented by screens that show a driver's score on top; the insights charts tell them whether
 * the driver index (true) or the safe-driving score (false) is the one in view.
 */
public interface CoachingUiCallback {
    void updateUserScoreOnTop(boolean isDrivingIndex);
}
