/*
 * Implements NetworkManager as a singleton that forwards every call to NetworkManagerImpl2, after
 * rewriting the request URL's origin from the host setting. Filter and cancel calls pass through
 * unchanged, so tags and filters live in the shared delegate. Each request method first runs
 * getCacheUrl, which gets the host from getHost and swaps the URL's origin. It then passes the
 * result and the caller's other arguments to the same-named delegate method, and postJson also
 * builds its own header map to force a JSON content type.
 */
package com.velvevo.http

import com.velvevo.network.NetworkManagerImpl2
import com.velvevo.pub.DownloadFileType
import com.velvevo.pub.NetworkCallback
import com.velvevo.pub.NetworkFilter
import com.velvevo.pub.NetworkManager
import com.velvevo.pub.NetworkProgressListener
import com.velvevo.pub.NetworkRequestBodyType
import com.velvevo.pub.NetworkRequestMethod
import com.velvevo.pub.UploadFileType
import com.erp.aiqin.aiqin.helper.getHost
import java.io.File

object QiYuNetworkManagerImpl: NetworkManager {
    /**
     * The delegate holds all real state; this object keeps none of its own.
     */
    private val networkManager = NetworkManagerImpl2
    override fun addNetworkFilter(filter: NetworkFilter) {
        networkManager.addNetworkFilter(filter)
    }
    override fun cancelSingleTag(any: Any, key: String) {
        networkManager.cancelSingleTag(any, key)
    }
    override fun cancelTag(any: Any) {
        networkManager.cancelTag(any)
    }
    override fun clearAllNetworkFilter() {
        networkManager.clearAllNetworkFilter()
    }
    override fun downloadFile(
        any: Any?,
        url: String,
        listener: NetworkProgressListener,
        path: String,
        fileType: DownloadFileType,
        headers: Map<String, *>?,
        params: Map<String, *>?,
    ) {
        // baseUrl is read right after getCacheUrl returns, so the rewritten URL reaches the
        // delegate only if getHost has run the callback by then; otherwise the empty string is
        // passed on. The other request methods follow the same pattern.
        var baseUrl = "";
        getCacheUrl(url) {
            baseUrl = it;
        }
        networkManager.downloadFile(
            any,
            baseUrl,
            listener,
            path,
            fileType,
            headers,
            params,
        )
    }
    override fun get(
        any: Any?,
        url: String,
        params: Map<String, *>?,
        callback: NetworkCallback?,
        headers: Map<String, *>?,
    ) {
        var baseUrl = "";
        getCacheUrl(url) {
            baseUrl = it;
        }
        networkManager.get(
            any,
            baseUrl,
            params,
            callback,
            headers,
        )
    }
    override fun post(
        any: Any?,
        url: String,
        params: Map<String, *>?,
        callback: NetworkCallback?,
        headers: Map<String, *>?,
    ) {
        var baseUrl = "";
        getCacheUrl(url) {
            baseUrl = it;
        }
        networkManager.post(
            any,
            baseUrl,
            params,
            callback,
            headers,
        )
    }
    override fun put(
        any: Any?,
        url: String,
        params: Map<String, *>?,
        callback: NetworkCallback?,
        headers: Map<String, *>?,
    ) {
        var baseUrl = "";
        getCacheUrl(url) {
            baseUrl = it;
        }
        networkManager.put(
            any,
            baseUrl,
            params,
            callback,
            headers,
        )
    }
    override fun postJson(
        any: Any?,
        url: String,
        params: Any?,
        callback: NetworkCallback?,
        headers: Map<String, *>?,
    ) {
        var baseUrl = "";
        getCacheUrl(url) {
            baseUrl = it;
        }
        // Headers go into a fresh map so the caller's map is never written to, and a null header
        // map still yields a map with one entry.
        val map = HashMap<String, Any?>()
        if (headers!=null) {
            map.putAll(headers);
        }
        // Set after the copy, so it overrides a caller value under this exact key; the key match
        // is case-sensitive, so a "content-type" entry stays alongside it.
        map["Content-Type"] = "application/json"
        networkManager.postJson(
            any,
            baseUrl,
            params,
            callback,
            map,
        )
    }
    override fun uploadFile(
        any: Any?,
        url: String,
        params: Map<String, *>?,
        uploadFileType: UploadFileType,
        uploadFile: Pair<String, File>,
        callback: NetworkCallback?,
        headers: Map<String, *>?,
    ) {
        var baseUrl = "";
        getCacheUrl(url) {
            baseUrl = it;
        }
        networkManager.uploadFile(
            any,
            baseUrl,
            params,
            uploadFileType,
            uploadFile,
            callback,
            headers,
        )
    }
    override fun request(
        methodNetwork: NetworkRequestMethod,
        requestBodyType: NetworkRequestBodyType,
        any: Any?,
        url: String,
        params: Any?,
        uploadFileType: UploadFileType,
        pair: Pair<String, File>?,
        callback: NetworkCallback?,
        headers: Map<String, *>?,
    ) {
        var baseUrl = "";
        getCacheUrl(url) {
            baseUrl = it;
        }
        networkManager.request(
            methodNetwork,
            requestBodyType,
            any,
            baseUrl,
            params,
            uploadFileType,
            pair,
            callback,
            headers,
        )
    }

    // Points every request at the host setting: the URL's scheme, host and port are replaced by
    // the setting's, and its path is kept.
    private fun getCacheUrl(url: String, callback: (String) -> Unit = {}) {
        getHost(
            {
                // Matches a scheme, "://" and everything up to the first slash, so user info and
                // port are part of the match.
                val origin = Regex("^[A-Za-z]+://[^/]+")
                callback(origin.find(it)?.let { host -> url.replaceFirst(origin, host.value) } ?: url)
            }
        )
    }
}
