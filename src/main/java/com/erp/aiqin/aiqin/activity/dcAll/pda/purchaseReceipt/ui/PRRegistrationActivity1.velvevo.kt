package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PRRegistrationItemBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PurchaseReceiptPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createConfirmDialog
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createUniqueCodeDialog
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog

class PRRegistrationActivity1 {

    /**
     * 保存按钮
     */
    class SaveClickListener(private val activity: PRRegistrationActivity1) : View.OnClickListener {

        override fun onClick(view: View?) {
            // With no rows the presenter is never called, so nothing is saved.
            if (activity.mChildViewList.isEmpty()) {
                showToast("没有登记信息")
            } else {
                val list: ArrayList<PRRegistrationItemBean> = ArrayList()
                activity.mChildViewList.forEach {
                    list.add(it.pRRegistrationItemBean)
                }
                // mReceiveSheetDetailId must be set by now, or the !! throws. On success it plays
                // the voice, broadcasts "PR_Receipt_Success" and closes the page. On failure it
                // only plays the voice with false.
                activity.mPurchaseReceiptPresenter.savePrRegistrationList(true, activity.mReceiveSheetDetailId!!, list, {
                    activity.checkPlayVoice()
                    notifyReceivers("PR_Receipt_Success")
                    activity.finish()
                }, {
                    activity.checkPlayVoice(false)
                })
            }
        }
    }

    /**
     * 子布局
     */
    class ChildView {
        /**
         * This must be assigned before any listener fires, or access throws.
         */
        lateinit var activity: PRRegistrationActivity1

        var mPurchaseReceiptPresenter: PurchaseReceiptPresenter? = null
        lateinit var dialog_input: TextView // 弹窗输入框
        lateinit var unique_code: TextView // 唯一码
        lateinit var etProductionDate: TextView // 生产日期
        lateinit var etProductionEndDate: TextView // 有效期
        var uniqueCode: String? = null // 传递给弹窗的数据

        var productId: String? = null// 商品的id

        /**
         * This is read for every row when saving, so it must be set by then.
         */
        lateinit var pRRegistrationItemBean: PRRegistrationItemBean

        /**
         * 删除子布局
         */
        class DeleteClickListener(private val childView: ChildView) : View.OnClickListener {
            override fun onClick(view: View?) {
                // The row is removed only after the user confirms.
                createConfirmDialog(childView.activity as Activity, "是否确认删除本条登记信息？", sureClick = {
                    childView.activity.removeChildView(childView)
                })
            }
        }

        /**
         * 输入唯一码
         */
        class UniqueCodeClickListener(private val childView: ChildView) : View.OnClickListener {
            override fun onClick(view: View?) {
                createUniqueCodeDialog(childView.activity as Activity, childView.uniqueCode) {
                    // The stored codes are passed back in as the starting text the next time the
                    // dialog opens.
                    childView.uniqueCode = it
                    // The count below is the number of lines. For example, "A\nB" shows 2.
                    childView.dialog_input.text = childView.uniqueCode
                    // 显示唯一码的个数，没有唯一码时为空
                    childView.unique_code.setText(if (!childView.uniqueCode.isNullOrEmpty()) childView.uniqueCode!!.split("\n").size.toString() else "")
                }
            }
        }

        /**
         * 生产日期选择
         */
        class ProductionDateClickListener(private val childView: ChildView) : View.OnClickListener {

            override fun onClick(view: View) {
                // The picker opens on the current field text, or today if the field is empty.
                createDatePickerDialog(childView.activity as Activity, "选择生产日期", true, getCurrentDate(), false, "", if (childView.etProductionDate.text.toString().isNotEmpty()) childView.etProductionDate.text.toString() else getCurrentDate(), "yyyy-MM-dd", object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        childView.etProductionDate.text = msg
                        // Picking a production date overwrites any expiry date typed before, so
                        // set the expiry after the production date. The presenter must be assigned
                        // first, or the !! throws.
                        childView.mPurchaseReceiptPresenter!!.getValidityDate(msg, childView.productId, true) {
                            childView.etProductionEndDate.text = it
                        }
                    }
                })
            }
        }

        /**
         * 有效期选择
         */
        class ExpiryDateClickListener(private val childView: ChildView) : View.OnClickListener {

            override fun onClick(view: View?) {
                createDatePickerDialog(childView.activity as Activity, "选择有效期至", false, "", true, getCurrentDate(), if (childView.etProductionEndDate.text.toString().isNotEmpty()) childView.etProductionEndDate.text.toString() else getCurrentDate(), "yyyy-MM-dd", object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        childView.etProductionEndDate.text = msg
                    }
                })
            }
        }
    }
}
