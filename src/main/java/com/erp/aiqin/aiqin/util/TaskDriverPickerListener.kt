/*
 * Click listener that opens the route driver picker through getRouteDrivers. It writes the chosen
 * driver's id into deliveryEmpId and the user name into the TextView held by taskDriver.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.velvevo.business.erp.DcAllPresenter
import kotlin.jvm.internal.Ref

class TaskDriverPickerListener:View.OnClickListener{
    private var activity:Activity?=null
    private var dcAllPresenter: DcAllPresenter?=null
    /**
     * Both values are Ref holders shared with the caller, so a selection made here is seen by any
     * code that holds the same Ref, such as a submit listener that checks deliveryEmpId.
     */
    private var deliveryEmpId:Ref.ObjectRef<String?>?=null
    private var taskDriver:Ref.ObjectRef<TextView>?=null
    constructor(activity: Activity?,dcAllPresenter: DcAllPresenter?, deliveryEmpId: Ref.ObjectRef<String?>?, taskDriver: Ref.ObjectRef<TextView>?){
        this.activity=activity
        this.dcAllPresenter=dcAllPresenter
        this.deliveryEmpId=deliveryEmpId
        this.taskDriver=taskDriver
    }
    override fun onClick(p0: View?) {
        getRouteDrivers(activity!!,dcAllPresenter!!){id,userName->
            deliveryEmpId!!.element=id
            taskDriver!!.element.text= userName
        }
    }
}
