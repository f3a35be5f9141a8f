/*
 * Shows a paged list of returned products for one return-acceptance record, which is identified by
 * the "id" intent extra. onCreate reads that id, and doTimeTask attaches the presenter, builds the
 * row adapter over the shared list, wires load-more and reload to loadList, and requests the first
 * page. The presenter answers through accRetDetailListSuccess or accRetDetailListFail. A page-1
 * result replaces the list and any later page is appended. Row expansion is stored as the isClick
 * flag on each bean, so at most one row is open.
 */
package com.erp.aiqin.aiqin.activity.mine.delreturn

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.AccRetProBean
import com.velvevo.business.erp.DeliveryReturnPresenter
import com.velvevo.business.erp.DeliveryReturnView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_acc_ret_details.*

class AccRetDetailsActivity : BaseActivity(), DeliveryReturnView {

    // Last page index reported by the server. It starts at 0, so the first request asks for page
    // 1.
    private var pageIndex = 0

    private lateinit var dcReturnCheckId: String

    private val deliveryReturnPresenter = DeliveryReturnPresenter()

    val list: ArrayList<AccRetProBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_acc_ret_details)
        toolbarStyle(0, "退货验收明细", null, null, null, true, null, 0)

        // The !! throws if the intent has no "id" extra, so callers must always supply it.
        dcReturnCheckId = intent.getStringExtra("id")!!
    }

    override fun doTimeTask() {
        // Attached before loadList runs below, so the first response can reach this view.
        deliveryReturnPresenter.attachView(this)
        val commonAdapter =
            object :
                CommonAdapter<AccRetProBean>(this, R.layout.recycler_item_acc_ret_details, PUBLIC_IMAGE_LOADER, list) {
                override fun convert(holder: ViewHolder?, t: AccRetProBean?, position: Int) {
                    holder?.initImageData(R.id.adapter_delivery_check_detail_listview, t!!.imgUrl)
                    holder?.setText(R.id.adapter_delivery_check_detail_listview_name, t!!.productName)

                    holder?.setText(R.id.item_adapte_detail_list_price, formatMoney(this@AccRetDetailsActivity, t!!.returnPrice.toString()))
                    holder?.setText(R.id.real_return_num, t!!.receiptQty)
                    holder?.setText(R.id.real_return_amuount, formatMoney(this@AccRetDetailsActivity, t!!.receiptAmount.toString()))
                    holder?.setText(R.id.return_num, t!!.returnQty)
                    holder?.setText(com.erp.qiyu.saas.R.id.return_amount, formatMoney(this@AccRetDetailsActivity, t!!.returnAmount.toString()))
                    holder?.setText(R.id.return_code, t!!.productCode)
                    holder?.setText(R.id.return_spec, t!!.spec)
                    holder?.setText(com.erp.qiyu.saas.R.id.return_type, t!!.returnType)
                    holder?.setText(com.erp.qiyu.saas.R.id.return_reason, t!!.description)
                    // Price and received-amount blocks are hidden when this preference is true or
                    // has never been set, because the default is true.
                    if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                        holder?.setVisible(R.id.item_adapte_detail_list_price_cl, false)
                        holder?.setVisible(R.id.real_return_amuount_cl, false)
                    }
                    // The isClick flag on the bean decides whether the detail section is open and
                    // which arrow image is shown.
                    if (t!!.isClick) {
                        holder?.setVisible(R.id.check_detail_ll, true)
                        holder?.setImageResource(R.id.expand_bg, R.drawable.item_adapter_delivery_expand_close_bg)
                    } else {
                        holder?.setVisible(R.id.check_detail_ll, false)
                        holder?.setImageResource(R.id.expand_bg, R.drawable.item_adapter_delivery_expand_bg)
                    }
                    holder?.setOnClickListener(R.id.expand_bg, View.OnClickListener {
                        if (t.isClick) {
                            t.isClick = false
                        } else {
                            // All other rows are cleared before this one opens, so only one stays
                            // expanded. For example, if row 2 is open and row 5 is tapped, row 2
                            // closes and row 5 opens, and updateData redraws both.
                            for (k: AccRetProBean in list) {
                                k.isClick = false
                            }
                            t.isClick = true
                        }
                        recycler.updateData()
                    })
                }
            }

        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(
            SpaceGridLayoutDecoration(0f, false, false, false, false)
        )
        recycler.setAdapter(commonAdapter, object :LoadMoreWrapper.OnLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Paging loads pass false, so no loading dialog appears while scrolling.
                loadList(false)
            }
        })
        recycler.networkFail.setOnReloadListener {
            loadList()
        }
        loadList()
    }

    private fun loadList(isShowDialog: Boolean = true) {
        // Requests the page after the last one loaded. With pageIndex 0 this is page 1, and after
        // page 1 it is page 2.
        deliveryReturnPresenter.accRetDetailList("https://api.example/api/sale/detailProductInReturnCheck", pageIndex + 1, 0, dcReturnCheckId, isShowDialog)
    }

    override fun accRetDetailListSuccess(pageDataBean: PageBean<AccRetProBean>) {
        pageIndex = pageDataBean.pageIndex
        // Page 1 replaces the contents, which also covers a retry after a failed first load.
        if (pageIndex == 1) {
            list.clear()
            list.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            // The old size is taken before addAll as the insert position. For example, 10 rows
            // plus 10 new ones are inserted from index 10 with a count of 10.
            val size = list.size
            list.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, size, pageDataBean.datas.size)
        }
    }

    override fun accRetDetailListFail() {
        recycler.failure(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in doTimeTask.
        deliveryReturnPresenter.detachView()
    }
}
