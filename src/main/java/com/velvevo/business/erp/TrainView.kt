/*
 * Holds the callbacks the presenter calls with results; empty default bodies let an implementer
 * override only the ones it needs.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView

interface TrainView : BaseView {
    fun trainListSuccess(list: List<TrainBean>?){}

    fun trainAdListSuccess(list: List<Ads>?){}

    fun trainMoreListSuccess(list: MutableList<CourseBean>?){}

    fun trainCoursewareDetailSuccess(coursewareBean: CoursewareBean){}

    fun trainDownloadPdfSuccess(path: String){}
}
