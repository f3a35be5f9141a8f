/*
 * Handles the reply to a hang action and gives the caller a product list with its hang info. For
 * handleType "delete", a "success" result yields an empty list and a blank PosHangInfoBean.
 * Otherwise both posHangDetailInfo and a "success" result are needed, and the list and posHangInfo
 * are parsed with Gson type tokens.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList

import org.json.JSONObject

class SetUnLockCallback(private val presenter: PosCashPresenter,
                        private  val handleType:String,
                        private val success:(MutableList<PosProduct>,PosHangInfoBean)-> Unit,
                        isShowDialog: Boolean,
                        activity: Activity?
                        ) : NetworkCallbackImpl(isShowDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        if (handleType=="delete"){
            if (!result.isNull("result")){
                if (result.optString("result")=="success"){
                    success.invoke(mutableListOf<PosProduct>(),PosHangInfoBean())
                    // Returning here keeps a successful delete from also being parsed as detail
                    // below.
                    return
                }
            }
        }
        // A delete without success falls through to here. When either key is absent or result is
        // not "success", the callback is never invoked.
        if (!result.isNull("posHangDetailInfo")&&!result.isNull("result")){
            if (result.optString("result")=="success"){
                val productsJson=result.getJSONArray("posHangDetailInfo")
                val productsType=PosProductListTypeToken().type
                val hangInfoType=PosHangInfoTypeToken().type

               success.invoke(productsJson.toString().generateList(productsType),result.optJSONObject("posHangInfo").toString().generateEntity(hangInfoType))
            }

        }
    }
}
