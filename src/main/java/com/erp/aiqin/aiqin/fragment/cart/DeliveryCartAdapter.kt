/*
 * Binds each delivery cart line (ProductBean) into a recycler row, covering both single products
 * and product sets (productSetId other than "0") whose members are shown as ProSeriseView
 * children. The adapter reads and writes state held by DeliveryCartFragment, namely isEditState,
 * seriseMap, selectedMap and editMap, all keyed by productSetId. Because of this, member views are
 * built on the first bind of a set and reattached on later binds. convert sets visibility, tick
 * and enabled state, price and text colour, then calls the fragment's checkAll in edit mode or
 * calculateAmount otherwise. The inner listeners handle ticks, taps on sets, and a long press that
 * enters edit mode with the pressed line ticked.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initDeliveryCartButton
import com.ccb.touch.R as TouchR
import com.erp.qiyu.saas.R as SaasR

/**
 * The fragment is kept so that convert and the listeners can reach its shared maps, presenters,
 * dialog and flags.
 */
class DeliveryCartAdapter(val fragment: DeliveryCartFragment, context: Context, layoutId: Int, mPublicImageLoader: ImageLoader, list: MutableList<ProductBean>)
    : CommonAdapter<ProductBean>(context, layoutId, mPublicImageLoader, list) {

    /**
     * Both holder and t are asserted non-null. distQty, orderQty and orderPrice are parsed as
     * floats, so a null or non-numeric value throws here instead of rendering.
     */
    override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
        val proSeriesContainer = holder?.getView<LinearLayout>(TouchR.id.container)
        holder!!
        t!!

        if (t.setOrderPrompt.isNullOrEmpty()) {
            holder.setVisible(R.id.orderPrompt_tv, false)
        } else {
            holder.setVisible(R.id.orderPrompt_tv, true)
        }
        // The preference defaults to true when unset, which hides the price.
        if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
            holder.setVisible(SaasR.id.pro_price, false)
        }
        if (t.productSetList != null && t.productSetList.size > 0) {
            holder.setText(R.id.orderPrompt_tv, t.setOrderPrompt)
            holder.setVisible(R.id.cl_container, true)
            holder.setVisible(R.id.serise_group, false)
            holder.setInvisible(R.id.pro_can_inventory, false)
            holder.setInvisible(R.id.prefix_inventory_amount, false)
            proSeriesContainer!!.removeAllViews()
            // selectedMap must already hold an entry for this set, because the member constructor
            // asserts it non-null.
            if (fragment.seriseMap[t.productSetId] == null) {
                val map = LinkedHashMap<String, ProSeriseView>()
                t.productSetList.forEach { p ->
                    val proSeriseView = ProSeriseView(fragment.activity, p, PUBLIC_IMAGE_LOADER, fragment.cartPresenter,
                            fragment.productPresenter, fragment.isEditState, fragment.selectedMap[t.productSetId]!!, fragment.view!!.findViewById<VelveVoRecyclerView>(R.id.recycler),
                            t.productSetId, fragment.mDialog)
                    if (fragment.isEditState) proSeriseView.editList = fragment.editMap[t.productSetId]
                    proSeriesContainer.addView(proSeriseView)
                    val productId = p.productId
                    // products of type "2" are keyed by product, period and sale attribute together
                    if (!p.productType.isNullOrEmpty() && p.productType == "2") {
                        val uniqueProductId = productId + p.periodId + p.saleAttributeId
                        map[uniqueProductId] = proSeriseView
                    } else {
                        map[productId] = proSeriseView
                    }
                }
                // A LinkedHashMap keeps members in productSetList order, so later binds reattach
                // them in the same order.
                fragment.seriseMap[t.productSetId] = map
            } else {
                // The cached views may still sit in another recycled row's container. A View can
                // have only one parent, so each one is detached before it is added here.
                val map = fragment.seriseMap[t.productSetId]
                map!!.values.forEach { v ->
                    if (v.parent != null) {
                        val proSet = v.parent
                        (proSet as ViewGroup).removeView(v)
                    }
                    proSeriesContainer.addView(v)

                    // The cached views were built with earlier flags, so their tick, edit state
                    // and edit list are refreshed on every bind.
                    v.imageState.setCheck(v.proBean.isSelected)
                    v.isEditState = fragment.isEditState
                    if (fragment.isEditState) {
                        v.editList = fragment.editMap[t.productSetId]
                        v.imageState.setEnabled(true)
                    } else {
                        // A member is enabled when its stock is above zero or unStcokOrderProduct
                        // is "1". For example, distQty "0" with flag "1" is enabled, while "0"
                        // with a null flag is disabled.
                        v.imageState.setEnabled( (java.lang.Float.parseFloat(v.proBean.distQty!!) > 0) ||
                                !v.proBean.unStcokOrderProduct.isNullOrEmpty() && "1" == v.proBean.unStcokOrderProduct)
                    }
                    fragment.changeViewColorForQty(v)
                }

            }

        } else {
            holder.setVisible(R.id.cl_container, false)
            holder.setVisible(R.id.serise_group, true)
            holder.setVisible(R.id.pro_can_inventory, true)
            holder.setVisible(R.id.prefix_inventory_amount, true)
        }
        if (t.distDcName.isNullOrEmpty()) {
            holder.setInvisible(R.id.distdc_name, false)
        } else {
            holder.setInvisible(R.id.distdc_name, true)
            holder.setText(R.id.distdc_name, t.distDcName)
        }
        val imageState = holder.getView<VelveVoImageState>(R.id.pro_select)

        val distQty: Float = java.lang.Float.parseFloat(t.distQty!!)

        imageState?.setCheck(t.isSelected)

        // In edit mode a set's header is ticked when its editMap list is as long as its member
        // list, so 3 edited of 3 members gives a tick.
        if (fragment.isEditState) {
            if ("0" != t.productSetId) {
                val checkEdit = fragment.editMap[t.productSetId]
                imageState.setCheck((checkEdit!!.size) == t.productSetList.size)
            }
            fragment.checkAll()
        } else {
            // Outside edit mode the header is ticked when the selected count equals the members
            // left after getUnSelectCount. With 4 members and 1 counted, a selected count of 3
            // ticks it. When every member is counted, the target is -1 instead of 0.
            if ("0" != t.productSetId) {
                val itemSelect = fragment.getSeriseItemSelect(fragment.selectedMap[t.productSetId])
                val unSelectCount = fragment.getUnSelectCount(t.productSetList)
                imageState.setCheck(itemSelect == when(t.productSetList.size - unSelectCount) {
                    0 -> -1
                    else -> t.productSetList.size - unSelectCount
                })
            }
            // Totals are recomputed on every bind, not only when a tick changes.
            fragment.calculateAmount()
        }

        if (fragment.isEditState) {
            imageState?.setListener(object : EditCheckedListener(t, imageState) {})
            imageState?.isEnabled = true
        } else {
            // A line's tick is saved on the server (api/cart/select[/cancel]) by ProductSelectListener, as the select-all is.
            imageState?.setListener(ProductSelectListener(this, t, imageState))
            // Set headers are always enabled. A single line needs stock above zero or
            // unStcokOrderProduct "1".
            imageState?.isEnabled = (distQty > 0 || (!t.unStcokOrderProduct.isNullOrEmpty() && "1" == t.unStcokOrderProduct)) || t.productSetId != "0"
        }

        holder.initImageData(SaasR.id.pro_image, t.imgUrl)
        holder.setText(SaasR.id.pro_name, t.productName)

        holder.setText(R.id.pro_can_inventory, t.distQty)

        // An empty minOrderPrice on a set makes initMinAndMaxPrice run before the price is
        // formatted below.
        if (t.productSetList != null && t.productSetList.size > 0 && t.minOrderPrice == "") {
            fragment.initMinAndMaxPrice(t)
        }

        val priceTv = holder.getView<TextView>(SaasR.id.pro_price)
        // A range is shown only when the minimum is present and differs from the maximum. For
        // example, "10" and "12" give a range, while "10" and "10" fall back to orderPrice.
        if (!t.minOrderPrice.isNullOrEmpty() && !t.minOrderPrice.equals(t.maxOrderPrice)) {
            formatProductPrice(priceTv, t.minOrderPrice, t.maxOrderPrice)
        } else {
            formatProductPrice(priceTv, t.orderPrice)
        }

        initDeliveryCartButton(fragment.activity, holder, fragment.cartPresenter, t.orderQty, t.productId, t.distDcId, t, true)

        changeDcDistQtyTextColor(t.distQty, t.warnDistQty, getSharedPreBoolean("showDistQty", true),
                holder.getView(R.id.prefix_inventory_amount), holder.getView(R.id.pro_can_inventory), t)

        // This runs after changeDcDistQtyTextColor has been given these same views, so a set's
        // inventory labels end up hidden whatever that call did.
        if (t.productSetList != null && t.productSetList.size > 0) {
            holder.setInvisible(R.id.pro_can_inventory, false)
            holder.setInvisible(R.id.prefix_inventory_amount, false)
        }

        // A single product priced at or below zero, or any line with no stock whose
        // unStcokOrderProduct is empty or "0", is drawn with customer_gray.
        if (("0" == t.productSetId && java.lang.Float.parseFloat(t.orderPrice) <= 0)
                || (distQty <= 0 && (t.unStcokOrderProduct.isNullOrEmpty() || "0" == t.unStcokOrderProduct))) {
            holder.setTextColorRes(SaasR.id.pro_name, R.color.customer_gray)
            holder.setTextColorRes(R.id.pro_can_inventory, R.color.customer_gray)
            holder.setTextColorRes(SaasR.id.pro_price, R.color.customer_gray)
            holder.setTextColorRes(R.id.prefix_inventory_amount, R.color.customer_gray)

        } else if (java.lang.Float.parseFloat(t.orderQty) > distQty) {
            holder.setTextColorRes(SaasR.id.pro_name, R.color.coupon_text)
            holder.setTextColorRes(R.id.pro_can_inventory, R.color.coupon_text)
            holder.setTextColorRes(SaasR.id.pro_price, R.color.coupon_text)
            holder.setTextColorRes(R.id.prefix_inventory_amount, R.color.coupon_text)

        } else {
            holder.setTextColorRes(SaasR.id.pro_name, R.color.label_text)
            holder.setTextColorRes(R.id.pro_can_inventory, R.color.label_category_text)
            holder.setTextColorRes(SaasR.id.pro_price, R.color.customer_orange)
            holder.setTextColorRes(R.id.prefix_inventory_amount, R.color.label_category_text)

        }

        holder.setItemOnClickListener(object : ItemClickListener(t) {})
        holder.setItemOnLongClickListener(object : ItemLongClickListener(t, position) {})

    }

    /**
     * A tick stores the choice on the item, recomputes totals and the footer, then redraws every
     * row.
     */
    open inner class CheckedListener(private val item: ProductBean, val imageState: VelveVoImageState) : VelveVoImageState.OnCheckedChangeListener {
        override fun onCheckedChanged(isCheck: Boolean) = onImageChecked(imageState, isCheck)
        fun onImageChecked(view: View, isChecked: Boolean) {
            imageState.setCheck(isChecked)
            item.isSelected = isChecked
            fragment.calculateAmount()
            fragment.changeFooterView()
            notifyDataSetChanged()
        }

    }

    /**
     * Ticking a set is delegated to changeSerise and redraws the list. A single line instead flips
     * isSelected, and on a tick resets the editMap list under its "0" key, which all single lines
     * share.
     */
    open inner class EditCheckedListener(private val item: ProductBean, private val stateView: View) : VelveVoImageState.OnCheckedChangeListener {
        override fun onCheckedChanged(isCheck: Boolean) = onImageChecked(stateView, isCheck)
        fun onImageChecked(view: View, isChecked: Boolean) {
            if ("0" != item.productSetId) {
                fragment.changeSerise(isChecked, item)
                notifyDataSetChanged()
            } else {
                item.isSelected = isChecked
                if (isChecked) fragment.editMap[item.productSetId] = ArrayList()
            }
            fragment.checkAll()
        }

    }

    /**
     * A tap acts only on sets outside edit mode, and their selectedMap entry must exist.
     */
    open inner class ItemClickListener(val item: ProductBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!fragment.isEditState && "0" != item.productSetId) {
                fragment.changeSelectedState(fragment.selectedMap[item.productSetId]!!)
            }
        }

    }

    /**
     * A long press outside edit mode switches on select state and empties the selections of every
     * other set. It then redraws this row and runs the edit tick logic as though the pressed line
     * had been ticked. Returning true consumes the press, so no click follows.
     */
    open inner class ItemLongClickListener(val item: ProductBean, val position: Int) : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            if (!fragment.isEditState) {
                fragment.setSelectState(true)

                fragment.selectedMap.forEach { k, _ ->
                    if (k != item.productSetId) {
                        fragment.selectedMap[k] = ArrayList()
                    }
                }
                notifyItemChanged(position)
                val listener: EditCheckedListener = object : EditCheckedListener(item, v!!) {}
                listener.onImageChecked(v!!, true)
            }
            return true
        }

    }

}
