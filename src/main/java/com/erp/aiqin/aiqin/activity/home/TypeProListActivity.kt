/*
 * Shows a paged product list for one category, or for a brand plus a category when opened in brand
 * mode, with search, sort, an in-stock toggle, list/grid switching and a separate filter screen.
 * Every criterion lives in mProductHelper: each handler changes it, then calls loadProList(true),
 * which refreshes the filter indicator and queries productPresenter.proSearch with the current
 * criteria. onCreate must read the intent extras and build the sort popup before initListener
 * attaches the handlers that show it. The first load happens in doTimeTask. isClickOther records
 * that some criterion changed, and it gates the reload after the filter screen returns.
 */
package com.erp.aiqin.aiqin.activity.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ProFilterActivity
import com.erp.aiqin.aiqin.base.BaseProListActivity
import com.erp.aiqin.aiqin.util.changeTextColor
import com.erp.aiqin.aiqin.util.checkBrandRestriction
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.util.showProduct
import com.erp.aiqin.aiqin.util.updateHavaStockView
import kotlinx.android.synthetic.main.activity_new_pro_list.*

/**
 * @desc       :品类下的商品列表
 */
class TypeProListActivity : BaseProListActivity() {
    // Assigned in onCreate before initListener runs, so the sort click handlers never see it
    // uninitialised.
    private lateinit var popupWindow: VelveVoPopupWindow
    // Decides whether BUNDLE_PRO_IS_ID is a brand id or a category code, and which of brand or
    // category the filter screen may edit.
    private var isBrand = false//是否品牌品类过来
    private var isClickOther = false//是否有重要条件点击过
    // -1 means no idle scroll position has been recorded yet; otherwise it holds the first visible
    // item, restored after a layout switch.
    private var firstVisiblePosition : Int= -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_pro_list)
        toolbarStyle(5)
        isBrand = intent.getBooleanExtra("BUNDLE_PRO_IS_BRAND", false)
        // In brand mode the id extra is the brand and the category arrives in its own extras;
        // otherwise the same id extra is the category code. Each !! throws if its extra is absent.
        if (isBrand) {
            mProductHelper.productBrandId = intent.getStringExtra("BUNDLE_PRO_IS_ID")!!
            mProductHelper.productCategoryCode = intent.getStringExtra("BUNDLE_PRO_CATEGORY_CODE")!!
            mProductHelper.productCategoryName = intent.getStringExtra("BUNDLE_PRO_CATEGORY_NAME")!!
        } else {
            mProductHelper.productCategoryCode = intent.getStringExtra("BUNDLE_PRO_IS_ID")!!
        }
        // The click reloads only when the chosen name differs from the label shown, so picking the
        // current sort again does nothing. pair.first becomes orderCondition and pair.second
        // becomes orderConditionType.
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, 2, object : PopupWindowClick {
            override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                if (tv_sort_name.text != name) {
                    tv_sort_name.text = name
                    isClickOther = true
                    mProductHelper.orderCondition = pair.first
                    mProductHelper.orderConditionType = pair.second
                    loadProList(true)
                }
            }
        }, PopupWindow.OnDismissListener {
            // Hides the dimming background that the sort controls make visible when they open the
            // popup.
            content_bg.visibility = View.GONE
        })
        initListener()

    }

    // The linear adapter must be installed before the first load so results have somewhere to
    // bind.
    override fun doTimeTask() {
        //设置列表
        setLinearRecyclerView()
        loadProList(true)
    }

    private fun initListener() {
        having_stock.setOnClickListener {
            // Flips between "0" and "1"; any value other than "0" becomes "0", e.g. "1" gives "0".
            mProductHelper.havingStock = if (mProductHelper.havingStock == "0") "1" else "0"
            updateHavaStockView(having_stock, mProductHelper.havingStock)
            isClickOther = true
            loadProList(true)
        }
        //商品搜索监听
        toolbar_search.getEditText().setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Enter key-down is consumed even when the text is unchanged; key-up and other
                // keys return false and pass through.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        val newProductCondition = toolbar_search.getEditText().text.toString().trim()
                        // The input is trimmed first, so "  milk " matches a stored "milk" and
                        // triggers no reload.
                        if (mProductHelper.productCondition != newProductCondition) {
                            mProductHelper.productCondition = newProductCondition
                            hideKeyboard(toolbar_search.getEditText())//收起键盘
                            isClickOther = true
                            loadProList(true)
                        }
                        return true
                    }
                }
                return false
            }
        })
        toolbar_search.setClearListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing always reloads, even if the condition was already empty.
                mProductHelper.productCondition = ""
                isClickOther = true
                loadProList(true)

            }
        })

        toolbar_recycler_type.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isCheck: Boolean) {
                // Unchecked gives the grid and checked gives the list; the saved scroll position
                // is then restored in the new layout.
                if (!isCheck) setGridRecyclerView()
                else if (isCheck) setLinearRecyclerView()
                if (firstVisiblePosition!=-1)
                    recycler.recyclerView.scrollToPosition(firstVisiblePosition)
            }
        })

        tv_sort.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The sort label below opens the same popup with the same dimming.
                popupWindow.showAsDropDown(v, 0, 0)
                content_bg.visibility = View.VISIBLE
            }
        })
        tv_sort_name.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }
        filtrate_cl.setOnClickListener {
            val bundle = Bundle()
            // The filter screen gets the dimension this page does not fix: the brand in category
            // mode, the category in brand mode; the "from" tag tells it which.
            if (!isBrand) {
                bundle.putString("from", "TypeProListActivity1")
                bundle.putString("productBrandName", mProductHelper.productBrandName)//品牌名称
                bundle.putString("productBrandId", mProductHelper.productBrandId)
            } else {
                bundle.putString("from", "TypeProListActivity2")
                bundle.putString("productCategoryName", mProductHelper.productCategoryName)
                bundle.putString("productCategoryCode", mProductHelper.productCategoryCode)
            }
            bundle.putString("productCondition", mProductHelper.productCondition)//商品名称或者条码
            bundle.putString("productPropertyName", mProductHelper.productPropertyName)//商品属性名称
            bundle.putString("productPropertyId", mProductHelper.productPropertyId)//商品属性id
            bundle.putString("productServiceTypeName", mProductHelper.productServiceTypeName)//供货属性名
            bundle.putString("productServiceType", mProductHelper.productServiceType)//供货属性id
            bundle.putString("havingStock", mProductHelper.havingStock)//有库存时展示0：全部，1：有库存商品
            jumpNewPageForResult(this, ProFilterActivity::class.java, bundle)
        }
        recycler.recyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast also holds in grid mode, since GridLayoutManager extends
                    // LinearLayoutManager.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    //获取第一个可见view的位置
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                }
            }
        })

    }

    // Drops the previous decoration first so repeated layout switches do not stack spacing.
    private fun setLinearRecyclerView() {
        removeItemDecoration()
        initRecyclerView(
            recycler,
            itemDecoration = LineLinearLayoutDecoration(8f, 8f),
            adapter = createAdapter(R.layout.recycler_item_type_pro_linear) { holder, entity, position ->
                holder.showProduct(entity,cartPresenter)
                holder.checkBrandRestriction(entity)
                changeTextColor( holder.getView(com.erp.qiyu.saas.R.id.pro_name), entity.productName, mProductHelper.productCondition)
                //判断显示价格，有入场价在判断
                if (getSharedPreBoolean("allowCheckEntryPrice",true)){
                    holder.setVisible(com.erp.qiyu.saas.R.id.pro_price,false)
                }else if (!TextUtils.isEmpty(entity.supplyOrderType) && "1" == entity.supplyOrderType) {
                    holder.setVisible(com.erp.qiyu.saas.R.id.pro_price,false)
                }else{
                    holder.setVisible(com.erp.qiyu.saas.R.id.pro_price,true)
                }
            })

        recycler.changeLoadMoreViewBg(R.color.transparent)
        recycler.changeLoadCompletedViewBg(R.color.transparent)
    }

    // Same binding as the list layout, but in two columns with zero-spacing decoration.
    private fun setGridRecyclerView() {
        removeItemDecoration()
        initRecyclerView(
            recycler,
            layoutManager = GridLayoutManager(this, 2),
            itemDecoration = SpaceGridLayoutDecoration(0f,false,false,false,false),
            adapter = createAdapter(R.layout.recycler_item_type_pro_grid) { holder, entity, position ->
                holder.showProduct(entity,cartPresenter)
                holder.checkBrandRestriction(entity)
                changeTextColor( holder.getView(com.erp.qiyu.saas.R.id.pro_name), entity.productName, mProductHelper.productCondition)
                //判断显示价格，有入场价在判断
                if (getSharedPreBoolean("allowCheckEntryPrice",true)){
                    holder.setVisible(com.erp.qiyu.saas.R.id.pro_price,false)
                }else if (!TextUtils.isEmpty(entity.supplyOrderType) && "1" == entity.supplyOrderType) {
                    holder.setVisible(com.erp.qiyu.saas.R.id.pro_price,false)
                }else{
                    holder.setVisible(com.erp.qiyu.saas.R.id.pro_price,true)
                }
            })
        recycler.changeLoadMoreViewBg(R.color.transparent)
        recycler.changeLoadCompletedViewBg(R.color.transparent)
    }

    private fun removeItemDecoration() {
        // Relies on each layout adding exactly one decoration, so removing index 0 clears the old
        // one.
        if (recycler.recyclerView.itemDecorationCount == 1) {
            recycler.recyclerView.removeItemDecorationAt(0)
        }
    }

    // pageIndex is zero-based here and sent as pageIndex + 1, so pageIndex 0 requests page 1.
    override fun loadProList(isShowDialog: Boolean, pageIndex: Int) {
        setFilterState()
        val productCondition = mProductHelper.productCondition//对应编码 id 商品名称 或者商品condition
        val productCategoryCode = mProductHelper.productCategoryCode//输入品类名称返回的品类 code
        val productBrandId = mProductHelper.productBrandId//品牌id
        val productPropertyId = mProductHelper.productPropertyId//商品属性id
        productPresenter.proSearch("https://mobile.erp.example/api/elastic/search/", pageIndex + 1, 0,
            productCondition, mProductHelper.productServiceType, productCategoryCode, productBrandId,
            productPropertyId,mProductHelper.orderCondition,mProductHelper.orderConditionType,mProductHelper.havingStock,
            isShowDialog,
            recycler, {pageData,categoryList,brandList ->
                parseAllProList(pageData)
                mProductHelper.handleProList()
                // The watermark shows only when the returned page holds at least one product.
                if (pageData.datas.size > 0) {
                    water_mark_cl.visibility = View.VISIBLE
                } else {
                    water_mark_cl.visibility = View.GONE
                }})
    }

    private fun setFilterState(){
        if (isFilter()){
            tv_filtrate.text = "已筛选"
            tv_filtrate.setTextColor(resources.getColor(R.color.color_1eb9ff))
            filtrate_iv.setImageResource(R.mipmap.pro_filter_selected)
        }else{
            tv_filtrate.text = "筛选"
            tv_filtrate.setTextColor(resources.getColor(R.color.tv_text_6))
            filtrate_iv.setImageResource(R.mipmap.pro_filter)
        }
    }

    // The brand id counts as a filter only in category mode, because in brand mode it is the
    // page's own brand. Sort order and category never count; any havingStock other than "0" does.
    private fun isFilter():Boolean{
        val isFilterState = (!isBrand && !TextUtils.isEmpty(mProductHelper.productBrandId)) ||
                (!TextUtils.isEmpty(mProductHelper.productCondition) || !TextUtils.isEmpty(mProductHelper.productServiceType)
                || !TextUtils.isEmpty(mProductHelper.productPropertyId) || mProductHelper.havingStock != "0")
        return isFilterState
    }

    // requestCode and resultCode are not checked, so any non-null result is applied. Each expected
    // extra uses !!, so a missing key throws.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //筛选条件

        if (data != null) {
            val productCondition = data.getStringExtra("productCondition")!!//商品名称或条码

            // Brand mode receives a category back, and category mode receives a brand, matching
            // what filtrate_cl sent.
            if (isBrand) {
                mProductHelper.productCategoryName = data.getStringExtra("productCategoryName")!!//品类名称
                val productCategoryCode = data.getStringExtra("productCategoryCode")!!//品类code
                if (mProductHelper.productCategoryCode != productCategoryCode) {
                    isClickOther = true
                    mProductHelper.productCategoryCode = productCategoryCode
                }
            }

            if (!isBrand) {
                mProductHelper.productBrandName = data.getStringExtra("productBrandName")!!//品牌名称
                val productBrandId = data.getStringExtra("productBrandId")!!//品牌Id
                if (mProductHelper.productBrandId != productBrandId) {
                    isClickOther = true
                    mProductHelper.productBrandId = productBrandId
                }
            }
            mProductHelper.productPropertyName = data.getStringExtra("productPropertyName")!!//商品属性
            val productPropertyId = data.getStringExtra("productPropertyId")!!//商品属性id
            val productServiceType = data.getStringExtra("productServiceType")!!//供货属性id
            val havingStock = data.getStringExtra("havingStock")!!//是否有库存

            if (mProductHelper.productCondition != productCondition) {
                isClickOther = true
                mProductHelper.productCondition = productCondition
                toolbar_search.getEditText().setText(mProductHelper.productCondition)
            }
            if (mProductHelper.productPropertyId != productPropertyId) {
                isClickOther = true
                mProductHelper.productPropertyId = productPropertyId
            }
            if (mProductHelper.productServiceType != productServiceType) {
                isClickOther = true
                mProductHelper.productServiceType = productServiceType
                // The service type name is updated only together with a changed id.
                mProductHelper.productServiceTypeName = data.getStringExtra("productServiceTypeName")!!//供货属性名
            }
            if (mProductHelper.havingStock != havingStock) {
                isClickOther = true
                mProductHelper.havingStock = havingStock
            }

            // The toggle view is refreshed even when havingStock did not change.
            updateHavaStockView(having_stock, mProductHelper.havingStock)

            // Reloads only once some criterion has been marked as changed.
            if (isClickOther) loadProList(true)
        }
    }

}
