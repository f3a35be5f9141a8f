/*
 * Shows a paged, pull-to-refresh list of deposit pickup orders, limited by a date range and by
 * order and member codes. The start and end date TextViews hold the date range. The preset popup,
 * the two date pickers and changeDate all write to them, and loadList reads them back before every
 * request. When a criterion changes, isClickOther is set, which makes loadList start again from
 * the first page. The presenter callback then either replaces or extends list, which the adapter
 * renders. bundle hands the current codes to the filter screen, and resetLoadList applies new
 * codes and reloads only when one of them changed.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosOrderTotalSumBean
import com.velvevo.business.erp.PosSaleOrderListBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getDayBeforeYesterday
import com.velvevo.pub.util.getFirstDayInMonth
import com.velvevo.pub.util.getLastDayInMonth
import com.velvevo.pub.util.getLastMonth
import com.velvevo.pub.util.getLastThreeMonths
import com.velvevo.pub.util.getLastWeek
import com.velvevo.pub.util.getYesterday
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.parseDateString

class PosOrderDepositSendFragment : VelveVoFragment() {

    private var isCheckFilter = false
    private lateinit var adapter: CommonAdapter<PosSaleOrderListBean>
    /**
     * Set when a search criterion changes or on pull-to-refresh. While it is true, loadList
     * requests page 1. The response callback clears it, so later load-more calls continue from the
     * page the server returned.
     */
    private var isClickOther = false
    /**
     * Holds the last page index returned by the server, not the next one to request. loadList asks
     * for pageIndex + 1, so 0 means nothing has loaded yet. Example: once page 2 arrives this is
     * 2, and load-more requests page 3.
     */
    private var pageIndex = 0
    private var status = ""
    private var searchContent = ""
    private var begDate = ""
    private var endDate = ""
    private var searchValue = ""

    /**
     * Sent with every request and handed to the filter screen through bundle. resetLoadList is the
     * shown code path that replaces it. A non-empty value makes isFilter true.
     */
    private var orderCode = ""
    private var saleEmpCode = ""
    private var memberCode = ""
    private var bizOrderCategoryIds = "" //业务类型id
    private var bizOrderSourceIds = ""
    private var bizOrderSourceName = ""
    private var bizOrderCategoryName = ""
    private var orderType = "-1"
    private var saleType = "-1"

    /**
     * The adapter is built over this same instance, so loadList changes it in place and then
     * notifies the recycler instead of handing over a new list.
     */
    private val list = ArrayList<PosSaleOrderListBean>()

    /**
     * Attached in onAttach, which runs before onActivityCreated issues the first request.
     */
    private val posCashPresenter = PosCashPresenter()

    //日期筛选 -1:自定义 0:今天 1:昨天 2:前天 3:近一周 4:近一月 5:近三月 6:本月 7:上月 8:上上月
    private var mDateListIndex = -1
    /**
     * Labels for the preset ranges, copied from R.array.date in initFilter. changeDate uses the
     * same position both to pick the range and to read the label here, so the array order has to
     * match the index list in the comment above.
     */
    private val mDateList: ArrayList<String> = ArrayList<String>()
    /**
     * Created in initFilter. The item click handler inside it calls dismiss on this field.
     */
    private lateinit var popupWindow: VelveVoPopupWindow

    override fun onAttach(context: Context) {
        super.onAttach(context)
        posCashPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pos_order_deposit_send, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both !! operators throw if the fragment was created without an "item" string argument.
        status = arguments!!.getString("item")!!
        isCheckFilter = true
        adapter = object : CommonAdapter<PosSaleOrderListBean>(
                activity,
                R.layout.recycler_item_pos_order_deposit_send_item,
                PUBLIC_IMAGE_LOADER,
                list) {
            override fun convert(holder: ViewHolder, t: PosSaleOrderListBean, position: Int) {
                holder.setText(R.id.pos_deposit_order_code, t.pickUpCode.toString())
                holder.setText(R.id.pos_return_order_code, t.soOrderCode.toString())
                // A null or empty member name shows "-". Otherwise the row shows the name followed
                // by the member code in parentheses.
                holder.setText(R.id.pos_member_name, if (t.memberName.isNullOrEmpty()) "-" else "${t.memberName}(${t.memberCode})")
                holder.setText(com.erp.qiyu.saas.R.id.order_total_amount, "￥${t.pickUpAmount}")
                holder.setText(R.id.pos_biz_category, t.bizTypeStr.toString())
                holder.setText(R.id.pos_create_name, t.createEmpName.toString())
                holder.setText(R.id.pos_pickup_person, t.pickUpPerson.toString())
                holder.setText(R.id.pos_pickup_phone, t.pickUpPersonMobilePhone.toString())
                holder.setText(R.id.pos_create_time, t.createTime.toString())
                holder.setText(com.erp.qiyu.saas.R.id.pos_description, t.description.toString())

                //跳转到详情页
                holder.setItemOnClickListener(View.OnClickListener {
                    // The detail page receives the pickup id under the key "orderId", together
                    // with isShadeConfirm set to true.
                    val bundle = Bundle()
                    bundle.putString("orderId", t.pickUpId)
                    bundle.putBoolean("isShadeConfirm", true)
                    activity!!.jumpNewPage(PosOrderReturnPickupDetailActivity::class.java, bundle)
                })
            }
        }

        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).run {
            // A grid with a span count of 1 lays the rows out as a single column.
            recyclerView.layoutManager = GridLayoutManager(activity, 1)
            val paddingLR = 0f
            recyclerView.addItemDecoration(SpaceGridLayoutDecoration(paddingLR, false, false, false, false))
            // Load-more does not set isClickOther, so loadList continues from pageIndex + 1 and
            // appends without a progress dialog.
            setAdapter(this@PosOrderDepositSendFragment.adapter, LoadMoreWrapper.OnLoadMoreListener { loadList(false) })
            setEnabled(true)
            // Setting isClickOther first makes the refresh fetch page 1, which replaces the list
            // instead of appending to it.
            setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { isClickOther = true;loadList(false) })
            // Retry after a network failure keeps the current pageIndex and uses the default
            // progress dialog.
            getNetworkFail().setOnReloadListener(View.OnClickListener { loadList() })
        }


        // initFilter has to run before loadList, because it fills the start and end TextViews that
        // loadList parses into the request range.
        initFilter()

        loadList()
    }

    private fun initFilter() {
        // Opens the filter screen with request code 1, passing the current orderCode and
        // memberCode through bundle.
        requireView().findViewById<TextView>(R.id.pos_filter).setOnClickListener {
            val bundle = bundle
            activity!!.jumpNewPageForResult(PosOrderFilterActivity::class.java, bundle, 1)
        }

        //日期筛选
        val labels = resources.getStringArray(R.array.date)
        // Appends without clearing first. This relies on initFilter being called only once, from
        // onActivityCreated.
        for (i in labels.indices) {
            mDateList.add(labels[i])
        }

        // Dismissing the popup unchecks the date radio button, whichever way the popup was closed.
        popupWindow = object : VelveVoPopupWindow(
                activity!!
                , R.layout.popup_window_recyclerview
                , dismissListener = object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                requireView().findViewById<RadioButton>(R.id.rb_date_choose).isChecked = false
            }
        }) {
            override fun initView(view: View) {
                val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
                val adapter = object : com.velvevo.application.base.view.recycler.adapter.CommonAdapter<String>(
                        context, R.layout.popup_window_recycler_item_text, null, mDateList) {
                    override fun convert(holder: ViewHolder, t: String, position: Int) {
                        holder.setText(R.id.text, t)
                        // Highlights the preset that is currently applied. When mDateListIndex is
                        // -1 (custom), no row is highlighted.
                        if (mDateListIndex == position) {
                            holder.setTextColorRes(R.id.text, R.color.colorPrimary)
                        } else {
                            holder.setTextColorRes(R.id.text, R.color.label_text)
                        }
                        holder.setItemOnClickListener(View.OnClickListener {
                            // Tapping the preset that is already applied only closes the popup,
                            // without a reload.
                            if (mDateListIndex != position) {
                                //设置日期
                                changeDate(position)
                                //加载数据
                                isClickOther = true;

                                // isClickOther resets paging to page 1, and notifyDataSetChanged
                                // recolors the rows so the new preset is highlighted.
                                loadList()
                                //通知刷新
                                notifyDataSetChanged()
                            }
                            // Runs for every tap, whether or not the preset changed.
                            popupWindow.dismiss()
                        })
                    }
                }
                recyclerView!!.layoutManager = LinearLayoutManager(activity)
                recyclerView.addItemDecoration(LineLinearLayoutDecoration(32f, 32f))
                recyclerView.adapter = adapter
            }
        }
        requireView().findViewById<RadioButton>(R.id.rb_date_choose).setOnClickListener(View.OnClickListener {
            popupWindow.showAtLocation(requireView().findViewById<RadioButton>(R.id.rb_date_choose), Gravity.BOTTOM)
        })

        // Both ends default to today until a preset or a picker changes them.
        begDate = getCurrentDate("yyyy.MM.dd")
        endDate = getCurrentDate("yyyy.MM.dd")
        requireView().findViewById<TextView>(R.id.pos_time_start).text = begDate
        requireView().findViewById<TextView>(R.id.pos_time_end).text = endDate
        // mDateListIndex is still -1 here, so no range branch runs. Only the radio label is set to
        // the custom text.
        changeDate(mDateListIndex)

        //选择开始日期
        requireView().findViewById<TextView>(R.id.pos_time_start).setOnClickListener(View.OnClickListener {
            // The picker receives the current end date and the current start date as arguments,
            // along with the display pattern.
            createDatePickerDialog(activity!!, "开始日期", true, requireView().findViewById<TextView>(R.id.pos_time_end).text.toString()
                    , false, null
                    , requireView().findViewById<TextView>(R.id.pos_time_start).text.toString()
                    , "yyyy.MM.dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    // Choosing the same start date again returns early, so no request is made.
                    if (requireView().findViewById<TextView>(R.id.pos_time_start).text == msg) {
                        return
                    }
                    requireView().findViewById<TextView>(R.id.pos_time_start).text = msg
                    // A manual date turns the selection into custom (-1), so the popup stops
                    // highlighting any preset.
                    requireView().findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                    mDateListIndex = -1
                    // An empty end date is filled with the current date before loading, so the
                    // request always has both ends.
                    if (requireView().findViewById<TextView>(R.id.pos_time_end).text.toString().isEmpty()) {
                        requireView().findViewById<TextView>(R.id.pos_time_end).text = getCurrentDate()
                    }

                    isClickOther = true;
                    loadList()
                }
            })
        })
        //选择结束日期
        requireView().findViewById<TextView>(R.id.pos_time_end).setOnClickListener(View.OnClickListener {
            // The end picker receives today's date and the current start date, along with the end
            // date shown now.
            createDatePickerDialog(activity!!, "结束日期", true, getCurrentDate()
                    , true, requireView().findViewById<TextView>(R.id.pos_time_start).text.toString()
                    , requireView().findViewById<TextView>(R.id.pos_time_end).text.toString()
                    , "yyyy.MM.dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    // Choosing the same end date again returns early, so no request is made.
                    if (requireView().findViewById<TextView>(R.id.pos_time_end).text == msg) {
                        return
                    }
                    requireView().findViewById<TextView>(R.id.pos_time_end).text = msg
                    requireView().findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                    mDateListIndex = -1

                    isClickOther = true;
                    loadList()
                }
            })
        })
    }

    /**
     * 日期筛选 -1:自定义 0:今天 1:昨天 2:前天 3:近一周 4:近一月 5:近三月 6:本月 7:上月 8:上上月
     */
    internal fun changeDate(position: Int) {
        // Only writes the two date TextViews. Loading is left to the caller. Positions 0 to 2 set
        // both ends to the same day, 3 to 6 end today, and 7 and 8 cover a whole month at offsets
        // -1 and -2. Example: position 7 sets the start to the first day and the end to the last
        // day of month offset -1.
        when (position) {
            0 -> {
                requireView().findViewById<TextView>(R.id.pos_time_start).text = parseDateToString(pattern = "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = parseDateToString(pattern = "yyyy.MM.dd")
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getYesterday(pattern = "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = getYesterday(pattern = "yyyy.MM.dd")
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getDayBeforeYesterday(pattern = "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = getDayBeforeYesterday(pattern = "yyyy.MM.dd")
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getLastWeek(pattern = "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = parseDateToString(pattern = "yyyy.MM.dd")
            }
            4 -> {
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getLastMonth(pattern = "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = parseDateToString(pattern = "yyyy.MM.dd")
            }
            5 -> {
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getLastThreeMonths(pattern = "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = parseDateToString(pattern = "yyyy.MM.dd")
            }
            6 -> {
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getFirstDayInMonth(0, pattern = "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = parseDateToString(pattern = "yyyy.MM.dd")
            }
            7 -> {
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getFirstDayInMonth(-1, pattern = "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = getLastDayInMonth(-1, pattern = "yyyy.MM.dd")
            }
            8 -> {
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getFirstDayInMonth(-2, pattern = "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = getLastDayInMonth(-2, pattern = "yyyy.MM.dd")
            }
        }
        // -1 only relabels and leaves mDateListIndex unchanged. Any other position also becomes
        // the highlighted preset in the popup.
        if (position == -1) {
            requireView().findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
        } else {
            requireView().findViewById<RadioButton>(R.id.rb_date_choose).text = mDateList.get(position)
            mDateListIndex = position
        }
    }

    private fun setFilterState() {
        // Switches the filter button's text, color and icon between the filtered and unfiltered
        // looks.
        if (isFilter()) {
            requireView().findViewById<TextView>(R.id.pos_filter).text = "已筛选"
            requireView().findViewById<TextView>(R.id.pos_filter).setTextColor(resources.getColor(R.color.color_1eb9ff))
            requireView().findViewById<TextView>(R.id.pos_filter).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_filter), null, null, null)
        } else {
            requireView().findViewById<TextView>(R.id.pos_filter).text = "筛选"
            requireView().findViewById<TextView>(R.id.pos_filter).setTextColor(resources.getColor(R.color.tv_text_6))
            requireView().findViewById<TextView>(R.id.pos_filter).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_filter_default), null, null, null)
        }

    }

    private fun isFilter(): Boolean {
        // True when any one of the five codes is non-empty. The date range is not counted, so a
        // custom range alone keeps the unfiltered look.
        return !TextUtils.isEmpty(orderCode) ||
                !TextUtils.isEmpty(saleEmpCode) ||
                !TextUtils.isEmpty(memberCode) ||
                !TextUtils.isEmpty(bizOrderCategoryIds) ||
                !TextUtils.isEmpty(bizOrderSourceIds)
    }


    /**
     * Builds a fresh Bundle on every read. The "from" value identifies this fragment to the filter
     * screen.
     */
    val bundle: Bundle
        get() {
            val bundle = Bundle()
            bundle.putString("from", "PosOrderDepositSendFragment")
            bundle.putString("orderCode", orderCode)
            bundle.putString("memberCode", memberCode)
            return bundle
        }

    /**
     * Triggers a request only when at least one code differs from the stored value. Setting
     * isClickOther also restarts paging at page 1. Example: passing the current codes again
     * refreshes only the filter label and does not reload.
     */
    fun resetLoadList(lorderCode: String, lmemberCode: String) {
        if (!(orderCode == lorderCode)) {
            isClickOther = true
            orderCode = lorderCode
        }
        if (!(memberCode == lmemberCode)) {
            isClickOther = true
            memberCode = lmemberCode
        }
        // Runs even when nothing changed, so the label always reflects the stored codes.
        setFilterState()
        if (isClickOther) {
            loadList()
        }
    }

    private fun refreshData() {
        isClickOther = true;
        loadList(false)
    }
    private fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther) {
            // Starting over means the next request is for page 1, and its response replaces the
            // list.
            pageIndex = 0;
        }

        // Turns the displayed yyyy.MM.dd text into the yyyy-MM-dd form sent with the request.
        val startTime = parseDateString(requireView().findViewById<TextView>(R.id.pos_time_start).text.toString(), "yyyy.MM.dd", "yyyy-MM-dd")
        val endTime = parseDateString(requireView().findViewById<TextView>(R.id.pos_time_end).text.toString(), "yyyy.MM.dd", "yyyy-MM-dd")

        // Requests the page after the last one received. The lambda receives the page data and a
        // totals bean.
        posCashPresenter.getPosDepositOrderList("4", pageIndex + 1, memberCode, saleEmpCode, orderCode, "", startTime, endTime, isShowDialog = isShowDialog) { datas, bean ->
            run{
                // Cleared only after a response arrives. If a request never returns, the next
                // loadList still starts from page 1.
                this@PosOrderDepositSendFragment.isClickOther = false
                // Takes the page index from the response instead of counting locally, and the next
                // load-more is based on it.
                this@PosOrderDepositSendFragment.pageIndex = datas.pageIndex
                LogUtil_d("getPosSaleOrderList", "======pageIndex:" + this@PosOrderDepositSendFragment.pageIndex)
                LogUtil_d("getPosSaleOrderList", "======datas:" + datas.datas.size)

                // Page 1 replaces the contents. Later pages are appended and notified as an
                // inserted range that starts at the old size. Example: with 20 rows and a 10-row
                // page, rows 20 to 29 are inserted.
                if (this@PosOrderDepositSendFragment.pageIndex == 1) {
                    list.clear()
                    list.addAll(datas.datas)
                    LogUtil_d("getPosSaleOrderList", "======list:" + this@PosOrderDepositSendFragment.list.size)
                    requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(datas.totalPage, this.pageIndex)
                } else {
                    val positionStart = list.size
                    list.addAll(datas.datas)
                    requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(datas.totalPage, this.pageIndex, positionStart, datas.datas.size)
                }

                // Updated on every response, including load-more pages, from the sum carried in
                // the bean.
                updateTotalAmountView(bean)

            }
        }
    }

    // 订单：更新金额合计
    private fun updateTotalAmountView(bean: PosOrderTotalSumBean) {
        // Shows the pickup amount sum prefixed with the currency sign ￥.
        requireView().findViewById<TextView>(R.id.order_total_amount).text = "￥${bean.sumTotalPickUpAmount}"
    }
}
