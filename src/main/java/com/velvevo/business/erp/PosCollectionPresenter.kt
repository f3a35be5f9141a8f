/*
 * Sends the point-of-sale collection requests through the shared network manager: external detail
 * lookup, paged coupon queries and payment status checks. Each method builds a string-to-string
 * parameter map and posts it with this presenter as owner. The response goes to a callback that
 * parses it and calls the caller back. Status checks instead broadcast
 * NOTIFY_POS_COLLECTION_SUCCESS.
 */
package com.velvevo.business.erp

import org.json.JSONObject
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.erp.aiqin.aiqin.activity.bean.PageBean

import java.util.HashMap

/**
 * Broadcast key, sent with the out trade number once a collection is reported as paid.
 */
const val NOTIFY_POS_COLLECTION_SUCCESS = "pos_collection_success"

class PosCollectionPresenter:BasePresenter2() {

    fun getExternalDetail(url:String,id:String,success:(ExternalBean)->Unit){
        val map = HashMap<String, String>()
        map.put("id",id)
        // The lookup is posted with the dialog flag false.
        PUBLIC_NETWORK_MANAGER.post(this@PosCollectionPresenter,url, params = map,
            callback = GetExternalDetailCallback(this@PosCollectionPresenter,success,false,activity))
    }
    /**
     * page and pageSize are sent as decimal strings: page 2, size 20 becomes pageIndex "2",
     * pageSize "20". isShowDialog goes to the callback twice, once as its stored flag and once to
     * the base class.
     */
    fun couponDetail(url:String,page:Int=1,pageSize:Int=20,status:String,isShowDialog:Boolean=true
                     ,success:(PageBean<CouponPosBean>) ->Unit={}){
        val map = HashMap<String, String>()
        map.put("pageIndex",page.toString())
        map.put("pageSize",pageSize.toString())
        map.put("status",status)
        PUBLIC_NETWORK_MANAGER.post(this@PosCollectionPresenter,url,map,
            callback =CouponDetailCallback(this@PosCollectionPresenter,success,isShowDialog,isShowDialog,activity))
    }

    /**
     * 拓展机收款: polled with the collection's out trade number; once the payment status is no
     * longer "0" (unpaid) the POS screens are told with NOTIFY_POS_COLLECTION_SUCCESS.
     */
    fun findCollectionStatus(outTradeNo: String) {
        val map = HashMap<String, String>()
        map["logId"] = outTradeNo
        PUBLIC_NETWORK_MANAGER.post(this@PosCollectionPresenter, "https://android.erp.example/api/transfer/payStatus/", map,
            object : NetworkCallbackImpl(false, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val payStatus = result.optString("payStatus")
                    // optString gives an empty string when the key is absent, so a missing status
                    // and "0" both leave receivers silent. Any other value, such as "1", counts as
                    // paid.
                    if (payStatus.isNotEmpty() && payStatus != "0") {
                        notifyReceivers(NOTIFY_POS_COLLECTION_SUCCESS, str = outTradeNo)
                    }
                }

                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    // On an error reply only dismiss() is called, and no notification is sent.
                    dismiss()
                }
            })
    }
}
