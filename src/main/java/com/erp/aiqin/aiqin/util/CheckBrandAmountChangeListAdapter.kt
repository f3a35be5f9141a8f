/*
 * Binds each brand amount change record to a row: a signed, colored change amount, the balance
 * after the change, the operator, the creation time and a summary. Null text fields are shown as
 * empty text after their labels.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.BrandAmountChangeBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class CheckBrandAmountChangeListAdapter(
	private val activity: Activity,
	private val data: ArrayList<BrandAmountChangeBean>, context: Context,
	layoutId: Int, loader: ImageLoader, list: List<BrandAmountChangeBean>
) : CommonAdapter<BrandAmountChangeBean>(context, layoutId, loader, list) {
	override fun convert(holder: ViewHolder?, item: BrandAmountChangeBean, position: Int) {
		// Only direction "1" gets a plus sign and color_75C700. Null or any other value falls
		// through to the minus sign and color_DD2C2C. Null amounts reach formatMoney as empty
		// strings.
		if (item.direction != null && item.direction == "1") {
			holder!!.setText(
				R.id.amount_change,
				"+".plus(formatMoney(activity, item.changeAmount ?: ""))
			)
			holder.setTextColorRes(R.id.amount_change, R.color.color_75C700)
		} else {
			holder!!.setText(
				R.id.amount_change,
				"-".plus(formatMoney(activity, item.changeAmount ?: ""))
			)
			holder.setTextColorRes(R.id.amount_change, R.color.color_DD2C2C)
		}
		holder.setText(
			R.id.amount_remain,
			formatMoney(activity, item.currentBalance ?: "")
		)
		holder.setText(
			R.id.create_emp_name, "操作员：".plus(
				item.createEmpName ?: ""
			)
		)
		holder.setText(
			com.erp.qiyu.saas.R.id.create_time,
			item.createTime ?: ""
		)
		holder.setText(
			R.id.description, "摘要：".plus(
				item.description ?: ""
			)
		)
	}
}
