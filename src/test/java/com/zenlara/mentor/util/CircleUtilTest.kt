/*
 * Checks CircleUtil's classification of circle ids, its member sharing rule and top-user lookup,
 * and its mapping of driver index data to arrows and drawables. Results are compared with resource
 * ids and drawables, which need the Robolectric runner.
 */
package com.zenlara.mentor.util

import com.zenlara.mentor.business.R
import com.zenlara.mentor.coaching.util.CoachingPreCircleConstant.MY_REPORTS_CIRCLE_ID
import com.zenlara.mentor.coaching.util.CoachingPreCircleConstant.MY_WORKTEAM_CIRCLE_ID
import com.zenlara.mentor.coaching.util.CoachingPreCircleConstant.PRE_DEFENDER_CIRCLE_ID
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.model.DriverIndexDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CircleUtilTest {

    @Test
    fun circleIdsSortIntoWorkReportsDefenderFamilyAndOwnCircles() {
        // Built from the defender prefix plus _family. It must count as a defender family circle
        // and as predefined, but not as a coaching circle.
        val defender = PRE_DEFENDER_CIRCLE_ID + "_family"
        assertTrue(CircleUtil.isMyWorkTeamCircle(MY_WORKTEAM_CIRCLE_ID))
        assertFalse(CircleUtil.isMyWorkTeamCircle(MY_REPORTS_CIRCLE_ID))
        assertTrue(CircleUtil.isMyReportTeamCircle(MY_REPORTS_CIRCLE_ID))
        assertFalse(CircleUtil.isMyReportTeamCircle("my_reports"))
        assertTrue(CircleUtil.isCoachingCircle(MY_WORKTEAM_CIRCLE_ID) && CircleUtil.isCoachingCircle(MY_REPORTS_CIRCLE_ID))
        assertFalse(CircleUtil.isCoachingCircle(defender))
        assertTrue(CircleUtil.isDefenderFamilyCircle(defender))
        assertFalse(CircleUtil.isDefenderFamilyCircle(MY_WORKTEAM_CIRCLE_ID))
        // A null id gives false here, and for isPredefinedCircle below, instead of throwing.
        assertFalse(CircleUtil.isDefenderFamilyCircle(null))
        for (id in listOf(MY_WORKTEAM_CIRCLE_ID, MY_REPORTS_CIRCLE_ID, defender)) assertTrue(id, CircleUtil.isPredefinedCircle(id))
        assertFalse(CircleUtil.isPredefinedCircle("5f1c0a"))
        assertFalse(CircleUtil.isPredefinedCircle(null))
    }

    @Test
    fun sharingTopUserAndDriverIndexFollowTheMemberData() {
        // Shares with reports but not with colleagues; setting holds a 0 padded with spaces.
        val colleague = CircleUser(userId = "7", shareToMyColleague = 0, shareToMyReport = 1, setting = " 0 ")
        val unset = CircleUser(userId = "8", setting = "1")
        // The work team circle follows shareToMyColleague and the reports circle follows
        // shareToMyReport. Any other id falls back to setting, where the padded " 0 " means not
        // sharing and "1" means sharing. A user left with default share fields shares in both
        // coaching circles, and a null user counts as not sharing.
        assertTrue(CircleUtil.isNotSharing(MY_WORKTEAM_CIRCLE_ID, colleague))
        assertFalse(CircleUtil.isNotSharing(MY_REPORTS_CIRCLE_ID, colleague))
        assertTrue(CircleUtil.isNotSharing("own", colleague))
        assertFalse(CircleUtil.isNotSharing(MY_WORKTEAM_CIRCLE_ID, unset))
        assertFalse(CircleUtil.isNotSharing(MY_REPORTS_CIRCLE_ID, unset))
        assertFalse(CircleUtil.isNotSharing("own", unset))
        assertTrue(CircleUtil.isNotSharing("own", null))

        val users = listOf(colleague, unset)
        // Matches by userId and returns the very object from the list. An unknown id, a null id or
        // a null list gives null.
        assertSame(unset, CircleUtil.getTopUser("8", users))
        assertNull(CircleUtil.getTopUser("9", users))
        assertNull(CircleUtil.getTopUser(null, users))
        assertNull(CircleUtil.getTopUser("8", null))

        // Sets only the 12th constructor argument (the difference string) and the 14th (the
        // rating); all others are null.
        fun diff(d: String?, rating: Int? = null) =
            DriverIndexDetail(null, null, null, null, null, null, null, null, null, null, null, d, null, rating, null)
        // The difference is read with padding allowed: above zero gives the up arrow and below
        // zero the down arrow. Zero, unparsable text, null or a null detail all give -1.
        assertEquals(R.drawable.ic_driver_index_arrow_up, CircleUtil.getDriverIndexArrow(diff(" 2.5")))
        assertEquals(R.drawable.ic_driver_index_arrow_down, CircleUtil.getDriverIndexArrow(diff("-1")))
        for (d in listOf("0", "n/a", null)) assertEquals(-1, CircleUtil.getDriverIndexArrow(diff(d)))
        assertEquals(-1, CircleUtil.getDriverIndexArrow(null))
        // With no rating the colour coding drawable is null, while getDriverIndexScoreBackground
        // still returns one.
        assertNull(CircleUtil.getDriverIndexColorCodingDrawable(diff("1")))
        assertNull(CircleUtil.getDriverScoreBackground(null))
        assertNotNull(CircleUtil.getDriverIndexScoreBackground(diff("1")))
        // Ratings 0, 2 and 5 map to the low, medium and high drawables. Comparing constantState
        // matches drawables loaded from the same resource even when they are distinct objects.
        for ((r, res) in listOf(0 to R.drawable.driver_index_low, 2 to R.drawable.driver_index_medium, 5 to R.drawable.driver_index_high))
            assertEquals(MentorValues.getDrawable(res)!!.constantState, CircleUtil.getDriverIndexColorCodingDrawable(diff(null, r))!!.constantState)
    }
}
