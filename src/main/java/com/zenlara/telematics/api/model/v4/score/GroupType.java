/*
 * Four group kinds that a GroupScoreHistogram records in its type field.
 */
package com.zenlara.telematics.api.model.v4.score;

public enum GroupType
{
    COMPANY, TEAM, COUNTRY, STATE
}
