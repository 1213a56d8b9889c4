/*
 * Callbacks that switch the detail screen to another fragment type or go back.
 */
package com.zenlara.mentor.coaching.navigator;

import com.zenlara.mentor.coaching.util.CoachingSessionFragmentType;

public interface CoachingSessionDetailFragmentNavigator {

    void switchFragment(CoachingSessionFragmentType fragmentType);
    void back();
}
