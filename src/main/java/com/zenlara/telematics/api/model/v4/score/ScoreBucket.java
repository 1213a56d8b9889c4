/*
 * Describes one bar of a score histogram through plain accessors; nothing checks that rangeFrom is
 * at most rangeTo.
 */
package com.zenlara.telematics.api.model.v4.score;

import java.io.Serializable;

/**
 * One histogram bar: the share (value) of scores from rangeFrom to rangeTo. Every field may be
 * null.
 */
public class ScoreBucket implements Serializable
{
    private Integer rangeFrom;
    private Integer rangeTo;
    private Double value;

    public Integer getRangeFrom()
    {
        return rangeFrom;
    }

    public void setRangeFrom(final Integer rangeFrom)
    {
        this.rangeFrom = rangeFrom;
    }

    public Integer getRangeTo()
    {
        return rangeTo;
    }

    public void setRangeTo(final Integer rangeTo)
    {
        this.rangeTo = rangeTo;
    }

    public Double getValue()
    {
        return value;
    }

    public void setValue(final Double value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        // Prints bounds and share in that order, e.g. 0, 10 and 0.25 give "[0, 10, value=0.25]"; a
        // null field prints as "null".
        return "[" + rangeFrom + ", " + rangeTo + ", value=" + value + "]";
    }
}
