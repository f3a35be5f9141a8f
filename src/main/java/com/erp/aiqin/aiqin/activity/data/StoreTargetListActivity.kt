/*
 * Shows a paged, searchable list of BizdeptBean records fetched through DataPresenter.allBizdept
 * and lets the user pick one. onCreate attaches the activity to the presenter as its view, wires
 * the search box, builds the adapter and loads the first page. Search, reload and pull-to-refresh
 * all reset pageIndex to 0. loadData asks for pageIndex + 1, and its callback stores the page the
 * server returned. Confirming a row saves its code, broadcasts "select_store" and closes the
 * screen.
 */
package com.erp.aiqin.aiqin.activity.data

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.BizdeptBean
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_store_target_list.*

class StoreTargetListActivity : BaseActivity(), DataView {

    // The number of the last page loaded. 0 means nothing is loaded yet, so the next request is
    // for page 1.
    var pageIndex = 0
    private val mDataPresenter = DataPresenter()
    private val mDataList = ArrayList<BizdeptBean>()

    // Passed unchanged to every allBizdept request.
    private var pairFirst = "name"
    private var productCondition = ""
    private var storeContent = ""

    private lateinit var mAdapter: CommonAdapter<BizdeptBean>

    private var popupWindow: VelveVoPopupWindow? = null
    private var popuList: LinkedHashMap<String, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_target_list)
        toolbarStyle(0, "选择分销机构", null, null, null, true, null, 0, false)
        mDataPresenter.attachView(this)
        initListenres()
        initData()
    }

    private fun initData() {
        // The launching intent must carry "storeContent", or the !! throws and the activity fails
        // in onCreate.
        storeContent = this.intent.getStringExtra("storeContent")!!
        initAdapter()
        loadData()
    }

    private fun initListenres() {
        // Only Enter on ACTION_DOWN searches and consumes the event, so the matching ACTION_UP
        // does not start a second search. Other keys return false and reach the EditText as usual.
        et_search.editText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    searchData()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        et_search.setClearListener(View.OnClickListener {
            //清空文字
            productCondition = ""
            // loadData reads the search text itself, so once the box is cleared this reloads page
            // 1 unfiltered.
            searchData()
        })
    }


    //搜索
    private fun searchData() {
        this.et_search.editText.hideKeyboard()
        // Resetting to 0 makes loadData request page 1, which replaces the list instead of
        // appending to it.
        this.pageIndex = 0
        loadData()
    }

    private fun initAdapter() {
        mAdapter = object : CommonAdapter<BizdeptBean>(this, R.layout.recycler_item_select_store, null, mDataList) {
            override fun convert(holder: ViewHolder?, t: BizdeptBean?, position: Int) {
                // A row shows the code and the name, separated by two spaces.
                holder!!.setText(R.id.item_name, "${t!!.code}  ${t.name}")
                holder.setItemOnClickListener(View.OnClickListener {
                    createMsgDialog(
                        this@StoreTargetListActivity,
                        "温馨提示",
                        "您选择的是\u201c${t.name}\u201d",
                        false,
                        null,
                        View.OnClickListener {
                            // These steps run only after the user confirms the dialog. The code is
                            // saved before the broadcast, so receivers can already read it.
                            putSharedPreString("store_code", t.code)
                            notifyReceivers("select_store", null, t.name, 0, t.id)
                            finish()
                        })
                })
            }
        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration())
        recycler.setAdapter(mAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Loads the next page without a progress dialog.
                loadData(false)
            }
        })
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            pageIndex = 0
            loadData()
        })
        recycler.isEnabled = true
        //设置下拉刷新
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh reloads from page 1 without a progress dialog.
                pageIndex = 0
                loadData(false)
            }
        })
    }

    fun loadData(isShowDialog: Boolean = true) {
        // Requests pageIndex + 1 with a page size of 20 and the trimmed search text. For example,
        // after page 2 has loaded, pageIndex is 2 and load-more asks for page 3.
        mDataPresenter.allBizdept(isShowDialog,pageIndex + 1, pairFirst, et_search.editText.text.trim().toString(), 20,null,
            {
                pageIndex = it.pageIndex
                // Page 1 replaces the list, and later pages are appended. The empty-result toast
                // appears only when a non-empty search returns nothing on the first page.
                if (pageIndex == 1) {
                    if (it.datas.isEmpty() && et_search.editText.text.toString().trim().isNotEmpty()) {
                        showToast("没有搜索到可以匹配的内容！")
                    }
                    mDataList.clear()
                    mDataList.addAll(it.datas)
                    pageIndex = it.pageIndex
                    recycler.notifyDataSetChanged(it.totalPage, it.pageIndex)
                } else {
                    // The old size is where the inserted range starts. With 20 rows and 20 new
                    // ones, items 20 to 39 are inserted.
                    var temCount = mDataList.size
                    var temIncrement = it.datas.size
                    mDataList.addAll(it.datas)
                    recycler.notifyItemRangeInserted(it.totalPage, it.pageIndex,temCount,temIncrement)
                }
            }, {})
    }

    override fun receive(type: String, list: MutableList<String>?, str: String, index: Int, any: Any?) {
        super.receive(type, list, str, index, any)
        when (type) {
            "select_store" -> {
                // The same "select_store" broadcast that a confirmed row sends also closes this
                // screen.
                finish()
            }
        }
    }
}
