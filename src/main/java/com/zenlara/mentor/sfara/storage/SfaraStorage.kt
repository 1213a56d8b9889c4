/*
 * Converts the user's emergency profile, cached on the SessionManager singleton, into two wire
 * forms and back. getUserEmergencyInfo produces a flat string map and also stores its JSON on the
 * session. getUserProfileForBackend produces a JSON record. updateDataFromBackend parses such a
 * record and replaces the cached model with a fresh one. In both wire forms the medical details
 * travel as a separate encrypted JSON string: the map uses fullEncryptData, while the backend
 * round trip pairs encryptWithFixSetup with decryptWithFixSetup. Phones sent to the backend are
 * packed as "nameCode,prefix,number" and unpacked by splitting on commas.
 */
package com.zenlara.mentor.sfara.storage

import com.zenlara.mentor.cache.security.CipherHelper
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.ErsResponse
import com.zenlara.mentor.sfara.model.BloodType
import com.zenlara.mentor.sfara.model.BoschUserInformationModel
import com.zenlara.mentor.sfara.model.OrganDonor
import com.zenlara.mentor.sfara.model.UserEsrInformationMedicalModel
import com.zenlara.mentor.sfara.model.UserEsrInformationModel
import com.zenlara.mentor.sfara.utils.ErsUtil
import com.zenlara.mentor.util.Util
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.log4j.Logger
import java.io.IOException
import java.lang.reflect.Type
import java.util.Locale

/**
 * Instances keep no profile data of their own; every read and write goes through
 * SessionManager.getInstance(), so separate instances see and change the same cached user.
 */
class SfaraStorage {

    private val logger = Logger
        .getLogger(this::class.java.simpleName)


    /**
     * With nothing cached, the answer comes from isUserEssentialInformationExist on an empty
     * BoschUserInformationModel. Any exception while reading is logged and reported as false.
     */
    fun isUserEmergencyInfoExist(): Boolean {
        return try {
            (SessionManager.getInstance()
                .cacheHelper.boschUserInformation
                ?: BoschUserInformationModel()).isUserEssentialInformationExist()
        } catch (e: java.lang.Exception) {
            logger.error("error : ${e.localizedMessage}")
            false
        }
    }

    /**
     * Besides returning the map, this stores the map's JSON on the session through
     * setSfaraPropsValue, so each call refreshes that stored copy. A missing cached user is
     * replaced by an empty model, and absent text fields become empty strings.
     */
    fun getUserEmergencyInfo(): HashMap<String, String> {
        val userModel = SessionManager.getInstance().cacheHelper.boschUserInformation
            ?: BoschUserInformationModel()

        val infoMap = HashMap<String, String>()


        //User Country from the default locale
        var country = Locale.getDefault().toString()
        // Keeps the country part of the locale, e.g. "en_US" becomes "US". A locale with no
        // country gives an empty string.
        country = Locale.getDefault().country
        infoMap["userCountry"] = country

        //Unit of measurement
        infoMap["unitOfMeasurementIsMetric"] = "${if (SessionManager.getInstance().isKm) "YES" else "NO"}"

        //Language of the app, for the call center
        val language: String = Locale.getDefault().language
        // The language code alone is taken, e.g. "en" for an en_US default locale.
        infoMap["preferredCallCenterLanguage"] = language

        //User first and last name
        infoMap["firstName"] = userModel.firstName ?: ""
        infoMap["lastName"] = userModel.lastName ?: ""

        //User primary and secondary phone number
        infoMap["primaryPhone"] = if (userModel.primaryPhone.isNullOrEmpty()) "" else ((userModel.userPrimaryPhoneCountryPrefix
                ?: "").trim() + userModel.primaryPhone)
        // Like the primary phone above, the trimmed prefix and the number are joined with no
        // separator, e.g. prefix " +49" and number "1701234" give "+491701234". An empty number
        // gives "" even when a prefix is set.
        infoMap["secondaryPhone"] = if (userModel.secondaryPhone.isNullOrEmpty()) "" else ((userModel.userSecondaryPhoneCountryPrefix
                ?: "").trim() + userModel.secondaryPhone)
        // A null pin becomes "", so every key in the map maps to a non-null string.
        infoMap["pin"] = userModel.pin ?: ""

        //Add Medical Info
        val medicalInfo = UserEsrInformationMedicalModel()
        // The medical fields are copied one by one into the transport model, which is then
        // serialized and encrypted as a single value.
        medicalInfo.bloodType = userModel.userMedicalInformationModel.bloodType
        medicalInfo.organDonor = userModel.userMedicalInformationModel.organDonor
        medicalInfo.dateBirth = userModel.userMedicalInformationModel.dateBirth
        medicalInfo.height = userModel.userMedicalInformationModel.height
        medicalInfo.weight = userModel.userMedicalInformationModel.weight
        medicalInfo.medicalConditions = userModel.userMedicalInformationModel.medicalConditions
        medicalInfo.medicalNotes = userModel.userMedicalInformationModel.medicalNotes
        medicalInfo.medications = userModel.userMedicalInformationModel.medications
        medicalInfo.allergiesReactions = userModel.userMedicalInformationModel.allergiesReactions
        medicalInfo.alternateName = userModel.userMedicalInformationModel.alternateName
        medicalInfo.emergencyContactName = userModel.userMedicalInformationModel.emergencyContactName
        medicalInfo.emergencyContactRelation = userModel.userMedicalInformationModel.emergencyContactRelation
        // Each contact phone is set only when its number is non-empty, otherwise the model's own
        // default is left in place. Prefix and number are each trimmed and concatenated, e.g. "+44
        // " and " 7700900" give "+447700900", with no country name code and no commas, unlike the
        // backend format.
        if (userModel.userMedicalInformationModel.emergencyContactPhone.length > 0) {
            medicalInfo.emergencyContactPhone =
                (userModel.userMedicalInformationModel.emergencyContactPhoneCountryPrefix.trim())
                .plus(userModel.userMedicalInformationModel.emergencyContactPhone.trim())
        }

        medicalInfo.alternateName = userModel.userMedicalInformationModel.alternateName
        medicalInfo.alternateRelation = userModel.userMedicalInformationModel.alternateRelation
        if (userModel.userMedicalInformationModel.alternatePhone.length > 0) {
            medicalInfo.alternatePhone =
                (userModel.userMedicalInformationModel.alternatePhoneCountryPrefix.trim())
                .plus(userModel.userMedicalInformationModel.alternatePhone.trim())
        }

        // Serialization happens before encryption, so the encrypted value is the whole medical
        // model as JSON.
        val rawJson = Gson().toJson(medicalInfo)
        try {
            val aesCipher = CipherHelper()
            // If encryption throws, "medicalInfo" is still present with an empty value, so the map
            // keeps the same set of keys.
            infoMap["medicalInfo"] = aesCipher.fullEncryptData(rawJson)
        } catch (e: java.lang.Exception) {
            logger.error("Failed to encrypt , ${e.localizedMessage}")
            infoMap["medicalInfo"] = ""
        }

        // The map is stored after encryption, so the session copy holds the encrypted medical
        // string, not the raw JSON.
        SessionManager.getInstance().setSfaraPropsValue(Gson().toJson(infoMap))
        return infoMap
    }

    /**
     * Returns "" both when no user is cached and when the cached pin is null.
     */
    fun getUserPin(): String {
        val user = SessionManager.getInstance()
            .cacheHelper.boschUserInformation ?: BoschUserInformationModel()
        return user.pin ?: ""
    }

    /**
     * If no user is cached, a new empty model carrying only this pin is what gets passed to
     * updateLocalDataBaseAndSfara.
     */
    fun saveUserPin(pin: String) {
        val user = SessionManager.getInstance()
            .cacheHelper.boschUserInformation ?: BoschUserInformationModel()
        user.pin = pin
        logger.info("Sfara, Update User Emergency Info")
        SessionManager.getInstance().updateLocalDataBaseAndSfara(user)
    }

    /**
     * A null response or null record is only logged. Otherwise a brand-new model is built from the
     * record and replaces the cached one, so nothing from the previous cached user is merged in.
     * Any field not assigned below keeps the new model's default.
     */
    @Throws(IOException::class)
    fun updateDataFromBackend(ersResponse: ErsResponse?) {
        // Main user info
        if (ersResponse?.record != null) {
            val type: Type = object : TypeToken<UserEsrInformationModel>() {}.type
            val userInfo =
                Util.getObjectFromJson(ersResponse.record, type) as? UserEsrInformationModel
            val rawMedicalInfo = userInfo?.medicalInfo ?: ""

            //decrypt the medicalInfo info
            var rawMedical = ""
            // An empty medicalInfo skips decryption, leaving rawMedical as "", which is handed to
            // the parse below unchanged.
            if (rawMedicalInfo.isNotEmpty()) {
                try {
                    val aesDecryption = CipherHelper()
                    // Pairs with encryptWithFixSetup in getUserProfileForBackend. On failure
                    // nothing is cached, so the previous cached model survives.
                    rawMedical = aesDecryption.decryptWithFixSetup(rawMedicalInfo)
                } catch (e: Exception) {
                    logger.error("Failed to decrypt ${e.localizedMessage}")
                    return
                }
            }
            //read the medical info
            val medicalInfo = try {
                val medType: Type = object : TypeToken<UserEsrInformationMedicalModel>() {}.type
                Util.getObjectFromJson(rawMedical, medType) as? UserEsrInformationMedicalModel
            } catch (e: Exception) {
                logger.error("Failed to read the medical info:" + e.localizedMessage)
                UserEsrInformationMedicalModel()
            }

            val user = BoschUserInformationModel()
            user.firstName = userInfo?.firstName ?: ""
            user.lastName = userInfo?.lastName ?: ""
            user.userCountry = userInfo?.userCountry ?: ""
            user.pin = userInfo?.pin ?: ""

            try {
                // Unpacks the "nameCode,prefix,number" triple built by getUserProfileForBackend,
                // e.g. "DE,+49,1701234" gives name code "DE", prefix "+49" and number "1701234".
                // With fewer than three parts, get throws before any assignment, so after the
                // error is logged all three user fields keep their defaults. Parts after the third
                // are dropped.
                if (!userInfo?.primaryPhone.isNullOrEmpty()) {
                    val list = userInfo?.primaryPhone?.split(",")
                    val countryCode = list?.get(0)
                    val countryPrefix = list?.get(1)
                    val number = list?.get(2)
                    user.primaryPhone = number
                    user.userPrimaryPhoneCountryPrefix = countryPrefix
                    user.userPrimaryPhoneCountryNameCode = countryCode
                }
            } catch (e: Exception) {
                logger.error("Error in reading the user country code!  ${e.localizedMessage}")
            }

            try {
                // Same unpacking as the primary phone, and the same all-or-nothing outcome when
                // there are fewer than three parts.
                if (!userInfo?.secondaryPhone.isNullOrEmpty()) {
                    val list = userInfo?.secondaryPhone?.split(",")
                    val countryCode = list?.get(0)
                    val countryPrefix = list?.get(1)
                    val number = list?.get(2)
                    user.secondaryPhone = number
                    user.userSecondaryPhoneCountryPrefix = countryPrefix
                    user.userSecondaryPhoneCountryNameCode = countryCode
                }
            } catch (e: Exception) {
                logger.error("Error in reading the user country code!  ${e.localizedMessage}")
            }
            user.userMedicalInformationModel.emergencyContactName =
                medicalInfo?.emergencyContactName ?: ""

            user.userMedicalInformationModel.emergencyContactRelation =
                medicalInfo?.emergencyContactRelation ?: ""

            try {
                // The emergency contact phone uses the same comma triple, here read out of the
                // decrypted medical model rather than the main record.
                if (!medicalInfo?.emergencyContactPhone.isNullOrEmpty()) {
                    val list = medicalInfo?.emergencyContactPhone?.split(",")
                    val countryCode = list?.get(0)
                    val countryPrefix = list?.get(1)
                    val number = list?.get(2)
                    user.userMedicalInformationModel.emergencyContactPhone = number
                    user.userMedicalInformationModel.emergencyContactPhoneCountryPrefix =
                        countryPrefix
                    user.userMedicalInformationModel.emergencyContactPhoneCountryNameCode =
                        countryCode
                }

            } catch (e: Exception) {
                logger.error("Error in reading the emergency Contact country code!  ${e.localizedMessage}")
            }

            user.userMedicalInformationModel.alternateName = medicalInfo?.alternateName ?: ""
            user.userMedicalInformationModel.alternateRelation =
                medicalInfo?.alternateRelation ?: ""

            try {
                // Same comma triple for the alternate contact phone. A malformed value leaves the
                // alternate phone fields at their defaults and does not stop the remaining fields
                // below from being filled.
                if (!medicalInfo?.alternatePhone.isNullOrEmpty()) {
                    val list = medicalInfo?.alternatePhone?.split(",")
                    val countryCode = list?.get(0)
                    val countryPrefix = list?.get(1)
                    val number = list?.get(2)
                    user.userMedicalInformationModel.alternatePhone = number
                    user.userMedicalInformationModel.alternatePhoneCountryPrefix = countryPrefix
                    user.userMedicalInformationModel.alternatePhoneCountryNameCode = countryCode
                }

            } catch (e: Exception) {
                logger.error("Error in reading the user Alternate Phone code!  ${e.localizedMessage}")
            }


            //Medical info
            user.userMedicalInformationModel.dateBirth = medicalInfo?.dateBirth ?: ""
            user.userMedicalInformationModel.height = medicalInfo?.height ?: ""
            user.userMedicalInformationModel.weight = medicalInfo?.weight ?: ""
            user.userMedicalInformationModel.medicalConditions =
                medicalInfo?.medicalConditions ?: ""
            user.userMedicalInformationModel.medicalNotes = medicalInfo?.medicalNotes ?: ""
            user.userMedicalInformationModel.allergiesReactions =
                medicalInfo?.allergiesReactions ?: ""
            user.userMedicalInformationModel.medications = medicalInfo?.medications ?: ""
            // The enum fields fall back to NA, not to an empty value, when the medical model is
            // null or they are absent.
            user.userMedicalInformationModel.bloodType = medicalInfo?.bloodType ?: BloodType.NA
            user.userMedicalInformationModel.organDonor = medicalInfo?.organDonor ?: OrganDonor.NA

            user.userCountry = userInfo?.userCountry ?: ""
            // A missing lastUpdateTime becomes 0.
            user.lastUpdateTime = userInfo?.lastUpdateTime ?: 0

            // Assigning here is what replaces the cached user. It is reached only when decryption
            // succeeded or was skipped, because a decryption failure returns before this point.
            SessionManager.getInstance().cacheHelper.boschUserInformation = (user)
        } else {
            logger.error("Ers Response is null!! , $ersResponse")
        }

    }

    /**
     * Builds the backend JSON from the given model without reading or changing the session cache.
     * This is the encoding side of updateDataFromBackend.
     */
    fun getUserProfileForBackend(newUserInfo: BoschUserInformationModel): String {
        //for pushing the data
        val userInfo = UserEsrInformationModel()

        //USER INFO
        //User Country from the default locale
        var country = Locale.getDefault().toString()
        // The country sent is the device's default-locale country, not newUserInfo.userCountry.
        country = Locale.getDefault().country
        userInfo.userCountry = country

        //Language of the app, for the call center
        val language: String = Locale.getDefault().language
        userInfo.preferredCallCenterLanguage = language

        //User first and last name
        userInfo.firstName = newUserInfo.firstName
        userInfo.lastName = newUserInfo.lastName

        //PIN
        userInfo.pin = newUserInfo.pin

        //User primary and secondary phone number
        val userPrimaryPhoneCountryCode = newUserInfo.userPrimaryPhoneCountryNameCode ?: ""
        var userPrimaryPhoneCountryPhoneCode = newUserInfo.userPrimaryPhoneCountryPrefix ?: ""
        // When a country name code is set, the phone prefix is looked up through ErsUtil and
        // overrides the stored prefix. If the lookup returns null, the prefix becomes "", even if
        // one was stored. Only with an empty name code is the stored prefix used.
        if (userPrimaryPhoneCountryCode.isNotEmpty()) {
            userPrimaryPhoneCountryPhoneCode =
                ErsUtil.getCountryListFromJson(userPrimaryPhoneCountryCode)?.phoneCode ?: ""
        }
        // Produces "nameCode,prefix,number", e.g. "FR", a looked-up "+33" and "612345678" give
        // "FR,+33,612345678". None of the three parts may contain a comma, since the reader splits
        // on commas and takes exactly the first three parts.
        if (newUserInfo.primaryPhone.isNotEmpty()) {
            userInfo.primaryPhone = "$userPrimaryPhoneCountryCode" + "," +
                    "$userPrimaryPhoneCountryPhoneCode" + "," +
                    "${newUserInfo.primaryPhone}"
        } else {
            userInfo.primaryPhone = ""
        }

        val userSecondaryPhoneCountryCode = newUserInfo.userSecondaryPhoneCountryNameCode ?: ""
        var userSecondaryPhoneCountryPhoneCode = newUserInfo.userSecondaryPhoneCountryPrefix ?: ""
        if (userSecondaryPhoneCountryCode.isNotEmpty()) {
            userSecondaryPhoneCountryPhoneCode =
                ErsUtil.getCountryListFromJson(userSecondaryPhoneCountryCode)?.phoneCode ?: ""
        }
        // Same lookup and comma-triple packing as the primary phone. An empty secondary number
        // sends "" rather than a triple.
        if (newUserInfo.secondaryPhone.isNotEmpty()) {
            userInfo.secondaryPhone = "$userSecondaryPhoneCountryCode" + "," +
                    "$userSecondaryPhoneCountryPhoneCode" + "," +
                    "${newUserInfo.secondaryPhone}"
        } else {
            userInfo.secondaryPhone = ""
        }


        //Medical Info
        val medicalInfo = UserEsrInformationMedicalModel()

        //Emergency Contact Information

        val emergencyCountryCode =
            newUserInfo.userMedicalInformationModel.emergencyContactPhoneCountryNameCode ?: ""
        var emergencyCountryPhoneCode =
            newUserInfo.userMedicalInformationModel.emergencyContactPhoneCountryPrefix ?: ""
        // The emergency contact prefix follows the same rule: a looked-up code wins whenever a
        // name code is present.
        if (emergencyCountryCode.isNotEmpty()) {
            emergencyCountryPhoneCode =
                ErsUtil.getCountryListFromJson(emergencyCountryCode)?.phoneCode ?: ""
        }
        if (newUserInfo.userMedicalInformationModel.emergencyContactPhone.length > 0) {
            medicalInfo.emergencyContactPhone = "$emergencyCountryCode" + "," +
                    "$emergencyCountryPhoneCode" + "," +
                    "${newUserInfo.userMedicalInformationModel.emergencyContactPhone}"
        } else {
            medicalInfo.emergencyContactPhone = ""
        }

        medicalInfo.emergencyContactName =
            newUserInfo.userMedicalInformationModel.emergencyContactName
        medicalInfo.emergencyContactRelation =
            newUserInfo.userMedicalInformationModel.emergencyContactRelation

        //Alternate Contact Information
        val alternateCountryCode =
            newUserInfo.userMedicalInformationModel.alternatePhoneCountryNameCode ?: ""
        var alternateCountryPhoneCode =
            newUserInfo.userMedicalInformationModel.alternatePhoneCountryPrefix ?: ""
        // The alternate contact prefix follows the same lookup rule as the other phones.
        if (alternateCountryCode.isNotEmpty()) {
            alternateCountryPhoneCode =
                ErsUtil.getCountryListFromJson(alternateCountryCode)?.phoneCode ?: ""
        }
        if (newUserInfo.userMedicalInformationModel.alternatePhone.length > 0) {
            medicalInfo.alternatePhone = "$alternateCountryCode" + "," +
                    "$alternateCountryPhoneCode" + "," +
                    "${newUserInfo.userMedicalInformationModel.alternatePhone}"
        } else {
            medicalInfo.alternatePhone = ""
        }
        medicalInfo.alternateName = newUserInfo.userMedicalInformationModel.alternateName
        medicalInfo.alternateRelation = newUserInfo.userMedicalInformationModel.alternateRelation

        // Medical Info
        medicalInfo.medicalConditions = newUserInfo.userMedicalInformationModel.medicalConditions
        medicalInfo.allergiesReactions = newUserInfo.userMedicalInformationModel.allergiesReactions
        medicalInfo.medicalNotes = newUserInfo.userMedicalInformationModel.medicalNotes
        medicalInfo.medications = newUserInfo.userMedicalInformationModel.medications
        medicalInfo.dateBirth = newUserInfo.userMedicalInformationModel.dateBirth
        medicalInfo.height = newUserInfo.userMedicalInformationModel.height
        medicalInfo.weight = newUserInfo.userMedicalInformationModel.weight
        medicalInfo.bloodType = newUserInfo.userMedicalInformationModel.bloodType
        medicalInfo.organDonor = newUserInfo.userMedicalInformationModel.organDonor

        //encrypt and set the medical info
        try {
            // The encryption here pairs with decryptWithFixSetup in updateDataFromBackend. If it
            // throws, medicalInfo is sent as "", which the reader treats as having no medical data
            // and does not try to decrypt.
            val rawData = Gson().toJson(medicalInfo)
            val aesEncryption = CipherHelper()
            userInfo.medicalInfo = aesEncryption.encryptWithFixSetup(rawData)
        } catch (e: Exception) {
            logger.error("Failed to encrypt data, ${e.localizedMessage}")
            userInfo.medicalInfo = ""
        }

        //last update time
        userInfo.lastUpdateTime = newUserInfo.lastUpdateTime

        val info = Gson().toJson(userInfo)
        return "${info}"
    }

    companion object {
        /**
         * A single mutable value shared by every instance in the process, starting empty.
         */
        var tempPin = ""
    }
}
