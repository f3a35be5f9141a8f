/*
 * Click handler that completes a settlement response whose status was 1. It holds the owning
 * PosSettleListCallback and the raw response. On click it reads the same fields with the same
 * defaults, then calls the parent's success with the identical argument order.
 */
package com.velvevo.business.erp

import android.view.View
import com.velvevo.pub.util.generateList
import org.json.JSONObject

class PosSettleListClickListener(
    val parent: PosSettleListCallback,
    val result: JSONObject
) : View.OnClickListener {

    /**
     * Nothing is cached from the parent's pass, so each call parses result again, builds a fresh
     * list and invokes success again.
     */
    override fun onClick(v: View?) {
        val posRoundType = if (result.isNull("posRoundType")) 0 else result.optInt("posRoundType")
        val posRoundScale =
            if (result.isNull("posRoundScale")) 0 else result.optInt("posRoundScale")
        val memberPoints = if (result.isNull("memberPoints")) 0 else result.optInt("memberPoints")
        val pointsCashCoefficient =
            if (result.isNull("pointsCashCoefficient")) 0.00 else result.optDouble("pointsCashCoefficient")
        //京东相关
        val jdPosPayFlag =
            if (result.isNull("jdPosPayFlag"))
                false
            else
                result.optBoolean("jdPosPayFlag")
        //微信相关
        val wxPayFlag =
            if (result.isNull("wxPayFlag"))
                false
            else
                result.optBoolean("wxPayFlag")

        val list: List<PosSettleInfoBean>
        if (result.isNull("dataList")) {
            list = mutableListOf()
        } else {
            val jsonArray = result.getJSONArray("dataList")
            // PosSettleListOnClickType describes the same List<PosSettleInfoBean> type as the
            // PosSettleListType used by the parent.
            val type = PosSettleListOnClickType().type
            list = generateList(jsonArray.toString(), type)
        }

        parent.success(
            list,
            posRoundType, posRoundScale, pointsCashCoefficient,
            jdPosPayFlag, wxPayFlag,
            memberPoints
        )
    }
}
