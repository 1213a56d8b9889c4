package com.zenlara.mentor.util

import java.util.Locale

/**
 * Countries and their currencies, built from the platform's ISO tables.
 */
class CountriesUtil {

    val countries: List<CountryCurrency> by lazy {
        Locale.getISOCountries().mapIndexedNotNull { index, iso2 ->
            val locale = Locale("", iso2)
            val currency = try {
                java.util.Currency.getInstance(locale)
            } catch (e: IllegalArgumentException) {
                null
            } ?: return@mapIndexedNotNull null
            val native = Locale.getAvailableLocales().firstOrNull { it.country == iso2 } ?: Locale.US
            CountryCurrency(
                Currency(currency.currencyCode, currency.getDisplayName(Locale.US), currency.getDisplayName(Locale.US),
                    currency.getSymbol(Locale.US), currency.getSymbol(native)),
                index, iso2, locale.isO3Country, locale.getDisplayCountry(Locale.US)
            )
        }
    }

    /**
     * The symbol of a currency code ("USD" gives "$", "CAD" gives "CA$"); a country code (ISO2 or
     * ISO3) gives its country's currency symbol. Null when nothing matches.
     */
    fun getCurrencySymbolWithCurrencyCode(code: String): String? {
        val match = countries.firstOrNull { it.currency?.code.equals(code, true) }
            ?: countries.firstOrNull { it.iso3.equals(code, true) || it.iso2.equals(code, true) }
        return match?.currency?.symbol
    }
}
