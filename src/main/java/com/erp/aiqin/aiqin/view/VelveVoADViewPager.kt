/*
 * Shows images in a ViewPager with dot indicators along the bottom right, and moves to the next
 * page every five seconds. initData installs the adapter, rebuilds the dots, picks a start page,
 * registers a listener that keeps the selected dot in step with the page, and starts the timer.
 * The timer field is shared state: startAutoRun only creates a timer when it is null,
 * onDetachedFromWindow cancels and clears it, and onAttachedToWindow starts it again from the
 * adapter's list.
 */
package com.erp.aiqin.aiqin.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.dip2px
import com.erp.qiyu.saas.R
import java.util.Timer
import java.util.TimerTask

class VelveVoADViewPager : RelativeLayout {

    var viewPager: ViewPager
    var dotLayout: LinearLayout
    private lateinit var dotList: ArrayList<View>

    private var timer: Timer? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating with this as the root attaches the layout to this view and returns this, so
        // findViewById searches the inflated layout.
        viewPager = LayoutInflater.from(context).inflate(com.erp.aiqin.aiqin.R.layout.base_include_ad_viewpager, this)
                .findViewById(R.id.mViewPager)
        viewPager.overScrollMode = View.OVER_SCROLL_NEVER

        dotLayout = LinearLayout(context)
        // The dot row spans the full width, is 20dp tall and is pinned to the bottom edge.
        dotLayout.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20f.dip2px()).also {
            it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        dotLayout.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        addView(dotLayout)

    }

    fun initData(imageLoader: ImageLoader, urlList: List<String>, defaultUrls: List<Int>, clickListener: VelveVoADViewPagerClickListener?, isIndicators: Boolean = true) {
        viewPager.adapter = ImagePagerAdapter(viewPager.context, urlList, defaultUrls, imageLoader, clickListener)

        // dotList is only assigned when there are several images and indicators are on, so it may
        // still be unset here.
        if (::dotList.isInitialized) {
            dotList.clear()
        }
        dotLayout.removeAllViews()

        // With 3 images the start page is 100 - 100 % 3 = 99, and 99 % 3 = 0.
        if (urlList.size > 1) {
            if (isIndicators) {
                dotList = arrayListOf()
                urlList.indices.forEach {
                    val view = View(viewPager.context)
                    // Each dot is an 8dp square with a 10dp gap to its right.
                    view.layoutParams = LinearLayout.LayoutParams(8f.dip2px(), 8f.dip2px()).also {
                        it.setMargins(0, 0, 10f.dip2px(), 0)
                    }

                    if (it == 0) {
                        view.setBackgroundResource(com.erp.aiqin.aiqin.R.drawable.base_ad_viewpager_selected)
                    } else {
                        view.setBackgroundResource(com.erp.aiqin.aiqin.R.drawable.base_ad_viewpager_default)
                    }
                    dotList.add(view)
                    dotLayout.addView(view)
                }
            }
            // start on a page that maps to the first image
            viewPager.currentItem = 100 - 100 % urlList.size
        }

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (::dotList.isInitialized && dotList.isNotEmpty()) {
                    dotList.forEach {
                        it.setBackgroundResource(com.erp.aiqin.aiqin.R.drawable.base_ad_viewpager_default)
                    }
                    // With 5 dots, page 102 marks dot 102 % 5 = 2 as selected.
                    dotList[position % dotList.size].setBackgroundResource(com.erp.aiqin.aiqin.R.drawable.base_ad_viewpager_selected)
                }
            }
        })

        startAutoRun(urlList)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the auto-run that onDetachedFromWindow stopped.
        (viewPager.adapter as? ImagePagerAdapter)?.let { startAutoRun(it.list) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the field lets the next startAutoRun build a new Timer, since a cancelled Timer
        // cannot schedule more tasks.
        timer?.cancel()
        timer = null
    }

    private fun startAutoRun(urlList: List<String>) {
        // One timer runs at a time: later initData calls keep the running timer, and a call with
        // one image or none never starts it.
        if (timer == null && urlList.size > 1) {
            timer = Timer().also {
                // The first advance comes 5000 ms after scheduling, then every 5000 ms after that.
                it.schedule(object : TimerTask() {

                    override fun run() {
                        if ((viewPager.context as Activity).isFinishing) {
                            timer?.cancel()
                        } else {
                            // run executes on the Timer's own thread, so the page change is posted
                            // to the view's UI thread.
                            viewPager.post {
                                viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                            }
                        }
                    }
                }, 5000, 5000)
            }

        }
    }
}
