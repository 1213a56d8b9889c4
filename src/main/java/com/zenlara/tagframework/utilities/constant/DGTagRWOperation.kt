/*
 * Names the four tag operations: crash or DB sensitivity, read or write.
 */
package com.zenlara.tagframework.utilities.constant

enum class DGTagRWOperation {
    crash_sensitivity_read,
    DB_sensitivity_read,
    crash_sensitivity_write,
    DB_sensitivity_write
}
