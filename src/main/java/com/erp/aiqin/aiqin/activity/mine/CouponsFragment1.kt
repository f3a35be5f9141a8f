/*
 * Shows one paged coupon list for the status string in its arguments, wires CouponAdapter into the
 * recycler wrapper, and sends loads to one of two presenter calls. pageIndex holds the last loaded
 * page, and loadList always asks for pageIndex + 1. couponDetailSuccess1 stores the returned page
 * and replaces the list on page 1 or appends otherwise. Pull-to-refresh, a successful claim and
 * the refresh_coupon_list broadcast (for status "0") all reset pageIndex to 0 so the next load
 * starts over. The presenters are attached in onAttach and detached in onDetach.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.FullReductionCouponBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.home.CouponProListActivity
import kotlinx.android.synthetic.main.fragment_coupons.*

class CouponsFragment1 :  VelveVoFragment(), UserCenterView, ProductView {
    // The same instance is handed to CouponAdapter, so it is changed in place and the recycler is
    // then told which range changed.
    private val list: MutableList<FullReductionCouponBean> = ArrayList()
    // 0 means no page is loaded yet; the success callback overwrites it with the page index the
    // server returns.
    internal var pageIndex = 0
    // Empty until onAttach copies it from the arguments; the adapter and listeners read it on
    // every bind and click.
    internal var status=""
    internal val productPresenter = ProductPresenter()
    internal val userCenterPresenter = UserCenterPresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        userCenterPresenter.attachView(this)
        productPresenter.attachView(this)
        // The arguments and their "status" entry must exist; otherwise the !! operators throw
        // here.
        status=arguments!!.getString("status")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coupons, null)
    }

    override fun anyLoad() {
        super.anyLoad()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val couponAdapter = CouponAdapter(this, activity, R.layout.recycler_item_coupons1, null, list)
        recycler.recyclerView.layoutManager = GridLayoutManager(activity,1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // The callback given with the adapter loads page pageIndex + 1 without a dialog.
        recycler.setAdapter(couponAdapter) {
            loadList(false)
        }
        // The retry after a network failure uses the default isShowDialog of true, like the first
        // load.
        recycler.networkFail.setOnReloadListener {
            loadList()
        }
        recycler.setEnabled(true)
        recycler.setOnRefreshListener {
            pageIndex = 0
            loadList(false) }
        // The first load shows a dialog; refresh and the other reload paths pass false.
        loadList()
    }

    // Both the card's product-more link and the use button of non-claim statuses arrive here,
    // passing the coupon id and a type of "0" or "1".
    internal fun jumpActivity(id: String,type:String) {
        val bundle = Bundle()
        bundle.putString("id", id)
        bundle.putString("coupon_type",type)
        jumpNewPage(activity, CouponProListActivity::class.java, bundle)
    }

    override fun couponDetailSuccess1(pageDataBean: PageBean<FullReductionCouponBean>) {
        super.couponDetailSuccess1(pageDataBean)
        // If the server returns pageIndex 1, the list is rebuilt. For example, with 10 rows held
        // and page 2 bringing 8 items, start is 10 and 8 rows are inserted at positions 10 to 17.
        pageIndex = pageDataBean.pageIndex
        if (pageIndex == 1) {
            list.clear()
            list.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            val start = list.size
            list.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, start, pageDataBean.datas.size)
        }
    }

    // Status "10" lists the coupons that can still be claimed; other statuses list the user's own coupons
    internal fun loadList(isShowDialog: Boolean = true) {
        // pageIndex + 1 requests the page after the last one loaded, and page 1 after any reset to
        // 0.
        if(status=="10")
            userCenterPresenter.getCouponList("https://android.shop.example/api/coupon/avaiable/page", pageIndex + 1,0,status, isShowDialog)
        else
            userCenterPresenter.couponDetail1("https://android.shop.example/api/coupon/page", pageIndex + 1,0,status, isShowDialog)
    }

    override fun onDetach() {
        super.onDetach()
        // Detaching both presenters mirrors the attach calls in onAttach.
        userCenterPresenter.detachView()
        productPresenter.detachView()
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        if ("refresh_coupon_list" == type){
            // Only a fragment with status "0" reloads on this broadcast, from page 1 and without a
            // dialog. CouponUseClickListener sends the broadcast after a successful claim.
            if (status=="0"){
                pageIndex = 0
                loadList(false)
            }
        }
    }

}
