/*
 * Lists the coupons of one status, taken from the "status" argument, in a single-column list that
 * loads further pages as the user scrolls. The presenter is attached in onAttach and detached in
 * onDetach, and it reports back through couponDetailSuccess or couponDetailFail. The first load
 * and a reload after network failure show a dialog, while load-more requests do not. pageIndex
 * holds the last page the server returned, so each request asks for the next one, and list is the
 * adapter's backing data, appended to on every success.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CouponBean
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.pub.VelveVoFragment
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.fragment_coupons.*

class CouponsFragment : VelveVoFragment(), UserCenterView {
    // Zero before any response, so the first request asks for page 1; after that it holds whatever
    // page number the last success reported.
    private var pageIndex = 0
    private val list = ArrayList<CouponBean>()
    private val userCenterPresenter = UserCenterPresenter()
    private lateinit var status: String
    override fun onAttach(context: Context) {
        super.onAttach(context)
        userCenterPresenter.attachView(this)
        // Throws if the fragment was created without a "status" string argument; the value is
        // fixed for the fragment's life and steers both the request and the row styling.
        status = arguments!!.getString("status")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coupons, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val adapter = object : CommonAdapter<CouponBean>(activity, R.layout.recycler_item_coupons, null, list) {


            // status is one value for the whole fragment, so every row takes the same branch; the
            // flag passed to createCouponsDialog is true only for status "0".
            override fun convert(holder: ViewHolder?, t: CouponBean?, position: Int) {
                // status "0" marks unused coupons
                when (status) {
                    "0" -> {
                        holder?.setBackgroundRes(R.id.ll_coupons, R.drawable.coupon_fragment_un_use)
                        holder?.setTextColorRes(R.id.coupon_use_range, R.color.label_text)
                        holder?.setTextColorRes(R.id.coupon_usenote, R.color.label_category_text)
                        holder?.setTextColorRes(R.id.coupon_price, R.color.coupon_text)
                        holder?.setTextColorRes(R.id.coupon_detail, R.color.coupon_text)
                        holder?.setOnClickListener(R.id.coupon_detail, View.OnClickListener {
                            createCouponsDialog(activity as Activity, t!!, true)
                        })
                    }
                    else -> {
                        holder?.setOnClickListener(R.id.coupon_detail, View.OnClickListener {
                            createCouponsDialog(activity as Activity, t!!, false)
                        })
                    }

                }
                holder?.setText(R.id.coupon_usenote, t!!.useNote)
                holder?.setText(R.id.coupon_use_range, t!!.categoryName)
                holder?.setText(R.id.coupon_price, activity.formatMoney(t!!.faceValue))
            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        recycler.networkFail.setOnReloadListener(View.OnClickListener { loadList() })
        loadList()
    }

    override fun couponDetailSuccess(pageDataBean: PageBean<CouponBean>) {
        super.couponDetailSuccess(pageDataBean)
        pageIndex = pageDataBean.pageIndex
        // Page 1 redraws the whole list; later pages only announce the rows just appended.
        if (pageIndex == 1) {
            list.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            // The old size is where the new rows start: with 10 rows shown and a page of 10
            // arriving, rows 10 to 19 are inserted.
            val positionStint = list.size
            list.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, positionStint, pageDataBean.datas.size)
        }
    }

    override fun couponDetailFail() {
        super.couponDetailFail()
        recycler.failure(false)
    }

    private fun loadList(isShowDialog: Boolean = true) {
        // Requests the page after the last one received, for this fragment's status.
        userCenterPresenter.couponDetail("https://android.shop.example/api/coupon/list/", pageIndex + 1, 0, status, isShowDialog)
    }

    override fun onDetach() {
        super.onDetach()
        userCenterPresenter.detachView()
    }
}
