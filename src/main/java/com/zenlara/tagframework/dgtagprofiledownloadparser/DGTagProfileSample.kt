/*
 * One sample of three Short axis values, placed by its 1-based index.
 */
package com.zenlara.tagframework.dgtagprofiledownloadparser

data class DGTagProfileSample(
    val index: Short,
    val xAcc: Short,
    val yAcc: Short,
    val zAcc: Short
)
