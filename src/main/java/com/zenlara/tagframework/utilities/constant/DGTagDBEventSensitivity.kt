/*
 * Maps DB sensitivity to codes that rise with it, very_low 1 to very_high 5.
 */
package com.zenlara.tagframework.utilities.constant

enum class DGTagDBEventSensitivity(internal val value: Int) {
    very_low(1),
    low(2),
    medium(3),
    high(4),
    very_high(5)
}
