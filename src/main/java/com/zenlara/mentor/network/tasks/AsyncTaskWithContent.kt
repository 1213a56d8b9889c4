/*
 * Base AsyncTask that yields a NetworkResponseStatus; the default doInBackground returns null, so
 * a subclass has to supply the status.
 */
package com.zenlara.mentor.network.tasks

import android.os.AsyncTask

import com.zenlara.mentor.network.model.NetworkResponseStatus

open class AsyncTaskWithContent : AsyncTask<Void, Void, NetworkResponseStatus>() {

    override fun doInBackground(vararg params: Void?): NetworkResponseStatus? {
        return null
    }


}
