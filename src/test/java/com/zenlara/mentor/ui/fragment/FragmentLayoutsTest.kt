/*
 * Inflates fragment layouts with the app theme and asserts that each id a fragment looks up exists
 * and has the class the fragment casts it to. Some ids are searched inside an included card rather
 * than in the whole layout, matching where the fragment looks them up.
 */
package com.zenlara.mentor.ui.fragment

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenlara.mentor.business.R
import com.zenlara.mentor.custom.NumberIndicator
import com.zenlara.mentor.custom.NumberProgressBar
import com.zhy.android.percent.support.PercentLinearLayout
import com.zhy.android.percent.support.PercentRelativeLayout
import de.hdodenhof.circleimageview.CircleImageView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The fragments' layouts hold, under the ids the fragments look up, views of the classes they cast to. */
@RunWith(RobolectricTestRunner::class)
class FragmentLayoutsTest {
    /**
     * The theme wrapper lets AppCompat and percent-support widgets resolve their styled attributes
     * during inflation.
     */
    private val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * The FrameLayout parent is used only for layout params; the root is not attached to it.
     */
    private fun inflate(layout: Int): View = LayoutInflater.from(ctx).inflate(layout, FrameLayout(ctx), false)
    /**
     * A missing view also fails, because findViewById gives null and isInstance(null) is false.
     */
    private fun View.has(id: Int, type: Class<*>) = assertTrue(resources.getResourceEntryName(id), type.isInstance(findViewById(id)))

    @Test
    fun fragmentLayoutsCarryTheLookedUpViews() {
        inflate(R.layout.fragment_dashboard).run {
            has(R.id.swipeContainer, SwipeRefreshLayout::class.java)
            has(R.id.you_bar, NumberProgressBar::class.java)
            has(R.id.circle_section, PercentRelativeLayout::class.java)
            has(R.id.scroll_view, HorizontalScrollView::class.java)
            has(R.id.last_trip_part, ConstraintLayout::class.java)
            // The circle cards are looked up inside manager_circle / driver_circle.
            findViewById<View>(R.id.manager_circle).has(R.id.act_count_indicator, NumberIndicator::class.java)
            // Each lookup is scoped to its including view, so an id that is reused elsewhere in
            // the dashboard cannot satisfy the check by accident.
            findViewById<View>(R.id.driver_circle).has(R.id.top_profile_icon, CircleImageView::class.java)
            findViewById<View>(R.id.requiring_driver_coaching).has(R.id.num_driver_coaching, TextView::class.java)
            findViewById<View>(R.id.jerry_view).has(R.id.show_me_saving_button, TextView::class.java)
        }
        inflate(R.layout.fragment_trips).run {
            // This is the bar whose personal_container the trips test clicks.
            has(R.id.batch_mode_select, PercentLinearLayout::class.java)
            // Checks the params rather than the class. A parent of type PercentLinearLayout is
            // what generates PercentLinearLayout.LayoutParams for its children.
            assertTrue(findViewById<View>(R.id.driver_container).layoutParams is PercentLinearLayout.LayoutParams)
            has(R.id.trips_recycler_view, RecyclerView::class.java)
        }
        inflate(R.layout.fragment_more).has(R.id.audio_cues_switch, SwitchCompat::class.java)
        inflate(R.layout.fragment_login_email).has(R.id.login_selection_view, ConstraintLayout::class.java)
        inflate(R.layout.fragment_playlist).has(R.id.playlist_page_title, ConstraintLayout::class.java)
        inflate(R.layout.fragment_circle_message).has(R.id.circle_message_list_ui_refresh, SwipeRefreshLayout::class.java)
        // isInstance also accepts any ImageView subclass.
        inflate(R.layout.circle_badge_item_layout).has(R.id.image_badge, android.widget.ImageView::class.java)
    }
}
