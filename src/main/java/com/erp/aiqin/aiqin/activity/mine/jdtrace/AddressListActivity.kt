/*
 * Runs an address book that lists addresses from the presenter. A row can be picked and returned
 * to the caller, or, in edit mode, selected for batch delete. Any row can also be made the
 * default. list is the adapter's own backing list: loadList replaces its contents and records the
 * default's id (isDefaultId) and whether receiveAddressId is present. isEdit, toggled by the
 * toolbar text, decides the controls each row shows and whether a row tap toggles selection or
 * returns the address. Data coming back from AddressReceiveActivity is forwarded unchanged to this
 * screen's caller. Leaving after the default has changed returns the new default.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.AddressBean
import com.velvevo.business.erp.JdTracePresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_address_list.*

const val BUNDLE_ADDRESS_SUBCUSTOMER_ID = "subCustomerId"
const val BUNDLE_ADDRESS_IS_SELECT = "isSelect"
const val BUNDLE_ADDRESS_RECEIVER_ADDRESS_ID = "receiveAddressId"
/**
 * Broadcast types. receive reloads the list on the literal "change_address_list", and setting a
 * default sends "NOTIFY_CHANGE_ADDRESS_DEFAULT" with the new id.
 */
const val NOTIFY_CHANGE_ADDRESS_LIST = "change_address_list"
const val NOTIFY_CHANGE_ADDRESS_DEFAULT = "NOTIFY_CHANGE_ADDRESS_DEFAULT"
const val BUNDLE_ADDRESS_ADDRESS_ID = "id"

class AddressListActivity :BaseActivity(){

    internal val mJdTracePresenter = JdTracePresenter()
    /**
     * Read from the intent. When true, rows never show default controls, and the value is passed
     * on to the add and edit screens.
     */
    internal var isReceive = false

    internal var isEdit = false
    /**
     * Reset to 0 before each search. loadList requests page pageIndex + 1.
     */
    private var pageIndex = 0
    /**
     * Set by pull-to-refresh and by the list-change broadcast. While true, every loadList call
     * resets pageIndex to 0 first.
     */
    private var isClickOther = false
    /**
     * True after a load when some address's id equals receiveAddressId.
     */
    private var isSelectAddressDefault: Boolean = false
    val list = arrayListOf<AddressBean>() // 地址集合
    /**
     * The row whose id equals this shows the checkmark. The !! in initData requires the extra to
     * be present.
     */
    var receiveAddressId =  "" // 用于判断是否是选择
    /**
     * Updated only by loadList, and only when a loaded address has isDefault "1". Otherwise it
     * keeps its previous value. clickBack compares the current default against it.
     */
    var isDefaultId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list)
        toolbarStyle(1, "地址簿", "管理", null, null, true)
        initData()
        initListeners()
    }

    private fun initListeners() {
        toolbar_text.setOnClickListener {
            isEdit = !isEdit
            updateEditView()
        }
        select_finish.setOnClickListener {
            isEdit = false
            updateEditView()
        }

        select_delet.setOnClickListener {
            // Collects the ids of rows whose bean has isSelect set. Nothing is sent when none is
            // selected, and on success the list reloads without a loading dialog.
            val ids = list.filter { it.isSelect }.map { it.id }.toMutableList()
            if (ids.size == 0) {
                showToast("请选择删除的地址！")
                return@setOnClickListener
            }
            mJdTracePresenter.deletAddress("https://erp.example/api/jd/delivery/receive/address/batchdelete", ids) { loadList(false) }
        }

        add_address.setOnClickListener {
            val bundle = Bundle()
            // An empty id is passed here, where the edit action passes the row's id. The outcome
            // arrives through onActivityResult.
            bundle.putString("id", "")
            bundle.putBoolean("isReceive", isReceive)
            jumpNewPageForResult(this, AddressReceiveActivity::class.java,bundle)
        }
        // Enter is handled on ACTION_DOWN only. It restarts from the first page using the current
        // search text.
        search.editText.setOnKeyListener(View.OnKeyListener { view, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_ENTER) {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    hideKeyboard(search.editText)
                    pageIndex = 0
                    loadList()
                    return@OnKeyListener true

                }
            }
            false

        })
        search_click.setOnClickListener {
            hideKeyboard(search.editText)
            pageIndex = 0
            loadList()
        }
        // Clearing the search box also reloads from the first page, now without a filter.
        search.setClearListener {
            hideKeyboard(search.editText)
            pageIndex = 0
            loadList()
        }
    }

    private fun updateEditView() {
        // Edit mode swaps the add button for the selection bar. The rows are rebound because
        // convert reads isEdit.
        if (isEdit) {
            add_address.visibility = View.GONE
            select_cl.visibility = View.VISIBLE
        } else {
            add_address.visibility = View.VISIBLE
            select_cl.visibility = View.GONE
        }
        recycler.notifyDataSetChanged()
    }
    private fun initData() {
        isReceive = intent.getBooleanExtra("isReceive", false)
        // The presenter is attached before initRecycler issues the first load.
        mJdTracePresenter.attachView(this)
        receiveAddressId =intent.getStringExtra("receiveAddressId")!!
        initRecycler()
    }

    private fun initRecycler() {
        // The adapter binds straight from list, so loadList's clear-and-add plus
        // notifyDataSetChanged is enough to refresh it.
        val mAddressAdapter = object : com.velvevo.application.base.view.recycler.adapter.CommonAdapter<AddressBean>(this, R.layout.recycler_item_address, null, list) {

            override fun convert(holder: com.velvevo.application.base.view.recycler.base.ViewHolder?, t: AddressBean?, position: Int) {
                holder?.setText(R.id.address_contact, t?.name) // 地址联系人
                holder?.setText(R.id.address_tel, t?.mobilePhone) // 电话
                holder?.setText(R.id.address_name, t?.fullAddress) //地址
                // 选择图标选中情况
                val select_ok = holder?.getView(R.id.address_select_ok) as ImageView? //选中图标
                // 地址选中按钮
                val mSelect = holder?.getView(R.id.address_select) as VelveVoImageState? //选中按钮
                val address_default = holder?.getView(com.erp.qiyu.saas.R.id.address_default) as VelveVoImageState? // 默认地址按钮

                if (receiveAddressId == t?.id ?: null) {
                    select_ok?.visibility = View.VISIBLE
                } else {
                    select_ok?.visibility = View.GONE
                }
                // Default controls are never shown when isReceive is set. Otherwise they show only
                // outside edit mode.
                if (isReceive) {//接单组织 不显示默认地址
                    address_default!!.visibility = View.GONE
                    holder!!.setVisible(R.id.address_default_tv, false)
                } else {//非接单组织 按钮可操作
                    if (isEdit) {//编辑状态不可设置默认
                        address_default!!.visibility = View.GONE
                        holder!!.setVisible(R.id.address_default_tv, false)
                    } else {//非编辑状态可设置默认
                        address_default!!.visibility = View.VISIBLE
                        holder!!.setVisible(R.id.address_default_tv, true)
                    }
                }
                if (isEdit) {
                    mSelect?.visibility=View.VISIBLE
                } else {
                    mSelect?.visibility=View.GONE
                }
                // 选择状态
                mSelect!!.check = t!!.isSelect
                // 设置默认状态
                address_default.check = t?.isDefault == "1"

                // The checkbox state is written back into the bean. Selection therefore survives
                // rebinding, and the batch delete reads it from list.
                mSelect.setListener { check ->
                    t!!.isSelect = check
                }

                // In edit mode a row tap toggles its selection; otherwise it returns the address
                // to the caller and closes.
                holder?.setItemOnClickListener {// item 点击事件
                    if (isEdit) { //若是编辑状态 设置选中状态 刷新页面
                        t!!.isSelect = !t!!.isSelect
                        recycler.notifyDataSetChanged()
                    } else {  // 不是编辑状态当做选择地址返回
                        returnOrderDetail(t)
                    }
                }


                 //默认地址按钮
                address_default.setListener { check ->//设置默认地址
                    mJdTracePresenter.updateDefaultAddress("https://erp.example/api/jd/delivery/updatedefault", t!!.id, false, {
                        // Only one address may be default. On success every bean is reset to "0",
                        // this one is set to "1", the id is broadcast and the rows rebind. On
                        // failure the toggle's failure callback only rebinds, which redraws the
                        // switch from the unchanged bean.
                        list.forEach { it.isDefault = "0" }
                        t!!.isDefault = "1"
                        notifyReceivers("NOTIFY_CHANGE_ADDRESS_DEFAULT", null, t.id)
                        recycler.notifyDataSetChanged()
                    }, {recycler.notifyDataSetChanged()})
                }


                // The default label does the same as the toggle, but its failure callback does
                // nothing.
                holder?.setOnClickListener(R.id.address_default_tv) {//设置默认地址
                    mJdTracePresenter.updateDefaultAddress("https://erp.example/api/jd/delivery/updatedefault", t!!.id, false, {
                        list.forEach { it.isDefault = "0" }
                        t!!.isDefault = "1"
                        notifyReceivers("NOTIFY_CHANGE_ADDRESS_DEFAULT", null, t.id)
                        recycler.notifyDataSetChanged()
                    }, { })
                }

                // Opens the editor with this row's id, its default flag and isReceive. The result
                // comes back through onActivityResult.
                holder?.setOnClickListener(R.id.address_edit_img) {//编辑地址
                    val bundle = Bundle()
                    bundle.putString("id", t!!.id)
                    bundle.putBoolean("isDefault", t?.isDefault == "1")
                    bundle.putBoolean("isReceive", isReceive)
                    jumpNewPageForResult(this@AddressListActivity, AddressReceiveActivity::class.java,bundle)
                }
                holder?.setOnClickListener(R.id.address_delet_img) {//弹出对话框 引导用户删除
                    // Deletes the single row only after the dialog is confirmed, then reloads
                    // without a loading dialog.
                    createMsgDialog(this@AddressListActivity, "温馨提示", "确认删除吗？", false, null, View.OnClickListener {
                        val ids = mutableListOf<String>()
                        ids.add(t!!.id)
                        mJdTracePresenter.deletAddress("https://erp.example/api/jd/delivery/receive/address/batchdelete", ids) { loadList(false) }
                    })
                }

            }

        }
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration())
        // Load-more calls loadList with its loading dialog, which replaces the list like any other
        // load.
        recycler.setAdapter(mAddressAdapter, LoadMoreWrapper.OnLoadMoreListener { loadList() })

        recycler.networkFail.setOnReloadListener {
        }
        recycler.isEnabled = true
        // Pull-to-refresh sets isClickOther, so this and later loads restart at page 1, and it
        // reloads without a dialog.
        recycler.setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }
        loadList()
    }


    /**
     *  返回 orderDetail 页面
     *  填充数据
     */
    internal fun returnOrderDetail(addressBean: AddressBean?) {
        // Copies the chosen address into the result. The !! throws on a null bean. The region text
        // joins province, city and area with nulls as "": "A", null, "C" gives "AC".
        val intent = Intent()
        intent.putExtra("receiveName", addressBean!!.name)
        intent.putExtra("receiveMobile", addressBean!!.mobilePhone)
        intent.putExtra("receiveRegionId", addressBean!!.regionId)
        intent.putExtra("receiveRegionDescription", (addressBean.regionProvice ?: "") + (addressBean.regionCity ?: "") + (addressBean.regionArea ?: ""))
        intent.putExtra("receiveAddress", addressBean!!.address)
        intent.putExtra("id", addressBean!!.id)
        intent.putExtra("isDefault", addressBean?.isDefault == "1")
        setResult(Activity.RESULT_OK, intent)
        finishAndAnimation(this)
    }



    /**
     *  加载数据
     */
    internal fun loadList(isShowDialog: Boolean = true) {
        // With pageIndex at 0 the request is for page 1. The callback replaces the whole list with
        // it.datas instead of appending, then rescans for the selected and default entries.
        if (isClickOther) {
            pageIndex=0
        }
        val pageIndex = pageIndex + 1
        mJdTracePresenter.getAddressList("https://erp.example/api/jd/delivery/receive/address/list"
		    , pageIndex, 0, search.editText.text.toString(), isShowDialog) {
            	list.clear()
            	list.addAll(it.datas)
            	recycler.notifyDataSetChanged()
            	isSelectAddressDefault = false
            	for (addressBean in list) {
                	if (receiveAddressId  == addressBean.id) {
                		isSelectAddressDefault = true
                	}
                	if ("1" == addressBean.isDefault) {
                		isDefaultId = addressBean.id
                	}
            	}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that carries data, whatever the request or result code, is copied field by
        // field into a new result, and this screen closes as well.
        if (data == null) {
            return
        }
        val intent = Intent()
        intent.putExtra("receiveName", data.getStringExtra("receiveName"))
        intent.putExtra("receiveMobile", data.getStringExtra("receiveMobile"))
        intent.putExtra("receiveRegionId", data.getStringExtra("receiveRegionId"))
        intent.putExtra("receiveRegionDescription", data.getStringExtra("receiveRegionDescription"))
        intent.putExtra("receiveAddress", data.getStringExtra("receiveAddress"))
        intent.putExtra("id", data.getStringExtra("id"))
        intent.putExtra("isDefault", data.getBooleanExtra("isDefault", false))
        setResult(Activity.RESULT_OK, intent)
        finishAndAnimation(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key goes through clickBack so a changed default can be returned.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                clickBack()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun clickBack() {
        // A default address whose id differs from isDefaultId, which means it was changed on this
        // screen since the last load, becomes the result through returnOrderDetail. Example:
        // loaded default "5", user makes "7" default, back returns address "7".
        for (addressBean in list) {
            if (addressBean.isDefault == "1") {
                if (isDefaultId != addressBean.id) {
                    returnOrderDetail(addressBean)
                }
            }
        }
        super.clickBack()
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        // Only "change_address_list" is handled. It forces a reload from the first page.
        when (type) {
            "change_address_list" -> {
                isClickOther = true
                loadList()
            }
        }
    }

    override fun doTimeTask() {

    }
}
