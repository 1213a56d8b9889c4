/*
 * Wraps a result as loading, success with data, or error with a GenericError.
 */
package com.zenlara.mentor.mvr.utils

sealed class ResourceState<out T> {
    class Loading<out T> : ResourceState<T>()
    data class Success<out T>(val data: T) : ResourceState<T>()
    data class Error<out T>(val error: GenericError) : ResourceState<T>()
}
