/*
 * Builds and shows the app's AlertDialog and ProgressDialog variants from an Activity, Context or
 * View, and wires each button to an optional callback or to a fixed action such as opening the
 * store or setting a session flag. Most methods take a WeakReference to the activity, and many of
 * them skip everything when that reference is null. Several wrap the build in a try that only logs
 * failures through the shared logger, so callers get no exception from them. Nothing is kept
 * between calls: each method builds its own dialog. Only createProgressDialog and
 * progressBarBuilder return a dialog unshown, leaving the caller to show and dismiss it.
 */
package com.zenlara.mentor.util.uiutil

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.ui.fragment.BoschCloseOptionCallbacks
import com.zenlara.mentor.ui.fragment.JerryCloseOptionCallbacks
import com.zenlara.mentor.ui.manager.IncidentReportManager
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.WeatherIcon
import com.zenlara.telematics.api.model.v4.trip.Trip
import com.zenlara.telematics.api.model.v4.trip.TripDriveMode

import java.lang.ref.WeakReference

import org.apache.log4j.Logger

object DialogUtil {
    /**
     * Used by every try/catch below; a dialog that fails to appear is only logged, so the caller
     * gets no exception and no return value saying so.
     */
    val logger: Logger = Logger.getLogger(DialogUtil::class.java.simpleName)

    /**
     * The prompt cannot be left: it is not cancelable, and its button opens the store without
     * dismissing, so the prompt is still there when the user comes back.
     */
    fun showForceUpgradeDialog(activity: Activity)
    {
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val dialog_layout = inflater.inflate(R.layout.force_upgrade_dialog, null)
        builder.setView(dialog_layout)
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        // The view is looked up on the inflated layout itself rather than on the dialog, so the
        // lookup works the same before or after show().
        val resendCodeButton = dialog_layout.findViewById<View>(R.id.btn_ok) as Button
        resendCodeButton.setOnClickListener {
            // The app instance is read only at tap time, and the !! throws if it is not set then.
            EdMentorApp.instance!!.gotoPlayStore()
        }
    }

    /**
     * Custom three-choice dialog. Each of the two options calls its callback before dismissing,
     * and with a null callback every button just dismisses. Because it is not cancelable, Back
     * does nothing, so one of the three buttons must be used.
     */
    fun showCancelOptionForJerryInsurance(activity: Activity, callback: JerryCloseOptionCallbacks?) {
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val dialog_layout = inflater.inflate(R.layout.jerry_close_optins_view, null)
        builder.setView(dialog_layout)
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        val remindMeLaterButton = dialog_layout.findViewById<View>(R.id.reminder_me_later_button) as TextView
        remindMeLaterButton.setOnClickListener {
            callback?.onReminderMeLaterSelection()
            dialog.dismiss()
        }
        val notInterestedButton = dialog_layout.findViewById<View>(R.id.not_interested_button) as TextView
        notInterestedButton.setOnClickListener {
            callback?.onNotInterestingSelection()
            dialog.dismiss()
        }
        val cancelButton = dialog_layout.findViewById<View>(R.id.cancel_button) as TextView
        cancelButton.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Asked when the SOS card is closed: try the SOS call again, or the call was already received.
     * Cancel only closes the dialog.
     */
    fun showCancelDialogForBosch(activity: Activity, callback: BoschCloseOptionCallbacks?) {
        // AlertDialog buttons dismiss the dialog after their handler runs, so a null callback
        // turns the first two buttons into plain close buttons.
        AlertDialog.Builder(activity)
            .setCancelable(false)
            .setTitle(R.string.bosch_close_title)
            .setMessage(R.string.bosch_close_message)
            .setPositiveButton(R.string.bosch_try_again) { _, _ -> callback?.trySosCallAgain() }
            .setNegativeButton(R.string.bosch_already_received_call) { _, _ -> callback?.userAlreadyReceivedCall() }
            .setNeutralButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * The session flag is set only when OK is tapped, and since the dialog is not cancelable that
     * is the only way to close it. If the activity was already collected, the !! throws inside the
     * try and the failure is just logged.
     */
    fun showDragonUpgradeDialog(weakActivity: WeakReference<out Activity?>?) {
        if (weakActivity != null) {
            try {
                val activity = weakActivity.get()!!
                val alertDialog = AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(R.string.new_app_available)
                        .setMessage(R.string.update_dragon_app_message)
                        .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ ->
                            SessionManager.getInstance().alreadyShowedTheDragonAppUpgradeDialog = true
                        }
                alertDialog.show()
            } catch (e: Exception) {
                logger.error("Error: " + e.localizedMessage)
            }
        }
    }

    /**
     * Returns an indeterminate spinner without showing it; the caller owns show() and dismiss().
     */
    fun createProgressDialog(weakActivity: WeakReference<out Activity?>, message: String): ProgressDialog {
        val progressDialog = ProgressDialog(weakActivity.get())
        progressDialog.setMessage(message)
        progressDialog.isIndeterminate = true
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        return progressDialog
    }

    /**
     * Message-only dialog whose OK button does nothing beyond the automatic dismiss. It stays
     * cancelable, so Back also closes it. This is one of three showOneOptionDialog overloads, told
     * apart by whether a title and a listener are passed.
     */
    fun showOneOptionDialog(weakActivity: WeakReference<Activity>?, msg: String) {
        if (weakActivity != null) {
            try {
                val activity = weakActivity.get()!!
                val alertDialog = AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ -> }
                alertDialog.show()
            } catch (e: Exception) {
                logger.error("Failed to show dialog " + e.localizedMessage)
            }
        }
    }

    /**
     * Same as the message-only overload above, plus a fixed error title taken from resources.
     */
    fun showOneOptionErrorDialog(weakActivity: WeakReference<Activity>?, msg: String) {
        if (weakActivity != null) {
            try {
                val activity = weakActivity.get()!!
                val alertDialog = AlertDialog.Builder(activity)
                        .setTitle(R.string.error_title)
                        .setMessage(msg)
                        .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ -> }
                alertDialog.show()
            } catch (e: Exception) {
                logger.error("Failed to show dialog " + e.localizedMessage)
            }
        }
    }

    /**
     * Creates, but does not show, a dialog holding the progress_view layout; the caller shows and
     * dismisses it. A null reference throws at the !!.
     */
    fun progressBarBuilder(weakActivity: WeakReference<Activity>?): AlertDialog {
        val activity = weakActivity!!.get()
        val alertDialog = AlertDialog.Builder(activity)
        alertDialog.setView(R.layout.progress_view)
        return alertDialog.create()
    }

    /**
     * Like the message-only showOneOptionDialog, but it takes a plain Context and has no try, so
     * any failure while building or showing reaches the caller.
     */
    fun showSingleMessage(context: Context, message: String) {
        AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ -> }
                .show()
    }

    /**
     * Cancel only closes the dialog, and the view-saved-report button notifies the listener. There
     * is no try here, so a collected activity makes the !! throw to the caller instead of being
     * logged.
     */
    fun showIncidentReportExistAlert(weakActivity: WeakReference<Activity>?, title: String, msg: String, listener: DialogOneOptionClickListener?) {
        if (weakActivity != null) {
            val activity = weakActivity.get()!!
            val alertDialog = AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(msg)
                    .setNegativeButton(MentorValues.getString(R.string.cancel)) { _, _ -> }
                    .setPositiveButton(MentorValues.getString(R.string.view_saved_report), DialogInterface.OnClickListener { _, _ ->
                        if (listener != null) {
                            listener.onOptionClicked()
                        }
                    })
            alertDialog.show()
        }
    }


    /**
     * Limits the picker to the last five years up to now and seeds it with the given date. The
     * listener receives every change while the dialog is open, and the Set button only dismisses,
     * so the last date reported is the one the user chose.
     */
    fun showDatePicker(weakActivity: WeakReference<Activity>?, year: Int, month: Int, days: Int, listener: DatePicker.OnDateChangedListener?) {
        if (weakActivity == null) return

        val currentTimeStamp = System.currentTimeMillis()
        // Five 365-day years in milliseconds, leap days not counted. 5*365*24*60*60 = 157,680,000
        // still fits in an Int, and the trailing 1000L makes the product a Long of 157,680,000,000
        // ms.
        val lastFiveYear = 5 * 365 * 24 * 60 * 60 * 1000L
        val minBirthDateTimeStamp = System.currentTimeMillis() - lastFiveYear
        val activity = weakActivity.get()!!
        val alertDialog = AlertDialog.Builder(activity).create()
        val view = View.inflate(activity, R.layout.date_picker_dialog_layout, null)
        val datePicker = view.findViewById<DatePicker>(R.id.date_picker)
        val dateTimeSetButton = view.findViewById<Button>(R.id.date_time_set)

        dateTimeSetButton.setOnClickListener { alertDialog.dismiss() }
        // A seeded date outside this range is clamped by the picker to the nearest bound.
        datePicker.minDate = minBirthDateTimeStamp
        datePicker.maxDate = currentTimeStamp
        // DatePicker months are zero-based, so a caller's 1-based month 3 becomes 2; the listener
        // gets the zero-based month back.
        datePicker.init(year, month - 1, days, listener)
        alertDialog.setView(view)
        alertDialog.show()
    }

    fun showGenericDatePicker(weakActivity: WeakReference<Activity>?, year: Int, month: Int, days: Int, listener: DatePicker.OnDateChangedListener?) {
        if (weakActivity == null) return

        val currentTimeStamp = System.currentTimeMillis()
        //Min date is 75 years ago
        val maxYear = 75L * 365 * 24 * 60 * 60 * 1000L
        // maxYear needs the L on 75: 75*365*24*60*60 = 2,365,200,000 exceeds Int.MAX_VALUE
        // (2,147,483,647), so in Int math it would wrap before reaching the 1000L. The five-year
        // value above fits without it.
        val minBirthDateTimeStamp = System.currentTimeMillis() - maxYear
        val activity = weakActivity.get()!!
        val alertDialog = AlertDialog.Builder(activity).create()
        val view = View.inflate(activity, R.layout.date_picker_dialog_layout, null)
        val datePicker = view.findViewById<DatePicker>(R.id.date_picker)
        val dateTimeSetButton = view.findViewById<Button>(R.id.date_time_set)

        dateTimeSetButton.setOnClickListener { alertDialog.dismiss() }
        datePicker.minDate = minBirthDateTimeStamp
        datePicker.maxDate = currentTimeStamp
        datePicker.init(year, month - 1, days, listener)
        alertDialog.setView(view)
        alertDialog.show()
    }

    /**
     * Titled variant. The listener, if given, runs on OK, while Back cancels the dialog without
     * calling it.
     */
    fun showOneOptionDialog(weakActivity: WeakReference<Activity>?, title: String, msg: String, listener: DialogOneOptionClickListener?) {
        if (weakActivity != null) {
            try {
                val activity = weakActivity.get()!!
                val alertDialog = AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(MentorValues.getString(R.string.ok), DialogInterface.OnClickListener { _, _ ->
                            if (listener != null) {
                                listener.onOptionClicked()
                            }
                        })
                alertDialog.show()
            } catch (e: Exception) {
                logger.error("Failed to show dialog " + e.localizedMessage)
            }
        }
    }


    /**
     * Untitled variant of the overload above, with the same OK-only listener call.
     */
    fun showOneOptionDialog(weakActivity: WeakReference<Activity>?, msg: String, listener: DialogOneOptionClickListener?) {
        if (weakActivity != null) {
            try {
                val activity = weakActivity.get()!!
                val alertDialog = AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setPositiveButton(MentorValues.getString(R.string.ok), DialogInterface.OnClickListener { _, _ ->
                            if (listener != null) {
                                listener.onOptionClicked()
                            }
                        })
                alertDialog.show()
            } catch (e: Exception) {
                logger.error("Failed to show dialog. " + e.localizedMessage)
            }
        }
    }

    /**
     * The click lambda captures the mode and hands it back unchanged on OK, so the listener learns
     * which drive mode the message was about. Back closes the dialog without any call.
     */
    fun showUpdateTripDriverDialog(weakActivity: WeakReference<Activity>?, msg: String, mode: TripDriveMode, listener: UpdateDriverModeDialogListener?) {
        if (weakActivity != null) {
            try {
                val activity = weakActivity.get()!!
                val alertDialog = AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setPositiveButton(MentorValues.getString(R.string.ok), DialogInterface.OnClickListener { _, _ ->
                            if (listener != null) {
                                listener.onOptionClicked(mode)
                            }
                        })
                alertDialog.show()
            } catch (e: Exception) {
                logger.error("Failed to show dialog. " + e.localizedMessage)
            }
        }
    }


    /**
     * Not cancelable, so the user must pick one of the two buttons and exactly one listener method
     * runs. With a null listener both buttons just dismiss.
     */
    fun showTwoOptionDialog(weakActivity: WeakReference<Activity>?, positiveText: String, negativeText: String, msg: String, listener: DialogTwoOptionClickListener?) {
        if (weakActivity != null) {
            val activity = weakActivity.get()!!
            val alertDialog = AlertDialog.Builder(activity)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setNegativeButton(negativeText, DialogInterface.OnClickListener { _, _ ->
                        if (listener != null) {
                            listener.onNegativeClicked()
                        }
                    })
                    .setPositiveButton(positiveText, DialogInterface.OnClickListener { _, _ ->
                        if (listener != null) {
                            listener.onPositiveClicked()
                        }
                    })
            alertDialog.show()
        }
    }

    /**
     * Same as the overload above, with a title added.
     */
    fun showTwoOptionDialog(weakActivity: WeakReference<Activity>?, positiveText: String, negativeText: String, title: String, msg: String, listener: DialogTwoOptionClickListener?) {
        if (weakActivity != null) {
            val activity = weakActivity.get()!!
            val alertDialog = AlertDialog.Builder(activity)
                    .setMessage(msg)
                    .setTitle(title)
                    .setCancelable(false)
                    .setNegativeButton(negativeText, DialogInterface.OnClickListener { _, _ ->
                        if (listener != null) {
                            listener.onNegativeClicked()
                        }
                    })
                    .setPositiveButton(positiveText, DialogInterface.OnClickListener { _, _ ->
                        if (listener != null) {
                            listener.onPositiveClicked()
                        }
                    })
            alertDialog.show()
        }
    }

    /**
     * The positive button is the camera and the negative button the gallery. The neutral button
     * calls cancel(), which dismisses the dialog and fires any cancel listener; none is set here.
     */
    fun <T> showPhotoSourceSelector(weakActivity: WeakReference<Activity>, photoItem: IncidentReportManager.PhotoItems, takePhoto: String, gallery: String, cancel: String, listener: DialogSelectPhotoSourceClickListener?) {
        val activity = weakActivity.get()!!
        AlertDialog.Builder(activity, R.style.AlertDialogPhotoSourceTheme)
                .setPositiveButton(takePhoto, DialogInterface.OnClickListener { _, _ ->
                    if (listener != null) {
                        listener.onSelectCameraAsSource()
                    }
                })
                .setNeutralButton(cancel, DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.cancel()
                })
                .setNegativeButton(gallery, DialogInterface.OnClickListener { _, _ ->
                    if (listener != null) {
                        listener.onSelectGalleryAsSource()
                    }
                }).show()
    }

    /**
     * Non-cancelable notice whose only button, labelled with the platform's yes string, dismisses
     * it.
     */
    fun showCannotChangeDriverTypeAlert(context: Context) {
        AlertDialog.Builder(context)
                .setTitle(MentorValues.getString(R.string.alert))
                .setMessage(MentorValues.getString(R.string.user_cannot_change_driver_mode_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    /**
     * Fills a custom layout from the trip and shows it. Only the first weather context is read, so
     * the trip needs at least one, and startTimestamp must be non-null or the !! throws. Outside
     * taps are ignored, but Back can still cancel the dialog.
     */
    fun showWeatherInformationDialog(root: View, trip: Trip)
    {
        val builder = AlertDialog.Builder(root.context, R.style.CustomAlertDialog)
        val alertDialog = builder.create()
        // set the custom layout
        val customLayout = LayoutInflater.from(root.context).inflate(R.layout.weather_detail_view, null)
        // add a button
        val customLayoutOkayButton = customLayout.findViewById<Button>(R.id.okay_button)
        val tripStartTimeText = customLayout.findViewById<TextView>(R.id.trip_start_time)
        val temperatureText = customLayout.findViewById<TextView>(R.id.temperature)
        val weatherText = customLayout.findViewById<TextView>(R.id.weather)
        // set the content of the dialog
        tripStartTimeText.text = DateDataFormatter.getTripDateString(trip.startTimestamp!!, trip.timeZoneId)
        temperatureText.text = TripDataUtil.getTripTemperature(trip.weatherContexts[0].temperature)
        // The icon name is mapped to a WeatherIcon, and only that icon's weatherNameId string
        // resource is shown.
        val weatherIcon = WeatherIcon.getWeatherIcon(trip.weatherContexts[0].iconName);
        weatherText.setText(weatherIcon.weatherNameId)
        // with the other properties of the dialog
        alertDialog.setView(customLayout)
        // The okay button belongs to the custom view, not to the AlertDialog's own buttons, so it
        // must dismiss the dialog itself.
        customLayoutOkayButton.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }
}
