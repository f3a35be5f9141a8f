/*
 * Defines the result callbacks for product, material, time, event and poster loading, extending
 * BaseView. Every method has an empty default body, so an implementer overrides only the callbacks
 * it needs.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView

interface HomeProductView: BaseView {
    /**
     * Any of the four lists may arrive null, so implementers must check each list before using it.
     */
    fun homeProductSuccess(
            hotList: MutableList<ProductBean>?,
        proList: MutableList<ProductBean>?,
            proSupplierList: MutableList<ProductBean>?,
        materialsList: MutableList<MaterialBean>?
    ) {
    }

    /**
     * Unlike homeProductSuccess, both product lists here are non-null, and seven further string
     * values arrive alongside them.
     */
    fun home1ProductSuccess(
            materialsList: MutableList<MaterialBean>?,
            hotList: MutableList<ProductBean>,
            proList: MutableList<ProductBean>,
            bgStr: String,
            titleFontColor: String,
            titleFontNoColor: String,
            subTitleFontColor: String,
            subTitleFontNoColor: String,
            subTitleLeftBgColor: String,
            subTitleRightBgColor: String,
            gapColor: String
    ) {
    }

    /**
     * Delivers only the nullable material list, with no product lists.
     */
    fun homeProductCacheSuccess(materialsList: MutableList<MaterialBean>?){}

    /**
     * Carries no detail about the cause of the failure.
     */
    fun homeProductFail(){}

    /**
     * The time arrives as a String, so any parsing is left to the implementer.
     */
    fun loadCureentTimeSuccess(currentTime:String){}

    fun loadHomeEventSuccess(url:String){}

    fun loadMainEventSuccess(posterBean: PosterBean) {

    }
}
