package com.zenlara.mentor.ui.fragment

/**
 * What the main-screen fragments (dashboard, trips, more) ask their host activity to do: open
 * other screens, ask for permissions or settings, and sign out.
 */
interface DashboardStartTasksCallback {
    fun startBarcodeReaderOrOcr(startFromDvcr: Boolean)
    fun showRedeemCountrySelectionUi()
    fun showAccidentInfoPage()
    fun startLicenseOcr(startFromDvcr: Boolean)
    fun startPostDvcr()
    fun startLaunchActivity()
    fun showInsuranceActivity(fromPage: String)
    fun showWelcomePageAndFinish()
    fun startChinesSettingUi()
    fun startWorkHourUi()
    fun startRewardsUi()
    fun requestGpsEnabled()
    fun scheduleLoginReminder()
    fun startWebView(url: String, title: String)
    fun logoutAzure()
    fun showUserNeedToGaveConsentUi(consentSubjectPrivacy: Boolean)
    fun requestPermissions()
    fun requestCameraPermissions()
}
