/*
 * Binds the filter panel inside a DrawerLayout: brand, category, service-type and price-type
 * option grids, a price range, and reset and confirm buttons. The constructor looks up every view,
 * wires the brand and category expand toggles, fills the type and price grids from fixed lists,
 * and hooks up reset and drawer-close handling. Brand and category options arrive later through
 * setData or the two setters, each of which rebuilds its grid. Every option view carries a value
 * through setAny, and the grids report those values back through getSelectedAny. The confirm
 * button has no listener until confirm is called.
 */
package com.erp.aiqin.aiqin.helper

import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.BrandBean
import com.velvevo.business.erp.CategoryBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.minServiceTypeList
import com.erp.aiqin.aiqin.util.priceTypeList
import com.erp.aiqin.aiqin.view.VelveVoGridLayout
import com.erp.aiqin.aiqin.view.select.SelectImageView
import com.erp.aiqin.aiqin.view.select.SelectTextView
import com.erp.qiyu.saas.R as SaasR

/**
 * 侧滑筛选适配款
 * @property layout DrawerLayout
 * @property glBrand VelveVoGridLayout
 * @property glCategory VelveVoGridLayout
 * @property glType VelveVoGridLayout
 * @property tvBrand TextView
 * @property tvCategory TextView
 * @property ivBrand VelveVoImageState
 * @property ivCategory VelveVoImageState
 * @property tvReset TextView
 * @property tvConfirm TextView
 */
class MinFilterHelper(val layout: DrawerLayout) {
    /**
     * Option grids: brand and category are rebuilt on each setData call, while type and price are
     * filled once in init.
     */
    val glBrand = layout.findViewById<VelveVoGridLayout>(R.id.gl_brand)
    val glCategory = layout.findViewById<VelveVoGridLayout>(R.id.gl_category)
    val glType = layout.findViewById<VelveVoGridLayout>(R.id.gl_type)
    val glPrice = layout.findViewById<VelveVoGridLayout>(R.id.gl_price_type)

    val tvBrand = layout.findViewById<TextView>(R.id.tv_brand)
    /**
     * Some ids come from the SaaS module's R (SaasR), so the drawer layout must contain views from
     * both resource sets.
     */
    val tvCategory = layout.findViewById<TextView>(SaasR.id.tv_category)
    val ivBrand = layout.findViewById<VelveVoImageState>(R.id.iv_brand)
    val ivCategory = layout.findViewById<VelveVoImageState>(R.id.iv_category)

    /**
     * Free-text price range; this class clears it on reset but never reads it.
     */
    val price_start = layout.findViewById<EditText>(SaasR.id.price_start)
    val price_end = layout.findViewById<EditText>(SaasR.id.price_end)

    val tvReset = layout.findViewById<TextView>(SaasR.id.tv_reset)
    val tvConfirm = layout.findViewById<TextView>(SaasR.id.tv_confirm)

    init {
        // Checked expands the brand grid to all its children and unchecked falls back to the
        // default subset; setBrandList shows this toggle only when the list is longer than
        // getDefaultSize.
        ivBrand.setListener(object : VelveVoImageState.OnCheckedChangeListener{
            override fun onCheckedChanged(checked: Boolean) {
                if (checked){
                    glBrand.showAllChildView()
                }else{
                    glBrand.showDefaultChildView()
                }
            }
        })
        ivCategory.setListener(object : VelveVoImageState.OnCheckedChangeListener{
            override fun onCheckedChanged(checked: Boolean) {
                if (checked){
                    glCategory.showAllChildView()
                }else{
                    glCategory.showDefaultChildView()
                }
            }
        })
        // Type and price options are built once from fixed lists and are tagged with each entry's
        // value rather than an id.
        minServiceTypeList.forEach {
            glType.addSelectView(SelectTextView(layout.context).apply {
                text = it.name
                setAny(it.value)
            })
        }
        priceTypeList.forEach {
            glPrice.addSelectView(SelectTextView(layout.context).apply {
                text = it.name
                setAny(it.value)
            })
        }
        // Reset clears the grid selections and both price fields but leaves the drawer open, so
        // nothing is applied until confirm.
        tvReset.setOnClickListener {
            glBrand.reset()
            glCategory.reset()
            glType.reset()
            glPrice.reset()
            price_start.setText("")
            price_end.setText("")
        }
        layout.addDrawerListener(object : DrawerLayout.DrawerListener{
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
            }

            // Closing the drawer calls restoreSelected on all four grids, whether it closed
            // through confirm or by being swiped away.
            override fun onDrawerClosed(drawerView: View) {
                glBrand.restoreSelected()
                glCategory.restoreSelected()
                glType.restoreSelected()
                glPrice.restoreSelected()
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })
    }

    /**
     * set数据
     * @param brandList List<BrandBean>
     * @param categoryList List<CategoryBean>
     */
    fun setData(brandList: List<BrandBean>, categoryList: List<CategoryBean>){
        // Brand first, then category; each setter touches only its own grid and header, so the
        // order does not change the result.
        setBrandList(brandList)
        setCategotyList(categoryList)
    }

    /**
     * 品类数据
     * @param categoryList List<CategoryBean>
     */
    fun setCategotyList(categoryList: List<CategoryBean>){
        // Unchecks the toggle and clears the grid first, so each call rebuilds the category
        // options from this list alone.
        ivCategory.setCheck(false)
        glCategory.clear()
        if (categoryList.isEmpty()){
            tvCategory.visibility = View.GONE
        }else{
            tvCategory.visibility = View.VISIBLE
        }
        // For example, with a default size of 6, eight categories show the expand toggle and six
        // hide it; an empty list also hides the header text.
        if (categoryList.size > glCategory.getDefaultSize()){
            ivCategory.visibility = View.VISIBLE
        }else{
            ivCategory.visibility = View.GONE
        }
        categoryList.forEach {
            glCategory.addSelectView(SelectTextView(layout.context).apply {
                text = it.name
                setAny(it.id)
            })
        }
    }

    /**
     * 品牌数据
     * @param brandList List<BrandBean>
     */
    fun setBrandList(brandList: List<BrandBean>){
        ivBrand.setCheck(false)
        glBrand.clear()
        if (brandList.isEmpty()){
            tvBrand.visibility = View.GONE
        }else{
            tvBrand.visibility = View.VISIBLE
        }
        if (brandList.size > glBrand.getDefaultSize()){
            ivBrand.visibility = View.VISIBLE
        }else{
            ivBrand.visibility = View.GONE
        }
        brandList.forEach {
            // Brands are shown as images, with the same grey shape as placeholder and error image,
            // and each view is tagged with the brand id.
            glBrand.addSelectView(SelectImageView(layout.context).apply {
                PUBLIC_IMAGE_LOADER.showImage(layout.context,this,it.imgUrl,R.drawable.shape_solid_f5f5f5,R.drawable.shape_solid_f5f5f5)
                setAny(it.id)
            })
        }
    }

    /**
     * 是否选中了参数
     * @return Boolean
     */
    fun filterState(): Boolean{
        // Returns true when the brand, category or type grid reports a non-empty selection; for
        // example, one selected brand alone gives true.
        if (glBrand.getSelectedAny().isNotEmpty()
            || glCategory.getSelectedAny().isNotEmpty()
            || glType.getSelectedAny().isNotEmpty()){
                return true
        }
        return false
    }

    /**
     * 确认事件
     * @param click Function0<Unit>
     */
    fun confirm(click:()->Unit){
        // Each call replaces the earlier click listener; the drawer is closed at the END edge
        // before the callback is invoked.
        tvConfirm.setOnClickListener {
            layout.closeDrawer(Gravity.END)
            click()
        }
    }
}
