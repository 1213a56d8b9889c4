package com.zenlara.mentor.ui.uimodel

import android.view.View

/** A row of the More screen's lists: its title and what a tap on it does. */
class MoreListItem(val title: String, val clickListener: View.OnClickListener)
