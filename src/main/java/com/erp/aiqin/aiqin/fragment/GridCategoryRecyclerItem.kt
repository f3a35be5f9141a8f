/*
 * Renders type-1 category entries as grid cells with a name and an image, and opens
 * TypeProListActivity for the tapped category. If the CategoryBean's icon is empty,
 * getDrawableIdForCode builds an image URL from the bean's id; otherwise the icon itself is
 * loaded. The same drawable resource is passed to the loader in both cases.
 */
package com.erp.aiqin.aiqin.fragment

import android.os.Bundle
import android.view.View
import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CategoryBean
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.TypeProListActivity

class GridCategoryRecyclerItem(val PUBLIC_IMAGE_LOADER:ImageLoader ,val activity: VelveVoActivity) :
        ItemViewDelegate<CategoryRecyclerItemEntity> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.section_item_categary_grid
    }
    override fun isForViewType(item: CategoryRecyclerItemEntity?, position: Int): Boolean {
       // Claims only items of type 1; a null item is not claimed.
       return item?.type == 1
    }

    override fun getItemViewType(): Int {
        return 1
    }

    override fun convert(t: ViewHolder?, item: CategoryRecyclerItemEntity?, position: Int) {
        // The entity's any must hold a CategoryBean; a null item or any other type throws here.
        val any = item!!.any as CategoryBean
        t!!.setText(R.id.categary_name,any.name)
        if (any.icon.isEmpty()){
            // An empty icon falls back to a URL derived from the category id.
            val drawableIdForCode = getDrawableIdForCode(any.id)
            t.loadImageAnytime(R.id.categary_img,drawableIdForCode,true,R.drawable.shape_solid_f5f5f5)
        }else{
            t.loadImageAnytime(R.id.categary_img,any.icon,true,R.drawable.shape_solid_f5f5f5)
        }

        t.setItemOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                val bundle = Bundle()
                bundle.putBoolean("BUNDLE_PRO_IS_BRAND", false)
                // The category code, not the id, is passed as BUNDLE_PRO_IS_ID, with the brand
                // flag set to false.
                bundle.putString("BUNDLE_PRO_IS_ID", any.code)
                jumpNewPage(activity, TypeProListActivity::class.java, bundle)
            }
        })
    }

    private fun getDrawableIdForCode(code: String): String {
        val sharedPreString = getSharedPreString("ossCategoryImgUrl","")
        val urlData:String
        // 当前渠道为 qiyu
        if ("qiyu" == "jms" || "qiyu" == "jmsBate" || "qiyu" == "mbs") {
            urlData = "https://oss.example/category/$code/logo" + ".codepng"
        } else  {
            // With prefix P read from ossCategoryImgUrl (empty default) and code A01, the result
            // is "P/category/A01/logo.codepng".
            urlData = "$sharedPreString/category/$code/logo" +  ".codepng"
        }
        return urlData
    }

}
