/*
 * Shows one type of mini-app product (chosen by the "productType" argument) as a paged list with
 * search, a sort popup, a filter drawer and multi-select. It also opens a delivery-type dialog for
 * the selected products or for all of them. Each user action stores its query in fields, sets
 * isClickOther and calls loadProductList, which asks the presenter for the next page. The success
 * callback merges that page into proList, rebuilds editProIdList, builds each product's
 * serviceTypeList and refreshes the recycler. onAttach must attach the presenter, and
 * onActivityCreated must create mDialog, popupWindow and mFilterHelper before the first load,
 * because the load reads all three.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.MinProductBean
import com.velvevo.business.erp.SeckillProductBean
import com.velvevo.business.erp.ServiceTypeBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.helper.MinFilterHelper
import com.erp.aiqin.aiqin.util.createDeliveryTypeDialog
import com.erp.aiqin.aiqin.util.initSortPopupWindow

import java.text.DecimalFormat

import org.json.JSONArray

class SaleFragment : VelveVoFragment() {
    /**
     * When true, updateEditView shows the selection bar list_bottom; list_bottom2 is hidden in
     * both states.
     */
    var isEditState = false
    /**
     * Set by the select-all checkbox, and recomputed by checkView as "every selectable product is
     * selected"; while true, products on newly loaded pages are marked selected.
     */
    var isClickAll = false
    /**
     * When true, the next loadProductList starts again from page 1. Search, sort, filter, refresh
     * and notifications set it, and a successful load clears it.
     */
    internal var isClickOther = false
    /**
     * The page number the server last returned; requests ask for pageIndex + 1, so 0 makes the
     * next request fetch page 1.
     */
    private var pageIndex = 0
    /**
     * Read from the fragment arguments. It picks the sort popup variant, is sent as the list type,
     * and decides which notifications in receive trigger a reload.
     */
    var productType = "0"
    private lateinit var linearAdapter: CommonAdapter<SeckillProductBean>
    var minAppPresenter = MinAppPresenter()
    /**
     * The same list instance is handed to SaleProductAdapter, so changes here appear after
     * updateData or the notify calls.
     */
    private val proList = ArrayList<SeckillProductBean>()
    /**
     * Maps a product id to its index within the page that delivered it, not to its position in
     * proList.
     */
    private val map = SimpleArrayMap<String, Int>()
    /**
     * Ids of the checked products; its size is the "selected" count shown in select_num.
     */
    internal val editProIdList = ArrayList<String>()
    /**
     * Current search text, sent as productStr and also used to filter the brand and category
     * lists.
     */
    private var productCondition: String = ""
    private var productCategoryName: String = ""
    private var productCategoryCode: String = ""
    private var productPropertyName: String = ""
    private var productPropertyId: String = ""
    private var productBrandName: String = ""
    private var productBrandId: String = ""
    /**
     * condition and conditionType hold the first and second values of the pair picked in the sort
     * popup.
     */
    private var condition: String = ""
    private var conditionType: String = ""
    private var firstVisiblePosition = -1
    private lateinit var popupWindow: VelveVoPopupWindow
    private lateinit var mFilterHelper: MinFilterHelper
    private var isFirstEnter = false

    /**
     * The presenter is attached to the host activity here, before any view exists, so that loads
     * started in onActivityCreated have a view to report to.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        minAppPresenter.attachView(activity)
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sale, null)
    }

    override
    /**
     * Setup order matters: mDialog, popupWindow and (through initListener) mFilterHelper are
     * lateinit and must exist before loadProductList runs at the end.
     */
    fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ConstraintLayout>(R.id.list_bottom2).visibility = View.GONE

        isFirstEnter = true
        // Created before any load because both the success and the failure callbacks read
        // mDialog.isShowing.
        mDialog = createNetworkDialog(activity as Activity)
        // A missing "productType" argument throws here through the !! operators.
        productType = arguments!!.getString("productType")!!
        // The variant passed is 6 for type "0", 7 for type "1", and 8 for any other value.
        popupWindow = initSortPopupWindow(activity as Context, R.layout.popup_window_recyclerview, if (productType == "0") 6 else if (productType == "1") 7 else 8, object :
                PopupWindowClick {
            override fun click(pair: Pair<String, String>, string: String, any: Any?) {
                // Reloads only when the picked label differs from the current one, so choosing the
                // active sort again does nothing.
                if (requireView().findViewById<TextView>(R.id.tv_sort_name).text != string) {
                    requireView().findViewById<TextView>(R.id.tv_sort_name).text = string
                    isClickOther = true
                    condition = pair.first
                    conditionType = pair.second
                    loadProductList()
                }
            }
        }, object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Hides the dim overlay that the tv_sort_name click shows together with the popup.
                requireView().findViewById<View>(R.id.content_bg).visibility = View.GONE
            }

        })
        // Must run before the loads below because it creates mFilterHelper, which loadProductList
        // and loadBrandCategoryList use.
        initListener()
        linearAdapter = SaleProductAdapter(this, activity as Context, R.layout.recycler_item_min_app_pro_manager, PUBLIC_IMAGE_LOADER, proList)
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = GridLayoutManager(activity as Context, 1)
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // Load-more leaves isClickOther unchanged, so pageIndex is kept and the request asks for
        // the following page.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(linearAdapter) {
            loadProductList(false)
        }
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).changeLoadMoreViewBg(R.color.white)
        // Pull-to-refresh restarts from page 1 and also refreshes the brand and category options.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener {
            isClickOther = true
            loadProductList(false)
            loadBrandCategoryList()
        }

        // isClickOther is still false here, but pageIndex is 0, so both branches request page 1;
        // only type "1" passes isShowDialog = true.
        if (productType == "1") {
            loadProductList()
        } else {
            loadProductList(false)
        }
        loadBrandCategoryList()
    }

    /**
     * Rebuilds one product's priceType and delivery options from a MinProductBean. priceType is 0
     * when isUpdateDeliveryType == 1, supportDC == 1 or priceType is "2", and 1 otherwise. For
     * example, supportDC = 1 gives "0". The options are added in a fixed order, each only when its
     * isSupport flag is 1. Each option is preselected from its matching support flag and marked
     * editable when isUpdateDeliveryType == 0.
     */
    internal fun upDateProView(product: SeckillProductBean, mMinProductBean: MinProductBean) {
        var mList = ArrayList<ServiceTypeBean>()
        val priceType = if (mMinProductBean.isUpdateDeliveryType == 1 || mMinProductBean.supportDC == 1 || (!TextUtils.isEmpty(mMinProductBean.priceType) && mMinProductBean.priceType == "2")) 0 else 1
        product.priceType = priceType.toString()

        val isUpAppSo = mMinProductBean.isUpdateDeliveryType == 0
        if (mMinProductBean.isSupportPickUP == 1) {
            val near = ServiceTypeBean("到店自提", isSelect = mMinProductBean.supportPickUP == 1, isUpdateDeliveryType = isUpAppSo)
            mList?.add(near)
        }
        if (mMinProductBean.isSupportSO == 1) {
            val near = ServiceTypeBean("门店配送", isSelect = mMinProductBean.supportSO == 1, isUpdateDeliveryType = isUpAppSo)
            mList?.add(near)
        }
        if (mMinProductBean.isSupportDC == 1) {
            val near = ServiceTypeBean("总部配送", isSelect = mMinProductBean.supportDC == 1, isUpdateDeliveryType = isUpAppSo)
            mList?.add(near)
        }
        if (mMinProductBean.isSupportSupply == 1) {
            val near = ServiceTypeBean("厂商直送", isSelect = mMinProductBean.supportSupply == 1, isUpdateDeliveryType = isUpAppSo)
            mList?.add(near)
        }

        product.serviceTypeList = mList
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.search_top).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.search_cl).visibility = View.VISIBLE
        }
        requireView().findViewById<ImageView>(R.id.search_cancle).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.search_cl).visibility = View.GONE
            productCondition = ""
            isClickOther = true
            loadProductList()
            loadBrandCategoryList()
        }
        // Only an ENTER key-down is consumed and runs the search; the matching key-up and all
        // other keys return false and go on to the EditText.
        requireView().findViewById<VelveVoEditText>(R.id.search_content).editText!!.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                //按下的如果是回车键.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        hideKeyboard(requireView().findViewById<VelveVoEditText>(R.id.search_content).editText!!)
                        productCondition = requireView().findViewById<VelveVoEditText>(R.id.search_content).editText!!.text.toString()
                        isClickOther = true
                        loadProductList()
                        loadBrandCategoryList()
                        return true
                    }
                }
                return false
            }

        })

        // The search button does the same as pressing ENTER: it reads the text, resets paging and
        // reloads the products and the filter options.
        requireView().findViewById<TextView>(R.id.search_tv1).setOnClickListener {
            hideKeyboard(requireView().findViewById<VelveVoEditText>(R.id.search_content).editText!!)
            productCondition = requireView().findViewById<VelveVoEditText>(R.id.search_content).editText!!.text.toString()
            isClickOther = true
            loadProductList()
            loadBrandCategoryList()
        }

        // Clearing the field drops the search text and reloads everything from page 1.
        requireView().findViewById<VelveVoEditText>(R.id.search_content).setClearListener {
            productCondition = ""
            isClickOther = true
            loadProductList()
            loadBrandCategoryList()
        }

        requireView().findViewById<TextView>(R.id.tv_sort_name).setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            requireView().findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tv_filtrate).setOnClickListener {
            requireView().findViewById<DrawerLayout>(R.id.layout_drawer).openDrawer(Gravity.END)
        }
        // The helper wraps the drawer. Its confirm reloads only the product list, because the
        // brand and category options do not depend on the drawer's selections.
        mFilterHelper = MinFilterHelper(requireView().findViewById(R.id.layout_drawer))
        mFilterHelper.confirm {
            isClickOther = true
            loadProductList()
        }
        // Marks every product selected, but adds only ids of products that are not isHavedClick.
        // For example, 10 products with 2 already handled give 8 ids and the label reads 8.
        requireView().findViewById<VelveVoImageState>(R.id.list_select).setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(currState: Boolean) {
                isClickAll = currState
                for (pro in proList) {
                    pro.isSelected = currState
                }
                if (currState) {
                    editProIdList.clear()
                    for (pro in proList) {
                        if (!pro.isHavedClick) {
                            editProIdList.add(pro.id!!)
                        }
                    }
                } else {
                    editProIdList.clear()
                }
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                requireView().findViewById<TextView>(R.id.select_num).text = "已选" + editProIdList.size + "件"
            }
        })

        // Confirming needs at least one checked product; otherwise only a toast is shown.
        requireView().findViewById<TextView>(R.id.edit_confirm).setOnClickListener {
            if (editProIdList.size == 0) {
                showToast("您还没有选择商品！")
                return@setOnClickListener
            }
            confrimClick()
        }

        // The all-products bar opens the same dialog with isAllPro = true, so the current
        // selection is not required.
        requireView().findViewById<ConstraintLayout>(R.id.list_bottom2).setOnClickListener {
            confrimClick(true)
        }

    }

    /**
     * Cache of delivery-type names, filled once from the server and then reused by every
     * confrimClick.
     */
    internal var serviceTypeList: ArrayList<ServiceTypeBean> = ArrayList<ServiceTypeBean>()
    private val serviceTypeMap = ArrayMap<String, ArrayList<ServiceTypeView>>()

    /**
     * When the cache is empty it fetches the delivery types first and opens the dialog in the
     * callback. If the server returns none, no dialog appears and the next click fetches again.
     */
    fun confrimClick(isAllPro: Boolean = false) {

        if (serviceTypeList.size > 0) {
            createDeliveryTypesDialog(isAllPro)
        } else {
            minAppPresenter.getDeliveryTypesList("https://shop-api.example/api/miniapp/product/fsosupport") {
                serviceTypeList.clear()
                for (serviceType in it) {
                    serviceTypeList.add(ServiceTypeBean(serviceType.name))
                }
                if (serviceTypeList.size > 0) {
                    createDeliveryTypesDialog(isAllPro)
                }
            }
        }
    }

    private fun createDeliveryTypesDialog(isAllPro: Boolean = false) {
        // The productType == "2" flag and a listener that holds this fragment and isAllPro are
        // passed to the shared dialog builder.
        createDeliveryTypeDialog(activity as Activity, serviceTypeList, productType == "2", DeliveryTypesClickListener(this, isAllPro))
    }

    /**
     * Redraws the rows so that edit-state changes appear, then shows the selection bar only in
     * edit state.
     */
    fun updateEditView() {
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
        if (isEditState) {
            requireView().findViewById<ConstraintLayout>(R.id.list_bottom2).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.list_bottom).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.list_bottom2).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.list_bottom).visibility = View.GONE
        }
    }

    /**
     * The select-all box is checked when the selected count equals the number of products that are
     * not isHavedClick. For example, 10 products with 3 handled and 7 selected give a check. An
     * empty list with nothing selected also gives 0 == 0, so the box is checked.
     */
    internal fun checkView() {//checkStyle
        var removeSize = 0
        for (product in proList) {
            if (product.isHavedClick) {
                removeSize++
            }
        }
        isClickAll = editProIdList.size == proList.size - removeSize
        requireView().findViewById<VelveVoImageState>(R.id.list_select).setCheck(isClickAll)
        requireView().findViewById<TextView>(R.id.select_num).text = "已选" + editProIdList.size + "件"

    }

    /**
     * Same option building as upDateProView, but it uses each product's own flags and leaves
     * priceType alone. It runs over the whole proList after every page, so earlier pages are
     * rebuilt too.
     */
    private fun addItemList() {
        for (product in proList) {
            val mList = ArrayList<ServiceTypeBean>()
            val isUpAppSo = product.isUpdateDeliveryType == 0
            if (product.isSupportPickUP == 1) {
                val near = ServiceTypeBean("到店自提", isSelect = product.supportPickUP == 1, isUpdateDeliveryType = isUpAppSo)
                mList?.add(near)
            }
            if (product.isSupportSO == 1) {
                val near = ServiceTypeBean("门店配送", isSelect = product.supportSO == 1, isUpdateDeliveryType = isUpAppSo)
                mList?.add(near)
            }
            if (product.isSupportDC == 1) {
                val near = ServiceTypeBean("总部配送", isSelect = product.supportDC == 1, isUpdateDeliveryType = isUpAppSo)
                mList?.add(near)
            }
            if (product.isSupportSupply == 1) {
                val near = ServiceTypeBean("厂商直送", isSelect = product.supportSupply == 1, isUpdateDeliveryType = isUpAppSo)
                mList?.add(near)
            }
            product.serviceTypeList = mList
        }
    }

    private fun loadBrandCategoryList() {
        // The brand and category requests are independent and both are filtered by the search text
        // and the type; each result goes straight into the filter drawer.
        minAppPresenter.loadBrandList("https://shop-api.example/api/miniapp/product/brandlist", productCondition, productType) {
            mFilterHelper.setBrandList(it)
        }

        minAppPresenter.loadCategoryList("https://shop-api.example/api/miniapp/product/categorylist", productCondition, productType) {
            mFilterHelper.setCategotyList(it)
        }
    }

    /**
     * Reloads from page 1 only when the notification matches this list: "NOTIFY_MIN_APP_UP" for
     * type "1" and "NOTIFY_MIN_APP_DOWN" for type "2". Any other type is ignored.
     */
    override fun receive(type: String, proIdList: List<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, proIdList, orderQty, index, any)
        when (type) {
            "NOTIFY_MIN_APP_UP" -> if (productType == "1") {
                isClickOther = true
                loadProductList(false)
                loadBrandCategoryList()
            }
            "NOTIFY_MIN_APP_DOWN" -> if (productType == "2") {
                isClickOther = true
                loadProductList(false)
                loadBrandCategoryList()
            }
        }
    }

    internal lateinit var mDialog: Dialog
    private val format = DecimalFormat("0.00")
    /**
     * Builds the request from the search, sort and drawer state plus the price range fields. On
     * success it either replaces the list (page 1) or appends to it (later pages).
     */
    internal fun loadProductList(isShowDialog: Boolean = true) {
        // A fresh query discards paging, so pageIndex + 1 below requests page 1.
        if (isClickOther) {
            pageIndex = 0
            firstVisiblePosition = -1
        }
        // Updates the filter label before the request, so it reflects the drawer selections being
        // sent.
        setFilterState()
        // The type and price selections are parsed as JSON arrays only to test whether they are
        // empty; an empty array is sent as "". A selection that is not valid JSON array text makes
        // JSONArray throw.
        var glTypeJson = JSONArray(mFilterHelper.glType.getSelectedArray())
        var glPriceJson = JSONArray(mFilterHelper.glPrice.getSelectedArray())
        minAppPresenter.productList("https://shop-api.example/api/miniapp/product/productlist",
                pageIndex + 1, type = productType, condition = condition, conditionType = conditionType, productStr = productCondition,
                brandIds = mFilterHelper.glBrand.getSelectedArray(),
                categoryIds = mFilterHelper.glCategory.getSelectedArray(),
                sendType = if (glTypeJson.length() == 0) "" else mFilterHelper.glType.getSelectedArray(),
                priceStart = requireView().findViewById<EditText>(R.id.price_start).text.toString().trim(),
                priceEnd = requireView().findViewById<EditText>(R.id.price_end).text.toString().trim(),
                priceType = if (glPriceJson.length() == 0) "" else mFilterHelper.glPrice.getSelectedArray(),
                isShowDialog = isShowDialog, success = {
            if (mDialog.isShowing) {
                // The toast and dismiss happen only when the network dialog is already showing, so
                // ordinary paging and searching stay silent.
                showToast("修改成功！")
                mDialog.dismiss()
            }
            pageIndex = it.pageIndex
            isClickOther = false
            requireView().findViewById<TextView>(R.id.all_tv).text = "设置全部商品（共" + it.totalCount + "件）"
            if (pageIndex == 1) {
                // Page 1 replaces the list. A product stays selected if its id was in
                // editProIdList, and editProIdList is then rebuilt from the flags, which drops ids
                // that are gone. For example, selection [a, b] with a new page holding a and c
                // leaves [a].
                proList.clear()
                map.clear()
                for (i in 0 until it.datas.size) {
                    map.put(it.datas[i].id!!, i)
                }
                proList.addAll(it.datas)
                for (pro in proList) {
                    for (id in editProIdList) {
                        if (pro.id == id || isClickAll) {
                            pro.isSelected = true
                        }
                    }
                }
                editProIdList.clear()
                for (product in proList) {
                    if (product.isSelected) {
                        editProIdList.add(product.id!!)
                    }
                }
                addItemList()
                checkView()
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                // ini is the old size and so the insertion start. For example, 20 loaded items
                // plus a page of 20 gives an insert at 20 with 20 items.
                var ini = proList.size
                for (i in 0 until it.datas.size) {
                    map.put(it.datas[i].id!!, i)
                }
                proList.addAll(it.datas)
                // While select-all is on, the new page's ids join the selection and the checkbox
                // state is recomputed.
                if (isClickAll) {
                    for (pro in it.datas) {
                        editProIdList.add(pro.id!!)
                    }
                    for (pro in proList) {
                        pro.isSelected = isClickAll
                    }
                    checkView()
                }
                addItemList()
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(it.totalPage, pageIndex, ini, it.datas.size)
            }
        }, failure = {
            if (mDialog.isShowing) {
                // A failed load only closes the network dialog; proList, pageIndex and
                // isClickOther stay unchanged, so a retry repeats the same page.
                mDialog.dismiss()
            }
        })
    }

    /**
     * Switches the filter label, its color and its icon between the filtered and unfiltered looks
     * according to isFilter.
     */
    private fun setFilterState() {
        if (isFilter()) {
            requireView().findViewById<TextView>(R.id.tv_filtrate).text = "已筛选"
            requireView().findViewById<TextView>(R.id.tv_filtrate).setTextColor(resources.getColor(R.color.color_1eb9ff))
            requireView().findViewById<ImageView>(R.id.filtrate_iv).setImageResource(R.mipmap.pro_filter_selected)
        } else {
            requireView().findViewById<TextView>(R.id.tv_filtrate).text = "筛选"
            requireView().findViewById<TextView>(R.id.tv_filtrate).setTextColor(resources.getColor(R.color.tv_text_6))
            requireView().findViewById<ImageView>(R.id.filtrate_iv).setImageResource(R.mipmap.pro_filter)
        }
    }

    private fun isFilter(): Boolean {
        // Filtered means at least one of the four drawer groups has a non-empty selection. Each
        // getSelectedAny result is cast to CharSequence, so a non-text value would throw here.
        if (TextUtils.isEmpty(mFilterHelper.glBrand.getSelectedAny() as CharSequence?) && TextUtils.isEmpty(mFilterHelper.glPrice.getSelectedAny() as CharSequence?) && TextUtils.isEmpty(mFilterHelper.glCategory.getSelectedAny() as CharSequence?) && TextUtils.isEmpty(mFilterHelper.glType.getSelectedAny() as CharSequence?)) {
            return false
        } else {
            return true
        }
    }

}
