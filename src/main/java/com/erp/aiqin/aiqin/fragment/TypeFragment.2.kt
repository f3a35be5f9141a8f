package com.erp.aiqin.aiqin.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.business.erp.BrandBean
import com.velvevo.business.erp.CategoryBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.TypeProListActivity
import com.erp.aiqin.aiqin.view.VelveVoGridLayout

const val TYPE_VIEW_TYPE_HEAD = 0
const val TYPE_VIEW_TYPE_RECYCLER = 1
const val TYPE_VIEW_TYPE_BRAND = 2

fun brandComponent(
    context: Context,
    brandList: List<BrandBean>?,
    name: String,
    index: Int,
    gridWidth: Int,
    maxLine: String ="3",
    isShowAll: Boolean = false,
    refreshView:(Boolean) -> Unit = {}
): View {
    // With a null root, the layout params of the inflated root are not applied.
    val componentView = LayoutInflater.from(context).inflate(R.layout.section_item_type_brand, null)
    // Each section gets a tag such as "floor2" for index 2.
    componentView.tag = "floor" + index
    val itemName = componentView.findViewById<TextView>(R.id.item_name)
    val all_data = componentView.findViewById<TextView>(R.id.all_data)
    itemName.text = name
    val grid = componentView.findViewById<VelveVoGridLayout>(R.id.item_grid)
    val showBrandList = ArrayList<BrandBean>()
    // "99" hides the toggle, because nothing is cut off.
    if(maxLine =="99"){
        all_data.visibility = View.GONE
    }else{
        all_data.visibility = View.VISIBLE
    }
    // When collapsed, maxLine caps the brands at three per line: "1" keeps 3, "2" keeps 6 and "3"
    // keeps 9. isShowAll or any other value keeps the whole list.
    if(maxLine == "1"&& !isShowAll){
        // forEachIndexed returns Unit, so the ?: throws only when brandList is null. The same
        // holds for every branch here, so a null list always ends in NullPointerException.
        brandList?.forEachIndexed {i,brandBean ->
            if(i<3) showBrandList.add(brandBean)
        }?:throw NullPointerException()
    }else if(maxLine == "2"&& !isShowAll){
        brandList?.forEachIndexed {i,brandBean ->
            if(i<6) showBrandList.add(brandBean)
        }?:throw NullPointerException()
    }else if(maxLine == "3"&& !isShowAll){
        brandList?.forEachIndexed {i,brandBean ->
            if(i<9) showBrandList.add(brandBean)
        }?:throw NullPointerException()
    }else{
        // let yields the Boolean from addAll, which is never null, so this branch also throws only
        // for a null brandList.
        brandList?.let {
            showBrandList.addAll(it)
        }?:throw NullPointerException()
    }
    // When expanded, the toggle shows arrow_down and asks the caller to collapse with
    // refreshView(false). When collapsed, it shows arrow_up and asks to expand.
    if(isShowAll){
        // 四个参数分别代表左,上,右,下的图标。
        all_data.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.drawable.arrow_down),null);
        all_data.setOnClickListener {
            refreshView(false)
        }
    }else{
        // 四个参数分别代表左,上,右,下的图标。
        all_data.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.drawable.arrow_up),null);
        all_data.setOnClickListener {
            refreshView(true)
        }
    }
    showBrandList.forEachIndexed {i,brandBean ->
        val gridView = LayoutInflater.from(context).inflate(R.layout.section_item_categary_brand, null)
        val brand_name = gridView.findViewById<TextView>(R.id.brand_name)
        brand_name.text = brandBean.name
        // The ?: throws whenever the chain yields null, which includes an unset
        // PUBLIC_IMAGE_LOADER.
        PUBLIC_IMAGE_LOADER?.showImage(context, gridView.findViewById<ImageView>(R.id.brand_img), brandBean.imgUrl)?:throw NullPointerException()
        gridView.findViewById<ConstraintLayout>(R.id.item_brand).setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("BUNDLE_PRO_IS_BRAND", true)
            bundle.putString("BUNDLE_PRO_CATEGORY_CODE", brandBean.categoryCode)
            bundle.putString("BUNDLE_PRO_CATEGORY_NAME", brandBean.categoryName)
            // For brands, BUNDLE_PRO_IS_ID carries brandId with BUNDLE_PRO_IS_BRAND true.
            // Categories put their code under the same key with false.
            bundle.putString("BUNDLE_PRO_IS_ID", brandBean.brandId)
            LogUtil_d("TypeFragment","=====categoryCode:${brandBean.categoryCode}categoryName:${brandBean.categoryName}")
            jumpNewPage(context, TypeProListActivity::class.java, bundle)
        }

        grid.asynchronousAddCommonView(gridView, gridWidth)
    }

    return componentView
}
fun catrgoryComponent(context: Context, categoryBean: CategoryBean,name:String,index:Int,gridWidth:Int): View {
    val componentView = LayoutInflater.from(context).inflate(R.layout.section_item_type_brand, null)
    componentView.tag = "floor" + index
    val itemName = componentView.findViewById<TextView>(R.id.item_name)
    val all_data = componentView.findViewById<TextView>(R.id.all_data)
    itemName.text = name
    all_data.setOnClickListener {
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_PRO_IS_BRAND", false)
        bundle.putString("BUNDLE_PRO_IS_ID", categoryBean.code)
        jumpNewPage(context, TypeProListActivity::class.java, bundle)
    }
    val grid = componentView.findViewById<VelveVoGridLayout>(R.id.item_grid)
    // With a null or empty list, the header and "all" link still show, but the grid has no items.
    if (categoryBean.categoryDisplayList != null && categoryBean.categoryDisplayList!!.size > 0) {
        val categoryDisplayList = categoryBean.categoryDisplayList
        categoryDisplayList!!.forEach { categoryDisplayListBean ->
            val gridView = LayoutInflater.from(context).inflate(R.layout.section_item_categary_grid, null)
            val categary_name = gridView.findViewById<TextView>(R.id.categary_name)
            categary_name.text = categoryDisplayListBean.name
            // With no icon, the image URL is built from the entry's id.
            if(categoryDisplayListBean.icon.isEmpty()){
                PUBLIC_IMAGE_LOADER?.showImage(context, gridView.findViewById<ImageView>(R.id.categary_img), getDrawableIdForCode(categoryDisplayListBean.id))?:throw NullPointerException()
            }else{
                val icon = categoryDisplayListBean.icon ?: ""
                PUBLIC_IMAGE_LOADER?.showImage(context, gridView.findViewById<ImageView>(R.id.categary_img), icon)?:throw NullPointerException()
            }
            gridView.findViewById<ConstraintLayout>(R.id.item_category).setOnClickListener {
                val bundle = Bundle()
                bundle.putBoolean("BUNDLE_PRO_IS_BRAND", false)
                bundle.putString("BUNDLE_PRO_IS_ID", categoryDisplayListBean.code)
                jumpNewPage(context, TypeProListActivity::class.java, bundle)
            }

            grid.asynchronousAddCommonView(gridView, gridWidth)
        }
    }

    return componentView
}
fun getDrawableIdForCode(code:String):String{
    val mbsUrl = getSharedPreString("ossCategoryImgUrl","")
    // 渠道固定为 qiyu,仅 jms、jmsBate、mbs 渠道使用固定的图片地址
    val url:String = if("qiyu" == "jms"|| "qiyu" == "jmsBate"|| "qiyu" == "mbs"){
        "https://oss.example/category/"
    }else{
        mbsUrl+"/category/"
    }
    // For example, id "12" gives "<base>/category/12/logo.png".
    return "$url$code/logo.png"
}
