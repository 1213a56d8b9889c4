/*
 * Kinds of score message, from feedback to warnings and exclusions.
 */
package com.zenlara.telematics.api.model.v2.score;

import java.io.Serializable;

public enum ScoreMessageType implements Serializable {
    NEGATIVE_FEEDBACK,
    POSITIVE_FEEDBACK,
    WARNING,
    EXCLUSION
}
