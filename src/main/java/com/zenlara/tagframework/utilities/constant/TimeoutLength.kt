/*
 * Three timeout presets, each 20 above the last, from short at 20 to long at 60.
 */
package com.zenlara.tagframework.utilities.constant

enum class TimeoutLength(val timeout: Int) {
    short(20), medium(40), long(60)
}
