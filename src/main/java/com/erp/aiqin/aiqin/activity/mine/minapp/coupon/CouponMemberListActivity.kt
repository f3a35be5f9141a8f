/*
 * Shows a paged list of members for one coupon, lets the user pick members across pages, sort by
 * three columns through the server, and filter through a separate screen. onCreate attaches the
 * presenter, seeds selectedMap from the shared couponMemberSelectList, builds the adapter and
 * starts the first load. loadData sends the page number, filter values and sort settings to the
 * presenter; its callback fills in derived sort fields, marks rows already selected, and then
 * replaces or appends mDataList. selectedMap, keyed by memberId, holds the selection across pages,
 * and each loaded bean's isSelect flag mirrors it for the visible rows. Confirm rewrites
 * couponMemberSelectList from selectedMap and, after a dialog, finishes with RESULT_OK.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CouponMemberBean
import com.velvevo.business.erp.CouponPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.parseDate
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.couponMemberSelectList
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createCouponMemberSelect
import kotlinx.android.synthetic.main.activity_coupon_member_list.*
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Collections

/**
 * Implements DataView so that CouponPresenter can attach to this screen in onCreate.
 */
class CouponMemberListActivity:BaseActivity(),DataView{
    private val couponPresenter = CouponPresenter()
    /**
     * Assigned in initData before recycler.setAdapter uses it.
     */
    lateinit private var mAdapter:CommonAdapter<CouponMemberBean>
    /**
     * Rows loaded so far, in the order the server returned them, with later pages appended; the
     * adapter reads this list directly.
     */
    internal val mDataList = ArrayList<CouponMemberBean>()
    /**
     * memberId to bean. It can hold members that are not in any loaded page, because it is seeded
     * from couponMemberSelectList. Selecting the same memberId twice keeps only one entry, holding
     * the latest bean.
     */
    internal val selectedMap = ArrayMap<String,CouponMemberBean>()
    private var couponId = ""
    /**
     * These filter values go to the presenter unchanged and make a round trip through
     * CouponMemberFilterActivity; they only change in loadFilterData.
     */
    private var nickName = ""
    private var memberCode = ""
    private var startTime = ""
    private var endTime = ""
    private var orderAmountFloor = ""
    private var orderAmountTop = ""
    private var orderCountFloor = ""
    private var orderCountTop = ""
    /**
     * Set by updateImageView to "2" when the tapped column icon is checked and "1" when it is not;
     * loadDataAndReset with reset clears it to empty.
     */
    private var sort = ""
    /**
     * Column key "1", "2" or "3", taken from the tapped header; empty after a reset.
     */
    private var orderType = ""
    private var filterContent = ""
    private var isShowSort = false
    /**
     * Grouped with two decimals, so "1234.5" shows as "1,234.50".
     */
    var format = DecimalFormat("######,##0.00")
    /**
     * Last page number returned by the server, with 0 meaning nothing loaded yet; loadData always
     * requests pageIndex + 1, so 0 asks for page 1.
     */
    private var pageIndex = 0
    private var storeTotalCount = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_member_list)
        toolbarStyle(18,"会员列表",null,null,null,true)
        // The presenter must be attached before initData, because initData starts the first
        // request.
        couponPresenter.attachView(this)
        initData()
        initListeners()
    }

    private fun initData() {
        // The !! makes this throw if the caller did not pass couponId.
        couponId = intent.getStringExtra("couponId")!!
        // Members chosen earlier start out selected even before their rows are loaded; loadData
        // later sets their isSelect when their page arrives.
        for(bean in couponMemberSelectList){
            selectedMap.put(bean.memberId,bean)
        }
        mAdapter  = object:CommonAdapter<CouponMemberBean>(this,
                R.layout.recycler_item_coupon_member_list,
                PUBLIC_IMAGE_LOADER, mDataList) {
            // Listeners are set again on every bind and capture the bound bean t, so each toggle
            // updates both t.isSelect and selectedMap before the bottom bar and list refresh.
            override fun convert(holder: ViewHolder, t: CouponMemberBean, position: Int) {
                var selectCheckView = holder.getView(R.id.member_select) as VelveVoImageState
                selectCheckView.setCheck(t.isSelect)
                selectCheckView.setListener(object :VelveVoImageState.OnCheckedChangeListener{
                    override fun onCheckedChanged(isChecked: Boolean) {
                        t.isSelect = isChecked
                        if(t.isSelect){
                            selectedMap.put(t.memberId,t)
                        }else{
                            selectedMap.remove(t.memberId)
                        }
                        updateBottomView()
                        recycler.updateData()
                    }
                })
                // Tapping anywhere on the row flips the selection, the same as tapping the check
                // icon.
                holder.setItemOnClickListener(object :View.OnClickListener{
                    override fun onClick(view: View?) {
                        t.isSelect = !t.isSelect
                        if(t.isSelect){
                            selectedMap.put(t.memberId,t)
                        }else{
                            selectedMap.remove(t.memberId)
                        }
                        updateBottomView()
                        recycler.updateData()
                    }
                })
                // The row number is position + 1, so the first row shows 1.
                holder.setText(R.id.sort_num,(position+1).toString())
                holder.setText(R.id.member_name,t.nickName.toString())
                holder.setText(R.id.member_phone,t.code.toString())
                holder.initImageData(R.id.member_head,t.headImg)
                // createTime may already hold a newline, put in by loadData, so the time shows on
                // a second line.
                holder.setText(R.id.item_data1,if(t.createTime.isNullOrEmpty())"-" else t.createTime)
                // A literal "-" is shown as is; null or empty counts as "0.00"; any other value is
                // parsed as BigDecimal and formatted, so "1234.5" becomes "1,234.50".
                var showTotalPrice = if(!t.totalPayment.isNullOrEmpty() && t.totalPayment=="-") t.totalPayment else format.format(
                    BigDecimal(if(t.totalPayment.isNullOrEmpty()) "0.00" else t.totalPayment))
                holder.setText(R.id.item_data2,showTotalPrice)
                holder.setText(R.id.item_data3,if(t.orderNum.isNullOrEmpty())"-" else t.orderNum)
                // Rows alternate in background: even positions are white and odd positions gray.
                if(position%2==0) {
                    holder.setBackgroundRes(R.id.data_cl, R.color.white)
                }else{
                    holder.setBackgroundRes(R.id.data_cl, R.color.customer_gray_5)
                }
            }
        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f,0f,false,R.color.color_dddddd))
        // Load-more keeps the current sort and pageIndex, so the next page is fetched with the
        // same ordering and no dialog.
        recycler.setAdapter(mAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadDataAndReset(false,false)
            }
        })
        recycler.setEnabled(true)
        recycler.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Refresh uses the default reset, which also clears the sort and column icons, so
                // zeroing pageIndex here only repeats what loadDataAndReset does.
                pageIndex = 0
                loadDataAndReset(false)
            }

        })
        // First load: shows the dialog, clears the sort and requests page 1.
        loadDataAndReset()
    }
    /**
     * On an empty list select-all shows as unchecked. The count is
     * taken from selectedMap, so it includes selected members outside the loaded rows.
     */
    internal fun updateBottomView(){
        // Only loaded rows are counted, so select-all shows checked when, say, all 20 loaded rows
        // are selected, even while selectedMap holds 25 entries.
        var nums = 0
        for(bean in mDataList){
            if(bean.isSelect) nums++
        }
        select_all.setCheck(mDataList.size>0 && mDataList.size==nums)
        select_num.setText("已选"+selectedMap.values.size+"个")
    }
    private fun initListeners() {
        // Tapping a header cell flips its icon, and tapping the icon itself passes its new state.
        // Both paths go to updateImageView with column key "1", "2" or "3".
        data_cl1.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                updateImageView(data_iv1, "1", !data_iv1.isIsCheck)
            }
        })
        data_cl2.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                updateImageView(data_iv2, "2", !data_iv2.isIsCheck)
            }
        })
        data_cl3.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                updateImageView(data_iv3, "3", !data_iv3.isIsCheck)
            }
        })
        data_iv1?.setListener(object :VelveVoImageState.OnCheckedChangeListener{
            override fun onCheckedChanged(isChecked: Boolean) {
                updateImageView(data_iv1, "1", isChecked)
            }
        })
        data_iv2?.setListener(object :VelveVoImageState.OnCheckedChangeListener{
            override fun onCheckedChanged(isChecked: Boolean) {
                updateImageView(data_iv2, "2", isChecked)
            }
        })
        data_iv3?.setListener(object :VelveVoImageState.OnCheckedChangeListener{
            override fun onCheckedChanged(isChecked: Boolean) {
                updateImageView(data_iv3, "3", isChecked)
            }
        })
        toolbar_right_filter.setCompoundDrawablesWithIntrinsicBounds(null,null,
                resources.getDrawable(R.mipmap.new_gift_filter),null)
        toolbar_right_filter.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                gotoFilter()
            }

        })
        // The shared list is rebuilt only from map entries whose isSelect is true. It is rewritten
        // before the dialog appears, and an empty selection shows a toast and stops here.
        confirm.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                couponMemberSelectList.clear()
                for(bean in selectedMap.values){
                    if(bean.isSelect) couponMemberSelectList.add(bean)
                }
                if(couponMemberSelectList.size==0){
                    showToast("请选择会员")
                    return
                }
                createMsgDialog(this@CouponMemberListActivity,"温馨提示","确认发放？",
                        false,null,object :View.OnClickListener{
                    override fun onClick(view: View?) {
                        // The result Intent carries no extras; the selection travels through
                        // couponMemberSelectList.
                        val intent = Intent()
                        setResult(RESULT_OK,intent)
                        finishAndAnimation(this@CouponMemberListActivity)
                    }

                })
            }
        })
        // Select-all works on loaded rows only. Unchecking removes just their ids from
        // selectedMap, so members selected from other pages or seeded earlier stay selected.
        select_all_cl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                select_all.setCheck(!select_all.isIsCheck)
                for(bean in mDataList){
                    bean.isSelect = select_all.isIsCheck
                    if(bean.isSelect){
                        selectedMap.put(bean.memberId,bean)
                    }else{
                        selectedMap.remove(bean.memberId)
                    }
                }
                updateBottomView()
                recycler.updateData()
            }
        })
        select_all.setListener(object :VelveVoImageState.OnCheckedChangeListener{
            override fun onCheckedChanged(isChecked: Boolean) {
                for(bean in mDataList){
                    bean.isSelect = isChecked
                    if(bean.isSelect){
                        selectedMap.put(bean.memberId,bean)
                    }else{
                        selectedMap.remove(bean.memberId)
                    }
                }
                updateBottomView()
                recycler.updateData()
            }
        })
        // Opens the selection dialog on a copy of the selected beans, and only when something is
        // selected. Both callbacks only add: each returned bean is put into the map and its loaded
        // row is marked. Nothing is removed here.
        pro_select_cl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if(selectedMap.values.size>0) {
                    var list = ArrayList<CouponMemberBean>()
                    for (bean in selectedMap.values) {
                        list.add(bean)
                    }
                    createCouponMemberSelect(this@CouponMemberListActivity, list,
                            object : InputClickListener {
                                override fun onClick2(adapterList: ArrayList<CouponMemberBean>) {
                                    for (bean in adapterList) {
                                        selectedMap.put(bean.memberId, bean)
                                        for (bean2 in mDataList) {
                                            if (bean.memberId == bean2.memberId) {
                                                bean2.isSelect = true
                                            }
                                        }
                                    }
                                    updateBottomView()
                                    recycler.updateData()
                                }
                            },
                            object : InputClickListener {
                                override fun onClick2(adapterList: ArrayList<CouponMemberBean>) {
                                    for (bean in adapterList) {
                                        selectedMap.put(bean.memberId, bean)
                                        for (bean2 in mDataList) {
                                            if (bean.memberId == bean2.memberId) {
                                                bean2.isSelect = true
                                            }
                                        }
                                    }
                                    updateBottomView()
                                    recycler.updateData()
                                }
                            }
                    )
                }
            }
        })
    }

    /**
     * The current filter values are passed so the filter screen opens prefilled; its answer
     * arrives in onActivityResult.
     */
    private fun gotoFilter(){
        var bundle = Bundle()
        bundle.putString("nickName",nickName)
        bundle.putString("memberCode",memberCode)
        bundle.putString("startTime",startTime)
        bundle.putString("endTime",endTime)
        bundle.putString("orderAmountFloor",orderAmountFloor)
        bundle.putString("orderAmountTop",orderAmountTop)
        bundle.putString("orderCountFloor",orderCountFloor)
        bundle.putString("orderCountTop",orderCountTop)
        jumpNewPageForResult(this,CouponMemberFilterActivity::class.java,bundle)
    }
    /**
     * All three column icons are reset to the default drawable and unchecked. Then only the tapped
     * one gets the up drawable and the requested state, so just one column shows a sort at a time.
     * For example, tapping column 2 while it is unchecked gives sort "2" and orderType "2", then
     * reloads page 1 with a dialog and without clearing the new sort.
     */
    private fun updateImageView(imageView:VelveVoImageState,dataType:String,isCheckShow:Boolean){
        data_iv1.setNoCheckedDrawable(R.mipmap.coupon_up_down_default)
        data_iv2.setNoCheckedDrawable(R.mipmap.coupon_up_down_default)
        data_iv3.setNoCheckedDrawable(R.mipmap.coupon_up_down_default)
        data_iv1.setCheck(false)
        data_iv2.setCheck(false)
        data_iv3.setCheck(false)
        imageView.setNoCheckedDrawable(R.mipmap.coupon_up)
        imageView.setCheck(isCheckShow)
        if(isCheckShow){
            sort = "2"
        }else{
            sort = "1"
        }
        orderType = dataType
        pageIndex = 0
        loadDataAndReset(true,false)
    }

    /**
     * Sorts by the Long key on the device, descending when isCheckShow is true and ascending
     * otherwise, then replaces mDataList with the sorted beans and scrolls back to the top.
     */
    private fun sortAndUpdateDataStr(isCheckShow:Boolean,mapList:MutableList<Pair<Long,CouponMemberBean>>){
        Collections.sort(mapList, object : Comparator<Pair<Long, CouponMemberBean>> {
            override fun compare(o1: Pair<Long, CouponMemberBean>, o2: Pair<Long, CouponMemberBean>): Int {
                return if(isCheckShow){
                    if(o2.first<o1.first){
                        -1
                    }else if(o2.first==o1.first){
                        0
                    }else{
                        1
                    }
                }else{//默认为升序
                    if(o1.first<o2.first){
                        -1
                    }else if(o1.first==o2.first){
                        0
                    }else{
                        1
                    }
                }
            }
        })
        mDataList.clear()
        for(bean in mapList){
            mDataList.add(bean.second)
        }
        recycler.recyclerView.scrollToPosition(0)
        recycler.updateData()
    }
    /**
     * Same as sortAndUpdateDataStr but with Double keys, compared through compareTo.
     */
    private fun sortAndUpdateData(isCheckShow:Boolean,mapList:MutableList<Pair<Double,CouponMemberBean>>){
        Collections.sort(mapList, object : Comparator<Pair<Double, CouponMemberBean>> {
            override fun compare(o1: Pair<Double, CouponMemberBean>, o2: Pair<Double, CouponMemberBean>): Int {
                return if(isCheckShow){
                    o2.first.compareTo(o1.first)
                }else{
                    o1.first.compareTo(o2.first)
                }
            }
        })
        mDataList.clear()
        for(bean in mapList){
            mDataList.add(bean.second)
        }
        recycler.recyclerView.scrollToPosition(0)
        recycler.updateData()
    }
    /**
     * With isResetNoSort, the sort, column key, header icons and pageIndex are cleared, so the
     * request is for page 1 with no sort. Without it, the current pageIndex and sort are kept,
     * which load-more and updateImageView rely on.
     */
    private fun loadDataAndReset(isShowDialog:Boolean = true,isResetNoSort:Boolean = true) {
        if(isResetNoSort) {
            sort = ""
            orderType = ""
            data_iv1.setNoCheckedDrawable(R.mipmap.coupon_up_down_default)
            data_iv2.setNoCheckedDrawable(R.mipmap.coupon_up_down_default)
            data_iv3.setNoCheckedDrawable(R.mipmap.coupon_up_down_default)
            data_iv1.setCheck(false)
            data_iv2.setCheck(false)
            data_iv3.setCheck(false)
            pageIndex = 0
        }
        loadData(isShowDialog)
    }

    fun loadData(isShowDialog:Boolean){
        // Requests pageIndex + 1 with every filter, the sort settings and couponId; the lambda
        // runs with the presenter's response.
        couponPresenter.getCouponMemberList(isShowDialog,pageIndex+1,nickName,memberCode,startTime,endTime,
                orderAmountFloor,orderAmountTop,orderCountFloor,orderCountTop,
                orderType,sort,couponId){
            // A response without datas leaves the list and pageIndex unchanged.
            if(it.datas==null){
                return@getCouponMemberList
            }
            // The server's page number decides below whether the rows replace the list or are
            // appended.
            pageIndex = it.pageIndex
            var list = ArrayList<CouponMemberBean>()
            list.addAll(it.datas)
            for(bean in list) {
                // createTimeSort holds epoch milliseconds from parseDate, or 0 for empty or "-".
                // It is computed before the space is turned into a newline, so the parse sees the
                // unchanged text.
                bean.createTimeSort = if(bean.createTime.isNullOrEmpty() || bean.createTime=="-")0 else
                    parseDate(bean.createTime).time
                if(!bean.createTime.isNullOrEmpty() && bean.createTime!="-" && bean.createTime.contains(" ")){
                    bean.createTime = bean.createTime.replace(" ","\n")
                }
                bean.totalPaymentSort = if(bean.totalPayment.isNullOrEmpty() || bean.totalPayment=="-")0.0 else
                    bean.totalPayment.toDouble()
                bean.orderNumtSort = if(bean.orderNum.isNullOrEmpty() || bean.orderNum=="-")0.0 else
                    bean.orderNum.toDouble()
            }
            // While select-all is checked, every row of a newly loaded page is selected and added
            // to the map. Otherwise, only rows whose memberId is already in the map get marked.
            if(select_all.isIsCheck){
                for(bean in list){
                    bean.isSelect = true
                    selectedMap.put(bean.memberId,bean)
                }
            }else{
                if(selectedMap.values.size>0){
                    for(bean in selectedMap.values){
                        for(bean2 in list){
                            if(bean.memberId==bean2.memberId){
                                bean2.isSelect = true
                            }
                        }
                    }
                }
            }
            // Page 1 replaces the list. Later pages are appended with an insert range starting at
            // the old size; for example, 20 rows plus 20 new ones inserts 20 items from position
            // 20.
            if (pageIndex == 1) {
                mDataList.clear()
                mDataList.addAll(list)
                recycler.notifyDataSetChanged(it.totalPage,pageIndex)
            } else {
                val curSize = mDataList.size
                mDataList.addAll(list)
                recycler.notifyItemRangeInserted(it.totalPage,pageIndex,curSize,list.size)
            }
            // Refreshes the select-all state and the count, since new rows can change both.
            updateBottomView()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned Intent is read as a filter result; requestCode and resultCode are not
        // checked.
        if(data!=null){
            loadFilterData(data)
        }
    }

    private fun loadFilterData(intent:Intent){
        // Every extra is required: the !! makes this throw if any key is missing from the result.
        var nickName_ = intent.getStringExtra("nickName")!!
        var memberCode_ = intent.getStringExtra("memberCode")!!
        var startTime_ = intent.getStringExtra("startTime")!!
        var endTime_ = intent.getStringExtra("endTime")!!
        var orderAmountFloor_ = intent.getStringExtra("orderAmountFloor")!!
        var orderAmountTop_ = intent.getStringExtra("orderAmountTop")!!
        var orderCountFloor_ = intent.getStringExtra("orderCountFloor")!!
        var orderCountTop_ = intent.getStringExtra("orderCountTop")!!
        // Each changed field zeroes pageIndex. The final loadDataAndReset also resets pageIndex
        // and clears the sort, so the reload always starts from page 1 with no sort, even when
        // nothing changed.
        if (nickName_!= nickName) {
            pageIndex = 0
            nickName = nickName_
        }
        if (memberCode_!= memberCode) {
            pageIndex = 0
            memberCode = memberCode_
        }
        if (startTime_!= startTime) {
            pageIndex = 0
            startTime = startTime_
        }
        if (endTime_!= endTime) {
            pageIndex = 0
            endTime = endTime_
        }
        if (orderAmountFloor_!= orderAmountFloor) {
            pageIndex = 0
            orderAmountFloor = orderAmountFloor_
        }
        if (orderAmountTop_!= orderAmountTop) {
            pageIndex = 0
            orderAmountTop = orderAmountTop_
        }
        if (orderCountFloor_!= orderCountFloor) {
            pageIndex = 0
            orderCountFloor = orderCountFloor_
        }
        if (orderCountTop_!= orderCountTop) {
            pageIndex = 0
            orderCountTop = orderCountTop_
        }
        loadDataAndReset()
    }

}
