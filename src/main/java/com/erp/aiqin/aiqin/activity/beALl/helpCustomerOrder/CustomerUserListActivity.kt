/*
 * Shows a searchable, paged list of customer users for the sub-customer whose id arrives in the
 * launching intent, and returns the tapped user to the caller. doTimeTask attaches the presenter,
 * reads that id and builds the recycler before wiring the search triggers and making the first
 * request. Every load goes through loadData, which asks for the page after pageIndex. Page 1
 * replaces the shared list and later pages append to it. Tapping a row stores a rate derived from
 * its discount, puts the user's fields in the result intent and finishes.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.SubCustomerBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_subcustomer_select.*
import java.math.BigDecimal

/**
 * 提供人列表
 */
class CustomerUserListActivity :BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subcustomer_select)
        toolbarStyle(0,"提供人列表", null, null, null, true)
    }

    /**
     * The presenter is attached before any loadData call. The id is read with a non-null
     * assertion, so launching without the subCustomerId extra throws here.
     */
    override fun doTimeTask() {

        beAllPresenter.attachView(this)
        subCustomerId= this.intent.getStringExtra("subCustomerId")!!

        initRecycler()

        class OnKeyListener : View.OnKeyListener {
            override fun onKey(p0: View?, p1: Int, p2: KeyEvent?): Boolean {
                // Only the ACTION_DOWN of Enter starts a search, so one key press makes one
                // request. Returning true consumes that event.
                if (p1 == KeyEvent.KEYCODE_ENTER) {
                    if (p2!!.action == KeyEvent.ACTION_DOWN) {
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        hideKeyboard(et_search.editText)
                        // Setting pageIndex to 0 makes loadData ask for page 1, which replaces the
                        // list instead of appending to it.
                        pageIndex = 0
                        loadData()
                        return true
                    }
                }
                return false
            }
        }
        et_search.editText.setOnKeyListener(OnKeyListener())
        et_search.setClearListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard(et_search.editText)
                pageIndex = 0
                loadData()
            }
        })


        subcustomer_check_cl.setOnClickListener(){
            hideKeyboard(et_search.editText)
            pageIndex = 0
            loadData()
        }

        loadData()
    }

    /**
     * The request asks for pageIndex + 1 with the trimmed search text. The callback then sets
     * pageIndex to the page the server reports. For example, with pageIndex 2, page 3 is requested
     * and appended.
     */
    private fun loadData(isShowDialog: Boolean = true) {
        val nextPageIndex = pageIndex + 1

        beAllPresenter.getCustomerUserList("https://server.example/api/besapp/select/customer/user",
            nextPageIndex,0,subCustomerId,et_search.editText.text.toString().trim(),isShowDialog = isShowDialog) {

            // The total is stored only when the search box is empty, so a filtered count never
            // overwrites it.
            if (et_search.editText.text.toString().trim().isEmpty()){
                putSharedPreString("store_numbers",it.totalCount.toString())
            }

            pageIndex =it.pageIndex
            if (pageIndex == 1) {
                if (it.datas.isEmpty()) {
                    if (et_search.editText.text.toString().trim().isNotEmpty()) {
                        showToast("没有搜索到可以匹配的内容！")
                    }
                }
                list.clear()
                list.addAll(it.datas)
                pageIndex =it.pageIndex
                recycler.notifyDataSetChanged(it.totalPage,it.pageIndex)
            } else {
                // New rows are inserted after the existing ones. With 20 rows and 10 new,
                // positions 20 to 29 are inserted.
                val positionStart = list.size
                val size = it.datas.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage,it.pageIndex, positionStart, size)
            }
        }
    }

    /**
     * Drives every list request; loadData's callback receives each page.
     */
    private val beAllPresenter = BeAllPresenter()


    /**
     * Last page loaded; 0 means nothing is loaded yet or a reload from page 1 is pending.
     */
    var pageIndex: Int = 0
    private var subCustomerId = ""
    /**
     * The same list object is handed to the adapter, so it is changed in place and never replaced.
     */
    val list = ArrayList<SubCustomerBean>()

    private fun initRecycler() {
        var adapter =
            object : CommonAdapter<SubCustomerBean>(this, R.layout.recycler_item_customer_user_list, null, list) {
                override fun convert(holder: ViewHolder?, t: SubCustomerBean?, position: Int) {

                    holder?.setText(R.id.item_code, t!!.code)
                    holder?.setText(R.id.item_name, t!!.name)

                    holder?.setText(R.id.customer_telephone, t!!.mobilePhone)
                    holder?.setText(R.id.customer_kind, t!!.idNoCategoryName)
                    holder?.setText(R.id.customer_code,t!!.idNo)
                    holder?.setText(R.id.customer_other_phone,t!!.telephone)

                    holder?.setItemOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {

                            // Empty rates and rates above 100 both become 100; any other rate is
                            // used as given.
                            var minRate: String? = "0"
                            if (t!!.distDiscountRate.isNullOrEmpty()) {
                                minRate = "100"
                            }else{
                                if (BigDecimal(t!!.distDiscountRate).compareTo(BigDecimal("100"))==1) {
                                    minRate = "100"
                                }else {
                                    minRate = t!!.distDiscountRate
                                }
                            }

                            // Stored as (100 - minRate) / 100, so a rate of 85 gives 0.15 and a
                            // rate of 100 gives 0.
                            val subMinRate = BigDecimal("100").subtract(BigDecimal(minRate)).divide(BigDecimal("100")).toString()
                            putSharedPreString("subMinRate",subMinRate)

                            // The caller gets the user's name, id, phone and ID document fields
                            // with RESULT_OK.
                            var intent=Intent();
                            intent.putExtra("name",t!!.name);
                            intent.putExtra("id",t.id);
                            intent.putExtra("mobilePhone",t.mobilePhone)
                            intent.putExtra("idNo",t.idNo)
                            intent.putExtra("idNoCategoryId",t.idNoCategoryId)
                            intent.putExtra("idNoCategoryName",t.idNoCategoryName)
                            setResult(Activity.RESULT_OK,intent);
                            finishAndAnimation()
                        }

                    })
                }
            }
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false,false,false))
        // The adapter callback loads the next page without a progress dialog.
        recycler.setAdapter(adapter) {
            loadData(false)
        }
        // After a network failure, reloading starts again from page 1 with the dialog shown.
        recycler.networkFail.setOnReloadListener {
            pageIndex = 0
            loadData()
        }
        recycler.isEnabled = true
        // Pull-to-refresh also restarts from page 1, but without the dialog.
        recycler.setOnRefreshListener {
            pageIndex = 0
            loadData(false)
        }
    }
}
