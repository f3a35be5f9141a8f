package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONArray

/**
 *  @param presenter [PosCashPresenter] 接口定义
 *  @param onSuccessCallback 输入卡号 判断 卡号状态
 *  @param activity [Activity] 上下文
 *  @param showLoading [Boolean] 显示加载中
 */
class QueryCardByPhoneCallback(
    private val presenter: PosCashPresenter,
    private val onSuccessCallback: (listCard: MutableList<PosCardBean>) -> Unit,
    showLoading: Boolean = true,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {

    /**
     * This response is a top-level JSON array, so it is handled here rather than in successAny.
     * Each element parses to a PosCardBean.
     */
    override fun successArray(result: JSONArray) {
        super.successArray(result)
        val type = object : TypeToken<List<PosCardBean>>() {}.type
        val listCard = generateList<PosCardBean>(result.toString(), type)
        onSuccessCallback(listCard)
    }
}
