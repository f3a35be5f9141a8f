/*
 * Click listener that opens the route car picker through getRouteCars. It writes the chosen car's
 * id into carId and its plate name into the TextView held by taskCar.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.velvevo.business.erp.DcAllPresenter
import kotlin.jvm.internal.Ref

class TaskCarPickerListener:View.OnClickListener{
    private var activity:Activity?=null
    private var dcAllPresenter:DcAllPresenter?=null
    /**
     * Both values are Ref holders shared with the caller, so a selection made here is visible to
     * any code that holds the same Ref, such as a submit listener.
     */
    private var carId:Ref.ObjectRef<String?>?=null
    private var taskCar:Ref.ObjectRef<TextView>?=null
    constructor(activity: Activity?,dcAllPresenter: DcAllPresenter?, carId: Ref.ObjectRef<String?>?, taskCar: Ref.ObjectRef<TextView>?){
        this.activity=activity
        this.dcAllPresenter=dcAllPresenter
        this.carId=carId
        this.taskCar=taskCar
    }
    override fun onClick(p0: View?) {
        getRouteCars(activity!!,dcAllPresenter!!){id,plateName->
            carId!!.element=id
            taskCar!!.element.text=plateName
        }
    }
}
