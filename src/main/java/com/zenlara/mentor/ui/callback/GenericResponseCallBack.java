/*
 * Callback that receives a GenericResponse when a task completes.
 */
package com.zenlara.mentor.ui.callback;

import com.zenlara.mentor.network.model.GenericResponse;

public interface GenericResponseCallBack {
    void onTaskComplete(GenericResponse response);
}
