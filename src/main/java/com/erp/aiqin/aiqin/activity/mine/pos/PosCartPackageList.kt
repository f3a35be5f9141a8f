/*
 * Shows a filterable list of POS packages for one member and turns the chosen package's contents
 * into cart products. loadPackageList fills the shared list from the presenter using the filter
 * fields, which the filter screen returns through onActivityResult, and the adapter built in
 * doTimeTask binds each package row. Expanding a row fetches its detail beans once, then builds
 * one PosPackageView per detail and caches those views in posDetailMap, so later binds move the
 * views instead of rebuilding them. The confirm button checks quantities and unique codes, expands
 * the entries into PosProduct items through addProduct, and passes them to addCart only after
 * every check has passed.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosPackageBean
import com.velvevo.business.erp.PosPackageDetailBean
import com.velvevo.business.erp.PosPackagePro
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastMonth
import com.velvevo.pub.util.jumpNewPageForResult
import com.alibaba.fastjson.JSON
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.addCart
import com.erp.aiqin.aiqin.util.getRandomUUid
import com.google.gson.reflect.TypeToken

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Holds the filter state, the cached detail views and the row lookup table that the adapter
 * callbacks share.
 */
class PosCartPackageList : BaseActivity() {
    val posCashPresenter = PosCashPresenter()
    private var name = ""
    private var code = ""
    /**
     * The creation-date window starts at getLastMonth() to getCurrentDate(), and the end-date
     * window starts empty; all six filter fields go both to the filter screen and to
     * getPosPackageList.
     */
    private var createBegin = getLastMonth()
    private var createEnd = getCurrentDate()
    private var endBegin = ""
    private var endEnd = ""
    var memberId = ""
    /**
     * Keyed by package ruleId, then by ruleIdPosition; holds the PosPackageView built for each
     * detail bean, so a rebind reattaches the same views, with whatever they hold, instead of
     * building new ones.
     */
    val posDetailMap = LinkedHashMap<String, LinkedHashMap<String, PosPackageView>>()
    /**
     * Maps each row's container to the holder currently bound to it, so the detail-view callback
     * in addItemView can find the row that shows its package at the moment it fires.
     */
    private val rowHolders = HashMap<ViewParent, ViewHolder>()
    /**
     * Two fixed decimals for the amount text, e.g. 111.5 shows as 111.50.
     */
    private var format = DecimalFormat("0.00")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_cart_package_list)
        toolbarStyle(1, "选择套餐", "筛选")
        posCashPresenter.attachView(this)// 初始化Presenter
        initListener()
        initData()
    }

    private fun initData() {
        // The extra is required, because !! throws if it is missing; the value is sent with every
        // list and detail query.
        memberId = intent.getStringExtra("memberId")!!
    }

    private fun initListener() {
        // Passes the current filters so the filter screen opens prefilled; request code 1 is the
        // one onActivityResult matches.
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("name", name)
            bundle.putString("code", code)
            bundle.putString("createBegin", createBegin)
            bundle.putString("createEnd", createEnd)
            bundle.putString("endBegin", endBegin)
            bundle.putString("endEnd", endEnd)
            jumpNewPageForResult(this, PosCartPackageFilterActivity::class.java, bundle, 1)
        }
    }

    /**
     * 界面回调
     * requestCode 请求码
     * resultCode 返回码
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back without an Intent leaves the filters and the list as they were. resultCode
        // is not checked, so any Intent returned under request 1 is taken as a new filter.
        if (data == null) {
            return
        }
        if (requestCode == 1) {
            // Each of the six extras must be present, since each !! throws on null; the list is
            // queried again once all of them are replaced.
            name = data.getStringExtra("name")!!
            code = data.getStringExtra("code")!!
            createBegin = data.getStringExtra("createBegin")!!
            createEnd = data.getStringExtra("createEnd")!!
            endBegin = data.getStringExtra("endBegin")!!
            endEnd = data.getStringExtra("endEnd")!!

            loadPackageList()
        }
    }

    /**
     * Backing data for the adapter; loadPackageList clears and refills it in place, so the adapter
     * keeps the same list reference.
     */
    private val list = ArrayList<PosPackageBean>()
    /**
     * Builds the package list adapter, installs it with a one-column grid layout, then starts the
     * first load.
     */
    override fun doTimeTask() {
        //列表适配器
        object : CommonAdapter<PosPackageBean>(this, com.erp.aiqin.aiqin.R.layout.recycler_item_pos_package_list, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: PosPackageBean?, position: Int) {
                holder!!
                t!!
                holder.setText(
                    R.id.pos_package_code,
                    t.code.toString()
                )
                holder.setText(
                    R.id.pos_package_name,
                    t.name.toString()
                )
                holder.setText(
                    R.id.pos_sale_qty,
                    t.qualification.toString()
                )
                holder.setText(
                    R.id.pos_package_price,
                    "￥"+t.benefit?.toString()
                )
                holder.setText(
                    R.id.pos_start_time,
                    t.begTime.toString()
                )
                holder.setText(
                    R.id.pos_end_time,
                    t.endTime.toString()
                )


                // Registering the container lets later callbacks map it back to this holder. The
                // tag marks which package the row shows right now, because recycling can rebind
                // the row to another package before an async reply arrives.
                val container = holder.getView(R.id.container) as LinearLayout
                rowHolders[container] = holder
                container.tag = t.ruleId
                val divider = holder.getView(R.id.divider) as TextView
                val depositTotalCl = holder.getView(R.id.deposit_product_total_cl) as ConstraintLayout
                val showMore = holder.getView(R.id.show_more) as TextView
                if (t.isShowProduct) {
                    container.visibility = View.VISIBLE
                    divider.visibility = View.VISIBLE
                    depositTotalCl.visibility = View.VISIBLE
                    showMore.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        resources.getDrawable(R.mipmap.pos_hang_up),
                        null
                    )
                    // Cleared first because a recycled row can still hold the detail views of the
                    // package it showed before.
                    container.removeAllViews()
                    if (t.packList == null || t.packList.size == 0) {
                        // Details are fetched only while packList is null or empty; after that the
                        // stored list is reused.
                        posCashPresenter.getPosPackageDetailList(t.ruleId, memberId) { list ->
                            t.packList = list
                            // Draws only if the row still shows this package; otherwise the list
                            // stays on the bean and is drawn on its next bind.
                            if (container.tag == t.ruleId) {
                                addItemView(t, holder)
                                updateCountView(holder,t.packList,t)
                            }
                        }
                    } else {
                        // No cached views yet, for example because the details arrived while the
                        // row showed another package, so they are built now.
                        if (posDetailMap[t.ruleId] == null) {
                            addItemView(t,holder)
                        } else {
                            // A cached view may still be attached to the container of another row.
                            // It must be detached first, because a View can have only one parent
                            // and addView throws otherwise.
                            posDetailMap[t.ruleId]!!.values.forEach { v ->
                                val parent = v.parent
                                if (parent!=null){
                                    val vg = parent as ViewGroup
                                    vg.removeView(v)
                                }
                                container.addView(v)
                            }
                        }
                        updateCountView(holder,t.packList,t)
                    }

                } else {
                    container.visibility = View.GONE
                    divider.visibility = View.GONE
                    depositTotalCl.visibility = View.GONE
                    showMore.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        resources.getDrawable(R.mipmap.pos_hang_down),
                        null
                    )
                }

                // Both toggles only change isShowProduct and re-render; the expanded or collapsed
                // layout is applied in the next convert call.
                holder.setOnClickListener(R.id.show_more_close, View.OnClickListener {
                    t.isShowProduct = false
                    this@PosCartPackageList.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                })

                holder.setOnClickListener(R.id.show_more, View.OnClickListener {
                    t.isShowProduct = !t.isShowProduct
                    this@PosCartPackageList.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                })

                //确定寄存
                holder.setOnClickListener(R.id.deposit_confirm, View.OnClickListener {
                    // Without loaded details nothing is added and the screen stays open. Each
                    // return@OnClickListener below ends the whole confirm before addCart runs, so
                    // a failed check adds nothing to the cart.
                    if (t.packList != null && t.packList.size > 0) {
                        val addList = ArrayList<PosProduct>()
                        for (packBean in t.packList) {
                            // packProList and posProList are matched by position: the packPro at
                            // index i describes posProList[i], and entries past the end of
                            // posProList are skipped.
                            var index = 0
                            for (packPro in packBean.packProList) {
                                LogUtil_d("addProduct", "================packBean.packProList:" + packBean.packProList.size)
                                if (!packPro.promotionQty.isNullOrEmpty() && packBean.posProList.size > index) {
                                    val posPro = packBean.posProList.get(index)
                                    // Quantities are rounded half up to whole units, e.g. "2.5"
                                    // becomes "3", before they are compared with the unique-code
                                    // count.
                                    val qty = BigDecimal(packPro.promotionQty).setScale(0, BigDecimal.ROUND_HALF_UP).toString()
                                    if (posPro.manageType == 3 || posPro.manageType == 7) {
                                        // For manageType 3 or 7 the comma-separated uniqueCode
                                        // must hold exactly as many codes as the rounded quantity:
                                        // "A,B" with quantity 2 passes, while an empty value, or
                                        // "A" with quantity 2, stops the confirm.
                                        val uniqueCodeSize = if (packPro.uniqueCode.isNullOrEmpty()) {
                                            0
                                        } else {
                                            packPro.uniqueCode.split(",").size
                                        }
                                        LogUtil_d("addProduct", "================packPro.uniqueCode:" + packPro.uniqueCode)
                                        LogUtil_d("addProduct", "================uniqueCodeQty:" + uniqueCodeSize)
                                        if (BigDecimal(uniqueCodeSize).compareTo(BigDecimal.ZERO) == 0) {
                                            createMsgDialog(this@PosCartPackageList, "温馨提示", "请录入唯一码。", false)
                                            return@OnClickListener
                                        }
                                        if (BigDecimal(qty).compareTo(BigDecimal(uniqueCodeSize)) != 0) {
                                            createMsgDialog(this@PosCartPackageList, "温馨提示", "商品数量与唯一码数量不一致。", false)
                                            return@OnClickListener
                                        }
                                    }
                                }
                                index++
                            }
                            //固定套餐BEGIN
                            if (packBean.type == 1) {
                                // Type 1 adds every entry that has a promotionQty, with no check
                                // on the total.
                                var index = 0
                                for (packPro in packBean.packProList) {
                                    LogUtil_d("addProduct", "================packBean.packProList:" + packBean.packProList.size)
                                    if (!packPro.promotionQty.isNullOrEmpty()) {
                                        addProduct(packBean.posProList,packPro,index,addList)
                                    }
                                    index++
                                }
                            }
                            //固定套餐END
                            //可选套餐BEGIN
                            if(packBean.type == 0){
                                // For type 0 the entered quantities must add up to totalQty.
                                // compareTo ignores scale, so "1" and "2.0" against a total of "3"
                                // pass, while a sum of 2 against 3 stops the confirm and drops
                                // what addList already holds.
                                val packQty = BigDecimal(packBean.totalQty)
                                var proSumQty = BigDecimal(0)
                                var index = 0
                                for (packPro in packBean.packProList) {
                                    if (!packPro.promotionQty.isNullOrEmpty()) {
                                        proSumQty = proSumQty.add(BigDecimal(packPro.promotionQty))
                                        addProduct(packBean.posProList,packPro,index,addList)
                                    }
                                    index++
                                }
                                if (proSumQty.compareTo(packQty)!=0){
                                    createMsgDialog(this@PosCartPackageList, "温馨提示", "可选商品数量不满足套餐要求数量。", false)
                                    return@OnClickListener
                                }
                            }
                            //可选套餐END

                        }
                        LogUtil_d("addProduct", "================addList:" + addList.size)
                        if (addList.size > 0) {
                            // Only the last call gets true as its second argument; every call
                            // passes true as the third.
                            addList.forEachIndexed { index, posPro ->
                                addCart(posPro,index == (addList.size - 1),true)
                            }
                        }

                        clickBack()
                    }

                })
            }
        }.let {
            // A grid with one column, so the rows stack as a vertical list.
            findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.apply {
                layoutManager = GridLayoutManager(this@PosCartPackageList, 1)
            }
            findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(
                SpaceGridLayoutDecoration(
                    isTop = false,
                    isBottom = false,
                    isRight = false
                )
            )
            findViewById<VelveVoRecyclerView>(R.id.recycler).isShowReturnTop = false
            findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(it)
        }

        // The first load uses the initial date window and memberId.
        loadPackageList()
    }

    /**
     * Turns one package entry into cart products appended to addList, and does nothing if index
     * has no matching product. For manageType 3 or 7 it adds one copy per unit, each with its own
     * id and unique code; for other types it updates the listed PosProduct itself and appends
     * that.
     */
    fun addProduct(posProList:ArrayList<PosProduct>,packPro:PosPackagePro,index:Int,addList:ArrayList<PosProduct>){
        if (posProList.size > index) {
            val posPro = posProList.get(index)
            val promotionQty = BigDecimal(packPro.promotionQty)
            val qty = promotionQty.setScale(0, BigDecimal.ROUND_HALF_UP).toString()
            if (posPro.manageType == 3 || posPro.manageType == 7) {
                val proTypeToken = object : TypeToken<PosProduct>() {}.type
                // Needs at least qty codes, which the confirm click checks beforehand; codes are
                // used in order, so copy k gets code k-1.
                val uniqueCodeList = packPro.uniqueCode.split(",")
                // 每件商品单独拆分，各自对应一个唯一码
                val donqty: Int = qty.toInt()
                // e.g. promotionQty "2" with uniqueCode "A,B" gives two products with qty "1", one
                // holding code A and one holding code B. A rounded quantity of 0 adds none.
                for (k in 1..donqty) {
                    LogUtil_d("addProduct", "================manageType:" + posPro.manageType + ";index:" + k)
                    // A new PosProduct is parsed from posPro's fastjson text, so setting the id,
                    // qty and code below leaves posPro and the other copies unchanged.
                    val td = JSON.toJSON(posPro).toString()
                    val nPosPro = td.generateEntity(proTypeToken) as PosProduct
                    // A fresh random id for each copy, so copies of the same product do not share
                    // an id.
                    nPosPro.id = getRandomUUid()
                    nPosPro.qty = "1"
                    nPosPro.promotionFlag = packPro.promotionFlag
                    val promotionPrices = packPro.promotionPrice
                    // A null or empty promotionPrice is stored as an empty string.
                    nPosPro.promotionPrice = if (promotionPrices.isNullOrEmpty()) {
                        ""
                    } else {
                        promotionPrices
                    }
                    nPosPro.totalDepositedQty = packPro.totalDepositedQty
                    nPosPro.isCurrent = posPro.current
                    nPosPro.uniqueCode = uniqueCodeList[k - 1]
                    LogUtil_d("addProduct", "================uniqueCode:" + uniqueCodeList[k - 1])
                    addList.add(nPosPro)
                }
            } else {
                LogUtil_d("addProduct1", "================manageType:" + posPro.manageType + ";qty:" + qty)
                // Here the product from posProList itself is changed and added, so its qty and
                // promotion fields keep these values even if a later check stops the confirm.
                posPro.qty = qty
                posPro.promotionFlag = packPro.promotionFlag
                val promotionPrices = packPro.promotionPrice
                posPro.promotionPrice = if (promotionPrices.isNullOrEmpty()) {
                    ""
                } else {
                    promotionPrices
                }
                posPro.totalDepositedQty = packPro.totalDepositedQty
                posPro.isCurrent = posPro.current
                addList.add(posPro)
            }
        }
    }

    /**
     * Rebuilds a package's detail views in the given row. It creates one PosPackageView per detail
     * bean, adds it to the row's container and caches the views in posDetailMap under the
     * package's ruleId, replacing any earlier entry.
     */
    fun addItemView(t: PosPackageBean?, holder: ViewHolder?) {
        val container = holder?.getView(R.id.container) as LinearLayout?
        container!!.removeAllViews()
        val depositProductViews = LinkedHashMap<String, PosPackageView>()
        t!!.packList.forEachIndexed { index, v ->
            val packageView =
                PosPackageView(this, v, posCashPresenter,index) {
                    // Totals are recalculated whenever a child view reports a change, in the row
                    // that currently shows this package.
                    val rowContainer = posDetailMap[t.ruleId]?.values?.firstOrNull()?.parent
                    // The row is looked up when the callback fires, not when the view is created:
                    // the parent of the first cached view is found in rowHolders. If that view is
                    // detached, or its parent is not registered, nothing is updated.
                    rowContainer?.let { rowHolders[it] }?.let { updateCountView(it,t.packList,t) }
                }
            container.addView(packageView)
            // The key is ruleId with the index appended as text, e.g. ruleId "R1" and index 2 give
            // "R12".
            v.ruleIdPosition = t.ruleId + index
            depositProductViews[v.ruleIdPosition] = packageView
        }
        posDetailMap[t.ruleId] = depositProductViews
    }

    /**
     * Shows the row's totals. The quantity is the sum of all entered promotionQty values, rounded
     * half up. The amount starts from the package benefit and adds quantity × promotionPrice for
     * each entry that has a price. E.g. benefit 100 with entries 2 × 5.5 and 1 without a price
     * shows 3 and ￥111.00.
     */
    fun updateCountView(holder: ViewHolder?,orderDetailList:List<PosPackageDetailBean>,packageBean : PosPackageBean){
        //已选择的套餐商品数量
        var packProductTotalQty = BigDecimal(0)
        //已选择的套餐商品总价
        var packProductTotalAmount = BigDecimal(packageBean.benefit)
        orderDetailList.forEach{detailbean ->
            detailbean.packProList.forEach{pPro ->
                if(!pPro.promotionQty.isNullOrEmpty()){
                    packProductTotalQty = packProductTotalQty.add(BigDecimal(pPro.promotionQty))
                    if(!pPro.promotionPrice.isNullOrEmpty()){
                        packProductTotalAmount = packProductTotalAmount.add(BigDecimal(pPro.promotionQty).multiply(BigDecimal(pPro.promotionPrice)))
                    }
                }
            }
        }
        holder!!.setText(R.id.package_product_total_qty,packProductTotalQty.setScale(0, BigDecimal.ROUND_HALF_UP).toString())
        holder.setText(R.id.package_product_total_amount,"￥"+format.format(packProductTotalAmount))
    }

    /**
     * 套餐列表
     */
    private fun loadPackageList() {
        // The reply replaces the whole list, and the recycler is told that all of its data
        // changed.
        posCashPresenter.getPosPackageList(code, name, createBegin, createEnd, endBegin, endEnd, memberId) { mList ->
            list.clear()
            list.addAll(mList)
            this@PosCartPackageList.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        }
    }

    /**
     * Re-renders the rows through updateData, the same call the expand and collapse buttons use.
     */
    fun refreshproductAmount() {
        findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
    }

    /**
     * 确认寄存
     * @description 寄存
    */
    private fun confirmDeposit(orderId: String = "", description:String, orderDetailList: List<PosPackageDetailBean>, refreshConfirmBack: () -> Unit = {}) {
    }

}
