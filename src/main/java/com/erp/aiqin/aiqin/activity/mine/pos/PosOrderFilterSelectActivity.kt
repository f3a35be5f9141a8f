/*
 * Lets the user pick product categories from a three-level tree shown in an expandable list, then
 * returns the chosen names and ids to the caller. initData reads the incoming ids and names from
 * the intent into selectedMap and idsList. doTimeTask relies on those values, loads the tree
 * through the presenter, fills categoryList and categoryArray, marks which nodes start selected
 * and expands the groups. The adapter is built on the same list and map instances, so filling them
 * and calling notifyDataSetChanged is enough to refresh the view. The confirm handler walks the
 * tree and adds back incoming ids that are missing from the loaded tree, then returns two joined
 * strings as the activity result.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle

import androidx.collection.SimpleArrayMap

import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosCategoryBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_pos_filter_select.*

/**
 * 功能描述: pos订单列表筛选-品类
 */
class PosOrderFilterSelectActivity : BaseActivity() {
    // Attached to this activity in doTimeTask before the category request is made.
    private val posCashPresenter = PosCashPresenter()
    private var isCloth = false
    // Holds the network dialog created in doTimeTask.
    private var dialog: Dialog? = null
    //传过来的品类ID和名称
    private val selectedMap = LinkedHashMap<String, String>()
    // First-level categories in the order the server returns them; this is the group list the
    // adapter draws.
    private val categoryList = ArrayList<PosCategoryBean>()
    // Maps a first-level id to its second-level children; after loading, every group in
    // categoryList has an entry here.
    private val categoryArray = SimpleArrayMap<String, List<PosCategoryBean>>()
    // Shares categoryList and categoryArray by reference, so any change to them becomes visible
    // after notifyDataSetChanged.
    private val categoryAdapter: PosExpandableListAdapter =
        PosExpandableListAdapter(this, categoryList, categoryArray)
    private var categoryIds=""
    private var categoryName=""
    private var type=""
    private var from=""
    // The incoming ids split on ",", used in doTimeTask to decide which nodes start selected.
    private val idsList=ArrayList<String>()
    /**
     * 功能描述：加载布局
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_filter_select)
        toolbarStyle(0, "品类", null, null, null, true)
        initData()
        ex_list.setAdapter(categoryAdapter)

        ex_list.setOnGroupExpandListener { groupPosition -> //在展开一个分组时，自动收起其他分组
            val len = categoryList.size
            // Collapses every group except the one just opened.
            for (i in 0 until len) {
                if (i != groupPosition) {
                    ex_list.collapseGroup(i)
                }
            }
        }

        //点击子项切换其展开状态
        ex_list.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->

            val cateId = categoryList[groupPosition].id
            // The !! holds because doTimeTask puts an entry into categoryArray for every loaded
            // group.
            val secondChildren = categoryArray[cateId]
            val secondCategoryBean = secondChildren!![childPosition]
            val secondId = secondCategoryBean.id
            val thirdChildren = secondCategoryBean.children
            // Flips the second-level item's expanded flag and redraws; returning true marks the
            // click as handled.
            secondCategoryBean.isExpanded = !secondCategoryBean.isExpanded
            categoryAdapter.notifyDataSetChanged()
            true
        }

        confirm.setOnClickListener {
            var ids=""
            var names=""
            // Walks the tree top-down, and each branch contributes only its highest selected node:
            // a selected parent adds itself and its children are skipped. For example, if parent A
            // is selected along with its children a1 and a2, only "A、" and "A," are added.
            for (one in categoryList) {
                if (one.isSelect) {
                    names += one.name + "、"
                    ids += one.id + ","
                }else {
                    val twoList = categoryArray[one.id]
                    if (twoList != null && twoList.size > 0) {
                        for (two in twoList) {
                            if (two.isSelect) {
                                names += two.name + "、"
                                ids += two.id + ","
                            }else {
                                val threeList = two.children
                                if (threeList != null && threeList.size > 0) {
                                    for (three in threeList) {
                                        if (three.isSelect) {
                                            names += three.name + "、"
                                            ids += three.id + ","
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Splits the collected ids so that incoming ids already in the result can be
            // recognised.
            val number = ids.split(",")
            try {
                // An incoming id is marked found if it was already collected or if it appears
                // anywhere in the loaded tree. Only ids missing from the tree are carried over
                // with their incoming names, so an id that is in the tree but left unselected is
                // dropped.
                for ( sNumber in selectedMap.keys) {
                    var ffff = false
                    for ( r in number) {
                        if (sNumber == r) {
                            ffff = true
                        }
                    }
                    for (b0 in categoryList) {
                        if (sNumber == b0.id) {
                            ffff = true
                        } else {
                            val b1List = categoryArray[b0.id]
                            if (b1List != null && b1List.size > 0) {
                                for (b1 in b1List) {
                                    if (sNumber == b1.id) {
                                        ffff = true
                                    } else {
                                        val b2List = b1.children
                                        if (b2List != null && b2List.size > 0) {
                                            for (b2 in b2List) {
                                                if (sNumber == b2.id) {
                                                    ffff = true
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Example: incoming id "X" with name "N" that is absent from the tree appends
                    // "N、" and "X,".
                    if (!ffff) {
                        names += selectedMap[sNumber] + "、"
                        ids += "$sNumber,"
                    }
                }
            } catch (e: Exception) {
            }
            // Each separator is a single character, so one trailing character is cut from both
            // strings. If nothing was collected, both extras stay empty.
            if (names.contains("、")) {
                names = names.substring(0, names.length - 1)
                ids = ids.substring(0, ids.length - 1)
            }
            val intent = Intent()
            // The caller receives the names joined by "、" and the ids joined by ",", in matching
            // order.
            intent.putExtra("productCategoryName", names)
            intent.putExtra("productCategoryCode", ids)
            setResult(Activity.RESULT_OK, intent)
            finishAndAnimation(this)
        }
    }


    private fun initData() {
        // All four extras must be supplied; any missing one throws here.
        categoryIds=intent.getStringExtra("categoryIds")!!
        categoryName=intent.getStringExtra("categoryName")!!
        from=intent.getStringExtra("from")!!
        type=intent.getStringExtra("type")!!
        // The title depends on type: "0", "1", or any other value.
        if (type=="0"){
            toolbar_title.text="业务类别"
        }else if (type=="1"){
            toolbar_title.text="销售渠道"
        }else{
            toolbar_title.text="筛选"
        }
        // Pairs ids and names by position: for example, "a,b" and "N1、N2" give {a: N1, b: N2}. If
        // there are fewer names than ids, the pairing stops at the exception, but idsList still
        // receives every id.
        if (categoryIds.isNotEmpty()){
            val ids=categoryIds.split(",")
            val names=categoryName.split("、")
            try {
                ids.forEachIndexed { index, s ->
                    selectedMap[s]=names[index]
                }
            } catch (e: Exception) {
            }
            idsList.clear()
            idsList.addAll(ids)
        }
    }

    /**
     * 功能描述：接口请求
     */
    override fun doTimeTask() {
        // Attaches the view before the request so the presenter has a view for its callback.
        posCashPresenter.attachView(this)
        dialog = createNetworkDialog(this)
        LogUtil_d("proCategoryAll", "===========categoryIds:"+categoryIds)
        // The category types requested depend on which screen opened this one.
        val categoryTypes= if (from =="PosOrderFragment")
            "1,3"
         else "2,3"
        posCashPresenter.proCategoryAll(
            type,
            "17",
            categoryTypes
        ) { it ->
            if (it.size > 0) {
                // The groups are appended, not replaced, so each call adds to any list already
                // loaded.
                categoryList.addAll(it)
                LogUtil_d("proCategoryAll", "===========idsList:"+idsList.size)
                // With incoming ids, only matching parents (with all their children) and matching
                // children and matching third-level entries are marked.
                if (idsList.size > 0) {
                    // Ids form the outer loop. Each pass re-puts every parent's children under the
                    // same key, so the map ends up with one entry per parent.
                    for (id in idsList) {
                    for (parentBean in it) {
                        if (parentBean.id==id){
                            parentBean.isSelect=true
                            if (parentBean.children != null && parentBean.children.size > 0) {
                                for (son in parentBean.children) {
                                    son.isSelect=true
                                }
                            }
                        }
                        // Registers the children whether or not anything matched, so the
                        // child-click and confirm lookups always find an entry.
                        categoryArray.put(parentBean.id, parentBean.children)
                        if (parentBean.children != null && parentBean.children.size > 0) {
                            for (son in parentBean.children) {
                                if (son.id==id){
                                    son.isSelect=true
                                }
                                if (son.children != null && son.children.size > 0) {
                                    for (three in son.children) {
                                        if (three.id==id){
                                            three.isSelect=true
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                }else{
                    // With no incoming ids, every first and second level node starts selected;
                    // third-level flags are left as loaded.
                    LogUtil_d("proCategoryAll", "===========it:"+it.size)
                    for (parentBean in it) {//将第一级跟第二级的品类提前设置是否选中状态
                        parentBean.isSelect=true
                        if (parentBean.children != null && parentBean.children.size > 0) {
                            LogUtil_d("proCategoryAll", "===========parentBean.children:"+parentBean.children.size)
                            for (son in parentBean.children) {
                                son.isSelect=true
                            }
                        }
                        categoryArray.put(parentBean.id, parentBean.children)
                    }
                }
                // Logs each second-level selection flag after marking.
                for (parentBean in categoryList) {
                    for (son in parentBean.children) {
                        LogUtil_d("proCategoryAll", "===========select:"+son.isSelect)
                    }
                }
                categoryAdapter.notifyDataSetChanged()
                //展开分组
                for (i in 0 until categoryAdapter.groupCount) {
                    ex_list.expandGroup(i)
                }
            }
        }
    }

    // Redraws the list from the current selection flags.
    fun notifyDataSetChanged(){
        categoryAdapter.notifyDataSetChanged()
    }

}
