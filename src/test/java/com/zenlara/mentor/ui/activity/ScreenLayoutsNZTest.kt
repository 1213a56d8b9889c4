/*
 * Inflates activity layouts under the app theme and checks, for each id a screen looks up, that a
 * view exists under it and is an instance of the class the screen casts it to. A layout edit that
 * drops or retypes such a view then fails here instead of with a cast error when the screen opens.
 */
package com.zenlara.mentor.ui.activity

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.yashoid.instacropper.InstaCropperView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.custom.NumberProgressBar
import de.hdodenhof.circleimageview.CircleImageView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The N-Z screens' layouts hold, under the ids the screens look up, views of the classes they cast to. */
@RunWith(RobolectricTestRunner::class)
class ScreenLayoutsNZTest {
    /**
     * AppTheme is applied so that AppCompat and Material widgets such as TabLayout and
     * SwitchCompat inflate as they do inside the screens.
     */
    private val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * The throwaway FrameLayout parent supplies layout params for the root. attachToRoot false
     * means the returned view is the layout's own root.
     */
    private fun inflate(layout: Int): View = LayoutInflater.from(ctx).inflate(layout, FrameLayout(ctx), false)
    /**
     * When the id is absent, findViewById returns null and isInstance is false, so one check
     * covers both a missing and a retyped view. The id's entry name becomes the failure message.
     */
    private fun View.has(id: Int, type: Class<*>) = assertTrue(resources.getResourceEntryName(id), type.isInstance(findViewById(id)))

    @Test
    fun screenLayoutsCarryTheLookedUpViews() {
        // Layouts with several checks run them on the inflated root through run.
        inflate(R.layout.fico_progress_dialog).run { has(R.id.you_bar, NumberProgressBar::class.java); has(R.id.user_photo, CircleImageView::class.java) }
        inflate(R.layout.activity_photo_select).run { has(R.id.image_crop_view, InstaCropperView::class.java); has(R.id.user_icon, CircleImageView::class.java) }
        inflate(R.layout.work_hours_activity).run { has(R.id.activate_hour_switch, SwitchCompat::class.java); has(R.id.list_of_days, RecyclerView::class.java) }
        inflate(R.layout.activity_quick_tour).run { has(R.id.viewpager, ViewPager::class.java); has(R.id.tab_layout, TabLayout::class.java) }
        inflate(R.layout.new_feature_quick_tour_layout).has(R.id.new_trend_tab_layout, TabLayout::class.java)
        inflate(R.layout.activity_support).run { has(R.id.list_view, ListView::class.java); has(R.id.toolbar, RelativeLayout::class.java) }
        // This is the same toogle_btn id that the dispute tests cast to SwitchCompat.
        inflate(R.layout.activity_speed_dispute).has(R.id.toogle_btn, SwitchCompat::class.java)
        inflate(R.layout.activity_user_privacy_consent).has(R.id.consent_contain_text, WebView::class.java)
        inflate(R.layout.user_need_help_layout).has(R.id.help_progress_bar_constrain, ConstraintLayout::class.java)
        inflate(R.layout.activity_predefined_comment).has(R.id.item_comment_etv_container, RelativeLayout::class.java)
        inflate(R.layout.activity_sms_country_selection).has(R.id.container, FrameLayout::class.java)
        inflate(R.layout.tag_manager_activity_layout).has(R.id.tag_list, RecyclerView::class.java)
        // isInstance also accepts TextView subclasses such as Button or EditText.
        inflate(R.layout.quicktour_trends).has(R.id.quick_tour_trends_tv, android.widget.TextView::class.java)
    }
}
