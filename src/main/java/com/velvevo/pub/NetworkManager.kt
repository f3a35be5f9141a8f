/*
 * Declares an HTTP client contract with no implementation here. get, post, put, postJson and
 * uploadFile each cover a subset of the parameters that request takes. Every call carries an any
 * value, which cancelTag and cancelSingleTag take again. Results go to an optional
 * NetworkCallback, and filters are registered through addNetworkFilter.
 */
package com.velvevo.pub

import java.io.File

interface NetworkManager {
    fun get(any: Any?, url: String, params: Map<String, *>? = null, callback: NetworkCallback? = null, headers: Map<String, *>? = null)
    fun post(any: Any?, url: String, params: Map<String, *>? = null, callback: NetworkCallback? = null, headers: Map<String, *>? = null)
    fun put(any: Any?, url: String, params: Map<String, *>? = null, callback: NetworkCallback? = null, headers: Map<String, *>? = null)
    /**
     * params is Any? here, unlike the Map taken by get, post and put, so a whole object can be
     * passed.
     */
    fun postJson(any: Any?, url: String, params: Any? = null, callback: NetworkCallback? = null, headers: Map<String, *>? = null)
    /**
     * By default this is a POST with a form body and the IMAGE upload type; uploadFile stays null
     * unless a file part is sent.
     */
    fun request(methodNetwork: NetworkRequestMethod = NetworkRequestMethod.NETWORK_REQUEST_POST, requestBodyType: NetworkRequestBodyType = NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM, any: Any?, url: String, params: Any? = null, uploadFileType: UploadFileType = UploadFileType.IMAGE, uploadFile: Pair<String, File>? = null, callback: NetworkCallback? = null, headers: Map<String, *>? = null)
    fun uploadFile(any: Any?, url: String, params: Map<String, *>? = null, uploadFileType: UploadFileType = UploadFileType.IMAGE, uploadFile: Pair<String, File>, callback: NetworkCallback? = null, headers: Map<String, *>? = null)
    fun cancelTag(any: Any)
    fun cancelSingleTag(any: Any, key: String)
    /**
     * listener is required here, while the other calls take an optional callback.
     */
    fun downloadFile(any: Any?, url: String, listener: NetworkProgressListener, path: String, fileType: DownloadFileType = DownloadFileType.DOWNLOAD_FILE_OTHER, headers: Map<String, *>? = null, params: Map<String, *>? = null)
    fun addNetworkFilter(filter: NetworkFilter)
    fun clearAllNetworkFilter()
}
