/*
 * Four message kinds; Java serialization stores each constant by its name.
 */
package com.zenlara.telematics.api.model.v4.score;

import java.io.Serializable;

public enum ScoreMessageType implements Serializable
{
    NEGATIVE_FEEDBACK, POSITIVE_FEEDBACK, WARNING, EXCLUSION
}
