/*
 * Shows a sub-customer's delivery addresses in a pull-to-refresh, load-more list and returns the
 * tapped address to the calling screen as an activity result. onCreate reads the sub-customer id
 * and the currently selected address id from the launching intent, builds the adapter over the
 * shared list and starts the first load. AddressPresenter does the fetch and delete requests and
 * reports back through the AddressView overrides. A list result replaces the shared list and
 * redraws it, while a delete or a change notification resets paging and reloads.
 */
package com.erp.aiqin.aiqin.activity.beALl.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.AddressBean
import com.velvevo.business.erp.AddressPresenter
import com.velvevo.business.erp.AddressView
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

//传递的id
const val BUNDLE_ADDRESS_ADDRESS_ID = "id"
//子客户的id
const val BUNDLE_ADDRESS_SUBCUSTOMER_ID = "subCustomerId"
//当前选中的收货地址id
const val BUNDLE_ADDRESS_RECEIVER_ADDRESS_ID = "receiveAddressId"
/**
 * Key for a flag sent to the edit page: true when the edited row is the current selection.
 */
const val BUNDLE_ADDRESS_IS_SELECT = "isSelect"

/**
 * Event type checked in receive; it forces the list to reload.
 */
const val NOTIFY_CHANGE_ADDRESS_LIST = "change_address_list"

class AddressListActivity1 : BaseActivity(), AddressView {
    // 下拉刷新或上下拉时 重新加载数据
    private var isClickOther: Boolean = false
    // 当前页面
    private var pageIndex: Int = 0
    /**
     * Its results reach this screen only through the AddressView overrides below; the view is
     * attached in doTimeTask.
     */
    val addressPresenter = AddressPresenter()

    /**
     * The adapter is built over this list, which is changed in place, so notifyDataSetChanged
     * shows the new contents.
     */
    val list = ArrayList<AddressBean>()

    // 子客户id
    var subCustomerId: String = ""
    // 当前选中的收货地址id
    var receiveAddressId: String = ""
    var orderId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list1)
        toolbarStyle(0, "收货地址", null, null, null, true)
        initData()
        initListeners()
    }

    private fun initListeners() {
        //新增地址
        findViewById<Button>(R.id.add_address).setOnClickListener {
            val bundle = Bundle()
            // The new-address button sends an empty id, while the edit icon below sends the row's
            // id.
            bundle.putString(BUNDLE_ADDRESS_ADDRESS_ID, "")
            bundle.putString(BUNDLE_ADDRESS_SUBCUSTOMER_ID, subCustomerId)
            jumpNewPage(this, AddressEditAddActivity1::class.java, bundle)
        }
    }

    private fun initData() {
        // The !! throws if either extra is missing, so the caller must always supply both strings.
        subCustomerId = intent.getStringExtra(BUNDLE_ADDRESS_SUBCUSTOMER_ID)!!
        receiveAddressId = intent.getStringExtra(BUNDLE_ADDRESS_RECEIVER_ADDRESS_ID)!!
        initRecycler()
    }

    private fun initRecycler() {
        val adapter = object : CommonAdapter<AddressBean>(this,
            R.layout.recycler_item_address1, null, list){
            override fun convert(holder: ViewHolder?, t: AddressBean?, position: Int) {
                holder?.setText(R.id.address_contact, t?.receiver)
                holder?.setText(R.id.address_tel, t?.receiveMobilePhone)
                holder?.setText(R.id.address_name, t?.fullAddress)
                holder?.setText(R.id.address_other_tel, t?.receiveTelePhone)
                val img = holder?.getView(R.id.address_select_default) as ImageView?
                if ("0" == t?.isDefault) {
                    holder?.setInvisible(R.id.address_default_img, false)
                } else {
                    holder?.setInvisible(R.id.address_default_img, true)
                }
                //是否为当前选中的地址
                if (receiveAddressId == t?.receiveRegionId) {
                    img?.visibility = View.VISIBLE
                } else {
                    img?.visibility = View.GONE
                }
                holder?.setItemOnClickListener {
                    returnOrderDetail(t)
                }
                // 跳转至编辑地址页面
                holder?.setOnClickListener(R.id.address_edit_img) {
                    val bundle = Bundle()
                    bundle.putString(BUNDLE_ADDRESS_ADDRESS_ID, t?.id)
                    bundle.putString(BUNDLE_ADDRESS_SUBCUSTOMER_ID, subCustomerId)
                    bundle.putBoolean(BUNDLE_ADDRESS_IS_SELECT, receiveAddressId == t?.receiveRegionId)
                    jumpNewPage(this@AddressListActivity1, AddressEditAddActivity1::class.java, bundle)
                }
                //删除地址
                holder?.setItemOnLongClickListener {
                    // A long press on the selected address shows no dialog. The listener still
                    // returns true, so the press is consumed either way.
                    if (receiveAddressId!=t?.receiveRegionId) {
                        createMsgDialog(this@AddressListActivity1, "温馨提示", "地址删除后将无法恢复,是否确认删除?", false, null, View.OnClickListener {
                            // A null id throws here, inside the confirm click. On success the
                            // presenter calls addressDeletSuccess.
                            addressPresenter.addressDelet("https://erp.example/api/besapp/receive/address/subcustomer/delete", t?.id ?: throw NullPointerException())
                        })
                    }
                    true
                }
            }
        }
        val recycler = findViewById<VelveVoRecyclerView>(R.id.recycler)!!
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView
            .addItemDecoration(LineLinearLayoutDecoration(0F, 0F))
        // A load-more request goes through loadList with its default, so the progress dialog is
        // shown.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener { loadList() })
        findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener(View.OnClickListener {
        })
        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        // A pull-to-refresh sets isClickOther, so loadList resets the page, and it passes false so
        // no dialog is shown.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            isClickOther = true
            loadList(false)
        })

        loadList()
    }

    /**
     * 点击选择地址，将地址信息返回给上一页面
     */
    fun returnOrderDetail(address: AddressBean?) {
        val intent = Intent()
        // The !! throws if the clicked row's bean is null.
        intent.putExtra(BUNDLE_ADDRESS_ADDRESS_ID, address!!.receiveRegionId)
        intent.putExtra("address_contact", address.receiver)
        intent.putExtra("address_tel", address.receiveMobilePhone)
        intent.putExtra("fullAddress", address.fullAddress)
        intent.putExtra("regionName", address.receiveAddress)
        intent.putExtra("address_other_tel", address.receiveTelePhone)
        intent.putExtra("isDefault", address.isDefault)
        // The result is set before clickBack is called.
        this.setResult(Activity.RESULT_OK, intent)
        clickBack()
    }

    /**
     * Requests page pageIndex + 1. For example, pageIndex 0 requests page 1. When isClickOther is
     * true, pageIndex is first reset to 0.
     */
    private fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther) {
            pageIndex = 0
        }
        addressPresenter.getAddressList("https://erp.example/api/besapp/receive/address/subcustomer/list", subCustomerId, pageIndex + 1, isShowDialog)
    }

    override fun doTimeTask() {
        addressPresenter.attachView(this)
    }

    override fun addressInfoSuccess(addressBean: AddressBean) {
        super.addressInfoSuccess(addressBean)
    }

    /**
     * Each response replaces the whole list rather than appending to it, and pageIndex goes back
     * to 0, so the next request asks for page 1 again.
     */
    override fun addressListSuccess(addressList:List<AddressBean>){
        list.clear()
        list.addAll(addressList)
        pageIndex = 0

        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
    }

    override fun addressSaveSuccess() {
        super.addressSaveSuccess()
    }

    /**
     * After a delete the list reloads from page 1 without a dialog.
     */
    override fun addressDeletSuccess() {
        isClickOther = true
        loadList(false)
    }

    /**
     * Only NOTIFY_CHANGE_ADDRESS_LIST triggers a reload, which starts from page 1 with the dialog
     * shown. Every type is also passed to super first.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            NOTIFY_CHANGE_ADDRESS_LIST -> {
                //刷新list数据
                isClickOther = true
                loadList()
            }
        }
    }
}
