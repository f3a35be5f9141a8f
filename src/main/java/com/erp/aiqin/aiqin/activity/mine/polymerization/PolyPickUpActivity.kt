/*
 * The picking screen for one order: a left list of product categories and a right scroll view with
 * one section of product rows per category. Each row's lack and mark buttons update pick status
 * through the presenter. categoryList and allList are refilled together from a single pick-list
 * response, and after layout each section view is stored in polyDataMap by category index. That
 * map lets a category tap scroll to its section and lets scrolling move the highlight back to
 * match. A one-second Timer refreshes the elapsed-time label from createTime. Confirm submits the
 * whole pick only when no product is lacking and every product is marked, then broadcasts a list
 * change and closes.
 */
package com.erp.aiqin.aiqin.activity.mine.polymerization

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.PolyCategoryBean
import com.velvevo.business.erp.PolyPickProduct
import com.velvevo.business.erp.PolyPickProductAll
import com.velvevo.business.erp.PolymerizationPresenter
import com.velvevo.pub.util.LogUtil_e
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkTime
import com.erp.aiqin.aiqin.util.updateTime
import com.erp.aiqin.aiqin.view.VelveVoGridLayout
import kotlinx.android.synthetic.main.activity_poly_pick_up.*
import java.util.Timer
import java.util.TimerTask

/**
 * The prefix of the section view tags; addListView and initRightData build the same "poly<index>"
 * tags from a literal.
 */
const val VIEW_TAG_POLY = "poly"

class PolyPickUpActivity : BaseActivity(), NestedScrollView.OnScrollChangeListener {

    /**
     * Created in initData, scheduled in initTimer, cancelled and nulled in onDestroy.
     */
    private var timer: Timer? = null
    /**
     * One entry per category, in response order; entry 0 starts highlighted, and the left adapter
     * renders this same list.
     */
    private val categoryList = arrayListOf<PolyCategoryBean>()
    /**
     * Position i lines up with categoryList[i] and with the "poly<i>" section tag.
     */
    private var allList = arrayListOf<PolyPickProductAll>()
    /**
     * False while a smooth scroll started by a category tap is running, so onScrollChange does not
     * move the highlight away from the tapped category.
     */
    private var mScroll = true
    /**
     * The pixel target of that smooth scroll, compared with scrollY to decide when scroll-driven
     * highlighting resumes; it is -1 until the first tap.
     */
    private var mScrollPosition = -1
    var polymerizationPresenter = PolymerizationPresenter()
    /**
     * Replaced by the "showTime" intent extra in initData before the timer reads it.
     */
    var createTime = "2024-01-24 11:10:10"
    private var orderId = ""
    private var thirdType = ""
    private var position = ""
    private var showTime = ""
    /**
     * Maps category index to its section view; it is filled after layout, and categories with no
     * products get no entry.
     */
    private val polyDataMap = SimpleArrayMap<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poly_pick_up)
        toolbarStyle(0, "拣货")

        initListener()

        initData()
    }

    private fun initListener() {
        poly_swipe.setColorSchemeResources(R.color.colorRed)
        // Pull-to-refresh reloads without the progress dialog; the response callback stops the
        // spinner.
        poly_swipe.setOnRefreshListener {
            loadLeftData(false)
        }

        poly_scroll.setOnScrollChangeListener(this)

        // Counts every product across categories. Any lacking product blocks with a toast;
        // otherwise all must be marked. With 5 products and 4 marked, a toast appears; only at 5/5
        // does the presenter submit. On success, "change_order_list" is broadcast with index 3 and
        // the screen goes back. An empty allList makes the tap do nothing.
        confirm.setOnClickListener {
            if (allList.size > 0) {
                var isLack = false
                var count = 0
                var markCount = 0
                allList.forEach {
                    val list = it.products
                    if (list != null) {
                        count += list.size
                        list.forEach { item ->
                            if (item.isLack) {
                                isLack = true
                            }
                            if (item.isMarket) {
                                markCount += 1
                            }
                        }
                    }
                }

                if (isLack) {
                    showToast("有缺货商品未处理，请到相应订单联系顾客并修改订单！")
                } else {
                    if (count != markCount) {
                        showToast("您有商品未标记！")
                    } else {
                        polymerizationPresenter.pickupOrderOk(
                            "https://crm.example/o2oap/ap/order/pick/all",
                            orderId
                        ) {
                            notifyReceivers("change_order_list", index = 3)
                            clickBack()
                        }
                    }
                }
            }
        }
    }

    private fun initData() {
        polymerizationPresenter.attachView(this)

        // Each !! throws if the extra is missing, so callers must pass orderId, position,
        // thirdType and showTime.
        orderId = intent.getStringExtra("orderId")!!
        position = intent.getStringExtra("position")!!
        thirdType = intent.getStringExtra("thirdType")!!
        createTime = intent.getStringExtra("showTime")!!

        // The Timer must exist before initTopView, because initTimer schedules on it.
        timer = Timer()

        initLeftAdapter()
        loadLeftData()

        initTopView()
    }

    /**
     * Sets the badge colour and character from thirdType "1" to "5"; any other value looks the
     * same as "1". The count label shows "#" followed by position.
     */
    private fun initTopView() {
        initTimer()
        if ("1" == thirdType) {
            pick_up_type_name.setBackgroundResource(R.drawable.shape_corner8_solid_ffc300)
            pick_up_type_name.text = "美"
        } else if ("2" == thirdType) {
            pick_up_type_name.setBackgroundResource(R.drawable.shape_corner8_solid_40af58)
            pick_up_type_name.text = "京"
        } else if ("3" == thirdType) {
            pick_up_type_name.setBackgroundResource(R.drawable.shape_corner8_solid_0093d6)
            pick_up_type_name.text = "饿"
        } else if ("4" == thirdType) {
            pick_up_type_name.setBackgroundResource(R.drawable.shape_corner8_solid_ff5c01)
            pick_up_type_name.text = "淘"
        } else if ("5" == thirdType) {
            pick_up_type_name.setBackgroundResource(R.drawable.shape_corner8_solid_260f27)
            pick_up_type_name.text = "抖"
        } else {
            pick_up_type_name.setBackgroundResource(R.drawable.shape_corner8_solid_ffc300)
            pick_up_type_name.text = "美"
        }

        pick_up_count.text = "#$position"

        if (createTime.isNotEmpty()) {
            initTimer()
        }
    }

    /**
     * The first run is after 1 ms, then one run per second on the Timer thread, so the view
     * updates are moved to runOnUiThread. updateTime gives the label text from createTime, and
     * checkTime picks green over red.
     */
    private fun initTimer() {
        try {
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    if (isFinishing) {
                        timer?.cancel()
                    } else {
                        runOnUiThread {
                            time_name.text = updateTime(createTime)
                            if (checkTime(createTime)) {
                                time_name.setTextColor(resources.getColor(R.color.color_6ac704))
                            } else {
                                time_name.setTextColor(resources.getColor(R.color.color_FF5555))
                            }
                        }
                    }
                }

            }, 1, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears both lists before refilling them, so an empty response leaves no categories and an
     * empty right pane. The first category is highlighted. The left list redraws before
     * initRightData rebuilds the sections.
     */
    private fun loadLeftData(isShowDialog: Boolean = true) {
        polymerizationPresenter.startPickUpList("https://crm.example/o2oap/ap/order/pick/list",
            orderId, isShowDialog) {
                if (poly_swipe.isRefreshing) {
                    poly_swipe.isRefreshing = false
                }

                categoryList.clear()
                allList.clear()
                if (it.size > 0) {
                    allList.addAll(it)
                }
                it.forEachIndexed { index, bean ->
                    if (index == 0) {
                        categoryList.add(PolyCategoryBean(bean.categoryName, true))
                    } else {
                        categoryList.add(PolyCategoryBean(bean.categoryName))
                    }
                }

                recycler_left.updateData()

                initRightData(allList)
        }
    }

    private fun initLeftAdapter() {
        // The default background is grey. The highlighted row turns white with its indicator
        // shown, and the rows next to it get a rounded corner facing it (flags set in
        // updateClickView).
        val adapter = object : CommonAdapter<PolyCategoryBean>(
            this,
            R.layout.exlist_item_category_parent,
            PUBLIC_IMAGE_LOADER, categoryList
        ) {
            override fun convert(holder: ViewHolder?, t: PolyCategoryBean?, position: Int) {
                val constraintLayout =
                    holder?.getView(R.id.constraintLayout) as ConstraintLayout?
                val name = holder?.getView(R.id.category_indicator) as TextView?
                val title = holder?.getView(R.id.category_name) as TextView?
                holder!!.setText(R.id.category_name, t!!.name)
                constraintLayout!!.setBackgroundResource(R.drawable.shape_corner0_solid_f5f5f5)
                if (t.isClick) {
                    name!!.visibility = View.VISIBLE
                    title!!.setTextColor(Color.parseColor("#1EB9FF"))
                    constraintLayout.setBackgroundResource(R.drawable.shape_corner0_solid_white)
                } else {
                    name!!.visibility = View.INVISIBLE
                    title!!.setTextColor(Color.parseColor("#333333"))
                    if (t.isShowTopRight) {
                        constraintLayout.setBackgroundResource(R.drawable.shape_corner10_top_right_f5f5f5)
                    } else if (t.isShowBottomRight) {
                        constraintLayout.setBackgroundResource(R.drawable.shape_corner10_bottom_right_f5f5f5)
                    }
                }

                // If the tapped category has no indexed section (not yet laid out, or no
                // products), the tap is ignored. Otherwise the row is highlighted, scroll-driven
                // highlighting is paused and the view smooth-scrolls to the section top.
                holder.setItemOnClickListener {
                    val totalHegit = polyDataMap[position]?.top ?: return@setItemOnClickListener
                    updateClickView(position)
                    mScroll = false
                    mScrollPosition = totalHegit
                    scroll(mScrollPosition)
                }
            }
        }

        recycler_left.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler_left.recyclerView.addItemDecoration(
            LineLinearLayoutDecoration(0f, 0f, false, R.color.transparent)
        )
        recycler_left.isShowReturnTop = false
        recycler_left.adapter = adapter
    }

    /**
     * Clears every flag, then gives position-1 a bottom-right corner and position+1 a top-right
     * corner before marking position as selected. For example, position 2 rounds item 1 at the
     * bottom and item 3 at the top. A position outside the list throws at the final index.
     */
    private fun updateClickView(position: Int) {
        categoryList.forEachIndexed { index, bean ->
            bean.isClick = false
            bean.isShowBottomRight = false
            bean.isShowTopRight = false

            if (index == position - 1) {
                bean.isShowBottomRight = true
            } else if(index == position + 1) {
                bean.isShowTopRight = true
            }
        }

        categoryList[position].isClick = true

        recycler_left.updateData()
    }

    /**
     * Removes the old sections and adds one for each category that has products. The post runs
     * after layout, so the stored views have real top offsets for scrolling; existing keys are
     * overwritten.
     */
    private fun initRightData(list: ArrayList<PolyPickProductAll>) {
        container.removeAllViews()

        list.forEachIndexed { index, bean ->
            val itemList = arrayListOf<PolyPickProduct>()
            if (bean.products != null && bean.products.size > 0) {
                itemList.addAll(bean.products)

                addListView(itemList, index)
            }
        }

        container.post {
            for (i in 0 until categoryList.size) {
                val view = container.findViewWithTag<View>("poly$i")
                if (view != null) {
                    polyDataMap.put(i, view)
                }
            }
        }

        updatePickUpTitle()
    }

    /**
     * The header shows the category name with its product count; each product row gets its button
     * states from pickStatus before the listeners are attached.
     */
    private fun addListView(list: ArrayList<PolyPickProduct>, index: Int) {
        val itemView = LayoutInflater.from(this).inflate(R.layout.section_item_poly_product, null)
        itemView.tag = "poly$index"
        val pictureGridLayout = itemView.findViewById<VelveVoGridLayout>(R.id.item_grid)
        val name = itemView.findViewById<TextView>(R.id.item_name)
        name.text = categoryList[index].name + "（${list.size}种）"
        list.forEach { bean ->
            val view = LayoutInflater.from(this).inflate(R.layout.section_item_poly_product_detail, null)

            val proName = view.findViewById<TextView>(R.id.pro_name)
            proName.text = bean.productName

            val proCode = view.findViewById<TextView>(R.id.pro_code)
            proCode.text = bean.productCode

            val barcode = view.findViewById<TextView>(R.id.pro_barcode)
            barcode.text = bean.barcode

            val unitInventory = view.findViewById<TextView>(R.id.pro_unit_inventory)
            unitInventory.text = bean.spec + "  " + bean.unit + "      库存：" + bean.stockQty

            val price = view.findViewById<TextView>(R.id.pro_price)
            price.text = "￥" + bean.price

            val proQty = view.findViewById<TextView>(R.id.product_qty)
            proQty.text = "x" + bean.qty

            val lackProduct = view.findViewById<TextView>(R.id.lack_product)
            val marketProduct = view.findViewById<TextView>(R.id.market_product)

            updateLackProductView(bean, lackProduct, marketProduct)

            // Sends type "2" to mark the product as lacking or "0" to undo it, and flips the local
            // flag only in the success callback. While lacking, the mark button is grey and
            // disabled; undoing also clears isMarket.
            lackProduct.setOnClickListener {
                val type = if (bean.isLack) {
                    "0"
                } else {
                    "2"
                }

                polymerizationPresenter.setPickUpStatus(
                    "https://crm.example/o2oap/ap/order/pick/update",
                    bean.id,
                    type
                ) {
                    bean.isLack = !bean.isLack

                    if (bean.isLack) {
                        lackProduct.text = "取消缺货"

                        marketProduct.text = "标记完成（1件）"

                        lackProduct.setBackgroundResource(R.drawable.shape_corner3_stroke_ff4305_solid_fff1ed)
                        marketProduct.setBackgroundResource(R.drawable.shape_corner3_solid_bbbbbb)
                        marketProduct.isEnabled = false
                    } else {
                        bean.isMarket = false
                        lackProduct.text = "缺货"

                        marketProduct.text = "标记完成（1件）"

                        lackProduct.setBackgroundResource(R.drawable.shape_corner3_stroke_26bbff_solid_white)
                        marketProduct.setBackgroundResource(R.drawable.shape_corner3_solid_26bbff)
                        marketProduct.isEnabled = true
                    }

                    updatePickUpTitle()
                }
            }

            // Sends "1" to mark done or "0" to unmark; the flag flips and the buttons restyle only
            // after the presenter reports success.
            marketProduct.setOnClickListener {
                val type = if (bean.isMarket) {
                    "0"
                } else {
                    "1"
                }

                polymerizationPresenter.setPickUpStatus(
                    "https://crm.example/o2oap/ap/order/pick/update",
                    bean.id,
                    type
                ) {
                    bean.isMarket = !bean.isMarket

                    if (bean.isMarket) {
                        lackProduct.text = "缺货"

                        marketProduct.text = "取消标记"

                        lackProduct.setBackgroundResource(R.drawable.shape_corner3_stroke_26bbff_solid_white)
                        marketProduct.setBackgroundResource(R.drawable.shape_corner3_solid_6ac704)

                    } else {
                        lackProduct.text = "缺货"

                        marketProduct.text = "标记完成（1件）"

                        lackProduct.setBackgroundResource(R.drawable.shape_corner3_stroke_26bbff_solid_white)
                        marketProduct.setBackgroundResource(R.drawable.shape_corner3_solid_26bbff)
                    }

                    updatePickUpTitle()
                }
            }

            pictureGridLayout.addCommonView(
                view,
                retScreenWidthPx() * 0.75.toInt()
            )
        }

        container.addView(itemView)
    }

    /**
     * pickStatus 0 means neither flag, 2 means lacking, and any other value counts as marked. Both
     * flags are overwritten here, so later toggles start from the server state.
     */
    private fun updateLackProductView(
        bean: PolyPickProduct,
        lackProduct: TextView?,
        marketProduct: TextView?
    ) {
        if (bean.pickStatus == 0) {
            bean.isMarket = false
            bean.isLack = false

            lackProduct!!.text = "缺货"

            marketProduct!!.text = "标记完成（1件）"

            lackProduct.setBackgroundResource(R.drawable.shape_corner3_stroke_26bbff_solid_white)
            marketProduct.setBackgroundResource(R.drawable.shape_corner3_solid_26bbff)
            marketProduct.isEnabled = true
        } else if (bean.pickStatus == 2) {
            bean.isLack = true
            bean.isMarket = false

            lackProduct!!.text = "取消缺货"

            marketProduct!!.text = "标记完成（1件）"

            lackProduct.setBackgroundResource(R.drawable.shape_corner3_stroke_ff4305_solid_fff1ed)
            marketProduct.setBackgroundResource(R.drawable.shape_corner3_solid_bbbbbb)
            marketProduct.isEnabled = false
        } else {
            bean.isLack = false
            bean.isMarket = true

            lackProduct!!.text = "缺货"

            marketProduct!!.text = "取消标记"

            lackProduct.setBackgroundResource(R.drawable.shape_corner3_stroke_26bbff_solid_white)
            marketProduct.setBackgroundResource(R.drawable.shape_corner3_solid_6ac704)
        }
    }

    /**
     * A product counts as handled when it is lacking or marked. For example, 2+2+1 products with
     * one lacking and two marked shows "3/5". An empty allList leaves the title unchanged.
     */
    private fun updatePickUpTitle() {
        if (allList.size > 0) {
            var count = 0
            var markCount = 0
            allList.forEach {
                val list = it.products
                if (list != null) {
                    count += list.size
                    list.forEach { item ->
                        if (item.isLack || item.isMarket) {
                            markCount += 1
                        }
                    }
                }
            }

            poly_pick_up_title.text = "全部订单：$markCount/$count"
        }
    }

    override fun onScrollChange(v: NestedScrollView?,
                                scrollX: Int,
                                scrollY: Int,
                                oldScrollX: Int,
                                oldScrollY: Int) {
        // Runs only with two or more categories and while no tap-started scroll is pending.
        if (mScroll && categoryList.size > 1) {
            try {
                // Highlight the category whose section contains the current scroll position
                val size = categoryList.size
                // Section i spans from its top to the next section's top minus 1. A scrollY inside
                // that span highlights i and stops; at or past the next top the loop moves on;
                // above the top it stops. The last section is highlighted whenever the loop
                // reaches it. For example, with tops 0, 400 and 900, scrollY 500 highlights 1 and
                // scrollY 950 highlights 2. A category with no stored section makes the !! throw,
                // and the catch below logs it.
                for (i in 0 until size) {
                    var bHegit = 0
                    var sHegit = 0
                    val totalHegit = polyDataMap[i]!!.top
                    if (i + 1 < polyDataMap.size()) {
                        sHegit = polyDataMap[i + 1]!!.top - 1
                        bHegit = polyDataMap[i + 1]!!.top
                    } else {
                        sHegit = totalHegit
                        bHegit = totalHegit
                    }

                    if (bHegit > totalHegit) {
                        if (scrollY in totalHegit..sHegit) {
                            updateClickView(i)
                            break
                        } else if (scrollY >= bHegit) {
                            //do nothing
                        } else {
                            break
                        }
                    } else {
                        updateClickView(i)
                    }
                }
            } catch (e: Exception) {
                LogUtil_e(e)
            }
        }

        // Scroll-driven highlighting resumes once the scroll lands exactly on the target set by a
        // category click, or stops at the bottom short of that target.
        if (!mScroll && (mScrollPosition == scrollY ||
                    (mScrollPosition > scrollY && v?.canScrollVertically(1) == false))) {
            if (categoryList.size > 1) {
                mScroll = true
            }
        }
    }

    /**
     * Animated, so onScrollChange fires on each step until the target is reached.
     */
    private fun scroll(y: Int) {
        poly_scroll.smoothScrollTo(0, y)
    }

    /**
     * Cancels and purges the one-second timer, then nulls it so later timer?. calls do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
    }

}
