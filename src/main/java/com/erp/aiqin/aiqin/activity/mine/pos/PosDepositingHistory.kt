/*
 * Shows a member's paginated deposit pick-up history and lets the user narrow it through a filter
 * screen. The filter fields are sent to PosHistoryFilterActivity, and whatever it returns is
 * copied back into them. Every list request reads those fields together with memberId and
 * pageIndex. Each response updates pageIndex, and the rows are then either replaced or appended in
 * the shared `list` that the adapter renders. Pull-to-refresh and a new filter result both reset
 * pageIndex to 0 so that the next request fetches page 1.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosDepositHistoryBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

import java.text.DecimalFormat
import java.util.ArrayList

class PosDepositingHistory : BaseActivity(){
    private val posCashPresenter = PosCashPresenter()
    /**
     * Holds the last page number the server reported; 0 means start over, because loadList always
     * requests pageIndex + 1.
     */
    var pageIndex = 0
    /**
     * These filter fields start out unset, are sent both to the filter screen and to every history
     * request, and are replaced only by a filter result.
     */
    private var bizType = "-1"
    private var depositCode = ""
    private var begDate = ""
    private var endDate = ""
    private var memberId = ""
    private var productSearchValue = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_depositing_history)
        toolbarStyle(1,"存取记录","筛选")
        initListener()
        initData()
    }

    private fun initData() {
        // memberId must be present in the launching intent, otherwise the !! throws; every history
        // request depends on it.
        memberId = intent.getStringExtra("memberId")!!
    }

    private fun initListener() {
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener{
            val bd = Bundle()
            bd.putString("depositCode",depositCode)
            bd.putString("bizType",bizType)
            bd.putString("productSearchValue",productSearchValue)
            bd.putString("start",begDate)
            bd.putString("end",endDate)
            // Request code 1 here has to match the check in onActivityResult, or the returned
            // filters are ignored.
            jumpNewPageForResult(this,PosHistoryFilterActivity::class.java,bd,1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data intent (for example, the filter screen closed without returning a result)
        // leaves the current filters and the list unchanged.
        if (data == null)
            return
        if (requestCode == 1){
            // Each extra is asserted non-null, so the filter screen has to return all five keys.
            bizType  = data.getStringExtra("bizType")!!
            depositCode  = data.getStringExtra("depositCode")!!
            begDate  = data.getStringExtra("start")!!
            endDate  = data.getStringExtra("end")!!
            productSearchValue  = data.getStringExtra("productSearchValue")!!
            // Resetting to 0 makes the reload fetch page 1, which replaces the list instead of
            // appending to it.
            pageIndex= 0
            loadList()
        }
    }

    private var format = DecimalFormat("0.00")
    override fun doTimeTask() {

        // The presenter is attached before the first loadList call that this method makes.
        posCashPresenter.attachView(this)
        // The adapter is bound to the same `list` instance that loadList mutates, so only notify
        // calls are needed to refresh the rows.
        val o = object : CommonAdapter<PosDepositHistoryBean>(this,R.layout.recycler_item_pos_deposit_send_history, PUBLIC_IMAGE_LOADER,list) {
            override fun convert(holder: ViewHolder?, t: PosDepositHistoryBean?, position: Int) {
                holder!!
                t!!
                holder.setText(R.id.deposit_order_code, "${t.posDepositPickUpCode}")
                holder.setText(R.id.deposit_sale_order_code, "${t.depositCode}")
                holder.setText(R.id.product_code, "${t.productCode}")
                holder.setText(R.id.product_name, "${t.productName}" )
                holder.setText(R.id.product_pack_uint, t.spec + "   " + t.unit)
                holder.setText(R.id.pos_biz_type, "${t.bizTypeName}")
                holder.setText(R.id.pos_store_info, "${t.fsoCode+"   "+t.fsoName}")
                holder.setText(R.id.pos_history_name, "${t.pickUpPerson}")
                holder.setText(R.id.pos_history_phone, "${t.pickUpPersonMobilePhone}")
                holder.setText(R.id.pos_sale_name, "${t.createEmpName}")
                holder.setText(R.id.pos_create_time, "${t.createTime}")

            }

        }

        findViewById<VelveVoRecyclerView>(R.id.recycler).run {
            recyclerView.layoutManager = GridLayoutManager(this@PosDepositingHistory, 1)
            recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f))
            isShowReturnTop = false
            // Load-more calls loadList without a dialog, and because pageIndex was left at the
            // last received page, this requests the next page.
            setAdapter(o, LoadMoreWrapper.OnLoadMoreListener { loadList(false) })
            isEnabled = true
            setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { this@PosDepositingHistory.pageIndex = 0; loadList(false) })
        }
        loadList()
    }



    private fun loadList(isShowDialog : Boolean = true){
        // pageIndex + 1 is the page requested; for example, with pageIndex 0 the request asks for
        // page 1.
        posCashPresenter.getPosDepositHistory(memberId,pageIndex+1,bizType,depositCode,begDate,endDate,productSearchValue,isShowDialog) {
            pageIndex = it.pageIndex
            // Page 1 clears and refills the list. Any later page is appended, for example 20
            // existing rows plus 20 new ones notifies an insertion of 20 rows starting at index
            // 20.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.depositAccountChangeInfoList)
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                // The size before appending is the start index of the inserted range.
                val size = list.size
                list.addAll(it.depositAccountChangeInfoList)
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(it.totalPage, pageIndex, size, it.depositAccountChangeInfoList.size)
            }
        }


    }
    private val list =ArrayList<PosDepositHistoryBean>()
}
