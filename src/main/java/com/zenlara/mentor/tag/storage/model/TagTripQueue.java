/*
 * Caches recent TripModel entries in a static FIFO queue with a cap of 60, evicting the oldest
 * first, and looks trips up by id.
 */
package com.zenlara.mentor.tag.storage.model;

import java.util.LinkedList;
import java.util.Queue;

public class TagTripQueue {

    private static final int MAX_QUEUE_SIZE = 60;
    private static final Queue<TripModel> queue = new LinkedList<>();


    public static void insertTrip(TripModel model) {
        try {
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
     * Skips null entries and returns the oldest trip with that id, or null if there is none.
     */
    public static TripModel loadTripById(int tripId){
        for (TripModel tripModel : queue){
            if (tripModel != null && tripModel.getTrip_id() == tripId) return tripModel;
        }
        return  null;
    }

    public static void updateTrip(TripModel tripModel){

    }

}
