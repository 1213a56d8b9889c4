/*
 * Callback pair signalling that a trip has started or ended.
 */
package com.jallatec.DataCollector.dataCollector;

public interface DataCollectorTripStateListener {
    void onTripStart();
    void onTripEnds();
}
