/*
 * Shows one return-acceptance record. doTimeTask attaches this activity to the presenter and
 * requests the record by the "id" intent extra. The presenter answers through
 * acceptanceReturnDetailSuccess, which fills the contact header, an optional horizontal image
 * strip, and the quantity, amount and status fields. Tapping the image row opens
 * AccRetDetailsActivity with the same extras. The presenter is attached in doTimeTask and detached
 * in onDestroy.
 */
package com.erp.aiqin.aiqin.activity.mine.delreturn

import android.content.Context
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.AccReturnDetailBean
import com.velvevo.business.erp.DeliveryReturnPresenter
import com.velvevo.business.erp.DeliveryReturnView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_acceptance_return_detail.*

class AcceptanceReturnDetailActivity : BaseActivity(), DeliveryReturnView {
    override fun doTimeTask() {
        // Attaching before the request gives the presenter this activity as the DeliveryReturnView
        // that receives acceptanceReturnDetailSuccess.
        deliveryReturnPresenter.attachView(this)
        // The record id comes from the "id" intent extra; the !! throws NullPointerException if
        // the launching page did not supply it.
        deliveryReturnPresenter.acceptanceReturnDetail("https://api.shop.example/api/sale/detailReturnCheckRecord", intent.getStringExtra("id")!!)
    }

    override fun acceptanceReturnDetailSuccess(accReturnDetailBean: AccReturnDetailBean) {
        acceptance_name.text = accReturnDetailBean.contactor
        acceptance_location.text = "收货地址:" + accReturnDetailBean.address
        acceptance__tel.text = "(其他电话:" + accReturnDetailBean.telephone + ")"
        // Without image URLs the recycler gets no layout manager or adapter and stays empty, but
        // every field below is still filled.
        if (accReturnDetailBean.imgUrls != null) {
            // Each item loads one URL into R.id.image of recycler_item_image through
            // PUBLIC_IMAGE_LOADER.
            val adapter: CommonAdapter<String> = object : CommonAdapter<String>(this as Context, R.layout.recycler_item_image, PUBLIC_IMAGE_LOADER, accReturnDetailBean.imgUrls) {
                override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                    holder?.initImageData(R.id.image, t)
                }
            }
            acceptance_recycler.layoutManager = LinearLayoutManager(this as Context, LinearLayoutManager.HORIZONTAL, false)
            acceptance_recycler.adapter = adapter
        }
        // The listener is set on each success call, with or without images, and forwards all of
        // this page's extras, "id" included, to AccRetDetailsActivity.
        this.findViewById<RelativeLayout>(R.id.rl_acceptance_recycler).setOnClickListener {
            this.jumpNewPage(AccRetDetailsActivity::class.java, intent.extras!!)
        }

        acceptance_recycler_num.text = "共" + accReturnDetailBean.totalReturnQty + "种"
        acceptance_num.text = accReturnDetailBean.totalReturnQty
        acceptance_real_num.text = accReturnDetailBean.receiptQty
        // Only the two amounts go through formatMoney; the quantity fields above are shown as
        // received.
        acceptance_pay.text = this.formatMoney(accReturnDetailBean.totalReturnAmount)
        acceptance_real_pay.text = this.formatMoney(accReturnDetailBean.totalReceiptAmount)
        delivery_detail_kind.text = accReturnDetailBean.categoryName
        delivery_detail_delivery_center.text = accReturnDetailBean.dcName
        delivery_detail_apply_operator.text = accReturnDetailBean.createEmpName
        delivery_detail_status.text = accReturnDetailBean.status
        delivery_detail_return_code.text = accReturnDetailBean.code
        delivery_detail_apply_time.text = accReturnDetailBean.createTime

    }

    private val deliveryReturnPresenter: DeliveryReturnPresenter = DeliveryReturnPresenter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_acceptance_return_detail)
        toolbarStyle(0, "退货验收详情", null, null, null, true, null, 0, false, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        deliveryReturnPresenter.detachView()
    }
}
