/*
 * Binds one POS sale order to a list row: order code, member, item count, amounts with the
 * currency sign, category, source, salesperson, creator and creation time. A tap opens the order's
 * detail through OrderDetailClickListener. fragment is internal so that listener can reach the
 * hosting activity.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.annotation.SuppressLint
import android.content.Context

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PosSaleOrderListBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class SaleOrderAdapter(internal val fragment: PosOrderFragment, context: Context, layoutId: Int, loader: ImageLoader, list: List<PosSaleOrderListBean>) : CommonAdapter<PosSaleOrderListBean>(context, layoutId, loader, list) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder?, t: PosSaleOrderListBean?, position: Int) {
        // The holder and the item are required, and !! throws if either is null.
        holder!!
        t!!
        //订单号
        holder.setText(R.id.pos_sale_order_code, t.orderCode.toString())
        // 会员名称
        val memberName = t.memberName
        // A null, empty or "-" member name shows "-". Otherwise the row shows the name followed by
        // the code in brackets; for example, name A and code 88 give A(88).
        if (memberName.isNullOrEmpty() || t.memberName == "-") {
            holder.setText(R.id.pos_member_name, "-")
        } else {
            holder.setText(R.id.pos_member_name, t.memberName + "(" + t.memberCode + ")")
        }
        //共几种商品
        holder.setText(R.id.pos_total_kind, t.orderDetailNum.toString())
        //金额
        holder.setText(com.erp.qiyu.saas.R.id.order_total_amount, "￥" + t.totalAmount)
        // Each amount is appended to the currency sign as the server sent it, with no number
        // formatting.
        holder.setText(com.erp.qiyu.saas.R.id.order_pay_amount, "￥" + t.roundAmount)
        holder.setText(com.erp.qiyu.saas.R.id.order_clear_amount, "￥" + t.clearAmount)
        holder.setText(R.id.order_discount_amount, "￥" + t.payDiscountAmt)
        //类型
        holder.setText(R.id.pos_biz_category, t.bizOrderCategoryName.toString())
        //来源
        holder.setText(com.erp.qiyu.saas.R.id.pos_source, t.bizOrderSourceName.toString())
        holder.setText(R.id.pos_from_type, t.fromType.toString())
        //下单人
        holder.setText(com.erp.qiyu.saas.R.id.pos_sale_name, t.saleEmpName.toString())
        //创建人
        holder.setText(R.id.pos_create_name,t.createEmpName.toString())
        //创建时间
        holder.setText(R.id.pos_create_time,t.createTime.toString())


        // A new listener is created on each bind, so it always carries the order of the row just
        // bound.
        holder.setItemOnClickListener(OrderDetailClickListener(this, t))
    }
}
