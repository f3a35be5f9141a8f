/*
 * Shows a paged, searchable list of suppliers and hands the picked one back to the calling screen.
 * The presenter fetches pages filtered by a search field and text, and each page is appended to
 * mData through processPagingData. A popup switches the field between name and code, then clears
 * the list and reloads. The search button also resets paging. Tapping a row puts the supplier's
 * name and id into the result intent and finishes.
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

class SupplierListActivity : PdaBaseActivity() {
    private val mData = ArrayList<SupplierBean>()
    private val mSupplierPresenter = SupplierPresenter()
    // Row marked as selected when the popup opens; it stays 0, so the name option is shown as
    // picked.
    private var selectedPosition = 0
    // Field key sent with each search request; it must match a key of popuList and defaults to
    // name to agree with the label set in initPopupWindow.
    private var searchCondition = "name"
    private lateinit var popuList: LinkedHashMap<String, String>
    private lateinit var popupWindow: VelveVoPopupWindow

    override fun getLayoutId(): Int {
        return R.layout.activity_supplier_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "供货单位")
        mSupplierPresenter.attachView(this)
        initRecyclerView(
            recycler,
            adapter = object : CommonAdapter<SupplierBean>(this, R.layout.recycler_item_supplier, null, mData) {
                override fun convert(holder: ViewHolder?, bean: SupplierBean?, position: Int) {
                    holder!!.setText(R.id.item_code, bean!!.code)
                        .setText(R.id.item_name, bean.name)
                        .setItemOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val intent = Intent()
                                // The caller reads the name and id under these keys after
                                // receiving RESULT_OK.
                                intent.putExtra(BUNDLE_SUPPLIER_NAME, bean?.name)
                                intent.putExtra(BUNDLE_SUPPLIER_ID, bean.id)
                                setResult(Activity.RESULT_OK, intent)
                                finishAndAnimation()
                            }
                        })
                }
            },
            loadMoreFunc = {
                loadData()
            }
        )
        initPopupWindow()
        // The dimmed content_bg shown here is hidden again by the popup's dismiss listener.
        pr_first_filter.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }
        search_tv.setOnClickListener {
            // Going back to the first page and dropping old rows is needed, or the new results
            // would be appended to the previous ones.
            pageIndex = 0
            mData.clear()
            loadData(true)
        }
    }

    private fun initPopupWindow() {
        pr_first_filter.text = "名称"
        initPopuList()

        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, list = popuList.toList(),
                mSelectedPosition = selectedPosition, click = object : PopupWindowClick {
            override fun click(item: Pair<String, String>, itemTxt: String, any: Any?) {
                // The typed text is cleared only when the field actually changes, so picking the
                // same option again keeps it.
                if (pr_first_filter.text.toString() != itemTxt) pr_first_content.setText("")
                pr_first_filter.text = itemTxt
                searchCondition = item.first
                pageIndex = 0
                mData.clear()
                loadData()
            }
        }, dismissListener = object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                content_bg.visibility = View.GONE
            }
        }, isSelected = true)
    }

    // Keys are the search condition values sent to the server
    private fun initPopuList() {
        // LinkedHashMap keeps insertion order, so the popup lists name before code.
        popuList = LinkedHashMap()
        popuList["name"] = "名称"
        popuList["code"] = "编号"
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // pageIndex is zero-based while the request is one-based; for example, pageIndex 0 asks
        // for page 1. The search text is trimmed first.
        mSupplierPresenter.supplierList(isShowDialog, searchCondition, pr_first_content.text.trim().toString(), pageIndex + 1, recyclerView = recycler) {
            processPagingData(it, mData, recycler)
        }
    }
}
