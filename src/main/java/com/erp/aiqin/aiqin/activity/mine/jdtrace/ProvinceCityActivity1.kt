/*
 * Lets the user pick a region from a three-level tree fetched from the url in the intent, and
 * returns its name and code as the result. The first level loads in doTimeTask. Each first-level
 * item then gets its own second-level request, and the list refreshes only once every group has an
 * entry. Third-level items are fetched when a second-level child is clicked and are shown in a
 * wheel dialog. Replies come through the ProductView callbacks, which tell the levels apart by
 * parentId.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import androidx.collection.SimpleArrayMap

import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.createWheelDialog
import kotlinx.android.synthetic.main.activity_province_list.*

/**
 * 选择商品所在地， 省，市，区对象
 * url：请求地址
 */
class ProvinceCityActivity1 : BaseActivity(), ProductView {
    // Second-level requests of the current round that failed; see retrySecondLevel.
    private var count = 0
    // Created in doTimeTask; the callbacks and the back key dismiss it, so they rely on doTimeTask
    // having run first.
    private lateinit var dialog: Dialog
    private val productPresenter = ProductPresenter()
    private val categoryList = ArrayList<ProCategoryBean>()
    // Second-level lists keyed by first-level id; a size equal to categoryList.size means every
    // group has answered.
    private val categoryArray = SimpleArrayMap<String, List<ProCategoryBean>>()
    // Third-level lists keyed by second-level id, so a repeat click opens the wheel without a new
    // request.
    private val childrenArray = SimpleArrayMap<String, List<ProCategoryBean>>()
    private val categoryAdapter = ProvinceExpandableListAdapter(this, categoryList, categoryArray)
    private var url = ""
    // Set on each child click, then joined by returnBack and by the wheel dialog to build the
    // returned name.
    private var parentName = ""
    private var childName = ""
    private var id_2 = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_province_list)
        toolbarStyle(0, "选择地区", null, null, null, true)
        url = intent.getStringExtra(BUNDLE_PFA_PRO_PROVINCE_URL) ?: throw NullPointerException()
        ex_list.setAdapter(categoryAdapter)

        // Expanding a group with children collapses all the others; expanding one without children
        // returns it at once with its id.
        ex_list.setOnGroupExpandListener { index ->
            if (categoryList.get(index).isParent) {
                //其他的展开全部合起来
                for (i in 0 until categoryList.size) {
                    if (i != index) {
                        ex_list.collapseGroup(i)
                    }
                }
            } else {
                val intent = Intent()
                intent.putExtra(BUNDLE_PFA_PRO_PROVINCE_NAME, categoryList.get(index).name)
                intent.putExtra(BUNDLE_PFA_PRO_PROVINCE_CODE, categoryList.get(index).id)
                setResult(Activity.RESULT_OK, intent)
                finishAndAnimation()
            }
        }
        // A leaf child is returned directly. Otherwise the third level opens from the cache or is
        // requested, and proCategorySuccess opens the wheel when the reply arrives.
        ex_list.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            val parentId = categoryList.get(groupPosition).id
            val childId = categoryArray.get(parentId)!!.get(childPosition).id
            parentName = categoryList.get(groupPosition).name
            childName = categoryArray.get(parentId)!!.get(childPosition).name
            id_2 = categoryArray.get(parentId)!!.get(childPosition).id
            if (!categoryArray.get(parentId)!!.get(childPosition).isParent) {
                returnBack()
            } else {
                val children = childrenArray.get(childId)
                if (children != null) {
                    showWheelDialog(childId)
                }else{
                    productPresenter.proCategory(url, childId)
                }
            }
            true
        }

    }

    // Attaches this view to the presenter before requesting the first level, which has no parent
    // id.
    override fun doTimeTask() {
        productPresenter.attachView(this)
        dialog = createNetworkDialog(this)
        dialog.show()
        productPresenter.proCategory(url, isShowDialog = false)
    }

    override fun proCategorySuccessError(parentId: String) {
        super.proCategorySuccessError(parentId)
        dialog.dismiss()
        // A group whose second level answers with an error counts as having none, so the list still shows.
        if (categoryList.any { it.id == parentId }) proCategorySuccess(listOf(), parentId)
    }

    override fun proCategoryFail() {

        dialog.dismiss()
        // Retries whichever of the first two levels is still missing, with no limit. A second-level
        // failure is counted, and the missing ones are sent again once the whole round has answered.
        if (categoryList.isEmpty()) {
            productPresenter.proCategory(url, isShowDialog = false)
        } else if (categoryArray.size() < categoryList.size) {
            count++
            retrySecondLevel()
        }
    }

    // Acts only once every group of the round has answered. Example: with 5 groups, 3 stored and 2
    // failed gives 3 + 2 = 5, so count resets and the 2 missing ids are sent again; with 2 stored
    // and 1 failed it waits. Called on both failures and successes, since the round's last reply
    // can be either.
    private fun retrySecondLevel() {
        if (count > 0 && categoryArray.size() + count == categoryList.size) {
            count = 0
            for (bean in categoryList) {
                if (!categoryArray.containsKey(bean.id)) {
                    productPresenter.proCategory(url, bean.id, isShowDialog = false)
                }
            }
        }
    }

    override fun proCategorySuccess(beanList: List<ProCategoryBean>?, parentId: String) {
        // A null list is dropped, which leaves that level without an entry.
        if (beanList == null) {
            return
        }

        if (parentId == "") {
            //第一级分类
            categoryList.addAll(beanList)
            for (i in 0 until categoryList.size) {
                val id = categoryList[i].id
                productPresenter.proCategory(url, id, isShowDialog = false)
            }
        } else {
            // A reply for a first-level id counts as second level; any other reply counts as
            // third level.
            if (categoryList.any { it.id == parentId }) {
                categoryArray.put(parentId, beanList)
                // Refreshes the list and closes the dialog only when the last group gets its
                // entry.
                if (categoryArray.size() == categoryList.size) {
                    categoryAdapter.notifyDataSetChanged()
                    dialog.dismiss()
                } else {
                    retrySecondLevel()
                }
            } else {
                childrenArray.put(parentId, beanList)
                showWheelDialog(parentId)
            }
        }
    }

    // Picking a wheel item returns the three names joined with no separator, for example "A", "B",
    // "C" gives "ABC", together with that item's id. An empty list returns the second-level choice
    // instead. Throws if parentId has no cached list.
    private fun showWheelDialog(parentId: String) {
        //第三级分类
        val list = childrenArray.get(parentId) ?: throw NullPointerException()
        if (!list.isEmpty()) {
            var strings = Array(list.size) { i ->
                ""
            }
            for (idx in 0 until list.size) {
                strings[idx] = list[idx].name
            }
            createWheelDialog(this@ProvinceCityActivity1, strings,
                    object : OnWheelClickedListener {
                        override fun onItemClicked(wheel: WheelView, itemIndex: Int) {
                            val intent = Intent()
                            intent.putExtra(BUNDLE_PFA_PRO_PROVINCE_NAME, parentName + childName + list[itemIndex].name)
                            intent.putExtra(BUNDLE_PFA_PRO_PROVINCE_CODE, list[itemIndex].id)
                            setResult(Activity.RESULT_OK, intent)
                            finishAndAnimation()
                        }
                    })
        } else {
            returnBack()
        }
    }

    // Returns the second-level choice: the group and child names joined, with the child's id.
    private fun returnBack() {
        val intent = Intent()
        intent.putExtra(BUNDLE_PFA_PRO_PROVINCE_NAME, parentName + childName)
        intent.putExtra(BUNDLE_PFA_PRO_PROVINCE_CODE, id_2)
        setResult(Activity.RESULT_OK, intent)
        finishAndAnimation()
    }

    // The back key closes the loading dialog and goes through clickBack; other keys keep the
    // default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                dialog.dismiss()
                clickBack()
                true
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        productPresenter.detachView()
    }
}
