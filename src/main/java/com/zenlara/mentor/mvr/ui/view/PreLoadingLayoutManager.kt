package com.zenlara.mentor.mvr.ui.view

/** The pre-loading list layout manager is coaching's. */
typealias PreLoadingLayoutManager = com.zenlara.mentor.coaching.ui.CustomUI.PreLoadingLinearLayoutManager
