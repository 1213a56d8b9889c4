/*
 * Scans codes continuously and routes each usable result by the request code taken from the
 * launching intent. onCreate builds the capture manager, but decoding starts only once camera
 * permission is present, either at once or from the permission callback. gotResult either returns
 * the text to the caller, hands a VIN to the form session, or starts vehicle pairing. pairVehicle
 * and its helpers sit in the companion object so that the plate screen can share the same pairing
 * path. A failed pairing or an empty scan restarts scanning instead of closing the screen.
 */
package com.zenlara.mentor.ui.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.ui.activity.FormSessionActivity
import com.zenlara.mentor.dvcr.ReportManager
import com.zenlara.mentor.dvcr.model.ReportType
import com.zenlara.mentor.dvcr.ui.ListDamageReportActivity
import com.zenlara.mentor.network.DamageReportManager
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.GenericResponse
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.network.tasks.VehiclePairingTask
import com.zenlara.mentor.scan.BarcodeCaptureManager
import com.zenlara.mentor.scan.BarcodeResultCallback
import com.zenlara.mentor.ui.fragment.EmailLoginActivityFragment
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.MentorValues
import org.apache.log4j.Logger

/**
 * Reads a bar or QR code with the camera (ZXing) and acts on it by the request_code extra:
 * 6000/7000 return a scanned user name/password to the login screen, 3000 pairs the vehicle,
 * 8000 takes the VIN for a driver event report.
 */
class BarcodeCaptureActivity : EdBaseActivity(), BarcodeResultCallback {
    private val log = Logger.getLogger("BarcodeCaptureActivity")
    private lateinit var barcodeView: DecoratedBarcodeView
    private var captureManager: BarcodeCaptureManager? = null
    private var requestCode = 0
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_capture)
        // A missing extra gives 0, and 0 takes the else branches, so the screen shows the vehicle
        // hint and pairs the vehicle.
        requestCode = intent.getIntExtra(request_code, 0)
        barcodeView = findViewById(R.id.barcode_scanner)
        barcodeView.setStatusText("")
        // 3000, 0 and any other unlisted code all show the vehicle hint.
        findViewById<TextView>(R.id.barcode_hint).setText(
            when (requestCode) {
                REQUEST_USER_NAME, REQUEST_PASSWORD -> R.string.barcode_hint_credentials
                REQUEST_DER -> R.string.barcode_hint_vin
                else -> R.string.barcode_hint_vehicle
            }
        )
        findViewById<Button>(R.id.barcode_cancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        // The manager gets the intent and any saved state, so a recreated activity can pick up
        // what onSaveInstanceState stored.
        captureManager = BarcodeCaptureManager(this, barcodeView, this).also {
            it.initializeFromIntent(intent, savedInstanceState)
        }
        if (MentorPermission.hasCameraPermission()) {
            captureManager?.decodeContinuous()
        } else {
            // Decoding waits for onRequestPermissionsResult in this case.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(code: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(code, permissions, grantResults)
        // Results for other request codes are left to the base class alone.
        if (code != CAMERA_PERMISSION) return
        // An empty grantResults, which a cancelled request produces, counts as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // onResume only resumes the view when permission is already held, so the view is
            // resumed here once permission is granted.
            barcodeView.resume()
            captureManager?.decodeContinuous()
        } else {
            showToast(MentorValues.getString(R.string.barcode_camera_permission_needed))
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Without permission the view stays paused until the permission callback resumes it.
        if (MentorPermission.hasCameraPermission()) barcodeView.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        captureManager?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Passes the scanner's state on, so initializeFromIntent gets it back after recreation.
        captureManager?.onSaveInstanceState(outState)
    }

    override fun gotResult(result: Result) {
        // A null text becomes empty and surrounding whitespace is dropped, so "  AB12\n" becomes
        // "AB12".
        val code = result.text?.trim().orEmpty()
        // Only the request code is logged, never the scanned text.
        log.info("Scanned a code for request $requestCode")
        // A blank scan restarts scanning and does not finish the screen.
        if (code.isEmpty()) {
            barcodeView.resume()
            captureManager?.decodeContinuous()
            return
        }
        when (requestCode) {
            // The text comes back as a result extra under the key the login fragment defines.
            REQUEST_USER_NAME -> returnText(EmailLoginActivityFragment.refreshUserName, code)
            REQUEST_PASSWORD -> returnText(EmailLoginActivityFragment.refreshPassword, code)
            REQUEST_DER -> {
                // The VIN reaches the form session through the SessionManager singleton, not
                // through the intent. Finishing afterwards takes the scanner out of the back
                // stack.
                SessionManager.getInstance().derVin = code
                startActivity(Intent(this, FormSessionActivity::class.java))
                finish()
            }
            else -> pairVehicle(this, code, true, intent.getBooleanExtra(START_FROM_DVCR, false)) {
                barcodeView.resume()
                captureManager?.decodeContinuous()
            }
        }
    }

    /** Scans for the login screen happen before sign-in, when there is no session to lose. */
    override fun checkIfNeedToLogout() {
        if (requestCode != REQUEST_USER_NAME && requestCode != REQUEST_PASSWORD) super.checkIfNeedToLogout()
    }

    private fun returnText(key: String, value: String) {
        // The extra is keyed by the caller's key, so each login field gets its own result.
        setResult(Activity.RESULT_OK, Intent().putExtra(key, value))
        finish()
    }

    companion object {
        /** Intent extra: what the scanned code is for (3000, 6000, 7000, 8000). */
        const val request_code = "request_code"
        /**
         * Boolean extra read here and in CameraActivity; when true, a successful pairing opens the
         * pre-trip inspection whatever the entitlement says.
         */
        const val START_FROM_DVCR = "startFromDvcr"
        const val REQUEST_PAIRING = 3000
        const val REQUEST_USER_NAME = 6000
        const val REQUEST_PASSWORD = 7000
        const val REQUEST_DER = 8000
        /**
         * Matched in onRequestPermissionsResult to pick out this activity's camera request.
         */
        private const val CAMERA_PERMISSION = 5001

        /**
         * Pairs the vehicle by bar code or license plate. A paired vehicle opens the pre-trip
         * inspection when it is asked for or DVCR is on; otherwise the trip session starts and data
         * collection begins. A failed pairing shows the gateway's message and calls onRetry.
         */
        internal fun pairVehicle(activity: EdBaseActivity, code: String, isBarCode: Boolean, startFromDvcr: Boolean, onRetry: () -> Unit) {
            // The task runs on the thread-pool executor, not the default serial one, and its
            // callback receives a null response as well as a failed one. Both of those go to the
            // failure dialog.
            VehiclePairingTask(activity, code, isBarCode) { response: GenericResponse? ->
                if (response != null && response.isSuccessful) {
                    // startFromDvcr is checked first, so the entitlement is consulted only when it
                    // is false.
                    if (startFromDvcr || EntitlementManager.getInstance().isDvcrEnabled) startPreTripInspection(activity)
                    else startTripSession(activity)
                } else {
                    // The dialog cannot be dismissed by tapping outside it, so the user has to
                    // choose. Retry leaves the activity open and calls onRetry, while cancel
                    // finishes the calling activity. With no response or no message, the generic
                    // failure text is shown.
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.barcode_pairing_failed)
                        .setMessage(response?.message ?: MentorValues.getString(R.string.barcode_pairing_failed))
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok) { _, _ -> onRetry() }
                        .setNegativeButton(R.string.cancel) { _, _ -> activity.finish() }
                        .show()
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        private fun startPreTripInspection(activity: Activity) {
            val session = SessionManager.getInstance()
            // Two report paths: this branch creates a PRE report through DamageReportManager with
            // the current time. The other branch builds a PRE report through ReportManager from
            // the session VIN, an inspection id chosen by isDdpApp and the current time zone name.
            if (EnvironmentManager.isAmazon()) {
                DamageReportManager.getInstance().createReport(DamageReportManager.ReportType.PRE, System.currentTimeMillis())
                activity.startActivity(Intent(activity, DamageReportActivity::class.java))
            } else {
                val inspectionId = if (EnvironmentManager.isDdpApp()) "ddp_001" else "tsp_001"
                ReportManager.getReportInstance().createNewReport(session.getVin(), ReportType.PRE, inspectionId, false,
                    System.currentTimeMillis(), DateUtil.getCurrentTimeZoneName(), System.currentTimeMillis())
                activity.startActivity(Intent(activity, ListDamageReportActivity::class.java))
            }
            // Finishing after starting the report screen removes the scanning or plate screen from
            // the back stack.
            activity.finish()
        }

        private fun startTripSession(activity: Activity) {
            // Like the pairing task, this runs on the thread-pool executor, and a null response
            // counts as failure.
            NetworkTask.StartTripSessionTask(activity) { response: GenericResponse? ->
                if (response != null && response.isSuccessful) {
                    val session = SessionManager.getInstance()
                    // The user id must be filled from the token before it is read on the next
                    // lines; otherwise startDataCollector would receive an empty id.
                    if (session.userId.isEmpty()) session.setUserIdFromToken()
                    session.startDataCollectorService()
                    session.startDataCollector(session.userId)
                    session.registerMidnightAlarm()
                } else {
                    toastOn(activity, response?.message ?: MentorValues.getString(R.string.barcode_trip_session_failed))
                }
                // The calling activity finishes whether the trip session started or not.
                activity.finish()
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        /**
         * Takes a plain Activity rather than the base activity, so it builds the Toast directly.
         */
        private fun toastOn(activity: Activity, message: String) =
            android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_LONG).show()
    }
}
