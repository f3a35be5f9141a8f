/*
 * Shows a paged, searchable list of sub-customers and hands the tapped one back to the calling
 * screen as an activity result. doTimeTask attaches the presenter, builds the recycler and wires
 * the search Enter key, the clear button, the check button, retry and pull-to-refresh; each of
 * these sets pageIndex to 0 and calls loadData. loadData asks the presenter for page pageIndex + 1
 * using the trimmed search text. On page 1 it replaces the shared list, on later pages it appends,
 * and it passes the page and total pages to the recycler wrapper. The adapter renders that same
 * list.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.SubCustomerBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_subcustomer_select.*

class SubCustomerListActivity:BaseActivity() {
    private val beAllPresenter = BeAllPresenter()
    val list = ArrayList<SubCustomerBean>()
    // Last page number the server reported; 0 means start over, so the next request asks for page
    // 1.
    var pageIndex = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subcustomer_select)
        toolbarStyle(0,"选择订货单位",null,null,null,true,null,0)
    }

    override fun doTimeTask() {
        // Attached before initRecycler and the first loadData so the presenter has a view when the
        // result callback arrives.
        beAllPresenter.attachView(this)

        initRecycler()
        et_search.editText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Reacting only to ACTION_DOWN makes one Enter press load once rather than twice
                // (down and up); returning true consumes the key.
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    val view = et_search.editText
                    view.hideKeyboard()
                    pageIndex = 0
                    loadData()
                    return@setOnKeyListener true
                }
            }
            false
        }
        et_search.setClearListener {
            val view = et_search.editText
            view.hideKeyboard()
            pageIndex = 0
            loadData()
        }

        subcustomer_check_cl.setOnClickListener {
            val view = et_search.editText
            view.hideKeyboard()
            pageIndex = 0
            loadData()
        }

        loadData()
    }
    private fun loadData(isShowDialog: Boolean = true) {
        // The requested page is pageIndex + 1: after a reset that is 1, and after page 2 has
        // arrived a load-more asks for 3.
        beAllPresenter.getSubCustomerList("https://erp.example/api/besapp/select/subcustomer/list", pageIndex + 1,
            searchValue = et_search.editText.text.toString().trim(), isShowDialog = isShowDialog) { data ->
            // The total count is only stored for the unfiltered list
            if (et_search.editText.text.toString().trim().isEmpty()) {
                putSharedPreString("store_numbers", data.totalCount.toString())
            }
            pageIndex = data.pageIndex
            // The first page replaces the whole list, so a new search or refresh drops earlier
            // results.
            if (pageIndex == 1) {
                if (data.datas.isEmpty()&&et_search.editText.text.toString().trim().isNotEmpty()) {
                    showToast("没有搜索到可以匹配的内容！")
                }
                list.clear()
                list.addAll(data.datas)
                pageIndex = data.pageIndex
                recycler.notifyDataSetChanged(data.totalPage, data.pageIndex)
            } else {
                // start is read before addAll so the inserted range begins after the old items,
                // e.g. 20 old rows plus 20 new notifies positions 20 to 39.
                val start = list.size
                val itemCount = data.datas.size
                list.addAll(data.datas)
                recycler.notifyItemRangeInserted(data.totalPage, data.pageIndex, start, itemCount)
            }
        }
    }

    private fun initRecycler() {
        val mAdapter = object : CommonAdapter<SubCustomerBean>(this, R.layout.recycler_item_subcustomer_list, null, list) {
            override fun convert(holder: ViewHolder?, t: SubCustomerBean?, position: Int) {
                holder?.setText(R.id.item_code, t!!.code)
                holder?.setText(R.id.item_name, t!!.name)
                holder?.setText(R.id.available_balance, "￥" + t?.availableBalance)
                // Tapping a row returns its name, id and available balance with RESULT_OK, then
                // closes the screen.
                holder?.setItemOnClickListener(View.OnClickListener {
                    val intent = Intent()
                    intent.putExtra("name", t!!.name)
                    intent.putExtra("id", t.id)
                    intent.putExtra("availableBalance", t?.availableBalance)
                    setResult(Activity.RESULT_OK, intent)
                    finishAndAnimation()
                })
            }
        }
        // A one-column grid lays items out as a plain vertical list.
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isLeft = false, isRight = false, isBottom = false))
        // Load-more keeps pageIndex, so it fetches the next page, and it shows no dialog.
        recycler.setAdapter(mAdapter, LoadMoreWrapper.OnLoadMoreListener {
            loadData(isShowDialog = false)
        })
        // Retry after a network failure restarts from page 1.
        recycler.networkFail.setOnReloadListener {
            pageIndex = 0
            loadData()
        }
        recycler.setEnabled(true)
        recycler.setOnRefreshListener(
            SwipeRefreshLayout.OnRefreshListener {
                // Pull-to-refresh reloads page 1 without the dialog, since the swipe indicator
                // already shows progress.
                pageIndex = 0
                loadData(isShowDialog = false)
            }
        )
    }
}
