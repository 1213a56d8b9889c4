/*
 * Shows an insurance offer whose button opens an external quotes page in an in-app web view, or
 * shows a no-network alert when offline. onCreate reads the campaign id, wires the close and offer
 * buttons to analytics events, and asks the cache manager to refresh user information. getUrl
 * builds the page address by adding tracking values and session user details to the query string.
 * The alert is kept in a field so onDestroy can dismiss it.
 */
package com.zenlara.mentor.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.TextUtil
import java.net.URI
import org.apache.log4j.Logger

class InsuranceActivity : AppCompatActivity() {
    val log: Logger = Logger.getLogger("InsuranceActivity")
    /**
     * Set only when the offline alert is shown, and cleared in onDestroy after it is dismissed.
     */
    private var noNetworkAlertDialog: AlertDialog? = null
    lateinit var closeButton:ImageButton
    lateinit var showOffer:Button
    private var campaignId:String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance)
        campaignId=intent.getStringExtra("Campaign_id")
        showOffer=findViewById(R.id.show_me_saving_offer_detail_button)
        closeButton=findViewById(R.id.close_icon)
        closeButton.setOnClickListener {
            EventTracker.trackFirebaseEvent("Close_Jerry_Offer_View")
            finish()
        }
        showOffer.setOnClickListener {
            EventTracker.trackFirebaseEvent("Show_Jerry_Offer_View")
            startOffer()
        }
        // getUrl reads user information from the session cache at click time; if that is null, the
        // name parameters become empty.
        CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.USER_INFORMATION)
    }
    private fun startOffer(){
        if (NetworkUtil.isNetworkAvailable()) {
            startActivity(
                EdWebViewActivity.getWebViewActivityIntentForURLWithNoOverrideWebView(
                    this, getUrl(), ""
                )
            )
        } else {
            // Any exception from building or showing the alert is logged instead of being passed
            // on.
            try {
                noNetworkAlertDialog = AlertDialog.Builder(this)
                    .setTitle(R.string.error_title)
                    .setMessage(R.string.no_network)
                    .setCancelable(false)
                    .setPositiveButton(MentorValues.getString(R.string.ok)) { dialog, which -> }
                    .show()
            } catch (exception: Exception) {
                log.error("Error, " + exception.localizedMessage)
            }
        }
    }
    private fun getUrl(): String {
        val uri = URI("https://www.insurance-offers.example/get-jerry-quotes")
        val userInformation = SessionManager.getInstance().cacheHelper.getUserInformation()
        // Parameters are joined with "&". A campaignId of "mentor_more" or null gives an empty
        // utm_campaign, and any other id is sent as is.
        val queryBuilder = StringBuilder()
            .append(uri.query ?: "")
            .append(TextUtil.addNewParameter("utm_source", "pedriving"))
            .append("&")
            .append(
                TextUtil.addNewParameter(
                    "utm_campaign",
                    if (campaignId == "mentor_more") "" else (campaignId ?:"")
                )
            )
            .append("&")
            .append(TextUtil.addNewParameter("clickID", SessionManager.getInstance().userId))
            .append("&")
            .append(TextUtil.addNewParameter("fname", userInformation?.firstName ?: ""))
            .append("&")
            .append(TextUtil.addNewParameter("lname", userInformation?.lastName ?: ""))
            .append("&")
            .append(TextUtil.addNewParameter("FICO", SessionManager.getInstance().userFicoScore.toString()))

        // The five-argument constructor keeps the base scheme, authority, path and fragment, and
        // replaces only the query with the one built above.
        val newUri = URI(
            uri.scheme,
            uri.authority,
            uri.path,
            queryBuilder.toString(),
            uri.fragment
        )
        return newUri.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // A dialog still showing when the activity is destroyed is dismissed here so its
            // window does not outlive the activity, and any exception is ignored.
            if (noNetworkAlertDialog != null && noNetworkAlertDialog!!.isShowing) {
                noNetworkAlertDialog?.dismiss()
                noNetworkAlertDialog = null
            }
        } catch (e: Exception) {}
    }
}
