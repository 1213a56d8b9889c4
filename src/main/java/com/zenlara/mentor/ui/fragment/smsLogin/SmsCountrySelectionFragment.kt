/*
 * Lets the user pick a country from the bundled country_code JSON, narrowed by the target passed
 * in the arguments. onViewCreated reads the target, loads and orders the list, and disables the
 * host's button. Typing in the search box clears any earlier pick, disables the button again and
 * filters the adapter. Tapping a row sets selectedCountry, fills the box, shows the flag, empties
 * the visible list and enables the button. The host reads the result through getSelectedCountry.
 * For the four emergency-profile targets, the pick is also written straight into the cached user
 * information.
 */
package com.zenlara.mentor.ui.fragment.smsLogin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.Redeem
import com.zenlara.mentor.network.model.smsModel.CountriesListModel
import com.zenlara.mentor.network.model.smsModel.CountryModel
import com.zenlara.mentor.sfara.model.BoschUserInformationModel
import com.zenlara.mentor.ui.adapter.smsAdaoter.SmsCountrySelectionAdapter
import com.zenlara.mentor.util.JsonDataUtil
import com.zenlara.mentor.util.MentorValues

/**
 * The searchable country list of SmsCountrySelectionActivity. Picking a country enables the
 * host's continue button (SmsCallBack); typing again disables it until a country is picked.
 * Rewards offer only the countries rewards can be redeemed in; for an emergency-profile number
 * the pick is written into the cached profile, which the profile screen reads back.
 */
class SmsCountrySelectionFragment : Fragment() {
    /**
     * Null until a row is tapped, and set back to null whenever the user edits the search text, so
     * the host should treat null as no choice made.
     */
    private var selectedCountry: CountryModel? = null
    private lateinit var target: PhoneCountrySelectionType
    private lateinit var adapter: SmsCountrySelectionAdapter
    private lateinit var search: EditText
    private lateinit var flag: ImageView

    fun getSelectedCountry(): CountryModel? = selectedCountry

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sms_country_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no argument the target is LOGGING_WITH_SMS. A stored name that matches no enum
        // constant makes valueOf throw IllegalArgumentException.
        target = arguments?.getString(ARG_TARGET)?.let { PhoneCountrySelectionType.valueOf(it) } ?: PhoneCountrySelectionType.LOGGING_WITH_SMS
        search = view.findViewById(R.id.sms_country_search)
        flag = view.findViewById(R.id.sms_country_flag)
        adapter = SmsCountrySelectionAdapter { onCountryPicked(it) }
        view.findViewById<RecyclerView>(R.id.sms_country_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SmsCountrySelectionFragment.adapter
        }
        val countries = countriesFor(target, readCountries(), SessionManager.getInstance().cacheHelper.getRedeemCountryList())
        adapter.setData(countries)
        adapter.setFilteredCountries(countries)
        (activity as? SmsCallBack)?.disableBottomButton()
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Calling setText in onCountryPicked also triggers this watcher. Because focus is
                // cleared before that call, the check returns early and the pick is not undone.
                if (!search.hasFocus()) return
                selectedCountry = null
                flag.visibility = View.GONE
                (activity as? SmsCallBack)?.disableBottomButton()
                adapter.filter.filter(s?.toString() ?: "")
            }
        })
    }

    private fun onCountryPicked(country: CountryModel) {
        selectedCountry = country
        // Focus must be cleared before setText; otherwise the watcher would reset selectedCountry,
        // hide the flag and disable the button right after the pick.
        search.clearFocus()
        search.setText(country.englishName)
        flag.setImageResource(MentorValues.getCountryFlagId(country.countryNameKey))
        flag.visibility = View.VISIBLE
        // Emptying the visible list hides the rows once a country is chosen. Typing again filters
        // the full list back in.
        adapter.setFilteredCountries(listOf())
        saveForEmergencyProfile(target, country)
        (activity as? SmsCallBack)?.enableBottomButton()
    }

    /**
     * The stream is closed by use. A null parse result or null countries gives an empty list
     * instead of a crash.
     */
    private fun readCountries(): List<CountryModel> = resources.openRawResource(R.raw.country_code).use {
        Gson().fromJson(JsonDataUtil.readTextFile(it), CountriesListModel::class.java)?.countries.orEmpty()
    }

    companion object {
        private const val ARG_TARGET = "user_phone_country_target"

        @JvmStatic
        fun newInstance(target: PhoneCountrySelectionType) = SmsCountrySelectionFragment().apply {
            arguments = Bundle().apply { putString(ARG_TARGET, target.name) }
        }

        /**
         * All countries by English name; for rewards only those whose language code (the reward
         * country) is in the redeem list, shown without phone code.
         */
        fun countriesFor(target: PhoneCountrySelectionType, all: List<CountryModel>, redeem: List<Redeem>?): List<CountryModel> {
            val list = if (target == PhoneCountrySelectionType.REWARD_SUPPORTED_COUNTRY) {
                // Redeem countries and language codes are compared in lower case, so a redeem
                // country "DE" matches languageCode "de". A null redeem list leaves nothing
                // supported, so the list is empty.
                val supported = redeem.orEmpty().mapNotNull { it.country?.lowercase() }.toSet()
                all.filter { it.languageCode?.lowercase() in supported }
                    .map { CountryModel(it.countryNameKey, it.englishName, it.languageCode, "") }
            } else all
            // The order ignores case. Countries with a null English name sort first, because
            // sortedBy places null keys before others.
            return list.sortedBy { it.englishName?.lowercase() }
        }

        /** Writes the picked country of an emergency-profile number into the cached profile. */
        fun saveForEmergencyProfile(target: PhoneCountrySelectionType, country: CountryModel) {
            val cache = SessionManager.getInstance().cacheHelper
            // If nothing is cached yet, a new model is filled in and stored.
            val info = cache.boschUserInformation ?: BoschUserInformationModel()
            // LOGGING_WITH_SMS and REWARD_SUPPORTED_COUNTRY are not profile numbers; they return
            // before anything is written.
            when (target) {
                PhoneCountrySelectionType.USER_PRIME_PHONE_NUMBER -> info.userPrimaryPhoneCountryNameCode = country.countryNameKey
                PhoneCountrySelectionType.USER_SECONDER_PHONE_NUMBER -> info.userSecondaryPhoneCountryNameCode = country.countryNameKey
                PhoneCountrySelectionType.USER_EMERGENCY_PHONE_NUMBER ->
                    info.userMedicalInformationModel.emergencyContactPhoneCountryNameCode = country.countryNameKey
                PhoneCountrySelectionType.USER_ALTERNATIVE_PHONE_NUMBER ->
                    info.userMedicalInformationModel.alternatePhoneCountryNameCode = country.countryNameKey
                else -> return
            }
            // The model is assigned back even when it came from the cache, so the cache is written
            // again with the changed field.
            cache.boschUserInformation = info
        }
    }
}
