/*
 * Shows an image gallery, plus an optional video, in a ViewPager with a "current/total" index
 * label. initViewPager filters the nested image list into two flat lists and passes them, with the
 * video URL, to a FragmentPagerAdapter. The adapter is created on the first call and reused on
 * later calls. While attached to a window the view is registered as a Receiver. A
 * NOTIFY_MIXTURE_VIEW_PAGER_VIDEO_VISIBILITY message sets mVideoVisibility, and both receive and
 * the page listener read that flag to decide whether the label shows.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.Receiver
import com.velvevo.pub.util.registerReceivers
import com.velvevo.pub.util.removeReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.filterMinUrlList
import com.erp.aiqin.aiqin.util.filterUrlList

class MixtureViewPager : FrameLayout, Receiver {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_mixture_viewpager, this)
    }

    /**
     * Set once by the first initViewPager call. Later calls only reload its data, so the ViewPager
     * keeps the same adapter instance.
     */
    private lateinit var mAdapter: FragmentPagerAdapter

    /**
     * @param videoUrl 视频链接
     * @param imgList 图片链接
     */
    fun initViewPager(imgList: List<List<String>>, videoUrl: String) {
        // Both lists come from the same nested imgList. The adapter gets new ArrayList copies of
        // each.
        val smallList = filterMinUrlList(imgList)
        val bigList: List<String> = filterUrlList(imgList)
        if (::mAdapter.isInitialized) {
            mAdapter.initData(ArrayList(smallList), ArrayList(bigList), videoUrl)
        } else {
            // The host context must be an VelveVoActivity, otherwise this cast throws.
            mAdapter = FragmentPagerAdapter((context as VelveVoActivity).supportFragmentManager).also {
                it.initData(ArrayList(smallList), ArrayList(bigList), videoUrl)
            }
            // The adapter and the overscroll mode are set on the ViewPager only on the first call.
            findViewById<ViewPager>(R.id.mixture_vp).adapter = mAdapter
            findViewById<ViewPager>(R.id.mixture_vp).overScrollMode = View.OVER_SCROLL_NEVER
        }
        val isVideoThere = videoUrl.isNotEmpty()
        // The count uses the outer imgList size, not the filtered lists. Example: 3 image groups
        // with a non-empty videoUrl gives 4 pages; with an empty videoUrl it gives 3.
        val pageCount = imgList.size + (if (isVideoThere) 1 else 0)
        // The label shows the pager's current item at call time, so item 0 of 4 reads "1/4".
        findViewById<TextView>(R.id.mixture_tv_index).text = "${findViewById<ViewPager>(R.id.mixture_vp).currentItem + 1}" + "/$pageCount"
        findViewById<TextView>(R.id.mixture_tv_index).visibility = View.VISIBLE
        // Each call captures its own pageCount, so clearing first keeps one listener per call
        // instead of stacking stale ones.
        findViewById<ViewPager>(R.id.mixture_vp).clearOnPageChangeListeners()
        findViewById<ViewPager>(R.id.mixture_vp).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Page 0 hides the label only while the flag from receive is true, not just
                // because a video exists.
                if (position == 0 && mVideoVisibility) {
                    findViewById<TextView>(R.id.mixture_tv_index).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.mixture_tv_index).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.mixture_tv_index).text = "${position + 1}" + "/$pageCount"
            }
        })
    }

    /**
     * Starts false, so the label stays visible until a visibility message arrives.
     */
    private var mVideoVisibility = false

    override fun receive(type: String, any: Any?) {
        when (type) {
            NOTIFY_MIXTURE_VIEW_PAGER_VIDEO_VISIBILITY -> {
                // The payload must be a Boolean, otherwise this cast throws. The flag hides or
                // shows the label whatever page is current, switching only between VISIBLE and
                // GONE.
                mVideoVisibility = any as Boolean
                if (mVideoVisibility && findViewById<TextView>(R.id.mixture_tv_index).visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.mixture_tv_index).visibility = View.GONE
                }
                if (!mVideoVisibility && findViewById<TextView>(R.id.mixture_tv_index).visibility == View.GONE) {
                    findViewById<TextView>(R.id.mixture_tv_index).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Ties message delivery to window attachment, and removal on detach stops updates to a
        // detached view.
        registerReceivers(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeReceivers(this)
    }

}
