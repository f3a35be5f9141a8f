/*
 * Validates and submits a delivery task form. The text fields and the car and driver ids are read
 * through Ref holders at click time, so values set after construction are picked up. When every
 * required value is present, the keyboard is hidden, the callback receives the values, and the
 * dialog is dismissed.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.showToast
import kotlin.jvm.internal.Ref

class TaskSubmitListener:View.OnClickListener{

    private var taskCode:Ref.ObjectRef<VelveVoEditText?>?=null
    private var taskName:Ref.ObjectRef<VelveVoEditText?>?=null
    private var discriptionName:Ref.ObjectRef<VelveVoEditText?>?=null
    // Car and driver refs are filled in by the picker dialogs after construction
    private var carId:Ref.ObjectRef<String?>?=null
    private var deliveryEmpId:Ref.ObjectRef<String?>?=null
    private var activity: Activity?=null
    private var callback:((String,String,String,String,String)->Unit)?=null
    private var dialog: AlertDialog?=null


    constructor(taskCode: Ref.ObjectRef<VelveVoEditText?>?,taskName: Ref.ObjectRef<VelveVoEditText?>,
                discriptionName:Ref.ObjectRef<VelveVoEditText?>,carId: Ref.ObjectRef<String?>,
                deliveryEmpId: Ref.ObjectRef<String?>,activity: Activity?,callback:(String,String,String,String,String) -> Unit,
                dialog: AlertDialog?){
        this.taskCode=taskCode
        this.taskName=taskName
        this.discriptionName=discriptionName
        this.carId=carId
        this.deliveryEmpId=deliveryEmpId
        this.activity=activity
        this.callback=callback
        this.dialog=dialog
    }

    override fun onClick(p0: View?) {
        val codeString=taskCode!!.element!!.editText.text.toString()
        val nameString=taskName!!.element!!.editText.text.toString()
        val discriptionString=discriptionName!!.element!!.editText.text.toString()
        // Checks run in the order code, name, car, driver. Only the first missing value shows a
        // toast before returning, and the description may be empty.
        if (codeString.isEmpty()){
            showToast("配送任务编码不能为空！",true)
            return
        }
        if (nameString.isEmpty()){
            showToast("配送任务名称不能为空！",true)
            return
        }
        // Car and driver ids are nullable strings, so both null and "" count as not chosen.
        if (carId!!.element.isNullOrEmpty()){
            showToast("配送车辆不能为空！",true)
            return
        }
        if (deliveryEmpId!!.element.isNullOrEmpty()){
            showToast("配送司机不能为空！",true)
            return
        }
        activity!!.closeKeyboard()
        // Arguments go in the order code, name, car id, driver id, description, so the description
        // comes last, unlike the field order above.
        callback!!(codeString,nameString,carId!!.element!!,deliveryEmpId!!.element!!,discriptionString)
        dialog!!.dismiss()
    }
}
