/*
 * Shows POS products in a picker dialog; tapping a row hands that product to callback and then
 * closes the dialog.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.ImageLoader
import com.erp.qiyu.saas.R

/**
 *  POS端弹框选择商品
 **/
class PosCartProAdapter(private val callback: (product: PosProduct) -> Unit, private val dialog : AlertDialog, private val activity: Activity?, private val data: MutableList<PosProduct>,
                        context: Context?, layoutId: Int, imageLoader: ImageLoader?, data2: MutableList<PosProduct>?) : CommonAdapter<PosProduct>(context, layoutId, imageLoader, data2) {
  override fun convert(viewHolder: ViewHolder?, product: PosProduct, position: Int) {
    // The image path is built from productCode and asks the image service for a 220×220 resized
    // copy.
    viewHolder!!.initImageData(R.id.pro_image,"https://images.example/"+product.productCode+"/1.jpg?x-oss-process=image/resize,h_220,w_220")
    // Code and name are joined with no separator, so code A01 and name Tea show as A01Tea.
    viewHolder.setText(R.id.pro_name, product.productCode + product.productName)
    viewHolder.setText(com.erp.aiqin.aiqin.R.id.cost_price, "￥" + product.costPrice)
    viewHolder.setItemOnClickListener {
      callback(product)
      dialog.dismiss()
    }
  }
}
