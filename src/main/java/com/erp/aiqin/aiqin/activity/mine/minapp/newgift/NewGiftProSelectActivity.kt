/*
 * Lets the user pick products for a new-gift activity and returns the choice to the caller. The
 * products already chosen arrive under select_pro_list and seed selectedMap, which is keyed by
 * product id. clickBackActivity sends that map back under the same key with RESULT_OK.
 * loadProductList fetches pages filtered by the search text, the sort popup and the
 * MinFilterHelper drawer, and any change of condition sets isClickOther so the next request
 * restarts at page 1. After each page arrives, checkRealSelect and updateSelectView mark the
 * selected rows. Row taps, the check box and the quantity editor write back into the shared
 * product objects and selectedMap.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newgift

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.NewGiftPresenter
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.isDoubleClick
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.helper.MinFilterHelper
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createSeckillProList1
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_new_gift_pro_select.*
import org.json.JSONArray

/**
 * Key for the ArrayList of parcelable NewGiftSelectProductBean read by NewGiftProListActivity.
 */
const val BUNDLE_NEW_GIFT_SELECT_PRODUCT_LIST = "select_pro_list"

class NewGiftProSelectActivity : BaseActivity() {
    var isEditState = false
    private val proList = arrayListOf<NewGiftSelectProductBean>()
    lateinit var linearAdapter: CommonAdapter<NewGiftSelectProductBean>
    private lateinit var popupWindow: VelveVoPopupWindow
    /**
     * Page number of the last page received, taken from the response. 0 means nothing is loaded
     * yet or a reload from page 1 is pending, and each request asks for pageIndex + 1.
     */
    private var pageIndex = 0

    private var productCondition = ""
    private var productCategoryCode = ""
    private var productCategoryName = ""
    private var productPropertyName = ""
    private var productPropertyId = ""
    private var productBrandId = ""
    private var productBrandName = ""
    /**
     * When true, the next loadProductList resets paging so page 1 is requested and the list is
     * replaced; the response handler clears it again.
     */
    private var isClickOther = false   //是否点击了别的条件
    /**
     * Maps each product id of the most recently received page to its position inside that page,
     * not inside proList.
     */
    private val map = SimpleArrayMap<String, Int>()
    private lateinit var mFilterHelper: MinFilterHelper
    /**
     * Products passed in by the caller; checkRealSelect uses them to preselect rows and restore
     * their quantities on every loaded page.
     */
    private var realSelectList = arrayListOf<NewGiftSelectProductBean>()

    var mNewGiftPresenter = NewGiftPresenter()
    var minAppPresenter = MinAppPresenter()//获取品牌或品类列表
    private var condition = ""//默认排序条件
    private var conditionType = ""//排序类型
    private var firstVisiblePosition = -1
    private val format = DecimalFormat("0.00")
    /**
     * Current selection keyed by product id, so selecting the same id twice keeps one entry.
     * mutableMapOf keeps insertion order, so the returned list follows the order in which products
     * were first selected.
     */
    val selectedMap = mutableMapOf<String, NewGiftSelectProductBean>()
    /**
     * Set from the isShadeCart extra; when true, each row hides its cl_cart block.
     */
    var isShadeCart = false//是否隐藏添加购物车
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_gift_pro_select)
        toolbarStyle(20)
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, 9,
                object : PopupWindowClick {
                    override fun click(pair: Pair<String, String>, name: String, data: Any?) {
                        // Reloads only when a different sort entry is picked. pair.first becomes
                        // the sort condition and pair.second its type, and isClickOther makes the
                        // reload start at page 1.
                        if (tv_sort_name.text != name) {
                            tv_sort_name.text = name
                            isClickOther = true
                            condition = pair.first
                            conditionType = pair.second
                            loadProductList()
                        }
                    }
                },
                object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        content_bg.visibility = View.GONE
                    }
                })
        initData()
        initListener()

    }

    private fun initData() {
        mNewGiftPresenter.attachView(this)
        minAppPresenter.attachView(this)
    }

    /**
     * 监听
     */
    private fun initListener() {
        // Turns the keyboard's Enter key into a search that behaves like search_tv.
        toolbar_search1.editText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {//修改回车键功能
                // Only the key-down half of the press searches, so one press does not run the
                // check twice.
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    var trim = toolbar_search1.editText.text.toString().trim()
                    // An unchanged trimmed query sends no request, but Enter is still consumed by
                    // returning true.
                    if (productCondition != trim) {
                        productCondition = trim
                        hideKeyboard(toolbar_search1.editText)
                        isClickOther = true
                        loadProductList()
                    }
                    return@setOnKeyListener true
                }
            }
            false
        }
        search_tv.setOnClickListener {
            val trim = toolbar_search1.editText.text.toString().trim()
            if (productCondition != trim) {
                productCondition = trim
                hideKeyboard(toolbar_search1.editText)
                isClickOther = true
                loadProductList()
            }
        }
        toolbar_search1.editText.hint = "输入商品编号/名称/条码后6位"
        // Clearing always reloads from page 1, even when the query was already empty.
        toolbar_search1.setClearListener(View.OnClickListener {
            productCondition = ""
            isClickOther = true
            loadProductList()
        })
        tv_sort.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }
        tv_sort_name.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }
        //筛选条件
        mFilterHelper = MinFilterHelper(layout_drawer)
        // Confirming the drawer reloads from page 1. loadProductList reads the drawer's current
        // brand, category, type and price selections.
        mFilterHelper.confirm {
            isClickOther = true
            loadProductList()
        }
        tv_filtrate.setOnClickListener {
            layout_drawer.openDrawer(Gravity.END)
        }


        // 勾选已选商品
        confirm.setOnClickListener {
            clickBackActivity()
        }
        pro_select_cl.setOnClickListener {
            // Ignores rapid repeat taps, and nothing opens while the selection is empty.
            if (isDoubleClick()) return@setOnClickListener
            val selectProList = arrayListOf<NewGiftSelectProductBean>()
            for (product in selectedMap.values) {
                selectProList.add(product)
            }
            if (selectProList.size > 0) {
                // Opens the list of selected products. The first callback replaces the selection
                // with the list it returns and re-marks the visible rows. The second also replaces
                // it, refreshes the count and returns to the caller at once.
                createSeckillProList1(this@NewGiftProSelectActivity, selectProList, object : InputClickListener {
                    override fun onClick1(list: ArrayList<NewGiftSelectProductBean>) {
                        selectedMap.clear()
                        for (product in list) {
                            selectedMap[product.id] = product
                        }
                        updateSelectView()
                        recycler.adapter.notifyDataSetChanged()
                    }
                }, object : InputClickListener {
                    override fun onClick1(list: ArrayList<NewGiftSelectProductBean>) {
                        selectedMap.clear()
                        for (product in list) {
                            selectedMap[product.id] = product
                        }
                        updateBottomView()
                        clickBackActivity()
                    }

                })
            }
        }
    }

    /**
     * 返回
     */
    fun clickBackActivity() {
        val intent = Intent()
        val selectedProList = arrayListOf<NewGiftSelectProductBean>()
        for (product in selectedMap.values) {
            selectedProList.add(product)
        }
        // Same string as BUNDLE_NEW_GIFT_SELECT_PRODUCT_LIST, so the caller can read the result
        // back with that constant.
        intent.putParcelableArrayListExtra("select_pro_list", selectedProList)
        setResult(Activity.RESULT_OK, intent)
        finishAndAnimation()
    }

    override fun doTimeTask() {
        isShadeCart = intent.getBooleanExtra("isShadeCart", false)
        // The caller must supply select_pro_list, even if empty; !! throws when it is absent.
        realSelectList = intent.getParcelableArrayListExtra<NewGiftSelectProductBean>("select_pro_list")!!
        selectedMap.clear()
        // Seeds the selection before the first page loads, so selected items not yet shown still
        // count and are returned.
        for (selectPro in realSelectList) {
            selectedMap[selectPro.id] = selectPro
        }

        linearAdapter = object : CommonAdapter<NewGiftSelectProductBean>(this, R.layout.recycler_item_new_gfit_pro_select, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, product: NewGiftSelectProductBean?, position: Int) {
                holder!!.setText(com.erp.qiyu.saas.R.id.pro_name, product!!.name)
                holder.initImageData(com.erp.qiyu.saas.R.id.pro_image, product!!.imageUrl)
                holder.setText(R.id.cost_price_tv, "现价:" + formatMoney(this@NewGiftProSelectActivity, product.price2))
                holder.setText(R.id.pro_inventory, "库存:" + product.marketQty + product.unit)//库存
                val pro_select = holder.getView(R.id.pro_select) as VelveVoImageState
                if (isShadeCart) {//是否隐藏购物车
                    holder.setVisible(R.id.cl_cart, false)
                }
                // The check state comes from product.isSelect, which updateSelectView keeps in
                // line with selectedMap.
                pro_select.setCheck(product.isSelect)
                pro_select.setListener(object : VelveVoImageState.OnCheckedChangeListener {
                    override fun onCheckedChanged(isChecked: Boolean) {
                        // The check box and the row click both flip isSelect and add or remove the
                        // product by id in selectedMap. Then they redraw every row and the
                        // selected count.
                        product.isSelect = isChecked
                        if (isChecked) {
                            selectedMap[product.id] = product
                        } else {
                            selectedMap.remove(product.id)
                        }
                        linearAdapter.notifyDataSetChanged()
                        updateBottomView()
                    }
                })
                holder.setItemOnClickListener(View.OnClickListener {
                    product.isSelect = !product.isSelect
                    pro_select.setCheck(product.isSelect)
                    if (product.isSelect) {
                        selectedMap.put(product.id, product)
                    } else {
                        selectedMap.remove(product.id)
                    }
                    linearAdapter.notifyDataSetChanged()
                    updateBottomView()
                })
                //编辑数量
                val tv_num = holder.getView(R.id.tv_num) as EditText
                // Reads the EditText's internal TextWatcher list by reflection and empties it. A
                // watcher added while this recycled view showed another product then cannot write
                // this product's text into that other product on setText below. If the value is
                // not an ArrayList, nothing is removed.
                val array = tv_num.getFieldValue("mListeners") as? ArrayList<*>
                array?.clear()
                // Quantities are kept as strings on the product. loadProductList sets them to 1,
                // and checkRealSelect restores the caller's values.
                tv_num.setText(product?.qty ?: "")
                LogUtil_d("product!!.qty", "====product!!.qty:" + (product.qty))

                tv_num.addTextChangedListener(DefaultTextWatcher {
                    val numStr = it.toString()
                    // Stores at least 1 while leaving the typed text as is. Empty, "0", "0.5" and
                    // non-numeric input all save "1", while "3" saves "3". Values of 1 or more
                    // with decimals, such as "2.5", are saved as typed.
                    if (numStr.isEmpty() || (numStr.toFloatOrNull() ?: 0f) < 1) {
                        product.qty = "1"
                    } else {
                        product.qty = numStr
                    }
                    // Keeps the cursor at the end of the text after each edit.
                    tv_num.setSelection(tv_num.text.toString().length)

                })
                holder.setOnClickListener(R.id.tv_sub_click, View.OnClickListener {
                    if (tv_num.text.isNotEmpty()) {
                        // Decrements the integer part, never below 1: "3" becomes 2, "2" and "2.7"
                        // become 1, and non-numeric text becomes 1. Empty text is left alone. The
                        // new text passes through the watcher, which saves it to qty.
                        if ((tv_num.text.toString().toFloatOrNull()?.toInt() ?: 1) - 1 > 1) {
                            tv_num.setText(((tv_num.text.toString().toFloatOrNull()?.toInt() ?: 1) - 1).toString())
                        } else {
                            tv_num.setText("1")
                        }
                    }
                })
                holder.setOnClickListener(R.id.tv_add_click, View.OnClickListener {
                    if (tv_num.text.isNotEmpty()) {
                        // Increments the integer part: "2.7" becomes 3, non-numeric text counts as
                        // 1 and becomes 2, and empty text becomes 1.
                        tv_num.setText(((tv_num.text.toString().toFloatOrNull()?.toInt() ?: 1) + 1).toString())
                    } else {
                        tv_num.setText("1")
                    }
                })
            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(this@NewGiftProSelectActivity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isTop = false, isLeft = false, isRight = false, isBottom = false))
        // Load-more continues from pageIndex without a progress dialog. isClickOther stays false,
        // so the next page is appended.
        recycler.setAdapter(linearAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProductList(false)
            }
        })
        recycler.isEnabled = true//设置刷新是否可用
        recycler.changeLoadMoreViewBg(R.color.white)
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh restarts at page 1 and also refetches the drawer's brand and
                // category lists.
                isClickOther = true
                loadProductList(false)
                loadBrandCategoryList()
            }
        })
        loadProductList()

        loadBrandCategoryList()
    }

    /**
     * 获取品牌和品类列表
     */
    private fun loadBrandCategoryList() {
        // Both lists are fetched for the current search text and handed to the filter drawer when
        // they arrive.
        minAppPresenter.loadBrandList("https://android.shop.example/api/miniapp/product/brandlist",
                productCondition, "1", "1") {
            mFilterHelper.setBrandList(it)

        }
        minAppPresenter.loadCategoryList("https://android.shop.example/api/miniapp/product/categorylist",
                productCondition, "1", "1") {
            mFilterHelper.setCategotyList(it)
        }
    }

    fun updateBottomView() {
        // Counts distinct selected ids, including ones not on any loaded page.
        select_num.text = "已选" + selectedMap.values.size + "件"
    }

    /**
     * 商品列表
     */
    private fun loadProductList(isShowDialog: Boolean = true) {
        // 判断是否点击其他条件
        if (isClickOther) {
            // Resetting to 0 makes the request below ask for page 1, and that response replaces
            // proList.
            pageIndex = 0
            firstVisiblePosition = -1
        }
        // The type and price selections are wrapped in JSONArray only to test whether anything is
        // selected. An empty selection is sent as an empty string instead of the raw array.
        val type = JSONArray(mFilterHelper.glType.getSelectedArray())
        val price = JSONArray(mFilterHelper.glPrice.getSelectedArray())
        mNewGiftPresenter.getSelectProductList("https://android.shop.example/api/miniapp/product/productlist", pageIndex + 1,
                type = "1",
                condition = condition, conditionType = conditionType, productStr = productCondition,
                brandIds = mFilterHelper.glBrand.getSelectedArray(),
                categoryIds = mFilterHelper.glCategory.getSelectedArray(),
                sendType = if (type.length() == 0) "" else mFilterHelper.glType.getSelectedArray(),
                priceStart = price_start.text.toString().trim(),
                priceEnd = price_end.text.toString().trim(),
                priceType = if (price.length() == 0) "" else mFilterHelper.glPrice.getSelectedArray(),
                isShowDialog = isShowDialog) {
            // The response's page number becomes the new pageIndex, so the next load-more asks for
            // the page after it.
            pageIndex = it.pageIndex
            isClickOther = false
            // Every received row starts at quantity 1; checkRealSelect then restores the quantity
            // of any row the caller passed in.
            for (i in 0 until it.datas.size) {
                 it.datas[i].qty= "1"
            }
            // Page 1 replaces the whole list and redraws it. Later pages are appended and only the
            // new range is announced. For example, with 20 rows shown and 10 received, insertion
            // starts at position 20 with a count of 10.
            if (pageIndex == 1) {
                // 下拉刷新|条件筛选
                proList.clear()
                map.clear()
                for (i in 0 until it.datas.size) {
                    map.put(it.datas[i].id, i)
                }

                // checkRealSelect marks rows from the caller's original list. updateSelectView
                // then resets every mark against the current selectedMap, so items deselected
                // since opening end up unchecked.
                val addProList = checkRealSelect(it.datas as ArrayList<NewGiftSelectProductBean>)//已选中的商品

                proList.addAll(addProList)
                updateSelectView()

                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                // 上拉加载
                val positionStart = proList.size
                for (i in 0 until it.datas.size) {
                    map.put(it.datas[i].id, i)
                }
                val addProList = checkRealSelect(it.datas as ArrayList<NewGiftSelectProductBean>)//已选中的商品

                proList.addAll(addProList)
                updateSelectView()
                val itemCount = it.datas.size
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, positionStart, itemCount)

            }
        }
    }

    /**
     * 已选中的商品
     */
    private fun checkRealSelect(datas: ArrayList<NewGiftSelectProductBean>): ArrayList<NewGiftSelectProductBean> {
        // Compares every caller product with every received row by id; matching rows are checked
        // and take the caller's quantity. The list is changed in place and returned as is.
        if (realSelectList.size > 0) {
            realSelectList.forEach { realPro ->
                datas.forEach { product ->
                    if (product.id == realPro.id) {
                        product.isSelect = true
                        product.qty = realPro.qty
                    }
                }
            }
        }
        return datas

    }

    /**
     * Marks each row in proList by whether its id is in selectedMap, then refreshes the selected
     * count.
     */
    fun updateSelectView() {
        for (product in proList) {
            product.isSelect = false
            for (product1 in selectedMap.values) {
                if (product1.id == product.id) {
                    // Swaps the map entry for the loaded row object, so quantity edits made on
                    // that row are what clickBackActivity returns.
                    product.isSelect = true
                    //同时如果后续有修改，需要把新修改的数量修复到已选商品列表里面
                    selectedMap[product.id] = product
                }
            }
        }
        updateBottomView();
    }


    /**
     * 其他页面回传
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles any returned data, whatever the request and result code. All five string extras
        // must be present or the !! throws.
        if (data != null) {
            val selectCondition = data.getStringExtra("productCondition")!!
            productCategoryName = data.getStringExtra("productCategoryName")!!
            val typeId = data.getStringExtra("productCategoryCode")!!
            productBrandName = data.getStringExtra("productBrandName")!!
            val values = data.getStringExtra("productBrandId")!!
            if (productCondition != selectCondition) {
                isClickOther = true
                productCondition = selectCondition
                toolbar_search1.editText.setText(productCondition)
            }
            if (productCategoryCode != typeId) {
                isClickOther = true
                productCategoryCode = typeId
            }
            if (productBrandId != values) {
                isClickOther = true
                productBrandId = values
            }
            // Reloads from page 1 when the search text, category code or brand id changed.
            if (isClickOther) loadProductList()
        }
    }

}
