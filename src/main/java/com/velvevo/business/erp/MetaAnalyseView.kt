/*
 * Callbacks that MetaAnalysePresenter invokes, each with an empty default body, so implementers
 * override only what they need.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView
import com.erp.aiqin.aiqin.activity.bean.PageBean

interface MetaAnalyseView:BaseView {
    fun metaAnalyseSuccess(data:MutableList<MetaAnalyseBean>){}
    fun metaAnalyseFail(){}
    fun metaAnalyseDetailSuccess(pageDataBean: PageBean<ProductBean>){}
    fun metaAnalyseDetailFail(){}
}
