/*
 * A ConcurrentLinkedQueue that tells one registered listener after each offer or add call;
 * removals are inherited unchanged and send no notice.
 */
package com.jallatec.DataCollector.files;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ObservableQueue extends ConcurrentLinkedQueue {

    /**
     * Holds one listener only; registering again replaces it, and while it is null no notice is
     * sent.
     */
    private DataUpdateListener listener;

    @Override
    public boolean offer(Object o) {
        final boolean offer = super.offer(o);
        if (listener != null)
            listener.onQueueDataChanged();
        return offer;
    }

    @Override
    public boolean add(Object o) {
        final boolean add = super.add(o);
        if (listener != null)
            listener.onQueueDataChanged();
        return add;
    }

    public void registerListener(DataUpdateListener listener) {
        this.listener = listener;
    }
}
