/*
 * A selectable row for one product variant: it inflates its layout, fills in price, deposit rate
 * and attribute value from proBean, and keeps proBean.isSelected, the check icon and the shared
 * editList in step. The icon's own listener and a tap anywhere on the row both set the flag, add
 * the bean to editList or remove it, redraw the icon and call recycler.updateData(). editList must
 * be assigned after construction and before the first tap, because both handlers dereference it
 * with !!.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.formatMoney

class PreAddSeriseView : LinearLayout {
    var editList: ArrayList<ProductBean> ? = null
    var proBean: ProductBean
    var proInventoryTv : TextView
    var  proInventory :TextView
    var  proattrValue :TextView
    var  proPrice : TextView
    val  imageState : VelveVoImageState
    constructor(context: PreOrdAddProductActivity?, proBean: ProductBean, recycler: VelveVoRecyclerView) : super(context){
        this.proBean = proBean
        LayoutInflater.from(getContext()).inflate(R.layout.layout_item_pre_add_serise, this, true)
        proInventoryTv = findViewById(R.id.pro_inventory_tv)
        proInventory = findViewById(R.id.pro_can_inventory)
        proattrValue = findViewById(R.id.pro_serise_kind)
        proPrice = findViewById(com.erp.qiyu.saas.R.id.pro_price)
        imageState = findViewById(R.id.pro_select)
        // The icon starts from the bean's stored flag, so a row rebuilt for the same bean shows
        // its earlier selection.
        imageState.setCheck(this.proBean.isSelected)
        imageState.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(checked: Boolean) {
                this@PreAddSeriseView.proBean.isSelected = checked
                if(checked){
                    editList!!.add(this@PreAddSeriseView.proBean)
                } else {
                    editList!!.remove(this@PreAddSeriseView.proBean)
                }
                imageState.setCheck(checked)
                recycler.updateData()
            }

        })
        setOnClickListener(object :OnClickListener {
            override fun onClick(view: View?) {
                // Flips the bean's flag rather than reading the icon, so the row tap and the icon
                // listener both work from proBean.isSelected and apply the same add/remove rule.
                this@PreAddSeriseView.proBean.isSelected = !this@PreAddSeriseView.proBean.isSelected
                if(this@PreAddSeriseView.proBean.isSelected){
                    editList!!.add(this@PreAddSeriseView.proBean)
                } else {
                    editList!!.remove(this@PreAddSeriseView.proBean)
                }
                imageState.setCheck(this@PreAddSeriseView.proBean.isSelected)
                recycler.updateData()
            }
        })
        findViewById<TextView>(com.erp.qiyu.saas.R.id.pro_price).setText(formatMoney(context!!, this.proBean.taxPrice))
        // A percent sign is appended to the value, so a depositRate of 30 shows as 30%.
        proInventory.setText("${this.proBean.depositRate}%")
        proattrValue.setText(this.proBean.attrValue)

    }
}
