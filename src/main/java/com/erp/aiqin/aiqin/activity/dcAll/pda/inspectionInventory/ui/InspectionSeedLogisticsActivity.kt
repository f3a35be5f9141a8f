/*
 * Shows the sort cell codes and logistics numbers for one wave plan, fetched through
 * InspectionPresenter. initView reads the plan ID from the intent, attaches the activity to the
 * presenter and binds an adapter over mData. loadData asks the presenter for that plan's records
 * and replaces the contents of mData in place.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui

import android.os.Bundle

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre.InspectionPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre.InspectionSeedBean
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import kotlinx.android.synthetic.main.activity_seed_lack_list.*

/**
 * 巡检查看面单
 */
class InspectionSeedLogisticsActivity : PdaBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_seed_lack_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "电子面单", isShowLoadingView = false, isShadow = false, isShadeBackButton = false, keyValue = 0)
        // The !! throws here if the "wavePlanId" extra is missing.
        wavePlanId = intent.getStringExtra("wavePlanId")!!
        mInspectionPresenter.attachView(this)
        // isLoadMore and isRefresh are false, so the list is neither paged nor pull-refreshed.
        initRecyclerView(recycler, adapter = object : CommonAdapter<InspectionSeedBean>(this, R.layout.recycler_item_inspection_logistics, null, mData) {
            override fun convert(viewHolder: ViewHolder?, item: InspectionSeedBean?, position: Int) {
                // Null values are shown as empty text.
                viewHolder!!.setText(com.erp.qiyu.saas.R.id.pro_cell_code, item!!.sortCellCode ?: "")
                        .setText(com.erp.qiyu.saas.R.id.logistics_no, item.logisticsNo ?: "")

            }

        }, isLoadMore = false, loadMoreFunc = { loadData() }, isRefresh = false)
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        mInspectionPresenter.inspectLogisticsNo(isShowDialog, wavePlanId) {
            // Clearing before adding replaces the list, so reloading does not duplicate rows.
            mData.clear()
            mData.addAll(it)
            recycler.notifyDataSetChanged()
        }
    }

    // The adapter holds this list, so only its contents change and the reference stays the same.
    private val mData = arrayListOf<InspectionSeedBean>()
    private val mInspectionPresenter = InspectionPresenter()
    private var wavePlanId = ""

}
