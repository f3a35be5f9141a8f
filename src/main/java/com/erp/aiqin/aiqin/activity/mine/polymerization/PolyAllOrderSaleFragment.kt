/*
 * Shows a paged, refreshable list of after-sale orders for one status, given by the "item"
 * argument, and lets the user approve or reject each request. Filter values (dates, sort,
 * third-party type, search text) live in fields and go with every request made by loadList.
 * resetLoadList lets the host change them, and it reloads only when something changed. The
 * isClickOther flag decides whether the next request starts over at page 1 or appends the next
 * page, and it is cleared when a page arrives. After a successful approve or reject the list waits
 * 1200 ms and then reloads from page 1.
 */
package com.erp.aiqin.aiqin.activity.mine.polymerization

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.DeliveryOrderPresenter
import com.velvevo.business.erp.DeliveryOrderView
import com.velvevo.business.erp.PolyOrderListBean
import com.velvevo.business.erp.PolyReasonBean
import com.velvevo.business.erp.PolymerizationPresenter
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createPolySaleRefuseDialog
import kotlinx.android.synthetic.main.fragment_poly_sale_all_order.*

class PolyAllOrderSaleFragment : VelveVoFragment(), DeliveryOrderView {
    // Recolors the toolbar only after onActivityCreated has set isCheckFilter, so calls that come
    // earlier do nothing.
    override fun change() {
        // 改变 筛选  成功  红色
        if (isCheckFilter)
            checkFilterTextColor()
    }
    // Status filter read from the "item" argument and sent unchanged as the status parameter of
    // each list request.
    private var status = ""
    private var createEmpName = ""
    private var code = ""
    private var begDate = ""
    private var endDate = ""
    // Sort key sent with each list request; "2" is used until resetLoadList replaces it.
    private var orderSort = "2"
    private var thirdType = ""
    private var searchContent = ""
    // Page number last returned by the server; 0 means nothing is loaded yet, so the next request
    // asks for page 1.
    private var pageIndex = 0
    private lateinit var adapter: CommonAdapter<PolyOrderListBean>
    private val list = ArrayList<PolyOrderListBean>()
    private val selectedList = ArrayList<PolyOrderListBean>()
    var polymerizationPresenter: PolymerizationPresenter = PolymerizationPresenter()
    private var isCheckFilter = false
    // When true, the next loadList restarts at page 1 and replaces the list. It is set by refresh
    // and filter changes and cleared only in the success callback, so it stays set if a request
    // fails.
    var isClickOther = false
    private var mDialog: Dialog? = null
    fun getBundle(): Bundle {
        val bundle = Bundle()

        return bundle
    }

    // Both presenters are attached here, before any view exists. deliveryOrderPresenter is created
    // at construction, so it is already set even though it is declared further down.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        polymerizationPresenter.attachView(this)
        deliveryOrderPresenter.attachView(this)
    }
    // True when code or endDate is non-empty. Since onActivityCreated sets endDate to today, this
    // reports filtered until endDate becomes an empty string.
    fun isFilterd(): Boolean {
        return !TextUtils.isEmpty(code) || !TextUtils.isEmpty(endDate)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_poly_sale_all_order, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fragment needs a String "item" argument; without it the double bang throws.
        status = arguments!!.getString("item")!!
        mDialog = createNetworkDialog(activity as Activity)
        isCheckFilter = true
        // Both dates default to today, so the first request covers only the current day.
        begDate = getCurrentDate("yyyy-MM-dd")
        endDate = getCurrentDate("yyyy-MM-dd")
        initAdapter()
    }

    private fun initAdapter() {
        val reasonList = ArrayList<PolyReasonBean>()
        var reasonType = ""
        // reasonList and reasonType are locals captured by this adapter, so all rows share one
        // cache of refusal reasons.
        adapter = object : CommonAdapter<PolyOrderListBean>(activity, R.layout.recycler_item_poly_sale_order, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: PolyOrderListBean?, position: Int) {
                // Chooses the platform badge from thirdType 1 to 5; any other value falls back to
                // the same badge as 1.
                if (1 == t!!.thirdType) {
                    holder!!.setBackgroundRes(R.id.poly_type_count, R.mipmap.poly_order_meituan)
                } else if (2 == t.thirdType) {
                    holder!!.setBackgroundRes(R.id.poly_type_count, R.mipmap.poly_order_jingdong)
                } else if (3 == t.thirdType) {
                    holder!!.setBackgroundRes(R.id.poly_type_count, R.mipmap.poly_order_elem)
                } else if (4 == t.thirdType) {
                    holder!!.setBackgroundRes(R.id.poly_type_count, R.mipmap.poly_order_taobao)
                } else if (5 == t.thirdType) {
                    holder!!.setBackgroundRes(R.id.poly_type_count, R.mipmap.poly_order_douyin)
                } else {
                    holder!!.setBackgroundRes(R.id.poly_type_count, R.mipmap.poly_order_meituan)
                }
                // The tag container is hidden when both tag texts are empty; otherwise each tag
                // shows only if its own text is present.
                if (t.soFirstOrder.isNullOrEmpty() && t.soFavorites.isNullOrEmpty()) {
                    holder.setVisible(R.id.poly_tag_cl,false)
                } else {
                    holder.setVisible(R.id.poly_tag_cl,true)
                    holder.setVisible(R.id.poly_new_user,false)
                    holder.setVisible(R.id.poly_collect_store,false)
                    if (!t.soFirstOrder.isNullOrEmpty()) {
                        holder.setVisible(R.id.poly_new_user,true)
                        holder.setText(R.id.poly_new_user,t.soFirstOrder)
                    }
                    if (!t.soFavorites.isNullOrEmpty()) {
                        holder.setVisible(R.id.poly_collect_store,true)
                        holder.setText(R.id.poly_collect_store,t.soFavorites)
                    }
                }
                if (t.recipientName.isNullOrEmpty()) {
                    holder.setVisible(R.id.member_name_cl, false)
                } else {
                    holder.setVisible(R.id.member_name_cl, true)
                }
                // Review status 0 is the only state with action buttons. afterOrderType 0 gets one
                // pair of button labels, and any other type gets the refund labels.
                if (t.afterReviewStatus == 0) {
                    holder.setVisible(R.id.sale_return, true)
                    holder.setVisible(R.id.sale_agree, true)
                    if (t.afterOrderType == 0) {
                        holder.setText(R.id.sale_return, "驳回")
                        holder.setText(R.id.sale_agree, "同意")
                    } else {
                        holder.setText(R.id.sale_return, "拒绝退款")
                        holder.setText(R.id.sale_agree, "确认收货并退款")
                    }

                } else {
                    holder.setVisible(R.id.sale_return, false)
                    holder.setVisible(R.id.sale_agree, false)
                }
                holder.setText(R.id.return_sale_tv,if (t.afterOrderWay.isNullOrEmpty()){""} else {t.afterOrderWay})
                holder.setText(R.id.member_name, t.recipientName ?: "")
                holder.setText(R.id.member_phone, t.recipientMobilePhone ?: "")
                // Statuses 0, 1 and 2 each map to their own label; any other value shows the last
                // label.
                holder.setText(R.id.order_status,
                        if (t.afterReviewStatus == 0) {
                            "待审核"
                        } else if (t.afterReviewStatus == 1) {
                            "已确认"
                        } else if (t.afterReviewStatus == 2) {
                            "已驳回"
                        } else {
                            "已取消"
                        })
                holder.setText(R.id.poly_address, t.recipientAddress ?: "")
                holder.setText(R.id.poly_order_code, "订单号：" + t.orderCode)
                holder.setText(R.id.poly_qty_amount, "￥" + t.payAmount)
                holder.setText(R.id.poly_qty_amount_tv, "共" + (t.productTypeNum ?: "") + "种" + (t.productNum ?: "") + "件商品,实付")
                holder.setText(R.id.poly_send_time, "申请时间：" + t.orderViewTime)
                holder.setText(R.id.sale_option, "售后原因：" + if (t.viewReason.isNullOrEmpty()){""} else {t.viewReason})
                holder.setOnClickListener(R.id.sale_return, View.OnClickListener {
                    // 拒绝原因按类型在首次点击时加载
                    val type = if (t.afterOrderType == 0) "2" else "3"
                    if (reasonList.size == 0 || reasonType != type) {
                        polymerizationPresenter.getRefuseReason("https://api.shop.example/o2oap/ap/order/after/reason", if (t.afterOrderType == 0) {
                            "2"
                        } else {
                            "3"
                        }) {
                            // An empty response leaves the cache untouched and opens no dialog.
                            if (it.size > 0) {
                                reasonList.clear()
                                reasonList.addAll(it)
                                reasonType = type
                                createPolySaleRefuse(reasonList, t.id)
                            }
                        }
                    } else {
                        createPolySaleRefuse(reasonList, t.id)
                    }

                })
                holder.setOnClickListener(R.id.sale_agree, View.OnClickListener {
                    polymerizationPresenter.orderSaleAgree("https://api.shop.example/o2oap/ap/order/after/agree", t.id) {
                        // Waits 1200 ms after the approve call succeeds, then reloads page 1
                        // without the dialog.
                        Handler().postDelayed({
                            // 延迟后刷新列表
                            refreshLoadList()
                        }, 1200)

                    }
                })
                // Opens the detail page with orderStatus fixed at "1" and thirdType passed as
                // text.
                holder.setItemOnClickListener(View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("orderId", t.id)
                    bundle.putString("orderStatus", "1")
                    bundle.putString("position", "")
                    bundle.putString("thirdType", "" + t.thirdType)
                    jumpNewPage(activity, PolyOrderSaleDetailActivity::class.java, bundle)
                })
            }
        }

        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // Load-more calls loadList without touching isClickOther, so it requests pageIndex + 1 and
        // appends the rows.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener { loadList(isShowDialog = false) })
        recycler.isEnabled = true
        // Pull-to-refresh marks a restart, so loadList goes back to page 1 without the progress
        // dialog.
        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            isClickOther = true

            loadList(isShowDialog = false)

        })

        // Retry after a network failure uses the default isShowDialog = true, so the dialog is
        // shown.
        recycler.networkFail.setOnReloadListener { loadList() }
        loadList()
    }
    // Opens the refusal dialog with the given reasons and sends the chosen value with orderId. On
    // success the list reloads from page 1 after 1200 ms.
    fun createPolySaleRefuse(reasonList: ArrayList<PolyReasonBean>, orderId:String){
        createPolySaleRefuseDialog(activity,reasonList) {
            polymerizationPresenter.orderSaleReturn("https://api.shop.example/o2oap/ap/order/after/refuse", orderId, it) {
                Handler().postDelayed({
                    // 延迟后刷新列表
                    refreshLoadList()
                }, 1200)

            }

        }
    }
    // Each changed value is stored and sets isClickOther, and the toolbar color is rechecked
    // either way. Example: a call with the current sort, type and dates loads nothing, unless
    // isClickOther is still set from an earlier failed request.
    fun resetLoadList(lorderSort: String, lStart: String, lEnd: String, type: String = "") {
        if (lorderSort != orderSort) {
            isClickOther = true
            orderSort = lorderSort
        }
        if (type != thirdType) {
            isClickOther = true
            thirdType = type
        }
        if (lStart != begDate) {
            isClickOther = true
            begDate = lStart
        }


        if (lEnd != endDate) {
            isClickOther = true
            endDate = lEnd
        }

        checkFilterTextColor()
        if (isClickOther) loadList()
    }
    private val deliveryOrderPresenter = DeliveryOrderPresenter()

    // Casts the host to PolyAllOrderListActivity, so any other host throws. The toolbar text turns
    // red when isFilterd is true and white otherwise.
    private fun checkFilterTextColor() {
        if (isFilterd()) {
            (activity as PolyAllOrderListActivity).findViewById<TextView>(R.id.toolbar_text).setTextColor(resources.getColor(R.color.colorRed))
        } else {
            (activity as PolyAllOrderListActivity).findViewById<TextView>(R.id.toolbar_text).setTextColor(resources.getColor(R.color.white))
        }
    }
    // The "change_order_sale_list" message reloads the list from page 1; other types only reach
    // the superclass.
    override fun receive(type: String, list: List<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "change_order_sale_list" -> {
                refreshLoadList()
            }

        }
    }


    // Forces a restart at page 1 without the dialog; it runs after approve, after reject and on
    // incoming change messages.
    fun refreshLoadList() {
        isClickOther = true
        loadList(isShowDialog = false)
    }

    private fun refreshData() {
        isClickOther = true
        loadList(isShowDialog = false)
    }
    // Requests pageIndex + 1, after resetting pageIndex to 0 when isClickOther is set. On success
    // pageIndex takes the server's page number; page 1 replaces the list and later pages append to
    // it.
    fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther) {
            pageIndex = 0
        }
        polymerizationPresenter.orderList( "https://api.shop.example/o2oap/ap/order/list",
                 pageIndex + 1, 0,
                begDate, endDate, status,
                searchContent, orderSort, thirdType, "", "", false, isShowDialog, success = {
            isClickOther = false
            pageIndex = it.pageIndex
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
               // The old size is the insert position. Example: with 20 rows loaded and 15 arriving
               // on page 2, 15 rows are inserted starting at position 20.
               var  size =  list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, size ,it.datas.size )
            }
        })
    }

    // Left empty because loading starts in initAdapter.
    override fun lazyLoad() {

    }
}
