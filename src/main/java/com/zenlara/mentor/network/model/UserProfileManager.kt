/*
 * Holds one user profile and a profile icon URI in memory, backed by the app's default shared
 * preferences. The first getInstance call runs init, which loads both values from preferences into
 * companion fields that every instance shares. The name and address setters only change that
 * in-memory profile, so saveUserProfile must be called afterwards to persist them. clear drops the
 * cached values and the instance, so the next getInstance reads preferences again.
 */
package com.zenlara.mentor.network.model

import android.net.Uri
import android.preference.PreferenceManager
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.util.Util
import com.google.gson.Gson

class UserProfileManager {
    val userProfile: UserProfile?
        get() = currentUserProfile

    /**
     * Reads return the literal "City" when no address exists. Writes create a UserAddress on
     * demand, so setting one part of the address keeps the other parts; state and country follow
     * the same pattern.
     */
    var city: String?
        get() = if (currentUserProfile!!.Address != null) currentUserProfile!!.Address!!.City else "City"
        set(city) {
            val address = if (currentUserProfile!!.Address != null) currentUserProfile!!.Address else UserAddress()
            address!!.City = city
            currentUserProfile!!.Address = address
        }

    var state: String?
        get() = if (currentUserProfile!!.Address != null) currentUserProfile!!.Address!!.State else "State"
        set(state) {
            val address = if (currentUserProfile!!.Address != null) currentUserProfile!!.Address else UserAddress()
            address!!.State = state
            currentUserProfile!!.Address = address
        }

    var country: String?
        get() = if (currentUserProfile!!.Address != null) currentUserProfile!!.Address!!.Country else "Country"
        set(country) {
            val address = if (currentUserProfile!!.Address != null) currentUserProfile!!.Address else UserAddress()
            address!!.Country = country
            currentUserProfile!!.Address = address
        }

    /**
     * Stores the whole profile as JSON under the profile key, and apply() writes asynchronously. A
     * null profile leaves the stored value as it was.
     */
    fun saveUserProfile() {
        if (currentUserProfile != null)
            PreferenceManager.getDefaultSharedPreferences(EdMentorApp.context).edit().putString(SessionManager.USER_PROFILE_SHAREDPREFERENCE_KEY, Util.getJSONString(currentUserProfile!!)).apply()
    }

    /**
     * Persists the URI string and also updates the cached copy, so getProfileIconUrl returns the
     * new value at once.
     */
    fun saveUserProfileIcon(resultUri: Uri) {
        PreferenceManager.getDefaultSharedPreferences(EdMentorApp.context).edit().putString(SessionManager.USER_PROFILE_ICON_SHAREDPREFERENCE_KEY,resultUri.toString()).apply()
        profileIconUrl = resultUri.toString()
    }

    fun getProfileIconUrl(): String? {
        return profileIconUrl
    }

    fun setFirstName(firstName: String) {
        currentUserProfile!!.FirstName = firstName
    }

    fun setAddress(address: UserAddress) {
        currentUserProfile!!.Address = address
    }

    fun setZip(zip: String) {
        val address = if (currentUserProfile!!.Address != null) currentUserProfile!!.Address else UserAddress()
        address!!.ZipCode = zip
        currentUserProfile!!.Address = address
    }

    /**
     * A null argument is ignored, while a non-null one replaces the cached profile and is
     * persisted immediately.
     */
    fun setCurrentUserProfile(userProfile: UserProfile?) {
        if (userProfile != null) {
            currentUserProfile = userProfile
            this.saveUserProfile()
        }
    }

    /**
     * Only in-memory state is reset, and stored preferences are kept, so the next getInstance
     * reloads them.
     */
    fun clear() {
        currentUserProfile = null
        profileIconUrl=null
        mInstance = null
    }

    companion object {

        private var mInstance: UserProfileManager? = null
        /**
         * It lives in the companion, so all instances share one profile, and init overwrites it
         * each time an instance is constructed.
         */
        internal var currentUserProfile: UserProfile? = null
        internal var profileIconUrl: String? = null

        /**
         * It is synchronized on the companion, so concurrent first calls still create only one
         * instance.
         */
        @Synchronized
        fun getInstance(): UserProfileManager {
            if (mInstance == null) {
                mInstance = UserProfileManager()
            }
            return mInstance as UserProfileManager
        }
    }

    init {
        // Gson gives null when no JSON is stored, so the check below substitutes an empty
        // UserProfile.
        currentUserProfile = Gson().fromJson<UserProfile>(PreferenceManager.getDefaultSharedPreferences(EdMentorApp.context).getString(SessionManager.USER_PROFILE_SHAREDPREFERENCE_KEY, ""), UserProfile::class.java)
        if (currentUserProfile == null) {
            currentUserProfile = UserProfile()
        }
        profileIconUrl=PreferenceManager.getDefaultSharedPreferences(EdMentorApp.context).getString(SessionManager.USER_PROFILE_ICON_SHAREDPREFERENCE_KEY,null)
    }
}
