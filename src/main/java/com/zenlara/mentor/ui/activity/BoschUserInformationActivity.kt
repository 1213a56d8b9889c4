/*
 * Lets the user view and edit their profile, medical details and emergency contacts, filling the
 * form from the cached BoschUserInformationModel and collecting edits into a second model for
 * comparison and upload. On create, a coroutine asks CachePolicyManager to refresh the cached
 * profile and redraws the form when that call reports an update. After that, every text edit or
 * spinner pick rebuilds newUserInfo through updateModel, and Save is enabled only when
 * isAnyChangeInData finds a difference from currentUserInfo. Saving needs a first name, last name,
 * primary phone and PIN, and sends the profile through NetworkTask.UpdateUserErsProfile. On
 * success it writes the model to the session cache, starts or updates SfaraManager and finishes.
 * Phone country prefixes are not typed here: they are carried over from the cached model, picked
 * by opening SmsCountrySelectionActivity, and redrawn by updatePhoneDataUi.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.widget.DatePicker
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.smsModel.CountriesListModel
import com.zenlara.mentor.network.model.smsModel.CountryModel
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.sfara.SfaraManager
import com.zenlara.mentor.sfara.model.BloodType
import com.zenlara.mentor.sfara.model.BoschUserInformationModel
import com.zenlara.mentor.sfara.model.OrganDonor
import com.zenlara.mentor.sfara.storage.SfaraStorage
import com.zenlara.mentor.sfara.utils.ErsUtil
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.fragment.smsLogin.PhoneCountrySelectionType
import com.zenlara.mentor.util.JsonDataUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.google.gson.Gson

import de.hdodenhof.circleimageview.CircleImageView

import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.log4j.Logger

/**
 * Screen that keeps two copies of the profile: currentUserInfo mirrors the session cache and
 * newUserInfo is rebuilt from the form, and the Save, exit and upload decisions compare the two.
 */
class BoschUserInformationActivity : EdBaseActivity() {

    private val logger = Logger.getLogger(BoschUserInformationActivity::class.java.simpleName)
    /**
     * Birthday as displayed and saved, empty when unknown; the date picker writes it as MM/dd/yyyy
     * and showDialog parses that back into picker defaults.
     */
    private var userBirthday: String = ""
    /**
     * Countries read from the raw country_code resource and sorted by English name in
     * getCountryListFromJson; stays empty if parsing yields no list.
     */
    private var countries: List<CountryModel> = ArrayList()
    /**
     * English country name to phone code, filled from countries; if a name repeats, the last code
     * seen wins.
     */
    private val countryMap = HashMap<String, String>()
    /**
     * Rebuilt from the form by updateModel on each edit; this is the model converted for the
     * backend and cached after a successful save.
     */
    lateinit var newUserInfo: BoschUserInformationModel
    /**
     * Baseline for change detection, re-read from the session cache by updateModel and updateUi,
     * so it reflects the cache at the latest of those calls; a blank model stands in when the
     * cache holds none.
     */
    lateinit var currentUserInfo: BoschUserInformationModel
    lateinit var backButton: ImageView
    lateinit var saveButton: TextView
    lateinit var userInfoScrollView: ScrollView
    lateinit var userPhoto: CircleImageView

    lateinit var userFirstNameEditText: EditText
    lateinit var userLastNameEditText: EditText
    lateinit var userBirthdayTextView: TextView
    lateinit var userMedicalConditionsEditText: EditText
    lateinit var userMedicalNotesEditText: EditText
    lateinit var userAllergiesReactionEditText: EditText
    lateinit var medicationEditText: EditText
    lateinit var userBloodTypeSpinner: Spinner
    lateinit var userOrganDonorSpinner: Spinner
    lateinit var userWeightEditText: EditText
    lateinit var userHeightEditText: EditText
    lateinit var emergencyContactNameEditText: EditText
    lateinit var emergencyRelationshipEditText: EditText

    lateinit var alternateContactNameEditText: EditText
    lateinit var alternateRelationshipEditText: EditText
    lateinit var updatePinButton: TextView
    lateinit var updatePinChevron: ImageView

    /**
     * Shown while the refresh in onCreate runs; dismissProgressBar nulls it, so after the first
     * dismissal later show calls do nothing.
     */
    internal var progressBar: AlertDialog? = null

    lateinit var userFirstPhoneContainer: ConstraintLayout

    lateinit var userPrimePhoneFlagImg: ImageView
    lateinit var userPrimePhoneCountryCode: TextView
    lateinit var userPrimePhoneDivider: View
    lateinit var userPhoneNumberEditText: EditText
    /**
     * Country resolved from the cached primary phone country code; while null, focusing the
     * primary number field opens the country picker.
     */
    private var userFirstPhoneCountry: CountryModel? = null

    lateinit var userSecondPhoneFlagImg: ImageView
    lateinit var userSecondPhoneCountryCode: TextView
    lateinit var userSecondPhoneDivider: View
    lateinit var userSecondaryNumberEditText: EditText
    /**
     * Same role for the secondary number: null makes focusing that field open the picker.
     */
    private var userSecondaryPhoneCountry: CountryModel? = null

    lateinit var userAlternatePhoneFlagImg: ImageView
    lateinit var userAlternatePhoneCountryCode: TextView
    lateinit var userAlternatePhoneDivider: View
    lateinit var alternatePhoneEditText: EditText
    /**
     * Same role for the alternate contact's number.
     */
    private var alternativePhoneCountryNameCode: CountryModel? = null
    lateinit var userEmergencyPhoneFlagImg: ImageView
    lateinit var userEmergencyPhoneCountryCode: TextView
    lateinit var userEmergencyPhoneDivider: View
    lateinit var emergencyPhoneEditText: EditText
    /**
     * Same role for the emergency contact's number.
     */
    private var emergencyPhoneCountryNameCode: CountryModel? = null
    /**
     * Height unit label, set to cm or ft_in by updateUi depending on SessionManager isKm; kgOrLb
     * below does the same for weight.
     */
    lateinit var feetOrCm: TextView
    lateinit var kgOrLb: TextView
    /**
     * Holds whichever of the no-network, internal-error or missing-field alerts was shown last,
     * because all three assign this field; onDestroy dismisses it.
     */
    private var noNetworkAlertDialog: AlertDialog? = null

    /**
     * Attached to every free-text field, so each character change rebuilds newUserInfo and
     * re-evaluates Save.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            enableSaveButtonDataUpdated()
        }
    }

    /**
     * Runs updateModel first so the comparison sees the current form values and a freshly read
     * cache copy; Save turns blue and enabled on any reported difference, grey and disabled
     * otherwise.
     */
    private fun enableSaveButtonDataUpdated() {
        updateModel()

        if (currentUserInfo.isAnyChangeInData(newUserInfo)) {
            saveButton.setTextColor(getColor(R.color.general_blue_color))
            saveButton.isEnabled = true
        } else {
            saveButton.setTextColor(getColor(R.color.light_grey))
            saveButton.isEnabled = false
        }
    }

    /**
     * Spinner counterpart of textWatcher, so a new blood type or organ donor choice also
     * re-evaluates Save.
     */
    private val itemSelectedListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {

                enableSaveButtonDataUpdated()
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

    /**
     * Builds the progress dialog, starts the background refresh, seeds both models, binds every
     * view, gives the two spinners their enum adapters and then wires the form in
     * initializeInteraction.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bosch_user_information_layout)
        // Built before the coroutine starts so the Main-context show call has a dialog to display.
        progressBar =
            DialogUtil.progressBarBuilder(WeakReference(this))


        // Runs the refresh off the main thread; the Main-context blocks are posted to the main
        // looper, which is busy running onCreate, so updateUi here cannot run before the views
        // below are bound.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (NetworkUtil.isNetworkAvailable()) {
                    withContext(Dispatchers.Main) {
                        progressBar?.show()
                    }
                    // Only a true result redraws the form, and updateUi re-reads the cache itself,
                    // so the redraw shows the refreshed profile.
                    val isUpdateNeeded =
                        CachePolicyManager.instance.updateUserProfile(true)
                    if (isUpdateNeeded) {
                        withContext(Dispatchers.Main) {
                            updateUi()
                        }
                    }
                    // Dismissed after the refresh whether or not the form was redrawn.
                    withContext(Dispatchers.Main) {
                        dismissProgressBar()
                    }
                }
                // Runs offline as well, so an empty cache ends up holding a blank model, which
                // also becomes currentUserInfo.
                initializeTheCurrentUserIfNotExist()
            } catch (e: Exception) {
                // A failure in the refresh or in seeding the cache lands here; the progress dialog
                // is dismissed so it does not stay on screen.
                logger.error("Failed to update the Ers profile! ," + e.localizedMessage)

                withContext(Dispatchers.Main) {
                    dismissProgressBar()
                }
            }
        }


        // A missing cached profile is treated as an empty model, so later comparisons never see
        // null.
        currentUserInfo = SessionManager.getInstance().cacheHelper.boschUserInformation ?: BoschUserInformationModel()
        // Starts blank; the first updateModel call fills it from the form.
        newUserInfo = BoschUserInformationModel()

        backButton = findViewById(R.id.sos_back_button)
        saveButton = findViewById(R.id.save_button)
        userInfoScrollView = findViewById(R.id.bosch_user_info_scroll_view)

        userFirstNameEditText = findViewById(R.id.user_first_name_text)
        userLastNameEditText = findViewById(R.id.user_last_name_text)
        userBirthdayTextView = findViewById(R.id.date_of_birth)
        userMedicalConditionsEditText = findViewById(R.id.user_medical_conditions_text)
        userMedicalNotesEditText = findViewById(R.id.user_medical_notes_text)
        userAllergiesReactionEditText = findViewById(R.id.user_allergies_reaction_text)
        medicationEditText = findViewById(R.id.medication_text)
        userBloodTypeSpinner = findViewById(R.id.user_blood_type_spinner)
        userOrganDonorSpinner = findViewById(R.id.user_organ_donor_spinner)
        userWeightEditText = findViewById(R.id.user_weight_text)
        userHeightEditText = findViewById(R.id.user_height_text)
        emergencyContactNameEditText = findViewById(R.id.emergency_contact_name_text)
        emergencyRelationshipEditText = findViewById(R.id.emergency_relationship_text)
        alternateContactNameEditText = findViewById(R.id.alternate_contact_name_text)
        alternateRelationshipEditText = findViewById(R.id.alternate_relationship_text)
        userPhoto = findViewById(R.id.user_photo_icon)
        updatePinButton = findViewById(R.id.change_your_access_pin_button)
        updatePinChevron = findViewById(R.id.change_your_access_pin_chevron)

        userFirstPhoneContainer = findViewById(R.id.user_first_phone_container)
        userPrimePhoneFlagImg = findViewById(R.id.user_prime_phone_country_flag_img)
        userPrimePhoneCountryCode = findViewById(R.id.user_prime_phone_country_code)
        userPrimePhoneDivider = findViewById(R.id.user_prime_phone_divider)
        userPhoneNumberEditText = findViewById(R.id.user_prime_mobile_number)
        userSecondPhoneFlagImg = findViewById(R.id.user_second_phone_country_flag_img)
        userSecondPhoneCountryCode = findViewById(R.id.user_second_phone_country_code)
        userSecondPhoneDivider = findViewById(R.id.user_second_phone_divider)
        userSecondaryNumberEditText = findViewById(R.id.user_second_mobile_number)
        userEmergencyPhoneFlagImg = findViewById(R.id.user_emergency_phone_country_flag_img)
        userEmergencyPhoneCountryCode = findViewById(R.id.user_emergency_phone_country_code)
        userEmergencyPhoneDivider = findViewById(R.id.user_emergency_phone_divider)
        emergencyPhoneEditText = findViewById(R.id.user_emergency_phone_number)
        userAlternatePhoneFlagImg = findViewById(R.id.alternate_phone_country_flag_img)
        userAlternatePhoneCountryCode = findViewById(R.id.alternate_phone_country_code)
        userAlternatePhoneDivider = findViewById(R.id.alternate_phone_divider)
        alternatePhoneEditText = findViewById(R.id.alternate_phone_number)
        feetOrCm = findViewById(R.id.feet_or_cm)
        kgOrLb = findViewById(R.id.kg_or_lb)

        // Adapters list the enum values arrays in declaration order, so a list position equals the
        // enum ordinal, which updateUi relies on in setSelection.
        userBloodTypeSpinner.adapter = ArrayAdapter<BloodType>(
            this,
            android.R.layout.simple_spinner_item, BloodType.values()
        )
        userOrganDonorSpinner.adapter = ArrayAdapter<OrganDonor>(
            this,
            R.layout.report_incident_spinner_layout, OrganDonor.values()
        )


        // Must follow every findViewById above, because it fills the fields and attaches listeners
        // to them.
        initializeInteraction();

    }

    /**
     * Stores a blank model in the session cache only when none exists, and points currentUserInfo
     * at it; an existing cached profile is left untouched.
     */
    fun initializeTheCurrentUserIfNotExist() {
        if (SessionManager.getInstance().cacheHelper.boschUserInformation == null) {
            currentUserInfo = BoschUserInformationModel()
            SessionManager.getInstance().cacheHelper.boschUserInformation = currentUserInfo
        }
    }

    private var dataNeedToSaveAlertDialog: AlertDialog? = null

    /**
     * Dismisses any dialog still showing, swallowing errors from dismissal, and clears each
     * reference in finally whether or not dismissal worked.
     */
    override fun onDestroy() {
        super.onDestroy()

        try {
            if (dataNeedToSaveAlertDialog != null && dataNeedToSaveAlertDialog!!.isShowing) {
                dataNeedToSaveAlertDialog!!.dismiss()
            }
        } catch (e: Exception) {
        } finally {
            dataNeedToSaveAlertDialog = null
        }

        try {
            if (noNetworkAlertDialog != null && noNetworkAlertDialog!!.isShowing) {
                noNetworkAlertDialog!!.dismiss()
            }
        } catch (e: Exception) {
        } finally {
            noNetworkAlertDialog = null
        }

        dismissProgressBar()
    }

    /**
     * Called from both the coroutine and onDestroy; it always nulls the field, so later calls find
     * nothing to dismiss.
     */
    fun dismissProgressBar() {
        try {
            if (progressBar != null && progressBar!!.isShowing) {
                progressBar!!.dismiss()
            }
        } catch (e: Exception) {
        } finally {
            progressBar = null
        }
    }

    /**
     * Routes system back through the same unsaved-changes check as the on-screen back button.
     */
    override fun onBackPressed() {
        handleExit()
    }

    /**
     * Loads the country list and fills the form before any watcher is attached, so the setText
     * calls in this first updateUi do not trigger the change check.
     */
    private fun initializeInteraction() {
        getCountryListFromJson()
        updateUi()

        backButton.setOnClickListener { handleExit() }
        // Each phone country is resolved from the code stored in currentUserInfo, passing an empty
        // string when the code is missing; updatePhoneDataUi resolves them again on every resume.
        userFirstPhoneCountry = ErsUtil.getCountryListFromJson(
            currentUserInfo.userPrimaryPhoneCountryNameCode ?: ""
        )
        userSecondaryPhoneCountry = ErsUtil.getCountryListFromJson(
            currentUserInfo.userSecondaryPhoneCountryNameCode ?: ""
        )
        emergencyPhoneCountryNameCode = ErsUtil.getCountryListFromJson(
            currentUserInfo.userMedicalInformationModel.emergencyContactPhoneCountryNameCode ?: ""
        )
        alternativePhoneCountryNameCode = ErsUtil.getCountryListFromJson(
            currentUserInfo.userMedicalInformationModel.alternatePhoneCountryNameCode ?: ""
        )
        // Formatting watchers rewrite typed numbers for the device locale; textWatcher, added
        // below, then also sees each of those edits.
        userPhoneNumberEditText.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        userSecondaryNumberEditText.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        emergencyPhoneEditText.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        alternatePhoneEditText.addTextChangedListener(PhoneNumberFormattingTextWatcher())

        saveButton.setOnClickListener { saveDataAndFinish() }
        // The birthday is set only through the date picker, never by typing.
        userBirthdayTextView.setOnClickListener { showDialog() }
        updatePinButton.setOnClickListener { startUserPinUi() }
        updatePinChevron.setOnClickListener { startUserPinUi() }

        userFirstNameEditText.addTextChangedListener(textWatcher)
        userLastNameEditText.addTextChangedListener(textWatcher)
        userPhoneNumberEditText.addTextChangedListener(textWatcher)
        userSecondaryNumberEditText.addTextChangedListener(textWatcher)
        userMedicalConditionsEditText.addTextChangedListener(textWatcher)
        userMedicalNotesEditText.addTextChangedListener(textWatcher)
        userAllergiesReactionEditText.addTextChangedListener(textWatcher)
        medicationEditText.addTextChangedListener(textWatcher)
        userWeightEditText.addTextChangedListener(textWatcher)
        userHeightEditText.addTextChangedListener(textWatcher)
        emergencyContactNameEditText.addTextChangedListener(textWatcher)
        emergencyRelationshipEditText.addTextChangedListener(textWatcher)
        emergencyPhoneEditText.addTextChangedListener(textWatcher)
        alternateContactNameEditText.addTextChangedListener(textWatcher)
        alternateRelationshipEditText.addTextChangedListener(textWatcher)
        alternatePhoneEditText.addTextChangedListener(textWatcher)

        // Listener assignment happens after updateUi's setSelection calls, but a spinner may still
        // report that selection later, which only re-runs the change check.
        userBloodTypeSpinner.onItemSelectedListener = itemSelectedListener
        userOrganDonorSpinner.onItemSelectedListener = itemSelectedListener
        // Focusing a number field while its country is unresolved sends the user to pick one; the
        // extra names which of the four numbers the picker is for. The code and flag views below
        // open the picker unconditionally, so an existing choice can be changed.
        userPhoneNumberEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus && userFirstPhoneCountry == null) {
                val intent = Intent(this, SmsCountrySelectionActivity::class.java)
                intent.putExtra(
                    "user_phone_country_target",
                    PhoneCountrySelectionType.USER_PRIME_PHONE_NUMBER.name
                )
                startActivity(intent)
            }
        }

        userPrimePhoneCountryCode.setOnClickListener {
            val intent = Intent(this, SmsCountrySelectionActivity::class.java)
            intent.putExtra(
                "user_phone_country_target",
                PhoneCountrySelectionType.USER_PRIME_PHONE_NUMBER.name
            )
            startActivity(intent)
        }
        userPrimePhoneFlagImg.setOnClickListener {
            val intent = Intent(this, SmsCountrySelectionActivity::class.java)
            intent.putExtra(
                "user_phone_country_target",
                PhoneCountrySelectionType.USER_PRIME_PHONE_NUMBER.name
            )
            startActivity(intent)
        }

        // Same pattern for the secondary number, tagged USER_SECONDER_PHONE_NUMBER.
        userSecondaryNumberEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus && userSecondaryPhoneCountry == null) {
                val intent = Intent(this, SmsCountrySelectionActivity::class.java)
                intent.putExtra(
                    "user_phone_country_target",
                    PhoneCountrySelectionType.USER_SECONDER_PHONE_NUMBER.name
                )
                startActivity(intent)
            }
        }
        userSecondPhoneCountryCode.setOnClickListener {
            val intent = Intent(this, SmsCountrySelectionActivity::class.java)
            intent.putExtra(
                "user_phone_country_target",
                PhoneCountrySelectionType.USER_SECONDER_PHONE_NUMBER.name
            )
            startActivity(intent)
        }
        userSecondPhoneFlagImg.setOnClickListener {
            val intent = Intent(this, SmsCountrySelectionActivity::class.java)
            intent.putExtra(
                "user_phone_country_target",
                PhoneCountrySelectionType.USER_SECONDER_PHONE_NUMBER.name
            )
            startActivity(intent)
        }
        // Same pattern for the emergency contact's number.
        emergencyPhoneEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus && emergencyPhoneCountryNameCode == null) {
                val intent = Intent(this, SmsCountrySelectionActivity::class.java)
                intent.putExtra(
                    "user_phone_country_target",
                    PhoneCountrySelectionType.USER_EMERGENCY_PHONE_NUMBER.name
                )
                startActivity(intent)
            }
        }
        userEmergencyPhoneCountryCode.setOnClickListener {
            val intent = Intent(this, SmsCountrySelectionActivity::class.java)
            intent.putExtra(
                "user_phone_country_target",
                PhoneCountrySelectionType.USER_EMERGENCY_PHONE_NUMBER.name
            )
            startActivity(intent)
        }
        userEmergencyPhoneFlagImg.setOnClickListener {
            val intent = Intent(this, SmsCountrySelectionActivity::class.java)
            intent.putExtra(
                "user_phone_country_target",
                PhoneCountrySelectionType.USER_EMERGENCY_PHONE_NUMBER.name
            )
            startActivity(intent)
        }

        // Same pattern for the alternate contact's number.
        alternatePhoneEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus && alternativePhoneCountryNameCode == null) {
                val intent = Intent(this, SmsCountrySelectionActivity::class.java)
                intent.putExtra(
                    "user_phone_country_target",
                    PhoneCountrySelectionType.USER_ALTERNATIVE_PHONE_NUMBER.name
                )
                startActivity(intent)
            }
        }


        userAlternatePhoneCountryCode.setOnClickListener {
            val intent = Intent(this, SmsCountrySelectionActivity::class.java)
            intent.putExtra(
                "user_phone_country_target",
                PhoneCountrySelectionType.USER_ALTERNATIVE_PHONE_NUMBER.name
            )
            startActivity(intent)
        }
        userAlternatePhoneFlagImg.setOnClickListener {
            val intent = Intent(this, SmsCountrySelectionActivity::class.java)
            intent.putExtra(
                "user_phone_country_target",
                PhoneCountrySelectionType.USER_ALTERNATIVE_PHONE_NUMBER.name
            )
            startActivity(intent)
        }


    }

    /**
     * Redraws the phone rows from currentUserInfo as it stands and copies SfaraStorage.tempPin
     * into newUserInfo before re-checking Save, so a PIN held there counts as a change on return;
     * unlike enableSaveButtonDataUpdated it does not call updateModel first.
     */
    override fun onResume() {
        super.onResume()
        updatePhoneDataUi()
        newUserInfo.pin = SfaraStorage.tempPin

        if (currentUserInfo.isAnyChangeInData(newUserInfo)) {
            saveButton.setTextColor(getColor(R.color.general_blue_color))
            saveButton.isEnabled = true
        } else {
            saveButton.setTextColor(getColor(R.color.light_grey))
            saveButton.isEnabled = false
        }

    }

    /**
     * Order matters: updateModel copies the pin from currentUserInfo, so tempPin must be applied
     * after it for a pending PIN to count. Any difference asks whether to save; otherwise the
     * screen closes.
     */
    private fun handleExit() {
        updateModel()
        newUserInfo.pin = SfaraStorage.tempPin
        EventTracker.trackFirebaseEvent("Ers_Exit_From_Profile_View_Button")
        if (currentUserInfo.isAnyChangeInData(newUserInfo)) {
            showAlertToSaveData()
        } else {
            finish()
        }
    }

    /**
     * Checks newUserInfo as last rebuilt by updateModel, through a watcher or handleExit, plus the
     * pending PIN. If any of first name, last name, primary phone or PIN is empty, the
     * missing-fields alert shows and nothing is sent; for example, both names filled but no
     * primary phone fails.
     */
    private fun saveDataAndFinish() {
        EventTracker.trackFirebaseEvent("Ers_Profile_Save_Button")
        newUserInfo.pin = SfaraStorage.tempPin
        if (newUserInfo.firstName.isNotEmpty() && newUserInfo.lastName.isNotEmpty() && newUserInfo.primaryPhone.isNotEmpty() && newUserInfo
                .pin.isNotEmpty()
        ) {
            updateBackendAndStorageDate()
        } else {
            showMissingFiledAlert()
        }
    }

    /**
     * Offline, only the no-network alert appears. Online, the model is rebuilt, given the pending
     * PIN, converted by SfaraStorage.getUserProfileForBackend and sent on the thread-pool
     * executor, with the callback choosing the next step.
     */
    private fun updateBackendAndStorageDate() {
        if (NetworkUtil.isNetworkAvailable()) {
            updateModel()
            newUserInfo.pin = SfaraStorage.tempPin
            val seraUserInfo = SfaraStorage().getUserProfileForBackend(
                newUserInfo
            )
            NetworkTask.UpdateUserErsProfile(
                this@BoschUserInformationActivity,
                seraUserInfo
            ) { mentorResponse ->
                if (mentorResponse.isSuccessful) {
                    // On success the next profile update check is set with 1 before the local copy
                    // is replaced and the screen closes.
                    SessionManager.getInstance()
                        .setNextCheckForErsUserProfileUpdate(1)

                    updateLocalDatabaseAndClose()
                } else
                    when (mentorResponse.status) {
                        // A failed response maps by status: 422 shows the missing-fields alert, -1
                        // the no-network alert, and any other status the internal-error alert; the
                        // screen stays open in each case.
                        422 -> {
                            showMissingFiledAlert()
                        }
                        -1 -> {
                            showNoNetworkAlert()
                        }
                        else -> {
                            showInternalAlert()
                        }
                    }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            showNoNetworkAlert()
        }
    }

    /**
     * Writes the saved model to the session cache. If SfaraManager is not yet initialized, it is
     * started only when SfaraStorage reports enough emergency info; if it is already initialized,
     * it gets the new emergency info. The screen finishes in every case.
     */
    private fun updateLocalDatabaseAndClose() {
        SessionManager.getInstance().cacheHelper.boschUserInformation = newUserInfo
        if (!SfaraManager.isSfaraInitialized()) {
            if (SfaraStorage().isUserEmergencyInfoExist()) {
                logger.info("Sfara, User information is enough I need to start Sfara SDK!")
                SfaraManager().initializeSfara(this)

            } else {
                logger.info("We don't have enough data to turn on Sfara SDK!")
            }
        } else {
            logger.debug("Sfara, Update User Emergency Info")
            SfaraManager().updateUserEmergencyInfo()
        }

        finish()
    }

    /**
     * Non-cancelable dialog whose OK button only closes it; a failure to build or show it is
     * logged instead of thrown, and the next two alerts follow the same pattern.
     */
    private fun showNoNetworkAlert() {
        try {
            noNetworkAlertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.no_internet_connection)
                .setMessage(R.string.please_connected_to_wifi_or_cellular)
                .setCancelable(false)
                .setPositiveButton(
                    MentorValues.getString(R.string.ok)
                ) { dialog, which ->

                }
                .show()
        } catch (e: Exception) {
            logger.error("Error: " + e.localizedMessage)
        }
    }

    private fun showInternalAlert() {
        try {
            noNetworkAlertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.error_title)
                .setMessage(R.string.internal_error)
                .setCancelable(false)
                .setPositiveButton(
                    MentorValues.getString(R.string.ok)
                ) { dialog, which ->

                }
                .show()
        } catch (e: java.lang.Exception) {
            logger.error("Error: " + e.localizedMessage)
        }
    }

    private fun showMissingFiledAlert() {
        try {
            noNetworkAlertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.error_title)
                .setMessage(R.string.please_add_the_required_details)
                .setCancelable(false)
                .setPositiveButton(
                    MentorValues.getString(R.string.ok)
                ) { dialog, which ->

                }
                .show()
        } catch (e: java.lang.Exception) {
            logger.error("Error: " + e.localizedMessage)
        }

    }

    /**
     * Non-cancelable, so back cannot dismiss it. Yes runs the full save path, which closes the
     * screen only after a successful upload and otherwise leaves an alert up; No closes without
     * saving.
     */
    private fun showAlertToSaveData() {
        dataNeedToSaveAlertDialog = AlertDialog.Builder(this)
            .setMessage(
                MentorValues.getString(
                    R.string.do_you_want_save_changes
                )
            )
            .setCancelable(false)
            .setPositiveButton(
                MentorValues.getString(
                    R.string.yes
                )
            ) { dialog, which -> saveDataAndFinish() }
            .setNegativeButton(
                MentorValues.getString(
                    R.string.no
                )
            ) { dialog, which -> finish() }
            .show()
    }

    /**
     * Re-reads currentUserInfo from the cache, then copies every form field, trimmed, into
     * newUserInfo. Phone country codes, prefixes and the pin are carried over from currentUserInfo
     * unchanged. Language, country, unit system and lastUpdateTime come from the device and
     * session.
     */
    private fun updateModel() {


        currentUserInfo = SessionManager.getInstance().cacheHelper.boschUserInformation ?: BoschUserInformationModel()
        newUserInfo.firstName = userFirstNameEditText.text.toString().trim()
        newUserInfo.lastName = userLastNameEditText.text.toString().trim()
        newUserInfo.primaryPhone = userPhoneNumberEditText.text.toString().trim()

        newUserInfo.userMedicalInformationModel.allergiesReactions =
            userAllergiesReactionEditText.text.toString().trim()
        newUserInfo.userMedicalInformationModel.medicalConditions =
            userMedicalConditionsEditText.text.toString().trim()

        newUserInfo.secondaryPhone = userSecondaryNumberEditText.text.toString().trim()

        newUserInfo.userMedicalInformationModel.medicalNotes =
            userMedicalNotesEditText.text.toString().trim()

        newUserInfo.userMedicalInformationModel.medications =
            medicationEditText.text.toString().trim()

        newUserInfo.userPrimaryPhoneCountryNameCode = currentUserInfo.userPrimaryPhoneCountryNameCode
        newUserInfo.userPrimaryPhoneCountryPrefix = currentUserInfo.userPrimaryPhoneCountryPrefix
        newUserInfo.userSecondaryPhoneCountryNameCode = currentUserInfo.userSecondaryPhoneCountryNameCode
        newUserInfo.userSecondaryPhoneCountryPrefix = currentUserInfo.userSecondaryPhoneCountryPrefix

        // Casts rely on the spinners' adapters holding BloodType and OrganDonor values, as set up
        // in onCreate.
        newUserInfo.userMedicalInformationModel.bloodType = userBloodTypeSpinner.selectedItem as BloodType
        newUserInfo.userMedicalInformationModel.organDonor = userOrganDonorSpinner.selectedItem as OrganDonor
        newUserInfo.userMedicalInformationModel.weight =
            userWeightEditText.text.toString().trim()
        newUserInfo.userMedicalInformationModel.height =
            userHeightEditText.text.toString().trim()
        newUserInfo.userMedicalInformationModel.emergencyContactName =
            emergencyContactNameEditText.text.toString().trim()
        newUserInfo.userMedicalInformationModel.emergencyContactRelation =
            emergencyRelationshipEditText.text.toString().trim()

        newUserInfo.userMedicalInformationModel.emergencyContactPhoneCountryNameCode =
            currentUserInfo.userMedicalInformationModel.emergencyContactPhoneCountryNameCode
        newUserInfo.userMedicalInformationModel.emergencyContactPhoneCountryPrefix =
            currentUserInfo.userMedicalInformationModel.emergencyContactPhoneCountryPrefix

        newUserInfo.userMedicalInformationModel.emergencyContactPhone =
            emergencyPhoneEditText.text.toString().trim()
        newUserInfo.userMedicalInformationModel.alternateName =
            alternateContactNameEditText.text.toString().trim()
        newUserInfo.userMedicalInformationModel.alternateRelation =
            alternateRelationshipEditText.text.toString().trim()

        newUserInfo.userMedicalInformationModel.alternatePhone =
            alternatePhoneEditText.text.toString().trim()

        newUserInfo.userMedicalInformationModel.alternatePhoneCountryNameCode =
            currentUserInfo.userMedicalInformationModel.alternatePhoneCountryNameCode
        newUserInfo.userMedicalInformationModel.alternatePhoneCountryPrefix =
            currentUserInfo.userMedicalInformationModel.alternatePhoneCountryPrefix



        // Taken from the userBirthday field set by updateUi or the date picker, not from the text
        // view.
        newUserInfo.userMedicalInformationModel.dateBirth = userBirthday
        newUserInfo.lastUpdateTime = System.currentTimeMillis()

        // Callers that need a pending PIN overwrite this afterwards with SfaraStorage.tempPin.
        newUserInfo.pin = currentUserInfo.pin
        // The language is the default locale's display name, for example English; userCountry is
        // that locale's region code, such as US, or empty if the locale has none.
        newUserInfo.userMedicalInformationModel.emergencyContactPreferredLanguage =
            Locale.getDefault().displayLanguage
        newUserInfo.userCountry = Locale.getDefault().country
        newUserInfo.unitOfMeasurementIsMetric = SessionManager.getInstance().isKm
    }

    /**
     * Refreshes currentUserInfo from the cache and writes it into every field. Null values become
     * empty text, except weight and height, which show 0, and the spinners, which fall back to NA.
     * Once watchers are attached, these setText calls also re-run the change check.
     */
    fun updateUi() {

        currentUserInfo = SessionManager.getInstance().cacheHelper.boschUserInformation ?: BoschUserInformationModel()
        val bloodType = currentUserInfo.userMedicalInformationModel.bloodType ?: BloodType.NA
        val organDonor = currentUserInfo.userMedicalInformationModel.organDonor ?: OrganDonor.NA

        userBirthday = currentUserInfo.userMedicalInformationModel.dateBirth ?: ""
        userBirthdayTextView.text = userBirthday

        userFirstNameEditText.setText(currentUserInfo.firstName ?: "")
        userLastNameEditText.setText(currentUserInfo.lastName ?: "")

        userPhoneNumberEditText.setText(currentUserInfo.primaryPhone ?: "")
        userMedicalConditionsEditText.setText(
            currentUserInfo.userMedicalInformationModel.medicalConditions ?: ""
        )
        userAllergiesReactionEditText.setText(
            currentUserInfo.userMedicalInformationModel.allergiesReactions ?: ""
        )


        userSecondaryNumberEditText.setText(currentUserInfo.secondaryPhone ?: "")

        userMedicalNotesEditText.setText(
            currentUserInfo.userMedicalInformationModel.medicalNotes ?: ""
        )

        medicationEditText.setText(
            currentUserInfo.userMedicalInformationModel.medications ?: ""
        )

        userWeightEditText.setText(currentUserInfo.userMedicalInformationModel.weight ?: "0")

        userHeightEditText.setText(currentUserInfo.userMedicalInformationModel.height ?: "0")
        emergencyContactNameEditText.setText(
            currentUserInfo.userMedicalInformationModel.emergencyContactName ?: ""
        )
        emergencyRelationshipEditText.setText(
            currentUserInfo.userMedicalInformationModel.emergencyContactRelation ?: ""
        )

        emergencyPhoneEditText.setText(
            currentUserInfo.userMedicalInformationModel.emergencyContactPhone
        )

        alternateContactNameEditText.setText(
            currentUserInfo.userMedicalInformationModel.alternateName ?: ""
        )
        alternateRelationshipEditText.setText(
            currentUserInfo.userMedicalInformationModel.alternateRelation ?: ""
        )

        alternatePhoneEditText.setText(
            currentUserInfo.userMedicalInformationModel.alternatePhone ?: ""
        )


        // Ordinal works as list position because the adapters list values() in declaration order.
        userBloodTypeSpinner.setSelection(bloodType.ordinal)
        userOrganDonorSpinner.setSelection(organDonor.ordinal)

        if (SessionManager.getInstance().isKm) {
            feetOrCm.setText(R.string.cm)

            kgOrLb.setText(R.string.kg)
        } else {
            feetOrCm.setText(R.string.ft_in)

            kgOrLb.setText(R.string.lb)
        }

        updatePhoneDataUi()

        loadUserPhoto()

    }

    /**
     * Shows any cached photo at once, then starts a background load and shows the cache again when
     * the task reports completion; errors while starting the task are swallowed.
     */
    private fun loadUserPhoto() {


        try {
            if (SessionManager.getInstance()
                    .getCacheImage(SessionManager.getInstance().userId) != null
            ) {
                updatePhotoFromCache()
            }
            NetworkTask.LoadUserImageTask(SessionManager.getInstance().userId, object : BackgroundTaskListener {
                    override fun onTaskComplete() {
                        try {
                            if (SessionManager.getInstance()
                                    .getCacheImage(SessionManager.getInstance().userId) != null
                            ) {
                                updatePhotoFromCache()
                            }
                        } catch (e: java.lang.Exception) {
                            logger.error("Failed to load the user photo: " + e.localizedMessage)
                        }
                    }

                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        } catch (ignore: Exception) {
        }
    }

    /**
     * For each of the four numbers, resolves the country from currentUserInfo's code. A resolved
     * country shows the dialing code, flag and divider and vertically centres the number;
     * otherwise those views are hidden and the number is fully centred. The resolved fields also
     * drive the focus listeners.
     */
    private fun updatePhoneDataUi() {
        userFirstPhoneCountry = ErsUtil.getCountryListFromJson(
            currentUserInfo.userPrimaryPhoneCountryNameCode ?: ""
        )
        if (userFirstPhoneCountry != null) {
            userPrimePhoneCountryCode.visibility = View.VISIBLE
            userPrimePhoneFlagImg.visibility = View.VISIBLE
            userPrimePhoneDivider.visibility = View.VISIBLE
            userPrimePhoneCountryCode.text = userFirstPhoneCountry!!.phoneCode ?: ""
            userPrimePhoneFlagImg.setImageResource(
                MentorValues.getCountryFlagId(
                    userFirstPhoneCountry!!.countryNameKey ?: ""
                )
            )
            userPhoneNumberEditText.gravity = Gravity.CENTER_VERTICAL
        } else {
            userPrimePhoneCountryCode.visibility = View.GONE
            userPrimePhoneFlagImg.visibility = View.GONE
            userPrimePhoneDivider.visibility = View.GONE
            userPhoneNumberEditText.gravity = Gravity.CENTER
        }

        userSecondaryPhoneCountry = ErsUtil.getCountryListFromJson(
            currentUserInfo.userSecondaryPhoneCountryNameCode ?: ""
        )
        if (userSecondaryPhoneCountry != null) {
            userSecondPhoneCountryCode.visibility = View.VISIBLE
            userSecondPhoneFlagImg.visibility = View.VISIBLE
            userSecondPhoneDivider.visibility = View.VISIBLE
            userSecondPhoneCountryCode.text = userSecondaryPhoneCountry!!.phoneCode
            userSecondPhoneFlagImg.setImageResource(
                MentorValues.getCountryFlagId(
                    userSecondaryPhoneCountry!!.countryNameKey ?: ""
                )
            )
            userSecondaryNumberEditText.gravity = Gravity.CENTER_VERTICAL
        } else {
            userSecondPhoneCountryCode.visibility = View.GONE
            userSecondPhoneFlagImg.visibility = View.GONE
            userSecondPhoneDivider.visibility = View.GONE
            userSecondaryNumberEditText.gravity = Gravity.CENTER
        }

        emergencyPhoneCountryNameCode = ErsUtil.getCountryListFromJson(
            currentUserInfo.userMedicalInformationModel.emergencyContactPhoneCountryNameCode ?: ""
        )
        if (emergencyPhoneCountryNameCode != null) {
            userEmergencyPhoneCountryCode.visibility = View.VISIBLE
            userEmergencyPhoneFlagImg.visibility = View.VISIBLE
            userEmergencyPhoneDivider.visibility = View.VISIBLE
            userEmergencyPhoneCountryCode.text = emergencyPhoneCountryNameCode!!.phoneCode
            userEmergencyPhoneFlagImg.setImageResource(
                MentorValues.getCountryFlagId(
                    emergencyPhoneCountryNameCode!!.countryNameKey ?: ""
                )
            )
            emergencyPhoneEditText.gravity = Gravity.CENTER_VERTICAL
        } else {
            userEmergencyPhoneCountryCode.visibility = View.GONE
            userEmergencyPhoneFlagImg.visibility = View.GONE
            userEmergencyPhoneDivider.visibility = View.GONE
            emergencyPhoneEditText.gravity = Gravity.CENTER
        }

        alternativePhoneCountryNameCode = ErsUtil.getCountryListFromJson(
            currentUserInfo.userMedicalInformationModel.alternatePhoneCountryNameCode ?: ""
        )
        if (alternativePhoneCountryNameCode != null) {
            userAlternatePhoneCountryCode.visibility = View.VISIBLE
            userAlternatePhoneFlagImg.visibility = View.VISIBLE
            userAlternatePhoneDivider.visibility = View.VISIBLE
            userAlternatePhoneCountryCode.text = alternativePhoneCountryNameCode!!.phoneCode
            userAlternatePhoneFlagImg.setImageResource(
                MentorValues.getCountryFlagId(
                    alternativePhoneCountryNameCode!!.countryNameKey ?: ""
                )
            )
            alternatePhoneEditText.gravity = Gravity.CENTER_VERTICAL
        } else {
            userAlternatePhoneCountryCode.visibility = View.GONE
            userAlternatePhoneFlagImg.visibility = View.GONE
            userAlternatePhoneDivider.visibility = View.GONE
            alternatePhoneEditText.gravity = Gravity.CENTER
        }
    }

    private fun showDialog() {
        // Picker defaults used when no birthday is stored or its length is not exactly 10.
        var oldYear = 2003
        var oldMonth = 1
        var oldDate = 1
        // The stored birthday is expected as MM/dd/yyyy
        if (!userBirthday.isEmpty() && userBirthday.length == 10) {
            // Example: 07/14/1985 gives month 7 from 0..2, day 14 from 3..5 and year 1985 from 6
            // on. A parse failure keeps what was parsed before it, so 07/xx/1985 yields month 7,
            // day 1 and year 2003.
            try {
                oldMonth = Integer.parseInt(userBirthday.substring(0, 2))
                oldDate = Integer.parseInt(userBirthday.substring(3, 5))
                oldYear = Integer.parseInt(userBirthday.substring(6))
            } catch (e: Exception) {
                logger.error("failed to update the date spinner , " + e.localizedMessage)
            }
        }
        // The listener turns the picked date back into MM/dd/yyyy, adding one to the zero-based
        // monthOfYear: year 1990, monthOfYear 0 and day 5 become 01/05/1990.
        DialogUtil.showGenericDatePicker(WeakReference<android.app.Activity>(this),oldYear,
           oldMonth, oldDate,
            DatePicker.OnDateChangedListener { view, year1, monthOfYear, dayOfMonth ->
                userBirthday =
                    String.format("%02d", monthOfYear + 1) + "/" + String.format("%02d", dayOfMonth) + "/" + year1
                // Enabled directly because the birthday text view has no text watcher, so no
                // change check would fire.
                setSaveButtonEnable()
                userBirthdayTextView.text = userBirthday
            })
    }

    private fun setSaveButtonEnable() {
        saveButton.setTextColor(getColor(R.color.general_blue_color))
        saveButton.isEnabled = true
    }

    /**
     * Pages the form up by one screen.
     */
    private fun scrollViewUp() {
        userInfoScrollView.pageScroll(ScrollView.FOCUS_UP)
    }

    /**
     * Focuses the view and, when getLocalVisibleRect reports no visible part, posts a smooth
     * scroll to the view's bottom edge that runs after the current main-thread work.
     */
    private fun scrollToView(view: View) {
        view.requestFocus()
        val scrollBounds = Rect()
        userInfoScrollView
            .getHitRect(scrollBounds)
        if (!view.getLocalVisibleRect(scrollBounds)) {
            Handler().post {
                userInfoScrollView.smoothScrollTo(0, view.bottom)
            }
        }
    }

    /**
     * Shows an immutable RGB_565 copy of the cached bitmap, which uses 16 bits per pixel and has
     * no alpha; a missing cache entry is only logged.
     */
    private fun updatePhotoFromCache() {
        val bitmap = SessionManager.getInstance()
            .getCacheImage(SessionManager.getInstance().userId)
        if (bitmap != null) {
            userPhoto.setImageBitmap(bitmap.copy(Bitmap.Config.RGB_565, false))
        } else {
            logger.error("Bitmap is null!!")
        }
    }

    /**
     * Opens the access code screen with update_bosch_pin set to true.
     */
    private fun startUserPinUi() {
        EventTracker.trackFirebaseEvent("Ers_Change_Access_Pin_Button")
        val intent = Intent(this, BoschAccessCodeActivity::class.java)
        intent.putExtra("update_bosch_pin",true)
        startActivity(intent)
    }

    /**
     * Parses the raw country_code JSON with Gson into CountriesListModel; a null result or list
     * leaves countries empty and countryMap unfilled. Otherwise the list is sorted
     * case-insensitively by English name, so Austria sorts before bahamas, and each name is mapped
     * to its phone code.
     */
    private fun getCountryListFromJson() {
        val inputStream = resources.openRawResource(R.raw.country_code)
        val jsonString = JsonDataUtil.readTextFile(inputStream)
        val gson = Gson()
        val countriesListModel = gson.fromJson(jsonString, CountriesListModel::class.java)
        if (countriesListModel != null && countriesListModel.countries != null) {
            countries = countriesListModel.countries
            if (countries != null) {
                Collections.sort(
                    countries
                ) { o1, o2 -> o1.getEnglishName().compareTo(o2.getEnglishName(), true) }
                for (dialCode in countries) {
                    countryMap[dialCode.getEnglishName()] = dialCode.getPhoneCode()
                }
            }
        }
    }

}
