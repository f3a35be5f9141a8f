/*
 * Lets the user choose batch numbers and quantities for one product, across two tabs that each
 * hold a ValetOrderBatchFragment. The product id, clicked lock id, lock-id list and batch list
 * travel from instance through the launch intent. They reach each fragment through its arguments,
 * which also carry "index" 0 or 1. Only the first tab's fragment is kept as a field. The confirm
 * button calls handleResult on it and is hidden whenever the second tab is selected. A toolbar
 * text button toggles the product code and name panel through isShowArrow and showArrowView.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.valetorder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.adapter.FragmentStateViewPagerAdapter
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.BatchBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.LockIdBean
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity
import com.google.android.material.tabs.TabLayout

class ValetOrderBatchActivity : PreloadActivity() {

    /**
     * Each extra is read lazily from the launch intent on first use. It is null when instance left
     * that key out.
     */
    private val productId: String? by lazy { intent.getStringExtra(BUNDLE_PRODUCT_ID) }
    private val productCode: String? by lazy { intent.getStringExtra(BUNDLE_CODE) }
    private val productName: String? by lazy { intent.getStringExtra(BUNDLE_NAME) }
    private val clickLockId: String? by lazy { intent.getStringExtra(BUNDLE_CLICK_LOCK_ID) }
    private val lockIdList: ArrayList<LockIdBean>? by lazy { intent.getParcelableArrayListExtra(BUNDLE_LOCK_ID_List) }
    private val batchList: ArrayList<BatchBean>? by lazy { intent.getParcelableArrayListExtra(BUNDLE_BATCH_LIST) }

    /**
     * Created with the activity and kept so the confirm button can reach the first tab. The second
     * tab's fragment has no stored reference.
     */
    private val currentFragment = ValetOrderBatchFragment()

    companion object {
        //商品ID
        const val BUNDLE_PRODUCT_ID = "productId"
        const val BUNDLE_CLICK_LOCK_ID = "clickLockId"
        const val BUNDLE_LOCK_ID_List = "lockIdList"
        const val BUNDLE_BATCH_LIST = "batchList"
        const val BUNDLE_CODE = "productCode"
        const val BUNDLE_NAME = "productName"

        const val BUNDLE_CLEAR = "clear"

        // Builds the extras and opens this screen for a result. Null ids or lists and empty code
        // or name strings are left out of the bundle, so the lazy fields read them as null. Lists
        // are copied into ArrayList because the Bundle API only accepts that type.
        fun instance(
                context: Context,
                productId: String,
                clickLockId: String?=null,
                lockIdList: List<LockIdBean>?=null,
                batchList: List<BatchBean>?=null,
                productCode:String="",
                productName:String="") {
            val bundle = Bundle().apply {
                putString(BUNDLE_PRODUCT_ID, productId)
                if (clickLockId!=null)
                    putString(BUNDLE_CLICK_LOCK_ID, clickLockId)
                if (lockIdList!=null)
                    putParcelableArrayList(BUNDLE_LOCK_ID_List, ArrayList(lockIdList))
                if (batchList!=null)
                    putParcelableArrayList(BUNDLE_BATCH_LIST, ArrayList(batchList))
                if (productCode.isNotEmpty()){putString(BUNDLE_CODE, productCode)}
                if (productName.isNotEmpty()){putString(BUNDLE_NAME, productName)}
            }
            jumpNewPageForResult(context, ValetOrderBatchActivity::class.java, bundle)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        // In the callback given to toolbar, the panel is first drawn for the starting isShowArrow
        // value of true. Each later tap on the toolbar text flips the flag and redraws.
        toolbar(3, title = "请指定批号-数量", rightText = "确定", callback = {
            showArrowView()

            findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
                isShowArrow = !isShowArrow
                showArrowView()
            }

        })


        val fragments = arrayListOf<ValetOrderBatchFragment>()
        val titles = arrayListOf("当前批号", "历史批号")
        // Index 0 reuses currentFragment and index 1 gets a fresh fragment, so the tab order
        // matches the two titles.
        for ((index, _) in titles.withIndex()) {
            val temp = if (index == 0) {
                currentFragment
            } else {
                ValetOrderBatchFragment()
            }
            temp.arguments = Bundle().apply {
                putInt("index", index)
                putString(BUNDLE_PRODUCT_ID, productId)
                putString(BUNDLE_CLICK_LOCK_ID, clickLockId)
                // Both lists are passed even when null, and each fragment receives the same list
                // instances.
                putParcelableArrayList(BUNDLE_LOCK_ID_List, lockIdList)
                putParcelableArrayList(BUNDLE_BATCH_LIST, batchList)
            }
            fragments.add(temp)
        }

        findViewById<ViewPager>(R.id.viewPager).adapter = FragmentStateViewPagerAdapter(supportFragmentManager, fragments, titles)

        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<ViewPager>(R.id.viewPager).apply {
            this.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Confirm applies only to the first tab, so it is shown at position 0 and
                    // removed from layout on any other page.
                    if (position == 0) {
                        this@ValetOrderBatchActivity.findViewById<TextView>(R.id.confirm).visibility = View.VISIBLE
                    } else {
                        this@ValetOrderBatchActivity.findViewById<TextView>(R.id.confirm).visibility = View.GONE
                    }
                }
            })
        }

        findViewById<TextView>(R.id.confirm).setOnClickListener {
            // Always sends 0 to the first tab's fragment, whichever tab was last shown.
            currentFragment.handleResult(0)
        }

        // A missing code or name leaves only the label prefix.
        findViewById<TextView>(R.id.pro_code).text = "商品编号："+(productCode ?: "")
        findViewById<TextView>(R.id.pro_name).text = "商品名称："+(productName ?: "")
    }


    //==============================================================================================
    var isShowArrow = true

    fun showArrowView() {
        if (isShowArrow) {
            val drawable = resources.getDrawable(R.mipmap.valet_close)
            findViewById<TextView>(R.id.toolbar_text).text="收起"
            findViewById<TextView>(R.id.toolbar_text).compoundDrawablePadding=3
            // setCompoundDrawables draws with the drawable's current bounds. Without setting them
            // to the minimum size, the icon would draw at zero size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.toolbar_text).setCompoundDrawables(null, null, drawable, null)
            findViewById<ConstraintLayout>(R.id.pro_cl).visibility = View.VISIBLE
        } else {
            val drawable = resources.getDrawable(R.mipmap.valet_open)
            findViewById<TextView>(R.id.toolbar_text).text="展开"
            findViewById<TextView>(R.id.toolbar_text).compoundDrawablePadding=3
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.toolbar_text).setCompoundDrawables(null, null, drawable, null)
            findViewById<ConstraintLayout>(R.id.pro_cl).visibility = View.GONE
        }
    }
    //==============================================================================================

    override fun getLayoutId(): Int {
        // The layout must provide every id looked up above: toolbar_text, viewPager, tab, confirm,
        // pro_code, pro_name and pro_cl.
        return R.layout.activity_valet_order_batch
    }
}
