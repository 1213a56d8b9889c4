package com.zenlara.mentor.ui.uimodel;

/**
 * Callback for a background task whose result is handed back as an untyped Object.
 */
public interface BackgroundTaskListenerWithObject {

    /**
     * Call back method to signal the completion of background task.
     * @param object : Object
     */
    void onTaskComplete(Object object);

}
