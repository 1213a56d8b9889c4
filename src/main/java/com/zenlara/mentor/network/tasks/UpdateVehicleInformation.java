/*
 * Calls SessionManager.getVehicleInformation on the IntentService worker thread each time the
 * service is started, ignoring the intent's contents; any exception is logged with its message
 * only, and the request is not retried.
 */
package com.zenlara.mentor.network.tasks;

import android.app.IntentService;
import android.content.Intent;

import com.zenlara.mentor.network.SessionManager;

import org.apache.log4j.Logger;

public class UpdateVehicleInformation extends IntentService {

    private final static Logger log = Logger.getLogger(UpdateVehicleInformation.class.getName());

    public UpdateVehicleInformation() {
        super("Vehicle-Information-Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            SessionManager.Companion.getInstance().getVehicleInformation();
        } catch (Exception ex) {
            log.error("Failed to get vehicle information:" + ex.getLocalizedMessage());
        }
    }
}
