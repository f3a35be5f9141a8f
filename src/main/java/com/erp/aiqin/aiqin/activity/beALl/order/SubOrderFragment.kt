/*
 * Shows a paged, searchable list of order cards, each with up to four product thumbnails and edit,
 * copy and delete actions. The presenter is attached in onAttach. onActivityCreated then reads the
 * required "sendType" argument and binds the adapter to the shared list. It also routes load-more,
 * pull-to-refresh and network-reload to loadList and requests the first page. loadList asks the
 * presenter for the page after pageIndex; its callback either replaces list (page 1) or appends to
 * it. searchOrderList and receive reset paging through isClickOther before reloading.
 */
package com.erp.aiqin.aiqin.activity.beALl.order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.DeliveryOrderView
import com.velvevo.business.erp.OrderListBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.formatMoney

class SubOrderFragment : VelveVoFragment() ,DeliveryOrderView {

    /**
     * When true, the next loadList restarts from page 1; refresh, search and receive set it, and
     * the loadList callback clears it.
     */
    private var isClickOther: Boolean = false
    /**
     * Last page number reported by the server; requests use pageIndex + 1, so 0 means the next
     * request fetches page 1.
     */
    private var pageIndex: Int = 0
    /**
     * Filters sent unchanged with every list request; queryFromType comes from the fragment
     * arguments, code and createEmpName from searchOrderList.
     */
    private var queryFromType: String = ""
    private var createEmpName: String = ""
    private var code: String = ""
    private var begDate: String = ""
    private var endDate: String = ""
    /**
     * Backing data for the card adapter, mutated in place by loadList and the delete callback so
     * the adapter sees every change.
     */
    val list = arrayListOf<OrderListBean>()
    val beAllPresenter: BeAllPresenter = BeAllPresenter()
    /**
     * Last search text copied from SubOrderListActivity; readable from outside but written only
     * here.
     */
    var searchCondition : String = ""
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching here gives the presenter its view before onActivityCreated issues the first
        // loadList.
        beAllPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_delivery_order, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The "sendType" argument is mandatory: a missing arguments bundle or key throws through
        // the !! operators.
        queryFromType= arguments!!.getString("sendType")!!
        initListener()
        var adapter = object : CommonAdapter<OrderListBean>(activity, R.layout.recycler_item_sub_order, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: OrderListBean?, position: Int) {
                holder?.setText(R.id.item_order, "订单号:${t!!.code}")
                holder?.setText(R.id.subcustomer_name, "订货单位名称：${t!!.subCustomerName}")
                holder?.setText(R.id.item_person, t!!.createEmpName)
                holder?.setText(R.id.item_time, t!!.createTime)
                holder?.setText(R.id.item_price, formatMoney(activity, t!!.totalAmount))
                // The count is the number of image URLs: three URLs give "共3种", while null or
                // empty gives "共-种".
                holder?.setText(com.erp.qiyu.saas.R.id.adapter_order_send_num, "共${if (t!!.imgUrls != null && t.imgUrls.size > 0) t.imgUrls.size else "-"}种")
                holder?.setText(R.id.status_name, t!!.statusName)
                // Statuses other than 0, 1, 3, 4, 6 and 12 leave the status text colour as it
                // already is.
                when (t!!.status) {
                    0 -> holder!!.setTextColorRes(R.id.status_name, R.color.tv_text_9)
                    1 -> holder!!.setTextColorRes(R.id.status_name, R.color.green)
                    3 -> holder!!.setTextColorRes(R.id.status_name, R.color.customer_green)
                    4 -> holder!!.setTextColorRes(R.id.status_name, R.color.red)
                    6 -> holder!!.setTextColorRes(R.id.status_name, R.color.customer_green)
                    12 -> holder!!.setTextColorRes(R.id.status_name, R.color.red)
                }

                val recyclerView = holder?.getView<RecyclerView>(com.erp.qiyu.saas.R.id.item_recycler)
                // At most four thumbnails are shown: six URLs yield the sublist at indices 0 to 3,
                // and null yields an empty list.
                val subedImgurl = if (t.imgUrls == null) arrayListOf<String>() else if (t.imgUrls.size <= 4) t.imgUrls else t.imgUrls.subList(0, 4)
                val imageAdapter = object : CommonAdapter<String>(activity, R.layout.recycler_item_image, PUBLIC_IMAGE_LOADER, subedImgurl) {
                    override fun convert(holder: ViewHolder?, imgurl: String?, position: Int) {
                        holder?.initImageData(R.id.image, imgurl)

                        holder?.setItemOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                (activity as SubOrderListActivity).gotoOrdDetailActivity(t.id, t!!.status)
                            }
                        })
                    }
                }
                recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
                recyclerView?.adapter = imageAdapter

                // Deleting needs confirmation in a dialog; when the presenter reports success, the
                // card is removed from list and the recycler is redrawn.
                holder!!.setOnClickListener(R.id.order_delet, object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        createMsgDialog(activity!!, "温馨提示", "您确定要删除该订单吗？", confirm = object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                beAllPresenter.orderDelet("https://erp.example/api/besapp/order/oc/dc/order/delete", t.id) {
                                    list.remove(t)
                                    requireView().findViewById<VelveVoRecyclerView>(R.id.recycler)
                                            .updateData()
                                }
                            }
                        })
                    }
                })
                // Statuses 1 and 3 hide every action button; all other statuses show delete and
                // edit, and copy is hidden in both branches.
                if (t.status == 1 || t.status == 3) {
                    holder.setVisible(R.id.order_copy, false)
                    holder.setVisible(R.id.order_delet, false)
                    holder.setVisible(com.erp.qiyu.saas.R.id.order_edit, false)
                } else {
                    holder.setVisible(R.id.order_copy, false)
                    holder.setVisible(R.id.order_delet, true)
                    holder.setVisible(com.erp.qiyu.saas.R.id.order_edit, true)
                }
                holder.setOnClickListener(com.erp.qiyu.saas.R.id.order_edit, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        (activity as SubOrderListActivity).gotoOrdDetailActivity(t.id, t!!.status)
                    }
                });
                // Copy opens the detail screen with the extra true flag, unlike the edit and item
                // clicks.
                holder.setOnClickListener(R.id.order_copy, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        (activity as SubOrderListActivity).gotoOrdDetailActivity(t!!.id, t.status,true)
                    }
                })

                holder.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        (activity as SubOrderListActivity).gotoOrdDetailActivity(t!!.id, t.status)
                    }
                })
            }
        }

        // One-column grid with zero spacing, so cards stack vertically.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = GridLayoutManager(activity, 1)
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0F, false, false, false, false))
        // Scrolling to the end loads the next page without a progress dialog.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        // Pull-to-refresh sets isClickOther so the reload restarts at page 1 and the callback
        // replaces list.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isClickOther = true
                loadList(false)
            }
        })

        // Retrying after a network failure reloads with the progress dialog shown.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadList()
            }
        })

        loadList()
    }

    /**
     * Called by SubOrderListActivity when its search text changes; always restarts paging from
     * page 1.
     */
    fun searchOrderList() {
        isClickOther = true
        searchCondition = (activity as SubOrderListActivity).searchCondition
        code = ""
        createEmpName = ""
        // "10023" becomes the code filter and "Li" becomes the creator filter; empty text clears
        // both.
        if (searchCondition != null && searchCondition.isNotEmpty()) {
            // digits only means an order code, anything else a creator name
            if (searchCondition.matches(Regex("\\d+"))) {
                code = searchCondition
            } else {
                createEmpName = searchCondition
            }
        }
        loadList()
    }

    /**
     * Requests page pageIndex + 1, or page 1 when isClickOther is set; isShowDialog controls the
     * presenter's progress dialog.
     */
    private fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther) {
            pageIndex = 0
        }
        beAllPresenter.orderList("https://erp.example/api/besapp/order/oc/dc/query/list",
                pageIndex + 1, queryFromType = queryFromType, begDate = begDate, endDate = endDate, code = code, createEmpName = createEmpName, isShowDialog = isShowDialog) { pageDataBean ->
            isClickOther = false
            // The server's page number is taken as the new pageIndex, so the following load-more
            // asks for the page after it.
            pageIndex = pageDataBean.pageIndex
            if (pageIndex == 1) {
                list.clear()
                list.addAll(pageDataBean.datas)
                // Page 1 replaces the whole list, and totalPage lets the recycler decide whether
                // more pages remain.
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
            } else {
                // Appended rows are announced as a range: with 20 cards loaded and 20 new ones,
                // the insert starts at 20 with count 20.
                val positionStart = list.size
                list.addAll(pageDataBean.datas)
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, positionStart, pageDataBean.datas.size)
            }
        }
    }

    /**
     * Only "send_order_add_refresh" is handled, reloading from page 1 without a dialog; other
     * types are ignored. The list parameter shadows the field.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "send_order_add_refresh" -> {
                isClickOther = true
                loadList(false)
            }
        }
    }

    private fun initListener() {
    }
}
