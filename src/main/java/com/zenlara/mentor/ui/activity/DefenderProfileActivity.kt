/*
 * The activity lets the signed-in user edit a profile: first and last name, country, state, time
 * zone and avatar. It builds a UserProfileManager from the profile and the country, state and
 * time-zone lookups cached in SessionManager's cacheHelper. Every text edit and spinner pick is
 * forwarded to that manager, which calls back through the UserProfileView methods to refresh
 * spinners, ask for downloads, toggle the save button, show dialogs or send the profile to the
 * backend. Downloads run in lifecycleScope on the IO dispatcher and switch to Main before touching
 * views or the manager. The three adapters are lateinit and assigned only in initView, so the
 * adapter callbacks rely on initView having run.
 */
package com.zenlara.mentor.ui.activity

import android.Manifest.permission.CAMERA
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityDefenderProfileBinding
import com.zenlara.mentor.managers.UserProfileManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.CountryStateModel
import com.zenlara.mentor.network.model.DefenderUserProfile
import com.zenlara.mentor.ui.adapter.keycloak.CountrySelectionAdapter
import com.zenlara.mentor.ui.common.toast
import com.zenlara.mentor.util.MentorValues
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger

/**
 * Implements UserProfileView so that UserProfileManager, not this class, decides when lists are
 * refreshed, data is reported missing, or a save happens.
 */
class DefenderProfileActivity : EdBaseActivity(), UserProfileManager.UserProfileView {
    val logger = Logger.getLogger(DefenderProfileActivity::class.java.simpleName)
    /**
     * Holds only the latest dialog; each show overwrites it, and onDestroy dismisses whatever it
     * still points to.
     */
    private var generalAlertDialog: AlertDialog? = null

    var countries: List<CountryStateModel> = emptyList()
    var states: List<CountryStateModel> = emptyList()

    // Adapter for set up the countery list
    private lateinit var countryAdapter: CountrySelectionAdapter

    // Adapter for set up the states list
    private lateinit var stateAdapter: CountrySelectionAdapter

    // Adapter for time zone list
    private lateinit var timeZoneAdapter: CountrySelectionAdapter

    // User profile manager
    lateinit var profileManger: UserProfileManager
    var userProfile: DefenderUserProfile? = null

    lateinit var binding: ActivityDefenderProfileBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_defender_profile)

        // The screen starts from the locally cached profile, not from a network fetch.
        val userProfile = SessionManager.getInstance().cacheHelper.getCurrentUserProfile()

        // Created before initView because initView reads names, lists and selected indices from
        // the manager.
        profileManger = UserProfileManager(savedProfile = userProfile, callBack = this)

        initView()
        initInteraction()
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Yes saves with shouldExitAfterSave
     * set to true, so the screen closes only after the backend accepts the save. No finishes at
     * once and drops the edits.
     */
    override fun showExitConfirmationDialog() {
        generalAlertDialog = AlertDialog.Builder(this)
            .setMessage(MentorValues.getString(R.string.do_you_want_save_changes))
            .setCancelable(false)
            .setPositiveButton(MentorValues.getString(R.string.yes)) { dialog, which ->
                profileManger.saveUserProfile(true)
            }
            .setNegativeButton(MentorValues.getString(R.string.no)) { dialog, which ->
                finish()
            }
            .show()
    }

    override fun exitUi() {
        finish()
    }

    /**
     * The message defaults to internal_error. COUNTRY and STATE keep that default, and only
     * TIME_ZONE changes it.
     */
    override fun showMissingData(missingDataType: UserProfileManager.DataTypes) {
        var errorMessage = R.string.internal_error
        when (missingDataType) {
            UserProfileManager.DataTypes.COUNTRY -> {}
            UserProfileManager.DataTypes.STATE -> {}
            UserProfileManager.DataTypes.TIME_ZONE -> errorMessage = R.string.no
        }
        generalAlertDialog = AlertDialog.Builder(WeakReference(this).get())
            .setTitle(R.string.failed)
            .setMessage(errorMessage)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { dialog, which ->

            }
            .show()
    }

    /**
     * Shown when a download response is unsuccessful with any status other than -1.
     */
    fun showInternalError() {
        generalAlertDialog = AlertDialog.Builder(WeakReference(this).get())
            .setTitle(R.string.failed)
            .setMessage(MentorValues.getString(R.string.internal_error))
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { dialog, which ->

            }
            .show()
    }

    /**
     * Shown when a download response is unsuccessful with status -1.
     */
    fun showNoNetworkError()
    {
        generalAlertDialog = AlertDialog.Builder(WeakReference(this).get())
            .setTitle(R.string.failed)
            .setMessage(MentorValues.getString(R.string.no_network))
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { dialog, which ->

            }
            .show()
    }


    /**
     * After new data is set, the selection is taken again from the manager so the spinner points
     * at the user's zone rather than the first row.
     */
    override fun updateTimeZoneAdapter(timeZoneList: List<CountryStateModel>) {
        timeZoneAdapter.setData(timeZoneList)
        timeZoneAdapter.notifyDataSetChanged()
        binding.timeZoneList.setSelection(profileManger.getUserSelectedTimeZoneIndex())
    }

    override fun updateStateAdapter(stateList: List<CountryStateModel>) {
        stateAdapter.setData(stateList)
        stateAdapter.notifyDataSetChanged()
        binding.stateList.setSelection(profileManger.getUserCurrentUserState())
    }

    /**
     * The adapter is filled from the manager's own country list, not from the countryList
     * argument, and the saved country index is then reselected.
     */
    override fun updateCountryAdapter(countryList: List<CountryStateModel>) {
        countryAdapter.setData(profileManger.getCountryList())
        countryAdapter.notifyDataSetChanged()
        binding.countryList.setSelection(profileManger.getSelectedCountryIndex())
    }

    /**
     * The spinner is hidden on every path. On success the manager is handed the state map read
     * back from the cache, not data taken from the response. A thrown exception hides the spinner
     * and is only logged, so the user sees no dialog in that case.
     */
    override fun downloadUserState(userCurrentCountryCode: String) {
        binding.progressBar.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Update the state list from the backend!
                val response = SessionManager.getInstance().getKeyCloakStates(userCurrentCountryCode)
                
                // Return to the main UI.
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.GONE
                    if (response.isSuccessful) {
                        profileManger.stateListUpdated(SessionManager.getInstance().cacheHelper.getKeycloakStateMap())
                    } else {
                        when (response.status) {
                            -1 -> showNoNetworkError()
                            else -> showInternalError()
                        }
                    }
                }
                
            } catch (e: Exception) {
                withContext(Dispatchers.Main){
                    binding.progressBar.visibility = View.GONE
                    logger.error("Failed to update State!, ${e.localizedMessage}")
                }
            }
            // Runs after both the normal and the exception paths and hides the progress bar again
            // on Main.
            withContext(Dispatchers.Main) { binding.progressBar.visibility = View.GONE }
        }
    }

    /**
     * Follows the same flow as downloadUserState, but for the time-zone map. Its log text on
     * failure also mentions State.
     */
    override fun downloadUserTimeZone(userCurrentCountryCode: String) {
        binding.progressBar.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Update the time zone list from the backend!
                val response = SessionManager.getInstance().getKeyCloakTimeZone(userCurrentCountryCode)

                // Return to the main UI.
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.GONE
                    if (response.isSuccessful) {
                        profileManger.timeZoneUpdated(SessionManager.getInstance().cacheHelper.getKeycloakTimeZoneMap())
                    } else {
                        when (response.status) {
                            -1 -> showNoNetworkError()
                            else -> showInternalError()
                        }
                    }
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main){
                    binding.progressBar.visibility = View.GONE
                    logger.error("Failed to update State!, ${e.localizedMessage}")
                }
            }
            withContext(Dispatchers.Main) { binding.progressBar.visibility = View.GONE }
        }
    }

    /**
     * Unlike the state and time-zone downloads, this method writes the list into the cache itself
     * before reading it back for the manager.
     */
    override fun downloadCountryList() {
        binding.progressBar.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val countryList = SessionManager.getInstance().getCountries()

                // Return to the main UI.
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.GONE
                    if (countryList.isSuccessful) {
                        val cacheHelper = SessionManager.getInstance().cacheHelper
                        // If responseObject is not a MutableList, this cast throws inside
                        // withContext. The exception reaches the outer catch and is logged without
                        // any dialog.
                        cacheHelper.setKeycloakCountryList(countryList.responseObject as MutableList<CountryStateModel>)
                        profileManger.countryListUpdated(SessionManager.getInstance().cacheHelper.getKeycloakCountryList())
                    } else {
                        when (countryList.status) {
                            -1 -> showNoNetworkError()
                            else -> showInternalError()
                        }
                    }
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.GONE
                    logger.error("Failed to update State!, ${e.localizedMessage}")
                }
            }
            withContext(Dispatchers.Main) { binding.progressBar.visibility = View.GONE }
        }
    }

    /**
     * setCountryInformation must come first, because the list and index getters below read what it
     * stores.
     */
    private fun initView() {
        logger.info("Initialize the view!")

        // Initialize the profile manager.
        profileManger.setCountryInformation(SessionManager.getInstance().cacheHelper.getKeycloakCountryList(),
            SessionManager.getInstance().cacheHelper.getKeycloakStateMap(),
            SessionManager.getInstance().cacheHelper.getKeycloakTimeZoneMap())

        binding.firstName.setText(profileManger.getFirstName())
        binding.lastName.setText(profileManger.getLastName())

        // Construct the country adapter!
        val countryList = profileManger.getCountryList()
        countryAdapter = CountrySelectionAdapter(this, countryList, false)
        binding.countryList.adapter = countryAdapter
        // The saved country is selected before any listener is attached in initInteraction.
        binding.countryList.setSelection(profileManger.getSelectedCountryIndex())

        // Construct the states adapter!
        val stateList = profileManger.getStateList()
        stateAdapter = CountrySelectionAdapter(this, stateList, false)
        binding.stateList.adapter = stateAdapter
        binding.stateList.setSelection(profileManger.getUserCurrentUserState())

        // Construct the time zone adapter!
        val timeZoneList = profileManger.getTimeZoneList()
        // The time-zone adapter is the only one built with the third argument set to true.
        timeZoneAdapter = CountrySelectionAdapter(this, timeZoneList, true)
        binding.timeZoneList.adapter = timeZoneAdapter
        binding.timeZoneList.setSelection(profileManger.getUserSelectedTimeZoneIndex())

        // Run a check!
        profileManger.checkData()

    }

    /**
     * Listeners are attached only after initView has set the initial selections. A Spinner still
     * reports its current selection after layout, so the manager also receives the indices set in
     * initView.
     */
    private fun initInteraction() {
        // First name changed
        binding.firstName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Kotlin's toString on a null Editable gives the text "null", so the manager
                // always receives a non-null String.
                profileManger.firstNameUpdated(editable.toString())
            }
        })

        // Last name updated
        binding.lastName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                profileManger.lastNameUpdated(editable.toString())
            }
        })

        // If user selected country from the list.
        binding.countryList.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position is an index into the adapter's list, which the manager filled, so
                // the manager resolves it against its own country list.
                profileManger.userSelectCountry(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // If the user selected a state from the list.
        binding.stateList.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The index refers to the state list most recently pushed through
                // updateStateAdapter or built in initView.
                profileManger.userUpdateState(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // If the user selected time zone from the list.
        binding.timeZoneList.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                profileManger.userUpdatedTimeZone(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // If user pressed the back button!
        binding.toolbar.setNavigationOnClickListener {
            // Leaving the screen is handed to the manager instead of finishing here. It can end in
            // exitUi or in the save-changes dialog.
            profileManger.exitFromCurrentPage()
        }

        // If user saved the profile!
        binding.buttonEditSubmit.setOnClickListener {
            // Passing false keeps the screen open after a successful save.
            profileManger.saveUserProfile(false)
        }

        binding.layoutImage.setOnClickListener {
            // With camera permission the photo picker opens. Without it, only a request with code
            // 34 is made and nothing opens on this tap.
            if (MentorPermission.hasCameraPermission()) {
                val intent = Intent(this, PhotoSelectActivity::class.java)
                this.startActivity(intent)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(CAMERA), 34)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Refreshed on every resume so that a picture chosen in PhotoSelectActivity shows when the
        // user returns.
        updateUserProfilePicture()
    }

    /**
     * A dialog still showing is dismissed so the window does not outlive the activity. Any
     * exception from that is ignored, and the reference is always cleared in finally.
     */
    override fun onDestroy() {
        super.onDestroy()
        try
        {
            if (null != generalAlertDialog)
            {
                if (generalAlertDialog?.isShowing == true) {
                    generalAlertDialog?.dismiss()
                }
            }
        }
        catch (e: Exception) {}
        finally
        {
            generalAlertDialog = null
        }
    }

    /**
     * Shows the cached image for the current userId, or the placeholder drawable when the cache
     * returns null.
     */
    private fun updateUserProfilePicture() {
        /**
         * Update the user profile picture!
         */
        val profileImage = SessionManager.getInstance().getCacheImage(SessionManager.getInstance().userId)
        if (null != profileImage) {
            binding.imageAvatar.setImageBitmap(profileImage)
        } else {
            binding.imageAvatar.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.user_placeholder)
        }
    }

    override fun enabledSavedButton(flag: Boolean) {
        // The manager alone decides when saving is allowed.
        binding.buttonEditSubmit.isEnabled = flag
    }

    override fun updateInTheBackendTheUserProfile(userCurrentProfile: DefenderUserProfile, shouldExitAfterSave: Boolean) {
        /**
         * This method updated the user profile in the backend!
         */
        binding.progressBar.visibility = View.VISIBLE
        // With no dispatcher given, the coroutine runs on lifecycleScope's main dispatcher, so the
        // result handlers can touch views directly.
        lifecycleScope.launch {
            SessionManager.getInstance().updateDefenderUserProfile(userProfile = userCurrentProfile)
                .onSuccess { updatedProfile ->
                    profileManger.userProfileUpdated(userCurrentProfile)
                    toast(this@DefenderProfileActivity.getString(
                        R.string.profile_updated_successfully))
                    binding.progressBar.visibility = View.GONE

                    // If goto home page.
                    if (shouldExitAfterSave) {
                        // Only saves started from the exit dialog close the screen. Saves from the
                        // button stay on this page.
                        finish()
                    }
                }
                .onFailure { error ->
                    toast(error.message)
                    // On failure the screen stays open with the edits intact, so the user can try
                    // the save again.
                    binding.progressBar.visibility = View.GONE
                }
        }

    }
}
