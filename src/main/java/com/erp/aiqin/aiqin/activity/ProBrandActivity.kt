/*
 * Lets the user pick a brand from a paged, searchable list and returns its name and id to the
 * caller as the activity result. onCreate picks the endpoint from the isCloth extra, and
 * doTimeTask attaches the presenter, builds the list and requests page one. A search or the clear
 * button asks for page one again, while load-more asks for pageIndex + 1 with the stored
 * searchKey. proBrandSuccess replaces the shared list on page one and appends on later pages.
 */
package com.erp.aiqin.aiqin.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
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

class ProBrandActivity : BaseActivity(), ProductView {

    // Read once in onCreate; it only chooses which endpoint every request goes to.
    private var isCloth = false
    // Page number reported by the last successful response; load-more always asks for the next
    // one.
    private var pageIndex = 0
    private val productPresenter = ProductPresenter()
    // Backing data shared with the adapter; only proBrandSuccess changes it.
    private val list = arrayListOf<ProBrandBean>()
    private var url = ""
    // Keyword of the request that loaded page one; load-more sends it again.
    private var searchKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_brand)

        toolbarStyle(0, "选择品牌", isShadow = true)

        isCloth = intent.getBooleanExtra("isCloth", false)
        // A missing extra counts as false, so the brand-list endpoint is used.
        url = if (isCloth) {
            "https://api.erp.example/api/reserve/query/brand"
        } else {
            "https://api.erp.example/api/select/brandList/"
        }
    }

    override fun doTimeTask() {
        productPresenter.attachView(this)

        initRecycler()

        et_search.editText.setOnKeyListener { _, keyCode, keyEvent ->
            //修改面板上的回车键
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter fires on both key down and key up; acting only on down runs the search
                // once, and true consumes it.
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    search()
                    return@setOnKeyListener true
                }
            }
            // Other keys return false so the edit text still handles them.
            return@setOnKeyListener false
        }

        et_search.setClearListener(View.OnClickListener {
            // Resetting the keyword keeps later load-more pages from staying filtered by the old
            // search.
            searchKey = ""
            productPresenter.proBrand(url)
        })

        productPresenter.proBrand(url)
    }

    private fun initRecycler() {
        val adapter = object : CommonAdapter<ProBrandBean>(
            this, R.layout.recycler_item_pro_brand,
            null, list
        ) {
            override fun convert(holder: ViewHolder?, t: ProBrandBean?, position: Int) {
                holder?.setText(R.id.item_code, t?.code)
                // The highlight uses the box's current text, not searchKey, so typed but
                // unsubmitted text is highlighted too.
                changeTextColor(holder?.getView<TextView>(R.id.item_name)!!, t?.name!!, et_search.editText.text.toString().trim())

                holder.setItemOnClickListener(View.OnClickListener {
                    val intent = Intent()
                    intent.putExtra("productBrandName", t.name)
                    intent.putExtra("productBrandId", t.id)
                    // The caller reads productBrandName and productBrandId from this result.
                    setResult(RESULT_OK, intent)
                    finishAndAnimation()
                })
            }
        }

        recycler.recyclerView.run {
            layoutManager = LinearLayoutManager(this@ProBrandActivity)
        }
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(16F, 16F))
        // Asks for the page after the last one received, with the last searched keyword. pageIndex
        // changes only on success, so a repeat trigger before the reply asks for the same page.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener {
            productPresenter.proBrand(
                url, searchKey, pageIndex + 1, false
            )
        })
    }

    private fun search() {
        val s = et_search.editText.text.toString().trim()
        searchKey = s
        hideKeyboard(et_search.editText)
        productPresenter.proBrand(url, s)
    }

    override fun proBrandSuccess(pageDataBean: PageBean<ProBrandBean>) {
        pageIndex = pageDataBean.pageIndex
        // Page one means a fresh query, so earlier results are dropped before the new ones are
        // added.
        if (pageIndex == 1) {
            list.clear()
        }
        // Taken before addAll: with 20 rows held and page two bringing 20, rows 20 to 39 are
        // reported as inserted.
        val rangeStart = list.size
        val rangeCount = pageDataBean.datas.size
        list.addAll(pageDataBean.datas)
        if (pageIndex == 1) {
            // A full refresh is used here because the whole list was just replaced.
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, rangeStart, rangeCount)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops a late reply from touching views of the destroyed activity.
        productPresenter.detachView()
    }
}
