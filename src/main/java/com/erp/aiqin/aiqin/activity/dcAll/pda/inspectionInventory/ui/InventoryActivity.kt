/*
 * Guides the user through picking a stock-take sheet, then one of its tally groups, then entering
 * a password, and opens the detail screen once the presenter's password check calls back. The
 * sheet list is fetched through the presenter on the first tap and kept as a dialog. The group
 * dialog depends on the chosen sheet and is rebuilt whenever mIsReloadChildTable is true. The
 * click handlers share mSheetId, mSheetSubId and that flag, and call changeEnabled after each
 * change so the confirm button follows the current inputs.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre.InventoryPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createSelect2Dialog
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import kotlinx.android.synthetic.main.activity_inventory_pda.*

/**
 * 盘点初表录入
 * */
class InventoryActivity:PdaBaseActivity() {
    // Attached to this view in initView before any query runs.
    val mInventoryPresenter = InventoryPresenter()
    private lateinit var mTableDialog:Dialog
    private lateinit var mChildTableDialog:Dialog

    // Empty means no sheet is chosen, and the group picker refuses to open until it is set.
    var mSheetId = ""
    var mSheetSubId = ""
    // True forces the group list to be queried again on the next tap.
    var mIsReloadChildTable =  true
    override fun initView(savedInstanceState: Bundle?) {
        toolbar(3,"盘点初表录入","重置")
        mInventoryPresenter.attachView(this)
        toolbar_right.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                //重置
                tv_select_inventory_table.text = ""
                tv_select_tally_group.text = ""
                et_pwd.editText.text.clear()

                mSheetId = ""
                mSheetSubId = ""
                mIsReloadChildTable =  true
                changeEnabled()
            }

        })

        tv_select_inventory_table.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                // The dialog exists only after loadData got a non-empty list, so until then each
                // tap queries again.
                if(::mTableDialog.isInitialized){
                    mTableDialog.show()
                }else{
                    //本机数据也没有
                    loadData(true)
                }
            }

        })

        tv_select_tally_group.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                if(mSheetId.isEmpty()){
                    showToast("请先选择盘点初表")
                    return
                }
                // The cached group dialog is reused only while the sheet has not changed since the
                // last group pick.
                if(::mChildTableDialog.isInitialized && !mIsReloadChildTable){
                    mChildTableDialog.show()
                }else{
                    //本机数据也没有
                    mInventoryPresenter.queryChildList(true,mSheetId){
                        mChildTableDialog = this@InventoryActivity.createSelect2Dialog(it){
                            tv_select_tally_group.text = it.stockCellGroupName
                            mSheetSubId = it.stockTakeSheetSubId
                            mIsReloadChildTable = false
                            changeEnabled()
                        }
                        mChildTableDialog.show()
                    }

                }
            }

        })
        et_pwd.editText.addTextChangedListener(DefaultTextWatcher { changeEnabled() })
        //确定
        tv_confirm.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                // The trimmed password is checked against the chosen group. On the callback, the
                // group id is passed under the key "mSheetSubId" and this screen finishes.
                mInventoryPresenter.checkPwd(true,mSheetSubId,et_pwd.editText.text.toString().trim()){
                    var bundle = Bundle()
                    bundle.putString("mSheetSubId",mSheetSubId)
                    jumpNewPageAndFinish(this@InventoryActivity,InventoryDetailActivity::class.java,bundle)
                }
            }

        })
        //取消
        tv_cancel.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }

        })
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // On an empty result mTableDialog stays uninitialised, so the next tap retries the query.
        mInventoryPresenter.queryTable(isShowDialog){
            if(it.isNotEmpty()){
                mTableDialog = this@InventoryActivity.createSelect2Dialog(it){
                    tv_select_inventory_table.text = it.dcStockTakeSheetCode
                    // Picking the same sheet again keeps the chosen group. For example, if sheet A
                    // and a group are chosen, re-picking A changes nothing, while picking B clears
                    // the group label and the confirm button turns disabled.
                    if(mSheetId != it.dcStockTakeSheetId){
                        mSheetId = it.dcStockTakeSheetId
                        mIsReloadChildTable = true
                        tv_select_tally_group.text = ""
                        mSheetSubId = ""
                    }
                    changeEnabled()
                }
                // With isShowDialog false, the dialog is only prepared and not shown.
                if(isShowDialog) {mTableDialog.show()}
            }else{
                showToast("没有可以选择的盘点初表")
            }
        }
    }

    fun changeEnabled(){
        // The label texts stand in for the selections, so confirm is enabled only when the
        // password, sheet and group are all non-empty.
        tv_confirm.isEnabled = (et_pwd.editText.text.isNotEmpty() && tv_select_inventory_table.text.isNotEmpty() && tv_select_tally_group.text.isNotEmpty())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_inventory_pda
    }
}
