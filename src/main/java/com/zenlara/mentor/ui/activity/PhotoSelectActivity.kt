/*
 * Lets the user view, replace, crop, upload or delete their profile photo. The screen starts from
 * the cached photo in SessionManager, or from a prompt if there is none. The source dialog
 * launches the gallery (request 1) or the camera (request 2). onActivityResult opens the picked
 * image in the cropper, and "done" saves the crop and points cameraImageUri at it. Save then
 * resizes that image and uploads it through one of two NetworkTask paths, chosen by
 * EnvironmentManager.isDefender(). cameraImageUri links capture, crop and upload, and saveBtn's
 * text ("edit" or "save") doubles as the flag for whether a new photo is waiting to be uploaded.
 */
package com.zenlara.mentor.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.ImageBody
import com.zenlara.mentor.network.model.NetworkResponseStatus
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.BackgroundTaskListenerWithContent
import com.zenlara.mentor.util.CameraUtil
import com.zenlara.mentor.util.FileUtils
import com.zenlara.mentor.util.JsonDataUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.Util
import com.yashoid.instacropper.InstaCropperView

import de.hdodenhof.circleimageview.CircleImageView

import org.apache.log4j.Logger

class PhotoSelectActivity : EdBaseActivity() {
    /**
     * URI of the image the screen is working with. It points at a "/mentor_temp" file before the
     * camera starts, at the gallery item after a pick, and at the saved "/mentor_photo" file after
     * a crop or a cache load. uploadPhoto dereferences it with !!, so a null here ends up in
     * uploadPhoto's generic catch and is only logged.
     */
    private var cameraImageUri: Uri? = null

    private lateinit var rootLayout: ViewGroup
    private lateinit var circleTitle: TextView
    /**
     * Both dialogs are kept in fields so onDestroy can dismiss whichever is still showing.
     */
    private var selectPhotoSourceDialog: AlertDialog? = null
    private var deletePhotoDialog: AlertDialog? = null
    private val logger = Logger.getLogger("PhotoSelectActivity")
    private lateinit var backBtn: ImageView
    private lateinit var saveBtn: TextView
    private lateinit var photoSelectBtn: View
    private lateinit var photoView: CircleImageView
    private lateinit var actionTv: TextView
    private lateinit var imageCropView: InstaCropperView
    private lateinit var cropImageDone: TextView
    private lateinit var cancelImageEdit: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            // Every lateinit view must be bound before setUpDefenderUi and updateImage run,
            // because both touch these fields and reading an unbound lateinit throws.
            setContentView(R.layout.activity_photo_select)
            rootLayout = findViewById(R.id.root_layout)
            circleTitle = findViewById(R.id.circle_title)
            backBtn = findViewById(R.id.back_button)
            saveBtn = findViewById(R.id.save_btn)
            photoSelectBtn = findViewById(R.id.photo_select_btn)
            photoView = findViewById(R.id.user_icon)
            actionTv = findViewById(R.id.photo_action_tv)
            imageCropView = findViewById(R.id.image_crop_view)
            cropImageDone = findViewById(R.id.done_drop_btn)
            cancelImageEdit = findViewById(R.id.cancel_edit)
            setUpDefenderUi()
            updateImage()
            initInteraction()


    }

    /**
     * In the defender environment, recolours the text buttons, swaps in the blue back icon and the
     * white map background, and gives the status bar a white background with the light-status-bar
     * flag, so the status icons draw dark on white.
     */
    private fun setUpDefenderUi() {
        if (EnvironmentManager.isDefender()) {
            val color = MentorValues.getColor(R.color.activeColor)
            saveBtn.setTextColor(color)
            backBtn.setImageResource(R.drawable.ic_back_blue)
            actionTv.setTextColor(color)
            cropImageDone.setTextColor(color)
            circleTitle.setTextColor(color)
            cancelImageEdit.setTextColor(color)
            rootLayout.setBackgroundResource(com.zenlara.mentor.copilotandroid.R.drawable.white_map)
            // OR-ing the flag into the current value keeps any system UI flags that are already
            // set.
            var flag = window.decorView.systemUiVisibility
            flag = flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.decorView.systemUiVisibility = flag
            window.statusBarColor = Color.WHITE
        }
    }

    /**
     * The screen closes whenever camera permission is missing. onResume also runs after the system
     * permission prompt closes, so declining the request made in onSelectCameraAsSource ends the
     * activity.
     */
    override fun onResume() {
        super.onResume()
        if(!MentorPermission.hasCameraPermission()) {
            finish()
        }
    }

    private fun initInteraction() {
        backBtn.setOnClickListener {
            finish()
        }

        photoSelectBtn.setOnClickListener {
            showSelectPhotoSourceDialog()
        }

        actionTv.setOnClickListener {
            showSelectPhotoSourceDialog()
        }

        saveBtn.setOnClickListener {
            // The button text acts as the mode. "edit" means the cached photo is on screen, so a
            // tap reopens the source dialog. Any other text means a cropped photo is pending, and
            // it is uploaded only when the network is available.
            if (saveBtn.text == MentorValues.getString(R.string.edit)) {
                showSelectPhotoSourceDialog()
            } else if(NetworkUtil.isNetworkAvailable()) {
                uploadPhoto()
            } else {
                val errorMessage = resources.getString(R.string.no_network)
                showToast(errorMessage)
            }
        }

        cancelImageEdit.setOnClickListener {
            handleCropFail()
        }

        cropImageDone.setOnClickListener {
            // The AT_MOST 1024 width spec caps the cropped bitmap at 1024 pixels wide, and the
            // UNSPECIFIED height spec leaves its height unconstrained. A null result is handled
            // the same way as pressing cancel.
            imageCropView.crop(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            ) { bitmap ->
                if (bitmap != null) {
                    updateTheCenterPhoto(bitmap)
                } else {
                    logger.info("bitmap is null")
                    handleCropFail()
                }
            }
        }
    }

    /**
     * Leaves crop mode and restores the normal buttons, then calls updateImage. That call resets
     * the save text and the photo from the cache, so the uncommitted crop is dropped.
     */
    private fun handleCropFail() {
        cancelImageEdit.visibility = View.GONE
        cropImageDone.visibility = View.GONE
        saveBtn.visibility = View.VISIBLE
        backBtn.visibility = View.VISIBLE
        imageCropView.visibility = View.GONE
        photoSelectBtn.visibility = View.VISIBLE
        updateImage()
    }

    /**
     * Saves the cropped bitmap and points cameraImageUri at it, then sets the text to "save". The
     * "save" text arms the upload branch in saveBtn's listener. It also stops a pending
     * LoadUserImageTask callback in updateImage from overwriting this preview.
     */
    private fun updateTheCenterPhoto(bitmap: Bitmap) {
        updateUriAndPhotoView(bitmap)
        cancelImageEdit.visibility = View.GONE
        cropImageDone.visibility = View.GONE
        imageCropView.visibility = View.GONE
        saveBtn.visibility = View.VISIBLE
        backBtn.visibility = View.VISIBLE
        photoSelectBtn.visibility = View.VISIBLE
        photoView.visibility = View.VISIBLE
        saveBtn.text = MentorValues.getString(R.string.save)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Each dismissal has its own try, so a failure on the first dialog cannot skip the second.
        // The exceptions are deliberately ignored.
        try {
            if (selectPhotoSourceDialog != null && selectPhotoSourceDialog!!.isShowing) {
                selectPhotoSourceDialog!!.dismiss()
                selectPhotoSourceDialog = null
            }
        } catch (ignored: Exception) {
        }

        try {
            if (deletePhotoDialog != null && deletePhotoDialog!!.isShowing) {
                deletePhotoDialog!!.dismiss()
                deletePhotoDialog = null
            }
        } catch (ignored: Exception) {
        }

    }

    /**
     * The item list depends on whether a cached photo exists. With one, the indices are 0 camera,
     * 1 gallery, 2 delete and 3 cancel; without one, they are 0 camera, 1 gallery and 2 cancel.
     * The when branches match by position, so inserting an item means renumbering them, and cancel
     * falls through to else, which does nothing beyond closing the list.
     */
    private fun showSelectPhotoSourceDialog() {
        try {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogPhotoSourceTheme)
            if (SessionManager.getInstance().getCacheImage(SessionManager.getInstance().userId) != null) {
                builder.setItems(arrayOf<CharSequence>(MentorValues.getString(R.string.take_photos), MentorValues.getString(R.string.choose_from_photo_library), MentorValues.getString(R.string.delete_photo), MentorValues.getString(R.string.cancel))
                ) { _, which ->
                    when (which) {
                        0 -> onSelectCameraAsSource()
                        1 -> onSelectGalleryAsSource()
                        2 -> showDeletePhotoAlert()
                        else -> {
                        }
                    }
                }
            } else {
                builder.setItems(arrayOf<CharSequence>(MentorValues.getString(R.string.take_photos), MentorValues.getString(R.string.choose_from_photo_library), MentorValues.getString(R.string.cancel))
                ) { _, which ->
                    when (which) {
                        0 -> onSelectCameraAsSource()
                        1 -> onSelectGalleryAsSource()
                        else -> {
                        }
                    }
                }
            }
            // Each call replaces the stored reference without dismissing an earlier dialog. Only
            // the latest one is reached by onDestroy.
            selectPhotoSourceDialog = builder.create()
            selectPhotoSourceDialog?.show()
        } catch (e: Exception) {
            logger.error("Failed to show dialog "+e.localizedMessage)
        }
    }

    /**
     * Asks for confirmation first; only the positive button reaches deletePhoto.
     */
    private fun showDeletePhotoAlert() {
        try {
            deletePhotoDialog = AlertDialog.Builder(this)
                    .setMessage(R.string.are_you_sure)
                    .setPositiveButton(R.string.delete_photo) { _, _ -> deletePhoto() }
                    .setNegativeButton(R.string.cancel) { _, _ -> }
                    .create()
            deletePhotoDialog?.show()
        } catch (e: Exception) {
            logger.error("Failed to show delete photo dialog "+e.localizedMessage)
        }
    }

    /**
     * Sends an upload that carries no image. The defender path passes a null bitmap, and the other
     * path sends the data-URI prefix followed by the literal text null. Both outcomes call
     * updateImage to redraw from the cache, and a failure also shows a toast.
     */
    private fun deletePhoto() {
        val backgroundTaskListener = object : BackgroundTaskListenerWithContent {
            override fun onTaskComplete(status: NetworkResponseStatus) {
                if(status.isSuccessStatus) {
                    updateImage()
                }  else {
                    updateImage()
                    showToast(MentorValues.getString(R.string.failed))
                }
            }
        }
        if (EnvironmentManager.isDefender()) {
            try {
                NetworkTask.UploadDefenderProfilePhotoTask(this, null, backgroundTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } catch (e: Exception) {
                logger.error("Failed, " + e.localizedMessage, e)
            }
        } else {
            try {
                val imageBody = ImageBody("data:image/png;base64, null")
                NetworkTask.UploadImageTask(this, imageBody, backgroundTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } catch (e: Exception) {
                logger.error("Failed, " + e.localizedMessage, e)
            }
        }

    }

    private fun uploadPhoto() {
        // On success the screen refreshes the image and closes. On failure it redraws from the
        // cache, which resets the text to "edit" and drops the pending photo.
        val backgroundTaskListener = object : BackgroundTaskListenerWithContent {
            override fun onTaskComplete(status: NetworkResponseStatus) {
                if(status.isSuccessStatus) {
                    handleSuccessfullyUploadingUserPhoto()
                }  else {
                    updateImage()
                    showToast(MentorValues.getString(R.string.failed))
                }
            }
        }
        try {
            // The image is read back from cameraImageUri, which updateTheCenterPhoto set to the
            // saved crop, rather than taken from the cropper view.
            val bitmap = Util.getBitmap(cameraImageUri!!)
            if (bitmap != null) {
                // Resized to a 400 by 400 target before upload. The defender task receives the
                // bitmap itself, while the other path wraps the encoded bitmap in a PNG data-URI
                // string.
                val photo = Util.getResizedBitmap(bitmap, 400, 400)
                if (EnvironmentManager.isDefender()) {
                    NetworkTask.UploadDefenderProfilePhotoTask(this, photo, backgroundTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } else {
                    val base64String = "data:image/png;base64," + JsonDataUtil.encodeImage(photo)
                    val imageBody = ImageBody(base64String)
                    NetworkTask.UploadImageTask(this, imageBody, backgroundTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }

            } else {
                logger.error("Photo was null!!")
                // Switching the text back to "edit" makes the next tap reopen the source dialog
                // instead of retrying the upload. The IllegalStateException branch does the same.
                // Other exceptions leave the text as "save".
                saveBtn.text = MentorValues.getString(R.string.edit)
            }
        } catch (e: IllegalStateException) {
            saveBtn.text = MentorValues.getString(R.string.edit)
            logger.error("Failed, "+e.localizedMessage)
        } catch (e: Exception) {
            logger.error("Failed, " + e.localizedMessage, e)
        }
    }

    /**
     * Reloads the user image behind a progress bar, so the cache holds the new photo before the
     * screen closes. finish runs when the task completes, and also if the task cannot be started.
     */
    private fun handleSuccessfullyUploadingUserPhoto() {
        try {
            val backgroundTaskListener = object : BackgroundTaskListener {
                override fun onTaskComplete() {
                    finish()
                }
            }
            NetworkTask.LoadUserImageTaskWithProgressBar(this, SessionManager.getInstance().userId, backgroundTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } catch (e: Exception) {
            logger.error("Failed, "+e.localizedMessage)
            finish()
        }

    }

    private fun onSelectCameraAsSource() {
        try {
            if (MentorPermission.hasCameraPermission()) {
                // The target URI must exist before the camera starts, because the request-2 branch
                // of onActivityResult reads the result back from cameraImageUri rather than from
                // the returned intent.
                cameraImageUri = CameraUtil.getImageUriFromGivenLocation(this, "user_photo", "/mentor_temp")
                val cameraIntent = CameraUtil.getCameraIntent(this, cameraImageUri)
                startActivityForResult(cameraIntent, 2)
            } else {
                val permissions = arrayOf(
                    Manifest.permission.CAMERA
                )
                // Request code 1100 asks only for the camera permission. The camera is not started
                // in this branch.
                ActivityCompat.requestPermissions(this, permissions, 1100)
            }
        } catch (e: Exception) {
            logger.error("Error:", e)
            // Any failure while preparing the file or the intent is reported to the user as a
            // storage problem.
            Toast.makeText(this, resources.getString(R.string.please_check_sd_card), Toast.LENGTH_LONG).show()
        }

    }

    private fun onSelectGalleryAsSource() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // Request code 1 routes the result to the gallery branch of onActivityResult, which takes
        // the picked URI from data.data.
        startActivityForResult(intent, 1)
    }

    /**
     * Sets up one of two states. With no cached photo, it shows the prompt and hides the photo and
     * the save button. With a cached photo, it shows it at once with "edit", then starts
     * LoadUserImageTask to refresh it and redraw on completion. If the refresh fails to start, the
     * cached photo stays on screen and nothing is logged.
     */
    private fun updateImage() {
        val cachingImage = SessionManager.getInstance().getCacheImage(SessionManager.getInstance().userId)
        if (cachingImage == null) {
            actionTv.visibility = View.VISIBLE
            saveBtn.visibility = View.GONE
            actionTv.text = MentorValues.getString(R.string.tap_select_photo)
            photoView.visibility = View.GONE
        } else {
            saveBtn.visibility = View.VISIBLE
            saveBtn.text = MentorValues.getString(R.string.edit)
            actionTv.visibility = View.GONE
            photoView.visibility = View.VISIBLE
            try {
                if (SessionManager.getInstance().getCacheImage(SessionManager.getInstance().userId) != null) {
                    updatePhotoFromCache()
                }
                NetworkTask.LoadUserImageTask(SessionManager.getInstance().userId, object : BackgroundTaskListener {
                    override fun onTaskComplete() {
                        try {
                            // Only redraw while the cached photo is still what the screen shows,
                            // not after a new image was picked or cropped.
                            if (saveBtn.text == MentorValues.getString(R.string.edit) && imageCropView.visibility != View.VISIBLE &&
                                    SessionManager.getInstance().getCacheImage(SessionManager.getInstance().userId) != null) {
                                updatePhotoFromCache()
                            }
                        } catch (e: Exception) {
                            logger.error("Failed to load the user photo: "+e.localizedMessage)
                        }

                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Takes the cached bitmap, which may be null, and passes it to updateUriAndPhotoView, which
     * logs the null case.
     */
    private fun updatePhotoFromCache() {
        updateUriAndPhotoView(SessionManager.getInstance().getCacheImage(SessionManager.getInstance().userId))
    }

    private fun updateUriAndPhotoView(bitmap: Bitmap?) {
        if (bitmap != null) {
            // Writing the shown bitmap to "/mentor_photo" and pointing cameraImageUri there keeps
            // the upload source in step with what is displayed. For example, after a cache load
            // the URI refers to the cached photo.
            FileUtils.saveImageInDevice(this, bitmap, "user_photo", "/mentor_photo")
            cameraImageUri = CameraUtil.getImageUriFromGivenLocation(this, "user_photo", "/mentor_photo")
            // Displays an immutable RGB_565 copy, which uses 2 bytes per pixel and drops
            // transparency. The original bitmap is the one saved to the device.
            photoView.setImageBitmap(bitmap.copy(Bitmap.Config.RGB_565, false))
        } else {
            logger.error("Bitmap is null!!")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel from either request returns here without changing the UI. After a cancelled
        // camera launch, cameraImageUri still points at the "/mentor_temp" location.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        if (requestCode == 1) {
            try {
                if (data == null) {
                    logger.error("Error, data is null??")
                    return
                }
                // For a gallery pick, cameraImageUri becomes the gallery URI itself, and the
                // cropper is opened on that URI.
                cameraImageUri = data.data
                val bitmap = CameraUtil.grabImage(this, data.data)
                FileUtils.saveImageInDevice(this, bitmap, "user_photo", "/mentor_photo")
                showImageAndEdit(cameraImageUri)
            } catch (e: Exception) {
                logger.error("Error:", e)
                Toast.makeText(this, "Failed! " + e.localizedMessage, Toast.LENGTH_SHORT).show()
            }

        } else if (requestCode == 2) {
            try {
                // The camera writes to the URI prepared in onSelectCameraAsSource, so the image is
                // read from there rather than from the result intent.
                val bitmap = CameraUtil.grabImage(this, cameraImageUri)
                if (bitmap != null) {
                    FileUtils.saveImageInDevice(this, bitmap, "user_photo", "/mentor_photo")
                    showImageAndEdit(cameraImageUri)
                } else {
                    logger.error("Failed!, bitmap is null!!")
                    Toast.makeText(this, "Failed!, Please retake the photo", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                logger.error("Error", e)
                Toast.makeText(this, "Failed!, Please retake the photo:" + e.localizedMessage, Toast.LENGTH_LONG).show()
            }

        }
    }

    /**
     * Enters crop mode and hides the back and save buttons. Only cancel or done can leave the
     * mode, and they restore the layout through handleCropFail or updateTheCenterPhoto.
     */
    private fun showImageAndEdit(imageUri: Uri?) {
        if (imageUri != null) {
            imageCropView.setImageUri(imageUri)
            photoSelectBtn.visibility = View.GONE
            actionTv.visibility = View.GONE
            imageCropView.visibility = View.VISIBLE
            cancelImageEdit.visibility = View.VISIBLE
            cropImageDone.visibility = View.VISIBLE
            saveBtn.visibility = View.GONE
            backBtn.visibility = View.GONE
        } else {
            logger.error("Image Uri is null!!??")
        }
    }
}
