/*
 * Shows a paged, searchable list of business units and switches the session to the one the user
 * taps. doTimeTask reads the launch flag, attaches the presenters, builds the recycler and starts
 * the first load. Search, clear, retry and pull-to-refresh all reset pageIndex to 0 so that
 * loadData asks for page 1, while load-more asks for the page after the last one received.
 * deptListSuccess copies the server's page index back into pageIndex, replacing the list on page 1
 * and appending on later pages. Tapping a row stores its code and calls selectDept, whose callback
 * broadcasts the change, clears activities and opens a screen chosen by the selected id and stored
 * role flags.
 */
package com.erp.aiqin.aiqin.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.common.DeptBean
import com.velvevo.business.common.DeptListPresenter
import com.velvevo.business.common.DeptListView
import com.velvevo.business.common.LogoutPresenter
import com.velvevo.business.common.SelectDeptPresenter
import com.velvevo.business.common.SelectDeptView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.PUBLIC_SESSION_ID
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.clearAllActivity
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_store.*

class StoreActivity : BaseActivity(), DeptListView, SelectDeptView {
    private val deptListPresenter = DeptListPresenter()
    val selectDeptPresenter = SelectDeptPresenter()
    private val logoutPresenter = LogoutPresenter()

    private var isFromLoginActivity: Boolean = false
    private var isShowHoData: Boolean = false


    // Last page number returned by the server; 0 means nothing is loaded yet, so the next request
    // asks for page 1.
    public var pageIndex: Int = 0

    // Backing data shared with the adapter; change it first, then notify the recycler.
    public val list = ArrayList<DeptBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store)
        toolbarStyle(0, "选择业务单位", isShadow = true)
    }

    override fun doTimeTask() {
        // Read here and used only by clickBack to decide how Back behaves.
        isFromLoginActivity = intent.getBooleanExtra("isFromLoginActivity", false)
        isShowHoData = getSharedPreBoolean("SP_LOGIN_IS_SHOW_STORE_ALL", false)
        deptListPresenter.attachView(this)
        selectDeptPresenter.attachView(this)
        logoutPresenter.attachView(this)
        initRecycler()

        // Reacts only to ACTION_DOWN, so a single Enter press triggers one search, not a second on
        // key-up; returning true consumes the key.
        et_search.editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event!!.action == KeyEvent.ACTION_DOWN) {
                LogUtil_d("EditTextUtil", "OnKeyListener")
                hideKeyboard(et_search.editText)
                pageIndex = 0
                loadData()
                true
            } else {
                false
            }
        }

        et_search.setClearListener {
            hideKeyboard(et_search.editText)
            pageIndex = 0
            loadData()
        }
        loadData()
    }

    private fun loadData(isShowDialog: Boolean = true) {
        // The requested page is pageIndex + 1, so after page 2 arrives, the next load-more asks
        // for page 3.
        deptListPresenter.deptList("https://api.store.example/api/auth/bizdepts", et_search.editText.text.toString().trim(), pageIndex + 1, isShowDialog = isShowDialog)
    }


    private fun initRecycler() {
        val adapter = object : CommonAdapter<DeptBean>(this, R.layout.recycler_item_store, null, list) {

            override fun convert(holder: ViewHolder?, t: DeptBean?, position: Int) {
                holder?.setText(R.id.item_code, t?.code)

                holder?.setText(R.id.item_name, t?.name)

                holder?.setItemOnClickListener(View.OnClickListener {
                    val code = t?.code
                    // The code is stored before selectDept runs, so it is saved even if the switch
                    // later fails.
                    putSharedPreString(SP_STORE_CODE, code!!)

                    // 切换门店
                    selectDeptPresenter.selectDept("https://api.store.example/api/auth/bizdept", t!!.id, true) {
                        // Selecting STORE_TOTAL_ID sends the all-units broadcast and opens
                        // MainAllActivity; any other id takes the single-unit path.
                        if (t!!.id != STORE_TOTAL_ID) {
                            notifyReceivers("change_store")
                            clearAllActivity()

                            val isSelling = getSharedPreBoolean("isSelling", false)
                            val isSOAdmin = getSharedPreBoolean("isSOAdmin", false)
                            val o2oStatus = getSharedPreBoolean("o2oStatus", false)
                            // MainActivity opens only when both flags are true; any other
                            // combination opens DataMinAppActivity.
                            if (isSelling && isSOAdmin) {
                                jumpNewPageAndFinish(this@StoreActivity, MainActivity::class.java)
                            } else {
                                jumpNewPageAndFinish(this@StoreActivity, DataMinAppActivity::class.java)
                            }
                        } else {
                            notifyReceivers("change_all_store")
                            clearAllActivity()
                            jumpNewPageAndFinish(this@StoreActivity, MainAllActivity::class.java)
                        }

                    }
                })
            }

        }

        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(16f, 16f))
        // Load-more passes false, so no progress dialog covers the list while paging.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener {
            loadData(false)
        })
        recycler.networkFail.setOnReloadListener {
            pageIndex = 0
            loadData()
        }
        recycler.isEnabled = true
        recycler.setOnRefreshListener {
            pageIndex = 0
            loadData(false)
        }
    }

    override fun deptListSuccess(data: PageBean<DeptBean>) {
        // The total is saved only for an empty query, so it counts all units rather than search
        // hits.
        if (et_search.editText.text.toString().trim().isEmpty()) {
            putSharedPreString(SP_STORE_NUMBER, data.totalCount.toString())
        }
        pageIndex = data.pageIndex
        // Page 1 replaces the list, and the toast appears only when a non-empty search returns no
        // rows.
        if (pageIndex == 1) {
            if (data.datas.isEmpty()) {
                if (et_search.editText.text.toString().trim().isNotEmpty()) {
                    showToast("没有搜索到可以匹配的内容！")
                }
            }
            list.clear()
            list.addAll(data.datas)
            pageIndex = data.pageIndex
        } else {
            // p is the insert position and n is the count; with 20 rows held and 20 received, rows
            // 20 to 39 are inserted. The early return skips the full refresh below.
            val p = list.size
            val n = data.datas.size
            list.addAll(data.datas)
            recycler.notifyItemRangeInserted(data.totalPage, data.pageIndex, p, n)
            return
        }
        recycler.notifyDataSetChanged(data.totalPage, data.pageIndex)
    }

    override fun deptListFailure() {
        recycler.failure(false)
    }

    override fun loadFail() {
        recycler.failure(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Back is routed through clickBack and consumed, so the login case below also applies
            // to the hardware key.
            KeyEvent.KEYCODE_BACK -> {
                clickBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun clickBack() {
        if (isFromLoginActivity) {
            // When opened from login, Back clears the session id and closes this screen instead of
            // running the default back handling.
            PUBLIC_SESSION_ID = ""
            finish()
        } else {
            super.clickBack()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        deptListPresenter.detachView()
        selectDeptPresenter.detachView()
    }
}
