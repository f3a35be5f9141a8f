/*
 * Lets the user pick a management area from a category tree fetched level by level through
 * DataPresenter, and hands the choice back to the caller. The root reply fills the group list,
 * skipping a lone root node. Each group's second level is then fetched into categoryArray, and the
 * list is refreshed and the loading dialog dismissed only when every group has answered. Tapping a
 * non-final second-level entry shows its third level in a wheel dialog, fetching it into
 * childrenArray the first time. Each exit sets RESULT_OK with a name and code and finishes with an
 * animation.
 */
package com.erp.aiqin.aiqin.activity.data

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import androidx.collection.SimpleArrayMap
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.createWheelDialog

class ProvinceCityActivity : BaseActivity(), DataView {
    private lateinit var dialog: Dialog
    private val mDataPresenter = DataPresenter()

    /**
     * Names and id of the last tapped group and second-level entry, set in onChildClick and read
     * later by showWheelDialog and returnBack to build the result.
     */
    private var parentName = ""
    private var childName = ""
    private var id_2 = ""

    /**
     * Id of the lone root node when the root request returns exactly one item; its children then
     * become the groups. It stays empty otherwise.
     */
    private var mParentId = ""
    /**
     * 大类
     */
    private val categoryList = mutableListOf<ProCategoryBean>()
    /**
     * 中类
     */
    private val categoryArray: SimpleArrayMap<String, List<ProCategoryBean>> = SimpleArrayMap()
    /**
     * 细类
     */
    private val childrenArray: SimpleArrayMap<String, List<ProCategoryBean>> = SimpleArrayMap()

    private val categoryAdapter = ProvinceExpandableListAdapter(this, categoryList, categoryArray)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_category)
        toolbarStyle(0, "选择所属管理区域")
        findViewById<ExpandableListView>(R.id.ex_list).setAdapter(categoryAdapter)

        initData()
        initListeners()

    }

    private fun initData() {
        mDataPresenter.attachView(this)
        dialog = createNetworkDialog(this)
        dialog.show()
        loadCategoryData("0")
    }

    /**
     * Every reply is routed by its pid and by how full the maps are: while categoryArray holds
     * fewer keys than there are groups, a reply is taken as a second level, and after that as a
     * third level. With 3 groups, the third distinct pid stored triggers the refresh; a repeated
     * pid overwrites its key and does not add to the count.
     */
    private fun loadCategoryData(parentId: String = "") {
        mDataPresenter.proCategory(parentId, { dataList, pid ->
            if (pid == "0" && dataList.size == 1) {
                mParentId = dataList[0].id ?: ""
                loadCategoryData(dataList[0].id ?: "")
            } else {
                // && binds tighter than ||, so any reply for mParentId counts as the group list,
                // while a root reply counts only if it is non-empty.
                if (pid == mParentId || pid == "0" && dataList.isNotEmpty()) {
                    categoryList.addAll(dataList)
                    // One request goes out per group, and the replies may arrive in any order,
                    // hence the key-count test below.
                    for (index in categoryList.indices) {
                        loadCategoryData(categoryList[index].id ?: "")
                    }
                } else {
                    if (categoryArray.size() < categoryList.size) {
                        categoryArray.put(pid, dataList)
                        if (categoryArray.size() == categoryList.size) {
                            categoryAdapter.notifyDataSetChanged()
                            dialog.dismiss()
                        }
                    } else {
                        childrenArray.put(pid, dataList)
                        showWheelDialog(pid)
                    }
                }
            }
        }, {
            dialog.dismiss()
            // A group whose second level fails to load counts as having none, so the list still
            // shows once every group has answered.
            if (categoryArray.size() < categoryList.size) {
                categoryArray.put(parentId, listOf())
                if (categoryArray.size() == categoryList.size) categoryAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun initListeners() {
        findViewById<ExpandableListView>(R.id.ex_list).setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
            override fun onGroupExpand(i: Int) {
                // A final group is itself the answer and is returned with its own name and id;
                // otherwise every other group is collapsed so only one stays open.
                if (categoryList[i].isFinal) {
                    val intent = Intent()
                    intent.putExtra(BUNDLE_PFA_PRO_PROVINCE_NAME, categoryList[i].name)
                    intent.putExtra(BUNDLE_PFA_PRO_PROVINCE_CODE, categoryList[i].id)
                    setResult(RESULT_OK, intent)
                    finishAndAnimation()
                } else {
                    for (index in categoryList.indices) {
                        if (index != i) {
                            findViewById<ExpandableListView>(R.id.ex_list).collapseGroup(index)
                        }
                    }
                }
            }
        })

        findViewById<ExpandableListView>(R.id.ex_list).setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
                var id_1 = categoryList[groupPosition].id ?: ""
                // The !! relies on every group having an entry in categoryArray, which holds once
                // the list has been refreshed.
                val id2 = categoryArray[id_1]!![childPosition].id ?: ""
                parentName = categoryList[groupPosition].name ?: ""
                childName = categoryArray[id_1]!![childPosition].name ?: ""
                id_2 = categoryArray[id_1]!![childPosition].id ?: ""
                // Final entries return at once. Others show their cached third level, or fetch it;
                // that reply lands in the childrenArray branch above and opens the wheel.
                if (categoryArray[id_1]!![childPosition].isFinal) {
                    returnBack()
                } else if (childrenArray[id2] != null) {
                    showWheelDialog(id2)
                } else {
                    loadCategoryData(id2)
                }
                return true
            }

        })
    }

    private fun showWheelDialog(parentId: String) {
        val list = childrenArray[parentId]!!
        if (list.isNotEmpty()) {
            val items = Array<String>(list.size) { "" }
            for (i in list.indices) {
                items[i] = list[i].name ?: ""
            }
            createWheelDialog(this, items, object : OnWheelClickedListener {
                override fun onItemClicked(wheel: WheelView?, itemIndex: Int) {
                    var i = Intent()
                    // The three names are joined with no separator: group "A", entry "B" and wheel
                    // item "C" give "ABC", while returnBack gives "A-B".
                    i.putExtra(BUNDLE_PFA_PRO_PROVINCE_NAME, parentName + childName + list[itemIndex].name)
                    i.putExtra(BUNDLE_PFA_PRO_PROVINCE_CODE, list[itemIndex].id)
                    setResult(RESULT_OK, i)
                    finishAndAnimation()
                }

            })
        } else {
            // An empty third level means the tapped entry itself is the answer.
            returnBack()
        }

    }

    private fun returnBack() {
        var i = Intent()
        i.putExtra(BUNDLE_PFA_PRO_PROVINCE_NAME, "$parentName-$childName")
        i.putExtra(BUNDLE_PFA_PRO_PROVINCE_CODE, id_2)
        setResult(RESULT_OK, i)
        finishAndAnimation()
    }
}
