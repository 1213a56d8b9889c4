/*
 * Opens a device maker's auto-start settings screen so the user can let the app start in the
 * background. getAutoStartPermission picks a handler by the lower-cased Build.MANUFACTURER. Each
 * handler checks with isPackageExists that the maker's settings package is installed and launches
 * an explicit component through startIntent. On a missing package or a failed launch, most
 * handlers fall back to startMainSetting, which is this app's details page in system settings. The
 * only shared state is the constant package and component names.
 */
package com.zenlara.mentor.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zenlara.mentor.EdMentorApp;

import java.util.List;

import org.apache.log4j.Logger;

public class AutoStartHelper {

    /**
     * These are matched against the lower-cased Build.MANUFACTURER, so they must stay lower case.
     * The switch case labels need them to be compile-time constants, which is why they are final.
     */
    private static final String BRAND_XIAOMI = "xiaomi";
    private static final String BRAND_HONOR = "huawei";
    private static final String BRAND_OPPO = "oppo";
    private static final String BRAND_VIVO = "vivo";

    private static String PACKAGE_XIAOMI_MAIN = "com.miui.securitycenter";
    private static String PACKAGE_XIAOMI_COMPONENT = "com.miui.permcenter.autostart.AutoStartManagementActivity";

    private static final Logger logger = Logger.getLogger(AutoStartHelper.class.getSimpleName());

    private static String PACKAGE_HONOR_MAIN = "com.huawei.systemmanager";
    private static String PACKAGE_HONOR_COMPONENT = "com.huawei.systemmanager.optimize.process.ProtectActivity";

    private static String PACKAGE_OPPO_MAIN = "com.coloros.safecenter";
    private static String PACKAGE_OPPO_FALLBACK = "com.oppo.safe";
    private static String PACKAGE_OPPO_COMPONENT = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
    private String PACKAGE_OPPO_COMPONENT_FALLBACK = "com.oppo.safe.permission.startup.StartupAppListActivity";
    private String PACKAGE_OPPO_COMPONENT_FALLBACK_A = "com.coloros.safecenter.startupapp.StartupAppListActivity";

    private static String PACKAGE_VIVO_MAIN = "com.iqoo.secure";
    private static String PACKAGE_VIVO_FALLBACK = "com.vivo.permissionmanager";
    private static String PACKAGE_VIVO_COMPONENT = "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity";
    private static String PACKAGE_VIVO_COMPONENT_FALLBACK = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
    private static String PACKAGE_VIVO_COMPONENT_FALLBACK_A = "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager";

    private AutoStartHelper() {
    }


    public static AutoStartHelper getInstance() {
        return new AutoStartHelper();
    }


    /**
     * Function for quick fix for super brands to give auto start permission
     *
     * @param context context
     */
    public static void getAutoStartPermission(Context context) {
        String manufacturer;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        // Lower-casing makes the match ignore case. Any manufacturer not listed goes straight to
        // the generic app-details screen.
        manufacturer = manufacturer.toLowerCase();
        switch (manufacturer) {
            case BRAND_XIAOMI:
                autoStartXiaomi(context);
                break;
            case BRAND_HONOR:
                autoStartHonor(context);
                break;
            case BRAND_OPPO:
                autoStartOppo(context);
                break;
            case BRAND_VIVO:
                autoStartVivo(context);
                break;
            default:
                startMainSetting(context);
                break;
        }
    }

    /**
     * Intent to APPLICATION_DETAILS_SETTINGS
     *
     * @param context Context
     */
    private static void startMainSetting(Context context) {
        Intent intent = new Intent();
        // The package name comes from the application context, not from the passed context, which
        // is used only to start the activity. startActivity is not wrapped here, so any exception
        // it throws goes back to the caller, even when this is reached from a handler's catch
        // block.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", EdMentorApp.Companion.getContext().getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Shows a dialog whose Allow button runs the given listener. setCancelable is applied to the
     * dialog returned by show(), after it is already on screen.
     */
    private void showAlert(Context context, DialogInterface.OnClickListener onPositiveButtonClick) {
        new AlertDialog.Builder(context)
                .setTitle("Allow AutoStart")
                .setMessage("Please enable auto start in settings.")
                .setPositiveButton("Allow", onPositiveButtonClick)
                .show()
                .setCancelable(false);
    }


    private static void autoStartXiaomi(Context context) {
        try {
            // The component is launched only when its security package is installed. An exception
            // from startActivity, such as a missing component, is caught and sends the user to the
            // generic settings page.
            if (isPackageExists(context, PACKAGE_XIAOMI_MAIN)) {
                startIntent(context, PACKAGE_XIAOMI_MAIN, PACKAGE_XIAOMI_COMPONENT);
            } else {
                startMainSetting(context);
            }
        } catch (Exception e) {
            logger.error("autoStartXiaomi, error", e);
            startMainSetting(context);
        }

    }

    private static void autoStartHonor(Context context) {
        try {
            if (isPackageExists(context, PACKAGE_HONOR_MAIN)) {
                startIntent(context, PACKAGE_HONOR_MAIN, PACKAGE_HONOR_COMPONENT);
            } else {
                startMainSetting(context);
            }
        } catch (Exception e) {
            logger.error("autoStartHonor, error", e);
            startMainSetting(context);
        }
    }

    private static void autoStartOppo(Context context) {
        try {
            // Either package counts as present, but the launch always targets the main package and
            // component. If only the fallback package is installed, startIntent throws and the
            // catch opens the generic settings page.
            if (isPackageExists(context, PACKAGE_OPPO_MAIN) || isPackageExists(context, PACKAGE_OPPO_FALLBACK)) {
                startIntent(context, PACKAGE_OPPO_MAIN, PACKAGE_OPPO_COMPONENT);
            } else {
                startMainSetting(context);
            }
        } catch (Exception e) {
            logger.error("autoStartOppo, error", e);
            startMainSetting(context);
        }
    }

    private static void autoStartVivo(Context context) {
        // If neither package is installed, nothing is launched.
        if (isPackageExists(context, PACKAGE_VIVO_MAIN) || isPackageExists(context, PACKAGE_VIVO_FALLBACK)) {

            // Tries three explicit components in order, each only after the previous launch
            // throws. The first is the main package's whitelist screen, then the fallback
            // package's startup manager, then the main package's alternate startup manager. The
            // generic settings page opens only when all three fail.
            try {
                startIntent(context, PACKAGE_VIVO_MAIN, PACKAGE_VIVO_COMPONENT);
            } catch (Exception e) {
                logger.error("autoStartVivo, error", e);
                try {
                    startIntent(context, PACKAGE_VIVO_FALLBACK, PACKAGE_VIVO_COMPONENT_FALLBACK);
                } catch (Exception ex) {
                    logger.error("autoStartVivo, error", ex);
                    try {
                        startIntent(context, PACKAGE_VIVO_MAIN, PACKAGE_VIVO_COMPONENT_FALLBACK_A);
                    } catch (Exception exx) {
                        logger.error("autoStartVivo, error", exx);
                        startMainSetting(context);
                    }
                }
            }
        }
    }

    /**
     * Start intent
     * @param context context
     * @param packageName packageName
     * @param componentName componentName
     */
    private static void startIntent(Context context, String packageName, String componentName) {
        // An explicit component skips intent resolution, so an absent or non-exported activity
        // makes startActivity throw. Callers rely on that exception to move on to their next
        // option.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, componentName));
        context.startActivity(intent);
    }

    /**
     * if the package exist or not
     * @param context context
     * @param targetPackage targetPackage
     * @return Boolean
     */
    private static Boolean isPackageExists(Context context, String targetPackage) {
        try {
            List<ApplicationInfo> packages;
            PackageManager pm;
            pm = context.getPackageManager();
            // Scans every installed application for an exact package-name match, and flag 0 asks
            // for no extra details. Any failure is logged and reported as false, so callers treat
            // the package as not installed.
            packages = pm.getInstalledApplications(0);
            for (ApplicationInfo packageInfo : packages) {
                if (packageInfo.packageName.equals(targetPackage)) {
                    return true;
                }
            }
        } catch (Exception e) {
            logger.error("Failed in isPackageExists,", e);
        }
        return false;
    }
}
