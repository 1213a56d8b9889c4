/*
 * Contract for starting and stopping phone call state monitoring.
 */
package com.jallatec.DataCollector.listener.phone;

public interface PhoneStateListener {
    void registerPhoneStateListener();
    void unregisterPhoneStateListener();
}
