package com.zenlara.mentor.der.model.view

/** The multi-select sub-list item stands in mvr's view package. */
typealias ScreenItem = com.zenlara.mentor.mvr.ui.view.ScreenItem
