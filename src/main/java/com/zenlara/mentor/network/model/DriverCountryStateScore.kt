/*
 * Typed list of score items. Each override only calls the ArrayList version, so it behaves exactly
 * like a plain ArrayList of DriverCountryStateScoreItem.
 */
package com.zenlara.mentor.network.model

class DriverCountryStateScore : ArrayList<DriverCountryStateScoreItem>(){
    override val size: Int
        get() = super.size

    override fun contains(element: DriverCountryStateScoreItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: DriverCountryStateScoreItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: DriverCountryStateScoreItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: DriverCountryStateScoreItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): DriverCountryStateScoreItem {
        return super.removeAt(index)
    }
}
