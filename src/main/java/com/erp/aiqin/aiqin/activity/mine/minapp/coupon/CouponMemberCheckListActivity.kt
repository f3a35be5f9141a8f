/*
 * A read-only table of the members who hold one coupon, shown with row numbers and alternating row
 * colours. It reads the coupon id from the intent and builds selectedMap from the shared
 * couponMemberSelectList. It fetches the coupon detail in one request and takes the member list of
 * the first result. Before display, each member gets numeric sort keys, and its time text is split
 * onto two lines. The initial load, pull-to-refresh and load-more all go through loadDataAndReset
 * into loadData, and each successful response replaces the whole list.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.os.Bundle
import android.view.View
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CouponMemberBean
import com.velvevo.business.erp.CouponPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.parseDate
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.couponMemberSelectList
import kotlinx.android.synthetic.main.activity_coupon_member_check_list.*
import java.math.BigDecimal
import java.text.DecimalFormat

class CouponMemberCheckListActivity : BaseActivity(), DataView {
    private var isShowSort = false
    private lateinit var mAdapter: CommonAdapter<CouponMemberBean>
    private var pageIndex = 0
    private val couponPresenter = CouponPresenter()
    private val mDataList = ArrayList<CouponMemberBean>()
    /**
     * Filled once in initData from couponMemberSelectList; when two items share a memberId, the
     * later one replaces the earlier.
     */
    private val selectedMap = ArrayMap<String, CouponMemberBean>()//key是会员ID

    private var couponId = ""
    private var nickName = ""
    private var memberCode = ""
    private var startTime = ""  //开始时间
    private var endTime = ""    //结束时间
    private var orderAmountFloor = ""   //下单金额下限
    private var orderAmountTop = ""   //下单金额上限
    private var orderCountFloor = ""   //下单笔数下限
    private var orderCountTop = ""   //下单笔数上限
    private var sort = ""
    private var orderType = ""
    private var filterContent = ""

    /**
     * Formats payments with grouping and two decimals: "1234.5" becomes "1,234.50", and an empty
     * value is formatted as "0.00".
     */
    var format = DecimalFormat("######,##0.00")
    private var storeTotalCount = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_member_check_list)
        toolbarStyle(18, "已选会员", null, null, null, true)
        couponPresenter.attachView(this)
        initData()
        initListeners()
    }

    private fun initData() {
        // The activity needs a "couponId" extra, because the !! operator throws when it is absent.
        couponId = intent.getStringExtra("couponId")!!

        for (item in couponMemberSelectList){
            selectedMap[item.memberId] = item
        }

        mAdapter = object : CommonAdapter<CouponMemberBean>(this, R.layout.recycler_item_coupon_member_check_list, PUBLIC_IMAGE_LOADER, mDataList){
            override fun convert(holder: ViewHolder?, t: CouponMemberBean?, position: Int) {
                val view = holder!!.getView<VelveVoImageState>(R.id.member_select)
                // The selection widget in this shared row layout is hidden, so rows only display
                // data.
                view.visibility = View.GONE
                // Row numbers come from the adapter position plus one, so they follow list order
                // rather than any field of the member.
                holder.setText(R.id.sort_num,(position+1).toString())
                holder.setText(R.id.member_name,t!!.nickName.toString())
                holder.setText(R.id.member_phone,t.code.toString())
                holder.initImageData(R.id.member_head,t.headImg)
                holder.setText(R.id.item_data1,if (t.createTime.isNullOrEmpty()) "-" else t.createTime)
                // A literal "-" is shown unchanged, an empty value is shown as "0.00", and any
                // other value is parsed as a BigDecimal and formatted.
                holder.setText(R.id.item_data2,if (!t.totalPayment.isNullOrEmpty() && t.totalPayment=="-") t.totalPayment else format.format(BigDecimal(if (t.totalPayment.isNullOrEmpty()) "0.00" else t.totalPayment)))
                holder.setText(R.id.item_data3,if (t.orderNum.isNullOrEmpty()) "-" else t.orderNum)
                // Rows at even positions get a white background and rows at odd positions gray,
                // which gives a striped table.
                if (position % 2 == 0) {
                    holder.setBackgroundRes(R.id.data_cl,R.color.white)
                } else {
                    holder.setBackgroundRes(R.id.data_cl,R.color.customer_gray_5)
                }

            }
        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f,0f,false,R.color.color_dddddd))
        recycler.setAdapter(mAdapter, object : LoadMoreWrapper.OnLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Load-more runs the same full detail request as refresh, so it replaces the rows
                // instead of adding a page.
                loadDataAndReset(isShowDialog = false, isResetNoSort = false)
            }
        })
        //打开下拉刷新
        recycler.isEnabled = true
        //下拉刷新
        recycler.setOnRefreshListener {
            pageIndex = 0
            loadDataAndReset(isShowDialog = false)
        }
        loadDataAndReset()
    }
    /**
     * Only isShowDialog is passed on to loadData.
     */
    private fun loadDataAndReset(isShowDialog: Boolean=true, isResetNoSort: Boolean = true) {
        loadData(isShowDialog)
    }
    fun loadData(isShowDialog: Boolean){
        // The request carries the coupon id but no page number, and only the first element of the
        // result is used.
        couponPresenter.getCouponDetail("https://api.example/api/member/coupon/fcbapp/detail",couponId,isShowDialog){
            var memberList = ArrayList<CouponMemberBean>()
            // When the result is empty or has no member list, mDataList and the view stay
            // unchanged.
            if(it.isNotEmpty()&&it [0]!=null&&it[0].memberList!=null){
                memberList.addAll(it[0].memberList!!)
                memberList.forEach {
                    // An empty or "-" value gets sort key 0 for time, payment and order count,
                    // which puts such members first in ascending order.
                    it.createTimeSort = if (it.createTime.isNullOrEmpty()|| it.createTime=="-") 0 else parseDate(it.createTime).time
                    // A space between the date and the time becomes a newline, so the cell shows
                    // them on two lines; this runs after the sort key is parsed from the original
                    // text.
                    it.createTime = if (it.createTime.isNullOrEmpty()|| it.createTime=="-") it.createTime else if(it.createTime.contains(" ")) it.createTime.replace(" ","\n") else it.createTime
                    it.totalPaymentSort = if (it.totalPayment.isNullOrEmpty()|| it.totalPayment=="-") 0.0 else it.totalPayment.toDouble()
                    it.orderNumtSort = if (it.orderNum.isNullOrEmpty()|| it.orderNum=="-") 0.0 else it.orderNum.toDouble()

                }
                // The old rows are cleared before the new ones are added, so a reload never
                // duplicates members.
                mDataList.clear()
                mDataList.addAll(memberList)
                recycler.notifyDataSetChanged()
            }
        }
    }
    private fun initListeners() {
    }

}
