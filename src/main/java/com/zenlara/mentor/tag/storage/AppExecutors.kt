/*
 * Holds one shared set of three executors: a single background thread for disk work, a pool of
 * three threads for network work, and a main-thread executor that posts to the Android main
 * looper. The first read of instance creates the set lazily, and every later read returns the same
 * objects.
 */
package com.zenlara.mentor.tag.storage

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppExecutors private constructor(
    private val diskIO: Executor,
    private val networkIO: Executor,
    private val mainThread: Executor
) {

    fun diskIO(): Executor {
        return diskIO
    }

    fun mainThread(): Executor {
        return mainThread
    }

    fun networkIO(): Executor {
        return networkIO
    }

    /**
     * Tasks run later on the main thread, in posting order, and never on the caller's stack.
     */
    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }

    companion object {
        private val LOCK = Any()
        /**
         * Volatile makes a fully built instance visible to threads that skip the lock.
         */
        @Volatile
        private var sInstance: AppExecutors? = null
        val instance: AppExecutors
            get() {
                // Double-checked locking: the outer check avoids locking once the instance exists,
                // and the inner check stops two threads that both saw null from building two sets.
                if (sInstance == null) {
                    synchronized(LOCK) {
                        if (sInstance == null) {
                            sInstance = AppExecutors(
                                Executors.newSingleThreadExecutor(),
                                Executors.newFixedThreadPool(3),
                                MainThreadExecutor()
                            )
                        }
                    }
                }
                return sInstance!!
            }
    }
}
