/*
 * Base class for fragments hosted by MainScreenActivity. After the inherited view is built, it
 * stores the host activity, and later helpers use that stored reference to change the toolbar. If
 * the cast fails, the error is logged and myActivity stays null, so setTitle then does nothing.
 * setTitle has an effect only after onCreateView has run.
 */
package com.zenlara.mentor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.ui.activity.MainScreenActivity
import org.apache.log4j.Logger

abstract class MainFragment : EdBaseFragment() {
    /**
     * This is null until onCreateView runs, and it stays null if the host is not a
     * MainScreenActivity.
     */
    var myActivity: MainScreenActivity? = null
    private val mainLogger = Logger.getLogger(
        MainFragment::class.java.simpleName
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // The inherited view is built first. The activity lookup that follows does not change what
        // is returned.
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        initializeActivity()
        return contentView
    }

    protected fun initializeActivity() {
        try {
            // requireActivity throws when the fragment is detached, and the cast throws for any
            // other host type. The catch below handles both.
            myActivity = requireActivity() as MainScreenActivity
        } catch (couldNotInstantiate: Exception) {
            mainLogger.error("Error in initializeActivity : " + couldNotInstantiate.localizedMessage)
        }
    }

    protected fun setOrientation(screenOrientation: Int) {
        // The value is set on the host activity, so it applies to the whole screen, not just this
        // fragment, and it throws if the fragment is detached.
        requireActivity().requestedOrientation = screenOrientation
    }

    // Hides the toolbar branding and shows the given title in the middle of the toolbar.
    protected fun setTitle(title: String) {
        if ((myActivity != null) && (this.myActivity?.aboveToolbar != null)) {
            // When isDefender() is true, the toolbar is left as it is and the title is not shown.
            if (!EnvironmentManager.isDefender()) {
                myActivity!!.aboveToolbar!!.findViewById<Button>(R.id.feedback_button).visibility = View.GONE
                myActivity!!.aboveToolbar!!.findViewById<ImageView>(R.id.company_logo).visibility = View.GONE
                myActivity!!.aboveToolbar!!.findViewById<ImageView>(R.id.tsp_logo).visibility = View.GONE
                myActivity!!.aboveToolbar!!.findViewById<View>(R.id.munich_brand).visibility = View.GONE
                myActivity!!.aboveToolbar!!.findViewById<TextView>(R.id.red_bar_text).visibility = View.GONE
                myActivity!!.aboveToolbar!!.findViewById<ImageView>(R.id.ddp_logo).visibility = View.GONE
                myActivity!!.aboveToolbar!!.findViewById<ImageView>(R.id.dsp_logo).visibility = View.GONE
                // The middle text is the only view made visible; the seven views above are all
                // hidden.
                myActivity!!.aboveToolbar!!.findViewById<TextView>(R.id.toolbar_middle_text).apply {
                    visibility = View.VISIBLE
                    text = title
                }
            }
        }
    }
}
