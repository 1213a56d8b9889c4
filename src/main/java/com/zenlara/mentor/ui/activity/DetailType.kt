package com.zenlara.mentor.ui.activity

/** Which part of a trip's detail screen opens first: the trip detail or its events. */
enum class DetailType {
    DETAIL, EVENT
}
