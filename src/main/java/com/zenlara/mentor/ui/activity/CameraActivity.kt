/*
 * Photographs a license plate, reads it with on-device text recognition and pairs the vehicle with
 * the confirmed text. On first creation takePhoto hands a FileProvider URI to the system camera.
 * onActivityResult decodes the written file and passes the bitmap to the processor. The processor
 * answers through onSuccess or onFailure, which fill the plate field or fall back to asking for
 * typed input. The photo path survives recreation through the saved state, and the file is deleted
 * only when the activity is finishing.
 */
package com.zenlara.mentor.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.ocr.TextRecognitionProcessor
import com.zenlara.mentor.util.FileUtils
import com.zenlara.mentor.util.MentorValues
import java.io.File
import org.apache.log4j.Logger

/**
 * Pairs the vehicle by its license plate: the camera takes a photo of the plate, on-device text
 * recognition proposes the plate text, the driver checks or types it, and the pairing follows the
 * same path as a scanned bar code (extra startFromDvcr).
 */
class CameraActivity : EdBaseActivity(), TextRecognitionProcessor.OcrCallback {
    private val log = Logger.getLogger("CameraActivity")
    private lateinit var photo: ImageView
    private lateinit var status: TextView
    private lateinit var plate: EditText
    private lateinit var confirm: Button
    private var processor: TextRecognitionProcessor? = null
    private var photoFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        // The path is restored so that onActivityResult can still find the photo if the activity
        // was recreated while the camera was open.
        photoFile = savedInstanceState?.getString(PHOTO_FILE)?.let { File(it) }
        photo = findViewById(R.id.camera_photo)
        status = findViewById(R.id.camera_status)
        plate = findViewById(R.id.camera_license_plate)
        confirm = findViewById(R.id.camera_confirm)
        processor = TextRecognitionProcessor(this, this)
        findViewById<Button>(R.id.camera_retake).setOnClickListener { takePhoto() }
        confirm.setOnClickListener { pair() }
        // Runs only on first creation, so a recreated activity does not open the camera again.
        if (savedInstanceState == null) takePhoto()
    }

    private fun takePhoto() {
        if (!MentorPermission.hasCameraPermission()) {
            // Once permission is granted, the permission callback calls takePhoto again.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION)
            return
        }
        try {
            val file = FileUtils.getOutputMediaFile("license_plate")
            // The path is recorded before the camera starts, because onActivityResult reads it
            // from this field.
            photoFile = file
            // The authority has to match a FileProvider the app declares, or getUriForFile throws
            // and the catch below asks for typed input.
            val uri: Uri = FileProvider.getUriForFile(this, "com.zenlara.mentor.business.provider", file)
            val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(camera, TAKE_PHOTO)
        } catch (e: Exception) {
            log.error("Cannot start the camera", e)
            status.setText(R.string.camera_ocr_type_plate)
        }
    }

    override fun onRequestPermissionsResult(code: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(code, permissions, grantResults)
        if (code != CAMERA_PERMISSION) return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) takePhoto()
        else status.setText(R.string.camera_ocr_type_plate)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != TAKE_PHOTO) return
        val file = photoFile
        // Yields null when the user cancels, when the file is missing, or when BitmapFactory
        // cannot decode it; each of these falls back to typing.
        val bitmap = if (resultCode == Activity.RESULT_OK && file != null && file.exists()) BitmapFactory.decodeFile(file.path) else null
        if (bitmap == null) {
            status.setText(R.string.camera_ocr_type_plate)
            return
        }
        photo.setImageBitmap(bitmap)
        status.setText(R.string.camera_ocr_reading)
        // The result arrives later in onSuccess or onFailure.
        processor?.processBitmap(bitmap)
    }

    override fun onSuccess(value: String) {
        // An empty result leaves whatever the driver already typed in the plate field.
        if (value.isEmpty()) {
            status.setText(R.string.camera_ocr_no_plate_found)
        } else {
            plate.setText(value)
            // Moves the cursor to the end so the driver can correct the proposed text.
            plate.setSelection(value.length)
            status.setText(R.string.camera_ocr_check_plate)
        }
    }

    override fun onFailure(error: String?) {
        log.warn("License plate recognition failed: $error")
        status.setText(R.string.camera_ocr_type_plate)
    }

    private fun pair() {
        // All spaces are removed, so "AB 12 C" becomes "AB12C", which is 5 characters and passes.
        // A single "A" fails and shows the field error.
        val value = plate.text.toString().replace(" ", "").trim()
        if (value.length < MIN_PLATE_LENGTH) {
            plate.error = MentorValues.getString(R.string.camera_ocr_license_plate)
            return
        }
        // Hidden while pairing runs so it cannot be pressed twice. The retry callback shows it
        // again, and success or cancel finishes the activity.
        confirm.visibility = View.INVISIBLE
        BarcodeCaptureActivity.pairVehicle(this, value, false, intent.getBooleanExtra(BarcodeCaptureActivity.START_FROM_DVCR, false)) {
            confirm.visibility = View.VISIBLE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        photoFile?.let { outState.putString(PHOTO_FILE, it.path) }
    }

    override fun onDestroy() {
        super.onDestroy()
        processor?.stop()
        // The file is kept when the activity is only being recreated, because the new instance
        // reads the same path.
        if (isFinishing) photoFile?.delete()
    }

    companion object {
        /**
         * Request codes matched in onActivityResult and onRequestPermissionsResult.
         */
        private const val TAKE_PHOTO = 4100
        private const val CAMERA_PERMISSION = 5002
        /**
         * A plate must have at least this many characters after spaces are removed.
         */
        private const val MIN_PLATE_LENGTH = 2
        private const val PHOTO_FILE = "photoFile"
    }
}
