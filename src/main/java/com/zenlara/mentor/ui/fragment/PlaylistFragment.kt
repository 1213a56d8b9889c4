/*
 * Shows the session's courses in a RecyclerView split across two tabs: courses with no completion
 * date on one tab and completed courses on the other. onStart registers the fragment as a COURSES
 * cache listener, binds the views, wires the tab clicks and attaches a CourseAdapter to the shared
 * courseList; onStop removes the listener. Tab switches, cache updates and each resume refill
 * courseList in place from SessionManager and notify the adapter. Starting a course either opens
 * ModuleWebViewActivity with the course's own link or, when EnvironmentManager.isDefender() is
 * true, first fetches a link on the IO dispatcher and returns to the main thread to open it.
 */
package com.zenlara.mentor.ui.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.Course
import com.zenlara.mentor.network.model.CourseRequest
import com.zenlara.mentor.network.model.CourseResponse
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.activity.ModuleWebViewActivity
import com.zenlara.mentor.ui.adapter.CourseAdapter
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.apache.log4j.Logger

/**
 * Receives cache updates as a CachePolicyManager listener and course starts from the adapter
 * through PresentCourseCallBack.
 */
class PlaylistFragment : MainFragment(), CachePolicyManager.CacheUpdateListener, PresentCourseCallBack {
    val log: Logger = Logger.getLogger("PlaylistFragment")
    /**
     * Decides which half of the session courses goes into courseList. It is not reset in onStart,
     * so the last tab chosen stays selected when the fragment restarts.
     */
    private var currentTab = TAB.NEW_COURSE
    /**
     * This same list instance is handed to CourseAdapter, and it is only cleared and refilled.
     * Assigning a new list here would leave the adapter showing stale data.
     */
    private val courseList: MutableList<Course> = ArrayList()
    private var mAdapter: CourseAdapter? = null

    //views
    private lateinit var mProgressLayout: View
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var newCourseIndicator: View
    private lateinit var retakeCourseIndicator: View
    private lateinit var newCourseTab: View
    private lateinit var retakeCourseTab: View
    private lateinit var newCourseTv: TextView
    private lateinit var retakeCourseTv: TextView
    private lateinit var noCompletedCourseText: TextView
    private lateinit var playlistPageTitle: ConstraintLayout
    /**
     * Built in initViewResources and set back to null by dismissProgressDialog, so it exists only
     * between those two calls.
     */
    private var progressDialog:AlertDialog? = null

    enum class TAB {
        NEW_COURSE, RETAKE_COURSE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_playlist
    }

    /**
     * A null course is only logged. In the isDefender branch the course link is not used: a
     * CourseRequest carrying a fixed percent-encoded return URL and the product code are sent to
     * get a link, and source is passed through to the web view.
     */
    override fun startCourse(course: Course?) {
        if (course != null) {
            if (EnvironmentManager.isDefender()){
                getCourseLink(
                    CourseRequest("https%3A%2F%2Fportal.example%2Fapp_lms_default_return_url.htm"),
                    productCode = course.productCode,
                    source = course.source
                )
            }else {
                gotoModuleWebView(course.source, course.link)
            }
        } else {
            log.error("The course is null!!")
        }
    }

    /**
     * Rebuilds the filtered list before notifying, so the adapter always redraws from the refilled
     * courseList.
     */
    override fun onCacheUpdated() {
        updatePlaylistFromCourses()
        mAdapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        log.info(
            "onStart, PlaylistFragment registerCacheListener: " + CachePolicyManager.CacheField.COURSES
        )
        // Paired with the unregister call in onStop, so updates are received only while the
        // fragment is started.
        CachePolicyManager.instance
            .registerCacheListener(CachePolicyManager.CacheField.COURSES, this)
        setTitle(MentorValues.getString(R.string.playlist))
        // Must run before updatePlaylistFromCourses, which reads the lateinit views. On the first
        // start, updateTab inside this call finds mAdapter still null, and the safe call skips the
        // notify.
        initViewResources()
        initInteraction()
        updatePlaylistFromCourses()
        // requireActivity throws once the fragment is detached, so the adapter is only created
        // while the fragment is added.
        if (isAdded) {
            mAdapter = CourseAdapter(requireActivity(), courseList, this)
            mRecyclerView.adapter = mAdapter
        }
    }

    private fun initViewResources() {
        mProgressLayout = requireView().findViewById(R.id.progress_bar)
        mRecyclerView = requireView().findViewById(R.id.playlist_recycler_view)
        mRecyclerView.setLayoutManager(LinearLayoutManager(activity))
        newCourseTab = requireView().findViewById(R.id.new_course_tab)
        retakeCourseTab = requireView().findViewById(R.id.retake_course_tab)
        newCourseTv = requireView().findViewById(R.id.new_course_tv)
        retakeCourseTv = requireView().findViewById(R.id.retake_course_tv)
        newCourseIndicator = requireView().findViewById(R.id.new_course_indicator)
        retakeCourseIndicator = requireView().findViewById(R.id.retake_indicator)
        noCompletedCourseText = requireView().findViewById(R.id.no_complete_course_text)
        playlistPageTitle = requireView().findViewById(R.id.playlist_page_title)
        // In this mode the title bar is shown, the first tab is relabelled and both indicators are
        // hidden. updateTab then marks the selected tab with background colours instead.
        if(EnvironmentManager.isDefender()){
            playlistPageTitle.visibility = View.VISIBLE
            newCourseTv.setText(R.string.assigned)
            newCourseIndicator.visibility = View.INVISIBLE
            retakeCourseIndicator.visibility = View.INVISIBLE
        }
        updateTab()
        // The activity is passed through a WeakReference.
        progressDialog = DialogUtil.progressBarBuilder(WeakReference(requireActivity()))
    }

    private fun initInteraction() {
        newCourseTab.setOnClickListener(View.OnClickListener {
            currentTab = TAB.NEW_COURSE
            updateTab()
        })
        retakeCourseTab.setOnClickListener {
            currentTab = TAB.RETAKE_COURSE
            updateTab()
        }
    }

    /**
     * Styles the selected and unselected tabs in one of two ways, records a tracking event on
     * every call, including the initial call from initViewResources, and then refilters the list.
     */
    private fun updateTab() {
        if (currentTab == TAB.RETAKE_COURSE) {

            if(EnvironmentManager.isDefender()){
                newCourseTv.setTextColor(MentorValues.getColor(R.color.white_color))
                newCourseTab.setBackgroundColor(MentorValues.getColor(R.color.tab_gray))
                retakeCourseTv.setTextColor(MentorValues.getColor(com.jaygoo.widget.R.color.colorPrimary))
                retakeCourseTab.setBackgroundColor(MentorValues.getColor(R.color.back_ground_color))

            }else {
                retakeCourseTv.setTextColor(MentorValues.getColor(R.color.general_blue_color))
                retakeCourseIndicator.visibility = View.VISIBLE
                newCourseTv.setTextColor(MentorValues.getColor(R.color.main_text_color))
                newCourseIndicator.visibility = View.INVISIBLE
            }

            EventTracker.trackFirebaseEvent("Playlist_Completed")
        } else {
            if(EnvironmentManager.isDefender()){
                newCourseTv.setTextColor(MentorValues.getColor(com.jaygoo.widget.R.color.colorPrimary))
                newCourseTab.setBackgroundColor(MentorValues.getColor(R.color.back_ground_color))
                retakeCourseTv.setTextColor(MentorValues.getColor(R.color.white_color))
                retakeCourseTab.setBackgroundColor(MentorValues.getColor(R.color.tab_gray))
            }else {
                newCourseTv.setTextColor(MentorValues.getColor(R.color.general_blue_color))
                newCourseIndicator.visibility = View.VISIBLE
                retakeCourseTv.setTextColor(MentorValues.getColor(R.color.main_text_color))
                retakeCourseIndicator.visibility = View.INVISIBLE
            }
            EventTracker.trackFirebaseEvent("Playlist_New")
        }

        updatePlaylistFromCourses()
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * For example, courses A (completedOn null), B (completedOn "") and C (completedOn set) give A
     * and B on NEW_COURSE and only C on RETAKE_COURSE. A null course list from the session leaves
     * courseList empty.
     */
    private fun updatePlaylistFromCourses() {
        val courses = SessionManager.getInstance().courses

        courseList.clear()
        courses?.forEach {
            //courses without a completion date go to the new tab, completed ones to the retake tab
            if (it.completedOn.isNullOrEmpty()) {
                if (currentTab == TAB.NEW_COURSE) {
                    courseList.add(it)
                }
            } else {
                if (currentTab == TAB.RETAKE_COURSE) {
                    courseList.add(it)
                }
            }
        }
        // When the list is empty, the RecyclerView is replaced by a message that depends on the
        // current tab.
        if (courseList.isEmpty()) {
            mRecyclerView.visibility = View.GONE
            noCompletedCourseText.visibility = View.VISIBLE
            if (currentTab == TAB.RETAKE_COURSE)
                noCompletedCourseText.setText(MentorValues.getString(R.string.you_not_completed_any_module))
            else
                noCompletedCourseText.setText(MentorValues.getString(R.string.no_assigned_courses))
        }else{
            mRecyclerView.visibility = View.VISIBLE
            noCompletedCourseText.visibility = View.GONE
        }
    }

    /**
     * Returns without showing a dialog when the session has no defenderModuleAccessManager. No
     * network, an unsuccessful response and any exception all lead to showError, which dismisses
     * the progress dialog itself.
     */
    private fun getCourseLink(request: CourseRequest, productCode: String?, source: String?) {
            if(SessionManager.getInstance().defenderModuleAccessManager == null)
                return
            progressDialog?.show()
            // The network call runs on the IO dispatcher to keep it off the main thread. The UI
            // work after it is posted back to Main.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    if (NetworkUtil.isNetworkAvailable()) {
                        val actionResponse = SessionManager.getInstance()
                            .getCourseLink(request, SessionManager.getInstance().userId, productCode)
                        if (actionResponse.isSuccessful) {
                            // Dismissing the dialog and starting an activity must happen on the
                            // main thread.
                            CoroutineScope(Dispatchers.Main).launch {
                                dismissProgressDialog()
                                // The success payload is cast to CourseResponse. If its url is
                                // null, the dialog closes and nothing is opened.
                                val courseResponse = actionResponse.responseObject as CourseResponse
                                courseResponse.url?.let { gotoModuleWebView(source, it) }
                            }
                        }else{
                            showError()
                        }
                    } else {
                        showError()
                    }
                } catch (e: Exception) {
                    log.info(e.message)
                    showError()

                }

            }
    }

    /**
     * The source and URL go to the web view activity under the MODULE_SOURCE and MODULE_URL extra
     * keys.
     */
    internal fun gotoModuleWebView(source: String?, courseUrl: String?) {
        val intent = Intent(context, ModuleWebViewActivity::class.java)
        intent.putExtra("MODULE_SOURCE", source)
        intent.putExtra("MODULE_URL", courseUrl)
        startActivity(intent)
    }

    /**
     * Called from IO coroutines, so it switches to Main. The isAdded check stops displayDialog
     * from calling requireContext when the fragment is detached.
     */
    internal fun showError(){
        CoroutineScope(Dispatchers.Main).launch {
            dismissProgressDialog()
            if (isAdded) {
                displayDialog(R.string.error_title, R.string.internal_error)
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps. Only the positive button closes it.
     */
    private fun displayDialog(errorTitle:Int, internalError:Int) {
        val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
        dialogBuilder.setTitle(getString(errorTitle))
            .setMessage(getString(internalError))
            .setCancelable(false)
            .setPositiveButton(R.string.yes) { dialog: DialogInterface, _ -> dialog.dismiss() }.show()
    }


    /**
     * Any exception from dismiss is ignored. The finally block always clears the reference, so
     * later calls do nothing until the next onStart builds a new dialog.
     */
    internal fun dismissProgressDialog() {
        try {
            if(progressDialog != null && progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        }catch (ex:Exception)
        {

        } finally {
            progressDialog = null
        }
    }
    /**
     * The toolbar is touched only when the host is a MainScreenActivity (myActivity is null under
     * DefenderMainActivity).
     */
    override fun onResume() {
        super.onResume()
        // Locks portrait, hides the back and done controls, shows the main toolbar area and
        // colours the toolbar and status bar. Every myActivity access is a safe call.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        MoreFragment.count = 0
        myActivity?.aboveToolbar?.findViewById<ImageView>(R.id.left_back_button)?.visibility =
            View.GONE
        myActivity?.aboveToolbar?.findViewById<TextView>(R.id.left_done_text)?.visibility =
            View.GONE
        myActivity?.mainToolbarArea?.visibility = View.VISIBLE
        myActivity?.aboveToolbar?.setBackgroundColor(MentorValues.getColor(R.color.above_toolbar_color))
        requireActivity().window.statusBarColor =
            MentorValues.getColor(R.color.above_toolbar_color)
        myActivity?.aboveToolbar?.isClickable = false

        // Listener updates are not received while the fragment is stopped, so the list is rebuilt
        // on each resume to pick up course changes made in that time.
        onCacheUpdated()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Unregistering here means a stopped fragment is no longer notified of changes and does not
     * touch its views.
     */
    override fun onStop() {
        super.onStop()
        CachePolicyManager.instance
            .unRegisterCacheUpdateListener(CachePolicyManager.CacheField.COURSES, this)
    }

    companion object {
        /**
         * Has no arguments; the fragment starts on NEW_COURSE and builds its state in onStart.
         */
        fun newInstance(): PlaylistFragment {
            return PlaylistFragment()
        }
    }
}
