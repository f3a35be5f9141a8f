/*
 * Declares the results a pre-order screen receives from the presenter's network callbacks, mostly
 * as a success method and a matching fail method per request. Each method has an empty default
 * body, so an implementing view overrides only the results it shows.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView
import com.erp.aiqin.aiqin.activity.bean.PageBean

interface PreOrderView : BaseView {
    fun preOrdDetailSuccess(preOrdDetailBean: PreOrdDetailBean) {
    }

    fun preOrdDetailFail() {
    }

    /**
     * position defaults to -1 when the caller passes no list position.
     */
    fun preOrdCartSuccess(preOrdCartBean: PreOrdCartBean, position: Int = -1) {
    }

    fun preOrdCartListSuccess(pageDataBean: PageBean<ProductBean>) {
    }

    fun preOrdCartListFail() {
    }

    fun preOrdApplyListSuccess(pageDataBean: PageBean<PreOrdDetailBean>) {
    }

    fun preOrdApplyListFail() {
    }

    fun preOrdCartDeleteSuccess(idList: List<String>) {
    }

    fun preOrdSubmitSuccess() {
    }

    fun preOrdDeleteSuccess() {
    }

    fun preOrdActivitySuccess(pageDataBean: PageBean<PreOrdActivityBean>, isShowDialog: Boolean) {
    }

    fun preOrdActivityFail() {
    }

    fun preOrdSenRecordSuccess(pageDataBean: PageBean<PreOrdSenRecordBean>) {
    }

    fun preOrdSenRecordFail() {
    }

    /**
     * PreOrdSendCallback calls this with the page it parsed from the reply, and calls
     * preOrdSendFail when the request fails.
     */
    fun preOrdSendSuccess(pageDataBean: PageBean<PreOrdSendBean>) {
    }

    fun preOrdSendFail() {
    }

    fun preOrdProListSuccess(pageDataBean: PageBean<ProductBean>) {
    }

    fun preOrdProListFail() {
    }

    fun preOrdProDetailSuccess(productBean: ProductBean) {
    }

    fun preOrdProNumSuccess(proNum: String, position: Int = -1) {
    }

    fun preOrdProDeleteSuccess(detailIdList: List<String>) {
    }

    fun preOrdSaveOrSendSuccess(isSend: Boolean) {
    }
}
