package com.zenlara.mentor.der.ui.custom

/** The pre-loading list layout manager is coaching's. */
typealias PreLoadingLinearLayoutManager = com.zenlara.mentor.coaching.ui.CustomUI.PreLoadingLinearLayoutManager
