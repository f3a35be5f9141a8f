/*
 * Builds one row of a pre-order detail list for a ProductBean, showing its price, deposit rate,
 * variant and ordered quantity. Each quantity change first goes through checks on
 * PreOrdDetailsActivity and then to PreOrderPresenter. A selection change is written to the bean
 * and then refreshes the shared recycler. isEditState is read once in init and chooses between the
 * checkbox and stepper or a read-only count.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.formatMoney

class OrderPreSeriseView @JvmOverloads constructor(context : PreOrdDetailsActivity, var preOrderId : String, var proBean: ProductBean, preOrderPresenter: PreOrderPresenter,var isEditState : Boolean,recycler: VelveVoRecyclerView) : LinearLayout(context) {
    var proInventoryTv : TextView
    var proInventory : TextView
    var proattrValue : TextView
    var proPrice : TextView
     val proNum : TextView
     val proNum1 : TextView
     val clCart : ConstraintLayout
     val imageState : VelveVoImageState

    init {
        LayoutInflater.from(context).inflate( R.layout.layout_item_pre_order_serise,this)
        proInventoryTv = findViewById(R.id.pro_inventory_tv)
        proInventory = findViewById(R.id.pro_can_inventory)
        proattrValue = findViewById(R.id.pro_serise_kind)
        proPrice = findViewById(com.erp.qiyu.saas.R.id.pro_price)
        proNum = findViewById(R.id.tv_num)
        proNum1 = findViewById(R.id.order_details_num)
        clCart = findViewById<ConstraintLayout>(R.id.cl_cart)
        imageState = findViewById(R.id.pro_select)
        imageState.setCheck(proBean.isSelected)

        imageState?.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(check: Boolean) {
                // The choice is stored on the bean before the list refreshes, so the selection
                // lives with the data rather than the view.
                proBean.isSelected = check
                imageState.setCheck(check)
                recycler.updateData()
            }
        })

        // Edit mode shows the checkbox and stepper and hides the xN label; view mode does the
        // reverse.
        if(isEditState){
            imageState?.visibility = View.VISIBLE
            proNum1?.visibility = View.GONE
            clCart?.visibility = View.VISIBLE
        } else{
            imageState?.visibility = View.GONE
            proNum1?.visibility = View.VISIBLE
            clCart?.visibility = View.GONE
        }

        proPrice.text = formatMoney(context,proBean.taxPrice)
        // Shows depositRate with a percent sign appended, so "30" becomes "30%".
        proInventory.text = proBean.depositRate+"%"
        proattrValue.text = proBean.attrValue

        // orderQty is a numeric string that is parsed as a float and then truncated, so "3.5"
        // shows as 3 and "x3". Zero or less leaves both labels empty, and non-numeric text throws.
        if(proBean.orderQty.toFloat() > 0){
            proNum.text = proBean.orderQty.toFloat().toInt().toString()
            proNum1.text = "x"+proBean.orderQty.toFloat().toInt().toString()
        } else {
            proNum.text = ""
            proNum1.text = ""
        }

        proNum.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The dialog starts from the quantity currently displayed, not from orderQty.
                val str = proNum.text.toString()
                context.creatPreOrderDialog(str, proBean)
            }
        })

        findViewById<TextView>(R.id.tv_sub_click).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str = proNum.text.toString()
                // When isShowPreInputDialog returns true, the step ends here and no request is
                // sent.
                if(context.isShowPreInputDialog(proBean,str)){
                    return
                }
                // Requests the displayed count minus one, so "5" becomes "4". This handler does
                // not change the label itself.
                preOrderPresenter.preOrdProNum("https://api.erp-service.example/api/reserve/updateOrderDetailQty/",preOrderId,proBean.id, (str.toInt()-1).toString(),proBean)
            }
        })
        findViewById<TextView>(R.id.tv_add_click).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str = proNum.text.toString()
                // Caps orders at 999999; an empty label counts as 0 for this check.
                if (((str.toIntOrNull() ?: 0)+1) > 999999) {
                    showToast("订货数量最多为999999！")
                    return
                }
                if(context.isShowPreInputDialog(proBean,str)){
                    return
                }

                // Requests the displayed count plus one, so "41" becomes "42".
                preOrderPresenter.preOrdProNum("https://api.erp-service.example/api/reserve/updateOrderDetailQty/",preOrderId,proBean.id, (str.toInt()+1).toString(),proBean)
            }
        })

        // A long press asks the host to delete this product by its id and returns true to consume
        // the event.
        setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                context.deleteProduct(listOf(proBean.id))
                return true
            }

        })

    }

}
