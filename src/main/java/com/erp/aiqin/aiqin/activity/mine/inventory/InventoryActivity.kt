/*
 * Drives a form where the user picks an inventory sheet, then a tally group under it, then enters
 * a password to open the detail screen. loadData asks the presenter for sheets and builds a
 * selection dialog. Choosing a sheet calls loadChildList, which fetches the groups for mSheetId
 * and builds a second dialog. mSheetId, mSheetSubId, qtyInputType and mIsReloadChildTable are
 * shared by these flows, and mIsReloadChildTable forces the groups to be fetched again after the
 * sheet changes, a reset or a refresh message.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import android.app.Dialog
import android.os.Bundle
import com.velvevo.business.erp.InventoryPresenter
import com.velvevo.business.erp.InventoryTableBean
import com.velvevo.business.erp.InventoryView
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.createSelect2Dialog
import com.erp.aiqin.aiqin.util.setEnterListeners
import kotlinx.android.synthetic.main.activity_inventory.*

class InventoryActivity : BaseActivity() , InventoryView{


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inventory)
        toolbarStyle(style = 1, title = "盘点初表录入",text = "重置")
        // The view is attached before any query starts, because the presenter reports results back
        // to this activity through callbacks.
        mInventoryPresenter.attachView(this)
        initListeners()
        loadData()
    }

    private val mInventoryPresenter = InventoryPresenter()

    private fun initListeners(){
        changeEnabled()
        // Clearing the password fires the text watcher, so changeEnabled runs without an explicit
        // call here. The cached sheet dialog is kept, so the next tap reuses it.
        toolbar_text.setOnClickListener {
            tv_select_inventory_table.text = ""
            tv_select_tally_group.text = ""
            et_pwd.editText.text.clear()
            mSheetId = ""
            mSheetSubId = ""
            mIsReloadChildTable = true
        }
        tv_select_inventory_table.setOnClickListener {
            // The sheet dialog is built only by a successful query, so a fetch happens on the
            // first tap or after an earlier query returned no sheets.
            if (::mTableDialog.isInitialized){
                mTableDialog.show()
            }else{
                loadData(isClickShow = true)
            }
        }
        tv_select_tally_group.setOnClickListener {
            // An empty mSheetId means no sheet has been chosen yet, either by hand or by
            // single-item auto-selection.
            if(mSheetId.isEmpty()){
                showToast("请先选择盘点初表")
                return@setOnClickListener
            }
            loadChildList(isClickShow = true)
        }
        et_pwd.editText.addTextChangedListener(DefaultTextWatcher {
            changeEnabled()
        })
        setEnterListeners(et_pwd.editText) {
            hideKeyboard(et_pwd.editText)
            // The Enter key bypasses the disabled confirm button, so an empty password and the
            // button state are checked here.
            if (et_pwd.editText.text.toString().trim().isEmpty()) {
                showToast("请输入密码")
                return@setEnterListeners
            }
            if (!cl_confirm.isEnabled) {
                return@setEnterListeners
            }
            confirClick()
        }
        cl_confirm.setOnClickListener {
            confirClick()
        }
    }
    private fun confirClick(){
        // The password is trimmed before checking. On success the callback supplies the warehouse
        // and stock details, and a null qtyInputType is passed on as an empty string.
        mInventoryPresenter.checkPwd(true,mSheetSubId,et_pwd.editText.text.toString().trim()){
            warehouseId,stockId,erpCode,remark ->
            InventoryDetailActivity.newInstance(this, mSheetSubId,qtyInputType ?: "", warehouseId, stockId,erpCode,remark)
        }
    }

    private val list = ArrayList<InventoryTableBean>()

    private fun loadChildList(isShowDialog :Boolean =true,isClickShow:Boolean = false){
        // The cached group dialog is reused only for a user tap while the groups are not marked
        // stale. Otherwise the list is fetched again and the dialog rebuilt.
        if(::mChildTableDialog.isInitialized && !mIsReloadChildTable && isClickShow){
            mChildTableDialog.show()
        }else{
            mInventoryPresenter.queryChildList(isShowDialog,mSheetId){list ->
                mChildTableDialog = createSelect2Dialog(this,list) { inventoryChildTableBean ->
                    tv_select_tally_group.text = inventoryChildTableBean.stockTakeGroupName
                    mSheetSubId = inventoryChildTableBean.sheetSubId
                    mIsReloadChildTable = false
                    qtyInputType=inventoryChildTableBean.qtyInputType
                    changeEnabled()
                }
                // A tap shows the new dialog. An automatic load after a sheet choice shows
                // nothing, but if exactly one group comes back it is filled in as if picked.
                if(isClickShow){
                    mChildTableDialog.show()
                }else if(list.size==1){
                    tv_select_tally_group.text = list[0].stockTakeGroupName
                    mSheetSubId = list[0].sheetSubId
                    mIsReloadChildTable = false
                    qtyInputType=list[0].qtyInputType
                    changeEnabled()
                }
            }
        }
    }
    lateinit var mChildTableDialog : Dialog
    fun loadData(isShowDialog :Boolean =true,isClickShow:Boolean = false){
        mInventoryPresenter.queryTable(isShowDialog){list->
            if(list.isNotEmpty()){
                mTableDialog = createSelect2Dialog(this,list) {
                    tv_select_inventory_table.text = it.sheetCode
                    // Picking the same sheet again keeps the current group. Picking a different
                    // one clears the group and marks the group list stale.
                    if(mSheetId != it.sheetId){
                        mSheetId = it.sheetId
                        tv_select_tally_group.text = ""
                        mSheetSubId = ""
                        mIsReloadChildTable = true
                    }
                    changeEnabled()
                    // This runs with isClickShow false, so the group dialog is rebuilt quietly and
                    // shown only when the user taps.
                    loadChildList(isShowDialog = false)
                }
                if(isClickShow){
                    mTableDialog.show()
                }else if(list.size==1){
                    tv_select_inventory_table.text = list[0].sheetCode
                    if(mSheetId != list[0].sheetId){
                        mSheetId = list[0].sheetId
                        mIsReloadChildTable = true
                    }
                    changeEnabled()
                    loadChildList(isShowDialog = false)
                }
            }else{
                showToast("没有可以选择的盘点初表")
            }
        }
    }

    lateinit var mTableDialog : Dialog
    var mSheetId = ""
    var mSheetSubId = ""
    var qtyInputType: String? = ""
    var mIsReloadChildTable=true

    internal fun changeEnabled(){
        // Both confirm views are enabled only when the password, sheet text and group text are all
        // non-empty.
        cl_confirm.isEnabled = !et_pwd.editText.text.isEmpty() && !tv_select_inventory_table.text.isEmpty() && !tv_select_tally_group.text.isEmpty()
        tv_confirm.isEnabled = !et_pwd.editText.text.isEmpty() && !tv_select_inventory_table.text.isEmpty() && !tv_select_tally_group.text.isEmpty()
    }

    override fun receive(type: String, proIdList: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, proIdList, orderQty, index, any)
        when(type){
            "refresh_inventory_activity"->{
                // A refresh message may carry a new qtyInputType as a String. Any other payload
                // keeps the current value, and the groups are marked stale so the next tap
                // refetches them.
                qtyInputType=(any as? String) ?: qtyInputType
                mIsReloadChildTable=true
            }
        }
    }
}
