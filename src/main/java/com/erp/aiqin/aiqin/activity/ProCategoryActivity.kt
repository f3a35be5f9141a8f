/*
 * Shows a two-level expandable category list and lets the user pick a deeper category from a wheel
 * dialog, returning its name and code as the activity result. Loading runs in one of two modes
 * chosen by the isCloth extra: one fetches the top level, then sends one request per group and
 * waits for every reply; the other gets the whole tree in one call and fills all maps at once.
 * categoryList holds the groups, categoryArray maps a group id to its children, and childrenArray
 * maps a child id to the items shown in the wheel. The presenter reports back through the
 * ProductView callbacks, and it is attached in doTimeTask and detached in onDestroy.
 */
package com.erp.aiqin.aiqin.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.ExpandableListView
import androidx.collection.SimpleArrayMap
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.createWheelDialog
import kotlinx.android.synthetic.main.activity_pro_category.*

/**
 * 产品分类
 * */
class ProCategoryActivity : BaseActivity(), ProductView {
    private val productPresenter by lazy { ProductPresenter() }
    private lateinit var dialog: Dialog
    private val categoryList = ArrayList<ProCategoryBean>()
    // Keyed by group id; comparing its size with categoryList's tells whether the initial
    // second-level loading is still in progress.
    private val categoryArray = SimpleArrayMap<String, List<ProCategoryBean>>()
    // Keyed by second-level id; an entry here means the wheel can open without a request.
    private val childrenArray = SimpleArrayMap<String, List<ProCategoryBean>>()
    // Lazy, so the adapter is built on the same list and map instances that later callbacks change
    // in place.
    private val categoryAdapter by lazy { CategoryExpandableListAdapter(this@ProCategoryActivity, categoryList, categoryArray) }
    private var url = ""//接口地址和isCloth保证通用新版或者兼容服装
    private var isCloth = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_category)
        isCloth = intent.getBooleanExtra("isCloth", false)
        toolbarStyle(0, if (isCloth) "二级品类" else "品类", isShadow = true)
        url = if (isCloth) "https://api.shop.example/api/tree/productCategory/second" else "https://api.shop.example/api/tree/productCategoryNew/"
        ex_list.setAdapter(categoryAdapter)
        // Keeps at most one group open at a time.
        ex_list.setOnGroupExpandListener { groupPosition -> //展开某组时,收起其他组
            categoryList.indices
                .filter { it != groupPosition }
                .forEach { ex_list.collapseGroup(it) }
        }
        ex_list.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val parentId = categoryList[groupPosition].id
            val childrenList = categoryArray[parentId]!!
            val categoryId = childrenList[childPosition].id
            //获取当前子分类的下级分类
            if (childrenArray[categoryId] != null)
                showWheelDialog(categoryId)
            else
                productPresenter.proCategory(url, categoryId)
            //表示已处理事件
            true
        }
    }

    override fun doTimeTask() {
        productPresenter.attachView(this)
        //一级分类,二级分类
        if (isCloth) {
            dialog = createNetworkDialog()
            dialog.show()
            // The reply arrives in proCategorySuccess with an empty parentId; the dialog closes
            // only once every group's second level is stored.
            productPresenter.proCategory(url, isShowDialog = false)
        } else {//新版,返回并保存二级分类
            productPresenter.proCategoryAll(url, isShowDialog = true) {
                if (it.isNotEmpty()) {
                    categoryList.addAll(it)
                    it.forEach {
                        categoryArray.put(it.id, it.categoryDisplayList ?: arrayListOf())
                        if (it.categoryDisplayList != null && it.categoryDisplayList.size > 0)
                            // Each second-level item's own list is cached under its id, so clicks
                            // on it skip the network; a null list leaves the lookup empty and
                            // forces a request.
                            it.categoryDisplayList.forEach { childrenArray.put(it.id, it.categoryDisplayList) }
                    }
                    categoryAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun proCategoryFail(parentId: String) {
        super.proCategoryFail(parentId)
        if (::dialog.isInitialized) dialog.dismiss()
        // A group whose second-level request fails counts as having none, so the list still shows.
        if (categoryArray.size() < categoryList.size) proCategorySuccess(listOf(), parentId)
    }

    override fun proCategorySuccessError(parentId: String) {
        super.proCategorySuccessError(parentId)
        if (::dialog.isInitialized) dialog.dismiss()
        if (categoryArray.size() < categoryList.size) proCategorySuccess(listOf(), parentId)
    }

    override fun proCategorySuccess(beanList: List<ProCategoryBean>?, parentId: String) {
        //兼容服装
        if (beanList == null || (parentId == "" && beanList.isEmpty())) {
            if (parentId == "" && ::dialog.isInitialized) dialog.dismiss()
            return
        }
        //一级分类
        if (parentId == "") {
            categoryList.addAll(beanList)
            //一般只存在3级分类,获取每个分类对应的2级分类
            categoryList.indices.forEach { productPresenter.proCategory(url, categoryList[it].id, isShowDialog = false) }
        } else {//二级数据存放到categoryArray集合中
            // Example: with 3 groups, the first three replies raise categoryArray to size 3, which
            // refreshes the list; any later reply is treated as a click-triggered child load.
            if (categoryArray.size() < categoryList.size) {
                categoryArray.put(parentId, beanList)
                if (categoryArray.size() == categoryList.size) {//如果二级分类全部处理完成,关闭对话框
                    categoryAdapter.notifyDataSetChanged()
                    dialog.dismiss()
                }
            } else {//点击二级分类后,保存对应的子分类并显示
                childrenArray.put(parentId, beanList)
                showWheelDialog(parentId)
            }
        }
    }

    private fun showWheelDialog(parentId: String) {
        //当前二级分类,ID为parentId
        val items = childrenArray[parentId]!!
        if (items.isNotEmpty()) {
            val names = arrayOfNulls<String>(items.size)
            // Pre-filling with "" lets requireNoNulls succeed.
            names.indices.forEach { names[it] = "" }
            items.indices.forEach { names[it] = items[it].name }
            // Position indexes items directly because names was built in the same order.
            createWheelDialog(names.requireNoNulls(), OnWheelClickedListener { view, position ->
                val intent = Intent()
                intent.putExtra("productCategoryName", items[position].name)
                intent.putExtra("productCategoryCode", items[position].code)
                setResult(Activity.RESULT_OK, intent)
                finishAndAnimation()
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in doTimeTask.
        productPresenter.detachView()
    }
}
