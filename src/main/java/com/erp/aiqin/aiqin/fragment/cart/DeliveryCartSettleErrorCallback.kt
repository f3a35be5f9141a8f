/*
 * Handles a failed delivery-cart settle by showing the server message. The user can return to
 * editing with the problem ids, or delete those items. After deletion, if other lines remain, the
 * rest are resettled with this same callback, so repeated failures return to the same dialog.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.content.Context
import android.view.View
import com.velvevo.pub.util.LogUtil_d
import com.erp.aiqin.aiqin.util.createMsgDialog1

/**
 * list holds the line ids that were sent to settle and is changed in place. proIdList holds the
 * matching product ids.
 */
class DeliveryCartSettleErrorCallback(private val fragment: DeliveryCartFragment,
                                      private val list: MutableList<String>,
                                      private val proIdList: MutableList<String>) : (MutableList<String>, String) -> Unit {

    override fun invoke(idList: MutableList<String>, errorMsg: String) {
        //显示用户可删除的商品或者可删除的商品列表并生成订单
        val btnStr: String = if (idList.size == proIdList.size) "删除问题商品" else "删除问题商品并下单"
        createMsgDialog1(fragment.activity as Context, "温馨提示", errorMsg, false,
                "返回修改",
                btnStr,
                View.OnClickListener {
                    fragment.changeEdit("编辑", idList)
                },
                View.OnClickListener {
                    fragment.mDialog!!.show()
                    fragment.cartPresenter.deleteDeliveryPro(
                            "https://erp.example/api/cart/delete/",
                            idList,
                            proIdList,
                            false
                    ) {
                        // The progress dialog is dismissed only if it is non-null.
                        fragment.mDialog?.let {
                            fragment.mDialog!!.dismiss()
                        }
                        //还有其他商品时，去掉问题商品后重新下单
                        if (idList.size != list.size) {
                            // Removes each problem id from list; with 5 lines and 2 problems, 3
                            // ids are resettled. When every line was a problem, no resettle is
                            // sent.
                            for (string in idList)
                                list.remove(string)
                            fragment.cartPresenter
                                    .settleDeliveryCart("https://erp.example/api/order/generate/", list, ArrayList()) { t, m ->
                                        invoke(t, m)
                                    }
                        }
                    }
                })
        LogUtil_d("settleDeliveryCart", "=====list:" + idList.toString())
        LogUtil_d("settleDeliveryCart", "=====list:" + idList.size)
    }
}
