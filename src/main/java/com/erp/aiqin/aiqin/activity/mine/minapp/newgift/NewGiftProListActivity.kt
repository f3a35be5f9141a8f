/*
 * Shows a read-only, single-column list of the gift products passed in under
 * BUNDLE_NEW_GIFT_SELECT_PRODUCT_LIST. onCreate sets the layout and attaches the presenter.
 * doTimeTask then copies the received list into proList and binds it to an adapter that shows each
 * product's name, image, stock and cost price.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newgift

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.NewGiftPresenter
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_new_gift_pro_list.*

class NewGiftProListActivity : BaseActivity() {
    private var selectedList = java.util.ArrayList<NewGiftSelectProductBean>()
    private var realSelectList = java.util.ArrayList<NewGiftSelectProductBean>()
    // Backing list for linearAdapter; doTimeTask fills it from realSelectList before the adapter
    // is built.
    private val proList = java.util.ArrayList<NewGiftSelectProductBean>()

    private lateinit var linearAdapter: CommonAdapter<NewGiftSelectProductBean>

    var mNewGiftPresenter = NewGiftPresenter();
    var isEditState = false;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_gift_pro_list)
        toolbarStyle(0, "已选商品");
        initData()
    }

    private fun initData() {
        mNewGiftPresenter.attachView(this)
    }

    override fun doTimeTask() {
        // The caller must put the list under BUNDLE_NEW_GIFT_SELECT_PRODUCT_LIST; the !! throws
        // when it is absent.
        realSelectList = intent.getParcelableArrayListExtra<NewGiftSelectProductBean>(BUNDLE_NEW_GIFT_SELECT_PRODUCT_LIST)!!
        selectedList.clear()
        proList.addAll(realSelectList)
        linearAdapter = object : CommonAdapter<NewGiftSelectProductBean>(this, R.layout.recycler_item_new_gfit_pro_list, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, product: NewGiftSelectProductBean?, position: Int) {
                holder!!.setText(R.id.pro_name, product!!.name)//名字

                holder.initImageData(R.id.pro_image, product.imageUrl)//图片
                holder.setText(R.id.pro_inventory, "库存:${product.marketQty}")//库存
                // Shows costPrice, whereas the selection screen shows price2 as the current price.
                holder.setText(R.id.cost_price_tv, "价格:${formatMoney(this@NewGiftProListActivity, product.costPrice)}")//成本价
            }
        }

        // A grid with span count 1 lays the items out as a plain vertical list.
        recycler.recyclerView.layoutManager = GridLayoutManager(this@NewGiftProListActivity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))

        recycler.adapter = linearAdapter
        // Turns refresh off; nothing here reloads data, so the list only ever holds what the
        // intent supplied.
        recycler.isEnabled = false
        recycler.changeLoadMoreViewBg(R.color.white)
    }
}
