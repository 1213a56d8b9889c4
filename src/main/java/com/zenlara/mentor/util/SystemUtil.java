/*
 * Static helpers that read device state from Android system services and settings (battery
 * optimization, power saving, automatic time, Bluetooth, GPS, location permission), open the
 * related system settings screens, and describe the device from Build fields. Most checks catch
 * exceptions, log them through the shared log4j logger and return a per-method fallback, so
 * callers of those checks get a value rather than an exception. The fallbacks differ: true for
 * battery optimization and automatic time, false for the others. Some methods use the Context
 * passed in, others the app-wide context from EdMentorApp. The keyword list and logger are the
 * only shared state, and no call order is required.
 */
package com.zenlara.mentor.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.mentor.eventtrack.EventTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class SystemUtil {

    private static final Logger logger = Logger.getLogger(SystemUtil.class.getSimpleName());

    /**
     * Lowercase keywords matched by substring against the lowercased manufacturer-and-model string
     * in isChineseManufacturerDevice; an entry with uppercase letters could never match.
     */
    private static final List<String> deviceList = new ArrayList<>(Arrays.asList("huawei", "tcl", "sharp", "alcatel", "xiaomi", "vivo", "oppo", "oneplus", "lge", "realme",
            "infinix", "blu", "blackberry", "sonim", "oukitel", "redmi", "hotwav", "crosscall", "cat", "crosscall", "f150", "cat", "blackview",
            "doogee", "kyocera", "sony", "poco", "fossibot", "ulefone", "umidigi", "ulefone", "honor", "nokia", "oscal", "sharp", "cubot", "zte","asus"));

    /**
     * Reads a string from the meta-data of the package named below, so that package must be
     * installed. Returns "" when the lookup throws (package not found, or a null meta-data
     * bundle), and null when the key is absent or holds a non-string value, so callers must handle
     * both.
     */
    public static String getFromMetaData(String key) {
        String value = "";
        try {
            ApplicationInfo appInfo = EdMentorApp.Companion.getContext().getPackageManager().getApplicationInfo("com.zenlara.mentor.business", PackageManager.GET_META_DATA);
            Bundle aBundle = appInfo.metaData;
            value = aBundle.getString(key);
        } catch (Exception e) {
            logger.error("load meta-data failed: " + e.getMessage());
        }
        return value;
    }

    /**
     * True means the system still applies battery optimization to this app, the negation of
     * isIgnoringBatteryOptimizations. Below API 23 (M), where that call does not exist, and on any
     * exception, control falls through to the final return, so the result is true.
     */
    public static boolean isBatteryOptimized(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return !powerManager.isIgnoringBatteryOptimizations(context.getApplicationContext().getPackageName());
            }
        } catch (Exception e) {
            logger.error("Failed to get the battery optimizations state:" + e.getLocalizedMessage());
        }

        return true;
    }

    /**
     * Returns the system power-saving flag, or false when the service lookup or call throws.
     */
    public static boolean isPowerSaveEnabled(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            return powerManager.isPowerSaveMode();
        } catch (Exception e) {
            logger.error("Failed to get the is Power Save Mode:" + e.getLocalizedMessage());
        }

        return false;
    }

    /**
     * Opens the system list of battery optimization exemptions on API 23 and up and does nothing
     * below it. If launching throws, for example ActivityNotFoundException when no screen handles
     * the action, the user goes to this app's details page instead.
     */
    public static void startBatteryOptimizationSetting(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                @SuppressLint("BatteryLife")
                Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            logger.error("Failed to take the user to the battery optimizations setting:" + e.getLocalizedMessage());
            startAppSetting(context);
        }
    }

    /**
     * Both automatic time and automatic time zone must be on; because of &&, the time-zone setting
     * is read only when automatic time is on.
     */
    public static boolean isAutoTimeSet(Context context) {
        return isAutoTime(context) && isAutoTimeZoneSet(context);
    }

    /**
     * Settings.Global.getInt without a default throws SettingNotFoundException when the setting is
     * missing, and that case returns true; a stored value counts as on only when it is exactly 1.
     */
    public static boolean isAutoTime(Context context) {
        try {
            int isAutoTimeSetting = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
            return isAutoTimeSetting == 1;
        } catch (Settings.SettingNotFoundException e) {
            logger.error("Failed to read device auto time setting:" + e.getLocalizedMessage());
        }

        return true;
    }

    /**
     * Same rule as isAutoTime for the time-zone setting: 1 means on, and a missing setting yields
     * true.
     */
    private static boolean isAutoTimeZoneSet(Context context) {
        try {
            int isAutoTimeZoneSetting = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE);
            return isAutoTimeZoneSetting == 1;
        } catch (Settings.SettingNotFoundException e) {
            logger.error("Failed to read device auto time zone setting:" + e.getLocalizedMessage());
        }

        return true;
    }

    /**
     * The "package:" URI selects this app's page in the system application-details screen; a
     * failure to launch is only logged.
     */
    public static void startAppSetting(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + context.getApplicationContext().getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            logger.error("Failed to take the user to the app setting:" + e.getLocalizedMessage());
        }
    }

    /**
     * Returns true as soon as shouldShowRequestPermissionRationale is true for fine location, then
     * coarse, then, from API 29 (Q), background location; each later check runs only while the
     * result is still false. Below API 23 nothing is checked and the result is false.
     */
    public static boolean isUserBlockRequestingPermissions(Activity activity) {
        boolean isBlock = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isBlock = activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
            if (!isBlock)
                isBlock = activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!isBlock)
                    isBlock = activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
        }

        return isBlock;
    }

    /**
     * getDefaultAdapter returns null on devices without Bluetooth; the exception that follows,
     * like any other, yields false.
     */
    public static boolean isBluetoothEnabled() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            return bluetoothAdapter.isEnabled();
        } catch (Exception e) {
            logger.error("Failed in isBluetoothEnabled:" + e.getLocalizedMessage());
        }

        return false;
    }

    /**
     * Uses the app-wide context, so no Context argument is needed; false when the lookup or call
     * throws.
     */
    public static boolean isGpsOn() {
        try {
            LocationManager manager = (LocationManager) EdMentorApp.Companion.getContext().getSystemService(Context.LOCATION_SERVICE);
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            logger.error("Failed in isGpsOn:" + e.getLocalizedMessage());
        }

        return false;
    }

    /**
     * True when the app holds fine location permission; false when it can't be checked.
     */
    public static boolean isLocationGranted() {
        try {
            // Only fine location counts, so an app granted just coarse location gets false.
            return EdMentorApp.Companion.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            logger.error("Failed in isLocationGranted:" + e.getLocalizedMessage());
        }

        return false;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Lowercases the manufacturer-and-model string and returns true on the first keyword found
     * anywhere in it. For example, a manufacturer field whose lowercase form equals a listed
     * keyword always matches, since the name starts with it. No match, or an exception, gives
     * false.
     */
    public static boolean isChineseManufacturerDevice() {
        String deviceName = SystemUtil.getDeviceName().toLowerCase();
        try {
            for (String keyword : deviceList) {
                if (deviceName.toLowerCase().contains(keyword))
                    return true;
            }

        } catch (Exception e) {
            logger.error("Failed to check if the device is chinese!" + e.getLocalizedMessage());
        }

        return false;
    }

    // This method returns a boolean indicating whether the device is an emulator or not
    // If any of the conditions are true, the method returns true indicating that the device is an emulator
    // If all of the conditions are false, the method returns false indicating that the device is not an emulator
    public static boolean isEmulator() {
        boolean isEmulator = false;
        try {
            // Case handling varies by test: some contains checks are case-sensitive, others
            // lowercase the field first, and the PRODUCT equality tests ignore case. When none
            // matches, the result is true only if both BRAND and DEVICE start with "generic"; an
            // exception leaves it false.
            if (Build.MANUFACTURER
                    .contains("Genymotion") ||
                    Build.MODEL.contains("google_sdk") ||
                    Build.MODEL.toLowerCase().contains("droid4x") ||
                    Build.MODEL.contains("Emulator") ||
                    Build.MODEL.contains("Android SDK built for x86") ||
                    Build.HARDWARE
                            .contains("goldfish") ||
                    Build.HARDWARE.contains("vbox86") ||
                    Build.HARDWARE.toLowerCase().contains("nox") ||
                    Build.FINGERPRINT.startsWith("generic") ||
                    Build.PRODUCT
                            .equalsIgnoreCase("sdk") ||
                    Build.PRODUCT.equalsIgnoreCase("google_sdk") ||
                    Build.PRODUCT
                            .equalsIgnoreCase("sdk_x86") ||
                    Build.PRODUCT.equalsIgnoreCase("vbox86p") ||
                    Build.PRODUCT.toLowerCase().contains("nox") ||
                    Build.BOARD.toLowerCase().contains("nox")) {
                isEmulator = true;
            } else isEmulator = Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic");
        } catch (Exception e) {
            logger.error("Error:" + e.getLocalizedMessage());
        }

        // Every call that detects an emulator sends the tracking event and logs a warning, so
        // repeated calls report repeatedly.
        if (isEmulator) {
            EventTracker.INSTANCE.trackFirebaseEvent("Fake_trip_Device_is_Emulator");
            logger.warn("---> The user is using Emulator!!");
        }
        return isEmulator;
    }

    // This method returns a String containing information about the device's manufacturer, model, hardware, fingerprint, product, board, bootloader, brand, and device
    public static String getDeviceInformation() {
        // Null Build fields appear as the text "null" in the concatenation; the empty string is
        // returned only if building the string throws.
        String deviceInfo = "";
        try {
            deviceInfo = "Device( Manufacturer:" + Build.MANUFACTURER +
                    " ,Model:" + Build.MODEL +
                    " ,Hardware:" + Build.HARDWARE +
                    " ,FingerPrint:" + Build.FINGERPRINT +
                    " ,Product:" + Build.PRODUCT +
                    " ,Board:" + Build.BOARD +
                    " ,BOOTLOADER:" + Build.BOOTLOADER +
                    " ,Brand:" + Build.BRAND +
                    " ,DEVICE:" + Build.DEVICE + ")";
        } catch (Exception e) {
            logger.error("Error:" + e.getLocalizedMessage());
        }

        return deviceInfo;
    }
}
