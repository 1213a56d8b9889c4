/*
 * Shows the placeholder for one main-screen tab. newInstance stores the EmptyContentType in the
 * arguments, and onViewCreated reads it back and fills the title and message through titleOf and
 * messageOf. Because getLayoutId is overridden, the base class's onCreateView inflates the layout
 * and no inflation happens here.
 */
package com.zenlara.mentor.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.ui.activity.MainScreenActivity.EmptyContentType

/**
 * What a main-screen tab shows while it has nothing to show yet (no trip, no course, no driver to
 * coach): a title and a message for that tab.
 */
class EmptyContentFragment : EdBaseFragment() {

    override fun getLayoutId() = R.layout.fragment_empty_content

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing or is not an EmptyContentType, for example when the fragment
        // was created without newInstance, the safe cast gives null and the type falls back to
        // DASHBOARD, so both texts are still set.
        val type = (arguments?.getSerializable(ARG_TYPE) as? EmptyContentType) ?: EmptyContentType.DASHBOARD
        view.findViewById<TextView>(R.id.empty_content_title).text = getString(titleOf(type))
        view.findViewById<TextView>(R.id.empty_content_message).text = getString(messageOf(type))
    }

    companion object {
        private const val ARG_TYPE = "empty_content_type"

        fun newInstance(type: EmptyContentType) = EmptyContentFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_TYPE, type) }
        }

        /**
         * Both when blocks are expression bodies over the enum with no else branch. Adding an
         * EmptyContentType therefore fails to compile until it gets a title and a message here.
         */
        fun titleOf(type: EmptyContentType) = when (type) {
            EmptyContentType.PLAYLIST -> R.string.playlist
            EmptyContentType.MORE -> R.string.more
            EmptyContentType.COACHING -> R.string.coaching
            EmptyContentType.TRENDS -> R.string.trends
            EmptyContentType.TRIPS -> R.string.trips
            // DASHBOARD is the one type whose title is not the tab name; it uses the
            // no-recent-trip string.
            EmptyContentType.DASHBOARD -> R.string.no_recent_trip
        }

        fun messageOf(type: EmptyContentType) = when (type) {
            EmptyContentType.DASHBOARD -> R.string.empty_content_dashboard
            EmptyContentType.TRIPS -> R.string.empty_content_trips
            EmptyContentType.TRENDS -> R.string.empty_content_trends
            EmptyContentType.PLAYLIST -> R.string.no_assigned_courses
            EmptyContentType.COACHING -> R.string.empty_content_coaching
            EmptyContentType.MORE -> R.string.empty_content_more
        }
    }
}
