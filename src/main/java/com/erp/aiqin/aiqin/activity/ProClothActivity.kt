/*
 * Shows a searchable, paged list of items loaded through ProductPresenter, and returns the tapped
 * item's name and id to the caller as a RESULT_OK result. doTimeTask attaches the presenter, sets
 * up the list and search box, and requests the first load. Search, pull-to-refresh, clearing the
 * box and load-more all call proCloth again, and proBrandSuccess merges each returned page into
 * the shared list. pageIndex holds the last page reported back, so load-more can ask for the next
 * one.
 */
package com.erp.aiqin.aiqin.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ProBrandBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeTextColor
import kotlinx.android.synthetic.main.activity_pro_brand.*

class ProClothActivity : BaseActivity(), ProductView {

    // Page number from the latest successful response. Load-more requests pageIndex + 1, so once
    // page 2 has loaded the next request is for page 3.
    private var pageIndex = 0
    private val productPresenter = ProductPresenter()

    // Backing data for the adapter, which holds the same list instance. It is filled only in
    // proBrandSuccess.
    private val list = ArrayList<ProBrandBean>()

    // Set in onCreate and passed to every proCloth call.
    private var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_brand)
        toolbarStyle(0, "选择服纺品名", null, null, null, true)
        url = "https://android.shop.example/api/select/extend/attribute"
    }

    override fun doTimeTask() {
        productPresenter.attachView(this)
        initRecycler()
        // Enter starts a search only on key-down and consumes that event. Key-up and all other
        // keys return false and are left unhandled.
        et_search.editText.setOnKeyListener { view, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (keyEvent == null) throw NullPointerException()
                if (keyEvent.action==KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil","OnKeyListener")
                    search()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        // Clearing the search box reloads with the url alone, without any keyword.
        et_search.setClearListener(View.OnClickListener {
            productPresenter.proCloth(url)
        })
        productPresenter.proCloth(url)
    }


    private fun initRecycler() {
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(16f, 16f))
        recycler.setAdapter(object : CommonAdapter<ProBrandBean>(this, R.layout.recycler_item_pro_cloth, null, list) {
            override fun convert(holder: ViewHolder?, t: ProBrandBean?, position: Int) {
                val tvItemName = holder?.getView(R.id.item_name) as TextView? ?: throw NullPointerException()
                // Highlights the current search text inside the item name.
                changeTextColor(tvItemName, t?.name ?: throw NullPointerException(), et_search.editText.text.toString().trim())
                holder!!.setItemOnClickListener(View.OnClickListener {
                    val intent = Intent()
                    intent.putExtra("productBrandName", t?.name)
                    intent.putExtra("productBrandId", t?.id)
                    // The caller receives productBrandName and productBrandId in the result
                    // intent.
                    setResult(Activity.RESULT_OK, intent)
                    finishAndAnimation()
                })
            }
        }, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Passes the current keyword so that further pages stay within the same search.
                productPresenter.proCloth(url, et_search.editText.text.toString().trim(), "服纺品名", pageIndex + 1, false)
            }
        })
        recycler.isEnabled = true
        recycler.setOnRefreshListener {
            search(false)
        }
    }

    // Pull-to-refresh passes false, while the Enter key uses the default of true.
    private fun search(isShowDialog: Boolean = true) {
        val keyword = et_search.editText.text.toString().trim()
        hideKeyboard(et_search.editText)
        productPresenter.proCloth(url, keyword, isShowDialog = isShowDialog)
    }

    override fun proBrandSuccess(pageDataBean: PageBean<ProBrandBean>) {
        pageIndex = pageDataBean.pageIndex

        // A first page replaces the whole list, so a new search or a refresh starts from empty.
        // Later pages are appended.
        if (pageIndex == 1) {
            list.clear()
        }
        // The size before appending is where the new rows start. With 20 items shown and 20
        // arriving, rows 20 to 39 are inserted.
        val size = list.size
        val addSize = pageDataBean.datas.size
        list.addAll(pageDataBean.datas)
        if (pageIndex == 1) {
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, size, addSize)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in doTimeTask.
        productPresenter.detachView()
    }
}
