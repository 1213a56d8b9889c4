/*
 * Lets the user choose kilometres or miles, stored in SessionManager.isKm. On open, the check
 * icons reflect the stored setting. Each row click writes the setting at once, logs an analytics
 * event and swaps the icons, so there is no separate save step.
 */
package com.zenlara.mentor.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.zenlara.mentor.business.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager

class UnitSettingActivity : EdBaseActivity() {
    private lateinit var backBtn:ImageView
    private lateinit var kmCheck:ImageView
    private lateinit var miCheck:ImageView
    private lateinit var kmView:View
    private lateinit var miView:View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unit_setting)
        kmView = findViewById(R.id.km_view)
        miView = findViewById(R.id.mi_view)
        kmCheck = findViewById(R.id.km_check_icon)
        miCheck = findViewById(R.id.mile_check_icon)
        val km = SessionManager.getInstance().isKm
        // Exactly one check icon is visible; INVISIBLE keeps the hidden icon's space in the
        // layout.
        if(km) {
            kmCheck.visibility = View.VISIBLE
            miCheck.visibility = View.INVISIBLE
        }
        else {
            kmCheck.visibility = View.INVISIBLE
            miCheck.visibility = View.VISIBLE
        }
        backBtn = findViewById(R.id.back_button)
        backBtn.setOnClickListener {
            finish()
        }
        // The stored setting changes immediately, before the screen is closed.
        kmView.setOnClickListener {
            EventTracker.trackFirebaseEvent("More_Units_KM")
            SessionManager.getInstance().isKm = true
            kmCheck.visibility = View.VISIBLE
            miCheck.visibility = View.INVISIBLE

        }

        miView.setOnClickListener {
            SessionManager.getInstance().isKm = false
            // Each row logs its own event name, so tapping the row already selected still logs an
            // event.
            EventTracker.trackFirebaseEvent("More_Units_Miles")
            kmCheck.visibility = View.INVISIBLE
            miCheck.visibility = View.VISIBLE
        }

    }
}
