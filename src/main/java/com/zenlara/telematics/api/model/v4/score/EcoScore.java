package com.zenlara.telematics.api.model.v4.score;

/**
 * Extends Score with two nullable Float fields, co2SavingsInGr and co2SavingsInPct. They are set
 * independently, and neither is computed from the other or from the inherited value.
 */
public class EcoScore extends Score
{
    private Float co2SavingsInGr;
    private Float co2SavingsInPct;

    public Float getCo2SavingsInGr()
    {
        return co2SavingsInGr;
    }

    public void setCo2SavingsInGr(final Float co2SavingsInGr)
    {
        this.co2SavingsInGr = co2SavingsInGr;
    }

    public Float getCo2SavingsInPct()
    {
        return co2SavingsInPct;
    }

    public void setCo2SavingsInPct(final Float co2SavingsInPct)
    {
        this.co2SavingsInPct = co2SavingsInPct;
    }
}
