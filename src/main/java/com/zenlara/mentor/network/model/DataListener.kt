/*
 * Callback that receives data of any type, possibly null, once it is ready.
 */
package com.zenlara.mentor.network.model

interface DataListener {
    fun onDataReady(data:Any?)
}
