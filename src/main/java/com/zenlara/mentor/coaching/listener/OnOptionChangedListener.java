/*
 * Callback that reports a named test's newly chosen option.
 */
package com.zenlara.mentor.coaching.listener;

public interface OnOptionChangedListener {
    void onOptionChanged(String testName, String option);
}
