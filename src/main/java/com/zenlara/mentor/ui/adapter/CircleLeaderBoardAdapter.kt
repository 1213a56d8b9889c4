/*
 * Shows circle members as leaderboard rows, each backed by a CircleMemberItem view found in the
 * row layout. Binding passes the member, the hosting activity, the circle id, a 1-based rank and
 * the sortByDriverIndex flag to setupUser, which fills the row. The adapter keeps no other per-row
 * state.
 */
package com.zenlara.mentor.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.custom.CircleMemberItem
import com.zenlara.mentor.network.model.CircleUser

class CircleLeaderBoardAdapter(
    activity: FragmentActivity,
    itemList: List<CircleUser>, circleId: String,
    private val sortByDriverIndex: Boolean
) :
    RecyclerView.Adapter<CircleLeaderBoardAdapter.MyHolder>() {


    private val mActivity: FragmentActivity
    private val mItemList: List<CircleUser>
    private val mInflater: LayoutInflater
    private val mCircleId: String
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = mInflater.inflate(R.layout.item_circle_user, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mItemList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // The rank is position + 1, so the first entry gets rank 1 and the list must already be in
        // ranking order.
        holder.userItem.setupUser(
            mItemList[position], mActivity,
            mCircleId, position + 1, sortByDriverIndex
        )
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var userItem: CircleMemberItem

        init {
            userItem = itemView.findViewById(R.id.user_item)
        }
    }

    init {
        mInflater = LayoutInflater.from(activity)
        mActivity = activity
        mItemList = itemList
        mCircleId = circleId
    }
}
