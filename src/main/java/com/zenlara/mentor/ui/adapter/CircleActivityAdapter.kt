/*
 * Lists circle messages as rows that read as the sender's name followed by an action phrase, with
 * a formatted time and the sender's avatar. Each bind first shows any avatar already cached by
 * SessionManager. When SessionManager reports that the sender's image needs an update, the bind
 * starts a LoadUserImageTask, and that task's completion callback reads the cache again and sets
 * the refreshed bitmap on the same holder. The adapter keeps the list as given and never changes
 * it.
 */
package com.zenlara.mentor.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.CircleMessageManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.CircleMessage
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DateDataFormatter
import de.hdodenhof.circleimageview.CircleImageView
import org.apache.log4j.Logger

class CircleActivityAdapter(
    activity: FragmentActivity,
    itemList: List<CircleMessage>
) :
    RecyclerView.Adapter<CircleActivityAdapter.MyHolder>() {

   val logger = Logger.getLogger(CircleActivityAdapter::class.java.simpleName)

    private val mActivity: FragmentActivity
    private val mItemList: List<CircleMessage>
    private val mInflater: LayoutInflater
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = mInflater.inflate(R.layout.item_circle_activity, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mItemList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val message = mItemList[position]

        // ED_POKE maps to the poked phrase and ED_TEASE to the teased phrase; any other
        // messageText, including null, falls through to the clapped phrase.
        var text = if (message.messageText == CircleMessageManager.ED_POKE)
            MentorValues.getString(R.string.poked_you)
        else if (message.messageText == CircleMessageManager.ED_TEASE)
            MentorValues.getString(R.string.teased_you)
        else
            MentorValues.getString(R.string.clapped_you)
        // The sender name and the phrase are joined by one space, so a poke from sender "A" reads
        // "A" plus a space plus the poked_you string.
        text = message.fromDriverName + " " + text
        holder.msgTv.text = text
        // messageTimestamp is forced non-null, so a message without a timestamp throws here during
        // binding.
        holder.timeTv.text = DateDataFormatter.getMessageTimeString(
            message
                .messageTimestamp!!)

        // The cache is looked up twice, once to test and once to fetch. When no bitmap is cached,
        // the row keeps whatever image its view already shows.
        if (SessionManager.getInstance().getCacheImage(message.fromDriverId!!) != null) {
            holder.userIcon.setImageBitmap(
                SessionManager.getInstance().getCacheImage(
                    message.fromDriverId!!
                )
            )
        }
        if (SessionManager.getInstance().isCircleUserImageNeedTobeUpdated(message.fromDriverId!!)) {
            val listener: BackgroundTaskListener = object :
                BackgroundTaskListener {

                // Runs after the background load and re-reads the cache instead of receiving a
                // result, so it depends on the task having stored the bitmap in SessionManager.
                // Any exception while setting the image is logged with its stack trace and
                // swallowed.
                override fun onTaskComplete() {
                    try {
                        if (SessionManager.getInstance().getCacheImage(message.fromDriverId!!) != null) {
                            holder.userIcon.setImageBitmap(
                                SessionManager.getInstance().getCacheImage(
                                    message.fromDriverId!!
                                )
                            )
                        }
                    } catch (e: Exception) {
                        logger.error("Error in setting image", e)
                    }
                }
            }
            // execute() uses AsyncTask's default serial executor, so avatar loads started here run
            // one after another.
            NetworkTask.LoadUserImageTask(
                message.fromDriverId!!,
                listener
            ).execute()
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only ever reused
     * for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var userIcon: CircleImageView
        var msgTv: TextView
        var timeTv: TextView


        init {
            userIcon = itemView.findViewById(R.id.user_icon)
            msgTv = itemView.findViewById(R.id.msg_tv)
            timeTv = itemView.findViewById(R.id.time_tv)
        }
    }

    init {
        mInflater = LayoutInflater.from(activity)
        mActivity = activity
        mItemList = itemList
    }
}
