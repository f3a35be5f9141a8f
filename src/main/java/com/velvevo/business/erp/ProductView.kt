/*
 * Declares the callbacks a screen gets when product data arrives or fails to load: categories
 * (with their parent ID), brands, paged product, brand and supplier lists, a product's detail and
 * properties, purchase-request lists, and empty or failed category results.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView
import com.erp.aiqin.aiqin.activity.bean.PageBean

/**
 * Every method has an empty default body, so an implementer overrides only the callbacks it needs.
 * The parentId overloads of proCategorySuccessError and proCategoryFail forward to the no-argument
 * versions, so overriding just the no-argument one handles both calls.
 */
interface ProductView : BaseView {

    //品牌和商品分类,品牌分页列表
    fun proCategoryBrandSucess(code: String, icon: String, name: String, defaultNumber: String, catrgoryList: MutableList<CategoryBean>?, brandList: MutableList<BrandBean>?){}

    //商品分类第一级-父ID
    fun proCategorySuccess(beanList: List<ProCategoryBean>?, parentId: String){}

    //商品分类第一级-父ID-判断有无子级
    fun proCategorySuccess1(beanList: List<ProCategoryBean>?, parentId: String, code: String){}

    // 商品列表
    fun productListSuccess(pageDataBean: PageBean<ProductBean>){}

    //品牌分页列表
    fun proBrandSuccess(pageDataBean: PageBean<ProBrandBean>){}

    //批量查询负责人
    fun getDutyListSucess(pageDataBean: PageBean<ProBrandBean>){}

    //商品分类第一级-父ID-没有子级
    fun proCategorySuccessError(){}

    //同上,带出错请求的父ID
    fun proCategorySuccessError(parentId: String){ proCategorySuccessError() }

    //商品分类第一级-父ID-错误
    fun proCategoryFail(){}

    //同上,带出错请求的父ID
    fun proCategoryFail(parentId: String){ proCategoryFail() }

    //商品属性列表
    fun proPropertySuccess(beanList: List<ProPropertyBean>){}

    //商品详情
    fun proDetailSuccess(productBean:ProductBean){}

    //商品列表错误
    fun productListFailure(){}

    //请购单列表
    fun proPurchaseListSuccess(flashSaleBean: FlashSaleBean){}

    //供应商
    fun proSupplierSuccess(pageDataBean: PageBean<ProSupplier>){}

}
