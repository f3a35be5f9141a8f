/*
 * Shows a searchable, paged list of departments (stores) and, when one is tapped, selects it on
 * the server and sends the app to a main screen. onActivityCreated attaches the presenters, wires
 * up search, reload and refresh, and then calls loadData. loadData requests page pageIndex + 1.
 * deptListSuccess either replaces or appends to the shared list that the adapter renders. A tap
 * saves the store code and calls selectDept. The callback passed to selectDept picks the next
 * activity from roleType, the item id and shared-preference flags.
 */
package com.erp.aiqin.aiqin.activity

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.common.DeptBean
import com.velvevo.business.common.DeptListPresenter
import com.velvevo.business.common.DeptListView
import com.velvevo.business.common.LogoutPresenter
import com.velvevo.business.common.SelectDeptPresenter
import com.velvevo.business.common.SelectDeptView
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.UserMenuBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.putSharedPreBoolean
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.clearAllActivity
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.util.getQueryType
import kotlinx.android.synthetic.main.fragment_store.*

class StoreBeFragment : VelveVoFragment(), DeptListView, SelectDeptView {
    // Read from the "sendType" argument. It sets the query type for both requests and picks the
    // route taken after a selection.
    private lateinit var roleType:String
    private val deptListPresenter = DeptListPresenter()
    // Holds the last page received, so 0 means nothing is loaded yet. loadData asks for pageIndex
    // + 1, so setting it to 0 before a load fetches page 1 again.
    var pageIndex = 0
    val selectDeptPresenter = SelectDeptPresenter()
    // Shared by reference with the adapter. deptListSuccess changes it in place, then tells the
    // recycler which rows changed.
    val list = ArrayList<DeptBean>()
    val beAllPresenter = BeAllPresenter()
    private val logoutPresenter = LogoutPresenter()
    private var isFromLoginActivity = false
    private var isShowHoData = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_store, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Throws if the fragment has no arguments or no "sendType" string.
        roleType = arguments!!.getString("sendType")!!

         isShowHoData = getSharedPreBoolean("SP_LOGIN_IS_SHOW_STORE_ALL", false)

        // The presenters are attached before initRecycler and the first loadData, so their
        // callbacks reach this view.
        beAllPresenter.attachView(this)
        deptListPresenter.attachView(this)
        selectDeptPresenter.attachView(this)
        logoutPresenter.attachView(this)
        initRecycler()
        // Only the ACTION_DOWN of Enter runs a search and consumes the event. The matching
        // ACTION_UP falls through to false, so each key press searches once.
        et_search.getEditText().setOnKeyListener { v, keyCode, event -> if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                LogUtil_d("EditTextUtil", "OnKeyListener")
                hideKeyboard(et_search.getEditText())
                pageIndex = 0
                loadData()
                return@setOnKeyListener true
            }
        }
            false
        }

        et_search.setClearListener(View.OnClickListener {
            hideKeyboard(et_search.getEditText())
            pageIndex = 0
            loadData()
        })

        loadData()
    }

    // Sends the trimmed search text and the next page number. Refresh and load-more pass
    // isShowDialog = false. Search, clear, reload and the first load use the default true.
    private fun loadData(isShowDialog: Boolean = true) {
        deptListPresenter.deptList("https://android.erp.example/api/auth/bizdepts", et_search.getEditText().text.toString().trim(), pageIndex + 1, queryType = getQueryType(roleType), isShowDialog = isShowDialog)
    }

    private fun initRecycler() {
        // Rows show code and name. When shortName is non-empty and differs from name, the name
        // becomes "name(shortName)", for example "North" and "N" give "North(N)".
        val adapter = object : CommonAdapter<DeptBean>(getActivity()!!, R.layout.recycler_item_store, null, list) {
            override fun convert(holder: ViewHolder?, t: DeptBean?, position: Int) {
                holder?.setText(R.id.item_code, t?.code)
                holder?.setText(R.id.item_name, t?.name)

                if (!t!!.shortName.isNullOrEmpty() && t!!.shortName!= t!!.name){
                    holder?.setText(R.id.item_name, "${t!!.name}(${t!!.shortName})")

                }

                // The store code is saved before selectDept runs. The lambda passed to selectDept
                // holds all the navigation that follows.
                holder?.setItemOnClickListener {

                    putSharedPreString("store_code", t.code!!)

                    selectDeptPresenter.selectDept("https://android.erp.example/api/auth/bizdept", t.id, true, getQueryType(roleType), fun() {
                        // Roles "1" and "3" load a user menu from a role-specific URL. Only a
                        // non-empty menu saves the store name, broadcasts, clears activities and
                        // opens MainBEActivity ("1") or MainDCActivity ("3"). An empty menu leaves
                        // the user here. The return skips the branch for other roles.
                        if (roleType=="1"||roleType=="3"){
                            var url = ""
                            if (roleType == "1") {
                                url = "https://android.erp.example/api/besapp/user/menu"
                            } else {
                                url = "https://android.erp.example/api/wmsapp/user/menu"
                            }
                            beAllPresenter.loadUserMenu(url, { list: List<UserMenuBean> ->
                                if (list.size > 0) {
                                    putSharedPreString("sp_store_name", t?.name ?: "")
                                    notifyReceivers("clearAllLoginActivity")
                                    clearAllActivity()
                                    notifyReceivers("change_all_store")
                                    if (roleType == "1") {
                                        jumpNewPageAndFinish(getActivity()!!, MainBEActivity::class.java)
                                    } else {
                                        jumpNewPageAndFinish(getActivity()!!, MainDCActivity::class.java)
                                    }
                                }
                            })
                            return
                        }

                        // Every other role clears the login activities and sets isBusiness to
                        // false before choosing a screen by the item id.
                        notifyReceivers("clearAllLoginActivity")
                        clearAllActivity()
                        putSharedPreBoolean("isBusiness",false)
                        // Any id other than this fixed one broadcasts "change_store" and takes the
                        // store-level route. The matching id broadcasts "change_all_store" and
                        // opens MainAllActivity.
                        if (t.id!="1001576085070235518"){
                            notifyReceivers("change_store")
                            clearAllActivity()
                            val isSelling = getSharedPreBoolean("isSelling", false)
                            val isSOAdmin = getSharedPreBoolean("isSOAdmin",false)
                            val isO2O = getSharedPreBoolean("o2oStatus",false)

                            // MainActivity opens only when both isSelling and isSOAdmin are true.
                            // Any other mix opens DataMinAppActivity.
                            if (isSelling && isSOAdmin) {
                                jumpNewPageAndFinish(getActivity()!!, MainActivity::class.java)
                            }else{
                                jumpNewPageAndFinish(getActivity()!!, DataMinAppActivity::class.java)
                            }

                        }else{
                            notifyReceivers("change_all_store")
                            clearAllActivity()
                            jumpNewPageAndFinish(getActivity()!!, MainAllActivity::class.java)
                        }

                    })
                }
            }

        }

        recycler.getRecyclerView().setLayoutManager(LinearLayoutManager(getActivity()!!))
        recycler.getRecyclerView().addItemDecoration(LineLinearLayoutDecoration(16F, 16F))
        // Load-more asks for the next page without a dialog and keeps the current pageIndex.
        recycler.setAdapter(adapter) {
            loadData(false);
        }
        // Reload and pull-to-refresh both reset pageIndex to 0, so the next response is page 1 and
        // replaces the list.
        recycler.getNetworkFail().setOnReloadListener {
            //重新加载数据
            pageIndex = 0
            loadData()
        }
        recycler.setEnabled(true)
        recycler.setOnRefreshListener {
            pageIndex = 0
            loadData(false);
        }
    }

    override fun deptListSuccess(data: PageBean<DeptBean>) {
        if (et_search.getEditText().text.toString().trim().isEmpty()) {
            // The total is saved only when the search box is empty, so "store_numbers" holds the
            // unfiltered count.
            putSharedPreString("store_numbers",""+data.totalCount)
        }
        // pageIndex takes the server's page number. That makes the next load-more request the page
        // after the one actually received.
        pageIndex = data.pageIndex
        if (pageIndex == 1) {
            // The toast appears only for an empty first page while search text is present. An
            // empty unfiltered list gives no message.
            if (data.datas.isEmpty()) {
                if (et_search.getEditText().text.toString().trim().isNotEmpty()) {
                    showToast("没有搜索到可以匹配的内容！")
                }
            }
            list.clear()
            list.addAll(data.datas)
            pageIndex = data.pageIndex
            recycler.notifyDataSetChanged(data.totalPage, data.pageIndex)
        } else {
            // Later pages append. For example, 20 rows already loaded plus a page of 20 inserts 20
            // rows starting at position 20.
            val startIndex = list.size
            val itemCount = data.datas.size
            list.addAll(data.datas)
            recycler.notifyItemRangeInserted(data.totalPage, data.pageIndex, startIndex, itemCount)
        }
    }

    // List failures and general load failures both show the recycler's failure state.
    override fun deptListFailure() {
        recycler.failure(false)
    }

    override fun loadFail() {
        recycler.failure(false)

    }
}
