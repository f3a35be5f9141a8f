/*
 * Lets the user pick product categories from a three-level tree and returns the chosen names and
 * codes to the caller as the activity result. Preselected codes and names come in the launching
 * intent. initData splits them into selectedMap and idsList, which later mark matching beans as
 * selected. doTimeTask loads the top level into categoryList and each bean's second level into
 * categoryArray. Clicking a second-level row loads its third level into childCategoryList once.
 * Confirm walks the tree, then appends earlier selections that the tree does not contain. The
 * presenter is attached in doTimeTask and detached in onDestroy.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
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
import kotlinx.android.synthetic.main.activity_pro_category.*

class CategorySelectActivity : BaseActivity(), ProductView {
    // Assigned in doTimeTask; the callbacks that dismiss it rely on that having run first.
    private lateinit var dialog: Dialog
    private var isCloth: Boolean = false
    val productPresenter = ProductPresenter()
    // Maps each preselected code to its name, in intent order; confirm uses it to keep codes
    // absent from the loaded tree.
    private val selectedMap = LinkedHashMap<String, String>()
    val categoryList = ArrayList<ProCategoryBean>()
    // Second-level lists keyed by top-level bean id.
    val categoryArray = SimpleArrayMap<String, List<ProCategoryBean>>()
    // Lists from proCategorySuccess1 that arrive after every top-level bean already has an entry
    // in categoryArray; showWheelDialog reads them.
    private val childrenArray = SimpleArrayMap<String, List<ProCategoryBean>>()
    // The adapter receives these exact list and map instances, so they must be mutated in place
    // and followed by notifyDataSetChanged, never reassigned.
    val categoryAdapter = CategorySelectExpandableListAdapter(this, categoryList, categoryArray)
    var url: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_category)
        toolbarStyle(0, "品类")
        initData()
        url = "https://android.shop.example/api/tree/productCategoryNew/"
        ex_list.setAdapter(categoryAdapter)
        ex_list.setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
            // Collapses every other group, so at most one top-level group stays open.
            override fun onGroupExpand(p0: Int) {

                (0 until categoryList.size).forEach {
                    if (it != p0) {
                        ex_list.collapseGroup(it)
                    }
                }
            }
        })
        ex_list.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            override fun onChildClick(p0: ExpandableListView?, p1: View?, p2: Int, p3: Int, p4: Long): Boolean {

                // p2 is the group position and p3 the child position; the `!!` relies on
                // doTimeTask having put an entry for every top-level id.
                val parentCode = categoryList[p2].id
                val list = categoryArray.get(parentCode)
                val bean = list!![p3]
                val code = bean.id
                val childrenList = bean.childCategoryList
                val expanded = bean.isExpanded

                // Flips on every click, whether or not children are fetched.
                bean.isExpanded = !expanded
                if (childrenList == null || childrenList.size == 0) {
                    // Runs only when the third level has not been loaded yet. Children of a
                    // selected bean inherit its selection; otherwise a child is selected only if
                    // its code is in idsList. Example: parent unselected, idsList ["A","B"], child
                    // code "B" → selected.
                    productPresenter.proCategoryAll(url, code, true, false) {
                        it.forEach { i ->
                            if (bean.isSelect) {
                                i.isSelect = bean.isSelect
                            } else {
                                i.isSelect = false
                                idsList.forEach { k ->
                                    if (i.code == k) {
                                        i.isSelect = true
                                    }
                                }
                            }
                        }
                        bean.childCategoryList = (it)
                        categoryAdapter.notifyDataSetChanged()
                    }

                } else {
                    categoryAdapter.notifyDataSetChanged()
                }

                // Returning true consumes the click.
                return true
            }

        })
        confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Names are joined with "、" and codes with ",", each entry followed by a separator
                // that the trim below removes.
                var result_code = ""
                var result_name = ""
                val intent = Intent()
                // A selected top-level bean adds only itself. Otherwise each selected second-level
                // bean adds itself, and only unselected ones have their third level scanned.
                categoryList.forEach { bean ->
                    if (bean.isSelect) {
                        result_name += bean.name + "、"
                        result_code += bean.code + ","
                    } else {
                        // Shadows the property; this is the second-level list of the current bean.
                        val categoryList = categoryArray.get(bean.id)
                        categoryList?.apply {
                            this?.forEach {

                                if (it.isSelect) {
                                    result_name += it.name + "、"
                                    result_code += it.code + ","
                                } else {
                                    val childCategoryList = it.childCategoryList
                                    childCategoryList?.apply {
                                        this?.forEach {
                                            if (it.isSelect) {
                                                result_name += it.name + "、"
                                                result_code += it.code + ","
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The trailing "," leaves an empty last element; it never matches a real code.
                val split = result_code.split(",")
                try {
                    // Keep previously selected codes that are not found in the loaded category tree
                    val key = selectedMap.keys
                    // A preselected code counts as existing if it was collected or appears
                    // anywhere in the loaded tree, even unselected. So deselecting a loaded
                    // category drops it, while a code outside the tree is kept with its stored
                    // name. Example: "X" not in the tree → "name、" and "X," are appended.
                    key.forEach { selectedCode ->
                        var exist = false
                        split.forEach {key2 ->
                            if (selectedCode == key2){
                                exist = true
                            }
                        }
                        categoryList.forEach {
                            if (it!!.code == selectedCode){
                                exist = true
                            } else {
                                categoryArray.get(it.id)?.apply {
                                    this?.forEach {
                                        if (it!!.code == selectedCode){
                                            exist = true
                                        }else {
                                            it.childCategoryList?.apply {
                                                this?.forEach {
                                                    if (it!!.code == selectedCode){
                                                        exist = true
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (!exist){
                            result_name += selectedMap.get(selectedCode) + "、"
                            result_code += selectedCode + ","
                        }
                    }
                }catch (e : Exception){
                }

                // Each string ends with exactly one separator character, so one character is cut
                // from each. Example: "a、b、" → "a、b" and "1,2," → "1,2". With no selection, both
                // extras are "".
                if (result_name.contains("、")) {
                    result_name = result_name.substring(0, result_name.length - 1)
                    result_code = result_code.substring(0, result_code.length - 1)
                }
                // Same extra keys as the single pick in showWheelDialog.
                intent.putExtra("productCategoryName", result_name)
                intent.putExtra("productCategoryCode", result_code)
                setResult(Activity.RESULT_OK, intent)
                finishAndAnimation(this@CategorySelectActivity)
            }

        })
    }

    private var categoryIds = ""
    private var categoryName = ""
    // Never empty after initData: splitting an empty string yields [""].
    val idsList = ArrayList<String>()

    private fun initData() {
        // Both extras are required; a missing one throws here.
        categoryIds = intent.getStringExtra("categoryIds")!!
        categoryName = intent.getStringExtra("categoryName")!!
        val ids = categoryIds.split(",")
        val names = categoryName.split("、")
        // Names are paired by index. If there are fewer names than ids, get throws and filling
        // stops there. Example: ids "1,2,3" and names "a、b" → {1:a, 2:b}; "3" stays only in
        // idsList.
        try {
            ids.forEachIndexed { index, s ->
                selectedMap.put(s, names.get(index))
            }
        }catch (e : Exception){}
        idsList.clear()
        idsList.addAll(ids)
    }

    override fun doTimeTask() {
        productPresenter.attachView(this)
        dialog = createNetworkDialog(this)
        // A null parent requests the top level. A top-level bean whose code is in idsList is
        // selected along with all its second-level children. Any second-level child with a
        // matching code is also selected. categoryArray is filled inside the idsList loop, which
        // always runs at least once.
        productPresenter.proCategoryAll(url, null, true, false) {
            if (it.size > 0) {
                categoryList.addAll(it)
                idsList.forEach { ids ->
                    it.forEach { bean ->
                        if (bean.code == ids) {
                            bean.isSelect = true
                            if (bean.categoryDisplayList != null && bean.categoryDisplayList.size > 0) {
                                bean.categoryDisplayList.forEach {
                                    it.isSelect = true
                                }
                            }
                        }
                        // Re-put once per id with the same list, so the map ends with one entry
                        // per bean.
                        categoryArray.put(bean.id, bean.categoryDisplayList ?: arrayListOf())

                        if (bean.categoryDisplayList != null && bean.categoryDisplayList.size > 0) {
                            bean.categoryDisplayList.forEach {
                                if (it.code == ids) {
                                    it.isSelect = true
                                }
                            }
                        }
                    }
                    categoryAdapter.notifyDataSetChanged()
                }
            }
        }

    }

    // Empty parentId means a top-level response: beans are marked from idsList, then one
    // proCategory1 request is sent per bean. Responses that carry a parentId are treated as second
    // level until categoryArray holds an entry per top-level bean; later ones open the wheel
    // dialog.
    override fun proCategorySuccess1(list: List<ProCategoryBean>?, parentId: String, code: String) {
        if (list == null) {
            return
        }
        if (parentId == "") {
            categoryList.addAll(list)
            categoryList.forEach {
                idsList.forEach { ids ->
                    if (it.code == ids) {
                        it.isSelect = true
                    }
                }
            }
            (0 until categoryList.size).forEach {
                productPresenter.proCategory1(url, categoryList[it].id, categoryList[it].code, false, false)
            }
        } else {

            // Responses may come in any order, so completion is judged by count. A repeated
            // parentId overwrites its entry without increasing the size.
            if (categoryArray.size() < categoryList.size) {
                var isSelect = false
                idsList.forEach {
                    if (it == code) {
                        isSelect = true
                    }
                }
                // If the parent's code was preselected, its whole child list is selected;
                // otherwise only children whose codes match.
                if (isSelect) {
                    list.forEach {
                        it.isSelect = true
                    }
                } else {
                    list.forEach {
                        idsList.forEach { ids ->
                            if (it?.code == ids){
                                it?.isSelect = true
                            }
                        }
                    }
                }
                categoryArray.put(parentId, list)
                // The list refreshes and the loading dialog closes only when the last group
                // arrives.
                if (categoryArray.size() == categoryList.size) {
                    categoryAdapter.notifyDataSetChanged()
                    dialog.dismiss()
                }
            } else {
                childrenArray.put(parentId, list)
                showWheelDialog(parentId)
            }
        }
    }

    override fun proCategoryFail() {
        super.proCategoryFail()
        dialog.dismiss()
    }

    override fun proCategorySuccessError() {
        super.proCategorySuccessError()
        dialog.dismiss()
    }

    private fun showWheelDialog(parentId: String) {
        // Requires the put just before the call; an empty list shows nothing.
        val list = childrenArray.get(parentId)!!
        if (list.isEmpty()) {
            return
        } else {
            val array = Array(list.size, {
                list[it].name
            })
            createWheelDialog(this, array, click = object : OnWheelClickedListener {
                // Picking a wheel item returns just that one category and finishes, skipping the
                // tree selection.
                override fun onItemClicked(wheel: WheelView?, itemIndex: Int) {
                    val intent = Intent()
                    intent.putExtra("productCategoryName", list[itemIndex].name)
                    intent.putExtra("productCategoryCode", list[itemIndex].code)
                    setResult(Activity.RESULT_OK, intent)
                    finishAndAnimation(this@CategorySelectActivity)
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in doTimeTask.
        productPresenter.detachView()
    }

    // Lets other code refresh the shared adapter after changing selection flags.
    fun notifyDataSetChanged() {
        categoryAdapter.notifyDataSetChanged()
    }
}
