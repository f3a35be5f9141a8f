/*
 * Adapts a Task to android.os.AsyncTask: its doInBackground runs on the worker thread, and its
 * onPostExecute then gets the result on the main thread.
 */
package com.velvevo.application.base.task

import android.os.AsyncTask

class VelveVoAsyncTask<T, K, R>(val task: Task<T, K, R>) : AsyncTask<T, K, R>() {

    override fun doInBackground(vararg params: T): R {
        return task.doInBackground(*params)
    }

    override fun onPostExecute(result: R) {
        super.onPostExecute(result)
        task.onPostExecute(result)
    }

    interface Task<T, K, R> {
        fun doInBackground(vararg params: T): R
        fun onPostExecute(result: R)
    }
}
