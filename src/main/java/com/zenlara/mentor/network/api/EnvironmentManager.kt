/*
 * Selects a backend base URL and a product flavour from a single index, currentEnvironment, which
 * is set in the init block. The index picks an entry from environments to produce apiUrl, unless
 * the mentor.api.url system property is set. The same index is also tested against fixed ranges by
 * the is... checks, which turn product features on or off. Kotlin runs property initializers and
 * the init block in source order on first access, so the init block's index is in place before the
 * flag vals below it are computed.
 */
package com.zenlara.mentor.network.api

object EnvironmentManager {

    /*
     * PROD_END_POINTS
     */
    private const val PROD_API_URL = "https://api.example/fleet/api/"
    private const val PROD_CON_API_URL = "https://api.example/consumer/api/"
    private const val PROD_AMAZON_API_URL = "https://api.example/fleet/api/"
    private const val PROD_CHINA_API_URL = "https://cn.api.example/fleet/api/"


    /*
     * DEV AND STAGE ENDPOINTS
     */
    private const val DEV_API_URL = "https://dev.api.example/fleet/api/"
    private const val STAGE_QA_API_URL = "https://qa.api.example/fleet/api/"
    private const val STAGE_API_URL = "https://staging.api.example/fleet/api/"
    private const val DEV_CON_API_URL = "https://dev.api.example/consumer/api/"
    private const val STAGE_CON_API_URL = "https://staging.api.example/consumer/api/"
    private const val DEV_AMAZON_API_URL = "https://dev.api.example/fleet/api/"
    private const val STAGE_AMAZON_API_URL = "https://staging.api.example/fleet/api/"
    private const val DEFENDER_DEV_API_URL = "https://defender-dev.api.example/dev/"
    private const val DEFENDER_STAGE_API_URL = "https://defender-staging.api.example/staging/"

    private const val DEFENDER_PROD_API_URL = "https://defender-staging.api.example/staging/"


    /**
     * The init block overwrites this with 2 before any flag is read, so the checks never see this
     * initial 1.
     */
    private var currentEnvironment = 1
    /**
     * The list holds 26 entries, indexes 0 to 25, and every range in the checks falls inside them.
     * An index outside that span would make apiUrl throw IndexOutOfBoundsException when the
     * property is unset.
     */
    private val environments: MutableList<Environment> = ArrayList()


    init {
        // CHANGE IT TO ENVIRONMENT YOU WANT TO USE
        currentEnvironment = 2

        // The position in this list is the environment index held by currentEnvironment
        environments.add(Environment(DEV_API_URL))

        environments.add(Environment(STAGE_API_URL))

        environments.add(Environment(PROD_API_URL))

        environments.add(Environment(DEV_CON_API_URL))

        environments.add(Environment(STAGE_CON_API_URL))

        environments.add(Environment(PROD_CON_API_URL))

        environments.add(Environment(DEV_API_URL))

        environments.add(Environment(STAGE_API_URL))

        environments.add(Environment(PROD_API_URL))
        environments.add(Environment(DEV_API_URL))

        environments.add(Environment(STAGE_API_URL))

        environments.add(Environment(PROD_API_URL))

        environments.add(Environment(PROD_API_URL))
        environments.add(Environment(DEV_API_URL))

        environments.add(Environment(STAGE_API_URL))

        environments.add(Environment(PROD_API_URL))

        // This is index 16, which isChinaApp counts together with 17 and 25.
        environments.add(Environment(PROD_CHINA_API_URL))

        environments.add(Environment(STAGE_API_URL))
        environments.add(Environment(DEV_API_URL))

        environments.add(Environment(STAGE_API_URL))

        environments.add(Environment(PROD_API_URL))

        // Indexes 21 to 23 form the range isDefender checks, and 21 and 22 also have their own
        // checks.
        environments.add(Environment(DEFENDER_DEV_API_URL))
        environments.add(Environment(DEFENDER_STAGE_API_URL))
        environments.add(Environment(DEFENDER_PROD_API_URL))

        // Index 24 counts as fleet and also as debug or staging.
        environments.add(Environment(STAGE_QA_API_URL))

        environments.add(Environment(DEV_API_URL))


    }


    /**
     * These vals are computed once at initialization, so they reflect index 2, and unlike the
     * functions they would not follow a later change of currentEnvironment. At index 2 isFleet is
     * true, so shouldCheckForUserPrivacyConsent is true and shouldShowBeginRouteDialogProduct is
     * false.
     */
    val shouldCheckForUserPrivacyConsent = isFleet() || isMdm() || isDefender() || isChinaApp()
    val shouldShowBeginRouteDialogProduct = isAmazon() || isDdpApp()
    val shouldUpdateUserProfile = !isAmazon()

    /**
     * Each non-production index is listed here. For example, 1 falls in 0..<2 and gives true,
     * while 2, the production fleet entry, matches no range and gives false.
     */
    fun isDebugOrStagingEnvironment() = (currentEnvironment in 0..<2) || (currentEnvironment in 3..<5) || (currentEnvironment in 6..<8) || (currentEnvironment in 9..<11) || (currentEnvironment in 13..<15) || (currentEnvironment == 17) || (currentEnvironment in 18..<20) || (currentEnvironment in 21..<23) || (currentEnvironment == 24) || (currentEnvironment == 25)

    fun isDefender() = (currentEnvironment in 21..<24)
    fun isDefenderDev() = currentEnvironment == 21
    fun isDefenderStaging() = currentEnvironment == 22


    fun isDdpApp() = (currentEnvironment in 18..<21)

    fun isChinaApp() = (currentEnvironment in 16..<18) || currentEnvironment == 25

    fun isTsp() = (currentEnvironment in 13..<16)

    fun isConsumer() = (currentEnvironment in 3..<6)

    fun isMdm() = (currentEnvironment == 12)

    fun isFleet() = (currentEnvironment in 0..<3) || (currentEnvironment == 24)

    fun isAmazon() = (currentEnvironment in 9..<12)

    fun isMunich() = (currentEnvironment in 6..<9)

    fun isSsoLoginEnabled() = isFleet() || isMdm() || isTsp()


    // Fleet, MDM and China apps support logging in by phone
    private val loggingByPhoneSupported = isFleet() || isMdm() || isChinaApp()

    /**
     * Like loggingByPhoneSupported, this is fixed at initialization, and the accessor functions
     * below only return the stored value.
     */
    private val tagNotSupportedForThisProducts = isAmazon() || isDdpApp() || isConsumer()


    fun isLoggingByPhoneSupported(): Boolean {
        return loggingByPhoneSupported
    }


    fun isTagNotSupportedForThisProducts(): Boolean {
        return tagNotSupportedForThisProducts
    }


    fun isFleetCompatible(): Boolean {
        return isFleet() || isMdm() || isMunich() || isChinaApp() || isTsp() || isDdpApp() || isDefender()
    }

    /**
     * A non-null mentor.api.url system property takes priority over the list. Otherwise index 2
     * yields the PROD_API_URL entry.
     */
    val apiUrl: String
        get() = System.getProperty("mentor.api.url") ?: environments[currentEnvironment].apiUrl

    fun getDefaultPackageName() {
        when {
            isChinaApp() -> {}
            isTsp() -> {}
            isDdpApp() -> {}
            isAmazon() -> {}
            isMunich() -> {}
            isConsumer() -> {}
            isDefender() -> {}
        }
    }


    fun isCircleEnabledForThisProduct() = !isAmazon() && !isDdpApp()

    fun isDvcrEnableForThisProduct() = isAmazon()

    fun isUserDoesNotNeedToSeeMask() = isAmazon() || isTsp() || isDdpApp()

    /**
     * At index 2 none of Amazon, DDP or TSP match, so this returns false.
     */
    fun shouldLogoutInMidnightThisProduct(): Boolean = isAmazon() || isDdpApp() || isTsp()

    fun shouldHandleNotifyTokenExpiryForThisProduct(): Boolean = isFleet() || isMdm() || isChinaApp() || isConsumer() || isTsp()

    fun shiftBaseProductsWithParing(): Boolean = isAmazon()

    fun isFnolEnableProduct() = !isAmazon() && !isConsumer()

    fun isInsuranceEnabledProduct() = !isAmazon() && !isDdpApp() && !isConsumer() && !isChinaApp()

    fun isEntitlementDisabledProduct() = isConsumer() || isDefender()

    fun isSpeedNotificationNotSupported(): Boolean = isAmazon() || isTsp() || isDdpApp()

    fun shouldSaveVehicleType(): Boolean = isAmazon()

    fun shouldAddWeatherInfoToTripFiles(): Boolean = isDefender()

    fun shouldUpdateUserLocationForCircle(): Boolean = isDefender()

    val enableNetworkLogs: Boolean
        get() = true

    fun shouldRefreshTheAzureToken() = false

}
