/*
 * Checked exception with one fixed message about an uninitialized data collector.
 */
package com.jallatec.DataCollector.dataCollector;

public class DataCollectorNotInitializedException extends Exception {

    public DataCollectorNotInitializedException() {
        super("DataCollector instance is not initialized!");
    }
}
