/*
 * Records timestamped Location fixes in one static FIFO queue shared across the process, evicting
 * the oldest first.
 */
package com.zenlara.mentor.tag.storage.model;

import android.location.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class LocationQueue {

    private static final int MAX_QUEUE_SIZE = 600;
    private static final Queue<LocationDateModel> queue = new LinkedList<>();

    /**
     * Wraps the date and location in a LocationDateModel; no exception is caught here.
     */
    public static void add(Date date, Location location) {
        if (queue.size() > MAX_QUEUE_SIZE) {
            queue.remove();
        }
        queue.offer(new LocationDateModel(date, location));
    }

    public static void clearList(){
        queue.clear();
    }

    /**
     * A copy in insertion order, oldest first.
     */
    public static List<LocationDateModel> getLocationList() {
        return new ArrayList<>(queue);
    }
}
