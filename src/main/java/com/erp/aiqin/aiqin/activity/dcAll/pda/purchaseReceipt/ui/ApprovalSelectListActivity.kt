/*
 * Shows the approval entries for one product and hands the chosen entry back to the screen that
 * opened it. initView reads the required "productId" extra, attaches the presenter and binds an
 * adapter over mData. loadData asks the presenter for the list and replaces mData's contents.
 * Tapping a row puts its manufacturer, origin, owner and approval number into a result Intent
 * under the BUNDLE_APPROVAL_* keys, sets RESULT_OK and closes the screen.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.ApprovalSelectBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.SupplierPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity

/**
 * 上市许可选择框
 */
const val BUNDLE_APPROVAL_MANUFACTUREER_NAME = "manufacturerName"
/**
 * These keys are top-level constants, so the calling screen can read the result extras under the
 * same names.
 */
const val BUNDLE_APPROVAL_ORIGIN = "origin"
const val BUNDLE_APPROVAL_OWNER_NAME = "ownerName"
const val BUNDLE_APPROVAL_NO = "approvalNo"

class ApprovalSelectListActivity : PdaBaseActivity() {
    /**
     * The adapter is built over this list, so loadData fills it in place and keeps the same
     * reference the adapter holds.
     */
    private val mData = arrayListOf<ApprovalSelectBean>()

    /**
     * Stays empty until initView copies the launch extra into it, and loadData sends it to the
     * presenter unchanged.
     */
    var productId: String = ""

    private val mSupplierPresenter = SupplierPresenter()

    override fun getLayoutId(): Int {
        return R.layout.activity_approval_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(
            style = 1,
            title = "上市许可持有人",
            isShowLoadingView = false
        )

        mSupplierPresenter.attachView(this)

        // getStringExtra returns null when the extra is missing, and the !! then makes initView
        // throw, so callers must always pass "productId".
        productId = intent.getStringExtra("productId")!!

        val rlmRv = findViewById<VelveVoRecyclerView>(R.id.recycler)

        initRecyclerView(
            rlmRv,
            adapter = object : CommonAdapter<ApprovalSelectBean>(
                this,
                R.layout.recycler_item_approval,
                null,
                mData
            ) {
                override fun convert(holder: ViewHolder?, item: ApprovalSelectBean?, position: Int) {
                    // The row shows approval number, origin, valid date, manufacturer and owner;
                    // validDate is displayed but is not part of the returned result.
                    holder!!.setText(R.id.approval_no, item!!.approvalNo)
                        .setText(R.id.tv_origin, item.origin)
                        .setText(R.id.valid_date, item.validDate)
                        .setText(R.id.manufacturer_name, item.manufacturerName)
                        .setText(R.id.owner_name, item.ownerName)
                        .setItemOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val intent = Intent()

                                intent.putExtra(BUNDLE_APPROVAL_MANUFACTUREER_NAME, item.manufacturerName)
                                intent.putExtra(BUNDLE_APPROVAL_ORIGIN, item.origin)
                                intent.putExtra(BUNDLE_APPROVAL_OWNER_NAME, item.ownerName)
                                intent.putExtra(BUNDLE_APPROVAL_NO, item.approvalNo)

                                // The result must be set before the activity finishes, or the
                                // caller receives no data.
                                setResult(Activity.RESULT_OK, intent)

                                finishAndAnimation()
                            }

                        })
                }

            },
            isLoadMore = false,
            loadMoreFunc = {
                loadData()
            },
            isRefresh = false
        )

    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // The request sends only productId and no page number, so each load brings the whole list;
        // clearing first means an empty response leaves the list blank.
        mSupplierPresenter.approvalSelectList(productId) {
            mData.clear()
            mData.addAll(it)
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        }
    }

}
