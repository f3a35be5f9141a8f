/*
 * Shows a paged, searchable list of OrderReturnMinAppBean rows loaded through MinAppPresenter,
 * with the "sendType" argument choosing both the endpoint and which bean fields each row shows.
 * Search, clear, pull-to-refresh and the "NOTIFY_REFRESH_ORDER_LIST" notification set
 * isClickOther, so the next loadList starts again at page 1, while load-more continues from the
 * stored pageIndex. The response callback replaces the shared list on page 1 and appends to it on
 * later pages. The presenter is attached in onAttach, before onActivityCreated makes the first
 * request.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.returns

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.OrderReturnMinAppBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.clipboardUtil
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.activity.mine.minapp.orderManager.MinAppOrderDetailActivity
import kotlinx.android.synthetic.main.fragment_min_app_return.*

class MinAppReturnFragment : VelveVoFragment() {

    private lateinit var  status : String   //  "0" 已完成订单，其他为售后单
    // When true, the next loadList resets pageIndex to 0 and so asks for page 1; the response
    // callback clears it again.
    private var isClickOther = false

    // Last page number returned by the server; 0 before any response, so the first request asks
    // for page 0 + 1 = 1.
    private var pageIndex = 0

    // Search text sent with every request, including load-more, so later pages match the same
    // query.
    private var orderStr = ""

    // Backing list handed to the adapter and changed in place, so the adapter sees new rows
    // without being rebuilt.
    private val list = ArrayList<OrderReturnMinAppBean>()


    var minAppPresenter: MinAppPresenter = MinAppPresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching here ensures the presenter has its view before loadList runs in
        // onActivityCreated.
        minAppPresenter.attachView(activity!!)
    }

    /**
     * 描述 设置布局文件
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_min_app_return, null)
    }

    /**
     * 描述 初始化页面布局
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The argument is required; a missing "sendType" throws here. It must be set before the
        // adapter binds rows or loadList runs, because both read it.
        status = arguments!!.getString("sendType")!!
        initListeners()
        // 初始化 adapter
        val adapter = object : CommonAdapter<OrderReturnMinAppBean>(activity!!, R.layout.recycler_item_min_app_return, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: OrderReturnMinAppBean?, position: Int) {

                holder!!.setText(R.id.send_tpye_name, t!!.deliveryTypeName)

                // Status "0" shows order fields (code, tax amounts, complete time); any other
                // value shows the return fields.
                holder.setText(R.id.order_code_tv, if (status == "0") "订单编号：" else "售后单号：")
                holder.setText(R.id.order_code, if (status == "0") "${t.orderCode}" else "${t.returnCode}")
                holder.setText(R.id.total_amount, formatMoney(activity!!, if (status == "0") t.totalTaxAmount else t.totalReturnAmount))

                holder.setText(R.id.real_total_amount, formatMoney(activity!!, if (status == "0") t.totalRealTaxAmount else t.totalRealReturnAmount))

                holder.setText(R.id.member_info, "会员信息：${t.memberName ?: ""} ${t.memberCode ?: ""}")
                if (status == "0") holder.setText(R.id.order_time, "完成时间：" + t.completeTime) else holder.setText(R.id.order_time, "创建时间：" + t.createTime)
                holder.setText(R.id.adapter_order_send_num, "共" + t.detailNum + "种")


                if (status == "1") holder.setVisible(R.id.order_return, false)

                // A deliveryType outside "1" to "4" leaves the icon unchanged.
                when (t.deliveryType) {
                    "1" ->  holder.setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_daodianziti)
                    "2" -> holder.setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_mendianpeisong)
                    "3" -> holder.setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_zongbupeisong)
                    "4" -> holder.setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_changshangzhisong)
                }

                // 商品图片列表，最多显示 4 张
                val itemRecycler = holder.getView<RecyclerView>(R.id.item_recycler)

                // At most four thumbnails: with 6 images, subList(0, 4) keeps indexes 0 to 3 as a
                // view of the bean's list.
                val newList = if (t.imgArr.size <= 4) t.imgArr else t.imgArr.subList(0, 4)

                // A new horizontal image adapter is built on every bind of the row.
                val lAdapter = object : CommonAdapter<String>(activity!!, R.layout.recycler_item_order_image, PUBLIC_IMAGE_LOADER, newList) {
                    override fun convert(holder: ViewHolder?, imgurl: String, position: Int) {
                        holder?.initImageData(R.id.image, imgurl)
                    }
                }
                itemRecycler?.apply {
                    layoutManager = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
                    overScrollMode = View.OVER_SCROLL_NEVER
                    adapter = lAdapter
                }

                // Tapping the whole row does the same as the detail button below.
                holder.setItemOnClickListener(View.OnClickListener {
                    if (status == "0") {
                        val bundle = Bundle()
                        bundle.putString("deliveryType", t.deliveryType)
                        bundle.putString("id", t.orderId)
                        bundle.putString("send_type", "")
                        // The trace flag is true only for delivery types "3" and "4".
                        bundle.putBoolean("is_show_trace", t.deliveryType == "3" || t.deliveryType == "4")
                        jumpNewPage(activity!!, MinAppOrderDetailActivity::class.java, bundle)
                    } else {
                        val bundle = Bundle()
                        bundle.putString("returnId", t.returnId)
                        // The after-sales branch opens the return detail and finishes the host
                        // activity, unlike the order branch, which keeps it.
                        jumpNewPageAndFinish(activity!!, MinAppReturnDetailActivity::class.java, bundle)
                    }
                })

                holder.setOnClickListener(R.id.order_detail, View.OnClickListener {
                    if (status == "0") {
                        val bundle = Bundle()
                        bundle.putString("deliveryType", t.deliveryType)
                        bundle.putString("id", t.orderId)
                        bundle.putString("send_type", "")
                        bundle.putBoolean("is_show_trace", t.deliveryType == "3" || t.deliveryType == "4")
                        jumpNewPage(activity!!, MinAppOrderDetailActivity::class.java, bundle)
                    } else {
                        val bundle = Bundle()
                        bundle.putString("returnId", t.returnId)
                        jumpNewPageAndFinish(activity!!, MinAppReturnDetailActivity::class.java, bundle)
                    }
                })

                holder.setOnClickListener(R.id.order_code_copy, View.OnClickListener {
                    // Reads the code as displayed, so it copies orderCode or returnCode depending
                    // on status.
                    val code = holder.getView<TextView>(R.id.order_code).text.toString()
                    clipboardUtil(code.trim())
                    showToast("已复制订单号")
                })

                holder.setOnClickListener(R.id.order_return, View.OnClickListener {
                    val bundle = Bundle()
                    // The return product list is keyed by orderId, whatever the status.
                    bundle.putString("id", t.orderId)
                    jumpNewPage(activity!!, MinAppReturnProListActivity::class.java, bundle)
                })
            }
        }

        // One span makes the grid a single column.
        recycler.recyclerView.layoutManager = GridLayoutManager(activity!!, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // Load-more calls loadList(false) without setting isClickOther, so it requests pageIndex +
        // 1 without a dialog.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener { loadList(false) })
        recycler.isEnabled = true
        // Pull-to-refresh restarts at page 1 and shows no dialog.
        recycler.setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }
        // Reload after a network failure keeps the current page and flag and shows the dialog.
        recycler.networkFail.setOnReloadListener(View.OnClickListener { loadList() })
        loadList()
    }

    private fun initListeners() {
        // Enter triggers a search only on ACTION_DOWN, so one key press sends one request;
        // returning true consumes that event.
        search_content.editText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(p0: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        hideKeyboard(search_content.editText)
                        orderStr = search_content.editText.text.toString()
                        isClickOther = true
                        loadList()
                        return true
                    }
                }
                return false
            }
        })

        search_tv.setOnClickListener {
            hideKeyboard(search_content.editText)
            // Takes the query from the box at tap time and restarts from page 1.
            orderStr = search_content.editText.text.toString()
            isClickOther = true
            loadList()
        }

        // Clearing the box drops the query and reloads the unfiltered first page.
        search_content.setClearListener(View.OnClickListener {
            orderStr = ""
            isClickOther = true
            loadList()
        })
    }


    // Another screen can post this notification to have the list reload from page 1 without a
    // dialog.
    override fun receive(type: String, list: List<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "NOTIFY_REFRESH_ORDER_LIST" -> {
                isClickOther = true
                loadList(false)
            }
        }
    }

    /** 描述 网络请求获取数据  */
    private fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther) {
            pageIndex = 0
        }
        // The status chooses the endpoint: "0" lists completed orders, any other value lists
        // after-sales orders.
        val url = if (status == "0")
            "https://mall-api.example/api/miniapp/return/completeorder/list"    // 已完成
        else
            "https://mall-api.example/api/miniapp/return/list"     // 售后单
        // Requests the page after the stored one, passing the current search text.
        minAppPresenter.returnOrderList(url, pageIndex + 1, 0, orderStr, isShowDialog = isShowDialog) {

            isClickOther = false
            // The page index is taken from the response rather than the request, so later
            // load-more calls continue from what the server returned.
            pageIndex = it.pageIndex
            // Page 1 replaces all rows. Later pages are appended: with 20 rows and 10 new ones,
            // positionStart is 20 and rows 20 to 29 are inserted.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                val positionStart = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, positionStart, it.datas.size)
            }

        }
    }

}
