/*
 * Builds request parameters for direct-send order actions and posts each one to a URL the caller
 * supplies, through PUBLIC_NETWORK_MANAGER, with this presenter as the tag. These actions are
 * listing orders, loading a detail, editing, settling, deleting or returning, listing items,
 * changing a quantity and deleting items. Each callback either parses the JSON reply into beans
 * with Gson type tokens or just signals completion, then reports to mvpView. Because every request
 * shares the same tag, releaseResource cancels them all together. Optional filters are sent only
 * when non-empty, and supplyOrderType is sent only when it equals "1".
 */
package com.velvevo.business.erp

import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

class DirectSendOrderPresenter : BasePresenter<DirectSendOrderView>() {

    /**
     * 获取订单列表
     * @param page 页码
     * @param pageSize 每页条数
     * @param sendType   采购单类型
     */
    fun dsOrderList(url: String, page: Int = 1, pageSize: Int = 20, sendType: String, begDate: String = "",
                    endDate: String = "", code: String = "", createEmpName: String = "", status: String = "",
                    soStatus: String = "", supplierId: String = "", provOrderNo: String = "", isShowDialog: Boolean = true){
        // Paging values go out as strings, so the defaults send pageIndex "1" and pageSize "20".
        val params = HashMap<String, Any>()
        params["pageIndex"] = page.toString()
        params["pageSize"] = pageSize.toString()
        params["sendType"] = sendType
        if(begDate.isNotEmpty()){
            // A date-only value becomes the start of that day, and the end date below becomes its
            // last second, so both boundary days are fully included.
            params["begDate"] = "$begDate 00:00:00"
        }
        if(endDate.isNotEmpty()){
            params["endDate"] = "$endDate 23:59:59"
        }
        // Each remaining filter is added only when non-empty, so an empty argument leaves its key
        // out entirely rather than sending a blank value.
        if(code.isNotEmpty()){
            params["code"] = code
        }
        if(createEmpName.isNotEmpty()){
            params["createEmpName"] = createEmpName
        }
        if(status.isNotEmpty()){
            params["status"] = status
        }
        if(soStatus.isNotEmpty()){
            params["soStatus"] = soStatus
        }
        if(supplierId.isNotEmpty()){
            params["supplierId"] = supplierId
        }
        if(provOrderNo.isNotEmpty()){
            params["provOrderNo"] = provOrderNo
        }

        // Logs the complete map, including every filter that was set.
        Log.d("dsOrderList", "===============params:" + params.toString())
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(isShowDialog,activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The anonymous TypeToken subclass keeps the generic argument
                // PageBean<DSOrderListBean> available at runtime, which Gson needs despite type
                // erasure.
                val type = object : TypeToken<PageBean<DSOrderListBean>>() {

                }.type
                mvpView.dsOrderListSuccess(generateEntity<PageBean<DSOrderListBean>>(result.toString(), type))
            }

            // Calls the base handling first, then lets the view react to the failed page load.
            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.dsOrderListFail()
            }
        })
    }

    /**
     * Cancels every outstanding request from this presenter, because each method here posts with
     * this as the tag.
     */
    override fun releaseResource() {
        PUBLIC_NETWORK_MANAGER.cancelTag(this)
    }

    /**
     * 获取直送单详情
     */
    fun orderDetail(url: String, orderId: String, supplyOrderType: String) {
        val params = HashMap<String, Any>()
        params["id"] = orderId
        // Only the exact value "1" adds the key; an empty string or any other value omits
        // supplyOrderType.
        if(supplyOrderType.isNotEmpty() && supplyOrderType.equals("1")){
            params["supplyOrderType"] = supplyOrderType
        }

        // The detail request always passes true to NetworkCallbackImpl instead of taking a caller
        // flag.
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(true,activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type = object : TypeToken<DirectOrderDetailBean>() {

                }.type
                // The whole reply object is turned back into a string and parsed as one
                // DirectOrderDetailBean.
                mvpView.dsOrderDetailSuccess(generateEntity<DirectOrderDetailBean>(result.toString(), type))
            }

            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.dsOrderDetailFail()
            }
        })

    }

    /**
     * 修改订单
     * @param orderId 订单ID
     * @param provOrderNo 供货商直送单号
     * @param description  备注信息
     * @param supplyOrderType 仅为"1"时上传
     */
    fun orderDetailUpdate(url: String, orderId: String, supplyOrderType: String, provOrderNo: String, description: String) {
        val params = HashMap<String, Any>()
        params["orderId"] = orderId
        if(supplyOrderType.isNotEmpty() && supplyOrderType.equals("1")){
            params["supplyOrderType"] = supplyOrderType
        }
        params["provOrderNo"] = provOrderNo
        params["description"] = description

        // There is no fail override, so a failed update produces no callback to the view from this
        // method.
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(true,activity) {
            // Both success() and successAny() report orderUpdateSuccess, so the view is told
            // whichever of the two hooks handles the reply.
            override fun success() {
                super.success()
                mvpView.orderUpdateSuccess()
            }

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                mvpView.orderUpdateSuccess()
            }

        })

    }

    /**
     * 删除或退回订单
     * @param orderId 订单ID
     * @param supplyOrderType 仅为"1"时上传
     */
    fun orderDeleteOrBack(url: String, orderId: String, supplyOrderType: String) {
        val params = HashMap<String, Any>()
        params["orderId"] = orderId
        if(supplyOrderType.isNotEmpty() && supplyOrderType.equals("1")){
            params["supplyOrderType"] = supplyOrderType
        }
        // Only success() is overridden here, so orderDelOrBackSuccess is reached only through that
        // hook, and there is no failure callback.
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(true,activity) {
            override fun success() {
                super.success()
                mvpView.orderDelOrBackSuccess()
            }

        })

    }

    /**
     * 结算订单
     * @param orderId 订单ID
     * @param provOrderNo 供货商直送单号
     * @param description  备注信息
     * @param supplyOrderType 仅为"1"时上传
     */
    fun orderSettlement(url: String, orderId: String, supplyOrderType: String, provOrderNo: String, description: String, onlinePay: Boolean = false, success: () -> Unit = {}) {
        val params = HashMap<String, Any>()
        params["orderId"] = orderId
        if(supplyOrderType.isNotEmpty() && supplyOrderType.equals("1")){
            params["supplyOrderType"] = supplyOrderType
        }
        params["provOrderNo"] = provOrderNo
        params["description"] = description
        // onlinePay is sent as a Boolean, unlike the paging values, which are sent as strings.
        params["onlinePay"] = onlinePay

        // Both success hooks report orderSettlementSuccess and then invoke success.
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(true,activity) {
            override fun success() {
                super.success()
                mvpView.orderSettlementSuccess()
                success()

            }

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                mvpView.orderSettlementSuccess()
                success()

            }

        })

    }

    /**
     * 获取直送单商品列表
     */
    fun dsOrderDetailList(url: String, orderId: String, page: Int = 1, pageSize: Int = 20, supplyOrderType: String = "", isShowDialog: Boolean = true) {
        val params = HashMap<String, Any>()
        params["orderId"] = orderId
        params["pageIndex"] = page.toString()
        params["pageSize"] = pageSize.toString()
        if(supplyOrderType.isNotEmpty() && supplyOrderType.equals("1")){
            params["supplyOrderType"] = supplyOrderType
        }


        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(isShowDialog ,activity) {
            // This reply is handled as a JSON array and parsed into a List<ProductBean> through
            // generateList.
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                val type = object : TypeToken<List<ProductBean>>() {

                }.type
                mvpView.orderDetailListSuccess(generateList<ProductBean>(result.toString(), type))
            }


            // A failed item-list load reports orderDetailListFail after the base handling.
            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.orderDetailListFail()
            }
        })

    }

    /**
     * 更改商品直送数量
     * @param orderId 订单ID
     * @param supplyOrderType 仅为"1"时上传
     */
    fun orderDetailDsNum(url: String, orderId: String, detailId: String, proNum: String, position: Int = -1, supplyOrderType: String, isShowDialog: Boolean = true) {
        // Wraps a single row in an array and sends it as a string; for example, orderId "A",
        // detailId "B" and proNum "3" give details
        // [{"orderId":"A","orderDetailId":"B","orderDetailQty":"3"}].
        val details = JSONArray()
        val jsonObject = JSONObject()
        jsonObject.put("orderId", orderId)
        jsonObject.put("orderDetailId", detailId)
        jsonObject.put("orderDetailQty", proNum)
        details.put(jsonObject)


        val params = HashMap<String, Any>()
        params["details"] = details.toString()
        if(supplyOrderType.isNotEmpty() && supplyOrderType.equals("1")){
            params["supplyOrderType"] = supplyOrderType
        }

        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(isShowDialog,activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // Sends proNum and position back unchanged so the view can update that row;
                // position is -1 when the caller gives none.
                mvpView.orderProNumSuccess(proNum, position)
            }
        })


    }

    /**
     * 删除商品
     * @param detailIdList 商品详细ID列表
     * @param orderId 订单ID
     * @param supplyOrderType 仅为"1"时上传
     */
    fun orderProDelete(url: String, orderId: String, detailIdList: List<String>, supplyOrderType: String) {
        val details = JSONArray()

        // Adds one object per id, all with the same orderId; an empty list sends details as "[]".
        detailIdList.forEach {
            val jsonObject = JSONObject()
            jsonObject.put("orderId", orderId)
            jsonObject.put("orderDetailId", it)
            details.put(jsonObject)
        }
        val params = HashMap<String, Any>()
        params["details"] = details.toString()
        if(supplyOrderType.isNotEmpty() && supplyOrderType.equals("1")){
            params["supplyOrderType"] = supplyOrderType
        }

        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(true,activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // Passes the same id list to the view so it can remove those rows.
                mvpView.orderProDeleteSuccess(detailIdList)
            }


        })

    }

}
