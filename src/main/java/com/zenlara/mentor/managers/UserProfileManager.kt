/*
 * Keeps an editable working copy of a user profile next to the last saved one, and drives a
 * profile screen through the UserProfileView callback. Edits from the view (names, and country,
 * state or time zone by list position) change the working copy. Comparing it with the saved copy
 * then turns the save button on or off. Country, state and time zone lists are cached here; when a
 * needed list is missing, the manager asks the view to download it, and the view returns results
 * through countryListUpdated, stateListUpdated or timeZoneUpdated. Saving hands the working copy
 * to the view only when it differs and passes validation.
 */
package com.zenlara.mentor.managers

import com.zenlara.mentor.network.model.CountryStateModel
import com.zenlara.mentor.network.model.DefenderUserProfile

class UserProfileManager(savedProfile: DefenderUserProfile?, val callBack: UserProfileView) {

    /**
     * State and time zone lists are keyed by country code; every lookup below reads a missing key
     * as an empty list.
     */
    private var timeZonesMap: Map<String, List<CountryStateModel>> = HashMap()
    private var statesMap: Map<String, List<CountryStateModel>> = HashMap()
    private var countryList: List<CountryStateModel> = ArrayList()
    private var userSavedProfile: DefenderUserProfile? = savedProfile
    /**
     * Working copy edited through the view; it is compared with userSavedProfile to detect unsaved
     * changes.
     */
    private var userCurrentProfile: DefenderUserProfile? = null

    /**
     * savedProfile must be non-null or the !! throws. The working copy is a new object built from
     * the saved fields, so setting its properties leaves the saved profile untouched.
     */
    init {
        this.userCurrentProfile = DefenderUserProfile(
            savedProfile!!.firstName,
            savedProfile.lastName,
            savedProfile.countryCode,
            savedProfile.stateCode,
            savedProfile.timezone,
            savedProfile.locale
        )
    }

    /**
     * Implemented by the screen: the manager decides what to show or fetch, and the view renders
     * adapters, dialogs and button state and performs the downloads it is asked for.
     */
    interface UserProfileView {

        fun updateInTheBackendTheUserProfile(
            userCurrentProfile: DefenderUserProfile,
            shouldExitAfterSave: Boolean
        )

        fun enabledSavedButton(flag: Boolean)

        fun showExitConfirmationDialog()

        fun updateCountryAdapter(countryList: List<CountryStateModel>)
        fun updateStateAdapter(stateList: List<CountryStateModel>)
        fun downloadCountryList()
        fun showMissingData(missingDataType: DataTypes)
        fun downloadUserState(userCurrentCountryCode: String)
        fun exitUi()
        fun updateTimeZoneAdapter(timeZoneList: List<CountryStateModel>)
        fun downloadUserTimeZone(currentCountryCode: String)
    }

    /**
     * Does nothing when the working copy equals the saved one. The saved baseline moves only when
     * userProfileUpdated is called.
     */
    fun saveUserProfile(shouldExitAfterSave: Boolean) {
        if (userSavedProfile != userCurrentProfile) {
            if (currentDataIsNotValid()) {
                showMissingFields()
            } else
                callBack.updateInTheBackendTheUserProfile(userCurrentProfile!!, shouldExitAfterSave)
        }
    }

    private fun showMissingFields() {

    }

    /**
     * Checks run in order and stop at the first failure: null profile, empty first or last name,
     * empty country code, empty state code, empty time zone. Because getUserCurrentStateCode
     * substitutes a fallback for null, only an empty-string state code fails; a null one passes.
     */
    private fun currentDataIsNotValid(): Boolean {
        return when {
            userCurrentProfile == null -> {
                true
            }
            userCurrentProfile?.firstName.isNullOrEmpty() -> {
                true
            }
            userCurrentProfile?.lastName.isNullOrEmpty() -> {
                true
            }
            isCountryValid() -> {
                true
            }
            isStateValid() -> {
                true
            }
            userCurrentProfile?.timezone.isNullOrEmpty() -> {
                true
            }
            else -> false
        }
    }



    /**
     * Returns true when the country code is null or empty, which currentDataIsNotValid counts as
     * invalid.
     */
    private fun isCountryValid(): Boolean {
        return userCurrentProfile?.countryCode.isNullOrEmpty()
    }

    private fun isStateValid(): Boolean {
        return getUserCurrentStateCode().isNullOrEmpty()
    }

    fun firstNameUpdated(firstName: String) {
        userCurrentProfile?.firstName = firstName
        userUpdatedTheView()
    }

    /**
     * Runs after every edit so the save button tracks whether the working copy still equals the
     * saved one.
     */
    private fun userUpdatedTheView() {
        if (userSavedProfile == userCurrentProfile) {
            disableSavedButton()
        } else {
            enabledSavedButton()
        }
    }

    private fun enabledSavedButton() {
        callBack.enabledSavedButton(true)
    }

    private fun disableSavedButton() {
        callBack.enabledSavedButton(false)
    }

    fun lastNameUpdated(lastName: String) {
        userCurrentProfile?.lastName = lastName
        userUpdatedTheView()
    }

    fun getFirstName(): String {
        return userCurrentProfile?.firstName ?: ""
    }

    fun getLastName(): String {
        return userCurrentProfile?.lastName ?: ""
    }

    /**
     * Exits directly when nothing changed; otherwise it lets the view ask the user before leaving.
     */
    fun exitFromCurrentPage() {
        if (userSavedProfile == userCurrentProfile) {
            callBack.exitUi()
        } else
            callBack.showExitConfirmationDialog()
    }

    fun getCountryList() = countryList

    /**
     * Replaces all three caches at once without notifying the view.
     */
    fun setCountryInformation(
        keycloakCountryList: List<CountryStateModel>,
        keycloakStateMap: Map<String, List<CountryStateModel>>,
        keycloakTimeZoneMap: Map<String, List<CountryStateModel>>
    ) {
        countryList = keycloakCountryList
        statesMap = keycloakStateMap
        timeZonesMap = keycloakTimeZoneMap
    }

    /**
     * While countries are missing, only they are requested. States and time zones for the current
     * country are checked on a later call, and both may be requested in the same call.
     */
    fun checkData() {
        if (countryList.isEmpty()) {
            callBack.downloadCountryList()
            return
        }
        if (isStateMissing()) {
            callBack.downloadUserState(getCurrentCountryCode())
        }
        if (isTimeZoneMissing()) {
            callBack.downloadUserTimeZone(getCurrentCountryCode())
        }
    }

    private fun isTimeZoneMissing(): Boolean {
        val selectedCountryCode = userCurrentProfile!!.countryCode
        val timeZoenRealList = timeZonesMap[selectedCountryCode] ?: emptyList()
        return timeZoenRealList.isEmpty()
    }

    private fun isStateMissing(): Boolean {
        val stateMap = statesMap[getCurrentCountryCode()] ?: emptyList()
        return stateMap.isEmpty()
    }

    // Falls back to Canada / Ontario when the profile has no location yet
    private fun getCurrentCountryCode() = userCurrentProfile?.countryCode ?: "CA"
    private fun getUserCurrentStateCode() = userCurrentProfile?.stateCode ?: "ON"
    private fun getUserCurrentTimeZoneCode() = userCurrentProfile?.timezone ?: ""

    /**
     * The isEmpty guard only short-circuits; a missing country key also yields an empty list.
     */
    fun getStateList(): List<CountryStateModel> {
        if (statesMap.isEmpty()) return emptyList()
        return statesMap[getCurrentCountryCode()] ?: emptyList()
    }

    fun getTimeZoneList(): List<CountryStateModel> {
        if (timeZonesMap.isEmpty()) return emptyList()
        return timeZonesMap[getCurrentCountryCode()] ?: emptyList()
    }

    /**
     * Index of the current country for the country picker, or 0 when it is not found. For example,
     * codes [US, CA] with current "CA" give 1, and current "FR" gives 0. A null code is replaced
     * by the fallback, so only an empty code skips the search.
     */
    fun getSelectedCountryIndex(): Int {
        if (!countryList.isNullOrEmpty() && getCurrentCountryCode().isNullOrEmpty().not()) {
            val index = countryList.indexOfFirst { country ->
                country.code == getCurrentCountryCode()
            }
            if (index != -1) return index
        }
        return 0
    }

    /**
     * position must be a valid index into countryList. The new country's state and time zone lists
     * come from the cache when present; otherwise a download is requested.
     */
    fun userSelectCountry(position: Int) {
        userCurrentProfile?.countryCode = countryList[position].code
        userUpdatedTheView()
        if (getStateList().isEmpty()) {
            callBack.downloadUserState(getCurrentCountryCode())
        } else {
            callBack.updateStateAdapter(getStateList())
        }
        val timeZoneList = getTimeZoneList()
        if (timeZoneList.isEmpty()) {
            callBack.downloadUserTimeZone(getCurrentCountryCode())
        } else {
            callBack.updateTimeZoneAdapter(timeZoneList)
        }
    }

    /**
     * Position of the profile's state in the current country's list, or 0 when the list is missing
     * or the code is absent. For example, codes [AB, ON] with state "ON" give 1.
     */
    fun getUserCurrentUserState(): Int {
        val stateList = statesMap[getCurrentCountryCode()]
        val currentStateCode = getUserCurrentStateCode()
        if (stateList.isNullOrEmpty())
            return 0
        val index = stateList.indexOfFirst {
            it.code == currentStateCode
        }
        return if (index == -1) 0 else index
    }

    /**
     * Stores the downloaded countries and refreshes the view's country adapter.
     */
    fun countryListUpdated(keycloakCountryList: List<CountryStateModel>) {
        countryList = keycloakCountryList
        callBack.updateCountryAdapter(keycloakCountryList)
    }

    /**
     * position indexes the current country's state list; with an empty or missing list, any
     * position throws IndexOutOfBoundsException.
     */
    fun userUpdateState(position: Int) {
        val stateList = statesMap[getCurrentCountryCode()] ?: emptyList()
        userCurrentProfile?.stateCode = stateList[position].code
        userUpdatedTheView()
    }

    /**
     * Replaces the whole map, so countries absent from keycloakStateMap lose their cached states.
     */
    fun stateListUpdated(keycloakStateMap: Map<String, List<CountryStateModel>>) {
        statesMap = keycloakStateMap
        callBack.updateStateAdapter(getStateList())
    }

    /**
     * Makes the given profile the new saved baseline, so later edits are measured against it.
     */
    fun userProfileUpdated(userCurrentProfile: DefenderUserProfile) {
        userSavedProfile = userCurrentProfile
        disableSavedButton()
    }

    fun timeZoneUpdated(keycloakTimeZoneMap: Map<String, List<CountryStateModel>>) {
        timeZonesMap = keycloakTimeZoneMap
        callBack.updateTimeZoneAdapter(getTimeZoneList())
    }

    /**
     * Same indexing rule as userUpdateState, applied to the current country's time zone list.
     */
    fun userUpdatedTimeZone(position: Int) {
        val timeZoenRealList = timeZonesMap[getCurrentCountryCode()] ?: emptyList()
        userCurrentProfile?.timezone = timeZoenRealList[position].code
        userUpdatedTheView()
    }

    /**
     * A null time zone becomes an empty code, which matches no entry unless one has an empty code,
     * so the result falls back to 0.
     */
    fun getUserSelectedTimeZoneIndex(): Int {
        val timeZoenRealList = timeZonesMap[getCurrentCountryCode()]
        val currentTimeZoneCode = getUserCurrentTimeZoneCode()
        if (timeZoenRealList.isNullOrEmpty())
            return 0
        val index = timeZoenRealList.indexOfFirst {
            it.code == currentTimeZoneCode
        }
        return if (index == -1) 0 else index
    }

    /**
     * Names which location list a view can report as missing through showMissingData.
     */
    enum class DataTypes {
        COUNTRY, STATE, TIME_ZONE
    }

}
