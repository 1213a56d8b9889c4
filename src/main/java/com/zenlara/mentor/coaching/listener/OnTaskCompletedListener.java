/*
 * Callback that hands a finished task's list of results to the caller.
 */
package com.zenlara.mentor.coaching.listener;

import java.util.List;

public interface OnTaskCompletedListener<T> {
    void onTaskCompleted(List<T> responseBody);
}
