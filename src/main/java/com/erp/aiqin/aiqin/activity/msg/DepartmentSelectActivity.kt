/*
 * Lets the user pick a department from a tree loaded from one URL, and returns its name and id as
 * result extras with RESULT_OK. initData attaches the presenter, shows a loading dialog and asks
 * for the top level. proCategorySuccess1 stores that level in categoryList and requests each
 * entry's children. Those children fill categoryArray until it holds one list per top-level entry;
 * then the adapter refreshes and the dialog closes. Tapping a node without children finishes with
 * that node, while tapping a parent expands it and fetches deeper levels the first time.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import androidx.collection.SimpleArrayMap
import com.velvevo.application.base.view.wheel.WheelView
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

class DepartmentSelectActivity :BaseActivity(), ProductView{
    private lateinit var dialog: Dialog
    /**
     * Shared with the adapter, which receives it in onCreate; attached in initData and detached in
     * onDestroy.
     */
    internal val productPresenter= ProductPresenter()
    private val selectedMap= mutableMapOf<String,String>()
    /**
     * Top-level nodes in response order; ExpandableListView group positions index straight into
     * this list.
     */
    internal val categoryList= ArrayList<ProCategoryBean>()
    /**
     * Second-level lists keyed by the parentId each response reports; comparing its size with
     * categoryList's size tells whether initial loading is still under way.
     */
    internal val categoryArray=SimpleArrayMap<String, List<ProCategoryBean>>()
    internal lateinit var categoryAdapter:DepartmentExpandableListAdapter

    /**
     * Lists that arrive after categoryArray is complete, keyed by parentId and read back by
     * showWheelDialog.
     */
    var childrenArray=SimpleArrayMap<String,List<ProCategoryBean>>()
    /**
     * Set once in initData and reused for every child request.
     */
    internal var url=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_department)
        toolbarStyle(0,"发起人部门")

        initData()
        // categoryAdapter is assigned only after initData has sent the first request, so the
        // callbacks that use it rely on responses arriving after onCreate returns.
        categoryAdapter= DepartmentExpandableListAdapter(this,categoryList,categoryArray,productPresenter)
        var view=findViewById<ExpandableListView>(R.id.ex_list)
        view.setAdapter(categoryAdapter)

        findViewById<ExpandableListView>(R.id.ex_list).setOnGroupExpandListener(object :ExpandableListView.OnGroupExpandListener{
            override fun onGroupExpand(groupPosition: Int) {
                if (!categoryList[groupPosition].isParent){
                    //点击的不是父节点的话，就直接返回
                    var intent= Intent()
                    intent.putExtra("productCategoryName",categoryList[groupPosition].name)
                    intent.putExtra("productCategoryCode",categoryList[groupPosition].id)
                    setResult(Activity.RESULT_OK,intent)
                    finishAndAnimation(this@DepartmentSelectActivity)
                    return
                }
                // Collapsing every other group keeps at most one top-level group open.
                categoryList.forEachIndexed { index, proCategoryBean ->
                    if (index!=groupPosition){
                        findViewById<ExpandableListView>(R.id.ex_list).collapseGroup(index)
                    }
                }
            }
        })
        findViewById<ExpandableListView>(R.id.ex_list).setOnChildClickListener(object :ExpandableListView.OnChildClickListener{
            override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
                val categoryId=categoryList[groupPosition].id
                // The group's id is the key, matching how proCategorySuccess1 stores child lists
                // under the parentId it receives; the !! throws if that group's list never
                // arrived.
                val thirdCategory=categoryArray[categoryId]!![childPosition]
                val thirdId=thirdCategory.id
                val fourList=thirdCategory.childCategoryList
                val isExp=thirdCategory.isExpanded
                // The flag flips on every tap, before the parent check; for a leaf the activity
                // finishes right after.
                thirdCategory.isExpanded=!isExp
                if (thirdCategory.isParent){
                    // Children are fetched only when none are cached; later taps just redraw with
                    // the stored list.
                    if (fourList==null || fourList.size==0){
                        productPresenter.proCategory(url,thirdId,true){
                            list->
                            thirdCategory.childCategoryList=list
                            categoryAdapter.notifyDataSetChanged()
                        }
                    }else{
                        categoryAdapter.notifyDataSetChanged()
                    }
                }else{ //三级分类，可以选择
                    var intent= Intent()
                    intent.putExtra("productCategoryName",thirdCategory.name)
                    intent.putExtra("productCategoryCode",thirdCategory.id)
                    setResult(Activity.RESULT_OK,intent)
                    finishAndAnimation(this@DepartmentSelectActivity)
                }
                // Returning true tells ExpandableListView the click was handled.
                return true
            }
        })
    }

    private fun initData() {
        productPresenter.attachView(this)
        // Stays up until every top-level node has its child list or a request fails.
        dialog=createNetworkDialog(this)
        dialog.show()

        url="https://android.erp.example/api/tree/oa/dept"
        productPresenter.proCategory1(url,isShowDialog = false)
    }

    //分类列表的第一个请求回调
    override fun proCategorySuccess1(beanList: List<ProCategoryBean>?,parentId:String, code: String) {
        // A null list is dropped, so that request never counts toward filling categoryArray.
        beanList?: return
        if (parentId==""){
            //不传parentId，请求的一级分类列表
            categoryList.addAll(beanList)
            //为每个一级分类再请求一次它的子分类列表
            categoryList.forEachIndexed { index, proCategoryBean ->
                productPresenter.proCategory1(url,categoryList[index].id,categoryList[index].code,isShowDialog = false)
            }
        }else{
            //二级或者三级分类列表
            if (categoryArray.size()<categoryList.size){
                // Example: with three top-level nodes, the first three distinct child responses
                // fill categoryArray and the third triggers the refresh. Any later response goes
                // to childrenArray and opens a wheel dialog. A repeated parentId replaces its
                // entry without growing the size, so it never advances completion.
                categoryArray.put(parentId,beanList)
                if (categoryArray.size()==categoryList.size){
                    categoryAdapter.notifyDataSetChanged()
                    dialog.dismiss()
                }
            }else{

                childrenArray.put(parentId,beanList)
                showWheelDialog(parentId)
            }

        }
    }

    override fun proCategorySuccessError(parentId: String) {
        super.proCategorySuccessError(parentId)
        // Any failure closes the loading dialog, even while other groups are still loading.
        dialog.dismiss()
        // A group whose children fail to load counts as having none, so the list still shows.
        if (categoryArray.size()<categoryList.size) proCategorySuccess1(listOf(),parentId,"")
    }

    override fun proCategoryFail(parentId: String) {
        super.proCategoryFail(parentId)
        dialog.dismiss()
        // Same as proCategorySuccessError: during initial loading this parentId gets an empty
        // child list.
        if (categoryArray.size()<categoryList.size) proCategorySuccess1(listOf(),parentId,"")
    }
    //展示分类列表dialog
    fun showWheelDialog(parentId:String){
        // This local list is the child list for parentId and hides the categoryList field; the !!
        // holds because proCategorySuccess1 stores it just before calling here.
        val categoryList=childrenArray[parentId]!!
        // An empty list shows no dialog and leaves the screen as it is.
        if (categoryList.isEmpty()) return
        val childArray=Array(categoryList.size){""}
        childArray.forEachIndexed { index, s ->
            childArray[index]=""
        }
        categoryList.forEachIndexed { index, proCategoryBean ->
            childArray[index]=proCategoryBean.name
        }
        // The clicked wheel index points into the same list the names were copied from, in the
        // same order.
        createWheelDialog(this,childArray, object : OnWheelClickedListener{
            override fun onItemClicked(wheel: WheelView?, itemIndex: Int) {

                var intent= Intent()
                intent.putExtra("productCategoryName",categoryList[itemIndex].name)
                intent.putExtra("productCategoryCode",categoryList[itemIndex].id)
                setResult(Activity.RESULT_OK,intent)
                finishAndAnimation(this@DepartmentSelectActivity)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initData.
        productPresenter.detachView()
    }
    override fun doTimeTask() {

    }
    /**
     * Public refresh hook; it works only after onCreate has assigned categoryAdapter.
     */
    fun notifyDataSetChanged(){
        categoryAdapter.notifyDataSetChanged()
    }
}
