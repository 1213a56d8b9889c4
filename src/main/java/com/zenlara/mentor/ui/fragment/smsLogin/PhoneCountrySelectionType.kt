package com.zenlara.mentor.ui.fragment.smsLogin

/**
 * What the country picker chooses a country for: SMS sign-in, the rewards country, or one of the
 * emergency-profile phone numbers. Passed by name in the "user_phone_country_target" extra.
 */
enum class PhoneCountrySelectionType {
    LOGGING_WITH_SMS,
    REWARD_SUPPORTED_COUNTRY,
    USER_PRIME_PHONE_NUMBER,
    USER_SECONDER_PHONE_NUMBER,
    USER_EMERGENCY_PHONE_NUMBER,
    USER_ALTERNATIVE_PHONE_NUMBER
}
