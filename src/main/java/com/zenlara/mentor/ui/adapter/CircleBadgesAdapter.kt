/*
 * Shows circle users as ranked rows, each with a 1-based counter, the user's name, a badge count
 * and an avatar. Binding is delegated to the holder. The holder shows a cached avatar from
 * SessionManager and, when an update is needed, loads it in the background and re-reads the cache
 * once the load completes. Row taps are passed to the optional onclickListener supplied by the
 * caller.
 */
package com.zenlara.mentor.ui.adapter

import android.content.Context
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ItemCircleUserBadgeBinding
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListener
import org.apache.log4j.Logger

class CircleBadgesAdapter(
    activity: Context,
    itemList: List<CircleUser>
) :
    RecyclerView.Adapter<CircleBadgesAdapter.MyHolder>() {

    val logger = Logger.getLogger(CircleBadgesAdapter::class.java.simpleName)

    private val mActivity: Context
    private val mItemList: List<CircleUser>
    private val mInflater: LayoutInflater
    /**
     * The owner sets this after construction, and while it is null, row taps do nothing. It is
     * read at tap time, so setting it later also affects rows that are already bound.
     */
    var onclickListener: ((CircleUser) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = mInflater.inflate(R.layout.item_circle_user_badge, parent, false)
        return MyHolder(ItemCircleUserBadgeBinding.bind(view))
    }

    override fun getItemCount(): Int {
        return mItemList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val circleUser = mItemList[position]

        holder.bind(position,circleUser)

        // Each bind replaces the previous click listener, so a reused view always reports the user
        // it currently shows.
        holder.itemView.setOnClickListener {
            onclickListener?.invoke(circleUser)
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so holders are reused only for the same row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class MyHolder( val binding: ItemCircleUserBadgeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int,circleUser: CircleUser){
            binding.textUserName.text = "${circleUser.profile?.firstName} ${circleUser.profile?.lastName}"
            // The counter is the list position plus one, so the third row shows 3 and the order of
            // the given list is the ranking.
            binding.textCounter.text = "${position+1}"
            // A null badges list counts as 0.
            binding.textBadgeCount.text = (circleUser.badges?.size?:0).toString()

            // userId is forced non-null at every use, so a user without an id throws while being
            // bound.
            if (SessionManager.getInstance()
                    .getCacheImage(circleUser.userId!!) != null
            ) {
                binding.userIcon.setImageBitmap(
                    SessionManager.getInstance()
                        .getCacheImage(circleUser.userId!!)
                )

            }
            if (SessionManager.getInstance().isCircleUserImageNeedTobeUpdated(circleUser.userId!!)){
                val listener: BackgroundTaskListener = object :
                    BackgroundTaskListener {
                    override fun onTaskComplete() {
                        try {
                            if (SessionManager.getInstance()
                                    .getCacheImage(circleUser.userId!!) != null
                            ) {

                                binding.userIcon.setImageBitmap(
                                    SessionManager.getInstance()
                                        .getCacheImage(circleUser.userId!!))

                            }
                        } catch (e: Exception) {
                            // Only the exception's message is logged, not its stack trace.
                            logger.error("Error in setting image " + e.localizedMessage)
                        }
                    }
                }
                val task =
                    NetworkTask.LoadUserImageTask(circleUser.userId!!, listener)
                // THREAD_POOL_EXECUTOR lets several avatar loads run in parallel rather than
                // queuing on AsyncTask's default serial executor.
                task
                    .executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                    )
            }
        }

    }

    init {
        mInflater = LayoutInflater.from(activity)
        mActivity = activity
        mItemList = itemList
    }
}
