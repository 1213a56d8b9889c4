package com.zenlara.mentor.ui.uimodel;

import com.zenlara.mentor.network.model.GenericResponse;

/**
 * This interface is used to send generic server response to background task.
 * Send data back to Activity in callback method i.e onTaskComplete.
 */
public interface GenericResponseCallBack {

    /**
     * Call back method to signal the completion of background task.
     * @param genericResponse : GenericResponse
     */
    void onTaskComplete(GenericResponse genericResponse);

}
