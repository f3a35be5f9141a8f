/*
 * Shows a paged list of pre-order shipment summaries and lets the user narrow it with a filter
 * screen. doTimeTask attaches the presenter, builds the single-column list with load-more,
 * swipe-refresh and retry hooks, then requests the first page. The toolbar text opens
 * PreOrdFilterActivity for a result, and onActivityResult copies changed filter values into the
 * fields that loadList sends. The presenter answers through preOrdSendSuccess or preOrdSendFail.
 * isClickOther and pageIndex are shared across these paths: a true flag makes the next request
 * start again at page 1, and each success clears the flag and stores the page it returned.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PreOrdSendBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney

class PreOrdSendActivity : BaseActivity(), PreOrderView {

    /**
     * Set by swipe-refresh or a changed filter. It makes loadList restart at page 1, is cleared
     * when a page arrives, and is passed to failure() when a request fails.
     */
    private var isClickOther = false//是否点击了其他操作的标识，用于刷新
    /**
     * Last page the server returned. loadList asks for pageIndex + 1, so after page 2 has loaded a
     * load-more asks for page 3.
     */
    private var pageIndex = 0//页码
    private val preOrderPresenter = PreOrderPresenter()

    private var preOrderCode = ""//预订单编号
    private var begDate = ""//开始日期
    private var endDate = ""//结束日期
    private var createEmpName = ""//创建人
    private var reserveId = ""//预订单抬头id
    private var reserveName = ""//预订单抬头名称

    /**
     * Rows shared with the adapter. They are replaced on page 1 and appended to on later pages.
     */
    private val list = ArrayList<PreOrdSendBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_ord_send)
        toolbarStyle(1,"预订单发货汇总查询","筛选",null,null,true)
    }

    override fun doTimeTask() {
        preOrderPresenter.attachView(this)

        // Each row copies one bean's fields into the item layout. Its two buttons open the
        // delivery records or the order detail for that row's orderId.
        val mAdapter = object : CommonAdapter<PreOrdSendBean>(this@PreOrdSendActivity, R.layout.recycler_item_pre_order_send, null, list) {
            override fun convert(holder: ViewHolder?, t: PreOrdSendBean?, position: Int) {
                holder?.setText(R.id.tv_order_name,t!!.reserveName)
                holder?.setText(com.erp.qiyu.saas.R.id.tv_status,t!!.statusName)
                holder?.setText(R.id.tv_booked_amount,formatMoney(this@PreOrdSendActivity,t!!.totalAmount))//预订金额
                holder?.setText(R.id.tv_issued_amount,formatMoney(this@PreOrdSendActivity,t!!.totalSendAmount))//已发货金额
                holder?.setText(R.id.tv_not_send_amount,formatMoney(this@PreOrdSendActivity,t!!.totalNoSendAmount))//未发货金额
                holder?.setText(R.id.tv_received_deposit,formatMoney(this@PreOrdSendActivity,t!!.payedAmount))//已收定金金额
                holder?.setText(R.id.tv_used_deposit,formatMoney(this@PreOrdSendActivity,t!!.totalUsedDepositAmount))//已用定金
                holder?.setText(R.id.tv_remaining_deposit,formatMoney(this@PreOrdSendActivity,t!!.totalRestDepositAmount))//剩余定金
                holder?.setText(R.id.tv_pre_order_num,t!!.orderCode)//预订单号
                holder?.setText(R.id.tv_user,t!!.createEmpName)//用户
                holder?.setText(com.erp.qiyu.saas.R.id.tv_date,t!!.createTime)//日期
                //发货记录
                holder?.setOnClickListener(R.id.tv_delivery_record,object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        val bundle = Bundle()
                        bundle.putString("preOrderId",t!!.orderId)
                        jumpNewPage(this@PreOrdSendActivity,PreOrdSenRecordActivity::class.java,bundle)
                    }

                })
                //订货单
                holder?.setOnClickListener(R.id.tv_booking_form,object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        val bundle = Bundle()
                        bundle.putString("preOrderId",t!!.orderId)
                        // The detail screen receives an empty reserveId from this list.
                        bundle.putString("reserveId","")
                        jumpNewPage(this@PreOrdSendActivity,PreOrdDetailActivity::class.java,bundle)
                    }
                })
            }

        }
        // A span count of 1 gives a single column.
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = GridLayoutManager(this, 1)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false,false, false))
        // Load-more requests the next page without the progress dialog.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(mAdapter, object : LoadMoreWrapper.OnLoadMoreListener{
            override fun onLoadMoreRequested() {
                loadList(false)
            }

        })
        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        // Pull-to-refresh forces page 1 and requests it without the dialog.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                isClickOther = true
                loadList(false)
            }
        })
        // Retry leaves pageIndex and the flag as the failed request left them, so it asks for the
        // same page again, this time with the dialog.
        findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                loadList()
            }
        })

        // The first load happens only after the adapter and listeners are in place.
        loadList()

        //筛选
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val bundle = Bundle()
                bundle.putString("from","PreOrdSendActivity")
                bundle.putString("createEmpName",createEmpName)
                bundle.putString("preOrderCode",preOrderCode)
                bundle.putString("begDate",begDate)
                bundle.putString("endDate",endDate)
                bundle.putString("reserveId",reserveId)
                bundle.putString("reserveName",reserveName)
                jumpNewPageForResult(this@PreOrdSendActivity,PreOrdFilterActivity::class.java,bundle)
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned Intent is treated as a filter result, whatever the request code. The filter
        // screen must send all six extras: each is unwrapped with !!, so a missing one throws.
        data?.let {
            //获取筛选数据
            val createEmpNameTmp = data.getStringExtra("createEmpName")!!
            val preOrderCodeTmp = data.getStringExtra("preOrderCode")!!
            val begDateTmp = data.getStringExtra("begDate")!!
            val endDateTmp = data.getStringExtra("endDate")!!
            val reserveIdTmp = data.getStringExtra("reserveId")!!
            // reserveName is taken as is and never compared, so a changed name alone does not
            // trigger a reload.
            reserveName = data.getStringExtra("reserveName")!!

            //是否需要刷新
            if (createEmpName != createEmpNameTmp){
                isClickOther = true
                createEmpName = createEmpNameTmp
            }
            if (preOrderCode != preOrderCodeTmp){
                isClickOther = true
                preOrderCode = preOrderCodeTmp
            }
            if (begDate != begDateTmp){
                isClickOther = true
                begDate = begDateTmp
            }
            if (endDate != endDateTmp){
                isClickOther = true
                endDate = endDateTmp
            }
            if (reserveId != reserveIdTmp){
                isClickOther = true
                reserveId = reserveIdTmp
            }

            //改变筛选状态
            setFilterState(!TextUtils.isEmpty(createEmpName) || !TextUtils.isEmpty(preOrderCode) || !TextUtils.isEmpty(begDate) || !TextUtils.isEmpty(endDate) || !TextUtils.isEmpty(reserveId))

            // With every value unchanged and no page-1 reload pending, nothing is requested.
            if (isClickOther)
                loadList()
        }
    }

    /**
     * 设置筛选状态
     * @param isFilter 是否已筛选
     */
    private fun setFilterState(isFilter:Boolean = false){
        if (isFilter)
            findViewById<TextView>(R.id.toolbar_text).text = "已筛选"
        else
            findViewById<TextView>(R.id.toolbar_text).text = "筛选"
    }

    /**
     * Page 1 replaces the rows and later pages are appended. Example: with 20 rows shown, page 2
     * bringing 10 rows is reported as 10 items inserted from position 20.
     */
    override fun preOrdSendSuccess(pageDataBean: PageBean<PreOrdSendBean>) {
        super.preOrdSendSuccess(pageDataBean)
        isClickOther = false
        pageIndex = pageDataBean.pageIndex
        if (pageIndex == 1){
            list.clear()
            list.addAll(pageDataBean.datas)
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        }else{
            val oldListSize = list.size
            //保存新数据
            list.addAll(pageDataBean.datas)
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, oldListSize, pageDataBean.datas.size)
        }
    }

    override fun preOrdSendFail() {
        super.preOrdSendFail()
        // Passes isClickOther, which is still set if the failed request was a refresh or a filter
        // reload.
        findViewById<VelveVoRecyclerView>(R.id.recycler).failure(isClickOther)
    }

    /**
     * 请求数据
     */
    private fun loadList(isShowDialog:Boolean = true){
        //判断是否是点击其他操作刷新页面，是，则页码置为0
        if(isClickOther)
            // Resetting to 0 makes the request below ask for page 1.
            pageIndex = 0
        // Every filter field is sent on each request, load-more included, so later pages stay
        // under the same filter.
        preOrderPresenter.preOrdSend("https://api.example/api/reserve/querySumList/",pageIndex+1,orderCode = preOrderCode,begDate = begDate,endDate = endDate,createEmpName = createEmpName,reserveId = reserveId,isShowDialog = isShowDialog)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detached to match the attachView in doTimeTask.
        preOrderPresenter.detachView()
    }
}
