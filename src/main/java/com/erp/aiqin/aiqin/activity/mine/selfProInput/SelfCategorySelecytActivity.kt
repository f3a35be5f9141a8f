/*
 * Lets the user pick a product category and returns it to the caller as an activity result holding
 * the category's name and id. doTimeTask loads the whole category tree through ProductPresenter.
 * It fills categoryList with the top-level entries and categoryArray with each entry's second
 * level, and the expandable list adapter reads these same shared collections. Tapping a group or
 * child that has no deeper level finishes at once through finishCallback. A child with a deeper
 * level toggles open instead, and its third level is fetched first if it has none yet.
 * proCategorySuccess1 handles a level-by-level loading path that ends in a wheel dialog.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.collection.SimpleArrayMap
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.BrandBean
import com.velvevo.business.erp.CategoryBean
import com.velvevo.business.erp.FlashSaleBean
import com.velvevo.business.erp.ProBrandBean
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProPropertyBean
import com.velvevo.business.erp.ProSupplier
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.createWheelDialog
import kotlinx.android.synthetic.main.activity_self_pro_category.*

class SelfCategorySelecytActivity : BaseActivity(), ProductView {
    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        super.productListSuccess(pageDataBean)
    }

    override fun proSupplierSuccess(pageDataBean: PageBean<ProSupplier>) {
        super.proSupplierSuccess(pageDataBean)
    }

    override fun proPurchaseListSuccess(flashSaleBean: FlashSaleBean) {
        super.proPurchaseListSuccess(flashSaleBean)
    }

    override fun proPropertySuccess(beanList: List<ProPropertyBean>) {
        super.proPropertySuccess(beanList)
    }

    override fun proDetailSuccess(productBean: ProductBean) {
        super.proDetailSuccess(productBean)
    }

    override fun proCategorySuccess(list: List<ProCategoryBean>?, parentId: String) {
        super.proCategorySuccess(list, parentId)
    }

    override fun proCategoryBrandSucess(code: String, icon: String, name: String, defaultNumber: String, categoryBeanList: MutableList<CategoryBean>?, brandBeanList: MutableList<BrandBean>?) {
        super.proCategoryBrandSucess(code, icon, name, defaultNumber, categoryBeanList, brandBeanList)
    }

    override fun proBrandSuccess(pageDataBean: PageBean<ProBrandBean>) {
        super.proBrandSuccess(pageDataBean)
    }

    override fun getDutyListSucess(pageDataBean: PageBean<ProBrandBean>) {
        super.getDutyListSucess(pageDataBean)
    }

    // Created in doTimeTask; the dismiss calls in proCategorySuccess1 and the failure callbacks
    // assume that has run first, since reading an unset lateinit throws.
    private lateinit var dialog: Dialog
    private var isCloth = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_pro_category)
        toolbarStyle(0, "品类", null, null, null, true, null, 0, false, false)
        initData()
        // Base address passed to every category request; doTimeTask reads it, so it has to be
        // assigned before that runs.
        url = "https://api.example/api/tree/productCategoryNew/"
        ex_list.setAdapter(categoryAdapter)
        // Keeps at most one group open: opening group 2 of 5 collapses 0, 1, 3 and 4. A top-level
        // category that is not a parent has nothing to expand, so opening it selects it and
        // finishes.
        ex_list.setOnGroupExpandListener { groupPosition ->
            (0 until categoryList.size).filter { it != groupPosition }
                    .forEach { ex_list.collapseGroup(it) }
            val categoryBean = categoryList[groupPosition]
            if (categoryBean != null && !categoryBean.isParent)
                finishCallback(categoryBean)
        }

        ex_list.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val code = categoryList[groupPosition].id
            // The !! requires an entry for this group's id in categoryArray, which doTimeTask puts
            // for every top-level category, using an empty list when it has none.
            var childBean = categoryArray[code]!![childPosition]
            val id = childBean.id
            val childList = childBean.childCategoryList
            var isExpanded = childBean.isExpanded
            // The flag is flipped before the branch below is chosen, so it changes on every tap,
            // whichever branch follows.
            isExpanded = !isExpanded
            childBean.isExpanded = isExpanded

            // A non-empty categoryDisplayList means the child has a deeper level; otherwise it is
            // a leaf and is returned at once.
            if (childBean.categoryDisplayList != null && childBean.categoryDisplayList.size > 0) {
                if (childList == null || childList.size == 0) {
                    // Fetched only once per child: later taps find childCategoryList filled and
                    // only redraw.
                    productPresenter.proCategory(url, id, true) { list ->
                        list.forEach {
                            when  {
                                // A selected parent marks every fetched child selected; otherwise
                                // a child is selected only when its code appears in idsList.
                                childBean.isSelect -> it.isSelect = childBean.isSelect
                                else -> {
                                    it.isSelect = false
                                    this.idsList.forEach { id ->
                                        if (it.code == id)
                                            it.isSelect = true
                                    }
                                }

                            }
                        }
                        childBean.childCategoryList = list
                        categoryAdapter.notifyDataSetChanged()
                    }

                } else {
                    categoryAdapter.notifyDataSetChanged()
                }
            } else {
                finishCallback(childBean)
            }
            // Returning true consumes the click so the list takes no default action for it.
            true
        }
    }

    override fun doTimeTask() {
        productPresenter.attachView(this)
        dialog = this.createNetworkDialog()

        // Loads the whole tree in one call; an empty result leaves the lists and adapter
        // untouched.
        productPresenter.proCategoryAll(url, null, true, false) {
            if (it.isNotEmpty()) {
                categoryList.addAll(it)
                it.forEach {
                    // Every top-level id gets an entry, empty if needed, so the !! lookup in the
                    // child click listener finds it.
                    categoryArray.put(it.id, it.categoryDisplayList ?: arrayListOf())
                    if (it.categoryDisplayList != null && it.categoryDisplayList.size > 0) {
                        it.categoryDisplayList.forEach {
                            // Copying the display list into childCategoryList marks the third
                            // level as already loaded, so the child click listener redraws without
                            // another request.
                            it.childCategoryList = it.categoryDisplayList
                            childrenArray.put(it.id, it.categoryDisplayList)
                        }
                    }
                }
                categoryAdapter.notifyDataSetChanged()
            }
        }
    }

    // Two phases share this callback, told apart by parentId. A blank parentId carries the top
    // level, which is stored, marked against idsList, and then fans out one proCategory1 request
    // per top category.
    override fun proCategorySuccess1(list: List<ProCategoryBean>?, parentId: String, code: String) {
        if (list == null) {
            return
        }

        if ("" == parentId) {
            categoryList.addAll(list)
            categoryList.forEach {
                this.idsList.forEach { id ->
                    if (it.code == id)
                        it.isSelect = true
                }
            }

            for (i in categoryList.indices) {
                productPresenter.proCategory1(url, categoryList[i].id, categoryList[i].code, false, false)
            }
        } else {
            // second level is loaded for every top category before the wheel dialog is used
            if (categoryArray.size() < categoryList.size) {
                // When the parent's own code is in idsList, every child is marked selected;
                // otherwise each child is checked against idsList on its own.
                var isSelected = false
                this.idsList.forEach {
                    if (it == code)
                        isSelected = true
                }
                when {
                    isSelected -> list.forEach {
                        it.isSelect = true
                    }
                    else -> list.forEach {
                        this.idsList.forEach { id ->
                            if (it.code == id)
                                it.isSelect = true
                        }
                    }
                }
                categoryArray.put(parentId, list)
                // With 3 top categories, the first two responses only store their lists; the third
                // brings the size to 3, redraws the list and dismisses the dialog. A repeated
                // parentId replaces its entry without raising the count.
                if (categoryArray.size() == categoryList.size) {
                    categoryAdapter.notifyDataSetChanged()
                    dialog.dismiss()
                }
            } else {
                // Once categoryArray holds a list for every top category, any further response is
                // kept in childrenArray and offered in a wheel dialog.
                childrenArray.put(parentId, list)
                showWheelDialog(parentId)
            }
        }
    }

    // Both failure callbacks close the loading dialog so it does not stay on screen.
    override fun proCategorySuccessError() {
        super.proCategorySuccessError()
        dialog.dismiss()
    }

    override fun proCategoryFail() {
        super.proCategoryFail()
        dialog.dismiss()
    }

    // Shows the names in a wheel picker; picking index i returns list[i] through finishCallback.
    // An empty list shows nothing.
    fun showWheelDialog(list: List<ProCategoryBean>) {
        if (list.isNotEmpty()) {
            val items = Array(list.size) { "" }
            for (i in list.indices) {
                items[i] = ""
            }
            for (i in list.indices) {
                items[i] = list[i].name
            }
            this.createWheelDialog(items, OnWheelClickedListener { _, index -> finishCallback(list[index]) })
        }
    }

    internal val productPresenter = ProductPresenter()
    private val selectedMap = LinkedHashMap<String, String>()
    val categoryList = ArrayList<ProCategoryBean>()
    // Maps a top-level category id to its second-level list. The adapter is built over this map
    // and categoryList, so both must be changed in place and followed by notifyDataSetChanged.
    val categoryArray: SimpleArrayMap<String, List<ProCategoryBean>> = SimpleArrayMap()
    // Maps a category id to its child list; filled in doTimeTask and by later proCategorySuccess1
    // responses, and read by showWheelDialog(parentId).
    private val childrenArray: SimpleArrayMap<String, List<ProCategoryBean>> = SimpleArrayMap()
    internal val categoryAdapter: SelfCategoryExpandableListAdapter = SelfCategoryExpandableListAdapter(this, categoryList, categoryArray)
    var url = ""
    private var categoryIds = ""
    private var categoryName = ""
    // Category codes compared against each loaded category's code to pre-mark it as selected.
    val idsList = ArrayList<String>()

    private fun showWheelDialog(parentId: String) {
        // The !! relies on proCategorySuccess1 storing this parentId just before the call.
        val list = childrenArray[parentId]!!
        if (list.isNotEmpty()) {
            val items = Array(list.size) { "" }
            for (i in list.indices) {
                items[i] = ""
            }
            for (i in list.indices) {
                items[i] = list[i].name
            }

            this.createWheelDialog(items, OnWheelClickedListener { _, index -> finishCallback(list[index]) })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        productPresenter.detachView()
    }

    fun notifyDataSetChanged() {
        categoryAdapter.notifyDataSetChanged()
    }

    // The extra named productCategoryCode carries the bean's id, not its code field.
    fun finishCallback(proCategoryBean: ProCategoryBean) {
        val data = Intent()
        data.putExtra("productCategoryName", proCategoryBean.name)
        data.putExtra("productCategoryCode", proCategoryBean.id)
        setResult(Activity.RESULT_OK, data)
        finishAndAnimation()
    }

    private fun initData() {}
}
