package com.zenlara.tagframework.extension.data

/** Two upper-case hex digits per byte, in array order, e.g. 0x0A 0xFF gives "0AFF". */
fun ByteArray.toHexString(): String = joinToString("") { String.format("%02X", it.toInt() and 0xFF) }

/** The inverse of [toHexString]: "0AFF" gives 0x0A 0xFF. Throws for an odd length or a non-hex digit. */
fun String.hexToByteArray(): ByteArray {
    require(length % 2 == 0) { "odd hex length: $this" }
    return ByteArray(length / 2) { substring(2 * it, 2 * it + 2).toInt(16).toByte() }
}
