package com.zenlara.mentor.ui.callback

/**
 * Use this callback interface in case your background task add result
 *
 * @param R the type of result that expect to be returned
 */
interface ResultCallBack<in R> {
    /**
     * Because of "in R", a ResultCallBack<Any> fits where a narrower result type is expected.
     */
    fun onResult(result: R)
}
