/*
 * Base activity that adds up the milliseconds spent resumed in damage-report screens.
 */
package com.zenlara.mentor.ui.activity;

import android.os.Bundle;
import android.os.PersistableBundle;

import org.apache.log4j.Logger;

public abstract class BaseDamageReportActivity extends EdBaseActivity {

    private static final Logger logger = Logger.getLogger("BaseDamageReportActivity");
    /**
     * Static, so one total is shared by every subclass and instance. It is logged as whole
     * seconds.
     */
    static long timeSpentInReportScreen = 0L;
    /**
     * Holds the start timestamp of the current resumed stretch.
     */
    long deltaTime;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onResume() {
        super.onResume();
        deltaTime = System.currentTimeMillis();
        logger.info("In class:" + getClass().getSimpleName() + ", onResume total Time:" + (timeSpentInReportScreen / 1000));
    }

    @Override
    public void onPause() {
        super.onPause();
        updateTotalTime();
        logger.info("In class:" + getClass().getSimpleName() + ", onPause total Time:" + (timeSpentInReportScreen / 1000) + ",End time:" + deltaTime);
    }

    protected void updateTotalTime(){
        // For example, resumed at 1000 and paused at 4500 adds 3500 ms.
        deltaTime = System.currentTimeMillis() - deltaTime;
        timeSpentInReportScreen = timeSpentInReportScreen + deltaTime;
        // Reset to now so a further call counts only time after this point.
        deltaTime = System.currentTimeMillis();
    }
}
