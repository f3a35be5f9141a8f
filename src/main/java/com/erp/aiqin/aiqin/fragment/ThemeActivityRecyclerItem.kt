/*
 * Binds a type-15 home-list entry whose payload is a ContentBean: it sets the title and subtitle
 * texts, then gives the grid one ImageView per image entry, with its picture and a click handler
 * that passes that entry to the home fragment. Existing grid children are reused by index, missing
 * ones are created and appended, and surplus ones are removed. The grid work runs only while the
 * entry's isRefresh flag is true, and the flag is cleared first, so later binds of the same entry
 * leave the grid as it is.
 */
package com.erp.aiqin.aiqin.fragment

import android.widget.ImageView

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ContentBean
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.view.VelveVoGridLayout

class ThemeActivityRecyclerItem(val homeFragment: HomeFragment, val activity: VelveVoActivity) : ItemViewDelegate<HomeRecyclerItemEntity> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.section_item_home_theme_activity
    }

    /**
     * Must match the value from getItemViewType so the adapter routes type-15 entries to this
     * delegate.
     */
    override fun isForViewType(item: HomeRecyclerItemEntity?, position: Int): Boolean {
        return item!=null&&item.type== 15
    }

    override fun getItemViewType(): Int {
        return 15
    }

    override fun convert(holder: ViewHolder?, t: HomeRecyclerItemEntity?, position: Int) {
        // Holder and entry are assumed non-null: a null here throws before the try block below.
        val themeGrid = holder!!.getView<VelveVoGridLayout>(R.id.theme_grid)
        val bean = t!!.any as ContentBean
        holder.setText(R.id.pro_head_name, bean.title)
        holder.setText(R.id.pro_head_content, bean.subTitle)
        val imgList = bean.imgList
        if( imgList != null && imgList.isNotEmpty() ){
            try {
                // A null flag counts as false, so nothing in the grid changes.
                if(t.isRefresh!=null&&t.isRefresh!!){
                    t.isRefresh=false
                    var contentIndex=0
                    // This lambda parameter shadows the outer ContentBean, so inside the loop bean
                    // means one image entry.
                    imgList.forEach {bean->
                        if(themeGrid.getChildAt(contentIndex) != null){
                            val imageView = themeGrid.getChildAt(contentIndex) as ImageView
                            imageView.scaleType = ImageView.ScaleType.FIT_XY
                            PUBLIC_IMAGE_LOADER.showImage(activity, imageView, bean.url)
                            imageView.setOnClickListener{homeFragment.startActivityForEventType(bean)}
                        } else {
                            val imageView = ImageView(activity)
                            imageView.scaleType = ImageView.ScaleType.FIT_XY
                            imageView.setOnClickListener{homeFragment.startActivityForEventType(bean)}
                            PUBLIC_IMAGE_LOADER.showImage(activity, imageView, bean.url)
                            // The width passed is the screen width minus 16dp in pixels; the 285 /
                            // 500f factor is passed through unchanged.
                            themeGrid.addCommonView(imageView, retScreenWidthPx()-16f.dip2px(), 285 / 500f)
                        }
                        contentIndex++
                    }
                    // Example: 5 children and 3 images remove indices 4, then 3.
                    if (themeGrid.childCount > imgList.size) {
                        // remove surplus children from the end so indices stay valid
                        for (index in themeGrid.childCount - 1 downTo imgList.size) {
                            themeGrid.removeViewAt(index)
                        }
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
}
