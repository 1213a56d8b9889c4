/*
 * Shows the messages of one circle, or only those involving one user within it, and lets the user
 * send a new message. onActivityCreated reads the ids from the arguments and wires the views, the
 * adapter and the listeners. Between onResume and onPause the fragment is registered for
 * LOAD_MESSAGES cache updates. Pull-to-refresh, a fling to either end of the list, and a repeating
 * ten-minute task in the China build each ask CachePolicyManager to refresh, and each update lands
 * in refreshContent, which reloads the adapter from CircleMessageManager. Sending locks the input
 * until the send callback answers.
 */
package com.zenlara.mentor.ui.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.network.CircleMessageManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.CircleMessage
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.model.NetworkResponseStatus
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.BackgroundTaskListenerWithContent
import com.zenlara.mentor.ui.adapter.CircleMessageAdapter
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.Util

import org.apache.log4j.Logger

/**
 * Implements CacheUpdateListener so that CachePolicyManager can call onCacheUpdated while the
 * fragment is registered.
 */
class CircleMessageFragment : EdBaseFragment(), CachePolicyManager.CacheUpdateListener {
    private lateinit var pullUpProgressbar: ProgressBar
    /**
     * Required: initViewResource and refreshContent use circleId!!, so a fragment created without
     * the circle_id argument throws when its views are set up.
     */
    private var circleId: String? = null
    /**
     * Null means the whole circle; non-null narrows the list to this user and addresses sent
     * messages to them.
     */
    private var userId: String? = null

    // Init UI Resources
    private lateinit var messageContainer: View
    private lateinit var messageEditText: EditText
    private lateinit var sendIcon: ImageView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    //List
    private lateinit var recyclerView: RecyclerView
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var myAdapter: CircleMessageAdapter

    //Control
    private var isPullRefresh: Boolean = false
    /**
     * Set by each send tap that passes the uiActive guard, even when no message could be formed;
     * refreshContent reads it in the China build to decide whether to scroll.
     */
    private var sendMessageFlag: Boolean = false
    /**
     * True only while the text field is non-empty or after enableSendButton; clearing it at the
     * start of a send blocks a second tap.
     */
    private var uiActive = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (arguments != null) {
            // The ids are read before initViewResource because the adapter's data source depends
            // on whether userId is set.
            circleId = requireArguments().getString(circle_id)
            userId = requireArguments().getString(user_id)
        }
        initViewResource()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_message
    }

    override fun onResume() {
        super.onResume()
        log.info("Cache Policy,CircleMessageFragment registerCacheListener: ${CachePolicyManager.CacheField.LOAD_MESSAGES}")
        CachePolicyManager.instance.registerCacheListener(CachePolicyManager.CacheField.LOAD_MESSAGES, this)
        refreshContent()
        //China App Update: Start an update task thread
        if (EnvironmentManager.isChinaApp()) {
            try {
                // 1000 * 60 * 10 = 600000 ms, ten minutes; the first run waits that long, then the
                // runnable reposts itself.
                mainHandler.postDelayed(updateMessageTaskRunnable, 1000 * 60 * 10)
            } catch (ex: Exception) {
                log.error("Error: ${ex.localizedMessage}")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        swipeRefreshLayout.isRefreshing = false
        CachePolicyManager.instance.unRegisterCacheUpdateListener(CachePolicyManager.CacheField.LOAD_MESSAGES, this)
        //China App Update: release resource
        if (EnvironmentManager.isChinaApp()) {
            // Ends the repost chain; without it each onResume would add another ten-minute chain
            // beside the old one.
            mainHandler.removeCallbacks(updateMessageTaskRunnable)
        }
    }
    //China App Update
    fun updateMessageTask() {
        // The refreshed data reaches the list through onCacheUpdated, but only while the listener
        // is still registered.
        CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.LOAD_MESSAGES)
    }
    //China App Update
    private lateinit var mainHandler: Handler
    //China App Update : Update message per 10 mins.
    private val updateMessageTaskRunnable = object : Runnable {
        override fun run() {
            try {
                updateMessageTask()
                // The repost comes after the update, so if updateMessageTask throws, the catch
                // skips the repost and the chain stops.
                mainHandler.postDelayed(this, (1000 * 60 * 10).toLong())
            } catch (ex: Exception) {
                log.error("Error: ${ex.localizedMessage}")
            }
        }
    }

    override fun onCacheUpdated() {
        refreshContent()
    }

    private fun initViewResource() {
        messageContainer = requireView().findViewById(R.id.input_container)
        messageEditText = requireView().findViewById(R.id.message_etv)
        sendIcon = requireView().findViewById(R.id.send_btn)
        recyclerView = requireView().findViewById(R.id.message_recycler_view)
        swipeRefreshLayout = requireView().findViewById(R.id.circle_message_list_ui_refresh)
        pullUpProgressbar = requireView().findViewById(R.id.progress_bar)
        // The swipe spinner's end offset is 0 and the refresh listener clears isRefreshing at
        // once, so the gesture mainly triggers the refresh.
        swipeRefreshLayout.setProgressViewEndTarget(false, 0)
        layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        // The initial data source mirrors the one refreshContent uses, chosen by whether userId is
        // set.
        myAdapter = when (userId != null) {
            true -> CircleMessageAdapter(CircleMessageManager.getInstance().getMessagesByUserAndCircle(circleId!!, userId!!))
            false -> CircleMessageAdapter(CircleMessageManager.getInstance().getMessagesByCircleId(circleId!!))
        }
        recyclerView.adapter = myAdapter
        // Shows the last item; with zero items the count check skips scrollToPosition(-1).
        if (::myAdapter.isInitialized && myAdapter.itemCount >= 1) {
            recyclerView.scrollToPosition(myAdapter.itemCount - 1)
        }

        // Built once; its OK button re-enables sending after a failed send.
        failedToSendMessage = AlertDialog.Builder(activity)
                .setMessage(MentorValues.getString(R.string.unable_to_send_the_message))
                .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ -> enableSendButton() }
                .create()

        //Listener
        messageEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Keeps uiActive and the icon colour in step with the text; the setText("") after a
            // successful send also lands here, turning the icon gray and clearing uiActive.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                uiActive = if (!TextUtils.isEmpty(s)) {
                    sendIcon.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.circle_send_blue)
                    true
                } else {
                    sendIcon.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.circle_send_gray)
                    false
                }
            }

        })

        // isPullRefresh makes the next refreshContent scroll to the end in the China build.
        swipeRefreshLayout.setOnRefreshListener {
            CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.LOAD_MESSAGES)
            SessionManager.getInstance().resetCircleMemberModuleSummary()
            swipeRefreshLayout.isRefreshing = false
            isPullRefresh = true
        }

        if (EnvironmentManager.isChinaApp()) {
            mainHandler = Handler(Looper.getMainLooper())
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs only on a fling (SETTLING). With 20 items, a fling that ends with item 0 or
                // item 19 visible shows the progress bar and refreshes; refreshContent hides the
                // bar again.
                val lastPosition = layoutManager!!.findLastVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (layoutManager!!.findFirstVisibleItemPosition() == 0 || lastPosition == layoutManager!!.itemCount - 1) {
                        pullUpProgressbar.visibility = View.VISIBLE
                        CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.LOAD_MESSAGES)
                        SessionManager.getInstance().resetCircleMemberModuleSummary()
                    }
                }
            }
        })

        sendIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!uiActive) {
                    return
                }
                uiActive = false
                messageEditText.isEnabled = false
                sendIcon.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.circle_send_gray)
                val content: String = messageEditText.text.toString()
                var circleMessage: CircleMessage? = null
                // Without a userId the message goes to the whole circle; otherwise it is addressed
                // to that user, and if findUserById returns null no message is formed and the
                // button is re-enabled.
                if (userId == null) {
                    circleMessage = CircleMessageManager.getInstance().formMessage(content, circleId!!, false)
                } else {
                    val user: CircleUser? = CircleMessageManager.getInstance().findUserById(userId!!, circleId!!)
                    if (user != null) {
                        val userNames = java.util.ArrayList<String>()
                        userNames.add(Util.getUserName(user))
                        val userIds = java.util.ArrayList<String>()
                        userIds.add(user.userId!!)
                        val vrmCircleManagerId = SessionManager.getInstance().getVrmCirclesManagerId(circleId)
                        circleMessage = CircleMessageManager.getInstance().formMessage(content, circleId!!, userIds, userNames, includeUser = false, isComment = false, vrmCreatorId = vrmCircleManagerId)
                    }
                }

                if (circleMessage != null) {
                    CircleMessageManager.getInstance().sendCircleMessage(circleMessage, object : BackgroundTaskListenerWithContent {
                        override fun onTaskComplete(status: NetworkResponseStatus) {
                            // The field is re-enabled whatever the outcome. On success the
                            // server's status.content becomes the message id, and refreshContent
                            // is posted to the main looper after the session has stored the
                            // message.
                            messageEditText.isEnabled = true
                            if (status.isSuccessStatus) {
                                messageEditText.setText("")
                                circleMessage.setMessageId(status.content)
                                SessionManager.getInstance().addCircleMessage(circleMessage, object : BackgroundTaskListener {
                                    override fun onTaskComplete() {
                                        val handler = Handler(Looper.getMainLooper())
                                        handler.post {
                                            refreshContent()
                                        }
                                    }
                                })
                            } else {
                                log.info("Failed to send the message ")
                                // With no dialog or no attached activity the input is restored
                                // directly; otherwise the dialog's OK button restores it.
                                if (failedToSendMessage == null || activity == null) {
                                    enableSendButton()
                                } else {
                                    failedToSendMessage?.show()
                                }
                            }
                        }
                    })
                } else {
                    enableSendButton()
                }
                sendMessageFlag = true
            }
        })
    }

    /**
     * Restores input after a failed or unformed send, even if the field is empty, since
     * onTextChanged is not triggered here.
     */
    internal fun enableSendButton() {
        uiActive = true
        messageEditText.isEnabled = true
        sendIcon.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.circle_send_blue)
    }

    private var failedToSendMessage: AlertDialog? = null


    /**
     * Called from onResume, onCacheUpdated and after a successful send. It always hides both
     * refresh indicators but reloads the adapter only when isFragmentUIActive() is true.
     */
    internal fun refreshContent() {
        log.info("Start updating the message list:${isFragmentUIActive()}")
        pullUpProgressbar.visibility = View.GONE
        swipeRefreshLayout.isRefreshing = false
        if (isFragmentUIActive()) {
            if (userId != null) {
                myAdapter.setData(CircleMessageManager.getInstance().getMessagesByUserAndCircle(circleId!!, userId!!))
            } else {
                myAdapter.setData(CircleMessageManager.getInstance().getMessagesByCircleId(circleId!!))
            }
        }
        //China Version
        if (!EnvironmentManager.isChinaApp() || (EnvironmentManager.isChinaApp() && (isPullRefresh || sendMessageFlag))) {
            if (::myAdapter.isInitialized && myAdapter.itemCount >= 1) {
                recyclerView.scrollToPosition(myAdapter.itemCount - 1)
            }
            isPullRefresh = false
            sendMessageFlag = false
        }
    }

    companion object {

        const val circle_id = "circle_id"
        const val user_id = "user_id"

        /**
         * Builds a fragment for the whole circle; userId stays null.
         */
        fun newInstance(currentCircleId: String): CircleMessageFragment {
            val args = Bundle()
            args.putString(circle_id, currentCircleId)
            val fragment = CircleMessageFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Builds a fragment limited to one user's messages in the circle.
         */
        fun newInstance(currentCircleId: String, currentUserId: String): CircleMessageFragment {
            val args = Bundle()
            args.putString(circle_id, currentCircleId)
            args.putString(user_id, currentUserId)
            val fragment = CircleMessageFragment()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Created per instance, not in the companion object.
     */
    val log: Logger = Logger.getLogger("CircleMessageFragment")
}
