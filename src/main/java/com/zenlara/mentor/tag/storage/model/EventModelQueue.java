/*
 * Keeps recent EventModel entries in one static FIFO queue shared by every caller, evicting the
 * oldest first. Callers add or update events, look them up by index and serial number or by trip
 * and timestamp, take a snapshot copy, or clear everything.
 */
package com.zenlara.mentor.tag.storage.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class EventModelQueue {

    private static final int MAX_QUEUE_SIZE = 600;
    private static final Queue<EventModel> queue = new LinkedList<>();


    /**
     * Any exception is swallowed, so a failed add is silent.
     */
    public static void add(EventModel model) {
        try{
            // drop the oldest entry once the queue is over capacity
            if (queue.size() > MAX_QUEUE_SIZE) {
                queue.remove();
            }
            queue.offer(model);
        } catch (Exception e){

        }
    }

    public static void clearList(){
        queue.clear();
    }

    /**
     * Returns a new list in insertion order, so callers can change it without touching the queue.
     */
    public static List<EventModel> getEventModelList() {
        return new ArrayList<>(queue);
    }

    /**
     * Removing and then re-adding moves the event to the newest position, so it is evicted last;
     * removal matches by EventModel equality.
     */
    public static void updateEvent(EventModel eventModel){
        try{
            if (queue.contains(eventModel)){
                queue.remove(eventModel);
            }
            add(eventModel);
        } catch (Exception e){

        }
    }

    /**
     * Scans from the oldest entry and returns the first match, or null when none matches.
     */
    public static EventModel findEventByEventId(int index, String serialNumber){
        for (EventModel item : queue){
            if (item.getIndex() == index && item.getSerial_number().equals(serialNumber)) return item;
        }
        return null;
    }

    public static EventModel findEventByTimeStamp(int tripId, int timestamp){
        for (EventModel item : queue){
            if (item.getTrip_id() == tripId && item.getTimestamp() == timestamp) return item;
        }
        return null;
    }
}
