/*
 * Sends HTTP requests and file transfers through OkHttp and hands the results to callbacks on the
 * Android main thread. Each request takes the same path: `createNetworkInfo` merges headers,
 * registered filters may veto the request, and a method and body-type switch builds the OkHttp
 * request. Next, `addUrlKey` records the call under its caller tag and drops duplicates still in
 * flight. The call is then enqueued, and its callbacks post back to the main handler, which clears
 * the record with `removeUrlKey`. `cancelTag` and `cancelSingleTag` reach the same per-tag call
 * table, so cancellation and duplicate checks share one state.
 */
package com.velvevo.network

import android.app.Activity
import android.os.Handler
import android.os.Looper

import androidx.collection.ArrayMap

import com.velvevo.pub.BasePresenter
import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.DownloadFileType
import com.velvevo.pub.NetworkCallback
import com.velvevo.pub.NetworkFilter
import com.velvevo.pub.NetworkInfo
import com.velvevo.pub.NetworkManager
import com.velvevo.pub.NetworkProgressListener
import com.velvevo.pub.NetworkRequestBodyType
import com.velvevo.pub.NetworkRequestBodyType.*
import com.velvevo.pub.NetworkRequestMethod
import com.velvevo.pub.NetworkRequestMethod.*
import com.velvevo.pub.UploadFileType
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_APP_VERSION
import com.velvevo.pub.util.PUBLIC_IS_LOG
import com.velvevo.pub.util.PUBLIC_SESSION_ID
import com.velvevo.pub.util.hashByString
import com.velvevo.pub.util.mapToString

import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 *   内部使用的android网络请求框架
 */
object NetworkManagerImpl2 : NetworkManager {

    private val mTag = javaClass.simpleName
    /**
     * OkHttp runs `Callback` methods on its own worker threads, so every result is posted through
     * this handler before callbacks or listeners run or the call table is touched.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())
    private val mFilterList = ArrayList<NetworkFilter>() //网络请求过滤器

    /**
     * Shared client with 60-second read, connect and write timeouts. `downloadFile` derives its
     * own client from this one with `newBuilder()`, which keeps the same connection pool and
     * dispatcher but swaps the timeouts.
     */
    internal val mOkHttpClient = OkHttpClient.Builder()
            .readTimeout(60000L, TimeUnit.MILLISECONDS)
            .connectTimeout(60000L, TimeUnit.MILLISECONDS)
            .writeTimeout(60000L, TimeUnit.MILLISECONDS)
            .addInterceptor(logInterceptor)
            .build()

    /**
     * Outer key is the caller tag passed as `any`, for example a presenter. The inner key is a
     * hash of the url plus the params string, and the value is the call in flight. The table backs
     * duplicate suppression in `addUrlKey` and cancellation in `cancelTag` and `cancelSingleTag`.
     */
    private val mTagCall = ArrayMap<Any, ArrayMap<String, Call>>()

    /**
     * This is a getter with no backing field, so it runs when the client above is built regardless
     * of declaration order, and each access creates a fresh interceptor. `Level.BODY` logs full
     * request and response bodies through `NetworkLogger`.
     */
    private val logInterceptor: Interceptor
        get() {
            val interceptor = HttpLoggingInterceptor(NetworkLogger(PUBLIC_IS_LOG))
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            return interceptor
        }


    override fun cancelTag(any: Any) {
        // Cancels every recorded call for the tag and then drops the tag's whole entry. Later
        // OkHttp callbacks for those calls see `isCanceled` and skip their own cleanup.
        mTagCall[any]?.let { map ->
            map.values.forEach { call ->
                LogUtil_d(mTag, "取消[$any]中所有的网络请求")
                call.cancel()
            }
        }
        mTagCall.remove(any)
    }

    override fun cancelSingleTag(any: Any, key: String) {
        // Cancels and unregisters one request found by its hashed key. If that was the tag's last
        // call, the now-empty inner map stays until this tag is touched again by `cancelTag` or
        // `removeUrlKey`.
        mTagCall[any]?.let { map ->
            map[key]?.let { call ->
                LogUtil_d(mTag, "取消requestKey为[$key]的网络请求")
                call.cancel()
                map.remove(key)
            }
        }
    }

    override fun addNetworkFilter(filter: NetworkFilter) {
        // The `contains` check keeps a filter from being registered twice, so it is not run twice
        // per request.
        if (!mFilterList.contains(filter))
            mFilterList.add(filter)
    }

    override fun clearAllNetworkFilter() {
        mFilterList.clear()
    }


    override fun get(any: Any?, url: String, params: Map<String, *>?, callback: NetworkCallback?, headers: Map<String, *>?) {
        // GET sends no body, so `request` appends the params to the url.
        request(NETWORK_REQUEST_GET, NETWORK_REQUEST_BODY_NULL, any, url, params, callback = callback, headers = headers)

    }


    override fun post(any: Any?, url: String, params: Map<String, *>?, callback: NetworkCallback?, headers: Map<String, *>?) {
        request(NETWORK_REQUEST_POST, NETWORK_REQUEST_BODY_FORM, any, url, params, callback = callback, headers = headers)
    }

    override fun put(any: Any?, url: String, params: Map<String, *>?, callback: NetworkCallback?, headers: Map<String, *>?) {
        request(NETWORK_REQUEST_PUT, NETWORK_REQUEST_BODY_FORM, any, url, params, callback = callback, headers = headers)
    }

    override fun postJson(any: Any?, url: String, params: Any?, callback: NetworkCallback?, headers: Map<String, *>?) {
        // `params` is typed `Any?` here, not a map, because `request` serialises it with
        // `mapToString` into a JSON body.
        request(NETWORK_REQUEST_POST, NETWORK_REQUEST_BODY_JSON, any, url, params, callback = callback, headers = headers)
    }

    override fun downloadFile(any: Any?, url: String, listener: NetworkProgressListener, path: String, fileType: DownloadFileType, headers: Map<String, *>?, params: Map<String, *>?) {
        val tempNetworkInfo = createNetworkInfo(url, params, headers)
        // A vetoed download returns silently, and the listener receives neither `onSuccess` nor
        // `onFail`.
        if (filter(any, tempNetworkInfo)) return
        val downloadCall = mOkHttpClient.newBuilder()
                .readTimeout(10, TimeUnit.MINUTES)
                .connectTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .addNetworkInterceptor(object : Interceptor {
                    // As a network interceptor, this wraps each response body in
                    // `ProgressResponseBody` with the listener, path and file type. The download's
                    // progress handling therefore lives in that body, not in the callback below.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val originalResponse = chain.proceed(chain.request())
                        return originalResponse.newBuilder()
                                .body(ProgressResponseBody(originalResponse.body()!!, listener, path, fileType))
                                .build()
                    }
                })
                .build()
                .newCall(createRequestHeader(tempNetworkInfo.header)
                        .url(appendUrlParams(tempNetworkInfo.url, tempNetworkInfo.params))
                        .build())


        // Downloads share the duplicate check with ordinary requests. A second download of the
        // same url and params under the same tag is not started while the first is still recorded.
        if (addUrlKey(any, tempNetworkInfo.url, tempNetworkInfo.params, downloadCall)) {
            downloadCall.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    mMainHandler.post {
                        LogUtil_d(mTag, "fail-下载文件的网络请求失败")
                        // A cancelled download gets no `onFail`, and its key is not removed here
                        // because the cancel path already removed it.
                        if (call.isCanceled) {
                            LogUtil_d(mTag, "下载文件的网络请求已经被取消!")
                        } else {
                            listener.onFail()
                            removeUrlKey(any, tempNetworkInfo.url, tempNetworkInfo.params)
                        }
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    mMainHandler.post {
                        LogUtil_d(mTag, "success-下载文件的网络请求收到网络响应")
                        if (call.isCanceled) {
                            LogUtil_d(mTag, "下载文件的网络请求已经被取消!")
                            response.close()
                        } else {
                            listener.onSuccess()
                            removeUrlKey(any, tempNetworkInfo.url, tempNetworkInfo.params)
                        }
                    }
                }
            })
        }

    }

    override fun uploadFile(any: Any?, url: String, params: Map<String, *>?, uploadFileType: UploadFileType, uploadFile: Pair<String, File>, callback: NetworkCallback?, headers: Map<String, *>?) {
        // Upload always goes out as a POST with a multipart form body, so the params become text
        // parts next to the file part.
        request(NETWORK_REQUEST_POST, NETWORK_REQUEST_MULTIPART_BODY_FORM, any, url, params, uploadFileType, uploadFile, callback, headers)
    }

    override fun request(methodNetwork: NetworkRequestMethod, requestBodyType: NetworkRequestBodyType, any: Any?, url: String, params: Any?,
                         uploadFileType: UploadFileType, uploadFile: Pair<String, File>?,
                         callback: NetworkCallback?, headers: Map<String, *>?) {

        val tempNetworkInfo = createNetworkInfo(url, params, headers)
        // A filtered request ends here before `callback.before()` is called, so the callback
        // receives no events.
        if (filter(any, tempNetworkInfo)) {
            return
        }
        //创建httpHeader
        val builder = createRequestHeader(tempNetworkInfo.header)

        when (methodNetwork) {
            NETWORK_REQUEST_GET,
            NETWORK_REQUEST_HEAD -> {
                //get/head没有请求体，body传入null，参数拼接到url上
                builder.method(methodNetwork.methodName(), null)
                        .url(appendUrlParams(tempNetworkInfo.url, tempNetworkInfo.params))
            }
            NETWORK_REQUEST_POST,
            NETWORK_REQUEST_DELETE,
            NETWORK_REQUEST_PATCH,
            NETWORK_REQUEST_PUT -> {
                when (requestBodyType) {
                    NETWORK_REQUEST_BODY_NULL -> {
                        // A DELETE without a body uses OkHttp's `delete()` shortcut. Other methods
                        // pass a null body to `method()`.
                        if (methodNetwork == NETWORK_REQUEST_DELETE)
                            builder.delete().url(tempNetworkInfo.url)
                        else
                            builder.method(methodNetwork.methodName(), null)
                                    .url(tempNetworkInfo.url)
                    }
                    NETWORK_REQUEST_BODY_FORM -> {
                        val body = FormBody.Builder()
                        // Params become form fields only when they are a `HashMap` or a subclass
                        // of it. Any other type, or an empty map, produces an empty form body.
                        if (tempNetworkInfo.params is HashMap<*, *> && (tempNetworkInfo.params as HashMap<*, *>).isNotEmpty()) {
                            (tempNetworkInfo.params as HashMap<*, *>).toList().forEach {
                                body.add(it.first.toString(), it.second.toString())
                            }
                        }
                        builder.method(methodNetwork.methodName(), body.build())
                                .url(tempNetworkInfo.url)
                    }
                    NETWORK_REQUEST_BODY_JSON -> {
                        val mediaType = MediaType.get("application/json; charset=utf-8")
                        // With null params the JSON body is the empty string, still sent with the
                        // JSON content type.
                        val bodyJson = tempNetworkInfo.params?.mapToString() ?: ""
                        val body = RequestBody.create(mediaType, bodyJson)
                        builder.method(methodNetwork.methodName(), body)
                                .url(tempNetworkInfo.url)
                    }
                    NETWORK_REQUEST_MULTIPART_BODY_FORM -> {
                        val body = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)

                        if (tempNetworkInfo.params is HashMap<*, *> && (tempNetworkInfo.params as HashMap<*, *>).isNotEmpty()) {
                            (tempNetworkInfo.params as HashMap<*, *>).toList().forEach {
                                body.addFormDataPart(it.first.toString(), it.second.toString())
                            }
                        }

                        // The file part uses the pair's first value as the form field name and the
                        // file's own name as the filename. Its content type comes from
                        // `uploadFileType.fileTypeName()`.
                        uploadFile?.let { uFile ->
                            val file = uFile.second
                            body.addFormDataPart(uFile.first, file.name,
                                    RequestBody.create(MediaType.get(uploadFileType.fileTypeName()), file))
                        }
                        builder.method(methodNetwork.methodName(), body.build())
                                .url(tempNetworkInfo.url)
                    }
                }
            }
        }

        val requestCall = builder.build()
        val mCall = mOkHttpClient.newCall(requestCall)
        /* 通过Call.enqueue来异步执行，当网络请求完成时回调OkHttp3的Callback
          网络请求在IO Thread执行，所以Callback也在IO Thread调用
          需要手动在Handler中切换到main线程
          对于多次重复请求的判断   true:正常 false:异常
         */
        if (addUrlKey(any, tempNetworkInfo.url, tempNetworkInfo.params, mCall)) {
            callback?.before()
            mCall.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    mMainHandler.post {
                        LogUtil_d(mTag, "fail-网络请求失败")
                        // For a cancelled call, `checkIsCancel` has already called `after()`, so
                        // this branch skips `fail` and the key removal.
                        if (!checkIsCancel(call, callback)) {
                            callback?.fail(e)
                            callback?.after()
                            removeUrlKey(any, tempNetworkInfo.url, tempNetworkInfo.params)
                        }
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    mMainHandler.post {
                        LogUtil_d(mTag, "success-收到网络响应")
                        if (!checkIsCancel(call, callback)) {
                            // `string()` reads the whole body and closes it. The response is
                            // therefore only closed explicitly in the cancelled branch below.
                            val str = response.body()?.string() ?: ""
                            // An empty body skips `parseResponse` but still triggers `after()`.
                            // Any HTTP status, not only 2xx, reaches `parseResponse` together with
                            // `response.code()`.
                            if (str.isNotEmpty()) {
                                LogUtil_d(mTag, "success-网络响应内容不为空")
                                //由数据解析端判断是否是异常
                                val responseHeaders = response.headers().toMultimap()
                                callback?.parseResponse(str, responseHeaders, any, tempNetworkInfo.url, tempNetworkInfo.params, callback, response.code())
                            }
                            callback?.after()
                            // Removing the key only after completion keeps an identical request
                            // under the same tag blocked until this one finishes.
                            removeUrlKey(any, tempNetworkInfo.url, tempNetworkInfo.params)
                        } else {
                            response.close()
                        }
                    }
                }
            })
        }

    }

    private fun createNetworkInfo(url: String, params: Any?, header: Map<String, *>?): NetworkInfo {
        // Caller headers are copied first, so the fixed "channel", "Cookie" and "version" entries
        // below overwrite any caller header with the same name. Cookie and version are added only
        // when their global values are non-empty.
        val ts = HashMap<String, Any?>()
        header?.let {
            ts.putAll(it)
        }

        ts["channel"] = "android"

        if (PUBLIC_SESSION_ID.isNotEmpty())
            ts["Cookie"] = PUBLIC_SESSION_ID

        if (PUBLIC_APP_VERSION.isNotEmpty())
            ts["version"] = PUBLIC_APP_VERSION

        return NetworkInfo(url, params, ts)
    }

    /**
     * 网络请求过滤
     */
    private fun filter(tag: Any?, NetworkInfo: NetworkInfo): Boolean {
        // The activity passed to each filter is taken from the tag only when the tag is a
        // `BasePresenter` or `BasePresenter2`; otherwise filters receive null. The first filter
        // returning true vetoes the request.
        if (mFilterList.isEmpty()) return false
        val activity: Activity? = when (tag) {
            is BasePresenter<*> -> tag.getActivity()
            is BasePresenter2 -> tag.getActivity()
            else -> null
        }
        mFilterList.forEach {
            if (it.doFilter(activity, NetworkInfo)) return true
        }
        return false
    }

    /**
     * 如果头信息是空的，那么默认新建一个，否则进行头信息信息填充
     */
    private fun createRequestHeader(header: Map<String, *>?): Request.Builder {
        val builder = Request.Builder()
        if (header == null || header.isEmpty()) return builder
        header.toList().forEach {
            // `header()` replaces any earlier value with the same name, and each value is sent as
            // its `toString()`.
            builder.header(it.first, it.second.toString())
        }
        return builder
    }

    /**
     * 将url进行拼接
     */
    private fun appendUrlParams(url: String, urlParamMap: Any?): String {
        var tempUrl = url
        //将urlParamMap追加为遵循url格式的字串
        if (null != urlParamMap && urlParamMap is HashMap<*, *> && (urlParamMap).isNotEmpty()) {
            val url2 = StringBuilder(tempUrl)
            url2.append(if (tempUrl.contains('?')) "&" else "?")
            urlParamMap.toList().forEachIndexed { index, pair ->
                url2.append(URLEncoder.encode(pair.first.toString(), "UTF-8"))
                url2.append("=")
                url2.append(URLEncoder.encode(pair.second.toString(), "UTF-8"))
                // Comparing against the last index keeps a trailing "&" from being appended after
                // the final pair.
                if (index != urlParamMap.size - 1) {
                    url2.append("&")
                }
            }
            tempUrl = url2.toString()
        }
        return tempUrl
    }

    /**
     * 供外部使用判断网络请求是否是取消状态
     * true：取消  false：正常
     */
    internal fun checkIsCancel(call: Call, callback: NetworkCallback?): Boolean {
        // A cancelled call still gets `after()` here, so callers that paired it with `before()`
        // see the pair closed even when the result is dropped.
        if (call.isCanceled) {
            LogUtil_d(mTag, "网络请求已经被取消!")
            callback?.after()
        }
        return call.isCanceled
    }

    /**
     *对于一个activity或fragment，不允许出现请求相同接口与参数
     *false:异常  true：正常
     */
    private fun addUrlKey(tag: Any?, url: String, param: Any?, call: Call): Boolean {
        var isExists = true
        // Requests without a tag are never recorded or deduplicated and are always allowed to run.
        if (tag == null) {
            LogUtil_d(mTag, "该请求[$url]不做记录")
            return isExists
        }
        val fm = mTagCall[tag]
        // The key depends on `param.toString()`. Two param objects with equal content but
        // different string forms, such as maps with different iteration order, produce different
        // keys.
        val urlKey = hashByString(if (null != param) url + param.toString() else url)

        if (null != fm) {
            //集合中不存在相同请求，就添加，否则不予添加
            if (null == fm[urlKey]) {
                LogUtil_d(mTag, "add requestKey[$urlKey]")
                // The call is stored so `cancelTag` and `cancelSingleTag` can cancel it later.
                fm[urlKey] = call
            } else {
                LogUtil_d("RetrofitManager", "存在相同的接口与参数正在执行！")
                // Returning false tells the caller not to enqueue the call, because an identical
                // url-and-params request under this tag is already running.
                isExists = false
            }
        } else {
            LogUtil_d(mTag, "add requestKey[$urlKey]")
            val cs = ArrayMap<String, Call>()
            cs[urlKey] = call
            mTagCall[tag] = cs
        }
        return isExists
    }

    /**
     * 移除已经执行过的指定接口与参数，以使相同请求信息下次还能正常发出！
     */
    private fun removeUrlKey(tag: Any?, url: String, param: Any?) {
        if (tag == null) return
        val fm = mTagCall[tag]
        // The key is rebuilt exactly as in `addUrlKey`, so the same url and params are needed to
        // find the entry.
        val urlKey = hashByString(if (null != param) url + param.toString() else url)
        if (null != fm) {
            if (null != fm[urlKey]) {
                LogUtil_d(mTag, "remove requestKey[$urlKey]")
                fm.remove(urlKey)
            }
            // The tag's entry is dropped once its last call is removed, so tags with nothing in
            // flight are not kept in the table.
            if (0 == fm.size) {
                mTagCall.remove(tag)
            }
        }
    }
}
