/*
 * Callback that receives a background task's boolean outcome once it finishes.
 */
package com.zenlara.mentor.network.listener;

public interface BackgroundTaskListener {

    void onTaskComplete(boolean result);
}
