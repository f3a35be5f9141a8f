/*
 * Binds each SeckillProductBean row of the sale-product list, filling two parallel copies of the
 * same fields: a normal layout and an edit layout with a selection checkbox. The owning
 * SaleFragment is the shared state, and its isEditState, productType and activity are read again
 * on every bind. Item flags then decide how the row looks: isHavedClick greys the row out and
 * locks selection, and productType with several status strings picks which action buttons appear
 * and what they say. Clicks are handed to listener objects that carry the fragment, the item and
 * its position. Each bind also rebuilds two nested four-column grids from the item's
 * serviceTypeList.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.SeckillProductBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.formatMoney

/**
 * The fragment is kept so that every bind reads its current edit state and product type. The other
 * arguments go unchanged to CommonAdapter.
 */
class SaleProductAdapter(fragment: SaleFragment, context: Context, layoutId: Int, imageLoader: ImageLoader, list: MutableList<SeckillProductBean>) : CommonAdapter<SeckillProductBean>(context, layoutId, imageLoader, list) {
    private var mFragment = fragment

    override fun convert(holder: ViewHolder, item: SeckillProductBean, position: Int) {
        val checkStateView = holder.getView<VelveVoImageState>(R.id.pro_select)

        // The normal container commmom_cl and the edit container commmom_edit_cl are mutually
        // exclusive, and both are set on every bind so a recycled holder does not keep the
        // previous row's mode.
        if (mFragment.isEditState) {
            holder.setVisible(R.id.commmom_cl, false)
            holder.setVisible(R.id.commmom_edit_cl, true)
        } else {
            holder.setVisible(R.id.commmom_cl, true)
            holder.setVisible(R.id.commmom_edit_cl, false)
        }
        // An already-clicked item gets the same "no" drawable for checked and unchecked and is
        // disabled, so its checkbox looks identical whatever isSelected holds.
        if (item.isHavedClick) {
            checkStateView?.isEnabled = false
            checkStateView.setCheckedDrawable(R.mipmap.min_list_select_no)
            checkStateView.setNoCheckedDrawable(R.mipmap.min_list_select_no)
        } else {
            checkStateView?.isEnabled = true
            checkStateView.setCheckedDrawable(R.mipmap.min_list_select_ok)
            checkStateView.setNoCheckedDrawable(R.mipmap.min_list_select_default)
        }


        // The check state is taken from the item on each bind. Tapping the whole edit container
        // goes through ProductSelectClickListener, which also receives the checkbox view.
        checkStateView.setCheck(item.isSelected)
        checkStateView.setListener(ProductSelectChangeListener(mFragment, item))
        holder.setOnClickListener(R.id.commmom_edit_cl, ProductSelectClickListener(mFragment, item, checkStateView))

        // Ids without a suffix belong to the normal layout and ids ending in 1 belong to the edit
        // layout, so any change must be made to both. pro_name and pro_image use the R class of
        // com.erp.qiyu.saas. The `!!` on activity throws if the fragment is detached.
        holder.setText(com.erp.qiyu.saas.R.id.pro_name, item.name)
        holder.initImageData(com.erp.qiyu.saas.R.id.pro_image, item.imageUrl)
        holder.setText(R.id.pro_inventory, "库存:" + item.marketQty + item.unit)
        holder.setText(R.id.cost_price, "分销成本价:" + formatMoney(mFragment.activity!!, item.costPrice))
        holder.setText(R.id.max_price, "最高销售价:" + formatMoney(mFragment.activity!!, item.maxPrice))
        holder.setText(R.id.current_price, "现价:" + formatMoney(mFragment.activity!!, item.price2))
        holder.setText(R.id.min_price, "最低销售价:" + formatMoney(mFragment.activity!!, item.minPrice))

        holder.setText(R.id.pro_name1, item.name)
        holder.initImageData(R.id.pro_image1, item.imageUrl)
        holder.setText(R.id.pro_inventory1, "库存:" + item.marketQty + item.unit)
        holder.setText(R.id.cost_price1, "分销成本价:" + formatMoney(mFragment.activity!!, item.costPrice))
        holder.setText(R.id.max_price1, "最高销售价:" + formatMoney(mFragment.activity!!, item.maxPrice))
        holder.setText(R.id.current_price1, "现价:" + formatMoney(mFragment.activity!!, item.price2))
        holder.setText(R.id.min_price1, "最低销售价:" + formatMoney(mFragment.activity!!, item.minPrice))

        // The preference defaults to true when it is absent. When it is true, the cost-price lines
        // of both layouts are hidden; this block only ever hides them.
        val bol = getSharedPreBoolean("allowCheckEntryPrice", true)
        if (bol) {
            holder.setVisible(R.id.cost_price, false)
            holder.setVisible(R.id.cost_price1, false)
        }
        // The points line appears only when usePointsNumber is non-empty and not "0". For example,
        // "0" hides it, while "50" shows the label followed by 50.
        if (item.usePointsNumber.isNullOrEmpty() || item.usePointsNumber == "0") {
            holder.setVisible(R.id.pro_bean, false)
            holder.setVisible(R.id.pro_bean1, false)
        } else {
            holder.setText(R.id.pro_bean, "爱豆抵扣:" + item.usePointsNumber)
            holder.setText(R.id.pro_bean1, "爱豆抵扣:" + item.usePointsNumber)
            holder.setVisible(R.id.pro_bean, true)
            holder.setVisible(R.id.pro_bean1, true)
        }
        // The price_type marker is shown for any priceType other than null, empty or "0".
        if (item.priceType.isNullOrEmpty() || item.priceType == "0") {
            holder.setVisible(R.id.price_type, false)
            holder.setVisible(R.id.price_type1, false)
        } else {
            holder.setVisible(R.id.price_type, true)
            holder.setVisible(R.id.price_type1, true)
        }

        // These defaults are written before the switch because branch "0" never sets the edit
        // label or icon.
        holder.setText(R.id.pro_edit, "编辑")
        holder.setImageResource(R.id.pro_edit_iv, R.mipmap.min_app_pro_edit)
        // bol2 is true when ifView is null or empty, or when hoSaleStatus is "0". For example,
        // ifView "1" with hoSaleStatus "1" gives false, so the row shows the check icon and the
        // view label. bol2 is also passed to SaleEditClickListener.
        val bol2 = item.ifView.isNullOrEmpty() || item.hoSaleStatus == "0"

        // productType is compared as a string. With "0", the edit button and divider are hidden
        // and only the up button shows.
        when (mFragment.productType) {
            "0" -> {
                holder.setVisible(R.id.line_mid, false)
                holder.setVisible(R.id.pro_edit_cl, false)
                holder.setText(R.id.pro_up_down, "上架")
                holder.setImageResource(R.id.pro_up_down_iv, R.mipmap.min_app_pro_up)

            }
            "2" -> {
                holder.setText(R.id.pro_up_down, "上架")
                holder.setImageResource(R.id.pro_up_down_iv, R.mipmap.min_app_pro_up)
                holder.setImageResource(R.id.pro_edit_iv, if (bol2) R.mipmap.min_app_pro_edit else R.mipmap.min_app_pro_check)
                holder.setText(R.id.pro_edit, if (bol2) "编辑" else "查看")
                // The up button and its divider are hidden when hoSaleStatus is null, empty or
                // "1". Any other value shows them.
                if (item.hoSaleStatus.isNullOrEmpty() || item.hoSaleStatus == "1") {
                    holder.setVisible(R.id.line_mid, false)
                    holder.setVisible(R.id.pro_up_down_cl, false)
                } else {
                    holder.setVisible(R.id.line_mid, true)
                    holder.setVisible(R.id.pro_up_down_cl, true)
                }
            }
            else -> {
                holder.setText(R.id.pro_edit, if (bol2) "编辑" else "查看")
                holder.setImageResource(R.id.pro_edit_iv, if (bol2) R.mipmap.min_app_pro_edit else R.mipmap.min_app_pro_check)
                // bol3 is true when isConstraint is null, empty or "0". In that case the up/down
                // button and divider are hidden; for example, "1" shows them.
                val bol3 = item.isConstraint.isNullOrEmpty() || item.isConstraint == "0"

                if (bol3) {
                    holder.setVisible(R.id.line_mid, false)
                    holder.setVisible(R.id.pro_up_down_cl, false)

                } else {

                    holder.setVisible(R.id.line_mid, true)
                    holder.setVisible(R.id.pro_up_down_cl, true)
                }
            }
        }


        // Both branches recolour the same set of views in both layouts: grey for clicked items,
        // accent colours otherwise. Keep the two lists in step so recycled rows do not keep stale
        // colours.
        if (item.isHavedClick) {
            holder.setTextColorRes(R.id.pro_up_down, R.color.tv_text_9)
            holder.setTextColorRes(R.id.pro_edit, R.color.tv_text_9)
            holder.setBackgroundRes(R.id.pro_inventory, R.drawable.shape_corner2_solid_f5f5f5)
            holder.setBackgroundRes(R.id.pro_bean, R.drawable.shape_corner2_solid_f5f5f5)
            holder.setTextColorRes(com.erp.qiyu.saas.R.id.pro_name, R.color.tv_text_9)
            holder.setTextColorRes(R.id.pro_inventory, R.color.tv_text_9)
            holder.setTextColorRes(R.id.cost_price, R.color.tv_text_9)
            holder.setTextColorRes(R.id.max_price, R.color.tv_text_9)
            holder.setTextColorRes(R.id.current_price, R.color.tv_text_9)
            holder.setTextColorRes(R.id.min_price, R.color.tv_text_9)
            holder.setTextColorRes(R.id.pro_bean, R.color.tv_text_9)


            holder.setBackgroundRes(R.id.pro_inventory1, R.drawable.shape_corner2_solid_f5f5f5)
            holder.setBackgroundRes(R.id.pro_bean1, R.drawable.shape_corner2_solid_f5f5f5)
            holder.setTextColorRes(R.id.pro_name1, R.color.tv_text_9)
            holder.setTextColorRes(R.id.pro_inventory1, R.color.tv_text_9)
            holder.setTextColorRes(R.id.cost_price1, R.color.tv_text_9)
            holder.setTextColorRes(R.id.max_price1, R.color.tv_text_9)
            holder.setTextColorRes(R.id.current_price1, R.color.tv_text_9)
            holder.setTextColorRes(R.id.min_price1, R.color.tv_text_9)
            holder.setTextColorRes(R.id.pro_bean1, R.color.tv_text_9)
        } else {
            holder.setTextColorRes(R.id.pro_up_down, R.color.tv_text_3)
            holder.setTextColorRes(R.id.pro_edit, R.color.tv_text_3)
            holder.setBackgroundRes(R.id.pro_inventory, R.drawable.shape_corner2_solid_fff7e8)
            holder.setBackgroundRes(R.id.pro_bean, R.drawable.shape_corner2_solid_fff7e8)
            holder.setTextColorRes(com.erp.qiyu.saas.R.id.pro_name, R.color.tv_text_3)
            holder.setTextColorRes(R.id.pro_inventory, R.color.color_e19c0a)
            holder.setTextColorRes(R.id.cost_price, R.color.color_ff3b30)
            holder.setTextColorRes(R.id.max_price, R.color.color_ff3b30)
            holder.setTextColorRes(R.id.current_price, R.color.color_ff3b30)
            holder.setTextColorRes(R.id.min_price, R.color.color_ff3b30)
            holder.setTextColorRes(R.id.pro_bean, R.color.color_e19c0a)

            holder.setBackgroundRes(R.id.pro_inventory1, R.drawable.shape_corner2_solid_fff7e8)
            holder.setBackgroundRes(R.id.pro_bean1, R.drawable.shape_corner2_solid_fff7e8)
            holder.setTextColorRes(R.id.pro_name1, R.color.tv_text_3)
            holder.setTextColorRes(R.id.pro_inventory1, R.color.color_e19c0a)
            holder.setTextColorRes(R.id.cost_price1, R.color.color_ff3b30)
            holder.setTextColorRes(R.id.max_price1, R.color.color_ff3b30)
            holder.setTextColorRes(R.id.current_price1, R.color.color_ff3b30)
            holder.setTextColorRes(R.id.min_price1, R.color.color_ff3b30)
            holder.setTextColorRes(R.id.pro_bean1, R.color.color_e19c0a)

        }


        // Each listener gets its own SaleFragmentActivityCreated wrapper around the fragment, plus
        // the item and its adapter position.
        holder.setOnClickListener(R.id.pro_up_down_cl, SaleProductClickListener(SaleFragmentActivityCreated(mFragment), item, position))
        holder.setOnClickListener(R.id.pro_edit_cl, SaleEditClickListener(SaleFragmentActivityCreated(mFragment), item, bol2, position))

        val recyclerView = holder.getView<RecyclerView>(R.id.item_recycler1)
        val recyclerView2 = holder.getView<RecyclerView>(R.id.item_recycler2)

        item.serviceTypeList.size
        // Both nested adapters share the same serviceTypeList instance and item layout. New
        // adapters and four-column GridLayoutManagers are created on every bind, so the grids are
        // rebuilt each time the row is shown.
        val serviceTypeAdapter = SaleServiceTypeAdapter1(SaleFragmentActivityCreated(mFragment), item, mFragment.activity!!, R.layout.layout_item_service_type, PUBLIC_IMAGE_LOADER, item.serviceTypeList)
        val serviceTypeAdapter2 = SaleServiceTypeAdapter2(SaleFragmentActivityCreated(mFragment), item, mFragment.activity!!, R.layout.layout_item_service_type, PUBLIC_IMAGE_LOADER, item.serviceTypeList)
        recyclerView.layoutManager = GridLayoutManager(mFragment.activity, 4)
        recyclerView.adapter = serviceTypeAdapter
        recyclerView2.layoutManager = GridLayoutManager(mFragment.activity, 4)
        recyclerView2.adapter = serviceTypeAdapter2


    }
}
