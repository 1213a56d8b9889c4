/*
 * Maps crash sensitivity to codes that fall as sensitivity rises, very_high being 1.
 */
package com.zenlara.tagframework.utilities.constant

enum class DGTagCrashEventSensitivity(internal val value: Int) {
    low(4),
    medium(3),
    high(2),
    very_high(1)
}
