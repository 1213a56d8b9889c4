/*
 * Base AsyncTask whose subclasses return, from doInBackground, the cache fields they changed. On
 * the main thread, onPostExecute then notifies the listeners registered for each of those fields
 * in CachePolicyManager's shared listener map. The base doInBackground returns null, so it
 * notifies nobody.
 */
package com.zenlara.mentor.network.tasks

import android.os.AsyncTask

import com.zenlara.mentor.cache.CachePolicyManager

import org.apache.log4j.Logger

open class AsyncTaskPostCacheListener : AsyncTask<Void, Void, List<CachePolicyManager.CacheField?>>() {

    protected val log: Logger = Logger.getLogger("AsyncTaskPostCacheListener")

    override fun onPostExecute(cacheFields: List<CachePolicyManager.CacheField?>?) {
        super.onPostExecute(null)
        if (cacheFields != null && !cacheFields.isEmpty()) {
            for (cacheField in cacheFields) {
                // A field with no registered list is skipped, and null entries inside a list are
                // ignored.
                val list = CachePolicyManager.instance.cacheUpdateListeners[cacheField]
                if (list != null)
                    for (cacheUpdateListener in list)
                        cacheUpdateListener?.onCacheUpdated()
            }
        }
    }

    override fun doInBackground(vararg params: Void): List<CachePolicyManager.CacheField?>? {
        return null
    }
}
