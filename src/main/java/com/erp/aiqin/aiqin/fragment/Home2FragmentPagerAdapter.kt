/*
 * Pages three Home2ProductFragment instances, fed from the all, promotion and hot lists, inside a
 * ViewPager, and manages the fragments itself. The ViewPager calls startUpdate, then
 * instantiateItem or destroyItem, then setPrimaryItem, and finally finishUpdate. The first two
 * open one transaction lazily, and finishUpdate commits it at once. Pages are tagged by container
 * id and position, so a detached page is re-attached rather than rebuilt. initData copies product
 * data into three internal lists, and refreshData pushes that data into live pages through
 * fragmentList.
 */
package com.erp.aiqin.aiqin.fragment

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter
import com.velvevo.business.erp.ProductBean

class Home2FragmentPagerAdapter(
    private val mFragmentManager: FragmentManager,
    private val mTitleList: ArrayList<String>
) : PagerAdapter() {

    /**
     * Opened lazily by instantiateItem or destroyItem, then committed and cleared by finishUpdate,
     * so each pager update cycle shares a single transaction.
     */
    private var mCurTransaction: FragmentTransaction? = null
    private var mCurrentPrimaryItem: Fragment? = null // 当前加载显示的Fragment
    private val mAllProList = arrayListOf<ProductBean>()
    private val mProList = arrayListOf<ProductBean>()
    private val mHotList = arrayListOf<ProductBean>()

    /**
     * Holds page fragments in the order instantiateItem first returned them; refreshData treats
     * each index as a page position.
     */
    internal val fragmentList = arrayListOf<Home2ProductFragment>()

    /**
     * Copies the caller's lists so that later changes to them do not reach the adapter. Page
     * fragments are not touched here.
     */
    fun initData(
        allList: List<ProductBean>, proList: List<ProductBean>, hotList: List<ProductBean>
    ) {

        mAllProList.clear()
        mAllProList.addAll(allList)
        mProList.clear()
        mProList.addAll(proList)
        mHotList.clear()
        mHotList.addAll(hotList)
    }

    fun refreshData(
        allList: List<ProductBean>, proList: List<ProductBean>, hotList: List<ProductBean>
    ) {
        initData(allList, proList, hotList)

        // Index 0 gets the all list, 1 the promotion list and 2 the hot list. If fewer fragments
        // are stored, only those are refreshed.
        fragmentList.forEachIndexed { index, fragment ->
            when (index) {
                0 -> {
                    fragment.refreshList(mAllProList)
                }
                1 -> {
                    fragment.refreshList(mProList)
                }
                2 -> {
                    fragment.refreshList(mHotList)
                }
            }
        }

    }

    /**
     * mTitleList needs at least three entries, because getCount reports three pages.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return mTitleList[position]
    }

    private fun getItem(position: Int): Home2ProductFragment {
        // Reuses a fragment already stored at this index; otherwise it creates a new one seeded
        // with the list for its position.
        if (position <= fragmentList.lastIndex) {
            return fragmentList[position]
        }
        val fragment = Home2ProductFragment()
        when (position) {
            0 -> {
                fragment.proList.addAll(mAllProList)
            }
            1 -> {
                fragment.proList.addAll(mProList)
            }
            2 -> {
                fragment.proList.addAll(mHotList)
            }
        }
        return fragment
    }

    private fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Fragments are added into the container by id and tagged with it, so a pager without an id is
     * rejected.
     */
    override fun startUpdate(container: ViewGroup) {
        if (container.id == View.NO_ID) {
            throw IllegalStateException("ViewPager with adapter $this requires a view id")
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction()
        }
        val itemId = getItemId(position)
        val name = makeFragmentName(container.id, itemId)
        // Finds a fragment this adapter added earlier, for example one detached by destroyItem.
        var fragment = mFragmentManager.findFragmentByTag(name)
        if (fragment != null) {
            fragment = fragment as Home2ProductFragment
            // A found fragment with no products is filled from the current list for its page and
            // scrolled to the top; one that already has products keeps them.
            if (fragment.proList.isEmpty()) {
                when (position) {
                    0 -> {
                        fragment.refreshList(mAllProList)
                    }
                    1 -> {
                        fragment.refreshList(mProList)
                    }
                    2 -> {
                        fragment.refreshList(mHotList)
                    }
                }
                fragment.scrollToTop()
            }
            mCurTransaction!!.attach(fragment)
        } else {
            // Fragment 实例化
            fragment = getItem(position)
            mCurTransaction!!.add(container.id, fragment, makeFragmentName(container.id, itemId))
        }
        // Only the primary page shows its menu and is user-visible; setPrimaryItem moves these
        // flags when the page changes.
        if (fragment !== mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false)
            fragment.setUserVisibleHint(false)
        }
        // 暂存 fragment 目的：刷新
        if (!fragmentList.contains(fragment))
            // Prevents a re-attached fragment from being stored twice.
            fragmentList.add(fragment)
        return fragment
    }

    /**
     * 销毁
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction()
        }
        // Detaching keeps the fragment in the manager under its tag, so instantiateItem can find
        // it and attach it again.
        mCurTransaction!!.detach(obj as Fragment)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        if (fragment !== mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem!!.setMenuVisibility(false)
                mCurrentPrimaryItem!!.setUserVisibleHint(false)
            }
            fragment.setMenuVisibility(true)
            fragment.setUserVisibleHint(true)
            mCurrentPrimaryItem = fragment
        }
    }

    override fun finishUpdate(container: ViewGroup) {
        if (mCurTransaction != null) {
            // commitNow applies the transaction before returning, and allowing state loss means it
            // will not throw after the activity has saved its state.
            mCurTransaction!!.commitNowAllowingStateLoss()
            mCurTransaction = null
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return (obj as Fragment).view === view
    }

    /**
     * No adapter state is saved, and restoreState ignores whatever it receives.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun getCount(): Int {
        // Fixed at three pages, matching the three lists and the indices used in getItem,
        // refreshData and instantiateItem.
        return 3
    }

    /**
     * 根据 ViewPager 的 id 和页面 id 生成 Fragment 的 tag
     */
    private fun makeFragmentName(viewId: Int, id: Long): String {
        // For example, a view id of 5 and page 1 give "android:switcher:5:1".
        return "android:switcher:$viewId:$id"
    }

}
