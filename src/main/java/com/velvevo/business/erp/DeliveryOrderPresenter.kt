/*
 * Builds form-parameter maps for delivery-order requests (listing, merging, detail, product lines,
 * line quantity and deletion, settlement) and posts each one through PUBLIC_NETWORK_MANAGER with
 * the presenter itself as the first argument. Each request gets an anonymous NetworkCallbackImpl
 * whose success hook either re-serializes the JSON reply and parses it with a Gson TypeToken
 * through generateEntity or generateList, or just signals completion. The result then goes to the
 * matching DeliveryOrderView method on mvpView. Some methods also override fail to tell the view a
 * request failed. The methods keep no state of their own between calls; each builds a fresh map.
 */
package com.velvevo.business.erp

import android.util.Log

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

import java.math.BigDecimal

import org.json.JSONArray
import org.json.JSONObject

class DeliveryOrderPresenter : BasePresenter<DeliveryOrderView>() {
    /**
     * Date filters are widened to whole days: a date d becomes "d 00:00:00" for begDate and "d
     * 23:59:59" for endDate, so both end days are fully included. Every optional filter left empty
     * is omitted from the map rather than sent blank.
     */
    fun orderList(url : String, page : Int=1, pageSize : Int=6, sendType : String,begDate :String ="", endDate :String = "", code:String= "", createEmpName : String ="", status : String = "", productBrandId : String ="", isShowDialog : Boolean = true){
        val map = hashMapOf<String, String>()
        map["pageIndex"] = "$page"
        map["pageSize"] = "$pageSize"
        map["sendType"] = "$sendType"
        if(begDate.isNotEmpty()){
            map["begDate"] = "$begDate 00:00:00"
        }
        if(endDate.isNotEmpty()){
            map["endDate"] = "$endDate 23:59:59"
        }
        if(code.isNotEmpty()){
            map["code"] = "$code"
        }
        if(createEmpName.isNotEmpty()){
            map["createEmpName"] = "$createEmpName"
        }
        if(status.isNotEmpty()){
            map["status"] = "$status"
        }
        if(productBrandId.isNotEmpty()){
            map["productBrandId"] = "$productBrandId"
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, map,object : NetworkCallbackImpl(isShowDialog,activity){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The anonymous TypeToken subclass keeps the generic PageBean<OrderListBean>
                // argument at runtime despite type erasure, so Gson can build the nested list
                // items.
                val listType = object : TypeToken<PageBean<OrderListBean>>(){

                }.type
                mvpView.orderListSuccess(result.toString().generateEntity(listType))
            }

            override fun fail(throwable: Throwable?) {
                super.fail(throwable)
                // The view gets no error detail, only the notice that the list request failed.
                mvpView.orderListFail()
            }
        })
    }

    /**
     * The merge result reaches the caller only through the success lambda. There is no fail
     * override here, so a failed request never invokes it.
     */
    fun mergeOrder(url : String, ids : String, isShowDialog : Boolean = true, success : (String)->Unit){
        val map = hashMapOf<String, String>()
        map["ids"] = "$ids"

        PUBLIC_NETWORK_MANAGER.post(this, url, map,object : NetworkCallbackImpl(isShowDialog,activity,null,null){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // isNull is true both when orderId is absent and when it is JSON null; in either
                // case success is not called.
                if(!result.isNull("orderId")){
                    success(result.optString("orderId"))
                }
            }
        })
    }

    fun orderDetail(url : String , orderId : String){
        val map = hashMapOf<String, String>()
        map["id"] = "$orderId"

        // Unlike the list calls, the detail request always passes true for the dialog flag; the
        // caller cannot turn it off.
        PUBLIC_NETWORK_MANAGER.post(this, url, map,object : NetworkCallbackImpl(true,activity){
            override fun successAny(result: JSONObject) {
                super.successAny(result)

                Log.d("orderDetail","===result:"+result.toString())
                val listType = object : TypeToken<OrderDetailBean>(){

                }.type
                mvpView.orderDetailSuccess(result.toString().generateEntity(listType))
            }

            override fun fail(throwable: Throwable?) {
                super.fail(throwable)
                mvpView.orderDetailFail()
            }
        })
    }

    /**
     * Pages through the product lines of one order, sending the order as "id" with pageIndex and
     * pageSize (20 by default).
     */
    fun orderProList(url : String , orderId : String,  page : Int = 1, pageSize : Int = 20,isShowDialog : Boolean = true){
        val map = hashMapOf<String, String>()
        map["id"] = "$orderId"
        map["pageIndex"] = "$page"
        map["pageSize"] = "$pageSize"
        PUBLIC_NETWORK_MANAGER.post(this, url, map,object : NetworkCallbackImpl(isShowDialog,activity){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val listType = object : TypeToken<PageBean<ProductBean>>(){

                }.type

                mvpView.orderProListSuccess(result.toString().generateEntity(listType))
            }

            override fun fail(throwable: Throwable?) {
                super.fail(throwable)
                mvpView.orderProListFail()
            }
        })
    }

    fun lessRule(url : String, page : Int = 1, pageSize : Int = 20){
        val map = hashMapOf<String, String>()
        map["pageIndex"] = "$page"
        map["pageSize"] = "$pageSize"
        // Uses the no-argument NetworkCallbackImpl constructor and has no fail override, so the
        // view hears nothing when this request fails.
        PUBLIC_NETWORK_MANAGER.post(this, url, map,object : NetworkCallbackImpl(){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val listType = object : TypeToken<PageBean<LessRuleBean>>(){

                }.type

                mvpView.lessRuleSuccess(result.toString().generateEntity(listType))
            }
        })
    }


    /**
     * Each entry of detailIdList must be "detailId,periodId"; index 1 is read unconditionally, so
     * an entry without a comma throws. For example "88,5" yields
     * {"orderId":ids,"periodId":"5","orderDetailId":"88"}, while "88," omits periodId.
     */
    fun orderProDelete(url : String ,ids:String, detailIdList : List<String>){

        var array= JSONArray()
        for(s in detailIdList){
            var obj = JSONObject()
            obj.put("orderId",ids)
            var subS = s.split(",")
            if(subS[1].isNotEmpty()){
                obj.put("periodId",subS[1])
            }

            obj.put("orderDetailId",subS[0])
            array.put(obj)
        }

        var map = hashMapOf<String,String>()

        // The whole array is sent as JSON text in a single form field rather than as separate
        // parameters.
        map["details"] = "$array"

        PUBLIC_NETWORK_MANAGER.post(this, url, map,object : NetworkCallbackImpl(true,activity){
            override fun successAny(result: JSONObject) {
                super.successAny(result)

                // The original list is handed back unchanged, so the view learns exactly which
                // rows the request covered.
                mvpView.orderProDeleteSuccess(detailIdList)
            }
        })

    }

    /**
     * Sends a one-element details array for a single line. periodId and saleAttributeId are
     * included only when the bean has non-empty values.
     */
    fun orderProNum(url : String ,orderId:String, detailId: String, proNum: String, position : Int =-1, mProductBean : ProductBean, isShowDialog : Boolean = true){
        var array= JSONArray()
        var obj = JSONObject()
        obj.put("orderId",orderId)

        if(!mProductBean.periodId.isNullOrEmpty()){
            obj.put("periodId",mProductBean.periodId)
        }
        if(!mProductBean.saleAttributeId.isNullOrEmpty()){
            obj.put("saleAttributeId",mProductBean.saleAttributeId)
        }

        obj.put("orderDetailId",detailId)
        obj.put("orderDetailQty",proNum)
        array.put(obj)
        var map = hashMapOf<String,String>()
        map["details"] = "$array"
        PUBLIC_NETWORK_MANAGER.post(this, url, map,object : NetworkCallbackImpl(isShowDialog,activity){
            override fun successAny(result: JSONObject) {
                super.successAny(result)

                // position defaults to -1 and is echoed back untouched together with the new
                // quantity.
                mvpView.orderProNumSuccess(proNum, position)
            }
        })
    }

    fun orderDeleteOrBack(url : String ,orderId:String){
        val map = hashMapOf<String,String>()
        map["orderId"] = "$orderId"

        // Both success hooks call orderDeleteOrBackSuccess, so the view is notified whichever of
        // them NetworkCallbackImpl invokes.
        PUBLIC_NETWORK_MANAGER.post(this, url, map,object : NetworkCallbackImpl(true,activity){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                mvpView.orderDeleteOrBackSuccess()
            }

            override fun success() {
                super.success()
                mvpView.orderDeleteOrBackSuccess()
            }
        })

    }

    fun orderSettletypes(url: String,  filter : String = ""){
        val map = hashMapOf<String,String>()
        // filter is always sent, even when empty, unlike orderSettlement, which drops an empty
        // one.
        map["filter"] = filter
        PUBLIC_NETWORK_MANAGER.post(this,url,map,object :NetworkCallbackImpl(true,activity){
            override fun successArray(result: JSONArray) {

                super.successArray(result)
                val listType = object : TypeToken<List<OrderStyleBean>>(){

                }.type
                // The reply is a top-level JSON array, so successArray is overridden and the
                // result is parsed as a List rather than a PageBean.
                mvpView.orderStyleSuccess(result.toString().generateList(listType))
            }

            override fun fail(throwable: Throwable?) {
                super.fail(throwable)
                mvpView.orderStyleFail()
            }
        })
    }

    fun orderSettlement(url: String, orderId: String, distFeeReduceRatio : String ,distFeeReduceRuleId : String ,
                        description: String="", deliveryFeeAmount : String = "",  settles: ArrayList<OrderStyleBean>, filter : String = ""){
        var array = JSONArray()

        var map = hashMapOf<String,String>()
        // Flattens every inner list of each OrderStyleBean into one array of {id, settleTypeId,
        // payAmount} entries.
        for(list in settles){
            for(bean in list.list){
                var obj = JSONObject().apply {
                    put("id" , bean.id)
                    put("settleTypeId", bean.settleTypeId)
                    var payAmount = bean.changeNum
                    // For settle type "1" the delivery fee is subtracted: changeNum "100.00" with
                    // deliveryFeeAmount "12.50" gives "87.50". An empty changeNum counts as "0.00"
                    // and gives "-12.50". Every other settle type sends changeNum as it is.
                    if(bean.settleTypeId == "1"){
                        try{
                            if(bean.changeNum.isNullOrEmpty())
                                payAmount = "0.00"
                            else
                                payAmount = bean.changeNum
                            payAmount = BigDecimal(payAmount).subtract(BigDecimal(deliveryFeeAmount)).toString()
                        }catch (e : Exception){
                            e.printStackTrace()
                            payAmount = bean.changeNum
                        }

                    }
                    put("payAmount" ,payAmount )
                }
                array.put(obj)
            }
        }

        // These fields are set after the settle loop but are independent of it; only the
        // serialized array depends on the loop.
        map["id"] = orderId
        map["distFeeReduceRatio"] = distFeeReduceRatio
        map ["distFeeReduceRuleId"] = distFeeReduceRuleId
        map["description"] = description
        map["settles"] = "$array"
        if(filter.isNotEmpty()){
            map["filter"] = filter
        }
        LogUtil_d("params","===========params:"+map.toString())
        PUBLIC_NETWORK_MANAGER.post(this, url, map,object: NetworkCallbackImpl(true,activity){
            // Only the plain success() hook is overridden, so orderSettlementSuccess fires only
            // when NetworkCallbackImpl invokes that hook.
            override fun success() {
                super.success()
                mvpView.orderSettlementSuccess()
            }
        })
    }
}
