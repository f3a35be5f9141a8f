/*
 * Sends training-screen requests as form-encoded posts through the shared network manager and
 * passes parsed results to the attached TrainView. Each list call reads one JSON array from the
 * success object and converts it with generateList, while the detail call converts the whole
 * object with generateEntity. Downloaded PDFs are kept on disk under a name derived from the
 * request fields, so a repeat request reports the stored path without a network call.
 */
package com.velvevo.business.erp

import android.os.Build

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.NetworkProgressListener
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.PUBLIC_DOWNLOAD_PATH
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.velvevo.pub.util.hashByString

import java.io.File

import com.google.gson.reflect.TypeToken

import org.json.JSONObject

class TrainPresenter : BasePresenter<TrainView>() {

    //列表页
    fun trainList(url: String, page: Int = 1, pageSize: Int = Int.MAX_VALUE) {
        // Both values are sent as strings, so the defaults give pageIndex "1" and pageSize
        // "2147483647".
        val map = hashMapOf<String, String>()
        map["pageSize"] = pageSize.toString()
        map["pageIndex"] = page.toString()
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val list = result.optJSONArray("datas")
                // A missing or empty datas array reaches the view as null rather than an empty
                // list, so the view must handle null.
                if (list != null && list.length() > 0) {
                    val type = object : TypeToken<List<TrainBean>>() {}.type
                    val trainList: List<TrainBean>? = generateList(list.toString(), type)
                    mvpView.trainListSuccess(trainList)
                } else {
                    mvpView.trainListSuccess(null)
                }
            }
        })
    }

    fun trainAdList(url: String) {
        val map = hashMapOf<String, String>()
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val list = result.optJSONArray("banner")
                // Banner entries follow the same rule, so an absent or empty array yields null.
                if (list != null && list.length() > 0) {
                    val type = object : TypeToken<List<Ads>>() {}.type
                    val adList: List<Ads>? = generateList(list.toString(), type)
                    mvpView.trainAdListSuccess(adList)
                } else {
                    mvpView.trainAdListSuccess(null)
                }
            }
        })
    }

    //更多页
    fun trainMoreList(url: String, id: String) {
        val map = hashMapOf<String, String>()
        map["courseCategoryId"] = id
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val secCategoryList = result.optJSONArray("childCategoryList")
                val courseList = result.optJSONArray("childCoursewareList")
                // Subcategories become CourseBean rows with "-1" as the fourth argument and come
                // before the courses; 2 subcategories and 3 courses give 5 rows, with the
                // subcategories at indices 0 and 1.
                val moreList = mutableListOf<CourseBean>()
                if (secCategoryList != null && secCategoryList.length() > 0) {
                    val secList: List<SecCategoryBean>? = generateList(secCategoryList.toString(), object : TypeToken<List<SecCategoryBean>>() {}.type)
                    secList?.forEach {
                        moreList.add(CourseBean(it.imgUrl, it.id, it.name, "-1"))
                    }
                }
                if (courseList != null && courseList.length() > 0) {
                    val courseBeans: List<CourseBean>? = generateList(courseList.toString(), object : TypeToken<List<CourseBean>>() {}.type)
                    courseBeans?.let { moreList.addAll(it) }
                }
                // Unlike the other list calls, this one always delivers a list, which is empty
                // when neither array has entries.
                mvpView.trainMoreListSuccess(moreList)
            }
        })
    }

    //课件详情页
    fun trainCoursewareDetail(url: String, parentId: String, coursewareId: String) {
        val map = hashMapOf<String, String>()
        map["parentId"] = parentId
        map["coursewareId"] = coursewareId
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type = object : TypeToken<CoursewareBean>() {}.type
                // The entire success object, not a nested field, is parsed into the
                // CoursewareBean.
                mvpView.trainCoursewareDetailSuccess(generateEntity(result.toString(), type))
            }
        })
    }

    fun trainDownloadPdf(url: String, coursewareName: String, coursewareId: String, makeDate: String, size: String, progress: NetworkProgressListener) {
        // Changing any of url, name, id, date or size changes the input to hashByString, so an
        // updated courseware gets its own cached file.
        val fileName: String = hashByString("$url$coursewareName$coursewareId$makeDate$size") + ".pdf"
        val path: String
        // On Android 10 and newer the file goes in the app-specific external files directory;
        // older versions use the shared download path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  //兼容Android10
            path = PUBLIC_APPLICATION.getExternalFilesDir(null)!!.absolutePath + '/' + fileName
        } else {
            path = PUBLIC_DOWNLOAD_PATH + fileName
        }
        val file = File(path)
        // A cached file is reported at once, and in that case the caller's progress listener gets
        // no events.
        if (file.exists()) {
            mvpView.trainDownloadPdfSuccess(path)
        } else {
            PUBLIC_NETWORK_MANAGER.downloadFile(this, url, object : NetworkProgressListener {
                override fun onProgress(currentProgress: Int) {
                    progress.onProgress(currentProgress)
                }

                override fun onSuccess() {
                    // The view receives the path before the caller's listener hears onSuccess.
                    mvpView.trainDownloadPdfSuccess(path)
                    progress.onSuccess()
                }

                override fun onFail() {
                    // Failure reaches only the caller's listener, and the view is not told.
                    progress.onFail()
                }
            }, path)
        }
    }

    //学习记录
    fun uploadRecordLog(url: String, courseWareId:String, beginTime: String, endTime: String) {
        val map = hashMapOf<String,String>()
        map["coursewareId"] = courseWareId
        map["beginTime"] = beginTime
        map["endTime"] = endTime
        LogUtil_d("uploadRecordLog", "==========params:$map")
        // No owner and no callback are passed, so the response is never examined here.
        PUBLIC_NETWORK_MANAGER.post(null,url, map)
    }

    fun cancelDownloading(url: String) {
        PUBLIC_NETWORK_MANAGER.cancelSingleTag(this, hashByString(url))
    }
}
