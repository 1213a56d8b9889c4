/*
 * Contract for processing a queue and for being told about created files with their session keys.
 */
package com.zenlara.mentor.tripfiles;

public interface TripFileProcessor {

    void processQueue();

    void fileCreated(String fileDetails, String sessionKey);
}
