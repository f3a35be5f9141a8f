/*
 * Hosts six summary-analysis pages in a tabbed ViewPager, with a grid popup that jumps between
 * them. onCreate sets the layout and the dropdown click, and doTimeTask then builds the pager and
 * the popup. Page order, tab titles and grid positions all follow titleList, so they share one
 * index. Each page is a MetaAnalysisPreFragment that differs only by its BUNDLE_PRE_TYPE code; all
 * of them also get the reserveId, orderType and ids extras from the launching intent.
 */
package com.erp.aiqin.aiqin.activity.analysis

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velvevo.application.base.helper.viewpager.FragmentViewPagerAdapter
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.PopupWindowGridClick
import com.erp.aiqin.aiqin.util.initGridPopupWindow
import com.google.android.material.tabs.TabLayout

class MetaAnalysisPreActivity : BaseActivity() {
    private val brandFragment = MetaAnalysisPreFragment()
    private val seasonFragment = MetaAnalysisPreFragment()
    private val rangeFragment = MetaAnalysisPreFragment()
    private val propertyFragment = MetaAnalysisPreFragment()
    private val categoryFragment = MetaAnalysisPreFragment()
    private val otherFragment = MetaAnalysisPreFragment()
    /**
     * Order matches the fragments list in initViewPagers, so the title at index i labels the page
     * whose type code is "i".
     */
    val titleList = arrayListOf<String>("按品类", "按季节", "按波段", "按属性", "按品牌", "按等级")
    private lateinit var popupWindow: VelveVoPopupWindow
    private var currentselectItem: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_meta_analysis)
        toolbarStyle(0, "汇总分析", isShadow = true)
        initListeners()
    }

    private fun initListeners() {
        // Opening the popup relies on doTimeTask having already assigned popupWindow; the popup's
        // dismiss listener undoes the dim overlay and the closed arrow set here.
        findViewById<ConstraintLayout>(R.id.order_more).setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
            val image = findViewById<ImageView>(R.id.order_arrow)
            image.setImageResource(R.mipmap.order_close)
        }
    }

    override fun doTimeTask() {
        // The pager must exist before the popup, because initPopupWindow reads the pager's current
        // item as the initial grid selection.
        initViewPagers()
        initPopupWindow()
    }

    private fun initViewPagers() {
        // Each read of bundles builds a fresh Bundle, so the type codes "0" to "5" do not
        // overwrite each other; for example, category gets "0" and brand gets "4".
        categoryFragment.arguments = bundles.apply { putString(BUNDLE_PRE_TYPE, "0") }
        seasonFragment.arguments = bundles.apply { putString(BUNDLE_PRE_TYPE, "1") }
        rangeFragment.arguments = bundles.apply { putString(BUNDLE_PRE_TYPE, "2") }
        propertyFragment.arguments = bundles.apply { putString(BUNDLE_PRE_TYPE, "3") }
        brandFragment.arguments = bundles.apply { putString(BUNDLE_PRE_TYPE, "4") }
        otherFragment.arguments = bundles.apply { putString(BUNDLE_PRE_TYPE, "5") }
        val fragments = arrayListOf<Fragment>(
                categoryFragment,
                seasonFragment,
                rangeFragment,
                propertyFragment,
                brandFragment,
                otherFragment
        )
        findViewById<ViewPager>(R.id.mViewPager).adapter = FragmentViewPagerAdapter(
                supportFragmentManager,
                fragments,
                titleList
        )
        findViewById<ViewPager>(R.id.mViewPager).apply {
            // A limit of six keeps every page alive, so moving between tabs does not tear down a
            // fragment and lose its loaded data.
            offscreenPageLimit = fragments.size
        }
        findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(findViewById(R.id.mViewPager))
        findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(currentselectItem)
        findViewById<TabLayout>(R.id.mTabLayout).tabMode = TabLayout.MODE_SCROLLABLE
    }

    private fun initPopupWindow() {
        popupWindow = initGridPopupWindow(this, R.layout.popup_window_recyclerview_grid, titleList,
                object : PopupWindowGridClick {
                    override fun click(name: String, position: Int) {
                        // The grid uses titleList order, so tapping the fifth title (position 4)
                        // shows the brand page.
                        findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(position)
                    }
                }, PopupWindow.OnDismissListener {
            // Reverses the overlay and arrow changes made when the dropdown opened.
            findViewById<View>(R.id.content_bg).visibility = View.GONE
            val image = findViewById<ImageView>(R.id.order_arrow)
            image.setImageResource(R.mipmap.order_open)
        }, selectPosition = findViewById<ViewPager>(R.id.mViewPager).currentItem)
    }

    private val bundles: Bundle
        get() {
            // Built anew on every access; an extra that is absent from the intent is stored as a
            // null string.
            val bundle = Bundle()
            bundle.putString("reserveId", intent.getStringExtra("reserveId"))
            bundle.putString("orderType", intent.getStringExtra("orderType"))
            bundle.putString("ids", intent.getStringExtra("ids"))
            return bundle
        }
}
