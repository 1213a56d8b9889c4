/*
 * Single callback that ObservableQueue invokes after items are added.
 */
package com.jallatec.DataCollector.files;

public interface DataUpdateListener {
    void onQueueDataChanged();
}
