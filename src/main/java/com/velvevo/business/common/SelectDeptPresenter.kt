/*
 * Switches the current business department by PUT-ing its id to the server. On success, it copies
 * the department's settings from the response into shared preferences for the rest of the app to
 * read. Each SP_ constant serves both as the JSON key read and as the preference key written. The
 * silent entry point differs from the high-profile one in that it hides the loading dialog and can
 * pass queryType and a callback. Results reach the caller through successCallback and then
 * SelectDeptView.
 */
package com.velvevo.business.common

import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.putSharedPreBoolean
import com.velvevo.pub.util.putSharedPreString
import com.erp.aiqin.aiqin.base.isShadeAllPrice
import org.json.JSONObject

const val SP_PRO_LIMIT_DIST_QTY = "limitDistQty"
const val SP_OSS_PRO_SHOW_DIST_QTY = "showDistQty"
const val SP_OSS_OTO_STATUS = "o2oStatus"
const val SP_DEPT_IS_VELVEVO_BEID = "isVelvevoBEId"
const val SP_ONLINE_RECHARGE = "onlineRechargeConfStatus" //1,0 线上充值校验来返回的，  0 拒绝  1 接受
const val SP_OSS_IS_APPLY_MP = "isApplyMp" //0 不使用  1 使用小程序
const val SP_OSS_IS_SELLING = "isSelling" //是否为卖方
const val SP_OSS_IS_SO_ADMIN = "isSOAdmin"
const val SP_ALLOW_CHECK_ENTRY_PRICE = "allowCheckEntryPrice"  //false,采购价显示，true,采购价不显示

class SelectDeptPresenter : BasePresenter<SelectDeptView>() {
    /**
     * 静默选任务部门
     * @param url
     * @param id
     * @param successCallback 成功回调
     */
    fun silentSelectDept(url: String, id: String, queryType: String = "", successCallback: () -> Unit = {}) {
        selectDept(url, id, flag = false, queryType = queryType, successCallback = successCallback)
    }

    /**
     * 高调选任务部门 等待加载Loading
     * @param url
     * @param id
     */
    fun highProfileSelectDept(url: String, id: String) {
        selectDept(url, id, flag = true)
    }

    /**
     * 选任务部门
     * @param url
     * @param id
     * @param flag 是否高调 true 出现loading , false 则静默
     * @param successCallback 成功回调
     */
    fun selectDept(url: String, id: String, flag: Boolean = false, queryType: String = "", successCallback: () -> Unit = {}) {
        // bizDeptId is always sent, but queryType is sent only when non-empty, so the default ""
        // leaves it out of the request.
        val params: MutableMap<String, String> = HashMap()
        params.put("bizDeptId", id)
        if(queryType.isNotEmpty()){
            params.put("queryType", queryType)
        }
        PUBLIC_NETWORK_MANAGER.put(this, url, params, object : NetworkCallbackImpl(flag, activity = activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                Log.d("selectDept", "===result$result")
                // The id is saved before any field is parsed, so it reflects the selection even if
                // every other key is missing.
                putSharedPreString("sp_store_id", id)
                // deptName takes priority over businessName. If both are null or absent,
                // sp_store_name keeps whatever the previous selection stored.
                if (!result.isNull("deptName")) {
                    val deptName = result.optString("deptName")
                    putSharedPreString("sp_store_name", deptName)
                } else if (!result.isNull("businessName")) {
                    val businessName = result.optString("businessName")
                    putSharedPreString("sp_store_name", businessName)
                }
                if (!result.isNull("empCode")) {
                    val empCode = result.optString("empCode")
                    putSharedPreString("empCode", empCode)
                }
                // These three counts are written unconditionally, and optString yields an empty
                // string for an absent key. A missing count therefore overwrites the stored one
                // with "".
                val totalQty = result.optString("totalQty")
                putSharedPreString("sp_cart_num", totalQty)
                val supplierTotalQty = result.optString("supplierTotalQty")
                putSharedPreString("sp_cart_ds_num", supplierTotalQty)
                val specialTotalQty = result.optString("specialTotalQty")
                putSharedPreString("sp_cart_sc_num", specialTotalQty)
                // Stored true only when the value's text is exactly "true", as for a JSON true or
                // the string "true"; anything else, such as "1", stores false.
                if (!result.isNull(SP_OSS_PRO_SHOW_DIST_QTY)) {
                    putSharedPreBoolean(
                        SP_OSS_PRO_SHOW_DIST_QTY,
                        "true" == result.optString(SP_OSS_PRO_SHOW_DIST_QTY)
                    )
                }
                // Resetting to "" when the key is null or absent keeps a previous department's
                // limit from carrying over.
                if (!result.isNull(SP_PRO_LIMIT_DIST_QTY)) {
                    Log.d("store", "=============limitDisQty:" + result.optString(SP_PRO_LIMIT_DIST_QTY))
                    val limitDistQty = result.optString(SP_PRO_LIMIT_DIST_QTY)
                    putSharedPreString(SP_PRO_LIMIT_DIST_QTY, limitDistQty)
                } else {
                    putSharedPreString(SP_PRO_LIMIT_DIST_QTY, "")
                }
                if (!result.isNull(SP_OSS_IS_APPLY_MP)) {
                    val isApplyMp = result.optString(SP_OSS_IS_APPLY_MP)
                    putSharedPreString(SP_OSS_IS_APPLY_MP, isApplyMp)
                }
                if (!result.isNull(SP_OSS_OTO_STATUS)) {
                    // The flag is inverted against the number: o2oStatus 0 stores true and 1
                    // stores false. A non-numeric value makes optInt fall back to 0, which also
                    // stores true.
                    val o2oStatus = result.optInt(SP_OSS_OTO_STATUS) == 0
                    putSharedPreBoolean(SP_OSS_OTO_STATUS, o2oStatus)
                }
                if (!result.isNull(SP_ALLOW_CHECK_ENTRY_PRICE)) {
                    // Both the in-memory isShadeAllPrice and the stored preference are the
                    // negation of the server flag: true gives false for both, and false gives true
                    // for both.
                    isShadeAllPrice = !result.optBoolean("allowCheckEntryPrice")
                    val allowCheckEntryPrice = !result.optBoolean("allowCheckEntryPrice")
                    putSharedPreBoolean(SP_ALLOW_CHECK_ENTRY_PRICE, allowCheckEntryPrice)
                }else{
                    // When the key is null or absent the two diverge: the in-memory flag becomes
                    // false while the preference is stored as true.
                    isShadeAllPrice = false
                    val allowCheckEntryPrice = true
                    putSharedPreBoolean(SP_ALLOW_CHECK_ENTRY_PRICE, allowCheckEntryPrice)
                }
                // A missing isSelling, isSOAdmin or isVelvevoBEId defaults to true; a missing
                // onlineRechargeConfStatus defaults to "1".
                if (!result.isNull(SP_OSS_IS_SELLING)) {
                    putSharedPreBoolean(SP_OSS_IS_SELLING, result.optBoolean(SP_OSS_IS_SELLING))
                }else{
                    putSharedPreBoolean(SP_OSS_IS_SELLING, true)
                }

                if (!result.isNull(SP_OSS_IS_SO_ADMIN)) {
                    putSharedPreBoolean(SP_OSS_IS_SO_ADMIN, result.optBoolean(SP_OSS_IS_SO_ADMIN))
                }else{
                    putSharedPreBoolean(SP_OSS_IS_SO_ADMIN, true)
                }
                // Overwritten only when present, so a missing value leaves the previous telephone
                // number in place.
                if (!result.isNull("customerServiceTelephone")) {
                    val customerServiceTelephone = result.optString("customerServiceTelephone")
                    putSharedPreString("customerServiceTelephone", customerServiceTelephone)
                }
                if (!result.isNull(SP_ONLINE_RECHARGE)) {
                    val onlineRechargeConfStatus = result.optString(SP_ONLINE_RECHARGE)
                    putSharedPreString(SP_ONLINE_RECHARGE, onlineRechargeConfStatus)
                } else {
                    putSharedPreString(SP_ONLINE_RECHARGE, "1")
                }
                if (!result.isNull(SP_DEPT_IS_VELVEVO_BEID)) {
                    putSharedPreBoolean(SP_DEPT_IS_VELVEVO_BEID, result.optBoolean(SP_DEPT_IS_VELVEVO_BEID))
                }else{
                    putSharedPreBoolean(SP_DEPT_IS_VELVEVO_BEID, true)
                }
                // successCallback runs after every preference is written and before the view is
                // told, so both see the new department's settings.
                successCallback()
                mvpView.selectDeptSuccess()
            }

            override fun success() {
                // This path stores only the id and runs successCallback before super.success(). It
                // does not notify the view through selectDeptSuccess.
                putSharedPreString("sp_store_id", id)
                successCallback()
                super.success()
            }

            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                // Server-reported errors and transport failures both report silentSelectDeptFail,
                // even when the request came through highProfileSelectDept.
                super.successError(result, errorMsg, status)
                mvpView.silentSelectDeptFail()
            }

            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.silentSelectDeptFail()
            }
        })
    }

}
