/*
 * Shows one circle in four tabs, with the cached circle drawn first and a gateway reload
 * following. onCreate reads the circle id and starting tab, draws from the SessionManager cache
 * and calls loadCircle. loadCircle loads the circle on the IO dispatcher, reads the cache again
 * and redraws. It also asks CachePolicyManager to refresh the messages cache; while the activity
 * is resumed, that refresh comes back through onCacheUpdated and redraws the activity tab. showTab
 * switches between the shared RecyclerView and the message fragment.
 */
package com.zenlara.mentor.ui.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.cache.CachePolicyManager.CacheField.LOAD_MESSAGES
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.CircleMessageManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.Circle
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.ui.adapter.CircleActivityAdapter
import com.zenlara.mentor.ui.adapter.CircleBadgesAdapter
import com.zenlara.mentor.ui.adapter.CircleLeaderBoardAdapter
import com.zenlara.mentor.ui.fragment.CircleMessageFragment
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.telematics.api.model.v4.score.ScoreCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger

/**
 * One circle: leaderboard, activity (pokes, claps), group messages and badges, opened on the tab
 * named by LAUNCH_TAB. Shows the cached circle at once and refreshes it from the gateway.
 */
class CircleDetailActivity : EdBaseActivity(), CachePolicyManager.CacheUpdateListener {
    /**
     * Constant names are matched by toString against the LAUNCH_TAB extra, so renaming one breaks
     * callers that pass the old name.
     */
    enum class DETAIL_TYPE { CIRCLE_LEADER_BOARD, CIRCLE_ACTIVITY, CIRCLE_MESSAGES, CIRCLE_BADGES }

    private val log = Logger.getLogger("CircleDetailActivity")
    /**
     * Set only after the id is checked as present.
     */
    private lateinit var circleId: String
    private var circle: Circle? = null
    private var type = DETAIL_TYPE.CIRCLE_LEADER_BOARD
    private lateinit var name: TextView
    private lateinit var list: RecyclerView
    private lateinit var refresh: SwipeRefreshLayout
    private lateinit var empty: TextView
    private lateinit var fragmentContainer: View
    /**
     * Maps each tab to its header view; the current tab is drawn in bold.
     */
    private lateinit var tabs: Map<DETAIL_TYPE, TextView>
    /**
     * Created the first time the messages tab is opened and reused afterwards.
     */
    private var messageFragment: CircleMessageFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_detail)
        val id = intent.getStringExtra(CIRCLE_ID)
        if (id.isNullOrEmpty()) {
            log.error("No circle id given")
            finish()
            // Returning here keeps the lateinit fields unset, so nothing below runs without an id.
            return
        }
        circleId = id
        // A missing or unknown tab name falls back to the leaderboard; "CIRCLE_BADGES" opens the
        // badges tab.
        type = DETAIL_TYPE.values().firstOrNull { it.toString() == intent.getStringExtra(LAUNCH_TAB) } ?: DETAIL_TYPE.CIRCLE_LEADER_BOARD
        name = findViewById(R.id.circle_detail_name)
        list = findViewById(R.id.circle_detail_list)
        refresh = findViewById(R.id.circle_detail_refresh)
        empty = findViewById(R.id.circle_detail_empty)
        fragmentContainer = findViewById(R.id.circle_detail_fragment)
        list.layoutManager = LinearLayoutManager(this)
        tabs = mapOf(
            DETAIL_TYPE.CIRCLE_LEADER_BOARD to findViewById(R.id.circle_detail_tab_leaderboard),
            DETAIL_TYPE.CIRCLE_ACTIVITY to findViewById(R.id.circle_detail_tab_activity),
            DETAIL_TYPE.CIRCLE_MESSAGES to findViewById(R.id.circle_detail_tab_messages),
            DETAIL_TYPE.CIRCLE_BADGES to findViewById(R.id.circle_detail_tab_badges)
        )
        tabs.forEach { (tab, view) -> view.setOnClickListener { type = tab; showTab() } }
        findViewById<View>(R.id.circle_detail_back).setOnClickListener { finish() }
        findViewById<View>(R.id.circle_detail_settings).setOnClickListener { openSettings() }
        refresh.setOnRefreshListener { loadCircle() }
        // May be null when nothing is cached yet; showCircle copes with that.
        circle = SessionManager.getInstance().getCircleDetailFromCache(circleId)
        showCircle()
        loadCircle()
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered only while the activity is resumed; onPause removes it.
        CachePolicyManager.instance.registerCacheListener(LOAD_MESSAGES, this)
    }

    override fun onPause() {
        super.onPause()
        CachePolicyManager.instance.unRegisterCacheUpdateListener(LOAD_MESSAGES, this)
    }

    override fun onCacheUpdated() {
        // The callback is posted to the UI thread before any view is touched, and only the
        // activity tab is redrawn.
        runOnUiThread { if (type == DETAIL_TYPE.CIRCLE_ACTIVITY) showTab() }
    }

    private fun loadCircle() {
        refresh.isRefreshing = true
        lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                // An exception counts the same as a false result.
                runCatching { SessionManager.getInstance().loadCircleDetail(circleId) }.getOrDefault(false)
            }
            // lifecycleScope resumes on the main dispatcher, so the views can be updated here.
            refresh.isRefreshing = false
            if (loaded) circle = SessionManager.getInstance().getCircleDetailFromCache(circleId)
            else if (circle == null) showToast(getString(R.string.circle_detail_load_failed))
            showCircle()
        }
        // Runs right away, without waiting for the circle load.
        CachePolicyManager.instance.refreshCache(LOAD_MESSAGES)
    }

    private fun showCircle() {
        // A null circle shows a blank name.
        name.text = circle?.name.orEmpty()
        // Predefined circles (work team, reports, family) have no settings of their own.
        findViewById<View>(R.id.circle_detail_settings).visibility =
            if (circle != null && !CircleUtil.isPredefinedCircle(circleId)) View.VISIBLE else View.GONE
        showTab()
    }

    private fun showTab() {
        tabs.forEach { (tab, view) -> view.setTypeface(null, if (tab == type) Typeface.BOLD else Typeface.NORMAL) }
        val messages = type == DETAIL_TYPE.CIRCLE_MESSAGES
        // The messages tab uses the fragment container; every other tab uses the swipe-to-refresh
        // list.
        fragmentContainer.visibility = if (messages) View.VISIBLE else View.GONE
        refresh.visibility = if (messages) View.GONE else View.VISIBLE
        // Hidden on every redraw; setList shows it again when the new list is empty.
        empty.visibility = View.GONE
        val users = circle?.users.orEmpty()
        when (type) {
            DETAIL_TYPE.CIRCLE_LEADER_BOARD -> {
                // Coaching circles are ranked by driver index, and the adapter gets the same flag.
                val byIndex = CircleUtil.isCoachingCircle(circleId)
                setList(CircleLeaderBoardAdapter(this, rank(users, byIndex), circleId, byIndex), users.isEmpty())
            }
            DETAIL_TYPE.CIRCLE_ACTIVITY -> {
                // Read from the local cache helper for this circle and the current user, not from
                // the loaded circle.
                val activities = SessionManager.getInstance().cacheHelper.getCircleActivities(circleId, SessionManager.getInstance().userId)
                setList(CircleActivityAdapter(this, activities), activities.isEmpty())
            }
            DETAIL_TYPE.CIRCLE_BADGES -> {
                // Sorted by badge count, highest first, with a null badge list counted as 0.
                val adapter = CircleBadgesAdapter(this, users.sortedByDescending { it.badges?.size ?: 0 })
                adapter.onclickListener = { openMember(it) }
                setList(adapter, users.isEmpty())
            }
            DETAIL_TYPE.CIRCLE_MESSAGES -> {
                // showTab runs again after every load, so on this tab the count reset and the
                // event tracking repeat each time.
                CircleMessageManager.getInstance().resetUnreadGroupMessageCount(circleId)
                EventTracker.trackFirebaseEvent("Circles_Group_Chat")
                val fragment = messageFragment ?: CircleMessageFragment.newInstance(circleId).also { messageFragment = it }
                // commitAllowingStateLoss does not throw if this runs after onSaveInstanceState,
                // which can happen when a load finishes late.
                supportFragmentManager.beginTransaction().replace(R.id.circle_detail_fragment, fragment).commitAllowingStateLoss()
            }
        }
    }

    private fun setList(adapter: RecyclerView.Adapter<*>, isEmpty: Boolean) {
        // The adapter is replaced on every redraw.
        list.adapter = adapter
        if (isEmpty) {
            empty.setText(R.string.circle_detail_empty)
            empty.visibility = View.VISIBLE
        }
    }

    private fun openMember(user: CircleUser) {
        val intent = Intent(this, CircleUserInfoActivity::class.java)
        intent.putExtra(CircleUserInfoActivity.CIRCLE_ID, circleId)
        intent.putExtra(CircleUserInfoActivity.CIRCLE_USER_ID, user.userId)
        // Opens the member on the profile tab of CircleUserInfoActivity.
        intent.putExtra(CircleUserInfoActivity.LAUNCH_TAB, CircleUserInfoActivity.DetailType.CIRCLE_PROFILE.toString())
        startActivity(intent)
    }

    private fun openSettings() {
        // Does nothing until a circle is available.
        val current = circle ?: return
        startActivity(Intent(this, CircleSettingActivity::class.java).putExtra(CircleSettingActivity.CIRCLE_DETAIL, current))
    }

    /**
     * rank sorts descending with nulls pushed to the end. Scores 92, null and 80 come out as 92,
     * 80, null, and the stable sort keeps equal values in input order.
     */
    companion object {
        const val CIRCLE_ID = "circle_id"
        /**
         * Holds a DETAIL_TYPE constant name.
         */
        const val LAUNCH_TAB = "launch_tab"

        /**
         * Leaderboard order: coaching circles by driver index, others by the latest total score,
         * highest first; members without a value come last.
         */
        fun rank(users: List<CircleUser>, byDriverIndex: Boolean): List<CircleUser> =
            if (byDriverIndex) users.sortedWith(compareByDescending(nullsFirst()) { it.driverIndex })
            else users.sortedWith(compareByDescending(nullsFirst()) { u -> u.scores?.firstOrNull { it.category == ScoreCategory.TOTAL }?.value })
    }
}
