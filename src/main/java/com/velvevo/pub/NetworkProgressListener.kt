/*
 * Receives download progress as an Int, then success or failure with no details.
 */
package com.velvevo.pub

interface NetworkProgressListener {
    fun onProgress(currentProgress: Int)
    fun onSuccess()
    fun onFail()
}
