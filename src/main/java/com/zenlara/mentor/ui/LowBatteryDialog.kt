/*
 * Dialog fragment that shows a low-battery notice from a layout whose single button dismisses it.
 * The show method is overridden so that a second call with a tag already held by an added fragment
 * does nothing. Otherwise the fragment is added through a transaction committed with state loss
 * allowed, so a call made after the host has saved its state does not throw. Any exception raised
 * while showing is logged instead of being propagated to the caller.
 */
package com.zenlara.mentor.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zenlara.mentor.business.R
import org.apache.log4j.Logger

class LowBatteryDialog : DialogFragment() {
    val log: Logger = Logger.getLogger("LowBatteryDialog")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(activity)
        val v = inflater.inflate(R.layout.low_battery_dialog, null, false)
        // activity!! throws if the fragment is not attached when the dialog is built.
        val dialog = AlertDialog.Builder(activity!!).setView(v).create()
        val logInButton = v.findViewById<View>(R.id.low_battery_button) as Button
        logInButton.setOnClickListener {
            dialog.cancel()
        }
        log.info("Low battery dialog is created")
        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            try {
                val transaction = manager.beginTransaction()
                val fragment = manager.findFragmentByTag(tag)
                // An added fragment under this tag means the dialog is already present, so
                // returning here avoids stacking a duplicate.
                if (fragment != null && fragment.isAdded) {
                    log.info("Low battery dialog was created !!")
                    return
                }
                transaction.add(this, tag)
                transaction.commitAllowingStateLoss()
            } catch (e: IllegalStateException) {
                log.error("Failed to show low battery message ", e)
            }
        }catch (e: Exception) {
            log.error("Exception, Failed to show low battery message ", e)
        }
    }
}
