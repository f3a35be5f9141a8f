package com.erp.aiqin.aiqin.activity.mine.polymerization

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.DeliveryOrderPresenter
import com.velvevo.business.erp.DeliveryOrderView
import com.velvevo.business.erp.PolyOrderListBean
import com.velvevo.business.erp.PolyReasonBean
import com.velvevo.business.erp.PolymerizationPresenter
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastWeek
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.checkTime
import com.erp.aiqin.aiqin.util.createPolySaleRefuseDialog
import com.erp.aiqin.aiqin.util.createPolylogistics
import com.erp.aiqin.aiqin.util.updateTime
import com.google.android.flexbox.FlexboxLayout
import kotlinx.android.synthetic.main.fragment_poly_order1.*

import java.util.Timer
import java.util.TimerTask

class PolyOrderFragment : VelveVoFragment(), DeliveryOrderView {


    private var status: String = ""
    private var searchContent: String = ""
    private var begDate: String = ""
    private var endDate: String = ""
    private var orderSort: String = "2"
    private var thirdType: String = ""
    private val list = ArrayList<PolyOrderListBean>()
    private val selectedList = ArrayList<PolyOrderListBean>()
    private var pageIndex: Int = 0
    private var timer: Timer? = null
    private var isCheckFilter: Boolean = false
    private lateinit var adapter: CommonAdapter<PolyOrderListBean>
    private var isClickOther = false

    private var mDialog: Dialog? = null
    override fun change() {

    }

    var polymerizationPresenter = PolymerizationPresenter()
    private val deliveryOrderPresenter = DeliveryOrderPresenter()


    override fun onAttach(context: Context) {
        super.onAttach(context)
        polymerizationPresenter.attachView(this)
        deliveryOrderPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_poly_order1, null)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        status = arguments!!.getString("item")!!
        begDate = getLastWeek("yyyy-MM-dd")
        endDate = getCurrentDate("yyyy-MM-dd")

        timer = Timer()
        mDialog = activity.createNetworkDialog()
        isCheckFilter = true
        var reasonList = arrayListOf<PolyReasonBean>()
        adapter = object : CommonAdapter<PolyOrderListBean>(activity, R.layout.recycler_item_poly_all_order, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: PolyOrderListBean?, position: Int) {
                holder?.setText(R.id.poly_type_count, "#${t!!.daySeq}")
                if (1 == t!!.thirdType) {
                    holder!!.setBackgroundRes(R.id.poly_type_count, R.mipmap.poly_order_meituan)
                } else if (2 == t.thirdType) {
                    holder!!.setBackgroundRes(R.id.poly_type_count, R.mipmap.poly_order_jingdong)
                } else if (3 == t.thirdType) {
                    holder!!.setBackgroundRes(R.id.poly_type_count, R.mipmap.poly_order_elem)
                } else if (4 == t.thirdType) {
                    holder!!.setBackgroundRes(R.id.poly_type_count, R.mipmap.poly_order_taobao)
                } else if (5 == t.thirdType) {
                    holder!!.setBackgroundRes(R.id.poly_type_count, R.mipmap.poly_order_douyin)
                } else {
                    holder!!.setBackgroundRes(R.id.poly_type_count, R.mipmap.poly_order_meituan)
                }
                holder?.let {
                    it.setText(R.id.order_status, if (1 == t.orderStatus) "待接单"
                    else if (2 == t.orderStatus) "待拣货"
                    else if (3 == t.orderStatus) "拣货中"
                    else if (4 == t.orderStatus) "待配送"
                    else if (5 == t.orderStatus) "配送中"
                    else if (6 == t.orderStatus) "异常单"
                    else if (7 == t.orderStatus) "待自提"
                    else if (8 == t.orderStatus) "售后单"
                    else if (9 == t.orderStatus) "已完成"
                    else if (12 == t.orderStatus) "已取消"
                    else "")

                    var showTime = ""
                    if (t.orderStatus <= 5) {
                        showTime = t.orderViewTime
                    }

                    if (showTime.isNullOrEmpty()) {
                        it.setVisible(R.id.time_name, false)
                    } else {
                        it.setVisible(R.id.time_name, true)
                        it.setText(R.id.time_name, updateTime(showTime))
                        if (checkTime(showTime)) {
                            it.setTextColorRes(R.id.time_name, R.color.color_6ac704)
                        } else {
                            it.setTextColorRes(R.id.time_name, R.color.color_FF5555)
                        }

                    }


                    it.setVisible(R.id.pick_up_cl, false)
                    it.setVisible(R.id.order_info_cl, false)
                    it.setVisible(R.id.order_sale_cl, false)
                    it.setVisible(R.id.receive_order, false)
                    it.setVisible(R.id.refuse_receive_order, false)
                    it.setVisible(R.id.manager_info_cl, false)
                    it.setVisible(R.id.pick_start, false)
                    it.setVisible(R.id.pick_ok, false)
                    it.setVisible(R.id.poly_pick_name,false)
                    it.setVisible(R.id.check_self_pickup, false)
                    it.setVisible(R.id.order_status, true)
                    it.setVisible(R.id.modify_send_info,false)
                    it.setVisible(R.id.store_has_arrived,false)
                    it.setVisible(R.id.store_has_send,false)
                    it.setVisible(R.id.poly_collect_store,false)
                    it.setVisible(R.id.store_self_send,false)

                    if (1 != t.orderStatus && 2 != t.orderStatus) {
                        it.setVisible(R.id.order_info_cl, true)
                        it.setText(R.id.member_name, t.recipientName ?: "")
                        it.setText(R.id.member_phone, t.recipientMobilePhone ?: "")
                        it.setText(R.id.poly_address, t.recipientAddress ?: "")
                        it.setText(R.id.poly_order_code, "订单号：${t.orderCode}" ?: "")
                        it.setText(R.id.poly_qty_amount, "￥${t.payAmount}" ?: "")
                        it.setText(R.id.poly_qty_amount_tv, "共${t.productTypeNum ?: ""}种${t.productNum ?: ""}件商品,实付")
                        val orderViewTime = if (t.orderViewTime.isNullOrEmpty()) "--" else t.orderViewTime

                        if (3 == t.orderStatus) {
                            //拣货中
                            it.setVisible(R.id.manager_info_cl, true)
                            it.setImageResource(R.id.poly_manager_head, R.mipmap.poly_manager_head)
                            it.setVisible(R.id.poly_pick_name, true)
                            it.setText(R.id.poly_send_time, "拣货到期时间：${orderViewTime}")
                            it.setText(R.id.poly_manager_phone, if (t.pickUpEmpMobilePhone.isNullOrEmpty()) "--" else t.pickUpEmpMobilePhone)

                        } else if (4 == t.orderStatus || 5 == t.orderStatus) {
                            //待配送|配送中
                            it.setText(R.id.poly_send_time, "预计送达：${orderViewTime}")
                            if (!t.courierName.isNullOrEmpty()) {
                                it.setVisible(R.id.manager_info_cl, true)
                                it.setImageResource(R.id.poly_manager_head, R.mipmap.poly_delivery_head)
                                it.setText(R.id.poly_manager_name, t.courierName)
                                it.setText(R.id.poly_manager_phone, t.courierMobilePhone)

                            }
                            if (t.soLogistics) {
                                it.setVisible(R.id.store_self_send,true)
                                if (4 == t.orderStatus) {
                                    it.setVisible(R.id.store_has_send,true)
                                }
                                if (5==t.orderStatus) {
                                    it.setVisible(R.id.modify_send_info,true)
                                    it.setVisible(R.id.store_has_arrived,true)
                                }
                                it.setOnClickListener(R.id.store_has_send,View.OnClickListener {
                                    polymerizationPresenter.storeOrderSend("https://crm.zhijian.velvevo.com/o2oap/ap/order/logistics/delivering", t.id, success = {
                                        notifyReceivers("change_order_list", index = 4)
                                    })
                                })

                                it.setOnClickListener(R.id.modify_send_info,View.OnClickListener{
                                    if (isDoubleClick()) return@OnClickListener
                                    activity.createPolylogistics { courierName, courierPhone ->
                                        polymerizationPresenter.storeModifyLogistics("https://crm.zhijian.velvevo.com/o2oap/ap/order/logistics/sync", t.id, courierName, courierPhone, success = {
                                            notifyReceivers("change_order_list", index = 4)
                                        })
                                    }

                                })

                                it.setOnClickListener(R.id.store_has_arrived,View.OnClickListener {
                                    polymerizationPresenter.storeOrderSendArrived("https://crm.zhijian.velvevo.com/o2oap/ap/order/logistics/arrived", t.id, success = {
                                        notifyReceivers("change_order_list", index = 4)
                                    })

                                })

                            }
                        } else if (6 == t.orderStatus) {
                            //异常单
                            it.setText(R.id.poly_send_time, "发生时间：${orderViewTime}")

                        } else if (7 == t.orderStatus) {
                            //待自提
                            it.setText(R.id.poly_send_time, "自提时间：${orderViewTime}")

                        } else if (8 == t.orderStatus) {
                            //售后单
                            it.setText(R.id.poly_send_time, "申请时间：${orderViewTime}")

                        } else if (9 == t.orderStatus) {
                            //已完成
                            it.setText(R.id.poly_send_time, "完成时间：${orderViewTime}")

                        } else if (12 == t.orderStatus) {
                            //已取消
                            it.setText(R.id.poly_send_time, "取消时间：${orderViewTime}")
                        } else {
                            it.setText(R.id.poly_send_time, "申请时间：${orderViewTime}")
                        }
                    } else {
                        it.setText(R.id.pick_desciption, if (t.orderViewTime.isNullOrEmpty()) "--" else "${t.orderViewTime}之前拣货完成")
                        it.setText(R.id.poly_total_name, "共${t.productTypeNum}种${t.productNum}件商品")

                        //待接单|待拣货
                        if (1 == t.orderStatus) {
                            it.setVisible(R.id.receive_order, true)
                            it.setVisible(R.id.refuse_receive_order, true)
                            it.setVisible(R.id.order_status, false)
                        }
                        it.setVisible(R.id.pick_up_cl, true)
                        val flexboxLayout = it.getView<FlexboxLayout>(R.id.category_flex)
                        flexboxLayout!!.removeAllViews()
                        if (!t.productCategorys.isNullOrEmpty()) {
                            var categoryString = t.productCategorys
                            //分割存入
                            for ((index , category) in categoryString.split(",").withIndex()) {
                                //inflate到flexboxLayout上
                                val view1 = LayoutInflater.from(activity).inflate(R.layout.recycler_item_poly_category, null)
                                val categoryTv = view1.findViewById<TextView>(R.id.poly_category_name)
                                categoryTv.text  = category
                                flexboxLayout.addView(view1)
                                (view1.layoutParams as FlexboxLayout.LayoutParams).let { layoutParam ->
                                    layoutParam.rightMargin = dip2px(7f)
                                    layoutParam.topMargin = dip2px(7f)
                                }
                            }
                        }
                    }

                    if (t.soFirstOrder.isNullOrEmpty() && t.soFavorites.isNullOrEmpty()) {
                        it.setVisible(R.id.poly_tag_cl, false)
                    } else {
                        it.setVisible(R.id.poly_tag_cl, true)
                        it.setVisible(R.id.poly_new_user, false)
                        it.setVisible(R.id.poly_collect_store, false)
                        if (!t.soFirstOrder.isNullOrEmpty()) {
                            it.setVisible(R.id.poly_new_user, true)
                            it.setText(R.id.poly_new_user, t.soFirstOrder)
                        }
                        if (!t.soFavorites.isNullOrEmpty()) {
                            it.setVisible(R.id.poly_collect_store, true)
                            it.setText(R.id.poly_collect_store, t.soFavorites)
                        }
                    }




                    if (t.orderStatus == 2 || t.orderStatus == 3) {
                        it.setVisible(R.id.pick_start, true)
                        it.setVisible(R.id.pick_ok, true)
                    } else if (t.orderStatus == 7) {
                        it.setVisible(R.id.check_self_pickup, true)

                    } else if (t.orderStatus == 8) {
                        it.setVisible(R.id.order_sale_cl, true)
                    }



                    it.setOnClickListener(R.id.refuse_receive_order, View.OnClickListener {
                        if (reasonList.size == 0) {
                            polymerizationPresenter.getRefuseReason("https://crm.zhijian.velvevo.com/o2oap/ap/order/after/reason", "1") {
                                if (it.size > 0) {
                                    reasonList.addAll(it)
                                    createPolyRefuse(reasonList, t.id)
                                }
                            }
                        } else {
                            createPolyRefuse(reasonList, t.id)
                        }
                    })

                    it.setOnClickListener(R.id.receive_order, View.OnClickListener {
                        polymerizationPresenter.receiveOrder("https://crm.zhijian.velvevo.com/o2oap/ap/order/recevice", t.id, success = {
                            notifyReceivers("change_order_list", index = 1)
                        })
                    })

                    //开始拣货
                    it.setOnClickListener(R.id.pick_start, View.OnClickListener {
                        polymerizationPresenter.startPickUp("https://crm.zhijian.velvevo.com/o2oap/ap/order/pick/start", t.id, success = {
                            val bundle = Bundle()
                            bundle.putString("orderId", t.id)
                            bundle.putString("thirdType", "${t.thirdType}")
                            bundle.putString("position", t.daySeq)
                            bundle.putString("showTime", showTime)
                            jumpNewPage(activity, PolyPickUpActivity::class.java, bundle)
                        })
                    })

                    it.setOnClickListener(R.id.pick_ok, View.OnClickListener {
                        polymerizationPresenter.pickupOrderOk("https://crm.zhijian.velvevo.com/o2oap/ap/order/pick/all", t.id, success = {
                            notifyReceivers("change_order_list", index = 3)
                        })
                    })
                    //待提货
                    it.setOnClickListener(R.id.check_self_pickup, View.OnClickListener {
                        activity.createMsgDialog("温馨提示", "确认顾客已取货？", true, null, View.OnClickListener {
                            polymerizationPresenter.checkSelfCode("https://crm.zhijian.velvevo.com/o2oap/ap/order/pick/up", t.id) {
                                isClickOther = true
                                loadList(false)
                            }
                        })
                    })

                    //条目点击监听
                    it.setItemOnClickListener(View.OnClickListener {
                        val bundle = Bundle()
                        bundle.putString("orderId", t.id)
                        bundle.putString("orderStatus", "" + t.orderStatus)
                        bundle.putString("position", t.daySeq)
                        bundle.putString("thirdType", "${t.thirdType}")
                        jumpNewPage(activity, PolyOrderDetailActivity::class.java, bundle)
                    })
                }


            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener {
            loadList(false)
        })
        recycler.isEnabled = true
        recycler.setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            loadList(true)
        })
        loadList(true)
        if (!status.equals("6") && !status.equals("7")) {
            initTimer()
        }
    }

    fun createPolyRefuse(reasonList: ArrayList<PolyReasonBean>, orderId: String) {
        activity.createPolySaleRefuseDialog(reasonList) { remark ->
            polymerizationPresenter.orderReturnReceive("https://crm.zhijian.velvevo.com/o2oap/ap/order/refuse", orderId, remark) {
                refreshLoadList()
            }
        }
    }



    private fun initTimer() {
        try {
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    if (activity.isFinishing) {
                        if (null != timer) {
                            timer!!.cancel()
                        }
                    } else {
                        //规定时间到执行任务代码
                        activity.runOnUiThread {
                            recycler.updateData()
                        }
                    }
                }
            }, 1, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("orderType", thirdType)
        bundle.putString("start", begDate)
        bundle.putString("end", endDate)
        return bundle
    }

    fun resetLoadList(lsearchContent: String, type: String, lStart: String, lEnd: String) {
        if (searchContent != lsearchContent) {
            isClickOther = true
            searchContent = lsearchContent
        }
        if (thirdType != type) {
            isClickOther = true
            thirdType = type
        }
        if (begDate != lStart) {
            isClickOther = true
            begDate = lStart
        }
        if (endDate != lEnd) {
            isClickOther = true
            endDate = lEnd
        }
        if (isClickOther) {
            loadList()
        }
    }

    fun refreshLoadList() {
        isClickOther = true
        loadList(false)
    }

    private fun checkFilterTextColor() {
        if (isFilterd()) {
            (activity as PolyOrderListActivity).findViewById<TextView>(R.id.toolbar_text).setTextColor(resources.getColor(R.color.colorRed))
        } else {
            (activity as PolyOrderListActivity).findViewById<TextView>(R.id.toolbar_text).setTextColor(resources.getColor(R.color.white))
        }

    }

    fun isFilterd(): Boolean {
        return !TextUtils.isEmpty(thirdType) || !TextUtils.isEmpty(endDate) || !TextUtils.isEmpty(begDate)
    }

    //somebody CRUD the list data,try to refresh
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "change_order_list" -> {
                if (index == 1) {
                    if (status.equals("1") || status.equals("2") || status.equals("3")) {
                        refreshData()
                    }
                } else if (index == 3) {
                    if (status.equals("2") || status.equals("3") || status.equals("4")) {
                        refreshData()
                    }
                } else if (index == 4) {
                    if (status.equals("4") || status.equals("5")) {
                        refreshData()
                    }
                }
            }
        }
    }

    private fun refreshData() {
        isClickOther = true
        loadList(false)
    }

    fun loadList(isShowDalog: Boolean = true) {

        if (isClickOther) {
            pageIndex = 0
        }
        polymerizationPresenter.orderList("https://crm.zhijian.velvevo.com/o2oap/ap/order/list", pageIndex + 1, 0, begDate, endDate, status, searchContent, orderSort, thirdType = thirdType, isShowDialog = isShowDalog) {
            isClickOther = false
            (activity as PolyOrderListActivity).changeTabText(status, it.totalCount)
            pageIndex = it.pageIndex
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                val oldSize = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, oldSize, it.datas.size)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (null != timer) {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
    }

    override fun lazyLoad() {

    }


}
