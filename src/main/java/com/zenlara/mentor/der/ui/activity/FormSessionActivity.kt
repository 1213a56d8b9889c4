/*
 * Builds and runs an editable form from a cached template. initializeData parses the template JSON
 * with Gson into a structure model, and displayForm turns each untyped element group into view
 * models for a FormRecyclerViewAdapter while recording which elements depend on which in newMap.
 * The adapter reports user actions back through UpdateAnswerCallBack, which drives photo capture,
 * GIC capture sessions, sub-lists and condition re-checks. Network work runs in IO coroutines and
 * switches to the main thread for the UI helpers. Answers, photos and VIN are read from and
 * written to SessionManager and DerSession, and the save button, exit warning and delete flows all
 * depend on them.
 */
package com.zenlara.mentor.der.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.form.FormConditionModel
import com.zenlara.mentor.der.model.form.FormGroupModel
import com.zenlara.mentor.der.model.form.FormMultiSelectModel
import com.zenlara.mentor.der.model.form.FormRootModel
import com.zenlara.mentor.der.model.form.FormSavedDataModel
import com.zenlara.mentor.der.model.form.FormStructureModel
import com.zenlara.mentor.der.model.form.FormTranslationModel
import com.zenlara.mentor.der.model.form.PhotoItemModel
import com.zenlara.mentor.der.model.form.PhotoSubmissionResponse
import com.zenlara.mentor.der.model.form.Trigger
import com.zenlara.mentor.der.model.view.BaseViewModel
import com.zenlara.mentor.der.model.view.DatePickerViewModel
import com.zenlara.mentor.der.model.view.EmptyViewModel
import com.zenlara.mentor.der.model.view.FileViewModel
import com.zenlara.mentor.der.model.view.GeoLocationViewModel
import com.zenlara.mentor.der.model.view.GicButtonViewModel
import com.zenlara.mentor.der.model.view.HeaderViewModel
import com.zenlara.mentor.der.model.view.MileageViewModel
import com.zenlara.mentor.der.model.view.MultiSelectViewModel
import com.zenlara.mentor.der.model.view.MultiSelectorItem
import com.zenlara.mentor.der.model.view.SelectViewModel
import com.zenlara.mentor.der.model.view.TextAreaViewModel
import com.zenlara.mentor.der.model.view.TextBoxViewModel
import com.zenlara.mentor.der.model.view.TimePickerViewModel
import com.zenlara.mentor.der.ui.adaptor.FormRecyclerViewAdapter
import com.zenlara.mentor.der.ui.adaptor.MultiSelectorSubListAdapter
import com.zenlara.mentor.der.ui.custom.PreLoadingLinearLayoutManager
import com.zenlara.mentor.der.ui.storage.DerSession
import com.zenlara.mentor.der.util.DerElementType
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.GenericResponse
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.activity.EdBaseActivity
import com.zenlara.mentor.ui.activity.UserLocationHereActivity
import com.zenlara.mentor.util.CameraUtil
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.FileUtils
import com.zenlara.mentor.util.MentorValues
import com.google.gson.Gson
import com.google.gson.JsonObject

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.log4j.Logger

class FormSessionActivity : EdBaseActivity() {
    internal val logger = Logger.getLogger("FormSessionActivity")

    /**
     * Parsed form structure. It stays null when the cached template is missing or Gson yields
     * null; displayForm then builds nothing and the adapter never receives data.
     */
    private var structureModel: FormStructureModel? = null

    /**
     * Maps a translation tag to its translated text. listToMap fills it in initializeData,
     * getTranslation and canBeTranslated read it, and every view model receives it.
     */
    private var translationMap: Map<String, String> = HashMap()

    /**
     * Holds the AlertDialog shown most recently. Each new dialog overwrites the reference, so
     * onDestroy can dismiss only the one still held here.
     */
    private var dialog: AlertDialog? = null


    private var subDialog: AlertDialog? = null
    private var vin: String? = null

    /**
     * Snapshot of the last answer known to be saved, taken from the cache at start and again after
     * each successful save. checkIfUpdateButtonShouldBeEnabled compares it with
     * DerSession.lastUpdateData.formData, and dataNeedBeSaved compares it with the whole
     * lastUpdateData.
     */
    internal var currentSavedData: FormSavedDataModel? = null

    /**
     * Set just before the map, GIC, camera or gallery screen is launched. The next onPause then
     * skips pausing the DerSession timer and the next onResume skips resuming it, and onResume
     * clears the flag afterwards.
     */
    private var isStartActivityForResult = false
    /**
     * Output URI handed to the camera intent. onActivityResult reads it back for request code 2,
     * so it must still hold the same value when the camera returns.
     */
    private var cameraImageUri: Uri? = null
    /**
     * Framework android.app.AlertDialog, unlike the AppCompat dialog held in dialog.
     * dismissProgressDialog closes it and sets it back to null.
     */
    internal var progressDialog: android.app.AlertDialog? = null
    /**
     * Flat list of view models in display order. displayForm hands it to the adapter, and
     * checkForEffectOfChanges indexes it with the positions the adapter reports.
     */
    private var recyclerViewItems: MutableList<BaseViewModel> = ArrayList()
    /**
     * Dependency index. Each key is an element id named in some condition rule, and its value is
     * the set of ids of the elements whose conditions name it. Example: if elements B and C each
     * have a rule on element A, then newMap[A] = {B, C}. It is filled while items are built and
     * passed to the adapter.
     */
    private val newMap: MutableMap<String, MutableSet<String>> = HashMap()


    /**
     * The order of these calls matters. initializeData fills structureModel and translationMap,
     * initializeView creates the adapter, and displayForm needs both. If initializeData calls
     * finish(), the remaining calls still run during this onCreate, because finish only schedules
     * the close.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.form_session_view)
        initializeData()
        initializeView()
        initializeInteraction()
        displayForm()
        updateAnswerFromBackend()
    }

    /**
     * Rebuilds recyclerViewItems from scratch by walking every page and its element groups. newMap
     * is not cleared here, so a second call adds ids to the existing sets, where duplicates are
     * ignored. When structureModel or its pages are null, nothing is built and setData is not
     * called.
     */
    private fun displayForm() {
        val formGroupsList = structureModel?.pages
        val screens = structureModel?.screens
        if (formGroupsList != null) {
            recyclerViewItems.clear()
            for (formGroup in formGroupsList) {
                val formGroupModels: List<FormGroupModel> = formGroup.elementGroups
                // Pages with a type (e.g. HTML) are not shown as form elements
                if (!formGroup.type.isNullOrEmpty()) {
                    continue
                }
                for (formGroupModel in formGroupModels) {
                    createItemViewModel(formGroupModel, translationMap, screens)
                }
            }
            // A missing saved answer is replaced by an empty FormSavedDataModel, so the adapter
            // receives a non-null model.
            adapter.setData(recyclerViewItems, currentSavedData ?: FormSavedDataModel(), newMap)
        }
    }


    /**
     * Appends to recyclerViewItems: an optional header row first, then one view model per element
     * of the group. Groups that carry a type contribute at most the header. A null group is logged
     * and adds nothing.
     */
    private fun createItemViewModel(
        formGroupModel: FormGroupModel?,
        translator: Map<String, String>,
        screens: MutableList<FormMultiSelectModel>?,
    ) {

        if (formGroupModel == null) {
            logger.error("formGroupModel is null!!")
            return
        }

        val groupName = formGroupModel.groupName
        // A header is added only when the group has a non-empty name and is flagged showAsGrouped.
        // A named group without the flag adds its elements with no header row.
        if (!groupName.isNullOrEmpty() && formGroupModel.showAsGrouped) {
            val currentModel: BaseViewModel = HeaderViewModel(formGroupModel, translator)
            recyclerViewItems.add(currentModel)
        }

        val currentType = formGroupModel.type
        // Only groups without a type expand into element rows. An untyped group with null elements
        // is logged as an error.
        if (currentType.isNullOrEmpty()) {
            val formElements = formGroupModel.elements
            if (formElements != null) {
                for (formElement in formElements) {
                    // The raw type string is mapped to a DerElementType, which picks the view
                    // model. NUMERIC becomes a MileageViewModel, and MULTI_SELECT also receives
                    // the structure's screens list so it can build its sub-options.
                    val itemType = DerElementType.getType(formElement.type)
                    var currentModel: BaseViewModel = when (itemType) {
                        DerElementType.TEXT_BOX -> TextBoxViewModel(formElement, translator)
                        DerElementType.TEXT_AREA -> TextAreaViewModel(formElement, translator)

                        DerElementType.TIME_PICKER -> TimePickerViewModel(formElement, translator)
                        DerElementType.DATE_PICKER -> DatePickerViewModel(formElement, translator)
                        DerElementType.NUMERIC -> MileageViewModel(formElement, translator)

                        DerElementType.GEO_LOCATION -> GeoLocationViewModel(formElement, translator)
                        DerElementType.SELECT -> SelectViewModel(formElement, translator)
                        DerElementType.MULTI_SELECT -> MultiSelectViewModel(
                            formElement,
                            translator,
                            screens
                        )
                        DerElementType.GIC_BUTTON -> GicButtonViewModel(formElement, translator)
                        DerElementType.FILE -> FileViewModel(formElement, translator)
                        // Unsupported and unrecognised types still produce an EmptyViewModel.
                        // Every element therefore keeps a row, and its conditions are still
                        // recorded in newMap below.
                        DerElementType.NOT_SUPPORTED -> {
                            logger.error(
                                "In class " + this.javaClass.simpleName +
                                        " type is " + formElement.type +
                                        " id is " + formElement.id
                            )
                            EmptyViewModel(formElement)
                        }
                        else -> {
                            logger.error("In class ${this.javaClass.simpleName} fall in default case, type is:${formElement.type},id is:${formElement.id}")
                            EmptyViewModel(formElement)
                        }
                    }
                    // Map each referenced element id to the ids of the elements whose conditions depend on it
                    val triggers = formElement.conditions
                    if (triggers != null) {
                        for (trigger: FormConditionModel in triggers) {
                            val condition = trigger.rules
                            if (condition != null) {
                                // Example: if element "x" has a rule whose element is "y", then
                                // after this loop newMap["y"] contains "x".
                                for (textModel in condition) {
                                    val targetId = textModel.element
                                    // The first reference to a target id creates its set, and
                                    // later references add to that set.
                                    if (newMap[targetId] == null) {
                                        val innerSet: MutableSet<String> = HashSet()
                                        innerSet.add(formElement.id)
                                        newMap[targetId] = innerSet
                                    } else {
                                        newMap[targetId]?.add(formElement.id)
                                    }
                                }
                            }
                        }
                    }
                    // The view model keeps its own conditions, so when checkForEffectOfChanges
                    // later asks it to check change effects it has them at hand.
                    currentModel.conditions = formElement.conditions
                    recyclerViewItems.add(currentModel)
                }
            } else {
                logger.error("This element group " + formGroupModel.groupId + " has neither type and elements")
            }
        }
        logger.warn("Done with whole UI elements ")
    }


    /**
     * Fetches the saved answer on the IO dispatcher in a new CoroutineScope and switches to Main
     * for every UI helper. With no network it calls the no-network helper and returns early. Any
     * exception from the network call or the helpers ends in the error helper on Main.
     */
    private fun updateAnswerFromBackend() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (!NetworkUtil.isNetworkAvailable()) {
                    logger.error("Failed to Update Answer From Backend , no network!")
                    withContext(Dispatchers.Main) {
                        updateAnswerNoNetworkUi(this@FormSessionActivity)
                    }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    updateAnswerLoadingUi(this@FormSessionActivity)
                }
                // This blocking call runs on the IO thread, and its response is passed unchanged
                // to the main-thread helper.
                val result: GenericResponse =
                    SessionManager.getInstance().savedDerFormAnswer
                withContext(Dispatchers.Main) {
                    updateAnswerSavedUi(this@FormSessionActivity, result)
                }
            } catch (e: Exception) {
                logger.error("Failed to Update Answer From Backend !!", e)
                withContext(Dispatchers.Main) {
                    updateAnswerErrorUi(this@FormSessionActivity)
                }
            }
        }
    }

    /**
     * Loads translations first so they are ready when view models are created, then reads the
     * cached template. When the template is null or Gson yields no root model, the error is logged
     * and the activity finishes. structureModel stays null in that case, so displayForm later
     * builds an empty form.
     */
    private fun initializeData() {
        translationMap =
            listToMap(SessionManager.getInstance().cacheHelper.getDerTemplateTranslation())
        val derFormTemplateJson: JsonObject? =
            SessionManager.getInstance().cacheHelper.getDerFormTemplate()
        if (derFormTemplateJson != null) {
            val formRootModel =
                Gson().fromJson(derFormTemplateJson, FormRootModel::class.java)
            if (formRootModel != null) {
                structureModel = formRootModel.formStructure
                currentSavedData =
                    FormSavedDataModel.copy(SessionManager.getInstance().cacheHelper.getDerSavedAnswer())
            } else {
                logger.error("Model can not be null, please pass it when lunch the activity")
                finish()
            }
        } else {
            logger.error("Model can not be null, please pass it when lunch the activity")
            finish()
        }
        vin = intent.getSerializableExtra("vin") as String?
    }

    /**
     * Every view below is bound in initializeView. Reading any of them before that call throws
     * UninitializedPropertyAccessException, so initializeView must run before
     * initializeInteraction and displayForm.
     */
    lateinit var backButton: ImageView
    lateinit var closeIcon: ImageView
    lateinit var formTitle: TextView
    lateinit var formSaveButton: TextView
    lateinit var deleteButton: Button
    lateinit var cancelButton: Button
    lateinit var deleteButtonsContainer: View
    lateinit var submitFormButton: Button
    lateinit var deleteFormButton: Button
    lateinit var formRecyclerView: RecyclerView
    lateinit var adapter: FormRecyclerViewAdapter
    lateinit var progressBar: ProgressBar
    lateinit var messageText: TextView
    lateinit var messageContainer: View
    lateinit var formContainer: View
    lateinit var deletePhotoContainer: View
    lateinit var subListContainer: ConstraintLayout
    lateinit var subListBackButton: ImageView
    lateinit var subListTitle: TextView
    lateinit var subListSaveButton: TextView
    lateinit var subListRecyclerView: RecyclerView
    lateinit var photoView: ImageView
    lateinit var deletePhotoButtonContainer: LinearLayout
    lateinit var keepPhotoButton: Button
    lateinit var deletePhotoButton: Button
    lateinit var photoNameText: TextView
    lateinit var returnToMainScreenButton: Button
    lateinit var barCodeText: TextView

    private fun initializeView() {
        backButton = findViewById(R.id.form_back_button)
        messageText = findViewById(R.id.message_text)
        messageContainer = findViewById(R.id.message_container)
        formContainer = findViewById(R.id.form_container)
        deletePhotoContainer = findViewById(R.id.delete_photo_container)
        deleteButtonsContainer = findViewById(R.id.delete_buttons_container)
        formRecyclerView = findViewById(R.id.form_recycler_view)
        progressBar = findViewById(R.id.progress_bar)
        formTitle = findViewById(R.id.form_title)
        formSaveButton = findViewById(R.id.form_save_btn)
        messageText = findViewById(R.id.message_text)
        deleteButton = findViewById(R.id.delete_button)
        cancelButton = findViewById(R.id.cancel_button)
        closeIcon = findViewById(R.id.close_icon)
        submitFormButton = findViewById(R.id.save_complete_button)
        deleteFormButton = findViewById<Button>(R.id.delete_report_button)
        subListContainer = findViewById(R.id.sublist_container)
        subListBackButton = findViewById(R.id.sublist_back_button)
        subListTitle = findViewById(R.id.sublist_title)
        subListSaveButton = findViewById(R.id.sublist_save_btn)
        subListRecyclerView = findViewById(R.id.sublist_recyclerview)
        photoView = findViewById(R.id.photo_image_view)
        deletePhotoButtonContainer = findViewById(R.id.delete_photo_button_container)
        keepPhotoButton = findViewById(R.id.keep_photo_button)
        deletePhotoButton = findViewById(R.id.delete_photo_button)
        photoNameText = findViewById(R.id.photo_name_text)
        returnToMainScreenButton = findViewById(R.id.return_to_main_screen_button)
        barCodeText = findViewById(R.id.bar_code_text)
        val layoutManager = PreLoadingLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        layoutManager.setPages(16)
        formRecyclerView.layoutManager = layoutManager
        // The adapter is created here with a callback object that routes each adapter event back
        // into this activity. The adapter must exist before displayForm calls setData and before
        // onResume reads itemCount.
        adapter = FormRecyclerViewAdapter(object :
            UpdateAnswerCallBack {
            // The answer passed in is not used. Save-button state is recomputed from DerSession
            // and the session photo list instead.
            override fun userUpdateAnswer(userAnswer: FormSavedDataModel) {
                checkIfUpdateButtonShouldBeEnabled()
            }

            // The map screen receives the current coordinates, which may be null, as string
            // extras. It is opened with startActivity, so nothing comes back through
            // onActivityResult.
            override fun startGeoLactationActivity(latitude: String?, longitude: String?) {
                startMapActivity(latitude, longitude)
            }

            /**
             *         For taking photo
             */
            override fun takePhoto(photoName: String) {
                // photoName is not used here. The name of the new photo is read from the session
                // photo list when the camera or gallery result arrives.
                selectEvidenceSourceDialog()
            }

            override fun startGic(
                gicCaptureId: String?,
                gicCaptureLink: String?,
                gicCaptureStatus: String?,
                gicCaptureExpiryTimeStamp: Long
            ) {
                // The GIC values passed by the adapter are not used. startGicForUrl reads its own
                // values from DerSession.
                startGicForUrl()
            }

            override fun startSublist(
                currentItem: MultiSelectViewModel,
                currentOption: MultiSelectorItem?
            ) {
                startSublistView(currentItem, currentOption)
            }

            // Showing and deleting a photo open the same screen, which offers both a keep button
            // and a delete button.
            override fun showPhoto(position: Int) {
                deletePhotoUi(position)
            }

            override fun deletePhoto(position: Int) {
                deletePhotoUi(position)
            }

            override fun checkForChanges(position: Int) {
                checkForEffectOfChanges(position)
            }

        })
        formRecyclerView.adapter = adapter
        formTitle.text = MentorValues.getString(R.string.report_an_event)
    }

    /**
     * Lets the item at this position apply its condition effects, then refreshes that row. No
     * refresh is attempted while the RecyclerView is computing a layout. A position outside
     * recyclerViewItems throws IndexOutOfBoundsException before that check is reached.
     */
    private fun checkForEffectOfChanges(position: Int) {
        recyclerViewItems[position].checkForChangeEffects()
        if (!formRecyclerView.isComputingLayout && recyclerViewItems.isNotEmpty()) {
            adapter.updateGivenIndex(position)
        }
    }

    /**
     * Replaces the form with the sub-list panel and builds a new sub-adapter for the chosen option
     * on each call. currentOption must not be null, because the !! throws NullPointerException.
     * Edits in the sub-list refresh the save buttons and the main adapter at once, so the form is
     * already current when subListBackButton swaps the panels back.
     */
    private fun startSublistView(
        currentItem: MultiSelectViewModel,
        currentOption: MultiSelectorItem?
    ) {
        formContainer.visibility = View.GONE
        subListContainer.visibility = View.VISIBLE
        subListTitle.text = currentOption!!.label
        val layoutManager = PreLoadingLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        layoutManager.setPages(1)
        subListRecyclerView.layoutManager = layoutManager
        val subAdapter =
            MultiSelectorSubListAdapter(currentItem, currentOption, object :
                MultiSelectorSubListAdapter.MultiSelectorCallback {
                override fun updateMainAdapter() {
                    checkIfUpdateButtonShouldBeEnabled()
                    adapter.updateNecessaryItems()
                }

            })
        subListRecyclerView.adapter = subAdapter
    }

    /**
     * Only the flag is set before launching, which keeps the DerSession timer running while the
     * user is away on the map screen.
     */
    private fun startMapActivity(latitude: String?, longitude: String?) {
        val intent = Intent(this, UserLocationHereActivity::class.java)
        intent.putExtra("latitude", latitude)
        intent.putExtra("longitude", longitude)
        isStartActivityForResult = true
        startActivity(intent)
    }

    /**
     * Chooses one of three paths from the GIC values stored in DerSession: request a new session,
     * open the pending link, or ask the user before replacing an earlier capture. The event is
     * tracked on every call, whichever path is taken.
     */
    private fun startGicForUrl() {
        EventTracker.trackFirebaseEvent("Der_Add_Photos")
        val currentId: String? = DerSession.getGicId()
        val currentLink: String? = DerSession.getGicLink()
        val currentStatus: String? = DerSession.getGicStatus()
        val currentTimeStamp: Long = DerSession.getGicTimeStamp()
        logger.debug("Starting  the Gic For, Id:$currentId, Link:$currentLink , Status:$currentStatus, time:$currentTimeStamp")
        // The current session is reused only if it is still valid for at least one more hour
        if (currentId.isNullOrEmpty() || currentTimeStamp < System.currentTimeMillis() + 3600000L) {
            // Example: a stored expiry of now + 30 min fails the one-hour margin, so a new session
            // is requested. An expiry of now + 2 h passes, and the status then decides the path.
            getNewGicSession()
            return
        }
        // Only the exact status "Pending" reuses the stored link. Any other status, including
        // null, leads to the overwrite dialog.
        if (currentStatus == "Pending") {
            startGicActivity(currentLink)
        } else {

            try {
                // Built-in prompt and OK/Cancel labels. They are replaced below when the template
                // provides its own texts.
                var message =
                    "Our records indicate that photos have been previously submitted for this report using Guided Image Capture. Would you like to overwrite previous submission and add photos again?"
                var okText = MentorValues.getString(R.string.ok)
                var noText = MentorValues.getString(R.string.cancel)
                try {
                    // Looks only at the first group of the first page for the element with id
                    // "gicCaptureId", and uses that element's first trigger. A missing page, group
                    // or trigger, or a null label, tag or action field, throws inside this try
                    // block. The error is logged and any text not yet replaced keeps its default.
                    val formAllGroup: FormGroupModel =
                        this.structureModel!!.pages[0].elementGroups[0]
                    val itemList = formAllGroup.elements
                    for (formElement in itemList) {
                        if (formElement.id == "gicCaptureId") {
                            val trigger: Trigger = formElement.triggers!![0]!!
                            if (trigger.label != null && trigger.modalActions != null && trigger.modalActions!!.isNotEmpty()) {
                                message = getTranslation(
                                    trigger.label!!,
                                    trigger.labelTranslationTag!!
                                )
                                // modalActions[1] labels the confirm button and modalActions[0]
                                // the cancel button, so at least two actions are needed. With only
                                // one action, the message is already translated when the index
                                // throws, and both button labels keep their defaults.
                                okText = getTranslation(
                                    trigger.modalActions!![1].label!!,
                                    trigger.modalActions!![1].labelTranslationTag!!
                                )
                                noText = getTranslation(
                                    trigger.modalActions!![0].label!!,
                                    trigger.modalActions!![0].labelTranslationTag!!
                                )

                            }

                        }
                    }
                } catch (e: Exception) {
                    logger.error("Failed to get the message from json!!," + e.localizedMessage + " ", e)
                }

                // Confirming clears WebView storage, cookies and the WebView databases before a
                // new session is requested, so the next capture page starts without the old web
                // state. Cancelling only closes the dialog.
                dialog =
                    AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                        .setPositiveButton(
                            okText
                        ) { di, _ ->
                            cleanWebChromeClearCache()
                            getNewGicSession()
                        }
                        .setNegativeButton(noText) { di, _ ->
                            di.dismiss()
                        }
                        .show()

            } catch (e: Exception) {
                logger.error("display dialog error: " + e.localizedMessage)
            }
        }
    }

    /**
     * Uses two separate try blocks, so a failure clearing WebStorage or cookies still lets the
     * database deletion run. flush writes the cookie removal to persistent storage.
     */
    private fun cleanWebChromeClearCache() {
        try {
            WebStorage.getInstance().deleteAllData()
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } catch (e: Exception) {
            logger.error("Failed to clean cache, " + e.localizedMessage)
        }

        // When EdMentorApp.context is null, the safe calls skip both deletions. deleteDatabase
        // simply returns false when a file does not exist.
        try {
            EdMentorApp.context?.deleteDatabase("webview.db")
            EdMentorApp.context?.deleteDatabase("webviewCache.db")
        } catch (e: Exception) {
            logger.error("Failed to clean web view cache, " + e.localizedMessage)
        }
    }

    /**
     * Without camera permission this only requests it, with code 1100, and launches nothing. The
     * capture screen opens only on a later call made with permission granted and the network
     * available. With no network an error dialog is shown instead.
     */
    internal fun startGicActivity(gicCaptureLink: String?) {
        val permissionStatus: Boolean = MentorPermission.hasCameraPermission()
        if (permissionStatus) {
            if (NetworkUtil.isNetworkAvailable()) {
                val intent = Intent(this, GibViewActivity::class.java)
                intent.putExtra("gicCaptureLink", gicCaptureLink)
                isStartActivityForResult = true
                startActivity(intent)
            } else {
                displayDialog(R.string.error_title, R.string.no_network)
            }
        } else {
            ActivityCompat.requestPermissions(
                this@FormSessionActivity,
                arrayOf(Manifest.permission.CAMERA),
                1100
            )
        }
    }

    /**
     * Requests a fresh GIC session on IO, after the same network check and loading step as the
     * other background calls. The result helper on Main receives the response, and any exception
     * goes to the error helper.
     */
    private fun getNewGicSession() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (!NetworkUtil.isNetworkAvailable()) {
                    logger.error("Failed to getNewGicSession , no network!")
                    withContext(Dispatchers.Main) {
                        getNewGicSessionNoNetworkUi(this@FormSessionActivity)
                    }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    getNewGicSessionLoadingUi(this@FormSessionActivity)
                }
                // The VIN comes from the DerSession form data when it is present there, otherwise
                // from SessionManager.derVin. A null value is sent as an empty string.
                val responseGicSession: GenericResponse = if (DerSession.isVinExist()) {
                    logger.debug("For new GIC we are using from Data: [" + DerSession.getVinFromData() + "]")
                    SessionManager.getInstance().getGicSession(DerSession.getVinFromData() ?: "")
                } else {
                    logger.debug("For new GIC we are using from Session: [" + DerSession.getVinFromData() + "]")
                    SessionManager.getInstance()
                        .getGicSession(SessionManager.getInstance().derVin ?: "")
                }
                withContext(Dispatchers.Main) {
                    getNewGicSessionResultUi(this@FormSessionActivity, responseGicSession)
                }
            } catch (e: Exception) {
                logger.error("Failed to getNewGicSession !! ", e)
                withContext(Dispatchers.Main) {
                    getNewGicSessionErrorUi(this@FormSessionActivity)
                }
            }
        }
    }

    /**
     * Runs after every answer change, after sub-list edits, after a photo is added and on each
     * resume. A missing VIN is first copied from the session into the form data.
     */
    internal fun checkIfUpdateButtonShouldBeEnabled() {
        val currentAnswer = DerSession.lastUpdateData.formData
        /**
         * If Vin is null, then looking into session for it
         */
        if (!DerSession.isVinExist()) {
            logger.info("Update Vin from Session, Vin:" + SessionManager.getInstance().derVin)
            DerSession.setVinInTheFormData(SessionManager.getInstance().derVin ?: "")
        }

        // At least one photo has not been uploaded.
        var photoIsNotUploaded = false
        // The loop marks pending when any photo in the session list has a null or empty submitId,
        // that is, it has never been uploaded.
        for (currentPhoto in SessionManager.getInstance().derUserDerPhotoList.photoList) {
            if (currentPhoto.submitId.isNullOrEmpty()) {
                photoIsNotUploaded = true
            }
        }


        // The save buttons are disabled only when all three conditions hold: the form data equals
        // the saved snapshot, no photo is pending, and DerSession reports no VIN. Otherwise both
        // buttons are enabled. Example: one new photo with an empty submitId enables Save even
        // when no answer changed.
        if (currentAnswer == currentSavedData?.formData && !photoIsNotUploaded && !DerSession.isVinExist()) {
            disableSaveButton()
        } else {
            enableSaveButton()
        }
    }

    /**
     * Both this method and disableSaveButton set the main and sub-list save buttons together, so
     * the two never show different states.
     */
    internal fun enableSaveButton() {
        formSaveButton.isEnabled = true
        formSaveButton.setTextColor(MentorValues.getColor(R.color.general_blue_color))
        subListSaveButton.isEnabled = true
        subListSaveButton.setTextColor(MentorValues.getColor(R.color.general_blue_color))
    }

    internal fun disableSaveButton() {
        formSaveButton.isEnabled = false
        formSaveButton.setTextColor(MentorValues.getColor(R.color.divider_grey))
        subListSaveButton.isEnabled = false
        subListSaveButton.setTextColor(MentorValues.getColor(R.color.divider_grey))
    }

    /**
     * Both save buttons save with submit = false. Only the submit button checks required fields
     * first, then saves with submit = true. The sub-list back button just swaps the panels,
     * because sub-list edits already reached the main adapter through its callback.
     */
    private fun initializeInteraction() {
        backButton.setOnClickListener {
            handleExit()
        }
        deleteFormButton.setOnClickListener {
            EventTracker.trackFirebaseEvent("Der_Delete_Form")
            showDeleteFormUi()
        }
        subListBackButton.setOnClickListener {
            subListContainer.visibility = View.GONE
            formContainer.visibility = View.VISIBLE
        }
        formSaveButton.setOnClickListener {
            EventTracker.trackFirebaseEvent("Der_Save_Form")
            saveFormInBackend(false)
        }
        subListSaveButton.setOnClickListener {
            EventTracker.trackFirebaseEvent("Der_Save_Form")
            saveFormInBackend(false)
        }

        submitFormButton.setOnClickListener {
            EventTracker.trackFirebaseEvent("Der_Submit_Form")
            checkMissingFields()
        }
    }

    /**
     * The adapter decides whether every required field is answered. If any is missing, a dialog
     * tells the user and nothing is sent to the backend.
     */
    private fun checkMissingFields() {

        if (!adapter.isAllRequiredAnswered()) {
            try {
                dialog =
                    AlertDialog.Builder(this)
                        .setTitle(R.string.missing_fields)
                        .setMessage(R.string.enter_all_try_again)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok) { di, _ ->
                            di.dismiss()
                        }
                        .show()

            } catch (e: Exception) {
                logger.error("display dialog error: " + e.localizedMessage)
            }
        } else {
            saveFormInBackend(true)
        }
    }

    /**
     * Shared by the back icon and the system back button. Leaving asks for confirmation only when
     * dataNeedBeSaved finds unsaved answers or photos that were never uploaded.
     */
    private fun handleExit() {
        if (dataNeedBeSaved()) {
            showWaringWithoutSavingData(
                MentorValues.getString(R.string.are_you_sure),
                MentorValues.getString(R.string.your_progress_will_not_be_saved)
            )
        } else {
            finish()
        }
    }

    /**
     * Photo files live at <report path>/<lower-cased name>.jpeg. Example: the name "Photo_3" maps
     * to ".../photo_3.jpeg". Returns true when the file is already absent, so callers treat a
     * missing file as deleted. A failed delete returns false.
     */
    private fun deletePhotoFile(photo: PhotoItemModel): Boolean {
        logger.debug("deletePhotoFile , photo:$photo")
        val wantedPath = "${EdMentorApp.instance!!.getReportPath()}/${
            (photo.photoName).lowercase()
        }.jpeg"
        val file = File(wantedPath)
        return if (file.exists()) {
            file.delete()
        } else {
            true
        }
    }

    /**
     * Sends the adapter's answer, with submit chosen by isSubmitForm. On success it refreshes
     * currentSavedData from the cache, stores the returned submission id, and uploads every photo
     * that lacks a submitId against that id. The result helper runs on Main whether the save
     * succeeded or failed.
     */
    private fun saveFormInBackend(
        isSubmitForm: Boolean
    ) {
        // A future incident time on today's date blocks the save. An error dialog is shown with an
        // empty title, and no network call is made.
        if (isIncidentDateTimeInFeature()) {
            showErrorMessage("", MentorValues.getString(R.string.invalid_date_time))
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        logger.error("Failed to Update Answer From Backend , no network!")
                        withContext(Dispatchers.Main) {
                            saveFormNoNetworkUi(this@FormSessionActivity)
                        }
                        return@launch
                    }
                    withContext(Dispatchers.Main) {
                        saveFormLoadingUi(this@FormSessionActivity)
                    }
                    /**
                     * If the form data has no VIN yet, take it from the session
                     */
                    if (!DerSession.isVinExist()) {
                        DerSession.setVinInTheFormData(SessionManager.getInstance().derVin ?: "")
                    }


                    // The answer is read from the adapter on the IO thread, after a missing VIN
                    // has been written into the form data.
                    val currentAnswer: FormSavedDataModel = adapter.getAnswerForBackend()
                    val result =
                        SessionManager.getInstance().saveDerFormOnBackend(
                            currentAnswer.submissionId,
                            currentAnswer,
                            isSubmitForm
                        )
                    if (result.isSuccessful) {
                        currentSavedData =
                            FormSavedDataModel.copy(SessionManager.getInstance().cacheHelper.getDerSavedAnswer())
                        // A successful response must carry the submission id as a String. Any
                        // other type throws ClassCastException, and the outer catch sends the flow
                        // to the error helper.
                        DerSession.lastUpdateData.submissionId = result.responseObject as String
                        // Uploading photo if there is any local photo without id
                        try {
                            // Photos are uploaded one by one after the submission id is stored,
                            // because each upload needs that id. A failed upload leaves submitId
                            // empty, so the photo is tried again on the next save. An exception
                            // stops the remaining uploads, but the result UI still runs.
                            for (currentPhoto in SessionManager.getInstance().derUserDerPhotoList.photoList) {
                                if (currentPhoto.submitId.isNullOrEmpty()) {
                                    logger.info("Uploading for uploading  photo $currentPhoto")
                                    val photoSubmissionResponse = SessionManager.getInstance()
                                        .submitDerPhoto(
                                            currentPhoto.photoName,
                                            DerSession.lastUpdateData.submissionId
                                        )
                                    if (photoSubmissionResponse.isSuccessful) {
                                        currentPhoto.submitId =
                                            (photoSubmissionResponse.responseObject as PhotoSubmissionResponse).id!!
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            logger.error("Failed to upload some photos " + e.localizedMessage)
                        }
                    }
                    withContext(Dispatchers.Main) {
                        saveFormResultUi(this@FormSessionActivity, result, isSubmitForm)
                    }
                } catch (e: Exception) {
                    logger.error("Failed to Update Answer From Backend !!", e)
                    withContext(Dispatchers.Main) {
                        saveFormErrorUi(this@FormSessionActivity)
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the incident date and time are both set, the date equals today's
     * value from DateUtil, and the time is greater than the current hour-minute value. Any date
     * other than today returns false.
     */
    private fun isIncidentDateTimeInFeature(): Boolean {
        if (DerSession.getIncidentDate() != null && DerSession.getIncidentTime() != null) {
            if (DerSession.getIncidentDate() == DateUtil.getYearMonthDaysForToday()) {
                if (DerSession.getIncidentTime()!! > DateUtil.getHourMinInTwentyFourHourFormat()) {
                    return true
                }
            }
        }
        return false
    }

    override fun onBackPressed() {
        handleExit()
    }

    /**
     * The timer resumes only on an ordinary resume, matching onPause, which did not pause it for a
     * launched screen. The flag is then cleared. The adapter refresh and the dev label run only
     * once the adapter has items, while the save state is rechecked on every resume, picking up
     * photos and answers changed while away.
     */
    override fun onResume() {
        super.onResume()
        if (!isStartActivityForResult) {
            DerSession.resumeTimer()
        }
        isStartActivityForResult = false
        /**
         * If Vin is null, then looking into session for it
         */
        if (!DerSession.isVinExist()) {
            DerSession.setVinInTheFormData(SessionManager.getInstance().derVin ?: "")
        }
        if (adapter.itemCount > 0) {
            adapter.updateNecessaryItems()
            try {
                // Dev sessions show the form-data VIN and the time spent in the label. Any
                // exception here is swallowed so it cannot break resume.
                if (SessionManager.getInstance().isDev) {
                    barCodeText.visibility = View.VISIBLE
                    val barCode: String? = DerSession.getVinFromData()
                    barCodeText.text = barCode + ", Time: :" + DerSession.getTimeSpentInUi()
                } else {
                    barCodeText.visibility = View.GONE
                }
            } catch (_: Exception) {

            }
        }
        checkIfUpdateButtonShouldBeEnabled()
    }

    /**
     * Mirrors onResume: the timer pauses on an ordinary pause but keeps running while a launched
     * map, GIC, camera or gallery screen is in front.
     */
    override fun onPause() {
        super.onPause()
        if (!isStartActivityForResult) {
            DerSession.pauseTimer()
        }
    }

    /**
     * Reuses the message panel as a delete confirmation. The delete, cancel and close listeners
     * are reassigned on each call and replace any earlier ones, including the closeIcon listener
     * set by the save or submit screens.
     */
    private fun showDeleteFormUi() {
        messageContainer.visibility = View.VISIBLE
        formContainer.visibility = View.GONE
        deletePhotoContainer.visibility = View.GONE
        deleteButtonsContainer.visibility = View.VISIBLE

        messageText.text = MentorValues.getString(R.string.confirm_delete_report)
        deleteButton.setOnClickListener {
            finishAndResetModel()
        }
        cancelButton.setOnClickListener {
            formContainer.visibility = View.VISIBLE
            messageContainer.visibility = View.GONE
            deleteButtonsContainer.visibility = View.GONE
        }
        closeIcon.setOnClickListener {
            formContainer.visibility = View.VISIBLE
            messageContainer.visibility = View.GONE
            deleteButtonsContainer.visibility = View.GONE
        }
    }

    /**
     * After a submit, both the return button and the close icon wipe the local form, photos and
     * timer through deleteFormLocallyAndFinish. A non-empty error message is shown on top in a
     * dialog.
     */
    internal fun displaySubmitFormDialog(errorMessage: String?) {
        formContainer.visibility = View.GONE
        deletePhotoContainer.visibility = View.GONE
        messageContainer.visibility = View.VISIBLE
        returnToMainScreenButton.visibility = View.VISIBLE
        deleteButtonsContainer.visibility = View.GONE
        messageText.text = MentorValues.getString(R.string.submit_form)
        returnToMainScreenButton.setOnClickListener {
            deleteFormLocallyAndFinish()
        }
        closeIcon.setOnClickListener {
            deleteFormLocallyAndFinish()
        }

        if (!errorMessage.isNullOrEmpty()) {
            try {

                dialog =
                    AlertDialog.Builder(this)
                        .setTitle(this.getString(R.string.error_title))
                        .setMessage(errorMessage)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok) { di, _ ->
                            di.dismiss()
                        }
                        .show()

            } catch (e: Exception) {
                logger.error("display dialog error: " + e.localizedMessage)
            }
        }
    }

    /**
     * Unlike the submit screen, leaving from here keeps the cached answer and photo list. The
     * sub-list panel is hidden too, because a save can start from the sub-list.
     */
    internal fun displaySaveFormDialog(errorMessage: String?) {
        formContainer.visibility = View.GONE
        deletePhotoContainer.visibility = View.GONE
        messageContainer.visibility = View.VISIBLE
        returnToMainScreenButton.visibility = View.VISIBLE
        deleteButtonsContainer.visibility = View.GONE
        subListContainer.visibility = View.GONE
        messageText.text = MentorValues.getString(R.string.saved_report)
        returnToMainScreenButton.setOnClickListener {
            // Close without deleting the saved data
            finish()
        }
        closeIcon.setOnClickListener {
            // Close without deleting the saved data
            finish()
        }

        if (!errorMessage.isNullOrEmpty()) {
            try {

                dialog =
                    AlertDialog.Builder(this)
                        .setTitle(this.getString(R.string.error_title))
                        .setMessage(errorMessage)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok) { di, _ ->
                            di.dismiss()
                        }
                        .show()

            } catch (e: Exception) {
                logger.error("display dialog error: " + e.localizedMessage)
            }
        }
    }

    /**
     * With camera permission, offers the camera or the gallery. Without it, only requests the
     * permission and shows no dialog. The WeakReference is resolved at once, so the builder still
     * receives a strong reference to this activity.
     */
    private fun selectEvidenceSourceDialog() {
        val permissionStatus: Boolean = MentorPermission.hasCameraPermission()
        if (permissionStatus) {
            EventTracker.trackFirebaseEvent("Der_Add_Other_Evidence")
            val reference: WeakReference<FormSessionActivity> = WeakReference(this)
            dialog =
                AlertDialog.Builder(
                    reference.get()!!,
                    R.style.AlertDialogPhotoSourceTheme
                )
                    .setPositiveButton(R.string.take_photo) { _, _ ->
                        takePhotoForEvidence()
                    }.setNegativeButton(R.string.choose_from_photo_library) { _, _ ->
                        selectPhotoFormGallery()
                    }.setNeutralButton(R.string.cancel) { dialog, _ ->
                        dialog.cancel()
                    }.create()
            dialog?.show()
        } else {
            ActivityCompat.requestPermissions(
                this@FormSessionActivity,
                arrayOf(Manifest.permission.CAMERA),
                1100
            )
        }
    }

    /**
     * The camera URI is built from the photo list's newPhotoName, and onActivityResult reads
     * newPhotoName again to save the file. The name must therefore stay the same until the result
     * arrives; addPhotoNameFromList advances the index only after the image is saved. Any
     * exception is logged and shown in an error dialog.
     */
    private fun takePhotoForEvidence() {
        try {

            cameraImageUri = CameraUtil.getImageUri(
                this,
                SessionManager.getInstance().derUserDerPhotoList.newPhotoName
            )
            logger.error(
                "photo, Before photo:" + SessionManager.getInstance().derUserDerPhotoList.newPhotoName + ", and url:" + cameraImageUri
            )
            val cameraIntent: Intent = CameraUtil.getCameraIntent(this, cameraImageUri)
            isStartActivityForResult = true
            // Request code 2: camera capture
            startActivityForResult(
                cameraIntent,
                2
            )
        } catch (e: Exception) {
            logger.error("Error:" + e.localizedMessage, e)
            val title: String = MentorValues.getString(R.string.internal_error)
            val body: String = e.localizedMessage ?: "N/A"
            showErrorMessage(title, body)
        }
    }

    /**
     * Opens the system picker for images in external storage. The picked image arrives in
     * onActivityResult with request code 1.
     */
    private fun selectPhotoFormGallery() {
        try {
            val intent =
                Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
            isStartActivityForResult = true
            // Request code 1: gallery pick
            startActivityForResult(intent, 1)
        } catch (e: Exception) {
            logger.error("Error:" + e.localizedMessage, e)
            val title: String = MentorValues.getString(R.string.internal_error)
            val body: String = e.localizedMessage ?: "N/A"
            showErrorMessage(title, body)
        }
    }

    /**
     * A cancelled result adds nothing. Request code 1 decodes the picked image, and request code 2
     * reads the camera output from cameraImageUri. Both save the image under the next photo name
     * and then register it through addPhotoNameFromList.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_CANCELED) {
            return
        }
        // A gallery result without data is ignored. Only IOException is caught here, and it
        // triggers both error dialogs.
        if (requestCode == 1 && data != null) {
            try {
                val galleryBitmap: Bitmap =
                    MediaStore.Images.Media.getBitmap(
                        this.contentResolver,
                        data.data
                    )
                FileUtils.saveImageInReportFolder(
                    this,
                    galleryBitmap,
                    SessionManager.getInstance().derUserDerPhotoList.newPhotoName
                )
                addPhotoNameFromList(SessionManager.getInstance().derUserDerPhotoList.newPhotoName)
            } catch (ex: IOException) {
                logger.error("Error:" + ex.message, ex)
                displayDialog(R.string.error_title, R.string.internal_error)
                val title: String = MentorValues.getString(R.string.internal_error)
                val body: String = ex.message!!
                showErrorMessage(title, body)
            }
        } else if (requestCode == 2) {

            logger.info(
                "photo, After photo:" + SessionManager.getInstance().derUserDerPhotoList.newPhotoName + ", and url:" + cameraImageUri
            )
            // A null bitmap from the camera URI shows an error dialog and adds no entry, so the
            // photo index does not advance.
            val cameraBitmap: Bitmap? = CameraUtil.grabImage(this, cameraImageUri)
            if (cameraBitmap != null) {
                FileUtils.saveImageInReportFolder(
                    this,
                    cameraBitmap,
                    SessionManager.getInstance().derUserDerPhotoList.newPhotoName
                )
                addPhotoNameFromList(SessionManager.getInstance().derUserDerPhotoList.newPhotoName)
            } else {
                logger.error("Error: photo is null!!")
                val title: String = MentorValues.getString(R.string.internal_error)
                val body = "photo is null!!"
                showErrorMessage(title, body)
            }
        }
    }

    /**
     * A new photo starts with an empty submitId. That marks it for upload on the next save, keeps
     * Save enabled, and makes it a candidate for deletion if the user leaves without saving. The
     * photo index is advanced after the entry is added, and the adapter is refreshed so the new
     * photo appears.
     */
    private fun addPhotoNameFromList(photoName: String) {
        logger.info("adding photo $photoName")
        SessionManager.getInstance().derUserDerPhotoList.photoList.add(
            PhotoItemModel(
                photoName = photoName,
                submitId = "", photoExist = true
            )
        )
        SessionManager.getInstance().derUserDerPhotoList.increasePhotoIndex()
        enableSaveButton()
        logger.info("adding photo $photoName photo list:${SessionManager.getInstance().derUserDerPhotoList}")
        adapter.updateNecessaryItems()
    }

    /**
     * Opens the photo screen for the entry at this position in the session photo list. Underscores
     * in the name are shown as spaces, so "photo_2" reads "photo 2". Keep returns to the form, and
     * delete goes through removePhoto with the same position.
     */
    private fun deletePhotoUi(position: Int) {
        formContainer.visibility = View.GONE
        messageContainer.visibility = View.GONE
        deletePhotoContainer.visibility = View.VISIBLE
        deleteButtonsContainer.visibility = View.VISIBLE
        val currentModel = SessionManager.getInstance().derUserDerPhotoList.photoList[position]
        val photoSubmitId = currentModel.submitId
        val currentPhotoName = currentModel.photoName
        photoNameText.text = currentPhotoName.replace("_", " ")

        val wantedPath: String = EdMentorApp.instance!!.getReportPath() + "/" + (
                currentPhotoName
            ).lowercase() + ".jpeg"

        val file: File = File(wantedPath)

        // The local file is shown when it exists. Otherwise, if a submitId is set, the photo is
        // downloaded in the background.
        if (file.exists()) {
            val myBitmap = BitmapFactory.decodeFile(wantedPath)
            photoView.setImageBitmap(myBitmap)
        } else if (photoSubmitId != null) {
            downloadPhotoShowIt(photoSubmitId, position, currentPhotoName)
        }
        keepPhotoButton.setOnClickListener {
            formContainer.visibility = View.VISIBLE
            messageContainer.visibility = View.GONE
            deletePhotoContainer.visibility = View.GONE
        }
        deletePhotoButton.setOnClickListener {
            removePhoto(position, currentPhotoName)
        }
    }

    /**
     * Starts the download helper on the IO dispatcher, passing the activity, the photo name and
     * the list position.
     */
    private fun downloadPhotoShowIt(
        photoSubmitId: String,
        position: Int,
        currentPhotoName: String
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            downloadAndShowPhoto(
                photoSubmitId,
                this@FormSessionActivity,
                currentPhotoName,
                position
            )
        }
    }

    /**
     * Shows the bitmap, stores it in the report folder under the photo name, and marks the entry
     * as present locally. position must still index the same entry in the photo list.
     */
    internal fun saveAndShowPhoto(photo: Bitmap?, currentPhotoName: String, position: Int) {
        photoView.setImageBitmap(photo)
        FileUtils.saveImageInReportFolder(this, photo, currentPhotoName)
        SessionManager.getInstance().derUserDerPhotoList.photoList[position].photoExist = true
    }

    /**
     * Photos that were uploaded (non-empty submitId) are deleted on the backend through a helper.
     * Photos never uploaded only need their local file and list entry removed.
     */
    private fun removePhoto(position: Int, currentPhotoName: String) {
        logger.error("removePhoto Remove currentPhotoName:$currentPhotoName , position:$position")
        val photoSubmitId: String? =
            SessionManager.getInstance().derUserDerPhotoList.photoList[position].submitId
        if (!photoSubmitId.isNullOrEmpty()) {
            deletePhotoOnBackendThenLocal(position, currentPhotoName, photoSubmitId)
        } else {
            deletePhotoLocal(position, currentPhotoName)
        }
    }

    /**
     * Removes the file if present, then the list entry at position, and returns to the form.
     * Removing the entry shifts later photos down by one, so a position held for a later photo now
     * points one lower.
     */
    internal fun deletePhotoLocal(position: Int, currentPhotoName: String) {
        val wantedPath = "${EdMentorApp.instance!!.getReportPath()}/${
            (currentPhotoName).lowercase()
        }.jpeg"
        val file = File(wantedPath)
        if (file.exists()) {
            file.delete()
        }
        logger.error("deletePhotoLocal Before currentPhotoName:$currentPhotoName , position:$position size:${SessionManager.getInstance().derUserDerPhotoList.photoList.size}")
        // The photo list is changed in memory here, and nothing in this method persists it.
        SessionManager.getInstance().derUserDerPhotoList.photoList.removeAt(position)
        logger.error("deletePhotoLocal After currentPhotoName:$currentPhotoName , position:$position size:${SessionManager.getInstance().derUserDerPhotoList.photoList.size}")
        formContainer.visibility = View.VISIBLE
        messageContainer.visibility = View.GONE
        deletePhotoContainer.visibility = View.GONE
        adapter.updateNecessaryItems()
    }

    /**
     * Runs the backend deletion helper on IO with the submit id, the activity, the list position
     * and the photo name.
     */
    private fun deletePhotoOnBackendThenLocal(
        position: Int,
        currentPhotoName: String,
        photoSubmitId: String
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            deletePhotoOnBackendCall(
                photoSubmitId,
                this@FormSessionActivity,
                position,
                currentPhotoName
            )
        }
    }

    /**
     * A form with no submission id exists only locally and is wiped right away. Otherwise the
     * backend delete helper runs on IO with that id.
     */
    private fun finishAndResetModel() {
        val loadedSubmissionId: String? =
            DerSession.lastUpdateData.submissionId
        if (loadedSubmissionId.isNullOrEmpty()) {
            deleteFormLocallyAndFinish()
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                finishAndResetModelCall(loadedSubmissionId, this@FormSessionActivity)
            }
        }
    }

    /**
     * Resets all per-form state: cached answer, session VIN, photo index back to 1, and the photo
     * list, which is cleared and then persisted with updateDerPhotoList. It then resets the timer,
     * deletes the report files and closes the activity.
     */
    internal fun deleteFormLocallyAndFinish() {
        SessionManager.getInstance().cacheHelper.setDerSavedAnswer(null)
        SessionManager.getInstance().derVin = ""
        SessionManager.getInstance().derUserDerPhotoList.currentPhotoIndex = 1
        SessionManager.getInstance().derUserDerPhotoList.photoList.clear()
        SessionManager.getInstance().updateDerPhotoList()
        DerSession.resetTimer()
        FileUtils.deleteFilesInReport()
        finish()
    }

    /**
     * On each touch-down outside a focused EditText, focus is cleared and the keyboard hidden. The
     * raw touch point is compared with the view's global visible rectangle. A focused WebView
     * loses focus on any touch-down. The event is always passed on, so the tap still reaches its
     * target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = this.currentFocus
            if (view is EditText) {

                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    view.clearFocus()
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            } else if (view is WebView) {
                view.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Yes removes every photo that has no submitId and whose file deletion succeeds, persists the
     * list after each removal, then closes without saving the answers. Cancel keeps the user on
     * the form.
     */
    private fun showWaringWithoutSavingData(title: String, message: String) {
        try {

            dialog =
                AlertDialog.Builder(this).setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel) { di, _ ->
                        di.dismiss()
                    }
                    .setPositiveButton(
                        R.string.yes
                    ) { di, _ ->
                        // Removing all the newly taken photos
                        for (currentPhoto in SessionManager.getInstance().derUserDerPhotoList.photoList.toList()) {
                            // The loop walks a toList() copy, so entries can be removed from the
                            // live list inside it without a ConcurrentModificationException.
                            if (currentPhoto.submitId.isNullOrEmpty()) {
                                if (deletePhotoFile(currentPhoto)) {
                                    logger.debug("showWaringWithoutSavingData, Current photo is deleted $currentPhoto")
                                    SessionManager.getInstance().derUserDerPhotoList.photoList.remove(
                                        currentPhoto
                                    )
                                    SessionManager.getInstance().updateDerPhotoList()
                                }
                            }
                        }

                        di.dismiss()
                        finish()
                    }
                    .show()

        } catch (e: Exception) {
            logger.error("display dialog error: " + e.localizedMessage)
        }
    }


    /**
     * Shows a single OK dialog. setCancelable(false) means the back button and outside taps cannot
     * close it.
     */
    private fun showErrorMessage(title: String, message: String) {
        try {

            dialog =
                AlertDialog.Builder(this).setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(
                        R.string.ok
                    ) { di, _ ->
                        di.dismiss()
                    }
                    .show()

        } catch (e: Exception) {
            logger.error("display dialog error: " + e.localizedMessage)
        }
    }

    /**
     * Takes string resource ids rather than text, and its only button uses the Yes label. Public
     * because the network helpers may show the same dialog.
     */
    fun displayDialog(title: Int, body: Int) {
        try {

            dialog =
                AlertDialog.Builder(this).setTitle(this.getString(title))
                    .setMessage(this.getString(body))
                    .setCancelable(false)
                    .setPositiveButton(
                        R.string.yes
                    ) { di, _ ->
                        di.dismiss()
                    }
                    .show()

        } catch (e: Exception) {
            logger.error("display dialog error: " + e.localizedMessage)
        }
    }


    /**
     * Entries with a null or empty tag or translation are dropped, and a repeated tag keeps the
     * last translation. Example: [(a, "Hi"), (b, ""), (a, "Hello")] gives {a: "Hello"}.
     */
    private fun listToMap(list: List<FormTranslationModel>): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        for (entry in list) {
            val translation = entry.translation
            if (!translation.isNullOrEmpty()) {
                val translationTag = entry.translationTag
                if (!translationTag.isNullOrEmpty()) {
                    map[translationTag] = translation
                }
            }
        }
        return map
    }

    /**
     * Dismisses any dialog still showing so it does not outlive the activity window. Errors are
     * swallowed, and the finally block clears both references.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            if (subDialog != null && subDialog!!.isShowing) {
                subDialog!!.dismiss()
            }
        } catch (_: Exception) {

        } finally {
            dialog = null
            subDialog = null
        }
    }

    /**
     * Leaving needs confirmation when any photo lacks a submitId, or when the session's
     * lastUpdateData differs from the saved snapshot. This compares the whole object, while
     * checkIfUpdateButtonShouldBeEnabled compares only formData.
     */
    private fun dataNeedBeSaved(): Boolean {
        // At least one photo has not been uploaded.
        var photoIsNotUploaded = false
        for (currentPhoto in SessionManager.getInstance().derUserDerPhotoList.photoList) {
            if (currentPhoto.submitId.isNullOrEmpty()
            ) {
                photoIsNotUploaded = true
            }
        }

        return photoIsNotUploaded || DerSession.lastUpdateData != currentSavedData
    }

    /**
     * Closes the progress dialog if it is showing. Errors are ignored, and the reference is
     * cleared in every case.
     */
    internal fun dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (_: Exception) {

        } finally {
            progressDialog = null
        }
    }

    /**
     * Events the form adapter raises toward this activity. The implementation in initializeView
     * turns each event into an activity action; several of them ignore their parameters and read
     * the current values from the session instead.
     */
    interface UpdateAnswerCallBack {
        fun userUpdateAnswer(userAnswer: FormSavedDataModel)
        fun startGeoLactationActivity(latitude: String?, longitude: String?)
        fun takePhoto(photoName: String)
        fun startGic(
            gicCaptureId: String?,
            gicCaptureLink: String?,
            gicCaptureStatus: String?,
            gicCaptureExpiryTimeStamp: Long
        )

        fun startSublist(currentItem: MultiSelectViewModel, currentOption: MultiSelectorItem?)
        fun showPhoto(position: Int)
        fun deletePhoto(position: Int)
        fun checkForChanges(position: Int)
    }

    /**
     * True only for a non-empty tag that maps to a non-empty translation. Any exception is logged
     * and treated as untranslatable.
     */
    fun canBeTranslated(translationTag: String?): Boolean {
        return try {
            !translationTag.isNullOrEmpty() && translationMap[translationTag] != null && translationMap[translationTag]!!.isNotEmpty()
        } catch (e: Exception) {
            logger.error("Failed to check, " + e.localizedMessage)
            false
        }
    }

    /**
     * Falls back to the given label when the tag has no usable translation. Example: a tag "x"
     * missing from translationMap returns itemLabel unchanged.
     */
    private fun getTranslation(itemLabel: String, translationTag: String): String {
        var newItemLabel = itemLabel
        if (canBeTranslated(translationTag)) {
            val newLabel = translationMap[translationTag]
            if (!newLabel.isNullOrEmpty()) {
                newItemLabel = newLabel
            }
        }
        return newItemLabel
    }

}
