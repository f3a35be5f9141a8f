/*
 * Lets the user pick several brands from a paged, searchable list and returns the chosen names and
 * codes to the calling screen. In onCreate, the comma-separated "brandIds" extra is split into
 * idsList. doTimeTask then attaches the presenter, builds the recycler and the listeners, and
 * requests the first page. Each proBrandSuccess appends to the shared list, resetting it on page
 * 1, and marks items whose id is in idsList as selected. Row taps and check views flip isSelect
 * and refresh the count, and confirm joins the selected names and codes into the result.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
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
import kotlinx.android.synthetic.main.activity_coupon_brand.*

class CouponBrandActivity : BaseActivity(), ProductView {

    // Picks which brand endpoint url points to; it is read only once, in onCreate.
    private var isCloth = false
    // Last page index reported by the presenter; a load-more request asks for pageIndex + 1.
    private var pageIndex: Int = 0
    private val productPresenter = ProductPresenter()
    // Backing data shared with the adapter; selection lives in each bean's isSelect, not in the
    // views.
    private val list: ArrayList<ProBrandBean> = arrayListOf<ProBrandBean>()
    // Ids passed in by the caller, matched against item.id on every loaded page.
    private val idsList: ArrayList<String> = arrayListOf<String>()

    private var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_brand)
        toolbarStyle(0, "选择品牌", null, null,null, true)
        url = if (isCloth) {
            "https://app.example/api/reserve/query/brand"
        } else {
            "https://app.example/api/select/brandList/"
        }
        initData()
    }
    private var brandIds = ""
    private fun initData()
    {
        // The extra must be present, since !! throws otherwise; for example, "12,34" gives idsList
        // ["12", "34"].
        brandIds = intent.getStringExtra("brandIds")!!
        val list=brandIds.split(",")
        idsList.clear()
        idsList.addAll(list)

    }
    override fun doTimeTask() {
        productPresenter.attachView(this)
        initRecycler()
        et_search.editText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only the key-down of Enter runs the search and consumes the event; every other
                // key event is passed on by returning false.
                if (keyCode == KeyEvent.KEYCODE_ENTER ) {
                    if(event!!.action == KeyEvent.ACTION_DOWN) {
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        search()
                        return true
                    }
                }
                return false
            }
        })
        et_search.setClearListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the search box reloads the list with no keyword, so page 1 replaces the
                // filtered results.
                productPresenter.proBrand(url)
            }
        })
        confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var productName = ""
                var productId = ""
                // For selected brands A (code 1) and B (code 2), this builds "A、B、" and "1,2,",
                // which the trim below cuts to "A、B" and "1,2"; with nothing selected, both extras
                // are empty strings.
                for (item in list) {
                    if (item.isSelect) {
                        productName += "${item.name}、"
                        productId += "${item.code},"
                    }
                }
                if (productName.contains("、")) {
                    productName = productName.substring(0, productName.length - 1)
                    productId = productId.substring(0, productId.length - 1)
                }
                val intent = Intent()
                intent.putExtra("productBrandName", productName)
                intent.putExtra("productBrandId", productId)
                setResult(Activity.RESULT_OK, intent)
                finishAndAnimation(this@CouponBrandActivity)

            }

        })
        productPresenter.proBrand(url)

    }

    private fun initRecycler() {
        // The adapter reads list directly, so changes made in proBrandSuccess appear once the
        // recycler is notified.
        val commonAdapter = object : CommonAdapter<ProBrandBean>(this, R.layout.recycler_item_coupon_brand, null, list) {
            override fun convert(holder: ViewHolder?, t: ProBrandBean?, position: Int) {
                val checkView = holder!!.getView<VelveVoImageState>(R.id.brand_select)
                checkView.setCheck(t!!.isSelect)
                checkView.setListener(object : VelveVoImageState.OnCheckedChangeListener {
                    override fun onCheckedChanged(checked: Boolean) {
                        t!!.isSelect = checked
                        // Redraws the whole list so the check state and the bottom count stay in
                        // step with the beans.
                        recycler.notifyDataSetChanged()
                        updateBottomView()
                    }
                })
                holder?.setText(R.id.item_code, t.code)
                changeTextColor(holder?.getView<TextView>(R.id.item_name) as TextView, t.name!!,et_search.editText.text.toString().trim())

                holder.setItemOnClickListener(View.OnClickListener {
                    t!!.isSelect = !t!!.isSelect
                    recycler.notifyDataSetChanged()
                    updateBottomView()

                })
            }
        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f * 2, 8f * 2))
        // Called by the recycler when more data is needed; it asks for the next page with the
        // current search text.
        recycler.setAdapter(commonAdapter) {
            productPresenter.proBrand(url, et_search.editText.text.toString().trim(), (pageIndex + 1), false)
        }
    }

    fun updateBottomView() {
        var count = 0
        for (item in list) {
            if (item.isSelect) {
                count++
            }
        }
        // Counts selected items across all loaded pages, not just the visible ones.
        select_num.text = "已选${count}种"
    }

    private fun search() {
        val key = et_search.editText.text.toString().trim()
        hideKeyboard(et_search.editText)
        productPresenter.proBrand(url, key)
    }

    override fun proBrandSuccess(pageDataBean: PageBean<ProBrandBean>) {
        pageIndex = pageDataBean.pageIndex
        // Page 1 starts a new result set, so old beans and any selections made on them are
        // dropped; only idsList matches get selected again.
        if (pageIndex == 1) {
            list.clear()
        }
        // Size taken before addAll so the insert range starts after the old items; for example, 20
        // old plus 20 new inserts at 20 with size 20.
        val itemCount = list.size
        val itemSize = pageDataBean.datas.size
        list.addAll(pageDataBean.datas)
        // Pre-select the brands whose ids were passed in by the caller
        for(item in pageDataBean.datas) {
            for (id in idsList) {
                // Only ever sets isSelect to true, so a pre-selected brand stays selected until
                // the user unchecks it.
                if (item.id == id) {
                    item.isSelect = true
                }
            }
        }
        if (pageIndex == 1) {
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, itemCount, itemSize)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so presenter callbacks stop reaching this destroyed activity.
        productPresenter.detachView()
    }


}
