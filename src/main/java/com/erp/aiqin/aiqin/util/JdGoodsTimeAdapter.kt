/*
 * Fills a list of JdDateBean rows inside a dialog. Each bind sets the row name, shows
 * reason_select only when isSelect is true, and attaches a new JdGoodsTimeItemClickListener. That
 * listener reads this adapter's internal fields. The chosen day and real date are held in Ref
 * holders, so the listener sees the values they contain at click time, not the values at bind
 * time.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.JdDateBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R
import kotlin.jvm.internal.Ref

class JdGoodsTimeAdapter(
    internal val dialogConfirm: AlertDialog,
    internal val day: Ref.ObjectRef<String>,
    internal val realDate: Ref.ObjectRef<String>,
    internal val date1: TextView,
    internal val date2: TextView,
    internal val date3: TextView,
    internal val confirm: InputClickListener?,
    internal val activity: Activity,
    internal val listRef: Ref.ObjectRef<List<JdDateBean>>,
    context: Context,
    layoutId: Int,
    imgLoader: ImageLoader,
    datas: List<JdDateBean>
) : CommonAdapter<JdDateBean>(context, layoutId, imgLoader, datas) {

    override fun convert(holder: ViewHolder?, mJdDateBean: JdDateBean, position: Int) {
        // holder must not be null, or `!!` throws.
        holder!!.setText(R.id.name, mJdDateBean.name)
        holder.setVisible(R.id.reason_select, mJdDateBean.isSelect)
        // Each call creates a fresh listener tied to this row's bean, so recycled rows never keep
        // a stale bean.
        holder.setItemOnClickListener(JdGoodsTimeItemClickListener(this, mJdDateBean))
    }
}
