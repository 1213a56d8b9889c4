package com.zenlara.mentor.der.model.view

/** The multi-select row item stands in mvr's view package. */
typealias MultiSelectorItem = com.zenlara.mentor.mvr.ui.view.MultiSelectorItem
