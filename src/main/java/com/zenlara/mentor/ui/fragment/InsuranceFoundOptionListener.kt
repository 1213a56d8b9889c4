package com.zenlara.mentor.ui.fragment

import android.view.View
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.util.uiutil.DialogOneOptionClickListener

/**
 * The last time the dashboard's insurance offer is closed, the user is told it stays in More:
 * the offer is not shown on the dashboard again.
 */
class InsuranceFoundOptionListener(private val fragment: DashboardFragment) : DialogOneOptionClickListener {
    override fun onOptionClicked() {
        SessionManager.getInstance().setNoShowForInsuranceOffer()
        fragment.jerryView.visibility = View.GONE
    }
}
