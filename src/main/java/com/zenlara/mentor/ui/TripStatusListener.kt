package com.zenlara.mentor.ui

interface TripStatusListener {
    fun onTripStart()
    fun onTripStop()
}
