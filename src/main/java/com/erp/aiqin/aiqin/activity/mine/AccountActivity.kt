/*
 * Shows a recharge screen with two pages in a ViewPager, switched by the toolbar's left and right
 * radio buttons: one AvailableFragment is given account type "0" and the other "1". The
 * isSupplierRecharge flag comes from the launching intent and picks the opening page. After that
 * it follows whichever page is selected, so code holding this activity, such as
 * RechargeTypeHandler, can read which page is showing.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velvevo.application.base.helper.viewpager.initViewPager
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.pub.util.createMsgDialog
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

const val BUNDLE_ACCOUNT_TYPE = "accountType"
/**
 * 账户
 * 自营账户
 * 平台账户
 */
class AccountActivity: BaseActivity(), UserCenterView{
	/**
	 * Both pages use the same fragment class; only the account type argument set in doTimeTask
	 * tells them apart.
	 */
	private val availableFragment = AvailableFragment()
	private val supplyAvailableFragment = AvailableFragment()
	//标记是否供应商充值
	@JvmField var isSupplierRecharge: Boolean = false
	
	private val userCenterPresenter = UserCenterPresenter()
	
	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_account)
		toolbarStyle(6, text = "充值", rbLeft = "自营账户", rbRight = "平台账户")
	}
	
	override fun doTimeTask()
	{
		userCenterPresenter.attachView(this)
		// A missing extra yields false, so the left page opens.
		isSupplierRecharge = intent.getBooleanExtra("isSupplierRecharge", false)
		initTitle()
		//自营
		val availableBundle = Bundle().apply {putString(BUNDLE_ACCOUNT_TYPE, "0")}
		availableFragment.arguments = availableBundle
		//平台
		val supplyAvailableBundle = Bundle().apply { putString(BUNDLE_ACCOUNT_TYPE, "1") }
		supplyAvailableFragment.arguments = supplyAvailableBundle
		val fragmentList = arrayListOf<Fragment>(availableFragment, supplyAvailableFragment)
		val radioButton = arrayListOf<RadioButton>(findViewById(R.id.toolbar_rb_left),findViewById(R.id.toolbar_rb_right))
		val viewPager = findViewById<ViewPager>(R.id.viewPager)
		val toolBar = findViewById<RadioGroup>(R.id.toolbar_rg)
		initViewPager(viewPager,toolBar,supportFragmentManager,fragmentList,radioButton)
		// For example, an intent with isSupplierRecharge true opens index 1 and checks the right
		// button so the toolbar matches the page.
		findViewById<ViewPager>(R.id.viewPager).currentItem = if(isSupplierRecharge) 1 else 0
		if (isSupplierRecharge) {
			findViewById<RadioButton>(R.id.toolbar_rb_left).isChecked = false
			findViewById<RadioButton>(R.id.toolbar_rb_right).isChecked = true
		}
		
		findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
			override fun onPageScrollStateChanged(state: Int)
			{
			
			}
			
			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
			
			override fun onPageSelected(position: Int)
			{
				// Keeps the flag in step with the page the user selects: position 0 clears it and
				// position 1 sets it.
				isSupplierRecharge = position == 1
			}
		})
	}
	
	private fun initTitle()
	{
		findViewById<TextView>(R.id.toolbar_text).visibility = View.GONE
		findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
			createMsgDialog(this,"温馨提示","请在电脑上登录爱掌柜系统进行充值。", false)
		}
	}
}
