/*
 * Shows a row of ads in a ViewPager that advances on its own and draws a page indicator over its
 * bottom edge. The constructor inflates the pager and adds an indicator strip. initData installs
 * the adapter, builds indicators in one of five styles and starts paging near item 100 so the user
 * can also swipe backwards. It then registers a listener that maps each page position to an
 * indicator by taking the position modulo the item count. A Timer moves the pager forward one page
 * every duration. The timer is cancelled when the view is detached and recreated when it is
 * attached again.
 */
package com.erp.aiqin.aiqin.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.dip2px
import com.erp.qiyu.saas.R
import java.util.Timer
import java.util.TimerTask

/**
 * ViewPager+线程 实现轮询展现广告
 */
class VelveVoADViewPager1 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) : RelativeLayout(context, attrs, defStyle) {

    private lateinit var dotList: ArrayList<View>
    private var mDefaultDuration = 5000L
    lateinit var viewPager: ViewPager
    lateinit var dotLayout: LinearLayout
    private var timer: Timer? = null

    init {
        // Passing this as the root attaches the inflated layout to this view, so rootView is this
        // view.
        val rootView = LayoutInflater.from(context).inflate(com.erp.aiqin.aiqin.R.layout.base_include_ad_viewpager, this)
        viewPager = rootView.findViewById(R.id.mViewPager)
        viewPager.overScrollMode = OVER_SCROLL_NEVER
        dotLayout = LinearLayout(context)
        // The indicator strip is 20dp tall and pinned to the bottom. It is added after the
        // inflated pager, so it is drawn on top of the pager.
        val dotParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(20f))
        dotParams.addRule(ALIGN_PARENT_BOTTOM)
        dotLayout.layoutParams = dotParams
        dotLayout.gravity = Gravity.CENTER
        addView(dotLayout)
    }

    /**
     * 初始化数据
     *
     * @param urlList             广告地址
     * @param clickListener       点击事件回调
     */
    fun initData(
        imageLoader: ImageLoader,
        urlList: List<String>,
        defaultUrls: List<Int>,
        clickListener: com.velvevo.application.base.view.VelveVoADViewPagerClickListener,
        isIndicators: Boolean = true,
        duration: Long = 5000,
        indicatorsType: Int = 0,
        selectColor: String = "#333333",
        defaultColor: String = "#AAAAAA"
    ) {
        // The duration only takes effect when startAutoRun creates a new timer. A timer that is
        // already running keeps its old period.
        mDefaultDuration = duration
        val context = viewPager.context
        viewPager.adapter = ImagePagerAdapter1(context, urlList, defaultUrls,imageLoader, clickListener)
        // dotList is only reassigned when there are several ads. Clearing it here stops the page
        // listener from updating views left over from an earlier call.
        if (::dotList.isInitialized) {
            dotList.clear()
        }
        dotLayout.removeAllViews()

        // Types 0 and 4 align the strip to the right. The other types keep the gravity that was
        // last set, which is CENTER on the first call.
        if (indicatorsType == 0 || indicatorsType == 4) {
            //默认或者数字是靠右
            dotLayout.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            if (indicatorsType == 4) {
                // The number badge replaces the fixed 20dp strip with a wrap-content strip that
                // sits 6dp above the bottom edge.
                val dotParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                dotParams.addRule(ALIGN_PARENT_BOTTOM)
                dotParams.setMargins(0, 0, 0, dip2px(6f))
                dotLayout.layoutParams = dotParams
            }
        }

        // With zero or one ad, no indicators are built and the pager stays at item 0.
        if (urlList.size > 1) {
            if (isIndicators) {
                dotList = ArrayList()
                if (indicatorsType == 0) {
                    var i = 0
                    while (i < urlList.size) {
                        val dot = View(context)
                        val params = LinearLayout.LayoutParams(dip2px(8f), dip2px(8f))
                        params.setMargins(0, 0, dip2px(10f), 0)
                        dot.layoutParams = params
                        // 默认显示第一页
                        if (i == 0) {
                            // The first dot is selected because the starting page computed below
                            // always maps to ad index 0.
                            dot.setBackgroundResource(com.erp.aiqin.aiqin.R.drawable.base_ad_viewpager_selected)
                        } else {
                            dot.setBackgroundResource(com.erp.aiqin.aiqin.R.drawable.base_ad_viewpager_default)
                        }
                        dotList.add(dot)
                        dotLayout.addView(dot)
                        i++
                    }
                } else {
                    var i = 0
                    while (i < urlList.size) {
                        // Only type 4 needs text, so only that type creates a TextView.
                        var dot = if (indicatorsType == 4) {
                            TextView(context)
                        } else {
                            View(context)
                        }
                        var params: LinearLayout.LayoutParams
                        if (indicatorsType == 1) {
                            params = LinearLayout.LayoutParams(dip2px(8f), dip2px(8f))
                        } else if (indicatorsType == 2) {
                            params = LinearLayout.LayoutParams(dip2px(12f), dip2px(2.5f))
                        } else if (indicatorsType == 3) {
                            params = LinearLayout.LayoutParams(dip2px(18f), dip2px(2.5f))
                        } else {
                            params = LinearLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                            )
                        }
                        // Type 3 falls through to zero margins, so its 18dp bars sit edge to edge.
                        if (indicatorsType == 1 || indicatorsType == 2) {
                            params.setMargins(0, 0, dip2px(10f), 0)
                        } else if (indicatorsType == 4) {
                            //数字，单独处理
                            params.setMargins(0, 0, dip2px(10f), 0)
                        } else {
                            params.setMargins(0, 0, 0, 0)
                        }
                        dot.layoutParams = params
                        // 默认显示第一页
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            var color = if (i == 0) {
                                selectColor
                            } else {
                                defaultColor
                            }
                            if (indicatorsType == 1 || indicatorsType == 2 || indicatorsType == 3) {
                                //圆形和长方形
                                dot.background = getShapeColor(context, color, indicatorsType)
                                dotList.add(dot)
                                dotLayout.addView(dot)
                            } else {
                                if (dot is TextView) {
                                    dot.setBackgroundResource(com.erp.aiqin.aiqin.R.drawable.shape_corner3_solid_66333333)
                                    dot.setTextColor(Color.parseColor("#FFFFFF"))
                                    dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                                    // For i = 0 and three ads, the badge reads "1/3".
                                    dot.text = "${(i + 1)}/${urlList.size}"
                                    dot.gravity = Gravity.CENTER
                                }
                                // Type 4 adds only the first badge, so dotList holds a single
                                // TextView whose text the listener rewrites.
                                if (i == 0) {
                                    dotList.add(dot)
                                    dotLayout.addView(dot)
                                }
                            }
                        } else {
                            dotList.add(dot)
                            dotLayout.addView(dot)
                        }
                        i++
                    }
                }
            }
            // This rounds 100 down to a multiple of the ad count. For 3 ads, 100 - 1 = 99 and 99 %
            // 3 = 0, so the first indicator matches the shown page.
            var firstItem = 100
            firstItem -= firstItem % urlList.size
            viewPager.currentItem = firstItem
        }

        // Each call to initData adds another listener to the pager.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // 覆写该方法实现轮播效果的监听
            override fun onPageSelected(position: Int) {
                if (::dotList.isInitialized && dotList.isNotEmpty()) {
                    when (indicatorsType) {
                        0 -> {
                            for (view in dotList) {
                                view.setBackgroundResource(com.erp.aiqin.aiqin.R.drawable.base_ad_viewpager_default)
                            }
                            // For position 100 and 3 dots, the selected index is 1.
                            val selectItem = position % dotList.size
                            dotList[selectItem].setBackgroundResource(com.erp.aiqin.aiqin.R.drawable.base_ad_viewpager_selected)
                        }
                        1, 2, 3 -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                for (view in dotList) {
                                    // Every dot gets a new unselected drawable, and then the
                                    // current one is given the selected colour.
                                    view.background = getShapeColor(context, defaultColor, indicatorsType)
                                }
                                val selectItem = position % dotList.size
                                dotList[selectItem].background =
                                    getShapeColor(context, selectColor, indicatorsType)
                            }
                        }
                        4 -> {
                            val view = dotList[0]
                            if (view is TextView) {
                                // For position 100 and 3 ads, the badge reads "2/3". The count
                                // comes from the urlList captured by this call.
                                view.text = "${((position % urlList.size) + 1)}/${urlList.size}"
                            }
                        }
                    }
                }
            }
        })
        startAutoRun(urlList)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the auto-run that onDetachedFromWindow stopped.
        (viewPager.adapter as? ImagePagerAdapter1)?.let { startAutoRun(it.list) }
    }

    /**
     * Cancelling the timer stops page changes from being posted while the view is off screen.
     * Setting the field to null lets startAutoRun create a new timer on reattach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
        timer = null
    }

    //自动滚动
    private fun startAutoRun(urlList: List<String>) {
        // One timer runs at a time. Later initData calls keep its schedule and duration until the
        // view is detached and attached again, and a single ad never starts scrolling.
        if (timer == null && urlList.size > 1) {
            // Timer runs its task on a background thread, so the page change is posted to the
            // view's UI thread.
            val timer = Timer()
            this.timer = timer
            val task = object : TimerTask() {
                override fun run() {
                    val context = viewPager.context
                    // The context is cast to Activity. Once that activity is finishing, the timer
                    // cancels itself and no more pages are posted.
                    if ((context as Activity).isFinishing) {
                        timer.cancel()
                    } else {
                        viewPager.post {
                            // The position only ever moves forward one item and is never wrapped
                            // back.
                            val pos = viewPager.currentItem + 1
                            viewPager.setCurrentItem(pos, true)
                        }
                    }
                }
            }
            // The first advance happens after one duration and then repeats with that delay, for
            // example every 5000 ms by default.
            timer.schedule(task, mDefaultDuration, mDefaultDuration)
        }
    }

    /**
     * Builds a filled rectangle for indicator types 1 to 3. Type 1 uses the cornerRadius4
     * dimension for rounded corners. Types 2 and 3 keep square corners.
     */
    private fun getShapeColor(context: Context?, solidColor: String, indicatorsType: Int = 0): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        if (indicatorsType == 1) {
            if (context == null) {
                // Only type 1 needs resources, so a null context fails only for that type.
                throw NullPointerException()
            }
            drawable.cornerRadius = context.resources.getDimensionPixelSize(com.erp.aiqin.aiqin.R.dimen.cornerRadius4).toFloat()
        } else if (indicatorsType == 2 || indicatorsType == 3) {
            drawable.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f))
        }
        // parseColor throws IllegalArgumentException for a colour string it cannot parse, so the
        // selectColor and defaultColor values must be valid colour strings.
        drawable.setColor(Color.parseColor(solidColor))
        return drawable
    }


}
