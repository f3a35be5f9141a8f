/*
 * Binds each NewGiftBean to a row of the gift project list, showing its name, a time label built
 * from modifyTime, the home image and a stop marker. It also wires two click targets, both opening
 * a screen for a result with request code 2 and keyed by the bean's id: the edit button opens
 * GiftProjectCreateActivity in edit mode, and the whole row opens GiftProjectDetailActivity.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.content.Context
import android.os.Bundle
import android.view.View

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.NewGiftBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.base.isShadeAllPrice
import com.erp.qiyu.saas.R

class GiftProjectAdapter(
    private val fragment: GiftProjectFragment,
    context: Context, layoutId: Int, loader: ImageLoader?, list: List<NewGiftBean>?
) :
    CommonAdapter<NewGiftBean>(context, layoutId, loader, list) {
    override fun convert(holder: ViewHolder, t: NewGiftBean, position: Int) {
        holder.setText(R.id.project_name, t.name.toString())
        holder.setText(R.id.project_time, "时间：${t.modifyTime}")
        holder.initImageData(R.id.pro_image, t.homeImg)


        // The stop marker shows only when useStatus is exactly the string "1"; any other value,
        // null included, hides it.
        if (t.useStatus == "1"
        ) {
            holder.setVisible(R.id.gift_stop, true)
        } else {
            holder.setVisible(R.id.gift_stop, false)
        }

        // The fragment must be hosted by GifProjectListActivity, or this cast throws; the edit
        // button is hidden for non-admins or whenever isShadeAllPrice is set.
        if (!(fragment.activity as GifProjectListActivity).isSOAdmin || isShadeAllPrice) {
            holder.setVisible(R.id.project_edit, false)
        }
        holder.setOnClickListener(R.id.project_edit, View.OnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("isEdit", true)
            bundle.putString("id", t.id)
            jumpNewPageForResult(
                fragment.activity as Context,
                GiftProjectCreateActivity::class.java,
                bundle,
                requestCode = 2
            )
        })
        holder.setItemOnClickListener(
            View.OnClickListener {


                val bundle = Bundle()
                bundle.putString("id", t.id)
                jumpNewPageForResult(
                    fragment.activity as Context,
                    GiftProjectDetailActivity::class.java,
                    bundle,
                    requestCode = 2
                )
            }
        )
    }
}
