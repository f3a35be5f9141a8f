/*
 * Drives the electronic picking screen. The user picks a parent area from a dropdown, and
 * checkForbind asks the presenter which pick sheet belongs to it. On success it shows the sheet
 * code and status, keeps dcPickSeetId, and saves the area to shared preferences. Confirm then
 * binds the scanned or typed turnover box code to that sheet. loadData reloads the area list and
 * restores the saved area with a silent check. The toolbar menu re-pushes the last bound box code
 * through an input dialog.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.pre.ElecChosenPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createInputCodeDialog
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.initMenuPopupWindow
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.initEditText
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import com.erp.aiqin.aiqin.helper.addAsterisk
import com.erp.aiqin.aiqin.util.selectAllAndshowKeyboard
import com.erp.aiqin.aiqin.view.DropDownView
import kotlinx.android.synthetic.main.activity_electronic_chosen.*
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * These are the same key strings that loadData reads and checkForbind writes when persisting the
 * chosen area.
 */
const val SP_ELECTRONIC_PARENT_AREA_ID = "parentAreaId"
const val SP_ELECTRONIC_PARENT_AREA_NAME = "parentAreaName"

class ElectronicChosenActivity : PdaBaseActivity() {

    val mElecChosenPresenter: ElecChosenPresenter = ElecChosenPresenter()

    /**
     * Maps each dropdown text "(code)name" to its parentAreaId. It is created in initView and
     * rebuilt on each loadData.
     */
    private lateinit var mapList: LinkedHashMap<String, String>

    private val list: ArrayList<String> = ArrayList()

    /**
     * Stays empty until a checkForbind succeeds. Confirm sends whatever value it holds, so binding
     * before an area check sends "".
     */
    var dcPickSeetId: String=""

    /**
     * Holds the last box code bound successfully. It prefills the re-push dialog and is never
     * cleared.
     */
    var cacheNum: String=""

    var parentAreaId: String?=""

    var parentAreaName : String=""

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(4, "电子拣选")
        dd_reservoir.root.setBackgroundResource(android.R.color.transparent)
        mElecChosenPresenter.attachView(this)
        mapList= LinkedHashMap()
        initEditText(dd_reservoir.editText,false)
        addAsterisk(tv_reservoir)
        addAsterisk(tv_turnover_carton_no)
        initListeners()
        initMenuPopupWindows()
    }


    private fun initListeners() {
        tv_cancel.setOnClickListener {
            finish()
        }

        tv_confirm.setOnClickListener {
            // On success the trimmed code is kept for re-push and the field is cleared. The saved
            // area is then checked again without a dialog, so the shown sheet code and status
            // refresh after each bind.
            mElecChosenPresenter.bindPickSeetId(dcPickSheetId = dcPickSeetId, turnoverBoxCode = et_turnover_carton_no.text.trim().toString()) {
                cacheNum =  et_turnover_carton_no.text.trim().toString()
                et_turnover_carton_no.setText("")
                showToast("操作成功！")
                if (!parentAreaId.isNullOrEmpty()){
                    checkForbind(parentAreaId,parentAreaName,false)
                }
            }
        }

        iv_scan.setOnClickListener {
            ScanActivity.newInstance(this)
        }

        // The menu is anchored top-right, just below the toolbar, offset by the status-bar height
        // and the button's right margin.
        toolbar_more.setOnClickListener { mPopupWindow.popupWindow.showAtLocation(toolbar_more,
            Gravity.END or Gravity.TOP,
            (toolbar_more.layoutParams as ConstraintLayout.LayoutParams).rightMargin,
            toolbar_more.height + getStatusHeight())}
    }
    lateinit var mPopupWindow: VelveVoPopupWindow

    private fun initMenuPopupWindows() {
        mPopupWindow = initMenuPopupWindow(R.layout.popup_window_menu_pda) {
            it.findViewById<ConstraintLayout>(R.id.menu_resend).setOnClickListener {
                mPopupWindow.popupWindow.dismiss()
                // The dialog starts with cacheNum. On success it hides the keyboard and closes.
                createInputCodeDialog(cacheNum, confirmCallback = { turnoverBoxCode, dialog, edit ->
                    mElecChosenPresenter.reSendNum(turnoverBoxCode = turnoverBoxCode, successCallback = {
                        hideKeyboard(edit)
                        dialog.dismiss()
                        showToast("补推成功！")
                    }) {
                        // The trailing callback re-selects the input and shows the keyboard,
                        // leaving the dialog open so the code can be corrected.
                        selectAllAndshowKeyboard(edit, dialog)
                    }
                })
            }
        }
    }


    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // The list request is asynchronous. The saved-area restore below runs without waiting for
        // it, so the sheet check can finish before the dropdown is filled.
        mElecChosenPresenter.electronicChosenList {
            list.clear()
            mapList.clear()
            it.forEach {
                // Keyed by the listed "(code)name" text, so each listed entry finds its own id.
                // Entries with an empty name are still mapped but never listed.
                mapList["(" + it.parentAreaCode + ")" + it.parentAreaName] = it.parentAreaId
                if (!it.parentAreaName.isNullOrEmpty()) {
                    list.add("(" + it.parentAreaCode + ")" + it.parentAreaName)
                }
            }
            initStockAreaIdList()
        }

        // The saved area is shown by name only. Its check runs silently, and a failed check leaves
        // the old saved values untouched.
        this.parentAreaId = getSharedPreString("parentAreaId","")
        this.parentAreaName = getSharedPreString("parentAreaName","")

        if (!parentAreaId.isNullOrEmpty()){
            dd_reservoir.editText.setText(parentAreaName)
            checkForbind(parentAreaId,parentAreaName,false)
        }

    }

    private fun initStockAreaIdList() {
        // Selecting "(A01)Zone" looks up mapList["(A01)Zone"] for the id and checks that area with
        // the dialog shown. Items without ")" only set the text.
        dd_reservoir.initDataList(list, click = {
            dd_reservoir.editText.setText(it)
            // Items read "(code)name"; the id is looked up by the whole item text
            if (it.contains(")")){
                val id=mapList[it]
                checkForbind(id,it)
            }
        })
        dd_reservoir.imageState.visibility= android.view.View.VISIBLE
    }


    /**
     * Area id and name are stored in fields and preferences only inside the success callback, so a
     * rejected area never replaces the saved one.
     */
    fun checkForbind(parentAreaId: String?,parentAreaName:String?,isShowDialog : Boolean = true) {
        mElecChosenPresenter.checkForbind(isShowDialog,parentAreaId!!){
            tv_sorting_order_no.text=it.dcPickSeetCode
            tv_sorting_order_status.text = it.statusName
            dcPickSeetId = it.dcPickSeetId
            this.parentAreaId=parentAreaId
            this.parentAreaName=parentAreaName?:""
            putSharedPreString("parentAreaId",parentAreaId?:"")
            putSharedPreString("parentAreaName",parentAreaName?:"")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data!=null){
            when(requestCode){
                // The scan screen returns the code under "code". It fills the box field, and the
                // cursor moves to its end.
                PFA_REQUEST_SCAN->{
                    val result = data.getStringExtra("code")
                    et_turnover_carton_no.setText(result)
                    et_turnover_carton_no.setSelection(et_turnover_carton_no.text.toString().length)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_electronic_chosen
    }

}
