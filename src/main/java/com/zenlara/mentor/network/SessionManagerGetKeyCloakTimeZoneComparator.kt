/*
 * Sorts time zone entries by code rather than name, in ascending order, with compareValues putting
 * a null code first.
 */
package com.zenlara.mentor.network

import com.zenlara.mentor.network.model.CountryStateModel

import kotlin.comparisons.compareValues

internal class SessionManagerGetKeyCloakTimeZoneComparator : Comparator<CountryStateModel> {
    override fun compare(o1: CountryStateModel, o2: CountryStateModel): Int {
        return compareValues(o1.code, o2.code)
    }
}
