/*
 * Lists POS members in a picker dialog, showing name with code, points and stored-card balance;
 * tapping a row passes that member to clickBack, then dismisses the dialog.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PosMemberInfoBean
import com.velvevo.pub.ImageLoader
import com.erp.qiyu.saas.R

/**
 *  POS选择会员
 **/
class PosMemberAdapter(private val clickBack: (posMember : PosMemberInfoBean) -> Unit, private val dialog: AlertDialog, private val activity: Activity?, private val list: MutableList<PosMemberInfoBean>,
                       context: Context?, layoutId: Int, imageLoader: ImageLoader?, data2: MutableList<PosMemberInfoBean>?) : CommonAdapter<PosMemberInfoBean>(context, layoutId, imageLoader, data2) {
  override fun convert(viewHolder: ViewHolder?, posMember: PosMemberInfoBean, position: Int) {
    // Shown as name(code), so name X and code 7 show as X(7).
    viewHolder!!.setText(R.id.member_info, posMember.name + "(" + posMember.code + ")")
    // points and storeCardAmount are rendered with toString(), so no currency sign or rounding is
    // applied.
    viewHolder.setText(R.id.pos_point, posMember.points.toString())
    viewHolder.setText(com.erp.aiqin.aiqin.R.id.store_card_amount, posMember.storeCardAmount.toString())
    viewHolder.setItemOnClickListener {
      clickBack(posMember)
      dialog.dismiss()
    }
  }
}
