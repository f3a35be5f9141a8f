/*
 * Issues the member-invitation requests: loading a QR code, adding a new member, and loading
 * relation candidates. Each request hands PUBLIC_NETWORK_MANAGER an anonymous
 * DaogoNetworkCallbackImpl. Its success override calls super first and then the caller's lambda.
 * The QR and add calls handle a JSON object reply. The relation call handles a JSON array, which
 * it decodes into RelationshipBean items.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.presenter.member

import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.RelationPersonBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.RelationshipBean
import com.erp.aiqin.aiqin.activity.mine.prescription.http.DaogoNetworkCallbackImpl
import com.erp.aiqin.aiqin.base.hjk_pda.DaogoPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * 会员邀请
 */
class InviteMemberPresenter : DaogoPresenter2() {
    /**
     * 获取二维码信息
     */
    fun getQrCode(isShowDialog: Boolean = true, successCallback: ((String) -> Unit)) {
        PUBLIC_NETWORK_MANAGER.get(this, "https://android.shop.example/api/member/qrcode", null, object : DaogoNetworkCallbackImpl(isShowDialog, activity){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // optString never returns null, so the callback receives a string even when the
                // qrcodeByte key is missing from the reply.
                successCallback(result.optString("qrcodeByte"))
            }
        })
    }

    /**
     * 添加新会员
     */
    fun addMember(isShowDialog: Boolean = true,
            name: String,
            mobilePhone: String,
            sex: Int,
            birthDay: String,
            memberCode: String,
            relationList: List<RelationPersonBean>? = null,
            successCallback: (() -> Unit)) {

        val params = HashMap<String, Any>()
        params["name"] = name
        params["mobilePhone"] = mobilePhone
        params["sex"] = sex
        params["birthDay"] = birthDay
        params["memberCode"] = memberCode
        // relationList is added only when it is non-null and has at least one entry, so a null or
        // empty list leaves the key out of the request body.
        if(relationList != null && relationList.isNotEmpty()){
            params["relationList"] = relationList
        }

        PUBLIC_NETWORK_MANAGER.postJson(this, "https://android.shop.example/api/member/add", params, object : DaogoNetworkCallbackImpl(isShowDialog, activity){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback()
            }
        })
    }

    /**
     * 获取关联人
     */
    fun getRelationPerson(isShowDialog: Boolean = true,
            successCallback: ((List<RelationshipBean>) -> Unit)) {
        // Unlike the QR and add calls, this request also passes loadingView to its callback.
        PUBLIC_NETWORK_MANAGER.get(this, "https://android.shop.example/api/member/relation", null, object : DaogoNetworkCallbackImpl(isShowDialog, activity, loadingView){
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                val type = object : TypeToken<List<RelationshipBean>>() {}.type
                successCallback(result.toString().generateList(type))
            }
        })
    }
}
