/*
 * Renders a row of brand tabs. Each tab's corner shape comes from its position and its fill colour
 * from its selection state and the content's background settings. Tapping an unselected tab makes
 * it the only selected one, refills the second RecyclerView's list with that brand's products and
 * redraws both lists. The tab index is used directly as the index into content.brandList. The
 * default colour is read from the shared Ref each time a tab is bound, so a value set there later
 * applies on the next bind.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ContentBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.LogUtil_d
import com.erp.aiqin.aiqin.R

import kotlin.jvm.internal.Ref

class BrandTitleAdapter(
    private val content: ContentBean,private val titleList: ArrayList<Title>, private val brandTitleBackgroundColor: Ref.ObjectRef<String>,
    private val contentRecycler: RecyclerView,private val context: Context, adapterContext: Context?,
    layoutId: Int, imageLoader: ImageLoader?, datas: MutableList<Title>?
) : CommonAdapter<Title>(adapterContext, layoutId, imageLoader, datas) {
    override fun convert(holder: ViewHolder, item: Title, position: Int) {
        val text = holder.getView(R.id.item_title) as TextView
        text.text = item.text
        if (!content.brandTitleColorValue.isNullOrEmpty()) {
            LogUtil_d("brandTitleColorValue","===========brandTitleColorValue:${content.brandTitleColorValue}")
            text.setTextColor(Color.parseColor(content.brandTitleColorValue))
        }
        // Index 0 gets the left-corner drawable, titleList.lastIndex the right-corner one, and
        // every other tab the plain one. With a single tab, 0 matches first, so it gets the left
        // shape.
        when (position) {
            0 -> {
                text.setBackgroundResource(R.drawable.shape_corner5_left_fb847c)
            }
            titleList.lastIndex -> {
                text.setBackgroundResource(R.drawable.shape_corner5_right_fb847c)
            }
            else -> {
                text.setBackgroundResource(R.drawable.shape_corner5_fb847c)
            }
        }
        // mutate() lets this tab be recoloured without changing the drawable state shared with
        // other views built from the same resource. The cast requires the shape resources to
        // produce a GradientDrawable.
        val drawable = text.background.mutate() as GradientDrawable
        if (item.isSelect) {
            drawable.setColor(Color.parseColor("#4DFFFFFF"))
        } else {
            // An unselected tab is filled fully transparent only when the image flag is on and an
            // image value is present, so the image behind it shows. Otherwise it takes the colour
            // held in the Ref.
            if (content.brandTitleBackgroundImgFlag) {
                if (!content.brandTitleBackgroundImg.isNullOrEmpty()) {
                    drawable.setColor(Color.parseColor("#00FFFFFF"))
                } else {
                    drawable.setColor(Color.parseColor(brandTitleBackgroundColor.element))
                }
            } else {
                drawable.setColor(Color.parseColor(brandTitleBackgroundColor.element))
            }
        }

        holder.setItemOnClickListener {
            // Tapping the already selected tab does nothing. Otherwise the content adapter's datas
            // list is cleared and refilled in place, and both adapters are notified.
            if (!titleList[position].isSelect) {
                titleList.forEach { it.isSelect = false }
                titleList[position].isSelect = true

                (contentRecycler.adapter as CommonAdapter<ProductBean>).datas.clear()
                (contentRecycler.adapter as CommonAdapter<ProductBean>).datas.addAll(content.brandList[position].productList)
                contentRecycler.adapter!!.notifyDataSetChanged()
                notifyDataSetChanged()
            }
        }
    }

}
