/*
 * Lets the user pick a rewards country from a searchable list and stores that choice in the
 * session. When the view is created, it wires up the search field, adapter and buttons, then
 * builds the list. Supported country codes come from the session cache, or are fetched on an IO
 * coroutine when the cache is empty. Each code is then matched against a country table bundled as
 * raw JSON. Tapping a row fills the field, shows the flag and enables Continue; Continue logs the
 * choice, writes it to SessionManager, refreshes two reward cache fields and calls the listener.
 */
package com.zenlara.mentor.ui.fragment

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.copilotandroid.databinding.FragmentRewardCountryListBinding
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.Redeem
import com.zenlara.mentor.network.model.smsModel.CountriesListModel
import com.zenlara.mentor.network.model.smsModel.CountryModel
import com.zenlara.mentor.ui.adapter.smsAdaoter.SmsCountrySelectionAdapter
import com.zenlara.mentor.util.JsonDataUtil
import com.zenlara.mentor.util.MentorValues
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger
import java.io.InputStream

/**
 * The listener runs last in the Continue handler; the default does nothing.
 */
class RewardCountryListFragment(private val listener: () -> Unit = {}) : Fragment(R.layout.fragment_reward_country_list) {
    lateinit var binding: FragmentRewardCountryListBinding
    private lateinit var adapter : SmsCountrySelectionAdapter
    // Filled by getRewardSupportedCountry, which appends matches and sorts them, and is then
    // handed to showCountryList.
    var countries = mutableListOf<CountryModel>()
    // Stays null until a row is tapped; saveCountryAttributes writes empty strings in that case.
    private var selectedCountry: CountryModel?=null
    private val logger = Logger.getLogger("RewardCountryListFragment")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRewardCountryListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        getCountryList()
    }

    // Scans the parsed table in order and returns the first entry whose languageCode equals the
    // code, ignoring case, so "us" matches "US". It blanks phoneCode on the returned model itself.
    // It returns null when nothing matches, and the caller then skips that code.
    private fun getCountry(countries: CountriesListModel, requiredCountry: String): CountryModel? {
        for (i in countries.countries.indices) {
            val languageCode = countries.countries[i].languageCode
            if (languageCode.equals(requiredCountry, ignoreCase = true)) {
                countries.countries[i].phoneCode = ""
                return countries.countries[i]
            }
        }
        return null
    }

    private fun initViews() {
        binding.countryName.clearFocus()
        binding.flagImg.visibility = View.GONE
        // Taps on adapter rows go to selectedFlag.
        adapter  =SmsCountrySelectionAdapter{
            selectedFlag(it)
        }
        binding.countrySelectRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.countrySelectRecyclerView.adapter = adapter
        binding.countryName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}

            // Clearing the field hides the flag and disables Continue.
            override fun afterTextChanged(s: Editable?) {
                if (s?.length == 0) {
                    binding.flagImg.visibility = View.GONE
                    enableContinueButton(false)
                }
                // Filtering runs only while the field has focus, so the setText in selectedFlag,
                // done after clearFocus, neither refilters the list nor disables the button again.
                if (binding.countryName.hasFocus()) {
                    // On API 28 and above, any typing disables Continue until a new row is chosen;
                    // below that, the button keeps its previous state.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        enableContinueButton(false)
                    }
                    adapter.filter.filter(s)
                }
            }
        })
        binding.buttonContinue.setOnClickListener {
            onButtonContinueClick()
        }
       binding.closeButton.setOnClickListener{
            activity?.onBackPressed()
        }

        // Picks a white map with black text or the map background with white text, depending on
        // EnvironmentManager.isDefender().
        if (EnvironmentManager.isDefender()) {
            binding.rootLayout.background = MentorValues.getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.white_map)
            binding.pageTitle.setTextColor(resources.getColor(R.color.black, requireActivity().theme))
            binding.rewardSupportCountriesDec.setTextColor(resources.getColor(R.color.black, requireActivity().theme))
        } else {
            binding.rootLayout.background = MentorValues.getDrawable(R.drawable.map_background)
            binding.pageTitle.setTextColor(resources.getColor(R.color.white_color, requireActivity().theme))
            binding.rewardSupportCountriesDec.setTextColor(resources.getColor(R.color.white_color, requireActivity().theme))
        }
    }

    private fun enableContinueButton(enable: Boolean) {
        binding.buttonContinue.isEnabled = enable
    }

    // Tracking reads selectedCountry before it is saved; the cache refresh runs after the session
    // fields are written, and the listener runs last.
    private fun onButtonContinueClick(){
        trackUpdateCountry()
        saveCountryAttributes()
        refresh()
        listener()
    }

    private fun trackUpdateCountry() {
        EventTracker.trackFirebaseEvent("Rewards_User_Update_Country")
        logger.info("User selected country for rewards:"+selectedCountry?.languageCode+" Country name:"+selectedCountry?.englishName)
    }

    private fun refresh() {
        CachePolicyManager.instance
            .refreshCache(CachePolicyManager.CacheField.REWARD_BALANCE);
        CachePolicyManager.instance
            .refreshCache(CachePolicyManager.CacheField.REWARD_METADATA);
    }

    private fun saveCountryAttributes() {
        SessionManager.getInstance().rewardCountry = selectedCountry?.languageCode ?: ""
        SessionManager.getInstance().rewardCountryName = selectedCountry?.countryNameKey ?: ""
    }

    // Focus is cleared before setText so the watcher skips filtering. An empty filtered list then
    // hides the suggestions beneath the chosen country.
    private fun selectedFlag(country: CountryModel) {
        selectedCountry = country
       enableContinueButton(true)
        binding.countryName.clearFocus()
        binding.countryName.setText(country.englishName)
        binding.flagImg.visibility = View.VISIBLE
        binding.flagImg.setImageResource(MentorValues.getCountryFlagId(country.countryNameKey))
        adapter.setFilteredCountries(listOf())
    }

    // Cache-first: if the cached redeem list has entries, the list is built at once on the calling
    // thread; otherwise it is fetched off the main thread with a progress bar shown.
    private fun getCountryList() {
        val redeemList = SessionManager.getInstance().cacheHelper.getRedeemCountryList()
        if (redeemList == null || redeemList.isEmpty()) {
            binding.rewardProgressbar.visibility = View.VISIBLE
            CoroutineScope(Dispatchers.IO).launch {
                val redeemListResponse = SessionManager.getInstance().redeemCountriesList
                if (redeemListResponse.isSuccessful) {
                    SessionManager.getInstance().cacheHelper.setRedeemCountryList(
                        redeemListResponse.responseObject as List<Redeem>)
                    withContext(Dispatchers.Main) {
                        // The coroutine is not tied to the fragment, so it stops here if the
                        // fragment was detached or its view destroyed while the request ran.
                        if (!isAdded || view == null) return@withContext
                        binding.rewardProgressbar.visibility = View.GONE
                        getRewardSupportedCountry()
                        showCountryList(countries)
                    }
                } else {
                    // On failure, only the progress bar is hidden and the list stays empty.
                    logger.error("Failed to update Reward Supported countries!!, ${redeemListResponse.status}")
                    withContext(Dispatchers.Main) {
                        binding.rewardProgressbar.visibility = View.GONE
                    }
                }
            }
        } else {
            getRewardSupportedCountry()
            showCountryList(countries)
        }
    }

    internal fun getRewardSupportedCountry() {
        // Reads and parses the bundled JSON table on every call.
        val inputStream: InputStream = resources.openRawResource(R.raw.country_code)
        val jsonString = JsonDataUtil.readTextFile(inputStream)
        val countries =
            Gson().fromJson(jsonString, CountriesListModel::class.java)
        val supportedCountry = SessionManager.getInstance().cacheHelper.getRedeemCountryList()
        if (supportedCountry != null) {
            for (i in supportedCountry.indices) {
                // A Redeem entry with a null country throws a NullPointerException here.
                val country = getCountry(countries, supportedCountry[i].country!!)
                country?.let { this@RewardCountryListFragment.countries.add(it) }
            }
        }
        // Sorts by englishName ignoring case, so "albania" and "Algeria" keep alphabetical order
        // regardless of capitals.
        this@RewardCountryListFragment.countries.sortWith(Comparator { s, t -> s.englishName.compareTo(t.englishName, true) })
    }

    internal fun showCountryList(countries: List<CountryModel>) {
        // The full data set gets a copy sorted case-sensitively, while the filtered view gets the
        // list in the order passed in.
        adapter.setData(countries.sortedBy { it.englishName })
        adapter.setFilteredCountries(countries)
    }
}
