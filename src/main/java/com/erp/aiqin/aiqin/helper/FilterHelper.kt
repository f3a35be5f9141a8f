/*
 * Drives a drawer's filter panel made of four selectable grids: stock, brand, category and type.
 * The constructor looks up the views, fills the fixed type and stock options once, and wires the
 * expand toggles, the reset button and a drawer listener. setData rebuilds only the brand and
 * category grids, so it can be called again whenever new lists arrive. filterState and confirm let
 * the host screen query the selection and react to the confirm button.
 */
package com.erp.aiqin.aiqin.helper

import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.BrandBean
import com.velvevo.business.erp.CategoryBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.serviceTypeList
import com.erp.aiqin.aiqin.view.VelveVoGridLayout
import com.erp.aiqin.aiqin.view.select.SelectImageView
import com.erp.aiqin.aiqin.view.select.SelectTextView

class FilterHelper(val layout: DrawerLayout){

	val glStock:VelveVoGridLayout =layout.findViewById<VelveVoGridLayout>(R.id.gl_stock)
	val glBrand:VelveVoGridLayout =layout.findViewById<VelveVoGridLayout>(R.id.gl_brand)
	val glCategory:VelveVoGridLayout=layout.findViewById<VelveVoGridLayout>(R.id.gl_category)
	val glType:VelveVoGridLayout =layout.findViewById<VelveVoGridLayout>(R.id.gl_type)
	val tvBrand=layout.findViewById<TextView>(R.id.tv_brand)
	val tvCategory=layout.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_category)
	val ivBrand =layout.findViewById<VelveVoImageState>(R.id.iv_brand)
	val ivCategory =layout.findViewById<VelveVoImageState>(R.id.iv_category)
	val tvReset=layout.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_reset)
	val tvConfirm=layout.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_confirm)


	init {
		// Checking the toggle shows every child of the grid, and unchecking collapses it back to
		// the grid's default set.
		ivBrand.setListener(object : VelveVoImageState.OnCheckedChangeListener {
			override fun onCheckedChanged(check: Boolean) {
				if (check) {
					glBrand.showAllChildView()
				} else {
					glBrand.showDefaultChildView()
				}
			}
		})

		ivCategory.setListener(object : VelveVoImageState.OnCheckedChangeListener {
			override fun onCheckedChanged(check: Boolean) {
				if (check) {
					glCategory.showAllChildView()
				} else {
					glCategory.showDefaultChildView()
				}
			}
		})
		// Type options come from serviceTypeList, each carrying its value as the selection
		// payload, and they are built only once here.
		serviceTypeList.forEach {
			val filterText = SelectTextView(layout.context)
			filterText.setText(it.name)
			filterText.setAny(it.value)
			glType.addSelectView(filterText)
		}
		val stockText = SelectTextView(layout.context)
		stockText.setText("仅看有货")
		// The stock grid has a single option whose payload is "1".
		stockText.setAny("1")
		glStock.addSelectView(stockText)
		// Reset clears all four grids, including the fixed type and stock options.
		tvReset.setOnClickListener {
			glBrand.reset()
			glCategory.reset()
			glType.reset()
			glStock.reset()
		}

		layout.addDrawerListener(object : DrawerLayout.DrawerListener {
			override fun onDrawerStateChanged(newState: Int) {}

			override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

			// Every grid calls restoreSelected whenever the drawer closes, whether or not confirm
			// was pressed.
			override fun onDrawerClosed(drawerView: View) {
				glStock.restoreSelected()
				glBrand.restoreSelected()
				glCategory.restoreSelected()
				glType.restoreSelected()
			}

			override fun onDrawerOpened(drawerView: View) {}
		})
	}
	fun setData(brandList: List<BrandBean>, categoryList: List<CategoryBean>) {
		// Collapsing the toggles and clearing both grids first makes repeated calls replace the
		// brand and category options instead of appending to them.
		ivBrand.setCheck(false)
		ivCategory.setCheck(false)
		glBrand.clear()
		glCategory.clear()
		if (brandList.isEmpty()) {
			tvBrand.visibility = View.GONE
		} else {
			tvBrand.visibility = View.VISIBLE
		}
		// The expand toggle appears only when the items overflow the default count: with a default
		// of 8, ten brands show it and eight hide it.
		if (brandList.size > glBrand.getDefaultSize()) {
			ivBrand.visibility = View.VISIBLE
		} else {
			ivBrand.visibility = View.GONE
		}
		brandList.forEach {
			val brandImg = SelectImageView(layout.context)
			PUBLIC_IMAGE_LOADER.showImage(layout.context, brandImg, it.imgUrl, R.drawable.shape_solid_f5f5f5, R.drawable.shape_solid_f5f5f5)
			// Brands carry their id as payload, while categories carry their code.
			brandImg.setAny(it.id)
			glBrand.addSelectView(brandImg)
		}
		if (categoryList.isEmpty()) {
			tvCategory.visibility = View.GONE
		} else {
			tvCategory.visibility = View.VISIBLE
		}
		if (categoryList.size > glCategory.getDefaultSize()) {
			ivCategory.visibility = View.VISIBLE
		} else {
			ivCategory.visibility = View.GONE
		}
		categoryList.forEach {
			val categoryText = SelectTextView(layout.context)
			categoryText.setText(it.name)
			categoryText.setAny(it.code)
			glCategory.addSelectView(categoryText)
		}
	}

	//筛选条件
	fun filterState(): Boolean {
		// The stock option is not checked here, so only a brand, category or type selection counts
		// as an active filter.
		return glBrand.getSelectedAny().isNotEmpty() || glCategory.getSelectedAny().isNotEmpty() || glType.getSelectedAny().isNotEmpty()
	}

	fun confirm(click:() -> Unit){
		// Each call replaces the previous click listener, and the drawer is closed before the
		// caller's action runs.
		tvConfirm.setOnClickListener {
			layout.closeDrawer(GravityCompat.END)
			click()
		}
	}

}
