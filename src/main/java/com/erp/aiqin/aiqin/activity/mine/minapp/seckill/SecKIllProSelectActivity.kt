/*
 * Lets the user pick products for a seckill promotion from a paged, searchable, sortable and
 * filterable list, and returns the choice to the caller. The incoming selection arrives as a
 * parcelable list extra, and the result goes back under the same key when the user confirms.
 * Search text, the sort choice and the drawer filters all feed loadProductList, which requests one
 * page at a time through MinAppPresenter. The isClickOther flag tells it to restart from page one
 * instead of appending the next page. Every row's tick mark follows selectedList, and the bottom
 * counter shows that list's size.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.seckill

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow

import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.SelectProductBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.hideKeyboard
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.helper.MinFilterHelper
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createSeckillProList
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.initSortPopupWindow

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_seckill_pro_select.*

import org.json.JSONArray

/**
 * 秒杀，选商品
 */
class SecKIllProSelectActivity : BaseActivity() {
    var minAppPresenter = MinAppPresenter()
    /**
     * Working selection: rows are added and removed here as they are ticked, and this list is what
     * clickBackActivity returns.
     */
    private var selectedList: java.util.ArrayList<SelectProductBean> = arrayListOf()
    /**
     * Selection handed in by the caller. It is only read to pre-tick rows in checkRealSelect.
     */
    private var realSelectList = arrayListOf<SelectProductBean>()
    var isEditState = false
    private lateinit var popupWindow: VelveVoPopupWindow
    private lateinit var linearAdapter: CommonAdapter<SelectProductBean>
    private val proList = ArrayList<SelectProductBean>()
    /**
     * When true, the next loadProductList resets paging and replaces the list. The response
     * callback sets it back to false.
     */
    private var isClickOther = false
    /**
     * Maps each product id to its index within the page that last wrote it. It is cleared only
     * when page 1 arrives.
     */
    private val map = SimpleArrayMap<String, Int>()
    private var productCondition = ""
    private var condition = ""
    private var conditionType = ""
    /**
     * Last page number the server reported; 0 means nothing is loaded yet, so the next request
     * asks for page 1.
     */
    private var pageIndex = 0
    private var firstVisiblePosition = -1
    private val format = DecimalFormat("0.00")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seckill_pro_select)
        toolbarStyle(20)
        // When the chosen sort name differs from the one shown, pair.first becomes condition and
        // pair.second becomes conditionType, and the list reloads from page one. Picking the
        // current name does nothing. On dismiss the dimming overlay shown by tv_sort/tv_sort_name
        // is hidden again.
        popupWindow = initSortPopupWindow(
            this,
            R.layout.popup_window_recyclerview,
            9, object : PopupWindowClick {
                override fun click(pair: Pair<String, String>, name: String, o: Any?) {
                    if (tv_sort_name.text != name) {
                        tv_sort_name.text = name
                        isClickOther = true
                        condition = pair.first
                        conditionType = pair.second
                        loadProductList()
                    }
                }
            },
            PopupWindow.OnDismissListener {
                content_bg.visibility = View.GONE
            })
        initData()
        initListener()
    }
    private fun initData() {
        minAppPresenter.attachView(this)
    }

    private fun initListener() {

        // Only the ACTION_DOWN of Enter is handled, so a single keypress searches once. Returning
        // true consumes it, and the false below lets every other key reach the EditText normally.
        toolbar_search1.getEditText().setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                LogUtil_d("EditTextUtil", "OnKeyListener")
                var st = toolbar_search1.getEditText().text.toString().trim()
                // Skips the request when the trimmed text equals the current search, so pressing
                // Enter again on unchanged text causes no reload.
                if (productCondition != st) {
                    productCondition = st
                    hideKeyboard(toolbar_search1.getEditText())
                    isClickOther = true
                    loadProductList()
                }
                return@OnKeyListener true
            }
            false
        })

        // Same search path as the Enter key.
        search_tv.setOnClickListener {
            var st = toolbar_search1.getEditText().text.toString().trim()
            if (productCondition != st) {
                productCondition = st
                hideKeyboard(toolbar_search1.getEditText())
                isClickOther = true
                loadProductList()
            }
        }
        toolbar_search1.getEditText().hint="输入商品编号/名称/条码后6位"
        // Clearing always reloads from page one, even when productCondition was already empty.
        toolbar_search1.setClearListener(View.OnClickListener {
            productCondition = ""
            isClickOther = true
            loadProductList()
        })
        tv_sort.setOnClickListener {
            // Both sort labels open the same popup under the tapped view and dim the content
            // behind it.
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }
        tv_sort_name.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE

        }
        tv_filtrate.setOnClickListener {
            layout_drawer.openDrawer(Gravity.END)
        }
        //筛选
        mFilterHelper = MinFilterHelper(
            layout_drawer
        )
        // Confirming drawer filters restarts paging; loadProductList reads the filter selections
        // directly from mFilterHelper.
        mFilterHelper.confirm {
            isClickOther = true
            loadProductList()
        }
        confirm.setOnClickListener {
            clickBackActivity()
        }
        pro_select_cl.setOnClickListener {
            // The dialog gets a new list holding the same beans as selectedList. Nothing opens
            // when the selection is empty.
            val selectproductList = arrayListOf<SelectProductBean>()

            selectproductList.addAll(selectedList)
            if (selectproductList.size > 0) {
                createSeckillProList(this@SecKIllProSelectActivity,
                    selectproductList,
                    object : InputClickListener {
                        // Dialog edit: the selection is replaced, row ticks are recomputed against
                        // it, and the list is redrawn while staying on this screen.
                        override fun onClick(marks: ArrayList<SelectProductBean>) {
                            selectedList.clear()
                            selectedList.addAll(marks)
                            updateSelectView()
                            recycler.getAdapter().notifyDataSetChanged()
                        }
                    },
                    object : InputClickListener {
                        // Dialog confirm: the selection is replaced and the result is returned at
                        // once.
                        override fun onClick(marks: ArrayList<SelectProductBean>) {
                            selectedList.clear()
                            selectedList.addAll(marks)
                            updateBottomView()
                            clickBackActivity()
                        }
                    })
            }
        }

    }

    /**
     * Returns the working selection with RESULT_OK under the same key doTimeTask reads, so a
     * caller can reopen the screen with this result.
     */
    fun clickBackActivity() {   //返回选择的商品
        var intent = Intent()
        intent.putParcelableArrayListExtra("select_pro_list", selectedList)
        setResult(Activity.RESULT_OK, intent)
        finishAndAnimation()

    }

    private lateinit var mFilterHelper: MinFilterHelper

    /**
     * Brand and category options are loaded using the current search text, and each callback hands
     * its list to the filter drawer. The two requests are independent.
     */
    private fun loadBrandCategoryList() {
        minAppPresenter.loadBrandList(
            "https://erp.example/api/miniapp/product/brandlist",
            productCondition,
            "1",
            "1"
        ) { list ->
            mFilterHelper.setBrandList(list)
        }
        minAppPresenter.loadCategoryList(
            "https://erp.example/api/miniapp/product/categorylist",
            productCondition,
            "1",
            "1"
        ) { list ->
            mFilterHelper.setCategotyList(list)

        }
    }

    /**
     * Reads the incoming selection, builds the adapter and list, then loads page one and the
     * filter options. The extra must be present, because the !! throws when the intent lacks it.
     */
    override fun doTimeTask() {
        realSelectList =
            intent.getParcelableArrayListExtra<SelectProductBean>("select_pro_list")!!
        selectedList.clear()
        selectedList.addAll(realSelectList)
        linearAdapter = object : CommonAdapter<SelectProductBean>(
            this,
            R.layout.recycler_item_seckill_pro_select,
            PUBLIC_IMAGE_LOADER, proList
        ) {

            // The holder and product must be non-null, because the !! throws otherwise.
            override fun convert(holder: ViewHolder?, product: SelectProductBean?, position: Int) {
                holder!!
                product!!

                holder.setText(
                    R.id.pro_name,
                    product.name
                )
                holder.initImageData(R.id.pro_image, product.imageUrl)
                holder.setText(R.id.pro_inventory, "库存:" + product.marketQty + product.unit)
                holder.setText(R.id.cost_price, "分销成本价:" + formatMoney(product.costPrice))
                holder.setText(R.id.max_price, "最高销售价:" + formatMoney(product.maxPrice))
                holder.setText(R.id.current_price, "现价:" + formatMoney(product.price2))
                holder.setText(R.id.min_price, "最低销售价:" + formatMoney(product.minPrice))

                val pointNumber = product.usePointsNumber//最高兑换积分数

                // pro_bean is always hidden. cost_price is hidden when the shared preference
                // allowCheckEntryPrice is true, and absent counts as true.
                holder.setVisible(R.id.pro_bean, false)
                if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                    holder.setVisible(R.id.cost_price, false)
                }
                val proSelect = holder.getView(R.id.pro_select) as VelveVoImageState
                proSelect.setCheck(product.isSelect)
                // Ticking adds the bean to selectedList. Unticking looks for entries with the same
                // id, removes the last one it finds, and removes only one. The list is then
                // redrawn and the counter refreshed.
                proSelect.setListener(object : VelveVoImageState.OnCheckedChangeListener {
                    override fun onCheckedChanged(isChecked: Boolean) {
                        product.isSelect = isChecked
                        //保存选择的处理
                        if (isChecked) {
                            selectedList.add(product)
                        } else {
                            // The loop keeps overwriting i, so it ends at the last matching index;
                            // -1 means the product is not in the selection.
                            var i = -1
                            selectedList.forEachIndexed { index, it ->
                                if (it.id == product.id) {
                                    i = index
                                }
                            }
                            if (i != -1) {
                                selectedList.removeAt(i)
                            }
                        }
                        linearAdapter.notifyDataSetChanged()
                        updateBottomView()
                    }

                })
                // Tapping the row flips the flag and the tick image itself, then updates
                // selectedList the same way as the checkbox listener.
                holder.setItemOnClickListener(View.OnClickListener {
                    product.isSelect = !product.isSelect
                    proSelect.setCheck(product.isSelect)
                    //保存选择的处理
                    if (product.isSelect) {
                        selectedList.add(product)
                    } else {
                        var i = -1
                        selectedList.forEachIndexed { index, it ->
                            if (it.id == product.id) {
                                i = index
                            }
                        }
                        if (i != -1) {
                            selectedList.removeAt(i)
                        }
                    }
                    linearAdapter.notifyDataSetChanged()
                    updateBottomView()
                });
            }
        }

        // A grid with span 1 gives a single-column list.
        recycler.getRecyclerView().setLayoutManager(GridLayoutManager(this, 1))
        recycler.getRecyclerView()
            .addItemDecoration(
                SpaceGridLayoutDecoration(
                    isLeft = false,
                    isTop = false,
                    isRight = false,
                    isBottom = false
                )
            )
        // Load-more calls without isClickOther, so the request asks for pageIndex + 1 and the
        // results append. No dialog is shown.
        recycler.setAdapter(linearAdapter, LoadMoreWrapper.OnLoadMoreListener {
            loadProductList(false)
        })

        recycler.setEnabled(true)
        recycler.changeLoadMoreViewBg(R.color.white)
        // Pull-to-refresh restarts from page one without a dialog and reloads the brand and
        // category options.
        recycler.setOnRefreshListener {
            isClickOther = true
            loadProductList(false)
            loadBrandCategoryList()

        }
        loadProductList()
        loadBrandCategoryList()
    }

    /**
     * 更新底部的选择数量
     */
    fun updateBottomView() {
        select_num.text = "已选" + selectedList.size + "件"
    }

    /**
     * 查询参数商品列表
     */
    private fun loadProductList(isShowDialog: Boolean = true) {
        // Resetting pageIndex to 0 makes the request below ask for page 1, and the callback then
        // replaces proList instead of appending.
        if (isClickOther) {
            pageIndex = 0
            firstVisiblePosition = -1
        }

        // Each selection is wrapped in a JSONArray only to test whether it is empty. An empty
        // selection is sent as "" and a non-empty one as the raw value.
        var gl_type: JSONArray = JSONArray(mFilterHelper.glType.getSelectedArray())
        var gl_price: JSONArray = JSONArray(mFilterHelper.glPrice.getSelectedArray())

        // The price range comes from the drawer's text fields, trimmed and sent as typed.
        minAppPresenter.getSelectProductList(
            "https://erp.example/api/miniapp/product/productlist",
            pageIndex + 1,
            type = "1",
            condition = condition,
            conditionType = conditionType,
            productStr = productCondition,
            brandIds = mFilterHelper.glBrand.getSelectedArray(),
            categoryIds = mFilterHelper.glCategory.getSelectedArray(),
            sendType = if (gl_type.length() == 0) "" else mFilterHelper.glType.getSelectedArray(),
            priceStart = price_start.text.toString().trim(),
            priceEnd = price_end.text.toString().trim(),
            priceType = if (gl_price.length() == 0) "" else mFilterHelper.glPrice.getSelectedArray(),
            isShowDialog = isShowDialog
        ) {
            // The page number comes from the response, so the next load-more asks for the page
            // after this one.
            pageIndex = it.pageIndex
            isClickOther = false
            // Page 1 replaces everything: proList and map are cleared first, then the adapter is
            // told the new total and page number.
            if (pageIndex == 1) {
                proList.clear()
                map.clear()
                it.datas.forEachIndexed { index, product ->
                    map.put(product.id, index)
                }
                //商品勾选标记
                var newList = checkRealSelect(it.datas as ArrayList<SelectProductBean>)
                proList.addAll(newList)
                updateSelectView()
                recycler.notifyDataSetChanged(
                    it.totalPage,
                    pageIndex
                )
            } else {
                // Later pages append. For example, with 20 rows loaded and a page of 10, the
                // adapter is told 10 items were inserted at index 20.
                val start = proList.size
                it.datas.forEachIndexed { index, product ->
                    map.put(product.id, index)
                }
                //商品勾选标记
                var newList = checkRealSelect(it.datas as ArrayList<SelectProductBean>)
                proList.addAll(newList)
                updateSelectView()
                recycler.notifyItemRangeInserted(
                    it.totalPage,
                    pageIndex,
                    start,
                    it.datas.size
                )
            }
        }

    }

    /**
     * 初始化已选的商品勾选
     */
    private fun checkRealSelect(datas: ArrayList<SelectProductBean>): java.util.ArrayList<SelectProductBean> {
        // Ticks every row whose id appears in the caller's original selection. Rows are never
        // unticked here, and the same list object is returned.
        if (realSelectList.size > 0) {
            realSelectList.forEach {
                for (i in 0 until datas.size) {
                    if (datas[i].id == it.id) {
                        datas[i].isSelect = true
                    }
                }
            }
        }
        return datas
    }

    /**
     * 更新已选商品的状态
     */
    fun updateSelectView() {
        // When nothing is selected every loaded row is unflagged. Otherwise every loaded row is
        // re-flagged by matching id against selectedList.
        if (selectedList.size > 0) {
            proList.forEach {
                it.isSelect = false
                for (i in 0 until selectedList.size) {
                    if (selectedList[i].id == it.id) {
                        it.isSelect = true
                    }
                }
            }
        } else {
            proList.forEach { it.isSelect = false }
        }
        // Runs after re-flagging, so the counter always matches selectedList after a page load or
        // a dialog edit.
        updateBottomView()
    }


}

/**
 * Same key that clickBackActivity writes and doTimeTask reads.
 */
const val  BUNDLE_SECKILL_SELECT_PRODUCT_LIST = "select_pro_list"//选中商品列表
