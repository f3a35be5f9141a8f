/*
 * Shows the details of one pre-order and lets the user delete or submit it while its status still
 * allows editing. onCreate reads the required preOrderId and reserveId extras, and doTimeTask
 * attaches the presenter, wires the reload and analysis buttons, and starts the first load. The
 * presenter answers through preOrdDetailSuccess or preOrdDetailFail, which swap between the
 * content and network_fail views and bind the bean. A "change_pre_order_detail" broadcast reloads
 * the data, and a successful delete or submit broadcasts "change_pre_order_apply" and closes the
 * page.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.business.erp.PreOrdDetailBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.analysis.MetaAnalysisPreActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_pre_ord_detail.*

class PreOrdDetailActivity:BaseActivity(),PreOrderView{
    private var mDialog: Dialog? = null
    private lateinit var preOrderId: String
    private lateinit var reserveId: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_ord_detail)
        toolbarStyle(0, "预订单详情", isShadow = true)
        // The !! makes both extras mandatory: a caller that omits either one crashes here with a
        // NullPointerException.
        preOrderId = intent.getStringExtra("preOrderId")!!
        reserveId = intent.getStringExtra("reserveId")!!
    }
    override fun doTimeTask() {
        // The view must be attached before loadData runs so the presenter's callbacks reach this
        // activity.
        preOrderPresenter.attachView(this)
        network_fail.setOnReloadListener {
            loadData()
        }

        cart_list_analyse.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("orderType","order")
            bundle.putString("ids",preOrderId)
            // The analysis page receives this pre-order's id under "ids" and an empty reserveId.
            bundle.putString("reserveId","")
            jumpNewPage(this, MetaAnalysisPreActivity::class.java,bundle)
        }
        mDialog = createNetworkDialog(this)
        loadData()
    }
    private fun loadData() {
        // The result arrives asynchronously through preOrdDetailSuccess or preOrdDetailFail rather
        // than as a return value.
        preOrderPresenter.preOrdDetail("https://api.shop.example/api/reserve/orderDetail/",preOrderId)
    }
    // Built when the activity is constructed, so it already exists when doTimeTask attaches it and
    // onDestroy detaches it.
    val preOrderPresenter=PreOrderPresenter()
    override fun preOrdDetailFail() {
        super.preOrdDetailFail()
        // Visibility only changes while the error view is hidden, so repeated failures leave the
        // screen as it is.
        if (network_fail.visibility== View.GONE){
            network_fail.visibility= View.VISIBLE
            content.visibility= View.GONE
        }
    }
    override fun receive(type: String, list: MutableList<String>?,
                         orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        // Only "change_pre_order_detail" triggers a refetch; every other broadcast type is ignored
        // here.
        when(type){
            "change_pre_order_detail"->{
                loadData()
            }
        }
    }
    override fun preOrdDetailSuccess(preOrdDetailBean: PreOrdDetailBean) {
        // Mirrors the failure branch, so a successful reload after an error brings the content
        // back.
        if (content.visibility== View.GONE){
            content.visibility= View.VISIBLE
            network_fail.visibility= View.GONE
        }
        // A new adapter is built on every successful load and replaces the previous one, showing
        // the bean's image URLs in a horizontal strip.
        val mAdapter = object : com.velvevo.application.base.view.recycler.adapter.CommonAdapter<String>(this, R.layout.recycler_item_image, PUBLIC_IMAGE_LOADER, preOrdDetailBean.imgUrls) {

            override fun convert(holder: com.velvevo.application.base.view.recycler.base.ViewHolder?, t: String?, position: Int) {
                holder?.initImageData(R.id.image,t)

            }
        }
        pre_order_detail_recyclerview.overScrollMode= View.OVER_SCROLL_NEVER
        pre_order_detail_recyclerview.layoutManager=LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        pre_order_detail_recyclerview.adapter=mAdapter
        // This listener is set again on each load, so it passes along the status from the most
        // recent bean.
        pre_order_detail_show.setOnClickListener {
            val bundle=Bundle()
            bundle.putString("preOrderId",preOrderId)
            bundle.putString("reserveId",reserveId)
            bundle.putInt("status",preOrdDetailBean.status)
            jumpNewPage(this, PreOrdDetailsActivity::class.java,bundle)
        }
        pre_order_detail_list_num.text="共${preOrdDetailBean.totalCount}种"
        pre_order_detail_amount_rate_way.text=preOrdDetailBean.depositDeductTypeName
        // Null amounts are passed to formatMoney as an empty string.
        pre_order_detail_target_reserve.text=formatMoney(this,preOrdDetailBean.targetReserveAmount ?: "")
        pre_order_detail_tag.text=formatMoney(this,preOrdDetailBean.retailAmount ?: "")

        // 0 and 4 can still be edited and sent; 1, 2, 3 and 16 are read-only
        when(preOrdDetailBean.status) {
            0,4-> {
                pre_order_detail_message_ok.visibility = View.GONE
                pre_order_detail_message.visibility = View.VISIBLE
                // The available balance is shown only for editable statuses; the read-only branch
                // hides it.
                pre_order_detail_available_balance.text="(账户可用金额:${formatMoney(this,preOrdDetailBean.availableBalance)})"
                pre_order_detail_bottom_ll.visibility= View.VISIBLE
                pre_order_detail_delet.setOnClickListener {
                    // The delete request is sent only after the user confirms in this dialog.
                    createMsgDialog(this,"温馨提示", "订单删除后将无法恢复，是否确认删除此订单？"){
                        preOrderPresenter.preOrdDelete("https://api.shop.example/api/reserve/deleteOrder/",preOrdDetailBean.id)

                    }
                }
                pre_order_detail_submit.setOnClickListener {
                    // Whatever is currently typed in the message field is sent with the submit
                    // request.
                    preOrderPresenter.preOrdSubmit("https://api.shop.example/api/reserve/orderSend/",preOrdDetailBean.id,reserveId,pre_order_detail_message.text.toString(),true)

                }
            }
            // A status outside these six values matches neither branch and leaves the views as the
            // layout or the previous load set them.
            1,2,3,16 -> {
                pre_order_detail_message_ok.visibility = View.VISIBLE
                pre_order_detail_message_ok.text = preOrdDetailBean.description
                pre_order_detail_message.visibility = View.GONE
                pre_order_detail_available_balance.visibility = View.GONE
                pre_order_detail_bottom_ll.visibility= View.GONE
            }
        }
        pre_order_detail_amount.text=formatMoney(this,preOrdDetailBean.totalAmount)
        pre_order_detail_amount_rate.text=formatMoney(this,preOrdDetailBean.totalDepositAmount)
        pre_order_detail_code.text=preOrdDetailBean.code
        pre_order_detail_apply_people.text=preOrdDetailBean.createEmpName
        pre_order_detail_apply_time.text=preOrdDetailBean.createTime
        pre_order_detail_state.text=preOrdDetailBean.statusName
    }

    override fun preOrdDeleteSuccess() {
        super.preOrdDeleteSuccess()
        // Tells other screens listening for "change_pre_order_apply" to refresh, then leaves this
        // page, which now shows a deleted order.
        notifyReceivers("change_pre_order_apply")
        clickBack()
    }

    override fun preOrdSubmitSuccess() {
        super.preOrdSubmitSuccess()
        notifyReceivers("change_pre_order_apply")
        clickBack()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into a destroyed activity.
        preOrderPresenter.detachView()
    }


}
