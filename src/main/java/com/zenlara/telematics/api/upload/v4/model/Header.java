/*
 * Opening record of a trip upload, tagged HEADER, holding app, device, vehicle and driver details
 * along with trip settings. Each field is a plain property filled through its setter after the
 * no-argument constructor, with no validation or cross-field checks. Identity provider is the only
 * field with two setters, and both store text. Primitive fields default to false or 0 when never
 * set, while boxed Boolean fields stay null, so an unset flag can be told apart from an explicit
 * false only for the boxed ones.
 */
package com.zenlara.telematics.api.upload.v4.model;

public class Header extends BaseRecord {
    private String app;
    private String appVersion;
    private String platform;
    private String deviceOS;
    private String device;
    private String deviceSoftware;
    private String startTrigger;
    /**
     * Primitive long, so a header whose start time was never set reports 0 rather than null.
     */
    private long startTime;
    private String locale;
    private String timeZone;
    private String vin;
    private String vehicleType;
    private String vehicleCategory;
    private String dvirId;
    private String driverId;
    /**
     * Kept as a String so that either setter can fill it; the enum overload stores the constant's
     * name, such as "KEYCLOAK".
     */
    private String identityProvider;
    /**
     * Unlike identityProvider, this stays an enum and has a single setter.
     */
    private TSP tsp;
    /**
     * Primitive boolean, so it defaults to false and cannot be null, which makes "never set" look
     * the same as false; the same holds for lowConfidenceLocationFilter and detectABCOnly.
     */
    private boolean autoEndTrip;
    private String phoneCarrier;
    private String tagFirmware;
    /**
     * Boxed Boolean, so null means never set, which is distinct from false; the same holds for
     * autoShiftInUse, ecoScoreEnabled, emulatorInUse, mockGps and batteryOptimized.
     */
    private Boolean workHoursInUse;
    /**
     * Set independently of the workHoursInUse flag, and nothing here keeps the two consistent.
     */
    private WorkHoursDetail workHours;
    private boolean lowConfidenceLocationFilter;
    private boolean detectABCOnly;
    private Boolean autoShiftInUse;
    private Boolean ecoScoreEnabled;
    private String employeeId;
    private Boolean emulatorInUse;
    private Boolean mockGps;
    private Boolean batteryOptimized;


    public Header() {
        // Fixes the record type to HEADER; no method changes it later.
        super(RecordType.HEADER);
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDeviceSoftware() {
        return deviceSoftware;
    }

    public void setDeviceSoftware(String deviceSoftware) {
        this.deviceSoftware = deviceSoftware;
    }

    public String getStartTrigger() {
        return startTrigger;
    }

    public void setStartTrigger(String startTrigger) {
        this.startTrigger = startTrigger;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleCategory() {
        return vehicleCategory;
    }

    public void setVehicleCategory(String vehicleCategory) {
        this.vehicleCategory = vehicleCategory;
    }

    public String getDvirId() {
        return dvirId;
    }

    public void setDvirId(String dvirId) {
        this.dvirId = dvirId;
    }

    public String getIdentityProvider() {
        return identityProvider;
    }

    /**
     * Converts the enum to its name, so passing IdentityProvider.VRM makes getIdentityProvider
     * return "VRM", and a typed null clears the field. A bare null literal does not compile,
     * because it matches both overloads.
     */
    public void setIdentityProvider(IdentityProvider identityProvider) {
        this.identityProvider = identityProvider != null ? identityProvider.name() : null;
    }

    /**
     * Stores the text unchanged, so values outside IdentityProvider, or in a different case, pass
     * through as given.
     */
    public void setIdentityProvider(String identityProvider) {
        this.identityProvider = identityProvider;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public TSP getTsp() {
        return tsp;
    }

    public void setTsp(TSP tsp) {
        this.tsp = tsp;
    }

    /**
     * Primitive boolean getters use the is prefix, while boxed ones such as getWorkHoursInUse use
     * get, following JavaBeans naming.
     */
    public boolean isAutoEndTrip() {
        return autoEndTrip;
    }

    public void setAutoEndTrip(boolean autoEndTrip) {
        this.autoEndTrip = autoEndTrip;
    }

    public String getPhoneCarrier() {
        return phoneCarrier;
    }

    public void setPhoneCarrier(String phoneCarrier) {
        this.phoneCarrier = phoneCarrier;
    }

    public String getTagFirmware() {
        return tagFirmware;
    }

    public void setTagFirmware(String tagFirmware) {
        this.tagFirmware = tagFirmware;
    }

    /**
     * Returns null when never set, so unboxing the result into a boolean without a null check
     * throws NullPointerException.
     */
    public Boolean getWorkHoursInUse() {
        return workHoursInUse;
    }

    public void setWorkHoursInUse(Boolean workHoursInUse) {
        this.workHoursInUse = workHoursInUse;
    }

    public WorkHoursDetail getWorkHours() {
        return workHours;
    }

    public void setWorkHours(WorkHoursDetail workHours) {
        this.workHours = workHours;
    }

    public boolean isLowConfidenceLocationFilter() {
        return lowConfidenceLocationFilter;
    }

    public void setLowConfidenceLocationFilter(boolean lowConfidenceLocationFilter) {
        this.lowConfidenceLocationFilter = lowConfidenceLocationFilter;
    }

    public boolean isDetectABCOnly() {
        return detectABCOnly;
    }

    public void setDetectABCOnly(boolean detectABCOnly) {
        this.detectABCOnly = detectABCOnly;
    }

    public Boolean getAutoShiftInUse() {
        return autoShiftInUse;
    }

    public void setAutoShiftInUse(Boolean autoShiftInUse) {
        this.autoShiftInUse = autoShiftInUse;
    }

    public Boolean getEcoScoreEnabled() {
        return ecoScoreEnabled;
    }

    public void setEcoScoreEnabled(Boolean echoScoreEnabled) {
        this.ecoScoreEnabled = echoScoreEnabled;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public Boolean getEmulatorInUse() {
        return emulatorInUse;
    }

    public void setEmulatorInUse(Boolean emulatorInUse) {
        this.emulatorInUse = emulatorInUse;
    }

    public Boolean getMockGps() {
        return mockGps;
    }

    public void setMockGps(Boolean mockGps) {
        this.mockGps = mockGps;
    }

    public Boolean getBatteryOptimized() {
        return batteryOptimized;
    }

    public void setBatteryOptimized(Boolean batteryOptimized) {
        this.batteryOptimized = batteryOptimized;
    }
}
