/*
 * Renders list rows whose type code is 10 as poster materials. Each row shows the title, a product
 * action, and the first image with a download action when the record has images. Images are sized
 * to one third of the usable screen width, at a 1:1.4 width-to-height ratio.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.PUBLIC_IMAGE_ERROR
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.aiqin.aiqin.R

class PosterMaterialRecyclerItem :ItemViewDelegate<MaterialRecyclerItemEntity>{
    /**
     * Screen width minus 16+16+8+8 dp of margins, split into three. If dip2px(16f) gives 48 and
     * dip2px(8f) gives 24 on a 1080 px screen, this is (1080-48-48-24-24)/3 = 312.
     */
    private val imageWidth = (retScreenWidthPx()- dip2px(16f) - dip2px(16f) - dip2px(8f) - dip2px(8f)) /3

    override fun convert(holder: ViewHolder, item: MaterialRecyclerItemEntity, position: Int) {
        // handleText runs only after the title has been set; the result of setText is not used.
        holder.setText(R.id.material_title,item.data.sellmaterialTitle).let {handleText(holder,item)}
      val img=  holder.getView<ImageView>(R.id.material_img)
        val download =  holder.getView<TextView>(R.id.material_share_poster)
        // Visibility is set in both branches so a recycled row never keeps the image or download
        // button from a previous record.
        if (!item.data.sellmaterialImgs.isEmpty()){
            img.visibility = View.VISIBLE
            val params = img.layoutParams
            params.width = imageWidth
            // For 312 px wide, the height is 436.8, which truncates to 436.
            params.height = (imageWidth * 1.4F).toInt()
            img.layoutParams = params
            PUBLIC_IMAGE_LOADER.showImage(holder.context,img,item.data.sellmaterialImgs[0], -1, PUBLIC_IMAGE_ERROR)
            img.setOnClickListener {
                // The full image list is passed with start index 0, matching the first image shown
                // as the thumbnail.
                gotoImageActivity(holder.context,item.data.sellmaterialImgs,0)
            }

            download.visibility = View.VISIBLE
            clickMaterialPoster(download,item.data)
        }else{
            img.visibility = View.GONE

            download.visibility = View.GONE
        }

        val doProduct = holder.getView<View>(R.id.material_product)
        clickMaterialProduct(doProduct as TextView,item.data)
    }

    override fun isForViewType(item: MaterialRecyclerItemEntity?, position: Int): Boolean {
        // Must agree with getItemViewType so the adapter routes type-10 entities to this delegate.
        return item?.type == 10
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.recycler_item_material_poster
    }

    override fun getItemViewType(): Int {
       return 10
    }
}
