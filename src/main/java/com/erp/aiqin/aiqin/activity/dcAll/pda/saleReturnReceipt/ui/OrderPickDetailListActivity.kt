/*
 * Shows the lines of one pick sheet and lets the user finish the whole sheet; the sheet's id
 * arrives as the "pickSheetId" intent extra. initView attaches the presenter, reads the id, builds
 * the toolbar menu and the list, then loads with a progress dialog. Refresh, load-more and a
 * NOTICE_PICK_DETAIL_MODIFY_SUCCESS notice all reload without a dialog. Tapping a row passes the
 * row and the sheet id to gotoOrderPickModifyDetailActivity. Confirming the finish menu item calls
 * finishPickSheetAll, and its callback posts NOTICE_PICK_SUCCESS and leaves the screen.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre.OrderPickBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre.OrderPickPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.initMenuPopupWindow
import kotlinx.android.synthetic.main.activity_order_pick_detail_list.*

class OrderPickDetailListActivity : PdaBaseActivity() {

    private var dialog: Dialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_order_pick_detail_list
    }

    private val mData = arrayListOf<OrderPickBean>()
    val mOrderPickPresenter = OrderPickPresenter()
    var pickSheetId = ""
    lateinit var mPopupWindow: VelveVoPopupWindow
    override fun initView(savedInstanceState: Bundle?) {
        toolbar(2, "拣货明细列表")
        mOrderPickPresenter.attachView(this)
        // The extra must be present: a missing value makes !! throw, and the screen fails to open.
        pickSheetId = intent.getStringExtra("pickSheetId")!!
        // Runs before the list is built, so the lateinit mPopupWindow is assigned before the more
        // button can be tapped.
        initData()
        initRecyclerView(recycler,
            //设置ItemView的适配
            adapter = object : CommonAdapter<OrderPickBean>(this, R.layout.recycler_item_order_pick_detail, null, mData) {
                override fun convert(holder: ViewHolder?, bean: OrderPickBean?, position: Int) {
                    holder!!.setText(R.id.tv_pro_bar_code, bean!!.productBarCode)
                            .setText(R.id.tv_pro_name, bean.productName)
                            .setText(R.id.tv_subordinate_positions, bean.cellCode ?: "")
                            .setText(com.erp.qiyu.saas.R.id.tv_inventory_quantity, bean.planPickQty ?: "")
                            .setText(com.erp.qiyu.saas.R.id.tv_real_pick_qty, bean.realPickQty ?: "")
                            .setText(com.erp.qiyu.saas.R.id.tv_status, bean.pickStatusName)
                            .setTextColor(com.erp.qiyu.saas.R.id.tv_status, resources.getColor(if (bean.pickStatusName == "未拣货") R.color.red else R.color.green))
                            .setItemOnClickListener(View.OnClickListener {
                                gotoOrderPickModifyDetailActivity(this@OrderPickDetailListActivity, bean, pickSheetId )
                            })
                }
            },
            refreshFunc = { loadDataList() },
            isLoadMore = true,
            loadMoreFunc = { loadDataList(false) })
        loadDataList(true)
    }

    private fun initData() {
        initMenuPopupWindow()
        toolbar_more.visibility = View.VISIBLE
        toolbar_back_before.visibility = View.VISIBLE
        toolbar_more.setImageResource(R.mipmap.check_more)
        toolbar_more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Anchors the menu at top-end, offset by the button's right margin and by its
                // height plus the status bar height, so it opens just below the toolbar button.
                mPopupWindow.popupWindow.showAtLocation(
                    toolbar_more, Gravity.TOP or Gravity.END, (toolbar_more.layoutParams as ConstraintLayout.LayoutParams).rightMargin, toolbar_more.height + getStatusHeight()
                )
            }
        })
    }

    private fun initMenuPopupWindow() {
        mPopupWindow = initMenuPopupWindow(
            R.layout.popup_window_menu_more1
        ) { view ->
            view.findViewById<TextView>(R.id.pick_finish).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    mPopupWindow.popupWindow.dismiss()
                    // The popup closes first. The sheet is finished on the server only after the
                    // user confirms the dialog.
                    createMsgDialog(this@OrderPickDetailListActivity, "温馨提示", "是否确认拣货完成", confirm = View.OnClickListener {
                        // The callback given here is the only place that notifies and closes the
                        // screen; OrderPickListActivity reacts to NOTICE_PICK_SUCCESS by switching
                        // to its "1" tab and reloading.
                        mOrderPickPresenter.finishPickSheetAll(pickSheetId = pickSheetId) {
                            //拣货完成后通知并返回
                            notifyReceivers(NOTICE_PICK_SUCCESS)
                            clickBack()
                        }
                    })
                }
            })
        }

    }


    // Each response replaces mData entirely rather than appending, so refresh and load-more both
    // show just the latest returned list.
    private fun loadDataList(isShowDialog: Boolean = false) {
        mOrderPickPresenter.getPickDetailList(isShowDialog, pickSheetId) {
            mData.clear()
            mData.addAll(it)
            recycler.notifyDataSetChanged()
        }
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            NOTICE_PICK_DETAIL_MODIFY_SUCCESS -> {
                // Reloads without a dialog when a line change is announced, so quantities and
                // statuses here stay current.
                loadDataList(false)
            }
        }
    }


}
