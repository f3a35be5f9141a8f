/*
 * Declares the callbacks a screen implements to receive TracePresenter results; every callback has
 * an empty default body, so implementers override only the replies they use.
 */
package com.velvevo.business.common

import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.BaseView
import com.erp.aiqin.aiqin.activity.bean.PageBean

interface TraceView : BaseView {
    fun getTraceDirListSuccess(traceList: List<TraceDirBean>) {}
    fun getTraceListMsg(details: List<TDetailBean>) {}
    fun getTraceListSuccess(traceList: List<TraceBean>) {}
    fun getTraceSubOrderDetailSuccess(dataBean: PageBean<ProductBean>) {}
}
