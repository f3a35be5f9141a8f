/*
 * Fetches the logistics fee reduction rules once the presenter is attached and lists each rule's
 * description, numbered from 1, in a single-column list. When the response holds no rules, the
 * empty view is shown instead. The presenter is attached in doTimeTask and detached in onDestroy.
 */
package com.erp.aiqin.aiqin.activity.mine.delorder

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.DeliveryOrderPresenter
import com.velvevo.business.erp.DeliveryOrderView
import com.velvevo.business.erp.LessRuleBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_transport_less_rate.*

/**
 * 物流减免规则
 */

class TransportLessRateActivity :BaseActivity(),DeliveryOrderView{
    private val deliveryOrderPresenter = DeliveryOrderPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transport_less_rate)
        toolbarStyle(0,"物流减免规则", null,null,null,true,null,0,false, false)
    }

    override fun doTimeTask() {
        deliveryOrderPresenter.attachView(this)
        // The rules are requested once; the result arrives in lessRuleSuccess.
        deliveryOrderPresenter.lessRule("https://erp.example/api/order/deliveryfeeruleList/")
    }

    override fun lessRuleSuccess(pageDataBean: PageBean<LessRuleBean>) {
        super.lessRuleSuccess(pageDataBean)
        // Any rule shows the description header and the list; an empty result shows only
        // base_empty.
        if (pageDataBean.datas.isNotEmpty()) {
            rl_transport_less_rate_desprition.visibility = View.VISIBLE
            val deliveryRecyclerAdapter = object : CommonAdapter<LessRuleBean>(this, R.layout.recycler_item_text, null, pageDataBean.datas) {
                override fun convert(holder: ViewHolder?, t: LessRuleBean?, position: Int) {
                    // Numbers follow the row position, so position 0 with description "A" shows
                    // "1.A".
                    holder?.setText(R.id.text, (position + 1).toString() + "." + t!!.description)
                }
            }
            recycler.run {
                // One column makes the grid behave as a plain vertical list.
                recyclerView.layoutManager = GridLayoutManager(this@TransportLessRateActivity, 1)
                recyclerView.addItemDecoration(SpaceGridLayoutDecoration())
                setAdapter(deliveryRecyclerAdapter)
            }
        } else {
            base_empty.visibility = View.VISIBLE
        }
    }

    // Detaches the presenter attached in doTimeTask.
    override fun onDestroy() {
        super.onDestroy()
        deliveryOrderPresenter.detachView()
    }


}
