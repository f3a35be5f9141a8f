/*
 * Shows one shipment's detail lines so the operator can enter a packed quantity for each line and
 * then submit them. doTimeTask reads the shipment id from the launching intent and asks the
 * presenter for the lines. Each line gets its own inflated row, wrapped in a ChildView and tracked
 * in mChildViewList. The confirm button reads every ChildView back into a list of beans and
 * refuses to submit if any quantity is empty. On success it broadcasts
 * NOTICE_PR_INSPECTION_SUCCESS and leaves the screen.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre.InspectionInfoDetailBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre.InspectionPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher

class InspectionDetailActivity : PdaBaseActivity() {

	/**
	 * Attached to this activity in initView, and its callbacks build the rows and complete the
	 * confirm.
	 */
	private val mInspectionPresenter = InspectionPresenter()

	/**
	 * Holds one entry per detail row, in the order the presenter returned them, and the confirm
	 * handler reads quantities only from this list.
	 */
	private val mChildViewList = ArrayList<ChildView>()

	/**
	 * Filled in doTimeTask and sent again as shipmentId on confirm.
	 */
	private var dcShipmentId = ""

	override fun initView(savedInstanceState: Bundle?) {
		toolbar(1, "验货出库（个人会员）")
		mInspectionPresenter.attachView(this)
		initListeners()
	}

	override fun doTimeTask() {
		super.doTimeTask()
		dcShipmentId = intent.getStringExtra("dcShipmentId")!!
		// The callback receives the shipment, and its detailList drives the rows; an empty list
		// leaves the current rows and mChildViewList untouched.
		mInspectionPresenter.shipmentCheck(dcShipmentId = dcShipmentId) {
			if (it.detailList.isNotEmpty()) {
				// Clears the tracked rows before rebuilding, so confirm only reads the lines from
				// this response.
				mChildViewList.clear()
				it.detailList.forEachIndexed { index, inspectionInfoDetailBean ->
					addChildView(inspectionInfoDetailBean, index)
				}
			}
		}
	}

	private fun addChildView(bean: InspectionInfoDetailBean, index: Int) {
		// The row is inflated with a null parent, so its layout comes from the LinearLayout params
		// passed to addView below.
		val childView = LayoutInflater.from(this).inflate(R.layout.layout_inspection_detail, null)
		val child = ChildView(childView, this, bean, index)
		mChildViewList.add(child)
		val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		params.setMargins(0, 0, 0, dip2px(12f))
		findViewById<LinearLayout>(R.id.container).addView(childView, params)

		// post runs the scroll after layout, because until then childView.top is still 0 and the
		// scroll would not reach the new row.
		childView.post {
			// 滚动到目标新项位置
			val scrollView = findViewById<NestedScrollView>(R.id.scrollView)
			scrollView.smoothScrollTo(0, childView.top)
		}
	}

	private fun initListeners() {
		findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
			// Collected in row order, and each entry carries only a detail id and the typed
			// quantity.
			val bean = ArrayList<InspectionInfoDetailBean>()
			mChildViewList.forEach {
				val itemBean = it.getInspectionInfoDetailBean()
				// Stops at the first empty quantity: a toast is shown, the handler returns and
				// nothing is submitted. Text made only of spaces is not empty, so it passes this
				// check.
				if (itemBean.packedQty.isNullOrEmpty()) {
					showToast("实发数量不能为空！")
					return@setOnClickListener
				} else {
					bean.add(itemBean)
				}
			}
			// Runs only in the success callback, which sends the notice so listeners can react and
			// then closes the screen.
			mInspectionPresenter.shipmentConfirm(shipmentId = dcShipmentId, shipmentDetailForConfirmVOList = bean) {
				notifyReceivers(NOTICE_PR_INSPECTION_SUCCESS)
				clickBack()
			}
		}
		findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
			clickBack()
		}
	}

	override fun getLayoutId(): Int = R.layout.activity_inspection_detail

	/**
	 * Wraps one inflated row: the init blocks set up the quantity input from qtyDecimalPlace and
	 * fill the product fields, and getInspectionInfoDetailBean reads the row back on confirm.
	 */
	class ChildView(
		val view: View,
		val activity: InspectionDetailActivity,
		val bean: InspectionInfoDetailBean?,
		var index: Int
	) {
		var currentIndex = index
		var dcShipmentDetailId: String = ""
		var tvProductCode: TextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_product_code)!!
		var tvProductBarCode: TextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_product_barcode)!!
		var tvProductName: TextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_product_name)!!
		var tvProductSpec: TextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_product_spec)!!
		var tvProductUnit: TextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_product_unit)!!
		var tvOrderQty: TextView = view.findViewById<TextView>(R.id.tv_order_qty)!!
		val etPackQty: EditText by lazy {
			view.findViewById<EditText>(R.id.tv_packed_qty)
		}

		init {
			// qtyDecimalPlace is parsed as an integer. For example, "2" gives a decimal keyboard
			// and DecimalInputTextWatcher(etPackQty, 6, 2), while "0" gives an integer-only
			// keyboard.
			if (Integer.parseInt(bean!!.qtyDecimalPlace) > 0) {
				// 小数输入
				etPackQty.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
				etPackQty.addTextChangedListener(DecimalInputTextWatcher(etPackQty, 6, Integer.parseInt(bean.qtyDecimalPlace)))
			} else {
				// 整数输入
				etPackQty.inputType = InputType.TYPE_CLASS_NUMBER
			}
		}

		init {
			bean?.let {
				// The id is kept apart from the bean so it can be paired with the typed quantity
				// later, and null text fields are shown as empty strings.
				dcShipmentDetailId = bean.dcShipmentDetailId
				tvProductCode.text = bean.productCode ?: ""
				tvProductBarCode.text = bean.productBarCode ?: ""
				tvProductName.text = bean.productName ?: ""
				tvProductSpec.text = bean.spec ?: ""
				tvProductUnit.text = bean.unit ?: ""
				tvOrderQty.text = bean.orderQty ?: ""
			}
		}

		/**
		 * Builds a new bean from the row's detail id and the quantity field's text as it is when
		 * called, so it reflects whatever the operator typed before confirming.
		 */
		fun getInspectionInfoDetailBean(): InspectionInfoDetailBean {
			return InspectionInfoDetailBean(
				dcShipmentDetailId = dcShipmentDetailId,
				packedQty = etPackQty.text.toString()
			)
		}
	}
}
