/*
 * Binds driver rows for a picker dialog. Each row shows the driver's code and name. Tapping a row
 * hides the keyboard, dismisses the dialog, then hands the driver's id and name to the callback.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.TaskDriverBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.closeKeyboard
import com.erp.aiqin.aiqin.R
import kotlin.jvm.internal.Ref

class RouteDriversAdapter (private val activity: Activity,
                           private val dialog:AlertDialog,
                           private val callback:(String,String)->Unit,
                           private val list:Ref.ObjectRef<MutableList<TaskDriverBean>>,
                           context: Context, layoutId:Int, iLoder: ImageLoader, items:List<TaskDriverBean>):CommonAdapter<TaskDriverBean>(context,layoutId,iLoder,items){
    override fun convert(holder: ViewHolder?, t: TaskDriverBean, position: Int) {
        // Code and name are joined by two spaces, so code D07 with name Lee shows as "D07  Lee".
        holder!!.setText(R.id.name,t.code+"  "+t.name)
        holder.setItemOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                activity!!.closeKeyboard()
                dialog!!.dismiss()
                // The callback gets the id and the name as separate values, not the combined row
                // text, and it runs after the dialog is dismissed.
                callback(t.id,t.name)
            }

        })
    }
}
