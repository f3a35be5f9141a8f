/*
 * Shows the products attached to one coupon in a single-column list, loaded through the
 * presenter's coupon detail request. onCreate reads the coupon id from the intent and attaches the
 * presenter. doTimeTask builds the adapter over proList, wires up refresh and load-more, and
 * starts the first load. Each load replaces the contents of proList with the first detail result's
 * product list and asks the recycler to redraw.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CouponManagerDetailBean
import com.velvevo.business.erp.CouponPresenter
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_coupon_pro_check_list.*
import java.text.DecimalFormat

class CouponProCheckListActivity : BaseActivity() {


    private lateinit var linearAdapter: CommonAdapter<NewGiftSelectProductBean>
    private val couponPresenter: CouponPresenter = CouponPresenter()
    private val proList: ArrayList<NewGiftSelectProductBean> = arrayListOf()
    private val format = DecimalFormat("0.00")
    private var couponId = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_pro_check_list)
        toolbarStyle(0, "已选商品")
        initData()
    }

    private fun initData() {
        // The !! throws if the intent has no couponId extra, so any caller must supply one.
        couponId = intent.getStringExtra("couponId")!!
        couponPresenter.attachView(this)
    }

    override fun doTimeTask() {
        linearAdapter = object : CommonAdapter<NewGiftSelectProductBean>(this, R.layout.recycler_item_coupon_check_list, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, product: NewGiftSelectProductBean?, position: Int) {
                holder!!.setText(com.erp.qiyu.saas.R.id.pro_name, product!!.name + "  " + product.name)
                holder.initImageData(com.erp.qiyu.saas.R.id.pro_image, product.imageUrl)
                holder.setText(R.id.current_price, "价格:" + formatMoney(this@CouponProCheckListActivity, product.price2))
            }
        }
        val gridLayoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.layoutManager = gridLayoutManager
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isLeft = false, isTop = false, isRight = false, isBottom = false))
        // Load-more and pull-to-refresh both reload the whole list without a dialog.
        // loadProductList takes no page argument, so every reload requests the same full detail.
        recycler.setAdapter(linearAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProductList(false)
            }
        })
        recycler.isEnabled = true
        recycler.changeLoadMoreViewBg(R.color.white)
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadProductList(false)
            }
        })
        // The first load uses the default argument, so the presenter is asked to show its progress
        // dialog.
        loadProductList()
    }

    private fun loadProductList(isShowDialog: Boolean = true) {
        couponPresenter.getCouponDetail("https://android.shop.example/api/member/coupon/fcbapp/detail", couponId, isShowDialog,
                { result: List<CouponManagerDetailBean> ->
                    val list = ArrayList<NewGiftSelectProductBean>()
                    // Only the first detail entry is read, and indexing an empty result throws. If
                    // that entry's productList is null, proList and the view stay as they were.
                    if (result[0] != null && result[0].productList != null) {
                        list.addAll(result[0].productList)
                        // The adapter was given proList itself, so the list is cleared and
                        // refilled in place rather than replaced, which keeps the adapter's data
                        // current.
                        proList.clear()
                        proList.addAll(list)
                        recycler.notifyDataSetChanged()
                    }
                })
    }

}
