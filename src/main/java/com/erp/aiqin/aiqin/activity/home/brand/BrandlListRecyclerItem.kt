/*
 * Renders one product row of a multi-type brand list for entities whose type is 1, taking a
 * ProductBean wrapped in the entity's any field. It fills in the name, price and image, and
 * tapping the row opens the product page for that productId. The price shows a range or a single
 * tax price depending on product type. When either distribution field matches, a highlighted area
 * label is shown and the cart control is hidden.
 */
package com.erp.aiqin.aiqin.activity.home.brand

import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.util.checkBrandRestriction
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.qiyu.saas.R

class BrandlListRecyclerItem(val activity: VelveVoActivity, val imageLoader: ImageLoader, var cartPresenter: CartPresenter) : ItemViewDelegate<ControlRecyclerItemEntity> {

    /**
     * Must agree with getItemViewType so the multi-type adapter sends type-1 entities to this
     * delegate.
     */
    override fun isForViewType(item: ControlRecyclerItemEntity?, position: Int): Boolean {
        return (item != null && item.type == 1)
    }

    override fun convert(holder: ViewHolder?, t: ControlRecyclerItemEntity?, position: Int) {
        // A type-1 entity must carry a ProductBean in any; a null entity or any other object type
        // throws here.
        val productBen = t!!.any as ProductBean
        holder!!.checkBrandRestriction(productBen)
        holder.setText(R.id.pro_name, productBen.productName)
        val proPrice = holder.getView(R.id.pro_price) as TextView
        // The check compares text, so only the exact string "0.00" counts as no period price. For
        // example, productType "2" with minPeriodPrice "12.50" shows the min to max range, while
        // "0.00" falls back to the single taxPrice.
        if (productBen.productType != null && productBen.productType == "2" && productBen.minPeriodPrice != "0.00") {
            formatProductPrice(proPrice, productBen.minPeriodPrice, productBen.maxPeriodPrice)
        } else {
            formatProductPrice(proPrice, productBen.taxPrice)
        }
        // Either condition alone is enough: distributionFlag "0" or brandDistributionStatus "7"
        // turns on the red-background area label and hides cart_cl.
        if ((!productBen.distributionFlag.isNullOrEmpty() && productBen.distributionFlag == "0") || (!productBen.brandDistributionStatus.isNullOrEmpty() && productBen.brandDistributionStatus == "7")){
            val areaTv = holder.getView(R.id.area_tv) as TextView
            areaTv.setBackgroundResource(R.drawable.shape_solid_e61e10_corners_15)
            areaTv.text = "立即抢购"
            holder.setVisible(R.id.area_tv,true)
            holder.setVisible(R.id.cart_cl,false)
        }

        holder.initImageData(R.id.pro_image, productBen.productImgUrl)

        holder.setItemOnClickListener(View.OnClickListener {
            gotoProductActivity(activity, productBen.productId)
        })
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.section_item_brand_list
    }

    override fun getItemViewType(): Int {
        return 1
    }
}
