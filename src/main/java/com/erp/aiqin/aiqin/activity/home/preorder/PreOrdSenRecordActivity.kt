/*
 * Lists the delivery records of one pre-order in a paged single-column list and opens a record's
 * delivery detail screen on tap. Each row shows code, time, person, amount, quantity, a status
 * badge and up to four images. onCreate reads the pre-order id from the intent; doTimeTask
 * attaches the presenter, builds the adapter over list and loads the first page. loadList always
 * asks for pageIndex + 1, and preOrdSenRecordSuccess stores the returned page, replacing list on
 * page 1 and appending on later pages.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PreOrdSenRecordBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.mine.delorder.DeliveryOrderDetailActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_pre_ord_sen_record.*

//Bundle
const val BUNDLE_POSRA_PRE_ORDER_ID = "preOrderId"
const val BUNDLE_POSRA_PRE_RESERVE_ID = "reserveId"
const val BUNDLE_POSRA_PRE_STATUS = "status"

class PreOrdSenRecordActivity : BaseActivity(), PreOrderView {

    private val preOrderPresenter = PreOrderPresenter()

    /**
     * Set in onCreate from the intent; every record request is keyed by it.
     */
    private lateinit var preOrderId: String

    /**
     * The last page the server returned; it is 0 before any load, so the first request asks for
     * page 1.
     */
    private var pageIndex: Int = 0
    private val list: ArrayList<PreOrdSenRecordBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_ord_sen_record)
        toolbarStyle(0, "发货记录", null, null, null, true)
        preOrderId = intent.getStringExtra(BUNDLE_POSRA_PRE_ORDER_ID)!!
    }

    override fun doTimeTask() {
        preOrderPresenter.attachView(this)

        val adapter = object : CommonAdapter<PreOrdSenRecordBean>(this@PreOrdSenRecordActivity,
                R.layout.recycler_item_pre_order_send_record, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: PreOrdSenRecordBean?, position: Int) {
                holder?.setText(R.id.item_order, t!!.code)
                holder?.setText(R.id.item_time, t!!.createTime)
                holder?.setText(R.id.item_person, t!!.createEmpName)
                holder?.setText(R.id.item_price, formatMoney(this@PreOrdSenRecordActivity, t!!.totalAmount))
                holder?.setText(com.erp.qiyu.saas.R.id.adapter_order_send_num, "共${t!!.totalQty}件")
                // The status code chooses the badge drawable. Codes 0 and unlisted codes hide the
                // badge. Every branch sets visibility because rows are recycled.
                when (t!!.status) {
                    0 -> {
                        holder?.setVisible(R.id.item_img, false)
                    }
                    1 -> {
                        holder?.setVisible(R.id.item_img, true)
                        holder?.setImageResource(R.id.item_img, R.drawable.adapter_order_status_no)
                    }
                    3 -> {
                        holder?.setVisible(R.id.item_img, true)
                        holder?.setImageResource(R.id.item_img, R.drawable.adapter_order_status_ok)
                    }
                    4 -> {
                        holder?.setVisible(R.id.item_img, true)
                        holder?.setImageResource(R.id.item_img, R.drawable.adapter_order_status_return)
                    }
                    12 -> {
                        holder?.setVisible(R.id.item_img, true)
                        holder?.setImageResource(R.id.item_img, R.drawable.adapter_order_status_revoke)
                    }
                    else -> holder?.setVisible(R.id.item_img, false)
                }

                //加载图片（最多4张）
                val recyclerView = holder?.getView(com.erp.qiyu.saas.R.id.item_recycler) as RecyclerView?
                val items = if (t.imgUrls.size <= 4) t.imgUrls else t.imgUrls.subList(0, 4)
                // items holds at most the first four URLs, and subList is a view over imgUrls. A
                // new inner adapter and layout manager are set on every bind.
                val imageAdapter = object : CommonAdapter<String>(this@PreOrdSenRecordActivity, R.layout.recycler_item_image, PUBLIC_IMAGE_LOADER, items) {

                    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                        holder?.initImageData(R.id.image, t)
                    }
                }
                recyclerView?.layoutManager = LinearLayoutManager(this@PreOrdSenRecordActivity, RecyclerView.HORIZONTAL, false)
                recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
                recyclerView?.adapter = imageAdapter

                // The detail screen receives the record id with a send_type of "1".
                holder?.setItemOnClickListener(View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("from", "PreOrdSenRecordActivity")
                    bundle.putString("id", t.id)
                    bundle.putString("send_type", "1")
                    jumpNewPage(this@PreOrdSenRecordActivity, DeliveryOrderDetailActivity::class.java, bundle)
                })
            }
        }

        recycler.recyclerView.layoutManager = GridLayoutManager(this@PreOrdSenRecordActivity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // Load-more fetches the next page without a dialog.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener {
            loadList(false)
        })
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            loadList()
        })
        // The first load shows the dialog, using the default isShow of true.
        loadList()
    }

    private fun loadList(isShow: Boolean = true) {
        preOrderPresenter.preOrdSenRecord("https://erp-api.example/api/reserve/querySumSoDcOrderList/", pageIndex + 1,
                preOrderId = preOrderId, isShowDialog = isShow)
    }

    /**
     * For example, when list holds 10 records and page 2 brings 10 more, they are inserted
     * starting at position 10 with a count of 10.
     */
    override fun preOrdSenRecordSuccess(pageDataBean: PageBean<PreOrdSenRecordBean>) {
        pageIndex = pageDataBean.pageIndex
        if (pageIndex == 1) {
            list.clear()
            list.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            val allNum = list.size
            list.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, allNum, pageDataBean.datas.size)
        }
    }

    /**
     * Reports failure to the recycler with false, for the first page and for later pages alike.
     */
    override fun preOrdSenRecordFail() {
        recycler.failure(false)
    }

    /**
     * Detaches the presenter attached in doTimeTask.
     */
    override fun onDestroy() {
        super.onDestroy()
        preOrderPresenter.detachView()
    }
}
