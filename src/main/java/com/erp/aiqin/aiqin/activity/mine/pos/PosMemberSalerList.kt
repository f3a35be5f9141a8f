/*
 * Shows a paged, searchable list of employees fetched through PosCashPresenter and lets the user
 * pick one. The enter key, the search button, the reload button and pull-to-refresh all reset
 * pageIndex to 0 before calling loadList, which pre-increments it so the request asks for page 1.
 * Load-more keeps the counter and asks for the next page. The adapter reads the shared list, which
 * loadList replaces on page 1 and appends to on later pages.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosEmpInfoBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setEnterListeners
import com.erp.aiqin.aiqin.R
import kotlinx.android.synthetic.main.activity_pos_saler_list.*

class PosMemberSalerList : BaseActivity() {
    // Holds the last page number the server reported; loadList pre-increments it, so 0 means the
    // next request fetches page 1.
    var pageIndex = 0
    private val posCashPresenter = PosCashPresenter()
    private val list = ArrayList<PosEmpInfoBean>()
    private var position = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_saler_list)
        toolbarStyle(0, "请选择销售员")
        initListener()
    }

    private fun initListener() {
        et_search.editText.setEnterListeners {
            et_search.hideKeyboard()
            pageIndex = 0
            loadList()
        }
        member_search.setOnClickListener {
            pageIndex = 0
            loadList()
        }
    }


    override fun doTimeTask() {
        posCashPresenter.attachView(this)
        // The adapter binds to the same list instance that loadList mutates, so new rows appear
        // once the recycler is notified.
        val saleListAdapter = object : CommonAdapter<PosEmpInfoBean>(this, R.layout.recycler_item_pos_saler_list, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder, t: PosEmpInfoBean, position: Int) {
                holder.setText(R.id.saler_info, "${t.name}(${t.code})")
                holder.setText(R.id.saler_duty, t.dutyName.toString())
                holder.setItemOnClickListener(View.OnClickListener {
                    // Sends the tapped employee as the broadcast payload, then closes the screen.
                    notifyReceivers("notify_refresh_pos_cart_member_saler", any = t)
                    clickBack()
                })
            }
        }
        val manager = LinearLayoutManager(this)
        recycler.recyclerView.layoutManager = manager
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(color = R.color.white))
        recycler.setAdapter(saleListAdapter, LoadMoreWrapper.OnLoadMoreListener { loadList(false) })
        recycler.networkFail.setOnReloadListener {
            pageIndex = 0
            loadList()
        }
        recycler.isEnabled = true
        recycler.setOnRefreshListener {
            pageIndex = 0
            loadList(false)
        }
        loadList()
    }


    private fun loadList(isShowDialog: Boolean = true) {
        val name = et_search.editText.text.toString()
        posCashPresenter.getEmpInfoList(name, ++pageIndex, isShowDialog) { data: PageBean<PosEmpInfoBean> ->
            pageIndex = data.pageIndex
            if (pageIndex == 1) {
                // An empty first page while a search term is typed keeps the previous rows and
                // only shows a toast. With a blank term, the list is cleared to empty instead.
                if (data.datas.isEmpty() && et_search.editText.text.toString().trim().isNotEmpty()) {
                    showToast("没有搜索到可以匹配的销售员！")
                    return@getEmpInfoList
                }
                list.clear()
                list.addAll(data.datas)
                recycler.notifyDataSetChanged(data.totalCount, pageIndex)
            } else {
                // Taking oldSize before addAll gives the start of the inserted range. For example,
                // 20 existing rows plus 20 new ones are inserted at positions 20 to 39.
                val oldSize = list.size
                val newSize = data.datas.size
                list.addAll(data.datas)
                recycler.notifyItemRangeInserted(data.totalCount, pageIndex, oldSize, newSize)
            }

        }

    }
}
