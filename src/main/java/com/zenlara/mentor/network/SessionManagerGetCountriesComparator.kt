/*
 * Sorts CountryStateModel entries by name in ascending order, with compareValues putting a null
 * name before any other name.
 */
package com.zenlara.mentor.network

import com.zenlara.mentor.network.model.CountryStateModel

import kotlin.comparisons.compareValues

internal class SessionManagerGetCountriesComparator : Comparator<CountryStateModel> {
    override fun compare(o1: CountryStateModel, o2: CountryStateModel): Int {
        return compareValues(o1.name, o2.name)
    }
}
