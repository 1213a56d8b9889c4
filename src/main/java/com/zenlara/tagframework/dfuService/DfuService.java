/*
 * Firmware-update service built on the Nordic DFU library's DfuBaseService. Its notifications
 * target the plain Activity class, and library debug output follows BuildConfig.DEBUG.
 */
package com.zenlara.tagframework.dfuService;

import android.app.Activity;

import com.zenlara.tagframework.BuildConfig;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {


    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return Activity.class;
    }

    @Override
    protected boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
