/*
 * Searches manufacturers page by page and returns the chosen manufacturer's name and address to
 * the calling screen. A dropdown picks the search field ("name" or "code"), and the text box
 * supplies the keyword. The search button and a dropdown choice both reset pageIndex and mData,
 * then call loadData. loadData asks the presenter for page pageIndex + 1 and passes the result,
 * mData and the list view to processPagingData. Tapping a row returns name and productAddress
 * under the BUNDLE_MANUFACTURE_* keys with RESULT_OK. initPopupWindow must run before the filter's
 * click handler uses the lateinit popupWindow.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.ManufactureBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.SupplierPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow

/**
 * 生产厂家地址返回
 */
const val BUNDLE_MANUFACTURE_NAME = "manufacturerName"
/**
 * BUNDLE_MANUFACTURE_NAME has the same value, "manufacturerName", as
 * BUNDLE_APPROVAL_MANUFACTUREER_NAME in this package.
 */
const val BUNDLE_MANUFACTURE_ADDRESS = "manufacturerAddress"

class ManufactureListActivity : PdaBaseActivity() {
    private val mData = arrayListOf<ManufactureBean>()

    private val mSupplierPresenter = SupplierPresenter()

    /**
     * Holds the popuList key of the chosen field and is sent as the search field; it starts as
     * "name" to match the "名称" label set in initPopupWindow.
     */
    private var searchCondition = "name"
    /**
     * Passed to the popup as its initial selection; it stays 0, the first entry, which is "name".
     */
    private var selectedPosition = 0

    /**
     * A LinkedHashMap keeps insertion order, so toList() yields ("name","名称") then ("code","编号"),
     * and position 0 is the name field.
     */
    private lateinit var popuList: LinkedHashMap<String, String>

    private lateinit var popupWindow: VelveVoPopupWindow

    override fun getLayoutId(): Int {
        return R.layout.activity_supplier_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(
            style = 1,
            title = "生产厂家",
            isShowLoadingView = false
        )

        mSupplierPresenter.attachView(this)

        val rlmRv = findViewById<VelveVoRecyclerView>(R.id.recycler)

        // With isLoadMore true, later pages come through loadMoreFunc, which calls loadData with
        // the current pageIndex.
        initRecyclerView(
            rlmRv,
            adapter = object : CommonAdapter<ManufactureBean>(
                this,
                R.layout.recycler_item_supplier,
                null,
                mData
            ) {
                override fun convert(holder: ViewHolder?, item: ManufactureBean?, position: Int) {
                    holder!!.setText(R.id.item_code, item!!.code)
                        .setText(R.id.item_name, item.name)
                        .setItemOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val intent = Intent()

                                intent.putExtra(BUNDLE_MANUFACTURE_NAME, item.name)
                                intent.putExtra(BUNDLE_MANUFACTURE_ADDRESS, item.productAddress)

                                setResult(Activity.RESULT_OK, intent)

                                finishAndAnimation()
                            }

                        })
                }

            },
            isLoadMore = true,
            loadMoreFunc = {
                loadData()
            },
            isRefresh = false
        )

        // This must run before the filter click handler below, because popupWindow is lateinit and
        // showing it earlier would throw.
        initPopupWindow()

        findViewById<TextView>(R.id.pr_first_filter).setOnClickListener {

            popupWindow.showAsDropDown(
                it,
                0,
                0
            )
            // The dimming background is shown while the popup is open, and the popup's dismiss
            // listener hides it again.
            findViewById<View>(R.id.content_bg).setVisibility(View.VISIBLE)

        }

        findViewById<TextView>(R.id.search_tv).setOnClickListener {
            // Resetting pageIndex to 0 makes loadData ask for page 1, and clearing mData drops
            // rows from the previous search.
            pageIndex = 0
            mData.clear()
            loadData(true)
        }

    }

    private fun initPopupWindow() {

        findViewById<TextView>(R.id.pr_first_filter).setText("名称")
        initPopuList()

        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview,
            popuList.toList(), selectedPosition, object : PopupWindowClick {
                override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                    // When switching to a different field, the old keyword is cleared so it is not
                    // searched in the new field; picking the same label again keeps it.
                    if (findViewById<TextView>(R.id.pr_first_filter).text.toString() != name) {
                        findViewById<EditText>(R.id.pr_first_content).setText("")
                    }
                    findViewById<TextView>(R.id.pr_first_filter).setText(name)
                    // pair.first is the map key, for example "code" when "编号" is tapped.
                    searchCondition = pair.first
                    pageIndex = 0
                    mData.clear()

                    loadData()
                }
            }, PopupWindow.OnDismissListener {
                findViewById<View>(R.id.content_bg).setVisibility(View.GONE)
            }, -1, -2, true)

    }

    private fun initPopuList() {
        popuList = LinkedHashMap<String, String>()
        popuList["name"] = "名称"
        popuList["code"] = "编号"
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // The page number sent is pageIndex + 1, so 0 becomes page 1; the keyword is trimmed, so a
        // box holding only spaces sends an empty string.
        mSupplierPresenter.manufacturerList(
            isShowDialog,
            searchCondition,
            findViewById<EditText>(R.id.pr_first_content).text.trim().toString(),
            pageIndex + 1,
            recyclerView = findViewById<VelveVoRecyclerView>(R.id.recycler)
        ) { page ->
            processPagingData(page, mData, findViewById<VelveVoRecyclerView>(R.id.recycler))
        }

    }
}
