/*
 * Binds car rows for a picker dialog. Each row shows the car's code and plate number. Tapping a
 * row hides the keyboard, dismisses the dialog, then hands the car's id and plate number to the
 * callback.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.TaskCarsBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.closeKeyboard
import com.erp.aiqin.aiqin.R
import kotlin.jvm.internal.Ref

class RouteCarsAdapter (private val activity: Activity,
                        private val dialog:AlertDialog,
                        private val callback:(String,String)->Unit,
                        private val list:Ref.ObjectRef<MutableList<TaskCarsBean>>,
                        context: Context,layoutId:Int,iLoder:ImageLoader,items:List<TaskCarsBean>):CommonAdapter<TaskCarsBean>(context,layoutId,iLoder,items){
    override fun convert(holder: ViewHolder?, t: TaskCarsBean, position: Int) {
        // Code and plate are joined by two spaces, so code C01 with plate 1234 shows as "C01
        // 1234".
        holder!!.setText(R.id.name,t.code+"  "+t.plateNumber)
        holder.setItemOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                activity!!.closeKeyboard()
                dialog!!.dismiss()
                // The callback gets the id and the plate as separate values, not the combined row
                // text, and it runs after the dialog is dismissed.
                callback(t.id,t.plateNumber)
            }

        })
    }
}
