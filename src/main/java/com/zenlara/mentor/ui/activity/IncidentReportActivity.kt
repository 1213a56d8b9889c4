/*
 * Collects an incident report for a trip through a date picker, an hour spinner, a spinner for
 * each entry in questions, a description field and one photo row for each PhotoItems value.
 * IncidentReportManager keeps the report rules and talks back to this activity through the
 * contract methods. The manager reads the screen with getModel and isAllSpinnerSelected, refills
 * it with updateViewWithModel, and drives saving, deleting and submitting. User edits reach the
 * manager through oneOfTheItemSelected unless the filling flag is set. A photo is decoded at
 * reduced size and saved under the slot name that the manager returns. On submit, the report body
 * is sent on an IO thread, the returned report id names the photo copies in the upload folder, and
 * then the upload service is started.
 */
package com.zenlara.mentor.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.listener.IncidentReportNetworkCallback
import com.zenlara.mentor.network.model.IncidentReportModel
import com.zenlara.mentor.network.tasks.UploadIncidentReportPhoto
import com.zenlara.mentor.ui.adapter.report.IncidentReportAdaptor
import com.zenlara.mentor.ui.adapter.report.ReportItemGenericModel
import com.zenlara.mentor.ui.contracts.IncidentReportContracts
import com.zenlara.mentor.ui.manager.IncidentReportManager
import com.zenlara.mentor.ui.manager.IncidentReportManager.PhotoItems
import com.zenlara.mentor.util.FileUtils
import com.zenlara.mentor.util.MentorValues
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger

/**
 * Incident (FNOL) report: date, hour, questions, description and photos of eight views of the
 * damage. The report is kept as a draft until it is submitted; its photos are then queued in
 * mentor_upload for UploadIncidentReportPhoto. IncidentReportManager holds the rules.
 */
class IncidentReportActivity : EdBaseActivity(), IncidentReportContracts.IncidentReportActivityContract,
    IncidentReportContracts.ReportIncidentNetworkContract {

    /** One spinner question: the model field it fills and its answers (position 0 is "not chosen"). */
    private class Question(val label: Int, val options: List<ReportItemGenericModel>,
                           val read: (IncidentReportModel) -> String?, val write: (IncidentReportModel, String?) -> Unit) {
        /**
         * Assigned in initializeUi, so updateViewWithModel, getModel and the other spinner readers
         * throw UninitializedPropertyAccessException if they run before it.
         */
        lateinit var spinner: Spinner
    }

    private val log = Logger.getLogger("IncidentReportActivity")
    private lateinit var manager: IncidentReportManager
    private lateinit var dateText: TextView
    private lateinit var timeSpinner: Spinner
    private lateinit var description: EditText
    private lateinit var saveButton: Button
    private lateinit var submitButton: Button
    private lateinit var progress: ProgressBar
    /**
     * Maps each photo slot to its inflated row, filled in initializeUi; the safe-call chains that
     * look rows up do nothing for a slot with no row.
     */
    private val photoViews = HashMap<PhotoItems, View>()
    /**
     * Starts as the trip_id extra and is replaced by a resumed draft's own trip id; getModel sends
     * an empty string when it is null.
     */
    private var tripId: String? = null
    /**
     * Holds only the most recently shown dialog, which is the one cancelDialogView and onDestroy
     * dismiss.
     */
    private var dialog: AlertDialog? = null
    /**
     * The file the camera app writes into; it is read and then deleted once an accepted result
     * arrives.
     */
    private var cameraFile: File? = null
    /**
     * True while updateViewWithModel sets the views, so the listeners do not report those changes
     * to the manager as user edits.
     */
    private var filling = false

    /**
     * Shared by four questions. The empty key at position 0 is the prompt, and getModel turns it
     * into a null field.
     */
    private val yesNo = listOf(option(R.string.incident_report_select, ""), option(R.string.incident_option_yes, "yes"),
        option(R.string.incident_option_no, "no"), option(R.string.incident_option_unknown, "unknown"))
    /**
     * The list order is both the screen order and the order highLightTheMissingComponent searches
     * for the first unanswered spinner; each read/write pair ties a spinner to one model field.
     */
    private val questions = listOf(
        Question(R.string.incident_report_type, listOf(option(R.string.incident_report_select, ""),
            option(R.string.incident_type_vehicle, "collision_vehicle"), option(R.string.incident_type_object, "collision_object"),
            option(R.string.incident_type_pedestrian, "pedestrian"), option(R.string.incident_type_animal, "animal"),
            option(R.string.incident_type_theft_vandalism, "theft_vandalism"), option(R.string.incident_type_other, "other")),
            { it.typeOfIncident }, { m, v -> m.typeOfIncident = v }),
        Question(R.string.incident_report_driver_injury, yesNo, { it.driverInjury }, { m, v -> m.driverInjury = v }),
        Question(R.string.incident_report_passenger_injury, yesNo, { it.passengerInjury }, { m, v -> m.passengerInjury = v }),
        Question(R.string.incident_report_weather, listOf(option(R.string.incident_report_select, ""),
            option(R.string.weather_clear, "clear"), option(R.string.weather_rain, "rain"), option(R.string.weather_snow, "snow"),
            option(R.string.weather_fog, "fog"), option(R.string.weather_wind, "wind"), option(R.string.weather_unknown, "unknown")),
            { it.weatherConditions }, { m, v -> m.weatherConditions = v }),
        Question(R.string.incident_report_road, listOf(option(R.string.incident_report_select, ""),
            option(R.string.incident_road_dry, "dry"), option(R.string.incident_road_wet, "wet"), option(R.string.incident_road_icy, "icy"),
            option(R.string.incident_option_unknown, "unknown")),
            { it.roadConditions }, { m, v -> m.roadConditions = v }),
        Question(R.string.incident_report_police, yesNo, { it.reportedToPolice }, { m, v -> m.reportedToPolice = v }),
        Question(R.string.incident_report_drivable, yesNo, { it.vehicleDrivable }, { m, v -> m.vehicleDrivable = v })
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_incident_report)
        tripId = intent.getStringExtra("trip_id")
        // The trip is looked up only when the extra is present; otherwise the manager is built
        // with a null trip.
        val trip = tripId?.let { SessionManager.getInstance().getUserTrip(it) }
        manager = IncidentReportManager(this, trip, this)
        // A camera or gallery opened from the screen before it was recreated answers this one.
        cameraFile = savedInstanceState?.getString("camera_file")?.let { File(it) }
        // The manager was just created anew, so the restored slot is handed to it again; otherwise
        // getPhotoLocation in onActivityResult could not name the file after recreation.
        pendingItem = savedInstanceState?.getString("photo_item")?.let { PhotoItems.valueOf(it) }?.also { manager.setPhotoLocation(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keys match the ones read back in onCreate; a null value restores as no pending camera
        // file or slot.
        outState.putString("camera_file", cameraFile?.path)
        outState.putString("photo_item", pendingItem?.name)
    }

    override fun initializeUi() {
        dateText = findViewById(R.id.incident_date)
        timeSpinner = findViewById(R.id.incident_time)
        description = findViewById(R.id.incident_description)
        saveButton = findViewById(R.id.incident_save)
        submitButton = findViewById(R.id.incident_submit)
        progress = findViewById(R.id.incident_progress)
        // Position 0 is the prompt and positions 1 to 24 are 00:00 to 23:00, so hour h sits at
        // position h+1. For example, 14:00 is at position 15, which getModel stores as "14".
        val hours = listOf(MentorValues.getString(R.string.incident_report_select)) + (0..23).map { String.format("%02d:00", it) }
        timeSpinner.adapter = ArrayAdapter(this, R.layout.incident_report_spinner_item, hours)
        val container = findViewById<LinearLayout>(R.id.incident_questions)
        questions.forEach { q ->
            container.addView(TextView(this).apply { setText(q.label); setPadding(0, 24, 0, 0) })
            q.spinner = Spinner(this).also {
                it.adapter = IncidentReportAdaptor(this, R.layout.incident_report_spinner_item, q.options)
                // The height is 48 dp in pixels; at density 2.0 that is 96 px.
                container.addView(it, LinearLayout.LayoutParams.MATCH_PARENT, (48 * resources.displayMetrics.density).toInt())
            }
        }
        val photos = findViewById<LinearLayout>(R.id.incident_photos)
        PhotoItems.values().forEach { item ->
            val row = layoutInflater.inflate(R.layout.incident_report_photo_item, photos, false)
            row.findViewById<TextView>(R.id.incident_photo_label).setText(item.getStringId())
            // The slot is remembered before the manager acts, so a later permission grant can
            // retry the same slot.
            row.setOnClickListener { pendingItem = item; manager.handlePhotoRequest(item) }
            photos.addView(row)
            photoViews[item] = row
        }
        // Save starts disabled and is enabled by setSaveButtonEnable, for instance after a photo
        // is stored.
        setSaveButtonDisable()
    }

    override fun updateViewWithModel(model: IncidentReportModel) {
        filling = true
        // A resumed draft keeps the trip it was started for.
        model.tripId?.takeIf { it.isNotEmpty() }?.let { tripId = it }
        dateText.text = model.incidentsDate.orEmpty()
        // The stored selector is used as a spinner position, but only when it is in 0..24 and an
        // hour was stored. For example, "15" selects 14:00, while "30" or a missing hour selects
        // the prompt.
        timeSpinner.setSelection(model.timeOfCrashSelector.toIntOrNull()?.takeIf { it in 0..24 && !model.timeOfCrash.isNullOrEmpty() } ?: 0)
        // indexOfFirst gives -1 for a null or unknown stored key, and coerceAtLeast(0) turns that
        // into the prompt.
        questions.forEach { q -> q.spinner.setSelection(q.options.indexOfFirst { it.key == q.read(model) }.coerceAtLeast(0)) }
        description.setText(model.description.orEmpty())
        filling = false
    }

    override fun defineUserInteractions() {
        // One listener serves the hour spinner and every question spinner; any change tells the
        // manager that the report was edited.
        val changed = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) { if (!filling) manager.oneOfTheItemSelected() }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        timeSpinner.onItemSelectedListener = changed
        questions.forEach { it.spinner.onItemSelectedListener = changed }
        description.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) { if (!filling) manager.oneOfTheItemSelected() }
        })
        dateText.setOnClickListener { pickDate() }
        saveButton.setOnClickListener { manager.saveUserData() }
        submitButton.setOnClickListener { submit() }
        findViewById<View>(R.id.incident_back).setOnClickListener { manager.backButtonPressed() }
        findViewById<View>(R.id.incident_delete).setOnClickListener { manager.handleDeleteReportEvent() }
    }

    private fun pickDate() {
        // The picker opens on the chosen date, else on today.
        val now = Calendar.getInstance()
        val (y, m, d) = if (manager.incidentDate != null) Triple(manager.incidentYear, manager.incidentMonth, manager.incidentDays)
            else Triple(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
        // The picked day is kept with the current time of day; maxDate blocks future days.
        DatePickerDialog(this, { _, year, month, day -> setDateOfIncident(Calendar.getInstance().apply { set(year, month, day) }.timeInMillis) }, y, m, d)
            .apply { datePicker.maxDate = System.currentTimeMillis() }
            .show()
    }

    override fun setDateOfIncident(time: Long?) {
        val c = Calendar.getInstance().apply { timeInMillis = time ?: System.currentTimeMillis() }
        // Calendar.MONTH counts from zero, so the manager receives the calendar month; for
        // example, MONTH 2 is passed as 3.
        manager.updateIncidentDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        dateText.text = manager.incidentDate
        // Setting the date from code still counts as an edit, unlike the filling path.
        manager.oneOfTheItemSelected()
    }

    override fun setApproximateTime(time: Long?) {
        val c = Calendar.getInstance().apply { timeInMillis = time ?: System.currentTimeMillis() }
        // With a null time the current hour is used; hour 9 selects position 10, which is "09:00".
        timeSpinner.setSelection(c.get(Calendar.HOUR_OF_DAY) + 1)
    }

    /**
     * Builds a new model from the current views on every call; nothing is cached.
     */
    override fun getModel(): IncidentReportModel = IncidentReportModel().also { m ->
        val session = SessionManager.getInstance()
        m.tripId = tripId ?: ""
        m.incidentsDate = manager.incidentDate
        // The prompt gives null; position 15 gives "14".
        m.timeOfCrash = timeSpinner.selectedItemPosition.takeIf { it > 0 }?.let { (it - 1).toString() }
        // selectedItemPosition is -1 when nothing is selected, so it is clamped to the prompt, and
        // the prompt's empty key becomes null.
        questions.forEach { q -> q.write(m, q.options[q.spinner.selectedItemPosition.coerceAtLeast(0)].key.ifEmpty { null }) }
        m.description = description.text.toString().trim().ifEmpty { null }
        m.employee_number = session.userEmployeeNumber
        m.company = session.userCompanyCode
    }

    /**
     * Needs the date, the hour and every question answered; the description is checked separately
     * through userProvidedDescription.
     */
    override fun isAllSpinnerSelected(): Boolean =
        !manager.incidentDate.isNullOrEmpty() && timeSpinner.selectedItemPosition > 0 && questions.all { it.spinner.selectedItemPosition > 0 }

    override fun userProvidedDescription(): Boolean = description.text.toString().isNotBlank()

    override fun highLightTheMissingComponent() {
        if (manager.incidentDate.isNullOrEmpty()) dateText.error = MentorValues.getString(R.string.incident_report_missing)
        if (!userProvidedDescription()) description.error = MentorValues.getString(R.string.incident_report_missing)
        // Position -1 also counts as missing; the hour spinner is checked before the questions.
        val firstMissing = listOf(timeSpinner).plus(questions.map { it.spinner }).firstOrNull { it.selectedItemPosition <= 0 }
        firstMissing?.requestFocusFromTouch()
        showMessage(MentorValues.getString(R.string.incident_report_missing))
    }

    private fun submit() {
        // Without a network the manager is never asked to submit.
        if (!SessionManager.getInstance().isNetworkAvailable) {
            showMessage(MentorValues.getString(R.string.screen_no_network))
            return
        }
        manager.submitTheReport()
    }

    override fun uploadReportBody(model: IncidentReportModel, callback: IncidentReportNetworkCallback) {
        // Submit stays disabled while the request runs, which blocks a second send of the same
        // report.
        submitButton.isEnabled = false
        progress.visibility = View.VISIBLE
        // lifecycleScope is cancelled when the activity is destroyed, so a reply that arrives
        // after that reaches neither callback.
        lifecycleScope.launch {
            val status = withContext(Dispatchers.IO) { SessionManager.getInstance().sendCrashReportBody(model) }
            progress.visibility = View.GONE
            submitButton.isEnabled = true
            // The report id names the queued photos; a success without one can't be completed.
            if (status.isSuccessStatus && status.content.isNotEmpty()) callback.onReportUploadTaskSuccess(status.content, System.currentTimeMillis())
            else callback.onReportUploadTaskFailed(status.content.ifEmpty { MentorValues.getString(R.string.incident_report_upload_failed) })
        }
    }

    override fun uploadPhotos() {
        // Starts the service without extras; the work it finds is the set of files queued by
        // backupPhotoFiles.
        startService(Intent(this, UploadIncidentReportPhoto::class.java))
    }

    override fun setSaveButtonEnable() { saveButton.isEnabled = true }

    override fun setSaveButtonDisable() { saveButton.isEnabled = false }

    override fun showSaveConfirmationDialog() {
        // "Continue" only closes the dialog; "Close" asks the manager to confirm the edit.
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.incident_report_saved)
            .setPositiveButton(R.string.incident_report_continue, null)
            .setNegativeButton(R.string.incident_report_close) { _, _ -> manager.confirmEdit() }
            .show()
    }

    override fun showDeleteDialog() {
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.incident_report_delete_question)
            .setPositiveButton(R.string.incident_report_delete) { _, _ -> manager.confirmDeleteReport() }
            .setNegativeButton(R.string.cancel) { _, _ -> manager.cancelDialog() }
            .show()
    }

    override fun cancelDialogView() { dialog?.dismiss() }

    override fun showSuccessMessageInUploadingTheReport() {
        // Not cancelable, so leaving it means pressing OK, which finishes the screen.
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.incident_report_sent)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ -> closeTheReportPageAndGoToTripDetailPage() }
            .show()
    }

    override fun showErrorMessageInUploadingTheReport(message: String?) =
        showMessage(message ?: MentorValues.getString(R.string.incident_report_upload_failed))

    override fun exitFromReport() {
        // Unsaved changes are offered for keeping before leaving.
        if (!saveButton.isEnabled) {
            finish()
            return
        }
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.incident_report_keep_changes)
            .setPositiveButton(R.string.incident_report_save) { _, _ -> manager.saveUserData() }
            .setNegativeButton(R.string.incident_report_discard) { _, _ -> finish() }
            .show()
    }

    /**
     * Back goes to the manager instead of finishing, and super is not called.
     */
    override fun onBackPressed() = manager.backButtonPressed()

    override fun closeTheReportPageAndGoToTripDetailPage() = finish()

    override fun hasAllThePermissions(): Boolean = hasCamera() && hasGalleryPermission()

    /**
     * Either permission is enough to offer at least one photo source.
     */
    override fun hasAtLeastOnePermission(): Boolean = hasCamera() || hasGalleryPermission()

    private fun hasCamera() = granted(Manifest.permission.CAMERA)

    private fun hasGalleryPermission() = granted(galleryPermission())

    /**
     * From Android 13, image access uses READ_MEDIA_IMAGES in place of READ_EXTERNAL_STORAGE.
     */
    private fun galleryPermission() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE

    private fun granted(permission: String) = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    override fun requestForPermissions() =
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, galleryPermission()), PERMISSIONS)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If any requested permission is granted, the remembered slot is retried; if all are
        // denied, or no slot is pending, nothing happens.
        if (requestCode == PERMISSIONS && grantResults.any { it == PackageManager.PERMISSION_GRANTED }) pendingItem?.let { manager.handlePhotoRequest(it) }
    }

    /**
     * The slot the user last tapped, kept through recreation by onSaveInstanceState.
     */
    private var pendingItem: PhotoItems? = null

    override fun showDialogForSelectingPhotoSource(photoItems: PhotoItems) {
        val sources = mutableListOf<Pair<String, () -> Unit>>()
        // The camera is listed only with camera permission, while the gallery is always listed;
        // the list index matches the dialog's which.
        if (hasCamera()) sources += MentorValues.getString(R.string.incident_report_camera) to { takePhoto(photoItems) }
        sources += MentorValues.getString(R.string.incident_report_gallery) to { pickPhoto() }
        dialog = AlertDialog.Builder(this)
            .setTitle(photoItems.getStringId())
            .setItems(sources.map { it.first }.toTypedArray()) { _, which -> sources[which].second() }
            .show()
    }

    private fun takePhoto(item: PhotoItems) {
        try {
            val file = FileUtils.getOutputMediaFile("incident_" + item.name)
            cameraFile = file
            // getUriForFile throws if the authority matches no declared provider; that failure and
            // file-creation errors go to the catch below.
            val uri = FileProvider.getUriForFile(this, "com.zenlara.mentor.business.provider", file)
            // With EXTRA_OUTPUT the camera writes the full image to the file, so onActivityResult
            // reads cameraFile and not the returned intent.
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), TAKE_PHOTO)
        } catch (e: Exception) {
            log.error("Cannot start the camera", e)
            showMessage(MentorValues.getString(R.string.incident_report_photo_failed))
        }
    }

    private fun pickPhoto() {
        // The picker returns a content Uri in data, which is read through the content resolver.
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes stop here after super has handled them.
        if (resultCode != RESULT_OK || (requestCode != TAKE_PHOTO && requestCode != PICK_PHOTO)) return
        val bitmap = try {
            if (requestCode == TAKE_PHOTO) cameraFile?.takeIf { it.exists() }?.let { decode(it.readBytes()) }
            else data?.data?.let { uri -> contentResolver.openInputStream(uri)?.use { decode(it.readBytes()) } }
        } catch (e: Exception) {
            log.error("Cannot read the photo", e)
            null
        }
        // The camera temp file is removed whether or not decoding worked, and also after a gallery
        // result.
        cameraFile?.delete()
        if (bitmap == null) {
            showMessage(MentorValues.getString(R.string.incident_report_photo_failed))
            return
        }
        // The manager records the slot and names the file after it.
        val name = manager.getPhotoLocation()
        // getPhotoLocation must return a PhotoItems constant name, or valueOf below throws; only a
        // stored photo shows a thumbnail and enables Save.
        if (FileUtils.saveImageInReportFolder(this, bitmap, name)) {
            photoViews[PhotoItems.valueOf(name)]?.findViewById<ImageView>(R.id.incident_photo_image)?.setImageBitmap(bitmap)
            setSaveButtonEnable()
        } else {
            showMessage(MentorValues.getString(R.string.incident_report_photo_failed))
        }
    }

    override fun updateMarker(photoItems: PhotoItems) {
        photoViews[photoItems]?.findViewById<View>(R.id.incident_photo_done)?.visibility = View.VISIBLE
    }

    override fun updateViewPhotoList(photoList: MutableSet<PhotoItems>) {
        // Each slot in the list gets its done marker, and also its thumbnail when its
        // report-folder file exists.
        photoList.forEach { item ->
            updateMarker(item)
            val file = photoFile(item)
            if (file.exists()) BitmapFactory.decodeFile(file.path)?.let {
                photoViews[item]?.findViewById<ImageView>(R.id.incident_photo_image)?.setImageBitmap(it)
            }
        }
    }

    /** Copies each photo to mentor_upload as <item>__<millis>_<reportId>.jpeg for the upload service. */
    override fun backupPhotoFiles(photoItems: MutableSet<PhotoItems>, reportId: String) {
        // One timestamp is shared, so every copy from one submit carries the same millis and
        // report id.
        val now = System.currentTimeMillis()
        photoItems.forEach { item ->
            val file = photoFile(item)
            if (file.exists()) {
                FileUtils.saveImageInDevice(this, BitmapFactory.decodeFile(file.path), "${item.name.lowercase()}__${now}_$reportId", UPLOAD_FOLDER)
            }
        }
    }

    /**
     * Deletes the file of every slot, whether or not a photo was taken.
     */
    override fun deletePhotoFiles() {
        PhotoItems.values().forEach { photoFile(it).delete() }
    }

    /**
     * A slot's working file is its lowercase name plus .jpeg in the app's report folder; the !!
     * throws if the app instance is not set.
     */
    private fun photoFile(item: PhotoItems) = File(EdMentorApp.instance!!.getReportPath(), item.name.lowercase() + ".jpeg")

    /** Large camera images are read at a reduced size (longest side about 1600 px). */
    private fun decode(bytes: ByteArray): Bitmap? {
        // The first pass reads only the dimensions.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        var sample = 1
        // inSampleSize doubles while half the longest side is still at least 1600. For example,
        // 4000 px gives sample 2 (2000 px), while 3000 px stays at sample 1. Unreadable bytes
        // report -1 sizes, so the loop is skipped and decoding returns null.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_PHOTO_SIDE) sample *= 2
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    private fun showMessage(text: String) {
        // No new dialog is shown once the activity is finishing.
        if (isFinishing) return
        dialog = AlertDialog.Builder(this).setMessage(text).setPositiveButton(R.string.ok, null).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the last dialog keeps it from outliving the activity's window.
        dialog?.dismiss()
    }

    companion object {
        /**
         * Request codes that let onActivityResult and onRequestPermissionsResult tell their
         * results apart.
         */
        private const val TAKE_PHOTO = 4200
        private const val PICK_PHOTO = 4201
        private const val PERMISSIONS = 5003
        private const val MAX_PHOTO_SIDE = 1600
        /**
         * The folder into which backupPhotoFiles queues copies for UploadIncidentReportPhoto.
         */
        private const val UPLOAD_FOLDER = "/mentor_upload"

        private fun option(title: Int, key: String) = ReportItemGenericModel(title, key)
    }
}
