/*
 * Shows a ViewPager of media pages built from two image URL lists and an optional video URL. If
 * the video URL is non-empty, page 0 is a video fragment and each later page is an image fragment
 * whose index is one lower; otherwise every page is an image fragment. Pages are added once under
 * a tag, then hidden and shown through one pending transaction that finishUpdate commits. initData
 * must run before the pager asks for a count or page, since the lists and URL are lateinit, and it
 * can later push new lists into pages that already exist.
 */
package com.erp.aiqin.aiqin.view

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

class FragmentPagerAdapter(private val mFragmentManager : FragmentManager) : androidx.fragment.app.FragmentPagerAdapter(mFragmentManager) {

    private var mCurTransaction : FragmentTransaction? = null
    private var mCurrentPrimaryItem : Fragment? = null
    private val fragmentList = arrayListOf<Fragment>()
    private lateinit var minImgList : ArrayList<String>
    private lateinit var maxImgList : ArrayList<String>
    private lateinit var videoUrl : String

    /**
     * 初始化数据
     */
    internal fun initData(minList : ArrayList<String> , maxList : ArrayList<String> , videoUrl : String){
        this.minImgList = minList
        this.maxImgList = maxList
        this.videoUrl = videoUrl
        for (fragment in fragmentList) {
            // The tag ends in the item id, which by default equals the position, so
            // "android:switcher:5:2" yields 2; tags that do not end in a number are skipped.
            val index = fragment.tag?.substringAfterLast(':')?.toIntOrNull() ?: continue
            // Only fragments whose position is still a page are refreshed.
            if (index > getCount() - 1) {
                continue
            }
            if (fragment is MixtureImageFragment) {
                fragment.minImgList = minImgList
                fragment.maxImgList = maxImgList
                // With a video on page 0, page 2 shows image 1.
                fragment.index = if (videoUrl.length > 0) index - 1 else index
                fragment.showImage()
            }else if (fragment is MixtureVideoFragment) {
                // The video page only gets the first entry of the new small list; its video URL
                // keeps the value it was created with.
                fragment.minImgUrl = minImgList[0]
                fragment.showImage()
            }
        }
        // Lets the pager read getCount again, which changes when the list size changes or a video
        // appears or goes.
        notifyDataSetChanged()
    }

    /**
     * Commits whatever instantiateItem and destroyItem queued, at once and even after state is
     * saved, then clears it so the next call starts a fresh transaction.
     */
    override fun finishUpdate(container: ViewGroup) {
        mCurTransaction?.apply {
            commitNowAllowingStateLoss()
            mCurTransaction = null
        }
    }

    /**
     * Hides instead of removing, so the fragment stays in the manager and instantiateItem later
     * finds it by tag and shows it again.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction()
        }

        mCurTransaction?.hide(obj as Fragment)
    }

    /**
     * Only one fragment at a time has its menu and user-visible hint on, and the previous primary
     * is switched off first.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        val frag = obj as Fragment
        if (frag !== mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem?.setMenuVisibility(false)
                mCurrentPrimaryItem?.userVisibleHint = false
            }
            frag.setMenuVisibility(true)
            frag.userVisibleHint = true
            mCurrentPrimaryItem = frag
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction()
        }

        val itemId = getItemId(position)

        // 根据viewId和itemId查找Fragment
        val name = makeFragmentName(container.id, itemId)
        // A found fragment was hidden by destroyItem, so it is shown again; otherwise getItem
        // builds one and it is added under the same tag.
        var fragment: Fragment? = mFragmentManager.findFragmentByTag(name)
        if (fragment != null) {
            mCurTransaction?.show(fragment)
        } else {
            fragment = getItem(position)
            mCurTransaction?.add(container.id, fragment, makeFragmentName(container.id, itemId))
        }
        // New or re-shown pages stay marked invisible until setPrimaryItem picks them.
        if (fragment !== mCurrentPrimaryItem) {
            fragment?.setMenuVisibility(false)
            fragment?.userVisibleHint = false
        }
        if (!fragmentList.contains(fragment)) {
            // Each fragment is kept once, and initData reads its pager position from its tag, so it
            // can pass new lists to pages that already exist.
            fragment?.let { fragmentList.add(it) }
        }
        return fragment!!
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                if (videoUrl.length > 0) {
                    MixtureVideoFragment().apply {
                        this.minImgUrl = minImgList[0]
                        this.videoUrl = this@FragmentPagerAdapter.videoUrl
                    }
                }else{
                    val imgFragment = MixtureImageFragment()
                    imgFragment.minImgList = minImgList
                    imgFragment.maxImgList = maxImgList
                    imgFragment.index = position
                    imgFragment
                }
            }
            else -> {
                val imgFragment = MixtureImageFragment()
                imgFragment.minImgList = minImgList
                imgFragment.maxImgList = maxImgList
                imgFragment.index = if (videoUrl.length > 0) {
                    position - 1
                }else{
                    position
                }
                imgFragment
            }
        }
    }

    /**
     * For example, three small images plus a video give four pages.
     */
    override fun getCount(): Int = if (videoUrl.length > 0) {
        minImgList.size + 1
    } else {
        minImgList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return null
    }

    private fun makeFragmentName(viewId: Int, id: Long): String {
        // Uses the same format as the base adapter, and initData relies on the id after the last
        // colon.
        return "android:switcher:$viewId:$id"
    }
}
