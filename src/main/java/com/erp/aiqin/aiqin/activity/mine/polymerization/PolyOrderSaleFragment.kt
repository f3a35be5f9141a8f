/*
 * Shows two paged lists of after-sale orders in one fragment: the 待审核 list in recycler1 and the
 * 待收货 list in recycler2, with two tab labels switching which list is visible. onActivityCreated
 * wires the tabs, sets both dates to today and reads the status argument. Each initAdapter call
 * then builds its row adapter and at once fetches page 1 through loadList1 or loadList2. Both
 * lists share the filter fields, while each keeps its own backing list, page counter and restart
 * flag. Row buttons send agree or refuse requests and then reload both lists through
 * refreshLoadList.
 */
package com.erp.aiqin.aiqin.activity.mine.polymerization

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
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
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

/**
 * Implements DeliveryOrderView so that both presenters can attach this fragment as their view in
 * onAttach.
 */
class PolyOrderSaleFragment : VelveVoFragment(), DeliveryOrderView {
    private var mDialog: Dialog? = null
    private var isCheckFilter = false
    /**
     * Read from the "item" argument and sent unchanged with every request of both lists.
     */
    private var status = ""
    /**
     * Both dates start as today's date in yyyy-MM-dd form and only resetLoadList replaces them;
     * both lists read the same values.
     */
    private var begDate = ""
    private var endDate = ""

    /**
     * Passed as is in every list request; nothing in this class changes it.
     */
    private var orderSort = "2"

    /**
     * Filter value set by resetLoadList and empty until then; it is separate from a row's numeric
     * thirdType, which only picks the row icon.
     */
    private var thirdType = ""
    private var searchContent = ""

    /**
     * Last page number the server returned for each list; 0 means nothing is loaded yet, and the
     * next request asks for this value plus one.
     */
    private var pageIndex1: Int = 0
    private var pageIndex2: Int = 0
    /**
     * When true, the next load of that list restarts at page 1 instead of appending. Refresh,
     * filter changes and opening an empty tab set it; the load callback clears it.
     */
    private var isClickOther1 = false
    private var isClickOther2 = false
    private lateinit var adapter1: CommonAdapter<PolyOrderListBean>
    private lateinit var adapter2: CommonAdapter<PolyOrderListBean>
    /**
     * Backing lists handed to adapter1 and adapter2; the load callbacks change them in place, so
     * the adapters see every change.
     */
    private val list1 = ArrayList<PolyOrderListBean>()
    private val list2 = ArrayList<PolyOrderListBean>()
    private val selectedList = ArrayList<PolyOrderListBean>()

    var polymerizationPresenter = PolymerizationPresenter()

    private val deliveryOrderPresenter = DeliveryOrderPresenter()

    /**
     * True while the first list's tab is selected; it decides which list resetLoadList and
     * refreshData act on.
     */
    private var isWaitCheck = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both presenters get this fragment as their view here, before onActivityCreated starts
        // any request.
        polymerizationPresenter.attachView(this)
        deliveryOrderPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_poly_order2, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initListener and both adapter setups call requireView, so they must run after
        // onCreateView has returned the layout.
        initListener()
        begDate = getCurrentDate("yyyy-MM-dd")
        endDate = getCurrentDate("yyyy-MM-dd")
        // status must be set before initAdapter1 and initAdapter2, because each sends its first
        // request with it; a missing "item" argument throws here.
        status = arguments!!.getString("item")!!
        mDialog = createNetworkDialog(activity!!)
        isCheckFilter = true
        // Each init call also loads page 1 of its list with the progress dialog, so both lists are
        // fetched at startup.
        initAdapter1()
        initAdapter2()
    }

    override fun lazyLoad() {}

    override fun change() {

    }

    // 待审核
    private fun initAdapter1() {
        // Refuse reasons are fetched on the first refuse tap and reused for every row of this
        // adapter. If the server returns none, nothing is cached and no dialog opens, so the next
        // tap fetches again.
        val reasonList = ArrayList<PolyReasonBean>()
        adapter1 = object : CommonAdapter<PolyOrderListBean>(activity, R.layout.recycler_item_poly_sale_order, PUBLIC_IMAGE_LOADER, list1) {

            override fun convert(holder: ViewHolder?, t: PolyOrderListBean?, position: Int) {
                // thirdType values 1 to 5 each pick their own icon; any other value falls back to
                // the same icon as 1.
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
                }else {
                    holder!!.setBackgroundRes(R.id.poly_type_count, R.mipmap.poly_order_meituan)
                }

                // The tag row is hidden only when both tag texts are null or empty. Otherwise both
                // tags are hidden first and then shown one by one, because a recycled holder may
                // still show a tag from an earlier order.
                if (t.soFirstOrder.isNullOrEmpty() && t.soFavorites.isNullOrEmpty()) {
                    holder.setVisible(R.id.poly_tag_cl, false)
                } else {
                    holder.setVisible(R.id.poly_tag_cl, true)
                    holder.setVisible(R.id.poly_new_user, false)
                    holder.setVisible(R.id.poly_collect_store, false)
                    if (!t.soFirstOrder.isNullOrEmpty()) {
                        holder.setVisible(R.id.poly_new_user, true)
                        holder.setText(R.id.poly_new_user, t.soFirstOrder)
                    }
                    if (!t.soFavorites.isNullOrEmpty()) {
                        holder.setVisible(R.id.poly_collect_store, true)
                        holder.setText(R.id.poly_collect_store, t.soFavorites)
                    }
                }
                if (t.recipientName.isNullOrEmpty()) {
                    holder.setVisible(R.id.member_name_cl, false)
                } else {
                    holder.setVisible(R.id.member_name_cl, true)
                }
                // A null or empty afterOrderWay, recipient field or viewReason is shown as empty
                // text rather than the word null.
                holder.setText(R.id.return_sale_tv, if (t.afterOrderWay.isNullOrEmpty()) "" else t.afterOrderWay)
                holder.setText(R.id.member_name, t.recipientName ?: "")
                holder.setText(R.id.member_phone, t.recipientMobilePhone ?: "")
                holder.setText(R.id.order_status, "待审核")
                holder.setText(R.id.poly_address, t.recipientAddress ?: "")
                holder.setText(R.id.poly_order_code, "订单号：" + t.orderCode)
                holder.setText(R.id.poly_qty_amount, "￥" + t.payAmount)
                // Null counts print as empty text; for example, productTypeNum 3 and productNum 5
                // give 共3种5件商品,实付.
                holder.setText(R.id.poly_qty_amount_tv, "共"+ (t.productTypeNum ?: "") + '种' + (t.productNum ?: "") + "件商品,实付")
                holder.setText(R.id.poly_send_time, "申请时间：" + t.orderViewTime)
                holder.setText(R.id.sale_option, "售后原因：" + if (t.viewReason.isNullOrEmpty()) "" else t.viewReason)
                holder.setOnClickListener(R.id.sale_return, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (reasonList.size == 0) {
                            // Reasons of type "2" are appended to the cache before the dialog
                            // opens, so later taps on any row of this list skip the request.
                            polymerizationPresenter.getRefuseReason("https://crm.zhijian.velvevo.com/o2oap/ap/order/after/reason", "2") {reasons ->
                                if (reasons.size > 0) {
                                    reasonList.addAll(reasons)
                                    createPolySaleRefuse(reasonList, t.id)
                                }
                            }
                        } else {
                            createPolySaleRefuse(reasonList, t.id)
                        }
                    }
                })
                holder.setOnClickListener(R.id.sale_agree, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // After the agree call's callback runs, both lists are reloaded from page
                        // 1 after a 1200 ms delay.
                        polymerizationPresenter.orderSaleAgree("https://crm.zhijian.velvevo.com/o2oap/ap/order/after/agree", t.id) {
                            Handler().postDelayed({
                                refreshLoadList()
                            }, 1200)
                        }
                    }
                })
                // Tapping the row opens the detail screen with orderStatus "1" for this list (the
                // second list sends "2"), an empty position and the row's thirdType as text.
                holder.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val bundle = Bundle()
                        bundle.putString("orderId", t.id)
                        bundle.putString("orderStatus", "1")
                        bundle.putString("position", "")
                        bundle.putString("thirdType", t.thirdType.toString() + "")
                        jumpNewPage(activity!!, PolyOrderSaleDetailActivity::class.java, bundle)
                    }
                })
            }
        }

        // One-column grid. Load-more fetches the next page without the dialog, and pull-to-refresh
        // sets isClickOther1 so the load restarts at page 1. The network-failure reload retries
        // with the dialog.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler1).recyclerView.setLayoutManager(GridLayoutManager(activity, 1))
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler1).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(false, false, false))
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler1).setAdapter(adapter1, LoadMoreWrapper.OnLoadMoreListener { loadList1(isShowDialog = false) })
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler1).setEnabled(true)
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler1).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            isClickOther1 = true
            loadList1(isShowDialog = false)
        })
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler1).getNetworkFail().setOnReloadListener(View.OnClickListener { loadList1() })
        // On this first load isClickOther1 is false, but pageIndex1 is still 0, so page 1 is
        // requested.
        loadList1()
    }

    /**
     * Shows the refuse dialog over the given reasons and sends the chosen refusal for orderId;
     * after its callback, both lists reload after 1200 ms. Both adapters call this.
     */
    fun createPolySaleRefuse(reasonList: ArrayList<PolyReasonBean>, orderId: String) {
        createPolySaleRefuseDialog(activity!!, reasonList) { refuse ->
            polymerizationPresenter.orderSaleReturn("https://crm.zhijian.velvevo.com/o2oap/ap/order/after/refuse", orderId, refuse) {
                Handler().postDelayed({
                    refreshLoadList()
                }, 1200)
            }
        }
    }

    // 待收货
    private fun initAdapter2() {
        // Cached like the first adapter's reasons, but filled with reasons of type "3" and used
        // only by this adapter.
        val reasonList = ArrayList<PolyReasonBean>()
        // Binds rows like adapter1, but with its own status text and relabelled buttons, and it
        // never sets the 售后原因 line.
        adapter2 = object : CommonAdapter<PolyOrderListBean>(activity, R.layout.recycler_item_poly_sale_order, PUBLIC_IMAGE_LOADER, list2) {
            override fun convert(holder: ViewHolder?, t: PolyOrderListBean?, position: Int) {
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
                }else {
                    holder!!.setBackgroundRes(R.id.poly_type_count, R.mipmap.poly_order_meituan)
                }
                if (t.soFirstOrder.isNullOrEmpty() && t.soFavorites.isNullOrEmpty()) {
                    holder.setVisible(R.id.poly_tag_cl, false)
                } else {
                    holder.setVisible(R.id.poly_tag_cl, true)
                    holder.setVisible(R.id.poly_new_user, false)
                    holder.setVisible(R.id.poly_collect_store, false)
                    if (!t.soFirstOrder.isNullOrEmpty()) {
                        holder.setVisible(R.id.poly_new_user, true)
                        holder.setText(R.id.poly_new_user, t.soFirstOrder)
                    }
                    if (!t.soFavorites.isNullOrEmpty()) {
                        holder.setVisible(R.id.poly_collect_store, true)
                        holder.setText(R.id.poly_collect_store, t.soFavorites)
                    }
                }
                if (t.recipientName.isNullOrEmpty()) {
                    holder.setVisible(R.id.member_name_cl, false)
                } else {
                    holder.setVisible(R.id.member_name_cl, true)
                }
                holder.setText(R.id.return_sale_tv, if (t.afterOrderWay.isNullOrEmpty()) "" else t.afterOrderWay)
                holder.setText(R.id.member_name, t.recipientName ?: "")
                holder.setText(R.id.member_phone, t.recipientMobilePhone ?: "")
                holder.setText(R.id.order_status, "待收货")
                holder.setText(R.id.poly_address, t.recipientAddress ?: "")
                holder.setText(R.id.poly_order_code, "订单号：" + t.orderCode)
                holder.setText(R.id.poly_qty_amount, "￥" + t.payAmount)
                holder.setText(R.id.poly_qty_amount_tv, "共"+(t.productTypeNum ?: "") + '种' + (t.productNum ?: "") + "件商品,实付")
                holder.setText(R.id.poly_send_time, "申请时间：" + t.orderViewTime)
                // adapter1 never sets these two button texts, so its rows keep whatever texts the
                // layout supplies.
                holder.setText(R.id.sale_return, "拒绝退款")
                holder.setText(R.id.sale_agree, "确认收货并退款")
                holder.setOnClickListener(R.id.sale_return, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (reasonList.size == 0) {
                            polymerizationPresenter.getRefuseReason("https://crm.zhijian.velvevo.com/o2oap/ap/order/after/reason", "3") {reasons ->
                                if (reasons.size > 0) {
                                    reasonList.addAll(reasons)
                                    createPolySaleRefuse(reasonList, t.id)
                                }
                            }
                        } else {
                            createPolySaleRefuse(reasonList, t.id)
                        }
                    }
                })
                holder.setOnClickListener(R.id.sale_agree, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        polymerizationPresenter.orderSaleAgree("https://crm.zhijian.velvevo.com/o2oap/ap/order/after/agree", t.id) {
                            Handler().postDelayed({ refreshLoadList() }, 1200)
                        }

                    }
                })
                holder.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val bundle = Bundle()
                        bundle.putString("orderId", t.id)
                        bundle.putString("orderStatus", "2")
                        bundle.putString("position", "")
                        bundle.putString("thirdType", t.thirdType.toString() + "")
                        jumpNewPage(activity!!, PolyOrderSaleDetailActivity::class.java, bundle)
                    }
                })
            }
        }

        // Wired like recycler1, but every callback drives loadList2 and isClickOther2.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler2).recyclerView.setLayoutManager(GridLayoutManager(activity, 1))
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler2).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(false, false, false))
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler2).setAdapter(adapter2, LoadMoreWrapper.OnLoadMoreListener { loadList2(isShowDialog = false) })
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler2).setEnabled(true)
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler2).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            isClickOther2 = true
            loadList2(isShowDialog = false)
        })
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler2).getNetworkFail().setOnReloadListener(View.OnClickListener { loadList2() })
        // Loads page 1 of this list right away, before its tab is ever selected.
        loadList2()
    }


    /**
     * Tab switching changes which recycler is visible and restyles the two labels; selecting the
     * first tab never reloads its list.
     */
    private fun initListener() {
        requireView().findViewById<TextView>(R.id.sale_check).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                isWaitCheck = true
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler1).setVisibility(View.VISIBLE)
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler2).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.sale_check).setTextColor(resources.getColor(R.color.color_1eb9ff))
                requireView().findViewById<TextView>(R.id.sale_receive).setTextColor(resources.getColor(R.color.tv_text_3))
                requireView().findViewById<TextView>(R.id.sale_check).setBackgroundResource(R.drawable.shape_corner11_solid_e4f7ff)
                requireView().findViewById<TextView>(R.id.sale_receive).setBackgroundResource(R.drawable.shape_corner11_solid_f5f5f5)
            }
        })
        requireView().findViewById<TextView>(R.id.sale_receive).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                isWaitCheck = false
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler1).setVisibility(View.GONE)
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler2).setVisibility(View.VISIBLE)
                // The second list is fetched on tab open only when it holds no rows; the restart
                // flag makes that request ask for page 1.
                if (list2.size == 0) {
                    isClickOther2 = true
                    loadList2()
                }

                requireView().findViewById<TextView>(R.id.sale_check).setTextColor(resources.getColor(R.color.tv_text_3))
                requireView().findViewById<TextView>(R.id.sale_receive).setTextColor(resources.getColor(R.color.color_1eb9ff))
                requireView().findViewById<TextView>(R.id.sale_check).setBackgroundResource(R.drawable.shape_corner11_solid_f5f5f5)
                requireView().findViewById<TextView>(R.id.sale_receive).setBackgroundResource(R.drawable.shape_corner11_solid_e4f7ff)
            }
        })
    }

    /**
     * Packs the current filter values under the keys orderType, start and end; searchContent is
     * not included.
     */
    fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("orderType", thirdType)
        bundle.putString("start", begDate)
        bundle.putString("end", endDate)
        return bundle
    }
    /**
     * Compares each incoming value with the stored one, stores any that differ and marks only the
     * visible list for restart. That list reloads without the dialog only if something changed;
     * for example, a new end date alone triggers page 1 with the new range. The hidden list is not
     * reloaded, though its later loads read the updated shared fields.
     */
    fun resetLoadList(lsearchContent: String, type: String, lStart: String, lEnd: String) {
        if (isWaitCheck) {
            if (searchContent != lsearchContent) {
                isClickOther1 = true
                searchContent = lsearchContent
            }
            if (thirdType != type) {
                isClickOther1 = true
                thirdType = type
            }
            if (begDate != lStart) {
                isClickOther1 = true
                begDate = lStart
            }
            if (endDate != lEnd) {
                isClickOther1 = true
                endDate = lEnd
            }
            checkFilterTextColor()
            if (isClickOther1) {
                loadList1(false)
            }
        } else {
            if (searchContent != lsearchContent) {
                isClickOther2 = true
                searchContent = lsearchContent
            }
            if (thirdType != type) {
                isClickOther2 = true
                thirdType = type
            }
            if (begDate != lStart) {
                isClickOther2 = true
                begDate = lStart
            }
            if (endDate != lEnd) {
                isClickOther2 = true
                endDate = lEnd
            }
            if (isClickOther2) {
                loadList2(false)
            }
        }
    }

    /**
     * Restarts both lists at page 1 without the dialog; agree, refuse and the
     * change_order_sale_list event all end here.
     */
    fun refreshLoadList() {
        isClickOther1 = true
        loadList1(false)
        isClickOther2 = true
        loadList2(false)

    }

    /**
     * True when thirdType or either date is non-empty. Since onActivityCreated sets both dates to
     * today, it stays true unless resetLoadList empties both dates and thirdType.
     */
    fun isFilterd(): Boolean {
        return !TextUtils.isEmpty(thirdType) || !TextUtils.isEmpty(endDate) || !TextUtils.isEmpty(begDate)
    }

    private fun checkFilterTextColor() {
    }

    /**
     * Only the change_order_sale_list event is handled, by reloading both lists; other types go to
     * super and are otherwise ignored.
     */
    override fun receive(type: String, list: List<String>?, orderQty: String, index: Int, t: Any?) {
        super.receive(type, list, orderQty, index, t)
        when (type) {
            "change_order_sale_list" -> refreshLoadList()
            else ->
                return
        }
    }

    /**
     * Restarts only the list whose tab is selected, at page 1 and without the dialog.
     */
    private fun refreshData() {
        if (isWaitCheck) {
            isClickOther1 = true
            loadList1(false)
        } else {
            isClickOther2 = true
            loadList2(false)
        }
    }

    /**
     * Requests page pageIndex1 + 1, which is page 1 when isClickOther1 has reset the counter. The
     * second-to-last positional argument "0" is what separates this list from loadList2, which
     * passes "1".
     */
    private fun loadList1(isShowDialog: Boolean = true) {
        if (isClickOther1) {
            pageIndex1 = 0
        }
        polymerizationPresenter.orderList("https://crm.zhijian.velvevo.com/o2oap/ap/order/list", pageIndex1 + 1, 0, begDate,
                endDate, status, searchContent, orderSort, thirdType, "0", "0", isShowDialog = isShowDialog) {
            pageDataBean ->
            isClickOther1 = false
            // The tab label shows the server's total; for example, totalCount 7 gives 待审核(7), and
            // 0 shows the bare label.
            if (pageDataBean.totalCount > 0) {
                requireView().findViewById<TextView>(R.id.sale_check).setText("待审核" + "(" + pageDataBean.totalCount + ")")
            } else {
                requireView().findViewById<TextView>(R.id.sale_check).setText("待审核")
            }
            // The stored page number comes from the response, not from the number that was
            // requested.
            pageIndex1 = pageDataBean.pageIndex
            // Page 1 replaces all rows; any later page is appended and only the new range is
            // announced. For example, 20 existing rows plus a 20-row page inserts 20 items
            // starting at position 20.
            if (pageIndex1 == 1) {
                list1.clear()
                list1.addAll(pageDataBean.datas)
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler1).notifyDataSetChanged(pageDataBean.totalPage, pageIndex1)
            } else {
                val size = list1.size
                list1.addAll(pageDataBean.datas)
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler1).notifyItemRangeInserted(pageDataBean.totalPage, pageIndex1, size, pageDataBean.datas.size)
            }
        }

    }

    /**
     * Mirrors loadList1 for the second list, with its own page counter, restart flag, tab label
     * and recycler, and "1" in place of "0".
     */
    private fun loadList2(isShowDialog: Boolean = true) {
        if (isClickOther2) {
            pageIndex2 = 0
        }
        polymerizationPresenter.orderList("https://crm.zhijian.velvevo.com/o2oap/ap/order/list", pageIndex2 + 1, 0, begDate,
                endDate, status, searchContent, orderSort, thirdType, "1", "0", isShowDialog = isShowDialog) {
            pageDataBean ->
            isClickOther2 = false
            if (pageDataBean.totalCount > 0) {
                requireView().findViewById<TextView>(R.id.sale_receive).setText("待收货" + "(" + pageDataBean.totalCount + ")")
            } else {
                requireView().findViewById<TextView>(R.id.sale_receive).setText("待收货")
            }
            // As in loadList1, a response for page 1 replaces list2, while any other page appends
            // after the current size.
            pageIndex2 = pageDataBean.pageIndex
            if (pageIndex2 == 1) {
                list2.clear()
                list2.addAll(pageDataBean.datas)
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler2).notifyDataSetChanged(pageDataBean.totalPage, pageIndex2)
            } else {
                val size = list2.size
                list2.addAll(pageDataBean.datas)
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler2).notifyItemRangeInserted(pageDataBean.totalPage, pageIndex2, size, pageDataBean.datas.size)
            }
        }
    }
}
