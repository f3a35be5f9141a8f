/*
 * Binds ProductBean rows for PreOrdAddProductActivity and keeps most selection state in maps on
 * that activity. A product with a non-empty productSetList gets child PreAddSeriseView views. They
 * are created on the first bind and cached in activity.seriseMap, keyed by productSetId and then
 * by each child's id, so later binds reattach the same views. Every child of a set shares one list
 * from activity.editMap as its editList. The parent row counts as selected only when that list's
 * size equals the set size. Expanding and collapsing follows the bean's isShowSeise flag, and
 * click and check listeners are attached on every bind.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.changeTextColor
import com.erp.aiqin.aiqin.util.formatMoney
import kotlin.jvm.internal.Ref

/**
 * 预订货  货品列表adapter
 */
class PreOrdProductAdapter(var activity: PreOrdAddProductActivity, context: Context?, layoutId: Int, imageLoader: ImageLoader?, data: MutableList<ProductBean>?) : CommonAdapter<ProductBean>(context, layoutId, imageLoader, data) {
    override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
        val containerLl = holder?.getView<LinearLayout>(com.ccb.touch.R.id.container)
        // Asserts the bound bean is non-null, then takes the set branch only when the product has
        // at least one set member.
        if (t!!.productSetList != null && t.productSetList.size > 0) {
            holder!!.setVisible(R.id.cl_container, true)

            holder.setVisible(R.id.pre_serise_cl, true)
            // 清空容器后重新添加系列商品view
            containerLl!!.removeAllViews()
            // First bind of this set builds the child views; later binds reuse the cached ones so
            // their state survives recycling.
            if (activity.seriseMap[t.productSetId] == null) {
                var seriseMap = LinkedHashMap<String, PreAddSeriseView>()
                // 创建子view并添加
                for (index in t.productSetList.indices) {
                    val singlePro = t.productSetList[index]
                    val priceAddView = PreAddSeriseView(activity, singlePro, activity.findViewById<VelveVoRecyclerView>(R.id.recycler))
                    if (activity.editMap[t.productSetId] == null) {
                        activity.editMap[t.productSetId] = ArrayList<ProductBean>()
                    }
                    priceAddView.editList = activity.editMap[t.productSetId]
                    containerLl.addView(priceAddView)
                    seriseMap[singlePro.id] = priceAddView
                }
                activity.seriseMap[t.productSetId] = seriseMap
            } else {
                var seriseMap = activity.seriseMap[t.productSetId]
                for (index in seriseMap!!.values) {
                    // 已挂在其他父布局上时先移除
                    if (index.parent != null) {
                        (index.parent as ViewGroup).removeView(index)
                    }
                    containerLl.addView(index)
                    if (activity.editMap[t.productSetId] == null) {
                        activity.editMap[t.productSetId] = ArrayList<ProductBean>()
                    }
                    index.editList = activity.editMap[t.productSetId]
                    // Reused children redraw their check image from their own bean's isSelected
                    // flag.
                    index.imageState.setCheck(index.proBean.isSelected)
                }
            }
            // isShowSeise decides both the toggle label and arrow icon and whether the child
            // container is visible.
            if (t.isShowSeise) {
                holder.setText(R.id.pre_serise_tv, "收起")
                holder.setImageResource(R.id.pre_serise_iv, R.mipmap.arrow_close)
                holder.setVisible(R.id.cl_container, true)
            } else {
                holder.setText(R.id.pre_serise_tv, "展开")
                holder.setImageResource(R.id.pre_serise_iv, R.mipmap.arrow_open)
                holder.setVisible(R.id.cl_container, false)
            }
            holder.setOnClickListener(R.id.pre_serise_cl, ProductItemClickListener(activity, t))
        } else {
            holder!!.setVisible(R.id.pre_serise_cl, false)
            holder.setVisible(R.id.cl_container, false)
        }

        holder.initImageData(com.erp.qiyu.saas.R.id.pro_image, t.imgUrl)
        changeTextColor(holder.getView(com.erp.qiyu.saas.R.id.pro_name), t.productName, activity.productCondition)

        holder.setText(R.id.adapter_collection_gridview_min_min_num, t.minOrderQty)//起订量
        // depositRate is text, so "30" is shown as "30%".
        holder.setText(R.id.adapter_collection_gridview_percent_tv, t.depositRate + "%")//比例
        holder.setText(R.id.adapter_collection_gridview_bid_price_tv, formatMoney(activity, t.taxPrice))//投标

        val proSelect = holder.getView<VelveVoImageState>(R.id.pro_select)
        // Plain products show their own flag. For sets the flag is then recomputed: with 3 members
        // and 2 entries in editMap it becomes false, and with 3 it becomes true. The set bind
        // above has already put a list in editMap.
        proSelect.setCheck(t.isSelected)
        if (t.productSetList != null && t.productSetList.size > 0) {
            t.isSelected = activity.editMap[t.productSetId]!!.size == t.productSetList.size
            proSelect.setCheck(t.isSelected)
        }
        val selectNum = activity.findViewById<TextView>(R.id.select_num)
        // The selected count in the activity footer is refreshed on every row bind from
        // activity.checkAll().
        selectNum.setText("已选" + activity.checkAll() + "件")
        proSelect.setListener(ProductCheckChangeListener(activity, t))
        // The check view is wrapped in a Ref.ObjectRef so the row click listener gets this row's
        // checkbox.
        holder.setItemOnClickListener(ProductSelectClickListener(activity, t, Ref.ObjectRef<VelveVoImageState>().also { it.element = proSelect }))
    }


}
