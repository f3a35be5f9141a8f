/*
 * Shows a searchable, paged list of sale attributes and returns the tapped row's name and code to
 * the calling activity as an OK result. Tapping search, picking a filter in the popup, and
 * refreshing all go through loadData. loadData asks SupplierPresenter for the page after pageIndex
 * and passes the response to processPagingData along with the shared mData list. Search and filter
 * changes first reset pageIndex to 0 and clear mData, so the next request starts again at page 1.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.SupplierBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.SupplierPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import kotlinx.android.synthetic.main.activity_supplier_list.*

class SaleAttributeListActivity : PdaBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_supplier_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "销售属性")
        // Attached here, before any loadData call can reach the presenter.
        mSupplierPresenter.attachView(this)
        // mData is handed to the adapter and filled by processPagingData, so clearing it also
        // empties what the list shows.
        initRecyclerView(recycler, adapter = object : CommonAdapter<SupplierBean>(this, R.layout.recycler_item_supplier, null, mData) {
            override fun convert(viewHolder: ViewHolder?, item: SupplierBean?, position: Int) {
                viewHolder!!.setText(R.id.item_code, item!!.code)
                        .setText(R.id.item_name, item.name)
                        .setItemOnClickListener {
                            var intent = Intent()
                            // The caller reads the result under these two keys, and
                            // finishAndAnimation closes the screen only after setResult has stored
                            // them.
                            intent.putExtra(BUNDLE_SALE_ATTRIBUTE_NAME, item?.name)
                            intent.putExtra(BUNDLE_SALE_ATTRIBUTE_CODE, item.code)
                            setResult(Activity.RESULT_OK, intent)
                            finishAndAnimation()
                        }
            }
        }, refreshFunc = {
            loadData()
        })
        initPopupWindow()
        pr_first_filter.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }
        search_tv.setOnClickListener {
            // Page 0 makes loadData request page 1 (pageIndex + 1), and clearing mData stops the
            // new results from being appended to the old ones.
            pageIndex = 0
            mData.clear()
            // Passing true shows a loading dialog, which the popup filter path does not do.
            loadData(true)
        }
    }

    private lateinit var popupWindow: VelveVoPopupWindow
    private var selectedPosition = 0
    private val mData = arrayListOf<SupplierBean>()
    private val mSupplierPresenter = SupplierPresenter()
    private var searchCondition = "code"
    private fun initPopupWindow() {
        pr_first_filter.text = "编号"
        // popuList is lateinit and is read on the next line, so it must be built first.
        initPopuList()
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, popuList.toList(),
                mSelectedPosition = selectedPosition, click = object : PopupWindowClick {
            override fun click(str: Pair<String, String>, name: String, entity: Any?) {
                // Typed search text is cleared only when the chosen condition differs from the
                // current label, so picking the same one again keeps it.
                if (pr_first_filter.text.toString() != name) {
                    pr_first_content.setText("")
                }
                pr_first_filter.text = name
                // str.first is the map key, for example "code", and is sent as searchCondition.
                searchCondition = str.first
                pageIndex = 0
                mData.clear()
                loadData()
            }
        }, dismissListener = PopupWindow.OnDismissListener { content_bg.visibility = View.GONE })
    }

    private lateinit var popuList: LinkedHashMap<String, String>

    private fun initPopuList() {
        popuList = linkedMapOf()
        popuList["code"] = "编号"
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // Status is always sent as "0", and the search value is the trimmed input text.
        mSupplierPresenter.saleAttributeList("https://android.shop.example/api/selectlist/saleattribute", searchCondition = searchCondition, searchValue = pr_first_content.text.trim().toString(), useStatus = "0", pageIndex = pageIndex + 1, recyclerView = recycler, isShowDialog = isShowDialog, successCallback = { it ->
            processPagingData(it, mData, recycler)
        })
    }
}
