/*
 * Shows a paged, searchable list of duties from the server and hands the one the user taps back to
 * the calling screen. doTimeTask attaches the presenter, builds the list and wires the Enter key
 * and the clear button to new requests. The presenter answers through getDutyListSucess, which
 * replaces the list on page 1 and appends to it on later pages. Tapping a row sets RESULT_OK with
 * the row's name and id and closes the screen. The presenter stays attached from doTimeTask until
 * onDestroy.
 */
package com.erp.aiqin.aiqin.activity.msg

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
import com.velvevo.business.erp.ProBrandBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.hideKeyboard
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeTextColor
import kotlinx.android.synthetic.main.activity_pro_brand.*

class MsgDutyListActivity : BaseActivity(), ProductView {
    // Results come back through the ProductView callbacks only while this activity is attached,
    // which is from doTimeTask until onDestroy.
    private val productPresenter = ProductPresenter()
    // The adapter shares this list, so it is changed only in getDutyListSucess, and each change is
    // followed by a notify call.
    private val list = ArrayList<ProBrandBean>()

    private var url = "https://android.erp.example/api/select/oa/title/list"
    // Holds the page index from the last response, and load-more asks for pageIndex + 1, so before
    // any response it asks for page 1.
    private var pageIndex = 0

    private var isCloth: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pro_brand)

        toolbarStyle(
            style = 0,
            text = "选择职务"
        )
    }

    override fun doTimeTask() {
        productPresenter.attachView(this)

        initRecycler()
        //输入框搜索事件
        val et = et_search.editText
        et.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Enter produces both a down and an up event, and only ACTION_DOWN starts a
                // search, so one press sends one request; returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 回车键事件
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        // 表示按下回车后不放

                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        search()
                        return true
                    }
                }
                return false
            }
        })

        //输入框清空事件
        et_search.setClearListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the field reloads the list with only the url, so no search text is
                // sent.
                productPresenter.getDutyList(url)
            }
        })
        productPresenter.getDutyList(url)

    }

    private fun initRecycler() {
        val adapter = object : CommonAdapter<ProBrandBean>(
            this,
            R.layout.recycler_item_pro_brand,
            null,
            list
        ) {
            // Highlighting reads the search text when the row is bound, not when the list was
            // loaded.
            override fun convert(holder: ViewHolder?, t: ProBrandBean?, position: Int) {

                holder?.setText(R.id.item_code, t?.code)

                (holder?.getView(R.id.item_name) as TextView?)!!.changeTextColor(
                    t?.name!!,
                    et_search.editText.text.toString().trim()
                )
                // The caller reads the choice under the keys "productBrandName" and
                // "productBrandId".
                holder!!.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var intent = Intent()
                        intent.putExtra("productBrandName", t!!.name)
                        intent.putExtra("productBrandId", t.id)

                        setResult(Activity.RESULT_OK, intent)
                        finishAndAnimation()
                    }
                })
            }
        }
        recycler.getRecyclerView().layoutManager = LinearLayoutManager(this)
        recycler.getRecyclerView().addItemDecoration(
            LineLinearLayoutDecoration(16f, 16f)
        )
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Load-more keeps the current trimmed search text, so later pages stay filtered
                // the same way as page 1.
                productPresenter.getDutyList(url, et_search.editText.text.toString().trim(), pageIndex + 1, false)
            }
        })
    }

    // Trims the text and hides the keyboard before sending the request.
    private fun search() {
        val searchStr = et_search.editText.text.toString().trim()
        hideKeyboard(et_search.editText)
        productPresenter.getDutyList(url, searchStr)
    }

    // Page 1 is a fresh result and replaces everything, while later pages are appended; for
    // example, with 20 rows shown, a page 2 of 15 rows inserts positions 20 to 34.
    override fun getDutyListSucess(pageDataBean: PageBean<ProBrandBean>) {
        pageIndex = pageDataBean.pageIndex
        if (pageIndex == 1) {
            list.clear()
        }
        // The size is taken before addAll so that it marks where the new rows start.
        var dataBeforeSize = list.size
        var dataChildSize = pageDataBean.datas.size
        list.addAll(pageDataBean.datas)
        if (pageIndex == 1) {
            recycler.notifyDataSetChanged(pageDataBean.totalPage,pageIndex)
            return
        }

        recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, dataBeforeSize, dataChildSize)
    }

    override fun onDestroy() {
        super.onDestroy()
        productPresenter.detachView()
    }
}
