/*
 * Holds a pair of RegionalScores, one for a country and one for a state. Both start null and are
 * filled only through the setters, which keep the passed object by reference.
 */
package com.zenlara.telematics.api.model.v2.geo;

public class CountryStateScores {

    private RegionalScores countryScores;
    private RegionalScores stateScores;

    public RegionalScores getCountryScores() {
        return countryScores;
    }

    public void setCountryScores(RegionalScores countryScores) {
        this.countryScores = countryScores;
    }

    public RegionalScores getStateScores() {
        return stateScores;
    }

    public void setStateScores(RegionalScores stateScores) {
        this.stateScores = stateScores;
    }
}
