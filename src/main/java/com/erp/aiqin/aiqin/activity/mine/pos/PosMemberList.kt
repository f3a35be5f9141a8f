package com.erp.aiqin.aiqin.activity.mine.pos

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosMemberInfoBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.openKeyboard
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.initFilterEditText
import com.erp.aiqin.aiqin.util.setEnterListeners
import com.erp.aiqin.aiqin.view.FloatDragView
import kotlinx.android.synthetic.main.activity_pos_member_list.*

/**
 *pos收银会员列表
 */
class PosMemberList : BaseActivity() {

    // Shared by every request on this page; doTimeTask attaches this activity as its view before
    // the first request for the input mode.
    private val posCashPresenter = PosCashPresenter()

    // Backing list for the adapter built in doTimeTask; getPosMemberList replaces its contents in
    // place and then notifies the recycler, so the adapter keeps reading this same instance.
    private val list = arrayListOf<PosMemberInfoBean>()

    // "2"/"4": members are entered by scanning only; "3"/"4": the entered code is a dynamic code
    var posMemberInputType:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_member_list)
        toolbarStyle(22, "会员")
        // Only layout, toolbar and listeners are set here; the data requests and the adapter wait
        // for doTimeTask.
        initListener()
    }

    private fun initListener() {
        // The floating scan button goes through the same camera-permission path as
        // pos_member_scan.
        FloatDragView.addFloatDragView(this, relativeLayout, R.mipmap.circle_scan, false, View.OnClickListener {
            checkScanPermission()
        })
        // The Enter key hides the keyboard, then applies the same check as the search button:
        // blank-after-trim input is rejected with a toast, but the untrimmed text is what gets
        // sent, so "  123 " is queried with its spaces.
        et_search.editText.setEnterListeners {
            hideKeyboard(et_search)
            val code = et_search.editText.text.toString()
            if (et_search.editText.text.toString().trim().isEmpty()) {
                showToast("请输入会员号")
            } else {
                loadList(code)
            }
        }
        pos_member_scan.setOnClickListener {
            checkScanPermission()
        }
        member_search.setOnClickListener {
            val code = et_search.editText.text.toString()
            if (et_search.editText.text.toString().trim().isEmpty()) {
                showToast("请输入会员号")
            } else {
                loadList(code)
            }
        }
        pos_member_add.setOnClickListener {
            jumpNewPage(this,PosMemberAdd::class.java)
        }
    }

    private fun loadhangList() {
        // Only posMemberInputType is read from the hang-list reply. Modes "2" and "4" switch the
        // page to scan entry and hide linearLayout. Any other mode shows that row and, after 200
        // ms, focuses the field, clears it and opens the keyboard.
        posCashPresenter.getPosHangList(false) { _, data ->
            posMemberInputType = data.posMemberInputType
            if (posMemberInputType == "2" || posMemberInputType == "4") {
                et_search.initFilterEditText(false)
                et_search.editText.hint = "请扫码录入会员"
                linearLayout.visibility = View.GONE
                toolbar_title.text = "扫码录入会员"
            } else {
                linearLayout.visibility = View.VISIBLE
                toolbar_title.text = "会员"
                et_search.postDelayed({
                    et_search.editText.isFocusable = true
                    et_search.editText.isFocusableInTouchMode = true
                    et_search.editText.requestFocus()
                    et_search.editText.setText("")
                    openKeyboard()
                }, 200)
            }
        }
    }

    override fun doTimeTask() {
        posCashPresenter.attachView(this)
        // Order matters: the presenter is attached before loadhangList issues its request, and the
        // adapter is bound to the shared list afterwards.
        loadhangList()
        val commonAdapter = object : CommonAdapter<PosMemberInfoBean>(this, com.erp.aiqin.aiqin.R.layout.recycler_item_pos_member_list, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: PosMemberInfoBean?, position: Int) {
                // Each row shows "name(code)", then points and store card amount as plain text.
                holder!!.setText(R.id.member_info, "${t!!.name}(${t.code})")
                holder.setText(R.id.pos_point, "${t.points}")
                holder.setText(R.id.store_card_amount, "${t.storeCardAmount}")
                // Tapping a row copies the member into the shared posHangInfoBean, converting both
                // amounts to Double. It then broadcasts notify_refresh_pos_cart_member and closes
                // the page.
                holder.setItemOnClickListener(View.OnClickListener {
                    posHangInfoBean.apply {
                        memberAccountAmount = t.memberAccountAmount.toDouble()
                        memberCode = t.code
                        memberId = t.id
                        memberName = t.name
                        points = t.points
                        priceId = t.priceId
                        salePriceId = t.salePriceId
                        storeCardAmount = t.storeCardAmount.toDouble()
                    }
                    notifyReceivers("notify_refresh_pos_cart_member")
                    clickBack()
                })
            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        recycler.isShowReturnTop = false
        recycler.adapter = commonAdapter
    }

    private fun loadList(code: String) {
        // In modes "3" and "4" the entered code is first exchanged through
        // getPosMemberDynamiccode, and the returned value is what gets looked up. Any other mode
        // looks up the code as typed or scanned.
        if (posMemberInputType == "3" || posMemberInputType == "4") {
            posCashPresenter.getPosMemberDynamiccode(code) {
                getPosMemberList(it)
            }
        } else {
            getPosMemberList(code)
        }

    }

    private fun getPosMemberList(code: String) {
        // With more than one result, the list is shown. With exactly one result and skipDirect
        // true, that member is selected at once and the page closes. An empty result, or a single
        // result with skipDirect false, replaces the list, so an empty result clears it and a
        // single result still needs a tap.
        posCashPresenter.getPosMemberList(code) { mList, skipDirect ->
            if (mList.size > 1) {
                list.clear()
                list.addAll(mList)
                recycler.notifyDataSetChanged()
            } else {
                if (!skipDirect || mList.isEmpty()) {
                    list.clear()
                    list.addAll(mList)
                    recycler.notifyDataSetChanged()
                } else {
                    val data = mList[0]
                    // This is the same field copy as the row tap in doTimeTask; the two copies
                    // must be kept in step when a member field is added.
                    posHangInfoBean.apply {
                        memberAccountAmount = data.memberAccountAmount.toDouble()
                        memberCode = data.code
                        memberId = data.id
                        memberName = data.name
                        points = data.points
                        priceId = data.priceId
                        salePriceId = data.salePriceId
                        storeCardAmount = data.storeCardAmount.toDouble()
                    }
                    notifyReceivers("notify_refresh_pos_cart_member")
                    clickBack()
                }
            }
        }
    }

    private fun checkScanPermission() {
        // An explanatory dialog comes first, then the system camera request. When permission is
        // granted, ScanActivity opens; when it is denied, only a toast is shown.
        checkPermissionDialog(this, Manifest.permission.CAMERA, "打开”扫一扫“功能，需要开启您的相机权限。") {
            checkPermission(this, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
                override fun onGranted() {
                    super.onGranted()
                    ScanActivity.newInstance(this@PosMemberList, false)
                }

                override fun onDenied(result: Int) {
                    super.onDenied(result)
                    showToast("请先到设置中授予应用相机权限")
                }
            })
        }
    }

    override fun receive(type: String, list: MutableList<String>?, content: String, index: Int, any: Any?) {
        // On notify_refresh_pos_cart_member this page closes; all other types are ignored.
        when (type) {
            "notify_refresh_pos_cart_member" -> clickBack()
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A scan result needs RESULT_OK and non-null data, and its "code" extra goes through
        // loadList. Scanned codes therefore follow the same dynamic-code rule as typed ones.
        if (resultCode == Activity.RESULT_OK && data != null) {
            loadList(data.getStringExtra("code")!!)
        }
    }

}
