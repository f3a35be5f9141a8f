/*
 * Shows the line items of one pending order. initView attaches the presenter, reads the order id
 * from the launching intent and binds a single-column list whose adapter draws from mList.
 * loadData empties mList, asks the presenter for that order's details by id and refills the list
 * from the callback, redrawing after each change.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.valetorder

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.HangDetailBean
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.initRecyclerView
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.ValetOrderPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity
import kotlinx.android.synthetic.main.activity_valet_order_list.*

class ValetOrderLisDetailtActivity : PreloadActivity() {

    private val mValetOrderPresenter = ValetOrderPresenter()
    private var mHangId = ""
    // Backing list shared with the adapter below. It is a val changed only in place and followed
    // by notifyDataSetChanged, so the adapter always reads the same instance.
    private val mList = ArrayList<HangDetailBean>()

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(2, "挂单详情", null, true, false, false, null)
        mValetOrderPresenter.attachView(this)

        // The !! throws if the extra is absent. gotoValetOrderLisDetailtActivity always puts this
        // key, so screens opened through it pass this check.
        mHangId = intent.getStringExtra("hangId")!!

        // Nothing is passed in the slot where the list screen gives a reload callback, so this
        // setup has no hook of its own that calls loadData again.
        recycler.initRecyclerView(
            GridLayoutManager(this, 1),
            SpaceGridLayoutDecoration(0f, false, false),
            false,
            false,
            false,
            null,
            object : CommonAdapter<HangDetailBean>(this, R.layout.recycler_item_valet_order_list_detail, null, mList) {
                override fun convert(holder: ViewHolder?, item: HangDetailBean?, position: Int) {
                    holder!!.run {
                        // Both !! throw on a null holder or row. Each setText returns the holder
                        // so the calls chain. The gift column shows the first label for any
                        // non-zero giftType and the second only for 0. The unique-code view is
                        // hidden when that code is null or empty.
                        setText(R.id.product_code, item!!.productCode)
                            .setText(R.id.product_name, item.productName)
                            .setText(R.id.product_spec, item.spec)
                            .setText(R.id.product_unit, item.unit)
                            .setText(R.id.original_price, "￥${item.salePrice}")
                            .setText(R.id.product_price, "￥${item.taxPrice}")
                            .setText(R.id.price_rate, item.discountRate)
                            .setText(R.id.product_num, item.orderQty.toString())
                            .setText(R.id.product_amount, "￥${item.taxAmount}")
                            .setText(R.id.batch_code, item.batchCode)
                            .setText(R.id.valid_date, item.validDate)
                            .setText(R.id.gift_type, if (item.giftType != 0) "是" else "否")
                            .setText(R.id.unique_code, item.uniqueCode)
                            .setVisible(R.id.unique_code, !item.uniqueCode.isNullOrEmpty())
                    }
                }
            },
            null, null, null
        )
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // Clearing and redrawing before the request removes the previous rows at once. If the
        // callback never runs, the list stays empty.
        mList.clear()
        recycler.notifyDataSetChanged()
        mValetOrderPresenter.getHangListDetail(isShowDialog, mHangId) {
            mList.addAll(it)
            recycler.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_valet_order_list
}
