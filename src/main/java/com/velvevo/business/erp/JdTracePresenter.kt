/*
 * Wraps courier-order and address endpoints in methods that each build a string map of form fields
 * and post it through PUBLIC_NETWORK_MANAGER, with this presenter as owner and the inherited
 * activity passed to the callback. Each reply arrives in an anonymous NetworkCallbackImpl. The
 * override a method supplies decides which reply shapes reach the caller: successAny handles an
 * object, successArray an array and success a reply without a body. Every override calls super
 * first, so the base handling runs before the caller's lambda. Objects become beans through
 * generateEntity or generateList, with a Gson TypeToken keeping the generic type. Only
 * updateDefaultAddress and getAddressReceiveInfo take a failure lambda, and both invoke it from an
 * overridden successError.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

class JdTracePresenter : BasePresenter2() {
    //获取京东物流订单列表
    fun getJdTraceList(url:String,pageIndex:Int,pageSize:Int = 20, isShowDialog: Boolean=true, success: (pageBean: PageBean<JdTraceBean>) -> Unit={}) {
        // All values travel as strings, so pageIndex 2 with the default size becomes "2" and "20".
        val params = HashMap<String, String>()
        params["pageIndex"] = pageIndex.toString()
        params["pageSize"] = pageSize.toString()

        PUBLIC_NETWORK_MANAGER.post(
            this, url, params,object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // The anonymous TypeToken subclass captures PageBean<JdTraceBean>, so Gson
                    // builds the page's items as JdTraceBean. A plain class token would lose the
                    // element type.
                    val pageBean = generateEntity<PageBean<JdTraceBean>>(result.toString(),object : TypeToken<PageBean<JdTraceBean>>() {}.type)
                    success.invoke(pageBean)
                }
            })

    }

    // 校验是否允许京东下单，不允许时返回提示信息
    fun getJdOrderCheck(url: String,isShowDialog: Boolean = true, success:(message: String) -> Unit={}) {

        // Passing null params sends the request with no form fields.
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallbackImpl(isShowDialog,activity){

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // A missing isAllow counts the same as false. So {"isAllow":false,"message":"m"}
                // yields "m", while {"isAllow":true} yields "". Callers therefore read an empty
                // string as permission to order.
                if (result.isNull("isAllow")||!result.optBoolean("isAllow")){
                    val message = result.optString("message")
                    success.invoke(message)
                }else{
                    success.invoke("")
                }
            }
        })
    }

    // 获取京东物流订单详情
    fun getJdTraceDetail(url: String, id: String, isShowDialog: Boolean = true, success: (bean: JdTraceBean) -> Unit={}) {

        val params = HashMap<String, String>()
        params["id"] = id
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The whole reply object is mapped onto one JdTraceBean.
                val bean = generateEntity<JdTraceBean>(result.toString(), object : TypeToken<JdTraceBean>() {}.type)
                success.invoke(bean)
            }
        })

    }


    // 获取京东物流单轨迹信息
    fun getJdDeliveryTrace(url: String, id: String, isShowDialog: Boolean = false, success: (bean: List<JdTraceBean>) -> Unit={}){
        val params = HashMap<String, String>()
        params["id"] = id
        // Only successArray is overridden here, so only an array reply reaches the lambda. The
        // loading dialog defaults to off for this call.
        PUBLIC_NETWORK_MANAGER.post(this, url,params,object : NetworkCallbackImpl(isShowDialog, activity){
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                val bean = generateList<JdTraceBean>(result.toString(), object : TypeToken<List<JdTraceBean>>() {}.type)
                success.invoke(bean)
            }
        })
    }


    //京东物流取消订单
    fun cancelJdTrace(url: String, id: String, cancelReason: String,isShowDialog: Boolean = true, success: () -> Unit={}){
        val params = HashMap<String, String>()
        params["id"] = id
        params["cancelReason"] = cancelReason
        // Both successAny and success are overridden, so the lambda runs for a reply with an
        // object body and for one without.
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success.invoke()
            }

            override fun success() {
                super.success()
                success.invoke()
            }
        })

    }

    //获取寄件人信息
    fun getSenderInfo(url: String, isShowDialog: Boolean=true, success: (bean: SenderBean) -> Unit={}) {

        // The sender details come back as a single object, and no parameters are sent.
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val bean = generateEntity<SenderBean>(result.toString(), object : TypeToken<SenderBean>() {}.type)
                success.invoke(bean)
            }
        })

    }


    // 获取商品类型描述
    fun getProDescriptionList(url: String, isShowDialog: Boolean = false, success: (bean:List<String>) -> Unit={}) {

        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                // The array is read as plain strings, so each element reaches the caller as text.
                val list = generateList<String>(result.toString(), object : TypeToken<List<String>>() {}.type)
                success.invoke(list)
            }
        })
    }


    //京东下单
    fun jsTraceOrder(url: String,senderName:String,senderMobile:String,senderRegionId:String,senderAddress:String,
                     receiveName:String,receiveMobile:String,receiveRegionId:String,
                     receiveAddress:String,productdescription:String,pickMethod:String,packageCount:String,
                     weight:String,vloumn:String,remark:String,pickUpStartTime:String,pickUpEndTime:String,
                     guaranteeValue:String,guaranteeValueAmount:String,isShowDialog: Boolean=true,success: () -> Unit={}){

        val params = HashMap<String, String>()
        // Every field listed here is sent even when empty. Only the pickup times and the guarantee
        // amount below are conditional.
        params["senderName"] = senderName
        params["senderMobile"] = senderMobile
        params["senderRegionId"] = senderRegionId
        params["senderAddress"] = senderAddress
        params["receiveName"] = receiveName
        params["receiveMobile"] = receiveMobile
        params["receiveRegionId"] = receiveRegionId
        params["receiveAddress"] = receiveAddress
        params["productdescription"] = productdescription
        params["pickMethod"] = pickMethod  //0预约上门
        params["packageCount"] = packageCount
        params["weight"] = weight
        // The value is sent under the key volume, whatever the parameter is called.
        params["volume"] = vloumn
        params["remark"] = remark
        // The pickup window is sent only for pickMethod "0". Any other method drops both times
        // even if they were given. An empty time is left out rather than sent as "". On a non-null
        // String, isNullOrEmpty behaves as isEmpty.
        if (pickMethod=="0"){
            if (!pickUpStartTime.isNullOrEmpty()){
                params["pickUpStartTime"] = pickUpStartTime
            }
            if (!pickUpEndTime.isNullOrEmpty()){
                params["pickUpEndTime"] = pickUpEndTime
            }
        }

        params["guaranteeValue"] = guaranteeValue
        // guaranteeValue is always sent, but the amount only when non-empty. With "" the
        // guaranteeValueAmount key is absent.
        if (!guaranteeValueAmount.isNullOrEmpty()){
            params["guaranteeValueAmount"] = guaranteeValueAmount
        }

        // Logs the entire map, names, mobiles and addresses included.
        LogUtil_d("jsTraceOrder","=====params:"+params.toString())
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(isShowDialog, activity){
            // As with cancelJdTrace, an empty reply and an object reply both count as a placed
            // order.
            override fun success() {
                super.success()
                success.invoke()
            }

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success.invoke()
            }
        })

    }

    //获取京东运费
    fun jsGetFreights(url: String,senderRegionId:String,senderAddress:String,receiveRegionId:String,receiveAddress:String,
                      weight:String,vloumn:String,guaranteeValue:String,guaranteeValueAmount:String,isShowDialog: Boolean=false,success: (bean: GuaranteeBean) -> Unit={}){
        val params = HashMap<String, String>()
        params["senderRegionId"] = senderRegionId
        params["senderAddress"] = senderAddress
        params["receiveRegionId"] = receiveRegionId
        params["receiveAddress"] = receiveAddress
        params["weight"] = weight
        params["volume"] = vloumn
        params["guaranteeValue"] = guaranteeValue
        // Uses the same omission rule as jsTraceOrder, so an empty amount leaves the key out of
        // the freight quote.
        if (guaranteeValueAmount.isNotEmpty()) params["guaranteeValueAmount"] = guaranteeValueAmount
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val bean = generateEntity<GuaranteeBean>(result.toString(), object : TypeToken<GuaranteeBean>() {}.type)
                success.invoke(bean)
                // After the caller's lambda, this also runs the callback's own success() hook.
                // That hook is not overridden here, so only the base behaviour executes.
                this.success()
            }
        })

    }

    /**
     * 地址列表
     */
    fun getAddressList(url: String, pageIndex: Int,
                        pageSize: Int = Int.MAX_VALUE,
                        searchValue: String = "",
                        isShowDialog: Boolean = true, success: (AddressBean: PageBean<AddressBean>) -> Unit) {
        val params = HashMap<String, String>()
        params["pageIndex"] = pageIndex.toString()
        // pageSize defaults to Int.MAX_VALUE and is sent as "2147483647". Unless the caller passes
        // a size, the request asks for every address in one page.
        params["pageSize"] = pageSize.toString()
        // An empty search string is omitted entirely instead of being sent as a blank filter.
        if (searchValue.isNotEmpty())
            params["searchValue"] = searchValue
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // generateEntity infers AddressBean page typing from the lambda's parameter
                // together with the TypeToken.
                success.invoke(generateEntity(result.toString(), object : TypeToken<PageBean<AddressBean>>() {}.type))
            }
        })


    }


    /**
     * 删除地址
     */
    fun deletAddress(url: String, cartIdList: List<String>, isShowDialog: Boolean = true, success: () -> Unit) {
        // The ids are serialised into one JSON string sent as the single field idList. For
        // example, ids a and b give ["a","b"], and an empty list gives [].
        val array = JSONArray()
        for (index in cartIdList) {
            array.put(index)
        }
        val params = HashMap<String, String>()
        params["idList"] = array.toString()

        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success.invoke()
            }

            override fun success() {
                super.success()
                success.invoke()
            }
        })


    }

    /**
     * 设置默认地址
     */
    fun updateDefaultAddress(url: String, id: String,
                             isShowDialog: Boolean = true, success: () -> Unit, failure: () -> Unit) {
        val params = HashMap<String, String>()
        params["id"] = id

        // Setting a default address is the only call here where a server error reaches the caller,
        // through failure.
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success.invoke()
            }

            override fun success() {
                super.success()
                success.invoke()
            }

            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                // Base error handling runs first, then failure, so any base message appears before
                // the caller reacts.
                super.successError(result, errorMsg, status)
                failure.invoke()
            }
        })


    }

    /**
     * 获取地址详情，isCheck 为 true 时不显示加载框和错误提示
     */
    fun getAddressReceiveInfo(url: String, id: String, isCheck: Boolean= false,  success: (AddressBean: AddressBean) -> Unit,
                              failure: () -> Unit={}) {
        val params = HashMap<String, String>()
        params["id"] = id
        // The dialog flag is the inverse of isCheck, so a check-mode lookup runs without a loading
        // dialog.
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(!isCheck, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success.invoke(generateEntity(result.toString(), object : TypeToken<AddressBean>() {}.type))
            }
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                // In check mode the base error handling is skipped. dismiss() still runs on every
                // error to close any open dialog before failure is invoked.
                if (!isCheck) super.successError(result, errorMsg, status)
                dismiss()
                failure.invoke()
            }

        })


    }


    /**
     * 添加地址和修改地址
     */
    fun AddAddressOrUpdate(url: String,id:String,name:String,mobilePhone:String,regionId:String,address:String,
                                   isDefault:Boolean=false, success: (addressId:String) -> Unit) {

        val params = HashMap<String, String>()
        params["id"] = id
        params["name"] = name
        params["mobilePhone"] = mobilePhone
        params["regionId"] = regionId
        params["address"] = address
        // The Boolean is encoded as "1" or "0" because the form carries only strings.
        params["isDefault"] = if (isDefault) "1" else "0"
        LogUtil_d("AddAddressOrUpdate","====params:"+params.toString())
        // The dialog is always shown here, because the method has no isShowDialog parameter.
        PUBLIC_NETWORK_MANAGER.post(this, url, params,object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // JSONObject.isNull is true for an absent key and for JSON null, and either case
                // yields "". The no-body success() path also passes "", so callers get an id only
                // when the reply carries one.
                if (!result.isNull("id")){
                    success.invoke(result.optString("id"))
                }else{
                    success.invoke("")
                }
            }
            override fun success() {
                super.success()
                success.invoke("")
            }
        })

    }




    /**
     *  获取收货地址ID
     */
    fun getReceiveRegionId(url: String, provice: String, city: String, area: String, success: (addressId:String) -> Unit) {
        val params = HashMap<String, String>()
        // The keys are sent spelled exactly as written here, provice included.
        params["provice"] = provice
        params["city"] = city
        params["area"] = area
        // Runs without a dialog. Only the areaId field is read, and a missing or null areaId
        // yields "".
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(false, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                if (!result.isNull("areaId")){
                    success.invoke(result.optString("areaId"))
                }else{
                    success.invoke("")
                }
            }

        })

    }
}
