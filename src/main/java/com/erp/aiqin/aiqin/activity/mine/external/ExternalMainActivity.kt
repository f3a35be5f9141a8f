/*
 * Hosts the collection screens in a ViewPager. It always has ExternalFragment, and it adds
 * ExternaMelFragment as a second page when the stored isSOAdmin flag is true. initData reads the
 * flag and shows or hides the bottom radio group, and doTimeTask builds the page list and adapter
 * from the same flag. The filter icon opens ExternalFilterActivity with the first fragment's
 * current bundle, and onActivityResult passes the returned values to that fragment. The radio
 * group and the pager listeners keep each other in step.
 */
package com.erp.aiqin.aiqin.activity.mine.external

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velvevo.application.base.helper.viewpager.FragmentViewPagerAdapter
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_external_main.*

/**
 * 对外收款
 */
class ExternalMainActivity : BaseActivity() {

    // Read in initData; doTimeTask uses it to choose one page or two.
    private var isSOAdmin: Boolean = false
    // Assigned only in doTimeTask, so it must not be read before that runs.
    private lateinit var list: ArrayList<Fragment>
    // Created once with the activity, so filter results in onActivityResult reach the same
    // instance the pager shows.
    private val externalFragment = ExternalFragment()//门店列表
    private val externaMelFragment = ExternaMelFragment()//本人收款

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_external_main)
        toolbarStyle(19, "对外收款")
        initData()
        initListeners()
    }

    private fun initListeners() {
        toolbar_iv_filter.setOnClickListener {
            // The bundle starts from the fragment's current filter values, and a "from" entry is
            // added for the filter page.
            val bundle = externalFragment.getBundle()
            bundle.putString("from", "DeliveryOrderActivity")
            jumpNewPageForResult(ExternalFilterActivity::class.java, bundle, 1)
        }
        // Checking the home button shows page 0 and any other button shows page 1. Passing false
        // jumps to the page without the scroll animation.
        navigation.setOnCheckedChangeListener { _, checkedId ->
            if (external_home.id == checkedId) {
                mViewPager.setCurrentItem(0, false)
            } else {
                mViewPager.setCurrentItem(1, false)
            }
        }

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Swiping updates the radio check. The filter icon shows only on page 0, because
                // filter results go only to externalFragment.
                if (position == 0) {
                    external_home.isChecked = true
                    toolbar_iv_filter.visibility = View.VISIBLE
                } else {
                    external_me.isChecked = true
                    toolbar_iv_filter.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun initData() {
        external_home.isChecked = true
        isSOAdmin = getSharedPreBoolean("isSOAdmin", false)
        if (isSOAdmin) {
            navigation.visibility = View.VISIBLE
        } else {
            navigation.visibility = View.GONE
        }
    }

    override fun doTimeTask() {
        if (isSOAdmin) {
            list = arrayListOf(externalFragment, externaMelFragment)
        } else {
            list = arrayListOf(externalFragment)
        }
        mViewPager.adapter = FragmentViewPagerAdapter(supportFragmentManager, list, null)
        // Setting the limit to the page count keeps every page alive, so switching tabs does not
        // recreate the fragments.
        mViewPager.offscreenPageLimit = list.size
        mViewPager.currentItem = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing result leaves the fragment's filters untouched.
        if (data == null) return
        // Each extra is force-unwrapped, so a result that lacks any of these keys throws.
        val begDate =  data.getStringExtra("begDate")!!
        val endDate =  data.getStringExtra("endDate")!!
        val createEmpName = data.getStringExtra("createEmpName")!!
        val receiverRemark =  data.getStringExtra("receiverRemark")!!
        val payType = data.getStringExtra("payType")!!
        externalFragment.setData(begDate, endDate, createEmpName, receiverRemark, payType)
    }
}
