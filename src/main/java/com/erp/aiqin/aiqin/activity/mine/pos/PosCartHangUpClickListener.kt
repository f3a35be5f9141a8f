/*
 * Suspends the current cart. After clearing focus and checking the feature flag and that the cart
 * is not empty, it asks for confirmation and passes posHangInfoBean and posCartList to posHangUp.
 * The cart is reset only inside that call's callback.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.base.posCartList
import com.erp.aiqin.aiqin.util.createMsgDialog2

/**
 * Pos端购物车挂起点击事件监听
 */
class PosCartHangUpClickListener(private val activity: PosCartActivity):View.OnClickListener{
    override fun onClick(v: View) {
        activity.clearEditTextFocused()
        if (!activity.isContainHangUpIcon){
            showToast("此功能暂未开启！")
            return
        }
        if (posCartList.size <= 0) {
            showToast("请选择商品！")
            return
        }
        // The guard sits after the toasts, so repeated taps on a disabled or empty cart still show
        // their message.
        if (isDoubleClick())
            return
        createMsgDialog2(activity, title = "提示",
                content = "当前录入商品，确定进行挂起操作", confirm = View.OnClickListener {
            activity.posCashPresenter.posHangUp(posHangInfoBean, posCartList) {
                activity.resetCart()
            }
        })
    }
}
