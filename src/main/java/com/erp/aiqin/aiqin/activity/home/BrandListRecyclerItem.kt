/*
 * Renders a product grid cell for type-1 entries of the same list, using a ProductBean carried in
 * the entry's any field. convert fills the image, name, stock labels and price through shared
 * helpers. It wires the cart button to the injected cartPresenter, and a tap opens the product
 * screen.
 */
package com.erp.aiqin.aiqin.activity.home

import android.view.View
import android.widget.TextView

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.changeTextColor
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initDeliveryCartButton
import com.erp.qiyu.saas.R

/**
 * 品牌商品列表
 */
class BrandListRecyclerItem(val activity: VelveVoActivity, val imageLoader: ImageLoader
                            , var cartPresenter: CartPresenter) : ItemViewDelegate<BrandRecyclerItemEntity> {

  override fun getItemViewType(): Int = 1

  override fun getItemViewLayoutId(): Int = com.erp.aiqin.aiqin.R.layout.recycler_item_hot_promote_grid

  override fun isForViewType(item: BrandRecyclerItemEntity?, position: Int): Boolean = item?.type == 1

  override fun convert(holder: ViewHolder?, t: BrandRecyclerItemEntity?, position: Int) {
    // The entry and its any payload must be non-null, and any must be a ProductBean, or this line
    // throws.
    val product = t!!.any as ProductBean
    holder!!.initImageData(R.id.pro_image, product?.imgUrl)
		changeTextColor(holder.getView(R.id.pro_name) as TextView, product!!.productName, "")
		// Whether stock quantities are shown comes from the showDistQty preference, which defaults
		// to true.
		changeDcDistQtyTextColor(product.dcDistQty, product.warnDistQty, getSharedPreBoolean("showDistQty", true),
				holder.getView(com.erp.aiqin.aiqin.R.id.pro_inventory_tv) as TextView,
				holder.getView(com.erp.aiqin.aiqin.R.id.pro_can_inventory) as TextView, product)
		val proPriceTv = holder.getView(R.id.pro_price) as TextView
		// Type "2" products with a nonzero minPeriodPrice show a min–max range. For example,
		// minPeriodPrice "0.00" falls back to the single taxPrice.
		if (product.productType != null && product.productType.equals("2") && product.minPeriodPrice != "0.00") {
			formatProductPrice(proPriceTv, product.minPeriodPrice, product.maxPeriodPrice)
		} else {
			formatProductPrice(proPriceTv, product.taxPrice)
		}
    // The cart control is built from orderQty, productId and distDcId, and cartPresenter handles
    // its actions.
    initDeliveryCartButton(this.activity, holder, this.cartPresenter, product.orderQty
      , product.productId, product.distDcId, product)
    holder.setItemOnClickListener(View.OnClickListener { activity.gotoProductActivity(product.productId) })
  }
}
