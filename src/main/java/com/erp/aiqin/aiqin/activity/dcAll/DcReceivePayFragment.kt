/*
 * Shows the payment receipts of one sub-order as an expandable list, with total, received and
 * outstanding amounts above it. After the view exists, onActivityCreated reads the arguments and
 * calls initData. initData wires the row adapter and the refresh, load-more and reload listeners,
 * then starts the first fetch. loadList asks DcAllPresenter for the data, refills the shared list
 * in place, updates the totals and tells the host activity whether money is still owed. The QR
 * code flow sends a "dispatch_suborder_amount_refresh" broadcast, and receive reloads the list
 * quietly when it arrives.
 */
package com.erp.aiqin.aiqin.activity.dcAll

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.application.zxing.activity.CodeUtils
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DcReceivePayBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewStretchActivity
import com.erp.aiqin.aiqin.util.createQrCodeUrlDialog

import java.math.BigDecimal

class DcReceivePayFragment: VelveVoFragment() {

    /**
     * All network calls in this fragment go through this presenter. initData attaches the fragment
     * to it before any request is made.
     */
    val dcAllPresenter = DcAllPresenter()
    private var orderType: String = ""
    /**
     * Copied from the "subOrderId" argument and sent with every payment list request.
     */
    private var subOrderId: String = ""
    /**
     * The row adapter is built on this same instance. loadList therefore changes its contents in
     * place instead of swapping in a new list.
     */
    val list = ArrayList<DcReceivePayBean>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mView = inflater.inflate(R.layout.fragment_dc_receive_pay, null)
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The `!!` operators throw if the arguments bundle, "sendType" or "subOrderId" is missing.
        // initData runs here, after onCreateView, because it relies on requireView().
        orderType = arguments!!.getString("sendType")!!
        subOrderId = arguments!!.getString("subOrderId")!!
        initData()
    }

    private fun initData() {
        dcAllPresenter.attachView(this)

        val adapter = object : CommonAdapter<DcReceivePayBean>(activity, R.layout.recycler_item_dc_payment, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder, bean: DcReceivePayBean, position: Int) {
                val moreCl = holder.getView(R.id.payment_more_cl) as ConstraintLayout
                val bankTv = holder.getView(R.id.dc_payment_bank) as TextView
                val recyclerView = holder.getView(R.id.recycler) as RecyclerView
                holder.setText(R.id.dc_payment_createtime, bean.receiveTime)
                holder.setText(R.id.dc_payment_type, bean.receiveTypeName.toString())
                holder.setText(R.id.dc_payment_amount, "￥"+bean.receiveAmount)
                holder.setText(R.id.dc_payment_wechat, bean.wxName.toString())
                holder.setText(R.id.dc_payment_description, bean.description.toString())
                // Rows are recycled, so optional widgets are hidden first. Otherwise a row could
                // keep the button or status shown for an earlier bean.
                holder.setVisible(R.id.receive_payment, false)
                holder.setVisible(R.id.dc_payment_status_name_tv, false)
                holder.setVisible(R.id.dc_payment_status_name, false)

                // The status line appears only when statusName is non-empty. It shows green, or
                // red when status is "0".
                if(bean.statusName.isNullOrEmpty().not()){
                    holder.setText(R.id.dc_payment_status_name, bean.statusName.toString())
                    holder.setVisible(R.id.dc_payment_status_name_tv, true)
                    holder.setVisible(R.id.dc_payment_status_name, true)
                    holder.setTextColorRes(R.id.dc_payment_status_name, R.color.green)

                    if(bean.status == "0"){
                        holder.setTextColorRes(R.id.dc_payment_status_name, R.color.red)
                    }

                    // The regenerate-QR button is offered only for receiveType "4" whose status is
                    // "0".
                    if(bean.receiveType.isNullOrEmpty().not() && bean.receiveType=="4"  && bean.status == "0"){
                        holder.setVisible(R.id.receive_payment, true)
                        holder.setOnClickListener(R.id.receive_payment, View.OnClickListener {
                            // Sends the bean id, or "" when it is null. A non-empty URL opens the
                            // QR dialog, which broadcasts a refresh when it calls back. An empty
                            // URL broadcasts the refresh straight away.
                            dcAllPresenter.getPaymentQrCodeUrl("https://android.service.example/api/deliverytask/manage/app/save/suborder/payment/recreateqr", if(bean.id.isNullOrEmpty()) "" else bean.id){qrCodeUrl ->
                                if(qrCodeUrl.isNotEmpty()){

                                    CodeUtils.createImage(qrCodeUrl, 400, 400,  BitmapFactory.decodeResource(resources, R.mipmap.app_icon))
                                    createQrCodeUrlDialog(activity, dcAllPresenter, bean.receiveAmount, bean.id, qrCodeUrl){

                                        notifyReceivers("dispatch_suborder_amount_refresh")

                                    }
                                }else{

                                    notifyReceivers("dispatch_suborder_amount_refresh")
                                }
                            }
                        })
                    }
                }

                // The detail area shows only for an expanded bean. Its bank, WeChat and code rows
                // are hidden first, then one is shown by receiveType: "2" for bank, "3" for
                // WeChat, "4" for code.
                if(bean.isClick){
                    moreCl.visibility = View.VISIBLE
                    holder.setVisible(R.id.dc_payment_bank_tv, false)
                    holder.setVisible(R.id.dc_payment_bank, false)
                    holder.setVisible(R.id.dc_payment_wechat_tv, false)
                    holder.setVisible(R.id.dc_payment_wechat, false)
                    holder.setVisible(R.id.dc_payment_code_tv, false)
                    holder.setVisible(R.id.dc_payment_code, false)

                    if(bean.receiveType.isNullOrEmpty().not() && bean.receiveType == "2"){
                        holder.setVisible(R.id.dc_payment_bank_tv, true)
                        holder.setVisible(R.id.dc_payment_bank, true)
                        if(!bean.bankAccount.isNullOrEmpty() && bean.bankAccount != "-"){
                            // Adds a space after every four digits that are followed by another
                            // digit, so there is no trailing space. For example,
                            // "6222021234567890" becomes "6222 0212 3456 7890" and "12345" becomes
                            // "1234 5".
                            bankTv.text = bean.bankAccount.replace("(\\d{4})(?=\\d)".toRegex(), "$1 ")
                        }else{
                            // A missing bank account, or one that is already "-", is shown as "-".
                            bankTv.text = "-"
                        }

                    }else if(bean.receiveType.isNullOrEmpty().not() && bean.receiveType == "3"){

                        holder.setVisible(R.id.dc_payment_wechat_tv, true)
                        holder.setVisible(R.id.dc_payment_wechat, true)

                    }else if(bean.receiveType.isNullOrEmpty().not() && bean.receiveType == "4"){

                        holder.setText(R.id.dc_payment_code, bean.code.toString())
                        holder.setVisible(R.id.dc_payment_code_tv, true)
                        holder.setVisible(R.id.dc_payment_code, true)

                    }

                    // The attachment grid is shown only when the bean has attachment URLs.
                    if(bean.attachmentUrLList.isNullOrEmpty().not()){
                        recyclerView.visibility = View.VISIBLE

                    }else{
                        recyclerView.visibility = View.GONE
                    }


                }else{
                    moreCl.visibility = View.GONE
                }

                // Saves the old state, collapses every bean, then flips this one. At most one row
                // is open, and tapping the open row closes it. updateData redraws the list so the
                // change is shown.
                holder.setItemOnClickListener(View.OnClickListener {
                    val isClick = bean.isClick

                    list.forEach {
                        it.isClick = false
                    }

                    bean.isClick = !isClick
                    this@DcReceivePayFragment.requireView().findViewById<VelveVoRecyclerView>(R.id.recyclerview).updateData()
                })

                // An empty list stands in for null or empty attachments, so the inner adapter
                // always gets a list.
                val urlList = if(bean.attachmentUrLList.isNullOrEmpty().not()) bean.attachmentUrLList else java.util.ArrayList<String>()
                val imageAdapter = object : CommonAdapter<String>(activity, R.layout.recycler_item_dialog_products_image, PUBLIC_IMAGE_LOADER, urlList) {
                    override fun convert(holder: ViewHolder, imgUrl: String, p1: Int) {

                        val image = holder.getView(R.id.gift_project_image) as ImageView
                        PUBLIC_IMAGE_LOADER.showImage(activity, image, imgUrl)

                        holder.setItemOnClickListener(View.OnClickListener {

                            // Tapping a thumbnail opens that image URL in the web view screen.
                            gotoWebviewStretchActivity(activity, imgUrl)
                        })
                    }
                }

                // A four-column thumbnail grid is set up each time a row binds.
                recyclerView.layoutManager = GridLayoutManager(activity,4)


                val dividerItemDecoration = LineLinearLayoutDecoration(0f, 0f, false, R.color.white)
                recyclerView.addItemDecoration(dividerItemDecoration)
                recyclerView.adapter = imageAdapter

            }
        }

        // A one-column grid, so the outer list reads as a plain vertical list.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recyclerview).recyclerView.layoutManager = GridLayoutManager(activity, 1)
        requireView().findViewById<VelveVoRecyclerView>(R.id.recyclerview).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0F, false, false, false, false))
        // Load-more and pull-to-refresh both call loadList(false). Neither passes a page, so each
        // refetches the full list and replaces it without a loading dialog.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recyclerview).setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {

                loadList(false)
            }
        })
        requireView().findViewById<VelveVoRecyclerView>(R.id.recyclerview).isEnabled = true
        requireView().findViewById<VelveVoRecyclerView>(R.id.recyclerview).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadList(false)
            }
        })
        // Retrying after a network failure uses the default, so the loading dialog is shown.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recyclerview).networkFail.setOnReloadListener(View.OnClickListener {//重新加载.
            loadList()
        })
        // The first fetch shows the loading dialog.
        loadList()
    }


    /**
     * isShowDialog is passed on to the presenter. The callback supplies the beans and three amount
     * strings.
     */
    private fun loadList(isShowDialog: Boolean = true) {
        dcAllPresenter.checkPaymentList("https://android.service.example/api/deliverytask/manage/app/suborder/payment/list", subOrderId, isShowDialog){ dataList, totalPackedAmount, receivedAmount, notReceivedAmount ->
            this@DcReceivePayFragment.requireView().findViewById<TextView>(R.id.total_amount).text = "￥"+ totalPackedAmount
            this@DcReceivePayFragment.requireView().findViewById<TextView>(R.id.recharge_ok_amount).text = "￥"+ receivedAmount
            this@DcReceivePayFragment.requireView().findViewById<TextView>(R.id.un_recharge_amount).text = "￥"+ notReceivedAmount

            // Clearing and refilling keeps the list instance that the adapter holds. The outer
            // view is then told the data changed.
            list.clear()
            list.addAll(dataList)
            this@DcReceivePayFragment.requireView().findViewById<VelveVoRecyclerView>(R.id.recyclerview).notifyDataSetChanged()

            // toBigDecimal throws on a non-numeric string, and the cast throws if the host is not
            // DcSubOrderRepayActivity. For example, "12.50" calls showImageView(true, "12.50"),
            // while "0.00" or "" calls showImageView(false, "0").
            if (notReceivedAmount.isNotEmpty() && notReceivedAmount.toBigDecimal() > BigDecimal.ZERO) {
                (activity as DcSubOrderRepayActivity).showImageView(true, notReceivedAmount)
            } else {
                (activity as DcSubOrderRepayActivity).showImageView(false, "0")
            }

        }
    }


    /**
     * Only "dispatch_suborder_amount_refresh" is handled, by reloading without a dialog. Every
     * other type is ignored.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {

        when(type){
            "dispatch_suborder_amount_refresh" ->{
                loadList(false)
            }
        }
    }
}
