/*
 * Shows a video material card in a recycler list: it sets the title and text, picks one video link
 * and one image link from the material's links, sizes the image to a width chosen by material
 * type, and opens the video when the image is tapped. The delegate claims items whose type is 11
 * and inflates the video item layout for them.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.image.recalculateWidthAndHeight
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.aiqin.aiqin.R

class VideoMaterialRecyclerItem : ItemViewDelegate<MaterialRecyclerItemEntity> {
    override fun convert(holder: ViewHolder, item: MaterialRecyclerItemEntity, position: Int) {
        holder.setText(R.id.material_title, item.data.sellmaterialTitle)
        handleText(holder, item)
        var videoUrl = ""
        var imageUrl = ""
        // A link counts as the video only if it ends with ".mp4", ignoring case. A link such as
        // "a.mp4?t=1" contains ".mp4" but does not end with it, so it becomes the image. A later
        // link overwrites an earlier one of the same kind until both kinds have been found.
        for (img in item.data.sellmaterialImgs) {
            if (img.contains(".mp4", true)) {
                if (img.endsWith(".mp4", true)) {
                    videoUrl = img
                } else {
                    imageUrl = img
                }
            } else {
                imageUrl = img
            }
            if (imageUrl.isNotEmpty() && videoUrl.isNotEmpty()) {
                break
            }
        }
        val imageView = holder.getView<ImageView>(R.id.material_img)
        // For type "0" on a 1080 px screen, the target width is 1080 / 3 * 2 = 720 px minus 8 dp.
        // Any other type uses the full width minus 20 dp.
        if (item.materialType == "0") {
            PUBLIC_IMAGE_LOADER.recalculateWidthAndHeight(holder.context, imageView, imageUrl, true, retScreenWidthPx() / 3 * 2 - dip2px(8f))
        } else {
            PUBLIC_IMAGE_LOADER.recalculateWidthAndHeight(holder.context, imageView, imageUrl, true, retScreenWidthPx() - dip2px(20f))
        }
        // If no ".mp4" link was found, the tap does nothing.
        imageView.setOnClickListener({
            if (videoUrl.isNotEmpty()) {
                holder.context.gotoVideoActivity(videoUrl)
            }
        })
        clickMaterialVideo(holder.getView<TextView>(R.id.material_share_video), item.data)
        clickMaterialProduct(holder.getView<TextView>(R.id.material_product), item.data)
        // The product view gets its click handler above but is hidden right after.
        holder.getView<TextView>(R.id.material_product).visibility = View.GONE

    }

    /**
     * This matches the value that getItemViewType returns, so items of type 11 render with this
     * delegate.
     */
    override fun isForViewType(item: MaterialRecyclerItemEntity?, position: Int): Boolean = item?.type == 11

    override fun getItemViewLayoutId(): Int = R.layout.recycler_item_material_video

    override fun getItemViewType(): Int = 11
}
