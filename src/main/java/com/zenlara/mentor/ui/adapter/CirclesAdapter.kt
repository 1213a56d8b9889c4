/*
 * Fills a ListView of circles, where each row shows the circle name, a count badge, and the
 * circle's top user with avatar and total score. getView reuses rows through a ViewHolder stored
 * in the view tag, then binds them. The badge value comes from an async
 * CircleUtil.CalculateMessageCount task. The avatar comes from an async cache read and, when
 * SessionManager reports it as stale, from a network LoadUserImageTask. Each async callback first
 * checks the circle or user id saved in the holder, so a row recycled for another circle discards
 * results meant for the old one.
 */
package com.zenlara.mentor.ui.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.custom.NumberIndicator
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.Circle
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.uimodel.BackgroundTaskWithValueBitmapListener
import com.zenlara.mentor.ui.uimodel.BackgroundTaskWithValueListener
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.TripUtilV4
import de.hdodenhof.circleimageview.CircleImageView
import org.apache.log4j.Logger

class CirclesAdapter(activity: Activity, private val mCircles: MutableList<Circle>?) : BaseAdapter() {
    private val log: Logger = Logger.getLogger("CirclesAdapter")
    private val mInflater: LayoutInflater
    private val logger = Logger.getLogger("CirclesAdapter")
    override fun getCount(): Int {
        // A null list counts as zero rows.
        return mCircles?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        // A null or empty list yields null for any position; otherwise the list access itself
        // rejects an out-of-range index.
        return if (mCircles == null || mCircles.isEmpty()) {
            null
        } else mCircles[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        val holder: ViewHolder
        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the view supplied by ListView is null.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.circle_item, parent, false)

            // Creates a ViewHolder and store references to the child views
            // we want to bind data to.
            holder = ViewHolder()
            holder.nameTv = convertView!!.findViewById<View>(R.id.circle_name) as TextView
            holder.updateCountTv = convertView.findViewById<View>(R.id.act_count_indicator) as NumberIndicator
            holder.topUserIcon = convertView.findViewById<View>(R.id.top_profile_icon) as CircleImageView
            // The layout's initial drawable is saved so getTopUserPhoto can restore it before
            // loading an avatar into a reused row.
            holder.defaultTopUserIcon = holder.topUserIcon!!.drawable
            holder.topScoreTv = convertView.findViewById<View>(R.id.top_score) as TextView
            convertView.tag = holder
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = convertView.tag as ViewHolder
        }

        // Bind the data efficiently with the holder.
        try {
            val currentCircle = mCircles!![position]
            holder.nameTv!!.text = currentCircle.name
            // circleId is stored on the holder so the count callback can tell whether the row has
            // since been bound to a different circle.
            holder.circleId = currentCircle.id
            CircleUtil.CalculateMessageCount(mCircles[position].id!!, object : BackgroundTaskWithValueListener {
                override fun onTaskComplete(value: Int) {
                    if (holder.circleId != currentCircle.id) return
                    // Fails fast when the indicator view is missing
                    holder.updateCountTv as NumberIndicator
                    // A positive value, for example 3, shows the oval badge with 3 via
                    // onDataUpdated. Zero or less hides the badge with GONE so it takes no space.
                    if (value > 0) {
                        holder.updateCountTv?.visibility = View.VISIBLE
                        holder.updateCountTv?.setBackGround(R.drawable.oval_act_number_indicator)
                        holder.updateCountTv?.textSize = 16f
                        holder.updateCountTv?.onDataUpdated(value)
                    } else {
                        holder.updateCountTv?.visibility = View.GONE
                    }
                }
            }).execute()

            // With no members the score is made INVISIBLE, which keeps its space in the row
            // layout.
            if (currentCircle.users == null || currentCircle.users!!.isEmpty()) {
                holder.topScoreTv!!.visibility = View.INVISIBLE
            } else {
                // getTopUser resolves topUserId among the members. A null result hides the score
                // in the same way.
                val topUser = CircleUtil.getTopUser(currentCircle.topUserId, currentCircle.users)
                if (topUser == null) {
                    holder.topScoreTv!!.visibility = View.INVISIBLE
                } else {
                    getTopUserPhoto(topUser, holder)
                    getTopUserTotalScore(currentCircle, holder, topUser)
                }
            }
        } catch (ex: Exception) {
            // Any exception while binding is logged here, and the row is still returned with
            // whatever was bound before the failure.
            log.error("Circle list is null? ," + ex.localizedMessage)
        }
        return convertView
    }

    private fun getTopUserTotalScore(currentCircle: Circle, viewHolder: ViewHolder, topUser: CircleUser) {
        val topCircleUser = CircleUtil.getTopUser(currentCircle.topUserId, currentCircle.users)
        val topCircleUserSetting = topCircleUser?.setting
        // A setting of 0 on the top user hides the score. A null setting, or any other value, lets
        // it show.
        val shouldKeepScoreHidden = topCircleUser != null && topCircleUserSetting != null && topCircleUserSetting.toInt() == 0
        if (shouldKeepScoreHidden) {
            viewHolder.topScoreTv!!.visibility = View.INVISIBLE
        } else {
            val totalScore = TripUtilV4.getTotalScoreValue(topUser.scores)
            // A null, empty or "0" score hides the text with GONE, whereas a hidden setting uses
            // INVISIBLE.
            if (totalScore.isNullOrEmpty() || totalScore == "0") {
                viewHolder.topScoreTv!!.visibility = View.GONE
            } else {
                viewHolder.topScoreTv!!.visibility = View.VISIBLE
                viewHolder.topScoreTv!!.text = totalScore
            }
            // The rating background is applied even when the score text has just been set to GONE.
            showTotalScoreRating(viewHolder, topUser)
        }
    }

    private fun showTotalScoreRating(viewHolder: ViewHolder, topUser: CircleUser) {
        // The rating maps to a drawable through MentorValues. A null rating, or one with no
        // drawable, is only logged and leaves the view's background unchanged.
        val totalScoreRating = TripUtilV4.getTotalScoreRating(topUser.scores)
        totalScoreRating?.let {
            val drawable = MentorValues.getCustomizeDrawable(it)
            if (drawable != null) {
                viewHolder.topScoreTv!!.background = drawable
            } else {
                logger.info("CircleMemberItem with un-support rating, userId:" + topUser.userId)
            }
        } ?: logger.info("CircleMemberItem with un-support rating, userId:" + topUser.userId)
    }


    private fun getTopUserPhoto(topUser: CircleUser, viewHolder: ViewHolder) {
        // topUserId is recorded before any async work, so both callbacks below can reject results
        // for a user this row no longer shows.
        viewHolder.topUserId = topUser.userId
        viewHolder.topUserIcon!!.setImageDrawable(viewHolder.defaultTopUserIcon)
        if (topUser.userId != null) {
            // Only a cache hit starts the async ReadImageFromCache task, which hands the bitmap to
            // the callback on completion.
            if (SessionManager.getInstance().getCacheImage(topUser.userId!!) != null) {
                try {
                    CircleUtil.ReadImageFromCache(topUser.userId!!, object : BackgroundTaskWithValueBitmapListener {
                        override fun onTaskComplete(image: Bitmap) {
                            if (viewHolder.topUserId != topUser.userId) return
                            viewHolder.topUserIcon!!.setImageBitmap(image)
                        }
                    }).execute()
                } catch (e: Exception) {
                    log.error("Error in reading circle user data from database", e)
                }
            }
        }

        // Separately from the cache path, a stale image triggers a network load. Its callback
        // reads the cache again and applies the image only if the row still shows this user.
        if (SessionManager.getInstance().isCircleUserImageNeedTobeUpdated(topUser.userId!!)) {
            try {
                val networkTask = NetworkTask.LoadUserImageTask(topUser.userId!!, object : BackgroundTaskListener {
                    override fun onTaskComplete() {
                        try {
                            if (viewHolder.topUserId == topUser.userId && SessionManager.getInstance().getCacheImage(topUser.userId!!) != null) {
                                viewHolder.topUserIcon!!.setImageBitmap(SessionManager.getInstance().getCacheImage(topUser.userId!!))
                            }
                        } catch (ex: java.lang.Exception) {
                            log.error("Error in reading circle user image from network " + ex.localizedMessage)
                        }
                    }
                })
                // This task uses execute(), so it runs on AsyncTask's default serial executor.
                networkTask.execute()
            } catch (e: Exception) {
                log.error("Error in reading circle user image from network", e)
            }
        }
    }

    init {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        mInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Holds the row's child views, the saved default avatar, and the ids used to match async
     * callbacks to the data currently bound.
     */
    class ViewHolder {
        var nameTv: TextView? = null
        var updateCountTv: NumberIndicator? = null
        var topUserIcon: CircleImageView? = null
        var topScoreTv: TextView? = null
        var circleId: String? = null
        var topUserId: String? = null
        var defaultTopUserIcon: Drawable? = null
    }
}
