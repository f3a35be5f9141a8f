/*
 * Shows a paged, pull-to-refresh list of sub-orders for returns. Each page comes from
 * BeAllPresenter.sendOrderList, filtered by the search box text and by the filter fields held
 * here. pageIndex holds the last page number the server returned. Any trigger that resets it to 0
 * makes the next request ask for page 1, which replaces the list, while load-more asks for
 * pageIndex + 1 and appends. Filters go to SubOrderFilterActivity through getBundle and come back
 * through resetLoadList. The presenter is attached in onAttach, and onActivityCreated wires the
 * views and then loads page 1.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.SubOrderListBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.beALl.order.SubDeliveryOrderDetailActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.fragment_be_return_sub_order.*

class SubOrderReturnFragment : VelveVoFragment() {

    //当前页数
    private var pageIndex = 0

    // Read from the required "sendType" argument in onActivityCreated.
    private var orderType = ""
    // The adapter is built on this same list, so loadList changes it in place and then only
    // notifies the recycler.
    private val list = ArrayList<SubOrderListBean>()

    private val beAllPresenter = BeAllPresenter()

    // Overwritten from the search box on every loadList call, so it always matches the typed text
    // at request time.
    private var code = "" //发货单号

    private var soOrderNo = "" //对方订单号

    private var orderCode = ""//订单号

    private var subCustomer = ""//订货单位

    // Only changes together with subCustomer in resetLoadList, so a changed name with an unchanged
    // code is ignored.
    private var subCustomerName = ""//订货单位（名称）

    private var createEmp = ""//录入人

    private var begDate = ""//开始时间

    private var endDate = ""//结束时间

    val orderWareIdList = ArrayList<String>()//选中要退货的订单id


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attached here so the presenter is ready before onActivityCreated makes its first
        // request.
        beAllPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_be_return_sub_order, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both non-null assertions throw if the fragment is created without a "sendType" string
        // argument.
        orderType = arguments!!.getString("sendType")!!
        initListener()


        // Binds one sub-order per row, with a nested horizontal strip of its image thumbnails.
        val adapter = object : CommonAdapter<SubOrderListBean>(activity, R.layout.recycler_item_sub_delivery_order, PUBLIC_IMAGE_LOADER, list) {
            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder?, t: SubOrderListBean?, position: Int) {
                // Every row needs a non-null bean, because t!! throws otherwise.
                holder?.setText(R.id.item_order, "订单号：${t!!.orderCode}")
                holder?.setText(R.id.sub_send_code, "发货单号：${t!!.code}")
                holder?.setText(com.erp.qiyu.saas.R.id.so_order_no, "对方订单号：${t!!.soOrderNo}")
                holder?.setText(R.id.subcustomer_name, "订货单位名称：${t!!.subCustomerName}")
                holder?.setText(R.id.item_time, "录入时间：${t!!.createTime}")
                holder?.setText(R.id.item_person, t!!.createEmpName)
                holder?.setText(R.id.item_price, formatMoney(activity, t!!.totalAmount))

                // The label is hidden and cleared explicitly because a recycled holder may still
                // show the status of an earlier row.
                if (t!!.statusName.isNullOrEmpty()) {
                    holder?.setVisible(R.id.status_name, false)
                    holder?.setText(R.id.status_name, "")
                } else {
                    holder?.setVisible(R.id.status_name, true)
                    holder?.setText(R.id.status_name, t.statusName)
                }

                val recyclerView = holder?.getView(com.erp.qiyu.saas.R.id.item_recycler) as RecyclerView?

                val listValue = t.imgUrls ?: ArrayList()
                // At most four thumbnails are shown: with 6 urls, subList(0, 4) gives the first 4
                // as a view over the bean's own list.
                val imgList = if (listValue.size <= 4) {
                    listValue
                } else {
                    listValue.subList(0, 4)
                }

                // A new inner adapter is built on every bind and replaces the previous one on the
                // nested recycler.
                val adapter = object : CommonAdapter<String>(activity, R.layout.recycler_item_image, PUBLIC_IMAGE_LOADER, imgList as MutableList<String>?) {
                    override fun convert(holder: ViewHolder?, imgurl: String?, position: Int) {
                        holder?.initImageData(R.id.image, imgurl)
                        // A tap on a thumbnail opens the same detail page as a tap on the row,
                        // keyed by the row's t.id.
                        holder?.setItemOnClickListener(View.OnClickListener {
                            val bundle = Bundle()
                            bundle.putString("orderId", t.id)
                            jumpNewPage(activity, SubDeliveryOrderDetailActivity::class.java, bundle)
                        })
                    }
                }
                // The apply button, the whole row and each thumbnail all open
                // SubDeliveryOrderDetailActivity with the same "orderId".
                holder!!.setOnClickListener(R.id.order_apply, View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("orderId", t.id)
                    jumpNewPage(activity, SubDeliveryOrderDetailActivity::class.java, bundle)
                })
                holder.setItemOnClickListener(View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("orderId", t.id)
                    jumpNewPage(activity, SubDeliveryOrderDetailActivity::class.java, bundle)
                })
                recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
                recyclerView?.adapter = adapter
            }
        }
        // A span count of 1 makes the grid a single column.
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isTop = false, isBottom = false, isLeft = false))
        // Load-more keeps pageIndex, so it requests the page after the last one received and shows
        // no dialog.
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        recycler.isEnabled = true
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to 0 makes loadList request page 1, whose response replaces the list.
                pageIndex = 0
                loadList(false)
            }
        })
        recycler.networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry after a network failure keeps pageIndex, so it asks again for the page
                // after the last one loaded, with the dialog shown.
                loadList()
            }
        })
        // pageIndex is still 0 here, so this first request is for page 1.
        loadList(false)
    }

    private fun initListener() {
        et_search.editText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only ACTION_DOWN of Enter is handled and consumed, and every other key event
                // passes through.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        //处理事件
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        hideKeyboard(et_search.editText)
                        pageIndex = 0
                        loadList()
                        return true//拦截事件传递
                    }
                }
                return false
            }
        })
        // Clearing the search box reloads from page 1 with an empty code.
        et_search.setClearListener(View.OnClickListener {
            hideKeyboard(et_search.editText)
            pageIndex = 0
            loadList()
        })
        et_search_tv.setOnClickListener(View.OnClickListener {
            hideKeyboard(et_search.editText)
            pageIndex = 0
            loadList()
        })

        filtrate_cl.setOnClickListener {
            val bundle = getBundle()
            // Passes the current filters to the filter screen, started for a result with request
            // code 30.
            jumpNewPageForResult(activity, SubOrderFilterActivity::class.java, bundle, 30)
        }
    }

    // The keys match the parameter order of resetLoadList, so a filter screen can round-trip these
    // values.
    fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("soOrderNo", soOrderNo)//对方订单号
        bundle.putString("orderCode", orderCode)//订单号
        bundle.putString("subCustomer", subCustomer)//订货单位
        bundle.putString("subCustomerName", subCustomerName)//订货单位名称
        bundle.putString("createEmp", createEmp)//录入人
        bundle.putString("begDate", begDate)//开始时间
        bundle.putString("endDate", endDate)//结束时间
        return bundle
    }

    // Every changed field resets pageIndex, and a reload happens only if pageIndex ends at 0.
    // Example: with pageIndex 3 and identical values, nothing reloads. With pageIndex still 0
    // because no response has arrived yet, it reloads even when nothing changed.
    fun resetLoadList(lsoOrderNo: String, lorderCode: String, lsubCustomer: String, lsubCustomerName: String, lcreateEmp: String = "", lbegDate: String = "", lendDate: String = "") {
        if (this.soOrderNo != lsoOrderNo) {
            pageIndex = 0
            this.soOrderNo = lsoOrderNo
        }
        if (this.orderCode != lorderCode) {
            pageIndex = 0
            this.orderCode = lorderCode
        }
        if (this.subCustomer != lsubCustomer) {
            pageIndex = 0
            this.subCustomer = lsubCustomer
            this.subCustomerName = lsubCustomerName
        }
        if (this.createEmp != lcreateEmp) {
            pageIndex = 0
            this.createEmp = lcreateEmp
        }
        if (this.begDate != lbegDate) {
            pageIndex = 0
            this.begDate = lbegDate
        }
        if (this.endDate != lendDate) {
            pageIndex = 0
            this.endDate = lendDate
        }
        if (pageIndex == 0) {
            loadList()
        }
    }

    // The dialog is shown by default. Callers that reset pageIndex get page 1, and others get the
    // next page.
    private fun loadList(isShowDialog: Boolean = true) {
        code = et_search.editText.text.toString()
        beAllPresenter.sendOrderList("https://android.example/api/besapp/order/return/oc/dc/list/appoint/suborder", pageIndex + 1, code = code, orderCode = orderCode, soOrderNo = soOrderNo, createEmp = createEmp, subCustomer = subCustomer, begDate = begDate, endDate = endDate, isShowDialog = isShowDialog) { it: PageBean<SubOrderListBean> ->
            pageIndex = it.pageIndex
            // Page 1 replaces the whole list. Any later page is appended, e.g. with 20 rows and 10
            // new ones, the insert starts at position 20 with a count of 10.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                val length = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, length, it.datas.size)
            }
        }
    }
}
