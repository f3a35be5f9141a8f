/*
 * Builds a work screen whose grid shows up to three shortcut tiles, each opening its own activity,
 * depending on the menu the server returns for the user. onActivityCreated attaches
 * BeAllPresenter, wires pull-to-refresh, inflates the tiles once and then requests the menu. The
 * success callback collects the children of top-level entries 2 and 3 into menuMap, re-adds the
 * tile for each of ids 5, 6 and 7 that is present, and hides the grid when none are.
 * Pull-to-refresh and the first anyLoad call repeat that same load.
 */
package com.erp.aiqin.aiqin.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.ArrayMap

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.business.common.DeptListView
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.UserMenuBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.HelpCustomerMainActivity
import com.erp.aiqin.aiqin.activity.home.preorder.PreAllMainActivity
import com.erp.aiqin.aiqin.activity.mine.train.TrainMainActivity
import kotlinx.android.synthetic.main.fragment_be_all_work.*

class BeWorkAllFragment : VelveVoFragment(), DeptListView {
    // Reloads the menu only on its first call; isAnyLoad is then false, and nothing shown sets it
    // back, so later calls do nothing.
    override fun anyLoad() {
        if(isAnyLoad){
            loadUserMenu()
            isAnyLoad = false
        }
    }
    //填充界面数据
    private val beAllPresenter = BeAllPresenter()

    // Built once in initGridView and reused on every load; being lateinit, reading one before
    // initGridView runs throws UninitializedPropertyAccessException.
    private lateinit var gl_goto_order: View
    private lateinit var gl_pre_manager: View
    private lateinit var gl_train: View


    //popup
    private var popupWindow : VelveVoPopupWindow? = null
    //门店
    private var soIds = arrayListOf<String>()

    // Child menu entries keyed by their own id, rebuilt on each successful load; a later child
    // with an id already present replaces the earlier one.
    private val menuMap = ArrayMap<Int,UserMenuBean>()

    private var isAnyLoad = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_be_all_work, container, false)
    }

    // Order matters: the presenter is attached before any load, and initGridView runs before
    // loadUserMenu so the success callback finds the tile views initialised.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        beAllPresenter.attachView(this)
        activity.changeTransparent()
        initListeners()
        initGridView()
        loadUserMenu()//菜单
    }
    // Inflates three tiles from one item layout, differing only in icon, label and target
    // activity; the menu callback decides which of them are added to the grid.
    private fun initGridView() {
        gridview.clear()
        gridview.setDefalutSpace(0f)
        // Inflated without a parent, so the item root's own layout attributes are not applied
        // here.
        gl_goto_order = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_goto_order.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.business_help_order)
        gl_goto_order.findViewById<TextView>(R.id.layout_mine_tv).text = "代客下单"
        gl_goto_order.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("orderId", "")
            jumpNewPage(activity, HelpCustomerMainActivity::class.java, bundle)
        }
        gl_pre_manager = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_pre_manager.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.business_pre_manager)
        gl_pre_manager.findViewById<TextView>(R.id.layout_mine_tv).text = "预订管理"
        gl_pre_manager.setOnClickListener {
            jumpNewPage(activity, PreAllMainActivity::class.java)
        }
        gl_train = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_train.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.business_train_system)
        gl_train.findViewById<TextView>(R.id.layout_mine_tv).text = "培训系统"
        gl_train.setOnClickListener {
            jumpNewPage(activity, TrainMainActivity::class.java)
        }
    }

    private fun initListeners() {
        //下拉刷新
        swipe_refresh.setColorSchemeResources(R.color.customer_blue)
        // Pulling down reloads the menu; the spinner is stopped inside the success callback.
        swipe_refresh.setOnRefreshListener {
            loadUserMenu()
        }
    }
    // Example: a list with entry 2 holding children 5 and 7 fills menuMap with 5 and 7, adds the
    // order and training tiles, counts 2 and shows the grid; a list holding only entry 1 leaves
    // the map empty and hides the grid.
    private fun loadUserMenu(){
        beAllPresenter.loadUserMenu("https://erp.example/api/besapp/user/menu",success={list->
            if (swipe_refresh.isRefreshing) {
                swipe_refresh.isRefreshing = false
            }
            gridview.removeAllViews()
            menuMap.clear()
            for (item in list) {
                // Only top-level ids 2 and 3 contribute, and only their direct children; id 1 and
                // any other id add nothing.
                when (item.id) {
                    1 -> {
                    }
                    2 -> {
                        if (item.children != null && item.children.size > 0) {
                            item.children.map { menuMap.put(it.id, it) }
                        }
                    }
                    3 -> {
                        if (item.children != null && item.children.size > 0) {
                            item.children.map { menuMap.put(it.id, it) }
                        }
                    }
                }
            }
            Log.d("loadUserMenu", "======menuList:${list.size}")
            if (menuMap[5] != null) {
                gridview.addCommonView(gl_goto_order)
            }
            if (menuMap[6] != null) {
                gridview.addCommonView(gl_pre_manager)
            }
            if(menuMap[7] != null){
                gridview.addCommonView(gl_train)
            }

            Log.d("loadUserMenu", "======menuList:${menuMap.size}")
            var count=0
            for(i in 5..7){
                if(menuMap[i]!=null){
                    count++
                }
            }
            Log.d("loadUserMenu", "======menuList1:${menuMap.size}")
            if(count==0){
                gridview.visibility=View.GONE

            }else{
                gridview.visibility=View.VISIBLE
            }
        })
    }
    override fun receive(type: String, list: List<String>?, orderQty:String, index: Int,any : Any?) {
        when(type){
            "change_all_store" -> {
            }
        }
    }

}
