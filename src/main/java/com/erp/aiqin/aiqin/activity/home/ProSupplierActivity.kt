/*
 * Lets the user pick a product supplier from a paged, searchable list and hands the choice back to
 * the calling screen. The presenter is attached in doTimeTask and detached in onDestroy. Requests
 * come from the initial load, the search box, its clear button and the load-more hook, and every
 * page arrives in proSupplierSuccess. That callback keeps list, pageIndex and the recycler in
 * step, while searchKey carries the page-one keyword into later page requests. Tapping a row sets
 * RESULT_OK with the supplier name and id and closes the screen.
 */
package com.erp.aiqin.aiqin.activity.home

import android.app.Activity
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
import com.velvevo.business.erp.ProSupplier
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeTextColor
import kotlinx.android.synthetic.main.activity_pro_supplier.*

/**
 * 选择商品供货单位
 */
class ProSupplierActivity : BaseActivity(), ProductView {

    private val productPresenter = ProductPresenter()
    // Page number reported by the last successful response; it is 0 until the first page arrives,
    // and load-more asks for pageIndex + 1.
    private var pageIndex = 0
    // Keyword of the request that loaded page one; load-more sends it again.
    private var searchKey = ""
    // Backing list shared with the adapter; it is cleared only when a page-1 response comes back.
    private val list = ArrayList<ProSupplier>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_supplier)
        toolbarStyle(0, "选择供货单位", null, null, null, true)
    }

    override fun doTimeTask() {
        productPresenter.attachView(this)
        initRecycler()
        // Enter is handled on ACTION_DOWN only, and the listener returns true so the key is
        // consumed; every other key returns false and reaches the field as usual.
        et_search.editText.setOnKeyListener { _, p1, p2 ->
            if (p1 == KeyEvent.KEYCODE_ENTER && p2!!.action == KeyEvent.ACTION_DOWN) {
                LogUtil_d("EditTextUtil", "OnKeyListener")
                search()
                return@setOnKeyListener true
            }
            false
        }
        // Clearing the box also clears searchKey, so the unfiltered reload and any load-more after
        // it send no keyword.
        et_search.setClearListener(View.OnClickListener {
            searchKey = ""
            productPresenter.proSupplier("https://erp.example/api/select/fsoSupplierList/")
        })
        productPresenter.proSupplier("https://erp.example/api/select/fsoSupplierList/")
    }

    private fun initRecycler() {
        val adapter = object : CommonAdapter<ProSupplier>(this@ProSupplierActivity, R.layout.recycler_item_pro_brand, null, list) {
            override fun convert(holder: ViewHolder?, t: ProSupplier?, position: Int) {
                holder?.setText(R.id.item_code, t?.code)
                val tvName: TextView = holder?.getView<TextView>(R.id.item_name)!!
                // The highlight uses whatever is in the search box now, which can differ from
                // searchKey if the user edited the text without pressing Enter.
                changeTextColor(tvName, t?.name!!, et_search.editText.text.toString().trim())
                holder.setItemOnClickListener(View.OnClickListener {
                    val intent = Intent()
                    intent.putExtra("productSupplierName", t.name)
                    intent.putExtra("productSupplierId", t.id)
                    // The caller reads the choice under the keys productSupplierName and
                    // productSupplierId.
                    setResult(Activity.RESULT_OK, intent)
                    finishAndAnimation()
                })
            }

        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this@ProSupplierActivity)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(16f, 16f))
        // Load-more reuses the last searched keyword so later pages match the first page's filter.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener { productPresenter.proSupplier("https://erp.example/api/select/fsoSupplierList/", searchKey, pageIndex + 1, false) })

    }

    private fun search() {
        val keyWords = et_search.editText.text.toString().trim()
        searchKey = keyWords
        hideKeyboard(et_search.editText)
        productPresenter.proSupplier("https://erp.example/api/select/fsoSupplierList/", keyWords)
    }

    override fun proSupplierSuccess(pageDataBean: PageBean<ProSupplier>) {
        pageIndex = pageDataBean.pageIndex
        // Page 1 replaces the list, so a new search or a clear starts fresh; later pages append.
        if (pageIndex == 1) {
            list.clear()
        }
        // Example: with 20 rows shown and a page 2 of 15 rows, startPos is 20 and rows 20 to 34
        // are announced as inserted.
        val startPos = list.size
        val removeCount = pageDataBean.datas.size
        list.addAll(pageDataBean.datas)
        if (pageIndex == 1) {
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, startPos, removeCount)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        productPresenter.detachView()
    }
}
