/*
 * Shows sub return orders in a three-tab pager: all, pending review and reviewed. Each tab is its
 * own SubReturnOrderFragment, told which list to load by a "sendType" string. One toolbar search
 * field feeds the shared searchCondition. The Enter key or the search button stores the trimmed
 * text and asks only the current tab's fragment to search. Switching pages copies that fragment's
 * own condition back into the field. doTimeTask reads selectItem, so it relies on onCreate having
 * stored the intent's tab index first.
 */
package com.erp.aiqin.aiqin.activity.beALl.order

import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velvevo.business.erp.SubReturnOrderBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_sub_order_list.*

class SubReturnOrderListActivity : BaseActivity() {

    private val allFragment: SubReturnOrderFragment = SubReturnOrderFragment()
    private val unCheckFragment: SubReturnOrderFragment = SubReturnOrderFragment()
    private val checkFragment: SubReturnOrderFragment = SubReturnOrderFragment()

    // This default of 1 is always replaced in onCreate. getIntExtra falls back to 0 there, so an
    // intent without "sendType" opens the all tab.
    private var selectItem = 1

    lateinit var managerImageView: ImageView

    val titleList =  arrayListOf("全部","待审核", "已审核")
    // Holds the last submitted keyword. Submitting text equal to it triggers no reload.
    var searchCondition = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_order_list)
        toolbarStyle(20)
        selectItem = intent.getIntExtra("sendType", 0)
    }

    override fun doTimeTask() {
        toolbar_search1.editText.hint = "退货单号/申请人姓名"
        //edittext监听事件
        toolbar_search1.editText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        var key = toolbar_search1.editText.text.toString().trim()
                        // A second Enter on the same text, for example "R001" twice, loads only
                        // once.
                        if(searchCondition!=key){
                            searchCondition=key
                            toolbar_search1.editText.hideKeyboard()
                            loadOrderData()
                        }
                        // Only the Enter key-down is consumed. The key-up and all other keys
                        // return false and keep their default handling.
                        return true
                    }
                }
                return false
            }
        })
        //button监听事件
        search_tv.setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View?) {
                var key = toolbar_search1.editText.text.toString().trim()
                if(searchCondition!=key){
                    searchCondition=key
                    toolbar_search1.editText.hideKeyboard()
                    loadOrderData()
                }
            }
        })
        //关闭按钮监听事件
        toolbar_search1.setClearListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Clearing always reloads the current tab, even if the condition was already
                // empty.
                searchCondition=""
                loadOrderData()
            }
        })

        // The fragment order in the list must match titleList and the 0/1/2 index mapping used in
        // onPageSelected and loadOrderData.
        val allBundle = Bundle()
        allBundle.putString("sendType", "besapp-all")
        allFragment.arguments = allBundle
        val unBundle = Bundle()
        unBundle.putString("sendType", "besapp-unapprove")
        unCheckFragment.arguments = unBundle
        val checkBundle = Bundle()
        checkBundle.putString("sendType", "besapp-approve")
        checkFragment.arguments = checkBundle
        val list: ArrayList<Fragment> = arrayListOf()
        list.add(allFragment)
        list.add(unCheckFragment)
        list.add(checkFragment)
        viewPager.initViewPager(supportFragmentManager, list, titleList)
        // selectItem is used as a page index, so it has to be 0, 1 or 2.
        viewPager.viewPager.currentItem = selectItem

        this.setupTabIcons(titleList, viewPager.tabLayout, selectItem)

        viewPager.tabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            // The title shrinks to 14sp only when the tab has a custom view containing tab_title.
            // A plain tab is left alone.
            override fun onTabUnselected(p0: TabLayout.Tab?) {
                if (p0!!.customView != null && p0!!.customView!!.findViewById<View>(R.id.tab_title) != null) {
                    p0!!.customView!!.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
            }

            // The selected tab's title grows to 16sp, under the same custom-view check as
            // onTabUnselected.
            override fun onTabSelected(p0: TabLayout.Tab?) {
                if (p0!!.customView != null && p0!!.customView!!.findViewById<View>(R.id.tab_title) != null) {
                    p0!!.customView!!.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }
            }
        })

        viewPager.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Each fragment keeps its own keyword. The shared field and searchCondition follow the
            // page that is shown, and the cursor is placed after the text.
            override fun onPageSelected(p0: Int) {
                val key = when(p0){
                    0 -> allFragment.getSearchCondition()
                    1 -> unCheckFragment.getSearchCondition()
                    else -> checkFragment.getSearchCondition()
                }
                searchCondition = key
                toolbar_search1.editText.setText(key)
                toolbar_search1.editText.setSelection(key.length)
            }

        })
    }

    // Only the visible tab reloads. The other tabs keep their previous results until they are
    // searched themselves.
    private fun loadOrderData(){
        when(viewPager.viewPager.currentItem){
            0 ->{allFragment.searchOrderList()}
            1 ->{unCheckFragment.searchOrderList()}
            2 ->{checkFragment.searchOrderList()}
        }
    }

    // This rewrites the title of tab 0, which is the all tab. It throws if that tab or its custom
    // view is missing.
    fun changeTabText(count: Int) {
        val checkTabView = viewPager.tabLayout.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tab_title)
        checkTabView.text = "未发送订单($count)"
    }

    // An order with an orderCode opens the detail screen, with the delete option only for status 4
    // or 12. Without a code, status 0, 4 or 12 opens the save-detail screen, and any other status
    // opens the detail screen. For example, no code with status 4 opens the save-detail screen,
    // while a code with status 4 opens the detail screen with delete shown.
    fun gotoOrdDetailActivity(id: String, t: SubReturnOrderBean) {
        if (!t.orderCode.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("orderId", id)
            bundle.putBoolean("isShowDelet", t.status == 4 || t.status == 12)
            jumpNewPageForResult(SubReturnOrderDetailActivity::class.java, bundle)
        } else {
            if (t.status == 0 || t.status == 4 || t.status == 12) {
                val bundle = Bundle()
                bundle.putString("orderId", id)
                jumpNewPageForResult(SubReturnOrderSaveDetailActivity::class.java, bundle)
            } else {
                val bundle = Bundle()
                bundle.putString("orderId", id)
                jumpNewPageForResult(SubReturnOrderDetailActivity::class.java, bundle)
            }
        }
    }

    // Called with no argument, it resets the label to the unfiltered text.
    private fun setFilterState(isFilter:Boolean = false){
        if(isFilter){
            toolbar_text.text = "已筛选"
        }else{
            toolbar_text.text = "筛选"
        }
    }
}
