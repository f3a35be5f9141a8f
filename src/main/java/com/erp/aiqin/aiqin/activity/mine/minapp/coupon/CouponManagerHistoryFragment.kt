/*
 * A screen that lists the members who received or used one coupon, as a paged list that can load
 * more rows and be pulled down to refresh. The "status" argument is read in onAttach and does
 * three jobs: it filters the request, it picks which times each row shows, and it names the tab
 * whose count is updated. Every load goes through loadList. loadList asks for the page after
 * pageIndex and then stores the page number the server returns. Pull-to-refresh and the
 * NOTIFY_REFRESH_COUPON_LIST message both set pageIndex back to 0, so the next response replaces
 * the list.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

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
import com.velvevo.business.erp.CouponMemberBean
import com.velvevo.business.erp.CouponPresenter
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import kotlinx.android.synthetic.main.fragment_manager_coupons_history.*

class CouponManagerHistoryFragment : VelveVoFragment() {
    // Holds the last page the server reported, not the next one to ask for, so 0 means the next
    // request fetches page 1.
    private var pageIndex = 0 //页码
    private var status = "" //优惠券使用状态
    private var couponId = ""

    // The adapter reads this list directly, and loadList changes it in place, so each change is
    // followed by a notify call on the recycler.
    private val list = ArrayList<CouponMemberBean>()
    private val couponPresenter = CouponPresenter()
    var isEditState=false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        couponPresenter.attachView(this)
        // The arguments must carry a "status" string, because the !! operators throw if the bundle
        // or the value is missing.
        status = arguments!!.getString("status")!!
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_manager_coupons_history,null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val adapter = object : CommonAdapter<CouponMemberBean>(activity,R.layout.recycler_item_coupon_history_all_list,PUBLIC_IMAGE_LOADER,list){
            override fun convert(holder: ViewHolder?, t: CouponMemberBean?, position: Int) {
                holder!!.setText(R.id.member_name,t!!.memberName.toString())
                holder.setText(R.id.member_phone,t!!.memberMobilePhone.toString())
                holder.initImageData(R.id.member_head,t.headImg)

                // Both time views are reused here: with status "" the row shows receive and use
                // time; with "0" the use_time view shows the receive time instead; with any other
                // value it shows the use time.
                when {
                    status==""->{
                        holder.setText(R.id.send_time,"领取时间："+t.receiveTime)
                        holder.setText(R.id.use_time,"使用时间："+t.useTime)
                    }
                    status=="0"->{
                        holder.setInvisible(R.id.send_time,false)
                        holder.setText(R.id.use_time,"领取时间："+t.receiveTime)
                    }
                    else->{
                        holder.setInvisible(R.id.send_time,false)
                        holder.setText(R.id.use_time,"使用时间："+t.useTime)
                    }
                }
            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        //设置行距
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Load-more asks for pageIndex+1 without a dialog and relies on the server page
                // number to decide whether rows are appended.
                loadList(isShowDialog = false)
            }
        })
        //先注册
        recycler.networkFail.setOnReloadListener {
            loadList()
        }
        //打开下拉刷新
        recycler.isEnabled = true
        //下拉刷新
        recycler.setOnRefreshListener {
            pageIndex = 0
            loadList(isShowDialog = false)
        }
        loadList()

    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        // Another screen can send this type to reload this tab from page 1 without a dialog.
        when(type){
            "NOTIFY_REFRESH_COUPON_LIST"->{
                pageIndex = 0
                loadList(isShowDialog = false)
            }
        }
    }
    private fun loadList(isShowDialog: Boolean=true){
        couponPresenter.getCouponHistoryList(isShowDialog,pageIndex+1,status = status){
            // A response with no datas is ignored, so the list and pageIndex stay as they were.
            if (it.datas==null)return@getCouponHistoryList
            pageIndex = it.pageIndex
            (activity as CouponManagerHistoryActivity).changeTabText(status,it.totalCount)
            // Page 1 replaces all rows, which covers both the first load and a refresh after
            // pageIndex is set back to 0.
            if(pageIndex==1){
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage,pageIndex)
            }else{
                // The old size is read before adding, so the inserted range starts at the old end:
                // 20 rows plus 20 new ones notify positions 20 to 39.
                val size = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage,pageIndex,size,it.datas.size)
            }
        }
    }
}
