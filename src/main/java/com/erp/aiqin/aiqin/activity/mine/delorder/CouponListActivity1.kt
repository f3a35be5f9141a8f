/*
 * Lets the user view the coupons for one order and, unless the send type is "1", choose which ones
 * apply. Pages of coupons arrive through loadList into list, which is also the adapter's backing
 * list. Each bind in doTimeTask's adapter draws one coupon and wires its check icon, row click and
 * detail toggle. Every selection change posts the full id set to the select-coupon endpoint; only
 * on success does it write useStatus and rerun updateAmount, which sums the checked face values
 * into the coupon and pay totals. The presenters are attached in doTimeTask and detached in
 * onDestroy.
 */
package com.erp.aiqin.aiqin.activity.mine.delorder

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.FullReductionCouponBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.home.CouponProListActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.formatPoint
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Intent extra keys; their values equal the literal keys that onCreate reads.
 */
const val BUNDLE_CLA_COUPON_LIST = "couponList"
const val BUNDLE_CLA_COUPON_LIST_AMOUNT = "totalAmount"
const val BUNDLE_CLA_COUPON_LIST_ORDER_ID = "orderId"
const val BUNDLE_CLA_COUPON_LIST_SEND_TYPE = "sendType"

class CouponListActivity1 : BaseActivity(),UserCenterView, ProductView {
    private lateinit var orderId: String
    private lateinit var orderType: String
    private lateinit var totalAmount: String
    /**
     * Order total parsed from the totalAmount extra; updateAmount and showAmount subtract coupon
     * sums from it.
     */
    private lateinit var amount: BigDecimal
    /**
     * Sum of usedCouponList face values, assigned only in couponDetailSuccess1; showAmount reads
     * it, so a call before that callback throws on the lateinit read.
     */
    private lateinit var couponAmount: BigDecimal
    /**
     * Last page number reported by the server; loadList asks for pageIndex + 1, and
     * pull-to-refresh resets it to 0 so the next request is page 1.
     */
    private var pageIndex: Int = 0
    //已选的优惠券
    private val usedCouponList = ArrayList<FullReductionCouponBean>()
    /**
     * Backing list handed to the adapter; loadList replaces it on page 1 and appends later pages,
     * and updateAmount sums over it.
     */
    private var list = ArrayList<FullReductionCouponBean>()
    /**
     * Ids of the coupons currently selected, always sent whole as a list with each select request.
     * Because it is a set, re-adding an id on every bind changes nothing; loadList clears it on
     * page 1 and refills it from items with useStatus == 1.
     */
    val set = HashSet<String>()
    /**
     * Ids of usedCouponList, rebuilt in couponDetailSuccess1.
     */
    private val setHasSelect = HashSet<String>()
    /**
     * Formats amounts with two decimals, so 35.5 becomes "35.50".
     */
    private val format = DecimalFormat("0.00")
    val userCenterPresenter = UserCenterPresenter()
    val productPresenter = ProductPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_list)
        // All three extras are required: a missing one throws at !!, and a total that is not a
        // decimal number makes the BigDecimal constructor throw.
        orderId = intent.getStringExtra("orderId")!!
        totalAmount = intent.getStringExtra("totalAmount")!!
        amount = BigDecimal(totalAmount)
        orderType = intent.getStringExtra("sendType")!!
        // Send type "1" gets a title-only toolbar for viewing. Any other type gets a "确定" action,
        // which stays hidden until couponDetailSuccess1 finds coupons.
        if (orderType == "1") {
            toolbarStyle(0, "优惠劵", null, null, null, true)
        } else {
            toolbarStyle(1, "选择优惠劵", "确定", null, null, true)
            findViewById<TextView>(R.id.toolbar_text).visibility = View.GONE
        }
        // The toolbar text leaves through clickBack, which also broadcasts the order detail
        // refresh.
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            clickBack()
        }
    }

    override fun doTimeTask() {
        userCenterPresenter.attachView(this)
        productPresenter.attachView(this)
        val commonAdapter = object : CommonAdapter<FullReductionCouponBean>(
            this,
            R.layout.recycler_item_order_coupons1,
            null,
            list
        ) {
            override fun convert(holder: ViewHolder?, t: FullReductionCouponBean?, position: Int) {
                holder!!
                val view = holder.getView<RecyclerView>(com.erp.qiyu.saas.R.id.recyclerview)
                val price = holder.getView<TextView>(R.id.coupon_price)
                // 描述内容
                val description = holder.getView<TextView>(R.id.coupon_description)
                // 是否选中的图标
                val selected = holder.getView<VelveVoImageState?>(R.id.coupon_selected)
                t!!
                // Each bind syncs the icon and set from useStatus, which holds the state the
                // server last confirmed.
                if (t.useStatus == 1) {
                    selected?.setCheck(true)
                    set.add(t.id)
                } else {
                    selected?.setCheck(false)
                }
                // An icon toggle changes set first and then posts it. On success useStatus follows
                // and the totals are redone; on failure both the icon and the set change are
                // undone, so set matches useStatus again.
                selected?.setListener(object : VelveVoImageState.OnCheckedChangeListener {
                    override fun onCheckedChanged(isCheck: Boolean) {
                        if (isCheck) {
                            set.add(t.id)
                        } else {
                            set.remove(t.id)
                        }
                        userCenterPresenter.selectCoupon(
                            "https://app.example/api/coupon/select/", orderId, set.toList(), false,
                            {
                                //选中成功
                                t.useStatus = if (isCheck) 1 else 0
                                updateAmount()
                            },
                            {
                                //失败
                                selected?.setCheck(!isCheck)
                                if (isCheck) {
                                    set.remove(t.id)
                                } else {
                                    set.add(t.id)
                                }
                            })
                    }
                })
                // Totals are recomputed from the whole list on every bind, so they follow
                // useStatus changes made by any row.
                updateAmount()
                // View-only rows use grey colours and the used background; selectable rows use
                // orange. Below, the range reads "满50元使用" for a threshold of "50", and "无门槛" for a
                // null, empty or non-positive threshold.
                if (orderType == "1") {
                    holder.setTextColorRes(R.id.coupon_usenote, R.color.tv_text_9)
                    holder.setBackgroundRes(R.id.ll_coupons, R.mipmap.coupon_used_bg)
                    holder.setTextColorRes(R.id.coupon_use_range, R.color.customer_gray_1)
                    holder.setTextColorRes(R.id.coupon_price, R.color.customer_gray_1)
                } else {
                    holder.setTextColorRes(R.id.coupon_usenote, R.color.tv_text_3)
                    holder.setBackgroundRes(R.id.ll_coupons, R.mipmap.coupon_get_common_bg)
                    holder.setTextColorRes(R.id.coupon_use_range, R.color.color_FD8201)
                    holder.setTextColorRes(R.id.coupon_price, R.color.color_FD8201)
                }

                //优惠的内容
                holder.setText(R.id.coupon_usenote, t.ruleName)
                //优惠的范围
                holder.setText(
                    R.id.coupon_use_range,
                    if (!t.couponThreshold.isNullOrEmpty() && t.couponThreshold.toDouble() > 0) {
                        "满${t.couponThreshold}元使用"
                    } else {
                        "无门槛"
                    }
                )
                //优惠券的金额
                price.formatPoint(t.faceVale.toString(), true)
                // 优惠券的时间
                if (t.begDate?.isEmpty() != false) {
                    // A null or empty begDate blanks the period. Otherwise the text before the
                    // first space of begDate and of endDate are joined with "至".
                    holder.setText(R.id.coupon_time, "")
                } else
                    holder.setText(
                        R.id.coupon_time,
                        t.begDate.split(" ")[0] + "至" + t.endDate.split(" ")[0]
                    )
                //加盟商名字
                if (orderType != "1") {
                    // Franchisee, usage note and remark are filled only in selectable mode; a null
                    // value leaves just the label.
                    holder.setText(
                        R.id.coupon_info_so,
                        "加盟商：" + (t.franchiseeName?.let { "$it" } ?: "")
                    )
                    holder.setText(
                        R.id.coupon_info_usenote,
                        "使用要求：" + (t.useNote?.let { "$it" } ?: "")
                    )
                    holder.setText(
                        R.id.coupon_info_description,
                        "摘要：" + (t.remark?.let { "$it" } ?: "")
                    )

                    // Selectable rows show the description block and the check icon, while
                    // view-only rows hide both.
                    holder.setVisible(R.id.coupon_description_cl, true)
                    holder.setVisible(R.id.coupon_selected, true)
                } else {
                    holder.setVisible(R.id.coupon_description_cl, false)
                    holder.setVisible(R.id.coupon_selected, false)
                }
                // isShowCouponInfo is stored on the bean, so a row stays expanded across rebinds;
                // the product strip shows only when productList has items.
                if (t.isShowCouponInfo) {
                    // 优惠券的内容的上下
                    description.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        resources.getDrawable(R.mipmap.coupon_info_up),
                        null
                    )
                    holder.setVisible(R.id.coupon_info_cl, true)
                    holder.setVisible(R.id.coupon_info_so, true)
                    holder.setVisible(
                        R.id.coupon_product_cl,
                        t.productList != null && t.productList.size > 0
                    )
                } else {
                    description.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        resources.getDrawable(R.mipmap.coupon_info_down),
                        null
                    )
                    holder.setVisible(R.id.coupon_info_cl, false)
                    holder.setVisible(R.id.coupon_product_cl, false)
                }
                //优惠掌的上下按钮点击
                holder.setOnClickListener(R.id.coupon_description) {
                    // Product images are fetched once per coupon. With a non-empty productList the
                    // click only toggles the panel; otherwise it requests page 1 of the coupon's
                    // products and stores their image URLs before toggling. An empty result leaves
                    // productList empty, so the next click fetches again.
                    if (t.productList != null && t.productList.size > 0) {
                        t.isShowCouponInfo = !t.isShowCouponInfo
                        // updateData rebinds the rows so the new expand state is drawn.
                        findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                    } else {
                        //优惠掌的商品详情信息
                        productPresenter.getCouponProList(
                            "https://app.example/api/coupon/coupon/product",
                            1,
                            0,
                            null,
                            t.id,
                            "1",
                            false,
                            {
                                val list = ArrayList<String>()
                                for (product in it.datas) {
                                    list.add(product.productImg)
                                }
                                t.productList = list
                                t.isShowCouponInfo = !t.isShowCouponInfo
                                findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                            })
                    }
                }
                //部分优惠掌的详情跳转
                holder.setOnClickListener(R.id.product_more_cl) {
                    // Opens the full product list for this coupon.
                    jumpActivity(t.id)
                }
                //优惠掌的点击
                holder.setItemOnClickListener {
                    // Row taps are ignored in view-only mode.
                    if (orderType == "1") return@setItemOnClickListener
                    // The target state is the opposite of the icon, which this path leaves
                    // unchanged until the request returns. For example, an unchecked coupon gives
                    // isSelect true, so its id joins set and the full set is posted.
                    val isSelect = !selected!!.isIsCheck
                    if (isSelect) {
                        set.add(t.id)
                    } else {
                        set.remove(t.id)
                    }
                    userCenterPresenter.selectCoupon(
                        "https://app.example/api/coupon/select/", orderId, set.toList(), false,
                        {
                            //成功
                            if (isSelect) t.useStatus =
                                1 else t.useStatus = 0
                            // On success the row state is written, listeners get
                            // "refresh_coupon_list", the totals are redone, and the rows rebind so
                            // the icon follows useStatus.
                            notifyReceivers("refresh_coupon_list")
                            updateAmount()
                            findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                        },
                        {
                            // On failure the icon is set back to its prior state and the set
                            // change is undone.
                            selected.setCheck(!isSelect)
                            if (isSelect) {
                                set.remove(t.id)
                            } else {
                                set.add(t.id)
                            }
                        })
                }
                // The horizontal image strip is built only in selectable mode, and only for
                // coupons whose images are loaded.
                if (orderType != "1") {
                    if (t.productList != null && (t.productList.size) > 0) {
                        val mAdapter = object : CommonAdapter<String>(
                            this@CouponListActivity1,
                            R.layout.recycler_item_image_wrap,
                            PUBLIC_IMAGE_LOADER,
                            t.productList
                        ) {
                            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                                holder?.initImageData(R.id.image, t)
                            }

                        }
                        view.overScrollMode = View.OVER_SCROLL_NEVER
                        view.layoutManager = LinearLayoutManager(
                            this@CouponListActivity1,
                            RecyclerView.HORIZONTAL,
                            false
                        )
                        view.adapter = mAdapter
                    }
                }
            }
        }
        // One column makes the grid behave as a plain vertical list.
        findViewById<VelveVoRecyclerView>(R.id.recycler).apply {
            //ListView----->Column=1
            //GridView----->Column=X
            recyclerView.layoutManager =
                GridLayoutManager(this@CouponListActivity1, 1)
            recyclerView.addItemDecoration(
                SpaceGridLayoutDecoration(
                    0f,
                    false,
                    false
                )
            )
            // Load-more asks for the next page without a dialog; a reload after a network failure
            // uses the default dialog.
            setAdapter(commonAdapter) { loadList(false) }
            networkFail.setOnReloadListener { loadList() }
            setEnabled(true)
            setOnRefreshListener {
                // Refresh resets the page so that loadList fetches page 1, which replaces list and
                // rebuilds set.
                this@CouponListActivity1.pageIndex = 0
                loadList(false)
            }
        }
        loadList()

    }
    /**
     * Requests page pageIndex + 1, passing "1" in view-only mode and "0" otherwise, then adopts
     * the page number that the response reports.
     */
    private fun loadList(isShowDialog: Boolean = true) {
        userCenterPresenter.getOrderCouponList1(
            "https://app.example/api/coupon/order/selectcoupon", pageIndex + 1, 0, if (orderType == "1") "1" else "0",
            orderId, isShowDialog
        ) {
            pageIndex = it.pageIndex
            // On page 1, set is cleared before the page's useStatus == 1 ids are added, so ids
            // from an earlier load do not linger; later pages only add ids.
            if (pageIndex == 1) set.clear()
            it.datas.filter { d -> d.useStatus == 1 }.forEach { d -> set.add(d.id) }
            // Page 1 replaces list and resets the recycler. Later pages append and announce only
            // the new range: 10 existing rows plus a page of 10 inserts 10 rows starting at index
            // 10.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(
                    it.totalPage,
                    pageIndex
                )
            } else {
                val size = list.size
                list.addAll(it.datas)
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(
                    it.totalPage,
                    pageIndex,
                    size,
                    it.datas.size
                )
            }
        }
    }
    /**
     * Opens the coupon's product list, passing its id and coupon_type "1".
     */
    internal fun jumpActivity(id: String) {
        val bundle = Bundle()
        bundle.putString("id", id)
        bundle.putString("coupon_type", "1")
        jumpNewPage(this@CouponListActivity1, CouponProListActivity::class.java, bundle)
    }
    /**
     * 更新金额以及优惠剂的更新
     */
    internal fun updateAmount() {
        // Sums faceVale over every list item with useStatus == 1, then shows that sum and the
        // order total minus the sum. For example, a total of 100 with coupons of 20 and 15.5 shows
        // 35.50 and 64.50.
        var couponAmount = BigDecimal("0")
        for (item in list) {
            if (item.useStatus == 1) {
                couponAmount = couponAmount.add(BigDecimal(item.faceVale))
            }
        }
        findViewById<TextView>(R.id.coupon_amount).text = formatMoney(this, format.format(couponAmount))
        findViewById<TextView>(R.id.pay_amount).text = formatMoney(this, format.format(amount.subtract(couponAmount)))
    }
    /**
     * Puts usedCouponList ahead of the received page in list and rebuilds setHasSelect and
     * couponAmount from it. It then shows the order total, reveals the bottom bar and confirm
     * action only when list is non-empty, and redraws the totals and rows.
     */
    override fun couponDetailSuccess1(pageDataBean: PageBean<FullReductionCouponBean>) {
        super.couponDetailSuccess1(pageDataBean)
        list.addAll(usedCouponList)
        couponAmount = BigDecimal("0")
        setHasSelect.clear()
        for (coupon in usedCouponList) {
            setHasSelect.add(coupon.id)
            couponAmount = couponAmount.add(BigDecimal(coupon.faceVale))
        }
        list.addAll(pageDataBean.datas)
        findViewById<TextView>(R.id.total_amount).text = formatMoney(this, totalAmount)
        if (!list.isNullOrEmpty()) {
            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.toolbar_text).visibility = View.VISIBLE
        }
        updateAmount()
        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
    }

    /**
     * A failed load is passed on to the recycler view.
     */
    override fun couponDetailFail() {
        super.couponDetailFail()
        findViewById<VelveVoRecyclerView>(R.id.recycler).failure(false)
    }
    /**
     * 检查金额是否不大于选择的优惠券总金额限制。
     */
    private fun showAmount(): Boolean {
        // The check passes only if the coupons leave something to pay. A total of 100 with coupons
        // worth 100 gives 0 and shows the warning dialog; coupons worth 80 give 20, update both
        // totals and return true.
        val diff = amount.subtract(couponAmount).toDouble()
        if (diff > 0) {
            findViewById<TextView>(R.id.coupon_amount).text =
                formatMoney(this, format.format(couponAmount))
            findViewById<TextView>(R.id.pay_amount).text =
                formatMoney(this, format.format(amount.subtract(couponAmount)))
            return true
        } else {
            createMsgDialog(this, "温馨提示", "选择的优惠券面值合计不允许大于本单金额！", false)
        }
        return false
    }
    /**
     * Only delegates to the base implementation.
     */
    override fun selectCouponSuccess(totalDiscount: String, i: Int) {
        super.selectCouponSuccess(totalDiscount, i)
    }
    /**
     * Asks the detail screen to reload and, when position falls within list, redraws every row so
     * each icon follows its bean's useStatus.
     */
    override fun selectCouponFailure(position: Int) {
        super.selectCouponFailure(position)
        notifyReceivers("change_order_detail")
        if (list.size > position && position >= 0) {
            val couponBean = list[position]
            val isCheck = couponBean.useStatus
            findViewById<VelveVoRecyclerView>(R.id.recycler).adapter.notifyDataSetChanged()
        }
    }

    /**
     * After the base back handling, broadcasts "change_order_detail", which
     * DeliveryOrderDetailActivity's receive answers by reloading the order.
     */
    override fun clickBack() {
        super.clickBack()
        notifyReceivers("change_order_detail")
    }
    /**
     * Detaches both presenters that doTimeTask attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        userCenterPresenter.detachView()
        productPresenter.detachView()
    }

}
