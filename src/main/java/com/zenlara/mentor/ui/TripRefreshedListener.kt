package com.zenlara.mentor.ui

interface TripRefreshedListener {
    fun onTripRefreshed()
}
