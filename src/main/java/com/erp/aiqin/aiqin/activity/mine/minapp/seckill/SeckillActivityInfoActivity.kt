/*
 * Shows a seckill activity's details: a header with its name, start and end time, and a one-column
 * list of its products. onCreate calls initData, which builds an adapter over the shared `list`
 * and attaches it to the recycler. doTimeTask reads the activity id from the intent and asks the
 * presenter for the activity. Its callback fills the header and replaces the contents of that same
 * `list` in place, so the adapter already bound to it shows the new rows.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.seckill

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.SelectProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney

//秒杀活动详情activity类
class SeckillActivityInfoActivity:BaseActivity() {
    /**
     * The adapter keeps this exact instance, so it is refilled in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    private var list:ArrayList<SelectProductBean> = arrayListOf()
    var minAppPresenter:MinAppPresenter = MinAppPresenter()
    /**
     * Stays empty until doTimeTask reads it from the intent.
     */
    var activityId:String = ""
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seckill_info)
        toolbarStyle(0,"秒杀活动详情")
        initData()
    }

    private fun initData() {
        var commonAdapter = object : CommonAdapter<SelectProductBean>(
            this,
            R.layout.recycler_item_seckill_pro_info,
            PUBLIC_IMAGE_LOADER, list
        ) {
            override fun convert(holder: ViewHolder?, t: SelectProductBean?, position: Int) {
                // These bare not-null assertions smart-cast holder and t for the rest of the
                // method; a null either way throws NullPointerException.
                holder!!
                t!!
                holder.setText(com.erp.qiyu.saas.R.id.pro_name,t.productName)
                holder.initImageData(com.erp.qiyu.saas.R.id.pro_image, t.prodcutImgUrl)
                holder.setText(R.id.pro_inventory,"库存:${t.marketQty}${t.unit}")
                holder.setText(R.id.cost_price,"分销成本价:${formatMoney(this@SeckillActivityInfoActivity, t.costPrice)}")
                holder.setText(R.id.max_price,"最高销售价:${formatMoney(this@SeckillActivityInfoActivity, t.maxPrice)}")
                holder.setText(R.id.current_price,"现价:${formatMoney(this@SeckillActivityInfoActivity, t.price2)}")
                holder.setText(R.id.min_price,"最低销售价:${formatMoney(this@SeckillActivityInfoActivity, t.minPrice)}")
                // Falls back to the regular price when secKillPrice is null, and is shown as raw
                // text plus 元, without formatMoney.
                holder.setText(R.id.buy_price, (t.secKillPrice?:t.price).toString()+"元")
                // Falls back to price2, the same value shown as the current price above.
                holder.setText(R.id.restore_price, (t.restorePrice?:t.price2).toString()+"元")
                // A null quantity leaves the field empty instead of showing "null".
                holder.setText(R.id.single_num, (t.buyQty)?:"")
                holder.setText(R.id.buy_num, (t.memberLimitQty)?:"")
                holder.setText(R.id.total_num, (t.limitQty)?:"")
            }

        }
        var recyclerView_pro = findViewById<VelveVoRecyclerView>(R.id.recycler)
        // A span count of 1 makes the grid a single column.
        recyclerView_pro.recyclerView.layoutManager = GridLayoutManager(this, 1)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(
            SpaceGridLayoutDecoration(
                0f,
                false,
                false,
                false,
                false
            )
        )
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(commonAdapter)
        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled=false
    }

    override fun doTimeTask() {
        // `!!` throws if the activity_id extra is missing; the id must be set before the request
        // below uses it.
        activityId = intent.getStringExtra("activity_id")!!
        super.doTimeTask()
        minAppPresenter.apply {
            // The view is attached before the request is made.
            attachView(this@SeckillActivityInfoActivity)
            getActivityInfo("https://api.erp-shop.example/api/miniapp/activity/info",activityId,"0") {
                  findViewById<TextView>(R.id.seckill_name).setText(it.name)
                  findViewById<TextView>(R.id.seckill_began).setText(it.startTime)
                  findViewById<TextView>(R.id.seckill_end).setText(it.endTime)
                  // Clearing and refilling replaces rows rather than appending;
                  // notifyDataSetChanged then redraws the list.
                  list.clear()
                  list.addAll(it.detailArr)
                  findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
            }
        }
    }
}
