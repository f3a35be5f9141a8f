/*
 * Shows a searchable, paged list of salespeople and reports the tapped one back to the POS cart
 * before closing. onCreate sets up the search listeners and reads the "position" extra; doTimeTask
 * attaches the presenter, binds an adapter to the shared list, wires load-more, reload and
 * pull-to-refresh, then loads the first page. Each fresh load resets pageIndex to 0 so that
 * loadList requests page 1 and replaces the list. Paging requests append to it instead.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosSalerInfoBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setEnterListeners
import kotlinx.android.synthetic.main.activity_pos_saler_list.*

/**
 * 选择销售员
 * position
 */
class PosSalerList : BaseActivity() {

    private val posCashPresenter = PosCashPresenter()
    // The adapter reads this same list, so loadList changes it in place and then tells the
    // recycler what changed.
    private val list = arrayListOf<PosSalerInfoBean>()
    // Empty means the whole order, a value with a comma is forwarded as a string, and any other
    // value is parsed as an index.
    private var position: String = ""
    // The number of the last page requested. Setting it to 0 makes the next loadList ask for page
    // 1.
    var pageIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_saler_list)
        toolbarStyle(0, title = "请选择销售员")
        initListener()

        // A missing extra throws here, because !! rejects null.
        position = intent.getStringExtra("position")!!
    }

    private fun initListener() {
        // The Enter key and the search button both restart from page 1 with the current keyword.
        setEnterListeners(et_search.editText) {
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
        val adapter = object : CommonAdapter<PosSalerInfoBean>(
                this,
                R.layout.recycler_item_pos_saler_list,
                PUBLIC_IMAGE_LOADER,
                list
        ) {
            // Each row shows "name(code)" and the duty, and tapping the row selects that bean.
            override fun convert(holder: ViewHolder?, t: PosSalerInfoBean?, position: Int) {
                holder!!.setText(R.id.saler_info, "${t!!.name}(${t.code})")
                holder.setText(R.id.saler_duty, t.duty.toString())

                holder.setItemOnClickListener(View.OnClickListener {
                    selectItem(t)
                })
            }
        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(color = R.color.white))
        // Load-more fetches the next page without a dialog.
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            pageIndex = 0
            loadList()
        })
        recycler.isEnabled = true
        // Pull-to-refresh restarts at page 1 without a dialog.
        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            pageIndex = 0
            loadList(false)
        })
        loadList()
    }

    /**
     * 选中
     */
    private fun selectItem(t: PosSalerInfoBean) {
        // 为空时整单选择，
        if (position.isEmpty()) {
            // 整单使用的
            posHangInfoBean.saleEmpId = t.id
            posHangInfoBean.saleEmpCode = t.code
            posHangInfoBean.saleEmpName = t.name
            notifyReceivers("notify_refresh_pos_cart_saler")
        } else if (position.contains(",")) {
            // For example, "2,5" is passed through unchanged as str.
            notifyReceivers("notify_refresh_pos_cart_signle_saler", str = position, any = t)
        } else {
            // For example, "3" becomes index 3. Text that has no comma and is not numeric makes
            // toInt throw.
            notifyReceivers("notify_refresh_pos_cart_signle_saler", index = position.toInt(), any = t)
        }
        clickBack()
    }

    private fun loadList(isShowDialog: Boolean = true) {
        val keyWord = et_search.editText.text.toString()
        // The pre-increment advances the counter when the request is made: 0 becomes page 1, and
        // the next load-more asks for page 2.
        posCashPresenter.getPosSalerList(keyWord, ++pageIndex, isShowDialog) {
            pageIndex = pageIndex
            if (pageIndex == 1) {
                // An empty first page for a non-blank keyword only shows a toast and returns, so
                // the previous rows stay on screen.
                if (it.dataList.isEmpty()) {
                    val keyWord = et_search.editText.text.toString()
                    if (keyWord.trim().isNotEmpty()) {
                        showToast("没有搜索到可以匹配的销售员！")
                        return@getPosSalerList
                    }
                }
                list.clear()
                list.addAll(it.dataList)
                recycler.notifyDataSetChanged(it.totalPageCount, pageIndex)
            } else {
                // For example, if 20 rows are shown and 20 more arrive, positions 20 to 39 are
                // inserted.
                val positionStart = list.size
                val itemCount = it.dataList.size
                list.addAll(it.dataList)
                recycler.notifyItemRangeInserted(it.totalPageCount, pageIndex, positionStart, itemCount)
            }
        }
    }
}
