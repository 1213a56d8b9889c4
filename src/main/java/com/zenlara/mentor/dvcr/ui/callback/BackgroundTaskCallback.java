/*
 * Single callback that reports whether a background task succeeded.
 */
package com.zenlara.mentor.dvcr.ui.callback;

public interface BackgroundTaskCallback {
     void onTaskComplete(boolean success);
}
