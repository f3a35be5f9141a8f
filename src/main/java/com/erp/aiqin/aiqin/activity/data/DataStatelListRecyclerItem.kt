/*
 * Item delegate for type-2 rows, whose any field must hold a DataStateBean. convert fills the
 * store row's text fields, showing null values as empty strings. It then shows or hides the
 * details block according to the bean's isClick flag. Tapping the header flips that flag on the
 * bean itself and asks the recycler to redraw. The expanded state therefore lives in the data and
 * survives view recycling.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import android.widget.ImageView
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataStateBean
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class DataStatelListRecyclerItem(val activity: VelveVoActivity, val imageLoader: ImageLoader, val recyclerView: VelveVoRecyclerView) : ItemViewDelegate<DataRecyclerItemEntity> {
    override fun isForViewType(item: DataRecyclerItemEntity?, position: Int): Boolean {
        return item?.type == 2
    }

    override fun convert(holder: ViewHolder?, t: DataRecyclerItemEntity?, position: Int) {
        // The cast throws if a type-2 row carries anything other than a DataStateBean.
        val dataStateBean = t!!.any as DataStateBean
        val taxAmountIV = holder!!.getView<ImageView>(R.id.tax_amount_iv)
        holder.setText(R.id.store_code, dataStateBean.code ?: "")
        holder.setText(com.erp.qiyu.saas.R.id.store_name, dataStateBean.name ?: "")
        holder.setText(R.id.tax_amount, dataStateBean.amount ?: "")
        holder.setText(com.erp.qiyu.saas.R.id.sale_amount, dataStateBean.code ?: "")
        holder.setText(R.id.receive_amount, dataStateBean.code ?: "")
        holder.setText(com.erp.qiyu.saas.R.id.return_amount, dataStateBean.code ?: "")
        holder.setText(R.id.tax_cost_amount, dataStateBean.code ?: "")
        holder.setText(R.id.tax_rate, dataStateBean.code ?: "")
        holder.setText(R.id.member_cost_amount, dataStateBean.code ?: "")
        holder.setText(R.id.sale_order_num, dataStateBean.code ?: "")
        holder.setText(R.id.sale_return_num, dataStateBean.code ?: "")
        holder.setText(R.id.product_sale_num, dataStateBean.code ?: "")
        holder.setText(R.id.mater_sale_amount, dataStateBean.code ?: "")
        holder.setText(R.id.num_sale_amount, dataStateBean.code ?: "")
        holder.setText(R.id.tax_sale_rate, dataStateBean.code ?: "")

        // When isClick is true the row is expanded, with details shown and arrow_down. When it is
        // false the details are hidden and arrow_up is shown.
        if (dataStateBean.isClick) {
            holder.setVisible(R.id.store_info_content, true)
            taxAmountIV.setImageResource(R.drawable.arrow_down)
        } else {
            holder.setVisible(R.id.store_info_content, false)
            taxAmountIV.setImageResource(R.drawable.arrow_up)
        }

        holder.setOnClickListener(R.id.store_info_cl, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The holder is bound again on redraw, so the new flag drives the branch above.
                dataStateBean.isClick = !dataStateBean.isClick
                recyclerView.updateData()
            }
        })

    }

    override fun getItemViewLayoutId(): Int = R.layout.section_item_data_state_list

    /**
     * Matches the type 2 tested in isForViewType.
     */
    override fun getItemViewType(): Int = 2
}
