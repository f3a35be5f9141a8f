/*
 * Shows two summary pages, by property and by brand, in a view pager that the toolbar's two radio
 * buttons switch between. onCreate sets the layout and the toolbar labels. doTimeTask then gives
 * both fragments the activity's intent extras and wires the pager.
 */
package com.erp.aiqin.aiqin.activity.analysis

import android.os.Bundle
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.velvevo.application.base.helper.viewpager.initViewPager
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_meta_analysis.*

const val BUNDLE_MAA_ORDER_TYPE = "orderType"
/**
 * Extra keys the fragments read from the arguments copied out of this activity's intent.
 */
const val BUNDLE_MAA_IDS = "ids"
const val BUNDLE_MAA_RESERVE_ID = "reserveId"
 class MetaAnalysisActivity : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meta_analysis)
        toolbarStyle(
            6,
            rbLeft = "属性汇总",
            rbRight = "品牌汇总"
        )
    }

    private val propertyFragment = PropertyFragment()
    private val brandFragment = BrandFragment()

     override fun doTimeTask() {
         // Both fragments get the same extras, so each sees the same order type, ids and reserve
         // id.
         propertyFragment.arguments = intent.extras
         brandFragment.arguments = intent.extras
         val fragments = arrayListOf<Fragment>(propertyFragment,brandFragment)
         // The radio order must match the fragment order: the left button maps to the property
         // page.
         val radios = arrayListOf<RadioButton>(toolbar_rb_left,toolbar_rb_right)
         viewPager.initViewPager(toolbar_rg,supportFragmentManager,fragments,radios)
    }
}
