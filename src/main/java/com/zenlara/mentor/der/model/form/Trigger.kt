package com.zenlara.mentor.der.model.form

/** The form trigger (dialog text and its actions) is the one class mvr's form layer already holds. */
typealias Trigger = com.zenlara.mentor.mvr.data.entity.Trigger
