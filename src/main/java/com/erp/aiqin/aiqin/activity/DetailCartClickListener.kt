/*
 * Handles a tap on the product detail add-to-cart control by choosing one of three dialogs from
 * the product's fields. Products of type "2" get the period dialog. Products whose productSetId is
 * set and not "0" get the set dialog. All others get the quantity input dialog, and confirming it
 * posts the quantity to the activity's cart presenter with the activity's dcId. Before any dialog
 * opens, an image is filled in when both image fields are empty.
 */
package com.erp.aiqin.aiqin.activity

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.checkCartNumIsReturn
import com.erp.aiqin.aiqin.util.createInputNewDialog
import com.erp.aiqin.aiqin.util.createPeriodSeriesDialog
import com.erp.aiqin.aiqin.util.createSeriesDialog

internal class DetailCartClickListener(private val activity: Product1Activity, private val productBean: ProductBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        productBean.run {
            if (imgUrl.isNullOrEmpty() && productImgUrl.isNullOrEmpty()) {
                // Falls back to the first URL of the first image group. For example, imgUrls [[a,
                // b], [c]] gives a, while a null list, an empty list or an empty first group gives
                // an empty string.
                imgUrl = if (imgUrls != null && imgUrls.size > 0 && imgUrls[0] != null && imgUrls[0].size > 0) imgUrls[0][0] else ""
            }
            //周期购商品
            if (productType == "2") {
                activity.createPeriodSeriesDialog(productBean)
                // Also hides the stock and date row in Product1Activity's layout.
                activity.findViewById<RelativeLayout>(R.id.pro_detail_disQty_date_rl).visibility = View.GONE
            } else {
                if (productSetId != null && productSetId != "0") {//套装商品
                    activity.createSeriesDialog(productBean)

                } else {
                    activity.createInputNewDialog(activity.orderQty, productBean,
                            null,
                            object : InputClickListener {
                                override fun onClick(orderQty: String, inputDialog: Dialog, edtOrderNum: EditText) {
                                    inputDialog.dismiss()
                                    // The dialog is dismissed first. The add is skipped whenever
                                    // checkCartNumIsReturn returns true for the entered and
                                    // current quantities.
                                    if (checkCartNumIsReturn(orderQty, activity.orderQty, inputDialog, edtOrderNum)) return

                                    // dcId is whatever the last detail load chose, so it can still
                                    // be null or empty.
                                    activity.cartPresenter.addDeliveryCart(
                                            "https://erp-api.example/api/cart/save/", orderQty, productBean, activity.dcId
                                    )
                                }
                            })
                }
            }
        }
    }

}
