/*
 * Shows one status tab of pre-orders as a paged, pull-to-refresh list, each row with store,
 * creator, a status badge, up to four product images, item count, code, deposit amount and
 * creation time. The fragment's status argument picks the tab and is sent with the filters to
 * PreOrderPresenter.preAllOrderList, and results come back through preOrdApplyListSuccess or
 * preOrdApplyListFail. pageIndex holds the last page the server returned, and isClickOther marks
 * that the next request must restart at page 1. Filter changes in resetLoadList, events in receive
 * and pull-to-refresh set that flag, while load-more leaves it clear to fetch the next page.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PreOrdDetailBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getLastWeek
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.util.formatMoney

class PreAllOrderFragment : VelveVoFragment(), PreOrderView {
    /**
     * True when the next loadList call must start over at page 1; it is cleared only by a
     * successful response, so after a failed refresh it stays set and a retry also restarts at
     * page 1.
     */
    private var isClickOther = false
    /**
     * Page number of the last successful response, not of the next one; loadList asks for
     * pageIndex + 1, so 0 means page 1 comes next.
     */
    private var pageIndex = 0

    private val preOrderPresenter = PreOrderPresenter()
    private var createEmpName = ""
    private var preOrderCode = ""
    private var begDate = ""
    private var endDate = ""
    /**
     * Tab status from the fragment arguments; it is sent as a filter, decides which events in
     * receive reload the list, and is passed on to the detail page.
     */
    var status = ""
    private var reserveName = ""
    private var reserveId = ""
    private var soId = ""
    private var soName = ""

    /**
     * Backing list shared with the row adapter; preOrdApplyListSuccess changes it in place and
     * then notifies the recycler.
     */
    private val list = ArrayList<PreOrdDetailBean>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with detachView in onDetach, so the presenter holds this view only while the
        // fragment is attached.
        preOrderPresenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_pre_ord_apply, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both !! throw if the fragment was created without a status argument, so callers must
        // always supply one.
        status = arguments!!.getString("status")!!
        // Only the status "2" tab starts with a date range, filled from getLastWeek and
        // parseDateToString in the same yyyy.MM.dd pattern; resetLoadList can replace it later.
        if (status == "2") {
            begDate = getLastWeek("yyyy.MM.dd")
            endDate = parseDateToString(pattern = "yyyy.MM.dd")
        }

        val adapter = object : CommonAdapter<PreOrdDetailBean>(
            activity,
            R.layout.recycler_item_pre_order_apply,
            PUBLIC_IMAGE_LOADER,
            list
        ) {
            // Binds one row; because holders are recycled, every view whose state varies by row is
            // set again here.
            override fun convert(holder: ViewHolder, t: PreOrdDetailBean, position: Int) {

                holder.setText(R.id.item_adapter_pre_order_name, t.reserveName)

                val soName = t.soName
                holder.setText(R.id.item_adapter_pre_store, soName ?: "")

                val createEmpName = t.createEmpName
                holder.setText(R.id.item_adapter_pre_order_create_empnam, createEmpName ?: "")
                // Store and creator rows are hidden when the value is null or empty, and the text
                // is still set to an empty string so no name from a previous row remains.
                holder.setVisible(R.id.pre_store_rl, !soName.isNullOrEmpty())
                holder.setVisible(
                    R.id.item_adapter_pre_order_create_empnam_rl,
                    !createEmpName.isNullOrEmpty()
                )

                val sendStatusView = holder.getView(R.id.item_adapter_pre_order_send_status) as TextView
                val sendRecordView = holder.getView(R.id.item_adapter_pre_order_send_record) as RelativeLayout
                // Visibility is reset on each bind, so the send-record link shows only for status
                // 3 even on a holder that last showed a status-3 row.
                sendStatusView.visibility = View.VISIBLE
                sendRecordView.visibility = View.GONE
                // These defaults are what status 0 keeps; each other known status overrides both
                // label and background.
                var bgId = R.drawable.item_adapter_pre_order_send_save_bg
                var sendStatus = "已保存"
                when (t.status) {
                    0 -> {
                    }
                    1 -> {
                        sendStatus = "未确认"
                        bgId = R.drawable.item_adapter_pre_order_send_ok_bg
                    }
                    2 -> {
                        sendStatus = "已确认"
                        bgId = R.drawable.item_adapter_pre_order_send_confirm_bg
                    }
                    3 -> {
                        bgId = R.drawable.item_adapter_pre_order_check_ok_bg
                        sendStatus = "已审核"
                        // Only status 3 gets the send-record entry, which opens
                        // PreOrdSenRecordActivity with the order id.
                        sendRecordView.visibility = View.VISIBLE
                        sendRecordView.setOnClickListener {
                            val bundle = Bundle()
                            bundle.putString("preOrderId", t.id)
                            jumpNewPage(activity, PreOrdSenRecordActivity::class.java, bundle)
                        }
                    }
                    4 -> {
                        bgId = R.drawable.item_adapter_pre_order_send_return_bg
                        sendStatus = "已退回"
                    }
                    12 -> {
                        bgId = R.drawable.item_adapter_pre_order_send_revoke_bg
                        sendStatus = "已撤销"
                    }
                    16 -> {
                        bgId = R.drawable.item_adapter_pre_order_send_over_bg
                        sendStatus = "已终止"
                    }
                    else -> {
                        // Unknown status codes hide the badge; the default text and background are
                        // still applied below but stay invisible.
                        sendStatusView.visibility = View.GONE
                        sendRecordView.visibility = View.GONE
                    }
                }
                sendStatusView.text = sendStatus
                sendStatusView.setBackgroundResource(bgId)

                val recyclerIV: RecyclerView = holder.getView(com.erp.qiyu.saas.R.id.item_recycler)
                // At most four thumbnails are shown; six URLs, for example, give subList(0, 4), a
                // view of the first four.
                val list: List<String> =
                    if (t.imgUrls.size <= 4) t.imgUrls else t.imgUrls.subList(0, 4)
                // A new inner adapter is built on every bind, so the thumbnail strip always
                // matches the current row's images.
                val mAdapter = object : CommonAdapter<String>(
                    activity,
                    R.layout.recycler_item_image,
                    PUBLIC_IMAGE_LOADER,
                    list
                ) {
                    override fun convert(holder: ViewHolder?, data: String, position: Int) {
                        holder?.initImageData(R.id.image, data)
                        // Tapping a thumbnail opens the same detail page as tapping the row, so
                        // clicks on the image strip still navigate.
                        holder!!.setItemOnClickListener(View.OnClickListener {
                            val bundle = Bundle()
                            bundle.putString("preOrderId", t.id)
                            bundle.putString("reserveId", t.reserveId)
                            bundle.putString("status", status)
                            jumpNewPage(activity, PreAllOrderDetailActivity::class.java, bundle)
                        })
                    }
                }
                recyclerIV.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                //关闭越界滑动效果
                recyclerIV.overScrollMode = View.OVER_SCROLL_NEVER
                recyclerIV.adapter = mAdapter

                // Item count shown as 共N种, for example totalCount 3 gives 共3种.
                holder.setText(com.erp.qiyu.saas.R.id.adapter_order_send_num, "共" + t.totalCount + "种")
                holder.setText(R.id.item_adapter_pre_order_send_id, "预订单号:" + t.code)
                holder.setText(
                    R.id.imte_adapter_order_send_amount,
                    formatMoney(activity, t.totalDepositAmount)
                )
                holder.setText(R.id.item_adapter_pre_order_send_time, t.createTime)
                holder.setItemOnClickListener(View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("preOrderId", t.id)
                    bundle.putString("reserveId", t.reserveId)
                    bundle.putString("status", status)
                    jumpNewPage(activity, PreAllOrderDetailActivity::class.java, bundle)
                })
            }

        }

        // A one-column grid acts as a vertical list; the decoration is added with every side
        // switched off.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager =
            GridLayoutManager(activity, 1)
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(
            SpaceGridLayoutDecoration(
                isLeft = false, isTop = false, isRight = false, isBottom = false
            )
        )
        // Load-more calls loadList(false) without touching isClickOther, so it requests pageIndex
        // + 1 and shows no dialog.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler)
            .setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener {
                loadList(false)
            })
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        // Pull-to-refresh sets isClickOther, so loadList restarts at page 1, also without a
        // dialog.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler)
            .setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
                isClickOther = true
                loadList(false)
            })
        // The network-fail reload shows the dialog and keeps whatever isClickOther holds, so it
        // asks again for the page whose request failed.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener(
            View.OnClickListener {
                loadList()
            })

        // First load: pageIndex is 0, so page 1 is requested with a dialog.
        loadList()
    }

    /**
     * Snapshot of the current filters for another screen; soId and soName go out under the keys
     * storeId and storeName.
     */
    fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("createEmpName", createEmpName)
        bundle.putString("preOrderCode", preOrderCode)
        bundle.putString("reserveId", reserveId)
        bundle.putString("reserveName", reserveName)
        bundle.putString("storeId", soId)
        bundle.putString("storeName", soName)
        bundle.putString("begDate", begDate)
        bundle.putString("endDate", endDate)
        bundle.putString("status", status)
        return bundle
    }

    /**
     * lName is compared with createEmpName, lCode with preOrderCode, lStart and lEnd with the
     * dates, and the remaining pairs with the store and reserve fields.
     */
    fun resetLoadList(
        lName: String,
        lCode: String,
        lStart: String,
        lEnd: String,
        lSoId: String,
        lSoName: String,
        lReserveId: String,
        lReserveName: String
    ) {
        // Each filter is compared separately. isClickOther is always set, so applying the filter
        // reloads from page 1 even when nothing changed.
        if (this.createEmpName != lName) {
            isClickOther = true
            this.createEmpName = lName
        }
        if (this.preOrderCode != lCode) {
            isClickOther = true
            this.preOrderCode = lCode
        }
        if (this.begDate != lStart) {
            isClickOther = true
            this.begDate = lStart
        }
        if (this.endDate != lEnd) {
            isClickOther = true
            this.endDate = lEnd
        }
        // The store id and store name change together and are compared by both id and name.
        if (this.soName != lSoName || this.soId != lSoId) {
            isClickOther = true
            this.soId = lSoId
            this.soName = lSoName
        }
        // The reserve id and name are likewise updated when either of them differs.
        if (this.reserveName != lReserveName || this.reserveId != lReserveId) {
            isClickOther = true
            this.reserveId = lReserveId
            this.reserveName = lReserveName
        }
        isClickOther = true
        // Reloads page 1 with a dialog; the old rows stay until preOrdApplyListSuccess replaces
        // them.
        loadList()
    }

    override fun receive(
        type: String,
        list: List<String>?,
        orderQty: String,
        index: Int,
        any: Any?
    ) {
        super.receive(type, list, orderQty, index, any)
        // A return event reloads only tabs "1" and "4", an approve event only tabs "1" and "2";
        // other tabs and event types are ignored.
        when (type) {
            "change_pre_order_return" -> {
                if (this.status == "1" || this.status == "4") {
                    isClickOther = true
                    loadList()
                }
            }
            "change_pre_order_approve" -> {
                if (this.status == "1" || this.status == "2") {
                    isClickOther = true
                    loadList()
                }
            }
        }
    }

    private fun loadList(isShowDialog: Boolean = true) {
        // A pending reset requests page 1; otherwise the page after the last one loaded is
        // requested, for example pageIndex 2 asks for page 3.
        if (this.isClickOther) {
            this.pageIndex = 0
        }
        // Of the reserve and store filters only the ids are sent; reserveName and soName are kept
        // for getBundle.
        preOrderPresenter.preAllOrderList(
            "https://android.store.example/api/reserve/ho/orderList/",
            pageIndex + 1,
            preOrderCode = preOrderCode,
            begDate = begDate,
            endDate = endDate,
            createEmpName = createEmpName,
            status = status,
            reserveId = reserveId,
            soId = soId,
            isShowDialog = isShowDialog
        )
    }

    override fun preOrdApplyListSuccess(pageDataBean: PageBean<PreOrdDetailBean>) {
        super.preOrdApplyListSuccess(pageDataBean)
        // Success ends any pending reset, and pageIndex is taken from the server's reply rather
        // than counted up locally.
        this.isClickOther = false
        pageIndex = pageDataBean.pageIndex
        // Page 1 replaces the whole list; later pages append and notify just the new range, so 20
        // rows already shown plus 10 new ones give an insert of 10 items at position 20.
        if (pageIndex == 1) {
            list.clear()
            list.addAll(pageDataBean.datas)
            requireView().findViewById<VelveVoRecyclerView>(R.id.recycler)
                .notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            val size = list.size
            list.addAll(pageDataBean.datas)
            requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(
                pageDataBean.totalPage,
                pageIndex,
                size,
                pageDataBean.datas.size
            )
        }

    }

    override fun preOrdApplyListFail() {
        super.preOrdApplyListFail()
        // The reset flag is handed to failure() unchanged and stays set, so the next retry still
        // starts at page 1.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).failure(this.isClickOther)
    }


    override fun onDetach() {
        super.onDetach()
        // Releases the view attached in onAttach.
        preOrderPresenter.detachView()
    }

}
