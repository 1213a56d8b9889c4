/*
 * Watches location fixes and plays a beep with a notification when a short run of readings all
 * fall inside a fixed speed band. addSpeed filters and stores speeds in a static three-slot
 * buffer. Each time three readings have been stored it calls checkSpeeding and starts again at
 * slot 0, so readings are judged in separate batches of three. All state is static and shared by
 * every caller.
 */
package com.zenlara.mentor.util;

import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.mentor.MentorNotification;
import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.api.EnvironmentManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SpeedingManager {
    private static final Logger LOG = Logger.getLogger("SpeedingManager");
    private static final int windowSize = 3;
    /**
     * Next slot to write; it stays between 0 and windowSize - 1 between calls because it is reset
     * once it reaches windowSize.
     */
    private static int currentIndex = 0;
    private static final List<Float> buffer = new ArrayList<>(windowSize);

    public static void addSpeed(Location location){
        //Speed notification not supported in this environment
        if(EnvironmentManager.INSTANCE.isSpeedNotificationNotSupported()){
            return;
        }
        // Fixes whose reported accuracy is worse than 50 metres are dropped and do not use up a
        // slot.
        if(location.getAccuracy() > 50){
            return;
        }
        float speed = location.getSpeed();
        // The list grows during the first batch only; after that, existing slots are overwritten
        // in place.
        if(currentIndex < buffer.size()) {
            buffer.set(currentIndex, speed);
        } else buffer.add(speed);
        currentIndex++;
        //when filled buffer
        if (currentIndex >= windowSize) {
            checkSpeeding();
            currentIndex = 0;
        }
    }

    private static void checkSpeeding(){
        // Every speed in the batch must lie above 37.1 and at or below 53.6; the first one outside
        // that band ends the check with no beep. For example, 38, 40, 39 passes, while 38, 60, 39
        // stops at 60.
        for (Float currentSpeed : buffer) {
            if(currentSpeed <= 37.1000f){
                //At or below 37.1 m/s (about 134 km/h), no need to make a beep.
                return;
            } else if (currentSpeed > 53.6000f){
                //Above 53.6 m/s (about 193 km/h), no need to make a beep.
                return;
            }

            LOG.debug("Speed added: " + currentSpeed);
        }

        float maxSpeed = getMaxSpeed();
        speedLimitReached(maxSpeed);
    }

    private static void speedLimitReached(final float maxSpeed) {
        // The beep plays only when audio cues are on in general and also enabled for the current
        // trip.
        if (SessionManager.Companion.getInstance().getAudioCuesState() &&
                SessionManager.Companion.getInstance().isAudioCueForCurrentTrip()) {
            LOG.info("Beep: Your speed limit reached at : " + maxSpeed);
            MentorNotification.INSTANCE.createAudioCueNotificationForCurrentTrip();

            final MediaPlayer beep;
            beep = MediaPlayer.create(EdMentorApp.Companion.getContext(), R.raw.beep);
            beep.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Stops and releases the player once playback ends, so each beep's MediaPlayer is
            // freed after it plays.
            beep.setOnCompletionListener(mediaPlayer -> {
                mediaPlayer.stop();
                mediaPlayer.release();
            });
            beep.start();
        }
    }

    /**
     * Returns the largest speed in the buffer, starting from 0, so for 38, 40, 39 it returns 40.
     */
    private static float getMaxSpeed() {
        float maxSpeed = 0;
        for (Float speed : buffer) {
            if (speed > maxSpeed) {
                maxSpeed = speed;
            }
        }
        return maxSpeed;
    }

}
