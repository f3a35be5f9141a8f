/*
 * Shows the dispatch route list in a one-column RecyclerView and fetches it page by page through
 * DcAllPresenter. Every fetch goes through loadList: the first load, pull-to-refresh, load-more,
 * network reload and the two refresh notifications in receive. The triggers and the response
 * callback share pageIndex and isClickOther. The callback uses them to decide whether the page
 * replaces the adapter's backing list or is appended to it.
 */
package com.erp.aiqin.aiqin.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DispatchRouteBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.DispatchDetailActivity
import kotlinx.android.synthetic.main.fragment_dc_dispatch.*

/**
 * 调度路线列表
 */
class DcDispatchFragment : VelveVoFragment() {
    // Page number of the last response. It is taken from the response rather than incremented
    // here, and it is zeroed before a refresh.
    private var pageIndex: Int = 0
    // Pull-to-refresh and the refresh notifications set this to restart from the first page. It is
    // cleared once a response arrives.
    private var isClickOther:Boolean = false

    // Backing list shared with the adapter. Only loadList's callback changes it, and each change
    // is followed by a matching recycler notification.
    private val list = ArrayList<DispatchRouteBean>()

    private val dcAllPresenter = DcAllPresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter is attached here so it has this view before loadList first runs in
        // onActivityCreated.
        dcAllPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dc_dispatch, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initListener()

        val adapter = object : CommonAdapter<DispatchRouteBean>(activity, R.layout.recycler_item_dispatch_route,PUBLIC_IMAGE_LOADER,list){
            override fun convert(t: ViewHolder?, bean: DispatchRouteBean?, position: Int) {
                // Row numbers are 1-based, so position 0 shows "1".
                t?.setText(R.id.count_position,(position+1).toString())
                t?.setText(R.id.route_name,bean!!.name)
                t?.setText(R.id.route_car,bean!!.plateNumber)  //车牌
                t?.setText(R.id.route_driver,bean!!.driverEmpName) //司机
                t?.setText(R.id.route_sendorder_num,bean!!.subOrderNum) //子订单数量
                t?.setText(R.id.subcustomer_num,bean!!.subCustomerNum) //客户数量
                t?.setText(R.id.dispatch_amount,"￥"+bean!!.totalAmount) //合计金额
                // Example: productNum 3, totalPackedQty 12 and predictWeight 0.5 give
                // "3种/12件/0.5吨".
                t!!.setText(R.id.product_info,"""${bean!!.productNum}种/${bean.totalPackedQty}件/${bean.predictWeight}吨""") //商品属性


                //跳转细单页面
                t.setItemOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        val bundle = Bundle()
                        // Passes the route id and every value shown in the row, each as a string
                        // under its own key, to DispatchDetailActivity.
                        bundle.putString("routeId",bean!!.id)
                        bundle.putString("routeName",bean!!.name)
                        bundle.putString("plateNumber",bean!!.plateNumber)
                        bundle.putString("driverEmpName",bean!!.driverEmpName)
                        bundle.putString("subOrderNum",bean!!.subOrderNum)
                        bundle.putString("subCustomerNum",bean!!.subCustomerNum)
                        bundle.putString("totalAmount",bean!!.totalAmount)
                        bundle.putString("productNum",bean!!.productNum)
                        bundle.putString("totalPackedQty",bean!!.totalPackedQty)
                        bundle.putString("predictWeight",bean!!.predictWeight)
                        jumpNewPage(activity, DispatchDetailActivity::class.java,bundle)
                    }
                })
            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler!!.recyclerView.addItemDecoration(SpaceGridLayoutDecoration())
        // Load-more asks for more rows without a dialog. isClickOther stays false, so pageIndex is
        // not reset.
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }

        })
        recycler.isEnabled = true
        // Pull-to-refresh flags a restart, so loadList zeroes pageIndex before the request.
        recycler.setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }

        recycler.networkFail.setOnReloadListener {
            // Retry after a network failure uses the default and shows the dialog.
            loadList()
        }

        loadList()
    }


    private fun loadList(isShowDialog:Boolean = true){
        // The reset makes a refresh start over even if the last page reached was, say, 3.
        if (isClickOther){
            pageIndex = 0
        }
        dcAllPresenter.getRouteTaskList("https://erp-api.example/api/deliverytask/manage/app/route/list/foraddtask"){
            isClickOther = false
            // The page number comes from the response, so the response decides between replacing
            // and appending.
            pageIndex = it.pageIndex
            // Page 1 replaces the whole list; any other page is appended after the current rows.
            if (pageIndex == 1){
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage,pageIndex)
            }else{
                // Example: with 20 rows shown, page 2 bringing 10 gives startIndex 20, so the rows
                // inserted are 20 to 29.
                val startIndex = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage,pageIndex,startIndex,it.datas.size)
            }
        }
    }


    private fun initListener() {
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, `object`: Any?) {
        // Both route notifications restart from the first page without a dialog; other types are
        // ignored.
        when(type){

            //刷新路线列表
            NOTIFY_DISPATCH_TASK_GENERATE -> {
                isClickOther = true
                loadList(false)
            }

            //刷新路线列表
            NOTIFY_DISPATCH_ROUTE_REFRESH -> {
                isClickOther = true
                loadList(false)
            }
        }
    }

}
