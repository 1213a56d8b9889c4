/*
 * Shows circle chat messages in a RecyclerView, each row with the sender's name, text, formatted
 * time and avatar. setData swaps in a new list and uses a DiffUtil result from MessageDiffUtil so
 * only changed rows are notified. Binding first shows a placeholder or the avatar cached in
 * SessionManager. When SessionManager reports the image as stale, it starts a background
 * LoadUserImageTask whose callback reads the cache again. The avatar view's tag holds the sender
 * id, so a recycled row ignores a late result meant for another sender.
 */
package com.zenlara.mentor.ui.adapter

import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.CircleMessage
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.util.MessageDiffUtil
import com.zenlara.mentor.util.uiutil.DateDataFormatter
import de.hdodenhof.circleimageview.CircleImageView
import org.apache.log4j.Logger

class CircleMessageAdapter(private var mItemList: MutableList<CircleMessage>) : RecyclerView.Adapter<CircleMessageAdapter.MyHolder>() {
    val log: Logger = Logger.getLogger("CircleMessageAdapter")
    fun setData(newList: MutableList<CircleMessage>) {
        try {
            // The diff is computed from the old and new lists before mItemList is replaced.
            // dispatchUpdatesTo comes after the swap, so the adapter already reports the new size
            // when RecyclerView asks.
            val diffResult = DiffUtil.calculateDiff(MessageDiffUtil(mItemList, newList))
            mItemList = newList
            diffResult.dispatchUpdatesTo(this)
        } catch (ex: java.lang.Exception) {
            log.error("Error: " + ex.localizedMessage)
            // If diffing fails, the new list is still adopted so getItemCount matches the data,
            // but no update is dispatched here.
            mItemList = newList
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_circle_message, viewGroup, false)
        return MyHolder(v)
    }

    override fun getItemCount(): Int {
        return mItemList.size
    }

    override fun onBindViewHolder(viewHolder: MyHolder, position: Int) {
        val message = mItemList[position]
        viewHolder.fromNameTv.text = message.fromDriverName
        viewHolder.msgTv.text = message.messageText

        viewHolder.timeTv.text = DateDataFormatter.getMessageTimeString(message.messageTimestamp!!)
        try {
            // The tag records which sender this possibly recycled view is showing. The async
            // callback below compares against it.
            viewHolder.userIcon.tag = message.fromDriverId
            // The placeholder is set first so a reused row never keeps the previous sender's
            // avatar while the cache is checked.
            viewHolder.userIcon.setImageResource(R.drawable.user_placeholder)
            if (SessionManager.getInstance().getCacheImage(message.fromDriverId!!) != null) {
                viewHolder.userIcon.setImageBitmap(SessionManager.getInstance().getCacheImage(message.fromDriverId!!))
            }
            if (SessionManager.getInstance().isCircleUserImageNeedTobeUpdated(message.fromDriverId!!)) {
                val networkTask = NetworkTask.LoadUserImageTask(message.fromDriverId!!, object : BackgroundTaskListener {
                    override fun onTaskComplete() {
                        // Drops the result if the holder was rebound to a different sender while
                        // the task ran.
                        if (viewHolder.userIcon.tag != message.fromDriverId) return
                        try {
                            val image = SessionManager.getInstance().getCacheImage(message.fromDriverId!!)
                            if (image != null) {
                                viewHolder.userIcon.setImageBitmap(image)
                            }
                        } catch (ex: java.lang.Exception) {
                            log.error("Error: " + ex.localizedMessage)
                        }
                    }
                })
                // The thread-pool executor lets several avatar downloads run in parallel rather
                // than queue on AsyncTask's default serial executor.
                networkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        } catch (ex: java.lang.Exception) {
            log.error("Error: " + ex.localizedMessage)
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Looks up the four child views once when the holder is created, so binding does not search
     * the layout again.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var userIcon: CircleImageView
        var msgTv: TextView
        var fromNameTv: TextView
        var timeTv: TextView

        init {
            userIcon = itemView.findViewById(R.id.user_icon)
            msgTv = itemView.findViewById(R.id.message_tv)
            fromNameTv = itemView.findViewById(R.id.from_name)
            timeTv = itemView.findViewById(R.id.time_tv)
        }
    }
}
