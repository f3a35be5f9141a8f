/*
 * Lets the user pick a product category under a given category code and brand, and returns the
 * chosen name and code to the calling activity. onCreate reads both extras and wires up the
 * expandable list. doTimeTask then asks ProductPresenter for the brand's category tree and finds
 * the entry whose code matches categoryCode. It copies that entry's children into categoryList as
 * groups and maps each child's id to its own children in categoryArray. The adapter holds these
 * same two collections, so filling them and calling notifyDataSetChanged is how rows appear.
 */
package com.erp.aiqin.aiqin.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import androidx.collection.SimpleArrayMap
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.createWheelDialog
import kotlinx.android.synthetic.main.activity_pro_category.*

class SecondCategoryActivity : BaseActivity(), ProductView {
    private val productPresenter = ProductPresenter()
    // Groups shown by the list; the adapter holds this same instance, so it is cleared and
    // refilled in place rather than replaced.
    private val categoryList = ArrayList<ProCategoryBean>()
    // Maps a group's id to the sub-categories shown beneath it; only groups whose ischildren is 1
    // get an entry, so other groups show no children.
    private val categoryArray = SimpleArrayMap<String, List<ProCategoryBean>>()
    private val childrenArray = SimpleArrayMap<String, List<ProCategoryBean>>()
    // Built with references to the list and map above, so doTimeTask updates the data without
    // touching the adapter.
    private val categoryAdapter = SecondCategoryExpandableListAdapter(this, categoryList, categoryArray)
    private var brandId: String = ""
    private var categoryCode: String = ""
    private var dialog: Dialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_category)
        // Both extras are required: a missing one throws at the !! and the screen fails to open.
        categoryCode = intent.getStringExtra("categoryCode")!!
        brandId = intent.getStringExtra("brandId")!!
        toolbarStyle(0, "品类", isShadow = true)

        ex_list.setAdapter(categoryAdapter)
        //设置单个展开
        ex_list.setOnGroupExpandListener { groupPosition ->
            val len = categoryList.size
            // Walks every group index; for example, expanding group 2 of 4 collapses groups 0, 1
            // and 3.
            for (i in 0 until len) {
                if (i != groupPosition) {
                    // 关闭其他分组
                    ex_list.collapseGroup(i)
                }
            }
        }

        ex_list.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
                // Resolves the tapped row through the group's id, the same key the adapter uses,
                // so the returned name and code match the row shown.
                val parentId = categoryList[groupPosition].id
                val intent = Intent()
                intent.putExtra("productCategoryName", categoryArray[parentId]!![childPosition].name)
                intent.putExtra("productCategoryCode", categoryArray[parentId]!![childPosition].code)
                // The caller reads productCategoryName and productCategoryCode from this result.
                setResult(Activity.RESULT_OK, intent)
                finishAndAnimation()
                return true
            }

        })
    }


    // Attaches the view before the request so the presenter can call back into this activity;
    // onDestroy detaches it.
    override fun doTimeTask() {
        productPresenter.attachView(this)
        productPresenter.getCategory("https://api.example/api/product/new/category", brandId, true, { it ->
            if (it.size > 0) {
                // Cleared only once data arrives, so an empty response leaves the current list
                // untouched.
                categoryList.clear()
                LogUtil_d("getCategory", "========categoryCode:" + categoryCode)
                for (item in it) {
                    // Only the entry whose code equals categoryCode is used, and only when its
                    // ischildren flag is 1; if nothing matches, the list stays empty after the
                    // clear.
                    if (categoryCode == item.code) {
                        if (item.ischildren == 1) {
                            LogUtil_d("getCategory", "========it.children:" + item.children.toString())
                            categoryList.addAll(item.children)
                            if (item.children.size > 0) {
                                item.children.forEach {
                                    // Second-level children flagged 1 become keys into
                                    // categoryArray, which supplies the third level; a null item
                                    // is skipped by the safe call.
                                    if (it?.ischildren == 1) {
                                        categoryArray.put(it.id, it.children)
                                    }
                                }
                            }
                            categoryAdapter.notifyDataSetChanged()
                            // Stops at the first match, so a later entry with the same code is
                            // ignored.
                            return@getCategory
                        }
                    }

                }
            }

        })
    }


    // Required by ProductView; this screen gets its data through the lambda in doTimeTask instead.
    override fun proCategorySuccess(beanList: List<ProCategoryBean>?, parentId: String) {}

    private fun showWheelDialog(parentId: String) {
        // A missing key throws here; an empty list shows no dialog.
        val itemList = childrenArray[parentId]!!
        if (itemList.isNotEmpty()) {
            val txtArray = Array(itemList.size, { "" })
            for ((i, item) in itemList.withIndex()) {
                // A null name shows as an empty row but keeps its index, so the picked index still
                // maps to the same itemList entry.
                txtArray[i] = item.name ?: ""
            }
            createWheelDialog(this, txtArray, OnWheelClickedListener { _, index ->
                val intent = Intent()
                intent.putExtra("productCategoryName", itemList[index].name)
                intent.putExtra("productCategoryCode", itemList[index].code)
                setResult(Activity.RESULT_OK, intent)
                finishAndAnimation()
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        productPresenter.detachView()
    }
}
