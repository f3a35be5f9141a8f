/*
 * Sends address requests for a sub-customer through PUBLIC_NETWORK_MANAGER and hands the parsed
 * results to the attached AddressView. Each method builds a string map of form fields and posts it
 * with a NetworkCallbackImpl that gets the presenter's activity and a dialog flag. The callback
 * runs the base handler first, then calls the matching mvpView method. Only addressAddOrEdit uses
 * postJson; the others use post. mvpView and activity come from BasePresenter and are read when
 * the callback runs.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.notifyReceivers
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

class AddressPresenter : BasePresenter<AddressView>() {


    /**
     * Fetches the address list for subCustomerId; isShowDialog goes to the callback and defaults
     * to true.
     */
    fun getAddressList(url:String, subCustomerId:String, pageSize:Int= Int.MAX_VALUE, isShowDialog:Boolean=true) {
        val map: MutableMap<String, String> = HashMap()
        map["pageIndex"] = pageSize.toString()
        map["subCustomerId"] = subCustomerId
        PUBLIC_NETWORK_MANAGER.post(this,
                url,
                map,
                object : NetworkCallbackImpl(isShowDialog, activity) {

                    // Rebuilds the array so that isDefault reaches AddressBean as the string "1"
                    // or "0", e.g. {isDefault:true} becomes {isDefault:"1"}; each element is cast
                    // to JSONObject, so a non-object element throws ClassCastException.
                    override fun successArray(jsonArray: JSONArray) {
                        super.successArray(jsonArray)
                        val array = JSONArray()
                        for (i in 0..jsonArray.length() - 1) {
                            var jsonObject = jsonArray.get(i) as JSONObject
                            // A missing or JSON-null isDefault is left as it is; optBoolean gives
                            // false for any value it cannot read as true, and that value becomes
                            // "0".
                            if (!jsonObject.isNull("isDefault")) {
                                jsonObject.put("isDefault", if(jsonObject.optBoolean("isDefault")) "1" else "0")
                            }
                            array.put(jsonObject)
                        }
                        // The anonymous TypeToken keeps the generic List<AddressBean> type for
                        // generateEntity.
                        val type = object : TypeToken<List<AddressBean>>() {}.type
                        mvpView.addressListSuccess(generateEntity(array.toString(), type))
                    }

                })
    }
    /**
     * Loads one address by id and turns the result object into a single AddressBean.
     */
    fun addressInfo( url:String,id:String,  subCustomerId:String) {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = id
        map["subCustomerId"] = subCustomerId
        PUBLIC_NETWORK_MANAGER.post(this,
                url,
                map,
                object : NetworkCallbackImpl(true, activity) {

                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        val type = object : TypeToken<AddressBean>() {}.type
                        mvpView.addressInfoSuccess(generateEntity(result.toString(), type))
                    }

                })
    }
    fun addressDelet( url:String,id:String) {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = id
        PUBLIC_NETWORK_MANAGER.post(this,
                url,
                map,
                object : NetworkCallbackImpl(true, activity) {
                    override fun success() {
                        super.success()
                        // Broadcasts change_order_detail before telling the view, so receivers
                        // registered for that key learn of the deletion first.
                        notifyReceivers("change_order_detail")
                        mvpView.addressDeletSuccess()
                    }

                })
    }
    /**
     * Saves an address; an empty id leaves the id field out of the request entirely, while a
     * non-empty id is sent with it.
     */
    fun addressAddOrEdit(  url:String,id:String,   subCustomerId:String, receiver:String, receiveMobilePhone:String, receiveTelePhone:String, receiveRegionId:String, receiveAddress:String, isDefault:String) {
        val map: MutableMap<String, String> = HashMap()
        if (id.length > 0) {
            map["id"] = id
        }
        map["subCustomerId"] = subCustomerId
        map["receiver"] = receiver
        map["receiveMobilePhone"] = receiveMobilePhone
        map["receiveTelePhone"] = receiveTelePhone
        map["receiveRegionId"] = receiveRegionId
        map["receiveAddress"] = receiveAddress
        map["isDefault"] = isDefault
        // Uses postJson rather than post, unlike the other requests here.
        PUBLIC_NETWORK_MANAGER.postJson(this,
                url,
                map,
                object : NetworkCallbackImpl(true, activity) {
                    // Both this result-object callback and the plain success callback below report
                    // addressSaveSuccess, so the view hears of the save whichever one fires.
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        mvpView.addressSaveSuccess()
                    }

                    override fun success() {
                        super.success()
                        mvpView.addressSaveSuccess()
                    }
                })
    }

}
