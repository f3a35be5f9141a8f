/*
 * Handles the cart's delete button. It checks whether any product, or any detail line of a product
 * that has detail lines, is selected; if one is, it shows a confirmation dialog whose confirm
 * action ends in the activity's updateDeletView, and if none is, it only shows a toast.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.base.posCartList
import com.erp.aiqin.aiqin.util.checkPosCardPwdDialog
import com.erp.aiqin.aiqin.util.createMsgDialog1

/**
 * Pos端购物车删除点击事件监听
 */
class PosCartDeleteClickListener(private val activity: PosCartActivity):View.OnClickListener{

    override fun onClick(v:View) {
        // An empty cart returns silently, with no toast.
        if (posCartList.size == 0)
            return
        val ids = ArrayList<Any>()
        posCartList.forEach {
            // For an item with detail lines, only the detail lines' selection counts and the
            // parent's own isSelected is ignored.
            if (it.posOrderDetailVOList != null&&it.posOrderDetailVOList.size > 0){
                it.posOrderDetailVOList?.forEach {
                    if (it.isSelected){
                        ids.add(it.id)
                    }
                }
            } else {
                if (it.isSelected){
                    ids.add(it.id)
                }
            }
        }
        if (ids.size > 0) {
            createMsgDialog1(activity, "温馨提示", "确定要删除该商品吗？",
                    confirm = View.OnClickListener {
                        // A posDelProductAuthority of 0 requires the card password to pass
                        // getPosDepositPwdConfirm before deleting; any other value deletes at
                        // once.
                        if (activity.posDelProductAuthority == 0) {
                            checkPosCardPwdDialog(activity) {
                                activity.posCashPresenter.getPosDepositPwdConfirm(it) {
                                    activity.updateDeletView()
                                }
                            }
                        } else {
                            activity.updateDeletView()
                        }
                    })
            // This runs as soon as the dialog is shown, not after it is confirmed.
            activity.clearEditTextFocused()
        } else {
            showToast("请选择要删除的商品")
        }
    }
}
