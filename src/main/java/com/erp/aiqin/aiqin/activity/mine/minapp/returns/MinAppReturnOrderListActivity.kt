/*
 * Shows, in a paged pull-to-refresh list, the after-sale return orders for the order id passed in
 * the intent. onCreate sets the layout and title and reads that id. doTimeTask attaches the
 * presenter and builds the row adapter over the shared list. It then wires load-more, refresh and
 * network reload to loadList and starts the first load. loadList asks
 * MinAppPresenter.returnOrderList for the page after pageIndex, and its callback either replaces
 * or extends list, which the adapter displays.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.returns

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.OrderReturnMinAppBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.fragment.DataFragment
import com.erp.aiqin.aiqin.util.clipboardUtil
import com.erp.aiqin.aiqin.util.formatMoney
import android.widget.TextView
import kotlinx.android.synthetic.main.fragment_min_app_return1.*

class MinAppReturnOrderListActivity : BaseActivity() {


    // Last page number the server reported, not the next one to fetch; 0 means nothing has loaded
    // yet, so the first request asks for page 1.
    private var pageIndex = 0
    private var orderStr = ""
    // Set by pull-to-refresh so the next loadList resets paging to page 1; the response callback
    // clears it again.
    private var isClickOther = false

    // Backing data for the row adapter; only the loadList callback changes it, by clearing or
    // appending.
    private val list = ArrayList<OrderReturnMinAppBean>()
    private var orderId = ""

    var minAppPresenter: MinAppPresenter = MinAppPresenter()

    private val dataFragment: DataFragment = DataFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_min_app_return1)
        toolbarStyle(0, "售后单列表")
        // The `!!` makes this throw if the starting intent has no "id" extra.
        orderId = intent.getStringExtra("id")!!
    }

    override fun doTimeTask() {
        // The view is attached before any request is made, because loadList runs at the end of
        // this method.
        minAppPresenter.attachView(this)
        val adapter = object : CommonAdapter<OrderReturnMinAppBean>(
            this, R.layout.recycler_item_min_app_return,
            PUBLIC_IMAGE_LOADER, list
        ) {
            override fun convert(holder: ViewHolder?, t: OrderReturnMinAppBean?, position: Int) {
                // Both asserts throw on a null holder or item, so every call below can use them
                // directly.
                holder!!
                t!!
                with(holder) {
                    setText(R.id.send_tpye_name, t.deliveryTypeName)
                    setText(R.id.order_code_tv, "售后单号：")
                    setText(R.id.order_code, t.returnCode)
                    setText(
                        R.id.total_amount,
                        formatMoney(
                            this@MinAppReturnOrderListActivity,
                            t.totalReturnAmount
                        )
                    )
                    setText(
                        R.id.real_total_amount,
                        formatMoney(
                            this@MinAppReturnOrderListActivity,
                            t.totalRealReturnAmount
                        )
                    )
                    setText(
                        R.id.member_info,
                        "会员信息：${t.memberName} ${t.memberCode}"
                    )
                    setText(R.id.order_time, "创建时间：${t.createTime}")
                    setVisible(R.id.order_return, false)
                    // Picks the delivery icon from the type code; any value outside 1–4 leaves the
                    // image as the layout or an earlier bind set it.
                    when (t.deliveryType) {
                        "1" -> setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_daodianziti)
                        "2" -> setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_mendianpeisong)
                        "3" -> setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_zongbupeisong)
                        "4" -> setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_changshangzhisong)
                    }
                    val view: RecyclerView? = getView(R.id.item_recycler)
                    // show at most the first four images
                    val strListS =
                        if (t.imgArr.size <= 4) t.imgArr else t.imgArr.subList(0, 4)
                    // A new image adapter and horizontal layout manager are made on each bind, so
                    // a recycled row always shows the current item's images.
                    val adapter = object :
                        CommonAdapter<String>(
                            this@MinAppReturnOrderListActivity, R.layout.recycler_item_order_image,
                            PUBLIC_IMAGE_LOADER, strListS
                        ) {
                        override fun convert(holder: ViewHolder?, T: String?, position: Int) {

                            holder?.initImageData(R.id.image, T)
                        }

                    }
                    view?.layoutManager =
                        LinearLayoutManager(
                            this@MinAppReturnOrderListActivity,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )

                    view?.overScrollMode = View.OVER_SCROLL_NEVER
                    view?.adapter = adapter
                    // Both a tap on the row and a tap on the detail button pass returnId to the
                    // detail screen and close this list.
                    setItemOnClickListener(View.OnClickListener {
                        val bundle = Bundle()
                        bundle.putString("returnId", t.returnId)
                        jumpNewPageAndFinish(
                            this@MinAppReturnOrderListActivity,
                            MinAppReturnDetailActivity::class.java, bundle
                        )
                    })

                    setOnClickListener(R.id.order_detail, View.OnClickListener {
                        val bundle = Bundle()
                        bundle.putString("returnId", t.returnId)
                        jumpNewPageAndFinish(
                            this@MinAppReturnOrderListActivity,
                            MinAppReturnDetailActivity::class.java, bundle
                        )
                    })
                    setOnClickListener(R.id.order_code_copy, View.OnClickListener {
                        // Copies the returnCode shown in the row, trimmed, by reading it back from
                        // the order_code TextView.
                        val memberInfo = getView<TextView>(R.id.order_code).text.toString()
                        clipboardUtil(memberInfo.trim())
                        showToast("已复制订单号")
                    })
                }


            }
        }
        // A single-span grid gives one column of rows.
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(
            SpaceGridLayoutDecoration(
                0F, false, false,
                false, false
            )
        )


        // Load-more does not show the loading dialog, and it continues from the current pageIndex.
        recycler.setAdapter(adapter, object :
            LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        recycler.isEnabled = true
        // A refresh also skips the dialog, but it sets isClickOther first so the request goes back
        // to page 1.
        recycler.setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }
        // A reload after a network failure uses the default and shows the dialog.
        recycler.networkFail.setOnReloadListener {
            loadList()
        }
        loadList()

    }

    private fun loadList(isShowDialog: Boolean = true) {

        // a refresh starts again from the first page
        if (isClickOther) {
            // Setting this to 0 makes the request below ask for page 1.
            pageIndex = 0
        }

        minAppPresenter.returnOrderList(
            "https://android.shop.example/api/miniapp/return/list",
            pageIndex + 1,
            orderStr = orderStr,
            orderId = orderId,
            isShowDialog = isShowDialog
        ) {
            isClickOther = false
            // The server's page number decides which branch runs, not the number that was
            // requested.
            pageIndex = it.pageIndex
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                // Page 1 replaces everything, so the whole list is redrawn.
                recycler.notifyDataSetChanged(
                    it.totalPage,
                    pageIndex
                )

            } else {
                // The old size is where the new rows start: with 20 rows present and 20 arriving,
                // rows 20–39 are inserted.
                val size = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(
                    it.totalPage,
                    pageIndex,
                    size, it.datas.size
                )
            }

        }

    }
}
