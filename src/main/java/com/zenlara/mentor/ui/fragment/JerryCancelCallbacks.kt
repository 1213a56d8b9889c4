/*
 * Handles the two answers of the close dialog for the dashboard's insurance offer. Each answer
 * tracks its own Firebase event, records the choice in SessionManager and hides the fragment's
 * jerryView at once.
 */
package com.zenlara.mentor.ui.fragment

import android.view.View
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager

/** The choices after closing the dashboard's insurance offer: show it again later, or never. */
class JerryCancelCallbacks(private val fragment: DashboardFragment) : JerryCloseOptionCallbacks {
    override fun onReminderMeLaterSelection() {
        EventTracker.trackFirebaseEvent("Close_Jerry_Reminder_Me_Later_Selection")
        // Only this answer schedules a later showing; the other answer and
        // InsuranceFoundOptionListener both set the no-show flag.
        SessionManager.getInstance().setNextTimeForShowingInsuranceOffer()
        fragment.jerryView.visibility = View.GONE
    }

    override fun onNotInterestingSelection() {
        EventTracker.trackFirebaseEvent("Close_Jerry_Not_Interesting_Selection")
        SessionManager.getInstance().setNoShowForInsuranceOffer()
        fragment.jerryView.visibility = View.GONE
    }
}
