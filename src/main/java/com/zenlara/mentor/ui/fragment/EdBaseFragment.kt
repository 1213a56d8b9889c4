package com.zenlara.mentor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: a subclass names its layout in getLayoutId (or inflates its own in
 * onCreateView), and may check isFragmentUIActive before touching views from a callback.
 */
abstract class EdBaseFragment : Fragment() {

    /** The layout inflated by onCreateView; 0 means the subclass inflates its own view. */
    open fun getLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        return if (layoutId != 0) inflater.inflate(layoutId, container, false)
        else super.onCreateView(inflater, container, savedInstanceState)
    }

    /** True while the fragment is attached to a live activity and its view exists. */
    fun isFragmentUIActive(): Boolean =
        isAdded && activity != null && !isDetached && !isRemoving && view != null && !requireActivity().isFinishing

    @JvmOverloads
    fun showToast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
        if (message.isNullOrEmpty()) return
        context?.let { Toast.makeText(it, message, duration).show() }
    }
}
