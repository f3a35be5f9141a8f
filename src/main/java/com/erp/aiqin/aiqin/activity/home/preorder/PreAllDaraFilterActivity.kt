/*
 * Filter screen for pre-order lists, opened with the extras "from", "status" and sometimes
 * "storeId"/"storeName". When "from" names one of two callers, it shows a store row that opens
 * StoreListActivity. It always shows a three-column grid of order-status items, preselected from
 * the comma-separated status codes. Tapping an item flips its isSelect flag in the shared list.
 * The toolbar text resets the selections and the store, and the confirm button returns the joined
 * status codes plus any store as a RESULT_OK intent. The picked store arrives through receive with
 * type "select_store".
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.DataOrderStatusBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.data.StoreListActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.initFilterEditText

import java.util.ArrayList
import java.util.LinkedHashMap

/*
全部预售订单 过滤 界面（订单状态）
 */
class PreAllDaraFilterActivity : BaseActivity(),PreOrderView {

    private val preOrderPresenter =PreOrderPresenter()
    private var preOrderCode: String? = null//预售订单号
    /**
     * Left uninitialized unless the caller passes a store, so every this::soId.isInitialized check
     * below decides whether the store row is shown and whether store extras are returned.
     */
    private lateinit var soId: String//门店id
    private lateinit var soName: String//门店名称
    private var reserveId: String? = null
    private var reserveName: String? = null
    private var begDate: String? = null//开始日期
    private var endDate: String? = null//结束日期
    private var createEmpName: String? = null
    private lateinit var statusMap :LinkedHashMap<String, String>
    /**
     * Holds comma-separated codes such as "0,3"; it is read from the intent and rebuilt from the
     * selected items on confirm.
     */
    private lateinit var status:String//订单状态  0已保存 1已发送 2已确认 3已审核  4已退回 16已终止

    private var reserveMap:LinkedHashMap<String, String>?=null
    private lateinit var from:String//标识


    var adapter: CommonAdapter<DataOrderStatusBean> ? = null
    /**
     * Shared by the adapter and the confirm button, and each item's isSelect flag is the selection
     * state.
     */
    private var list = ArrayList<DataOrderStatusBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_pre_data_filter)
        toolbarStyle(1, "筛选", "重置", isShadow = true)
        initView()
        initListener()
    }

    private fun initView() {
        val toolbar =  findViewById<TextView>(R.id.stock_filter_stock_way_tv)
        toolbar.text = "订单状态"

        // The !! makes a missing "from" extra throw, so every caller must supply it.
        from = intent.getStringExtra("from")!!

        if(from == "PreAllOrderAnalyseActivity" || from == "PreAllOnSiteOrderStoreActivity"){
            soId = intent.getStringExtra("storeId")!!
            soName = intent.getStringExtra("storeName")!!
        }

        // Always set here or the !! throws, so the later status isInitialized checks pass once
        // initView has run.
        status = intent.getStringExtra("status")!!//订单状态

        // The row and its edit text both open the store list with empty search content, and the
        // chosen store is written back in receive.
        if(this::soId.isInitialized){
            findViewById<RelativeLayout>(R.id.rl_store).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_store).setOnClickListener {
                val mBundle = Bundle()
                mBundle.putString("storeContent", "")
                mBundle.putBoolean("isShowRightBar", true)
                jumpNewPage(this, StoreListActivity::class.java,mBundle)
            }

            val getName =  findViewById<VelveVoEditText>(R.id.stock_name)
            getName.editText.setOnClickListener {
                val mBundle = Bundle()
                mBundle.putString("storeContent", "")
                mBundle.putBoolean("isShowRightBar", true)
                jumpNewPage(this, StoreListActivity::class.java,mBundle)
            }
            initFilterEditText(getName)
            getName.editText.setText(soName)
        }

        if(this::status.isInitialized){//订单状态
            findViewById<ConstraintLayout>(R.id.rl_status).visibility = View.VISIBLE
            initList()
            initDatapter()
        }

    }

    private fun initList(){

        list.clear()
        list.add(DataOrderStatusBean("已保存","0"))
        list.add(DataOrderStatusBean("已发送","1"))
        list.add(DataOrderStatusBean("已确认","2"))
        list.add(DataOrderStatusBean("已审核","3"))
        list.add(DataOrderStatusBean("已退回","4"))
        list.add(DataOrderStatusBean("已终止","16"))

        // Example: status "0,16" splits into ["0","16"] and marks 已保存 and 已终止. An empty string
        // skips marking, and codes not in the list match nothing.
        if(!status.isNullOrEmpty()){
            val arrStatus = status.split(",")
            if(arrStatus.size > 0){
                for(view in arrStatus){
                    for(data in list ){
                        if(view == data.status){
                            data.isSelect =true
                        }
                    }
                }
            }
        }
    }


    private fun initStatus(){
        statusMap = LinkedHashMap<String, String>()
        statusMap["" ] ="全部"
        statusMap["0" ] ="已保存"
        statusMap["1" ] ="已发送"
        statusMap["2" ] ="已确认"
        statusMap["3" ] ="已审核"
        statusMap["4" ] ="已退回"
        statusMap["16" ] ="已终止"
    }

    /**
     * Each bound item picks its icon from isSelect, and a tap flips that flag and redraws the
     * whole list, so several statuses can be selected at once.
     */
    private fun initDatapter(){
        adapter =
                object : CommonAdapter<DataOrderStatusBean>(this, R.layout.recycler_item_data_filter_order_status_select, null, list) {
                    override fun convert(holder: ViewHolder?, t: DataOrderStatusBean?, position: Int) {
                        holder!!.setText(R.id.service_name , t!!.name)

                        if(t.isSelect){
                            holder.setImageResource(R.id.service_select, R.mipmap.service_select_ok)
                        }else{
                            holder.setImageResource(R.id.service_select, R.mipmap.service_select_default)
                        }

                        holder.setItemOnClickListener(View.OnClickListener {
                            var select =t.isSelect

                            t.isSelect= !select

                            notifyDataSetChanged()
                        })

                    }
                }
        findViewById<RecyclerView>(R.id.recycler).layoutManager = GridLayoutManager(this,3)
        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(LineLinearLayoutDecoration(color = R.color.white))
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
    }


    private fun initListener(){

        // Reset empties the status and all flags. The store id and name become "" but stay
        // initialized, so confirm still returns them as empty strings.
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            if(this::status.isInitialized){//订单状态
                status = ""
                for(data in list ){
                    data.isSelect =false
                }
                adapter!!.notifyDataSetChanged()
            }

            if(this::soId.isInitialized){
                soName = ""
                soId = ""

                val getName =  findViewById<VelveVoEditText>(R.id.stock_name)
                getName.editText.setText(soName)

            }

        }

        findViewById<Button>(R.id.order_filter).setOnClickListener {

            val intent =Intent()

            if(this::status.isInitialized){
                status = ""

                // Codes are joined in list order, not tap order. Example: tapping 已审核 then 已保存
                // gives "0,3," before trimming.
                for(i in 0 until list.size){
                    if(list[i].isSelect){
                        status += "${list[i].status},"
                    }
                }

                // A comma exists only if at least one item was appended, and then the last
                // character is always that trailing comma. With nothing selected, "" is returned.
                if(status.contains(",")){
                    status = status.substring(0,(status.length)-1)
                }

                intent.putExtra("status",status)
            }

            if(this::soId.isInitialized){
                intent.putExtra("storeId",soId)
                intent.putExtra("storeName",soName)
            }

            setResult(RESULT_OK, intent)
            finishAndAnimation(this)
        }
    }


    override fun receive(type: String, list: MutableList<String>?, str: String, index: Int, any: Any?) {
        super.receive(type, list, str, index, any)
        when(type){
            "select_store"->{
                // A non-String payload yields an empty id. Assigning here initializes soId even
                // when the caller passed no store, so confirm will then also return storeId and
                // storeName.
                soId = if (any is String) any.toString() else ""
                soName = str
                val getName =  findViewById<VelveVoEditText>(R.id.stock_name)
                getName.editText.setText(soName)
            }
            else->{}
        }
    }

}
