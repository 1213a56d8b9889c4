package com.zenlara.mentor.ui.adapter

import android.app.Activity
import android.widget.TextView
import com.zenlara.mentor.ui.activity.EdWebViewActivity

/**
 * Opens [url] with the given [title] in [EdWebViewActivity], started from this [TextView]'s context.
 * */
private fun TextView.callWebView(url: String, title: String) {
    // The TextView's context must be an Activity, or the cast throws ClassCastException.
    val quickTourWebViewIntent = EdWebViewActivity.getWebViewActivityIntentForURLWithNoOverrideWebView(this.context as Activity, url, title)
    this.context.startActivity(quickTourWebViewIntent)
}
