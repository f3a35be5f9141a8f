/*
 * Lists the products that are short for one wave plan. initView reads wavePlanId from the intent,
 * attaches the presenter and sets up the recycler with an adapter backed by mData and a refresh
 * callback. loadData asks the presenter for that wave plan's lacking products, replaces mData and
 * tells the list to redraw.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui

import android.os.Bundle

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre.InspectionPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre.InspectionSeedBean
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity

class InspectionSeedLackActivity : PdaBaseActivity() {

	/**
	 * Shared with the adapter as its data list and replaced in full on every load.
	 */
	private val mData = ArrayList<InspectionSeedBean>()
	private val mInspectionPresenter = InspectionPresenter()
	private var wavePlanId: String = ""

	override fun initView(savedInstanceState: Bundle?) {
		toolbar(1, "缺货详情", isShowLoadingView = false)
		// Read before the recycler is set up, because the refresh callback's loadData call sends
		// it to the presenter.
		wavePlanId = intent.getStringExtra("wavePlanId")!!

		mInspectionPresenter.attachView(this)

		val recyclerView = findViewById<VelveVoRecyclerView>(R.id.recycler)
		initRecyclerView(
			recyclerView,
			adapter = object : CommonAdapter<InspectionSeedBean>(
				this,
				R.layout.recycler_item_inspection_lack_detail,
				null,
				mData
			) {
				override fun convert(holder: ViewHolder?, item: InspectionSeedBean?, position: Int) {
					// Sort cell code and logistics number show as empty when null, and the other
					// fields are passed as they are.
					holder!!.setText(com.erp.qiyu.saas.R.id.pro_code, item!!.productCode)
						.setText(com.erp.qiyu.saas.R.id.pro_name, item.productName)
						.setText(com.erp.qiyu.saas.R.id.pro_spec, item.spec)
						.setText(com.erp.qiyu.saas.R.id.pro_unit, item.unit)
						.setText(com.erp.qiyu.saas.R.id.order_qty, item.orderQty)
						.setText(R.id.short_stock_qty, item.shortStockQty)
						.setText(R.id.pick_cell_code, item.pickCellCode)
						.setText(com.erp.qiyu.saas.R.id.pro_cell_code, item.sortCellCode ?: "")
						.setText(com.erp.qiyu.saas.R.id.logistics_no, item.logisticsNo ?: "")
				}
			},
			refreshFunc = { loadData() }
		)
	}

	override fun loadData(isShowDialog: Boolean) {
		super.loadData(isShowDialog)
		mInspectionPresenter.inspectLackProduct(isShowDialog, wavePlanId) {
			// Clearing before adding makes a reload replace the rows instead of appending to them,
			// and since mData is the adapter's own list, notifying is enough.
			mData.clear()
			mData += it
			findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
		}
	}

	override fun getLayoutId(): Int = R.layout.activity_seed_lack_list
}
