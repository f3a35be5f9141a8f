/*
 * Shows an auto-advancing image carousel with an optional indicator row. The constructor inflates
 * the layout that holds the ViewPager and places a LinearLayout for indicators over its bottom
 * edge. initData sets an ImagePagerAdapter and rebuilds the indicators as dots, bars or one
 * "n/total" caption. It then listens for page changes to highlight the indicator at position
 * modulo the count, and starts a Timer. The timer posts a one-page step to the pager every
 * mDefaultDuration ms; detaching cancels it, and attaching again restarts it from the adapter's
 * list.
 */
package com.velvevo.application.base.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build.VERSION.SDK_INT
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.velvevo.application.base.R
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.dip2px
import java.util.Timer
import java.util.TimerTask

@Suppress("DEPRECATION")
class VelveVoADViewPager : RelativeLayout {

    lateinit var viewPager: ViewPager
    private var timer: Timer? = null
    /**
     * Auto-advance period in milliseconds; initData overwrites it, and it is read only when a
     * timer is scheduled.
     */
    private var mDefaultDuration = 5000L

    lateinit var dotLayout: LinearLayout
    /**
     * Indicator views in image order, indexed by page position modulo its size; for type 4 it
     * holds a single TextView.
     */
    private lateinit var dotList: ArrayList<View>

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Inflating with this as root attaches the layout to this view and returns it, so the
        // lookup searches this view's own children.
        val view = LayoutInflater.from(context).inflate(R.layout.base_include_ad_viewpager, this)
        viewPager = view.findViewById(R.id.mViewPager)
        viewPager.overScrollMode = OVER_SCROLL_NEVER
        dotLayout = LinearLayout(context)
        // A 20 dp strip along the bottom; it is added after the inflated content, so it draws on
        // top of the pager.
        val params = RelativeLayout.LayoutParams(MATCH_PARENT, dip2px(20f))
        params.addRule(ALIGN_PARENT_BOTTOM)
        dotLayout.layoutParams = params
        dotLayout.gravity = Gravity.CENTER
        addView(dotLayout)
    }

    /**
     * @param imageLoader     图片加载类
     * @param urlList         需要展示的图片Url列表
     * @param defaultUrls     替代图(可不使用)
     * @param listener        点击监听器
     * @param isIndicators    是否启用指示器
     * @param duration        间隔时间
     * @param selectColor     选中颜色(Android4.1之后生效)
     * @param defaultColor    未被选中颜色(Android4.1之后生效)
     * @param indicatorsType  指示器类型：0-点在右 1-点在中 2-线在中 3-白线在中   4-文字(1/12)(默认 默认为点在右)
     */
    fun initData(imageLoader: ImageLoader,
                 urlList: List<String>,
                 defaultUrls: List<Int>,
                 listener: VelveVoADViewPagerClickListener?,
                 isIndicators: Boolean = true, duration: Long = 5000,
                 indicatorsType: Int = 0,
                 selectColor: String = "#FFFFFF",
                 defaultColor: String = "#AAAAAA"
    ) {
        mDefaultDuration = duration
        val context = viewPager.context
        viewPager.adapter = ImagePagerAdapter(context, urlList, defaultUrls, imageLoader, listener)
        // dotList is assigned only when there are several images and indicators are enabled, so an
        // earlier call may have left it unset.
        if (this::dotList.isInitialized) {
            this.dotList.clear()
        }
        // Clears indicators from a previous call so that repeated initData calls do not stack
        // them.
        dotLayout.removeAllViews()

        // Types 0 and 4 sit at the right edge; type 4 also switches to a wrap-content row 6 dp
        // above the bottom instead of the fixed 20 dp strip.
        if (indicatorsType == 0 || indicatorsType == 4) {
            dotLayout.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            if (indicatorsType == 4) {
                val params = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                params.addRule(ALIGN_PARENT_BOTTOM)
                params.setMargins(0, 0, 0, dip2px(6f))
                dotLayout.layoutParams = params
            }
        }
        // With zero or one image, no indicators are built and the start position is left
        // unchanged; startAutoRun also schedules nothing in that case.
        if (urlList.size > 1) {
            if (isIndicators) {
                dotList = ArrayList()
                // Type 0 uses drawable resources, with the first dot shown as selected.
                if (indicatorsType == 0) { //默认
                    for (i in urlList.indices) {
                        val view = View(context)
                        val params = LinearLayout.LayoutParams(dip2px(8f), dip2px(8f))
                        params.setMargins(0, 0, dip2px(10f), 0)
                        view.layoutParams = params
                        if (i == 0) {
                            view.setBackgroundResource(R.drawable.base_ad_viewpager_selected)
                        } else {
                            view.setBackgroundResource(R.drawable.base_ad_viewpager_default)
                        }
                        dotList.add(view)
                        dotLayout.addView(view)
                    }
                } else { //对应模式
                    for (i in urlList.indices) {
                        val view = if (indicatorsType == 4){
                            TextView(context)
                        }else{
                            View(context)
                        }
                        // Indicator size per type: 1 is an 8x8 dp square, 2 a 12x2.5 dp bar, 3 an
                        // 18x2.5 dp bar, and 4 or any other value wraps its content.
                        val params = if (indicatorsType == 1) {//点在中
                            LinearLayout.LayoutParams(dip2px(8f), dip2px(8f))
                        } else if (indicatorsType == 2) {// 线在中
                            LinearLayout.LayoutParams(dip2px(12f), dip2px(2.5f))
                        } else if (indicatorsType == 3) {//白线在中
                            LinearLayout.LayoutParams(dip2px(18f), dip2px(2.5f))
                        } else {
                            LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                        }
                        // Types 1, 2 and 4 leave a 10 dp gap after each indicator, while type 3
                        // bars touch each other.
                        if (indicatorsType == 1 || indicatorsType == 2) {
                            params.setMargins(0, 0, dip2px(10f), 0)
                        }else if (indicatorsType == 4){
                            params.setMargins(0, 0, dip2px(10f), 0)
                        } else {
                            params.setMargins(0, 0, 0, 0)
                        }
                        view.layoutParams = params
                        // The background setter exists from API 16; below that, the views are
                        // added one per image with no color or text.
                        if (SDK_INT >= 16) {
                            val color = if (i == 0) {
                                selectColor
                            } else {
                                defaultColor
                            }
                            // Types 1 to 3 get a solid shape in selectColor for the first image
                            // and in defaultColor for the rest.
                            if (indicatorsType == 1 || indicatorsType == 2 || indicatorsType == 3) {
                                view.background = getShapeColor(context, color, indicatorsType)
                                dotList.add(view)
                                dotLayout.addView(view)
                            } else {
                                // Type 4 builds a caption per image, such as "1/5", but only the
                                // first is kept, so one TextView is shown and rewritten on each
                                // page change.
                                if (view is TextView) {
                                    view.setBackgroundResource(R.drawable.shape_corner3_solid_66333333)
                                    view.setTextColor(Color.parseColor("#FFFFFF"))
                                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                                    view.text = (i + 1).toString() + "/" + urlList.size
                                    view.gravity = Gravity.CENTER
                                }
                                if (i==0) {
                                    dotList.add(view)
                                    dotLayout.addView(view)
                                }
                            }
                        } else {
                            dotList.add(view)
                            dotLayout.addView(view)
                        }
                    }
                }
            }
            // Starts at the largest multiple of the image count not above 100, so position % size
            // is 0 and the first image and indicator line up; with 3 images, 100 - 100 % 3 = 99.
            val startItem = 100 - 100 % urlList.size
            viewPager.currentItem = startItem
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // dotList holds dots only after the last call had several images and indicators
                // enabled.
                if (this@VelveVoADViewPager::dotList.isInitialized && dotList.isNotEmpty()) {
                    // Position is reduced modulo the indicator count; with 3 dots, position 100
                    // highlights index 100 % 3 = 1, the second dot.
                    if (indicatorsType == 0) {
                        for (v in dotList) {
                            v.setBackgroundResource(R.drawable.base_ad_viewpager_default)
                        }
                        dotList[position % dotList.size].setBackgroundResource(R.drawable.base_ad_viewpager_selected)
                    } else if (indicatorsType == 1 || indicatorsType == 2 || indicatorsType == 3) {
                        // New drawables are built for every indicator on each selection, first in
                        // defaultColor for all and then in selectColor for the current one.
                        if (SDK_INT >= 16) {
                            for (v in dotList) {
                                v.background = getShapeColor(context, defaultColor, indicatorsType)
                            }
                            dotList[position % dotList.size].background = getShapeColor(context, selectColor, indicatorsType)
                        }
                    } else if (indicatorsType == 4  ) {
                        val view = dotList[0]
                        if (view is TextView) {
                            // Precedence gives (position % size) + 1; with 3 images, position 100
                            // shows "2/3".
                            view.text = (position % urlList.size+1).toString() + "/" + urlList.size
                        }
                    }
                }
            }
        })
        // Schedules the timer only if none is running yet.
        startAutoRun(urlList)

    }

    /**
     *
     * @param [context] 上下文
     * @param [selectColor] 颜色值
     * @param [indicatorsType] 指示器类型：0 1 2 3
     */
    private fun getShapeColor(context: Context, selectColor: String, indicatorsType: Int = 0) : Drawable{
        // Builds a filled rectangle; Color.parseColor throws IllegalArgumentException for a string
        // it cannot parse.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        // Type 1 gets rounded corners from the cornerRadius4 dimension; types 2 and 3 get zero
        // radii, which gives square corners.
        if (indicatorsType == 1) {
            drawable.cornerRadius = context.resources.getDimensionPixelSize(R.dimen.cornerRadius4).toFloat()
        } else if (indicatorsType == 2 || indicatorsType == 3) {
            drawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        }
        drawable.setColor(Color.parseColor(selectColor))
        return drawable

    }

    /**
     * If initData has already started a timer, startAutoRun finds it set and schedules nothing
     * more.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the auto-run that onDetachedFromWindow stopped.
        (viewPager.adapter as? ImagePagerAdapter)?.let { startAutoRun(it.list) }
    }

    /**
     * Cancelling the timer and clearing the field lets the next attach or initData call schedule a
     * new one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
        timer = null
    }

    private fun startAutoRun(urlList: List<String>){
        // Only one timer runs at a time. Its period is fixed when it starts, and later duration
        // values do not reschedule it until the view is detached and attached again.
        if (timer == null && urlList.size > 1) {
            // TimerTask.run executes on the Timer's own background thread, not on the main thread.
            timer = Timer().also {
                val task = object : TimerTask() {
                    override fun run() {
                        val context = viewPager.context
                        // The view's context must be an Activity, or this cast throws; once the
                        // Activity is finishing, the task cancels its own timer, and the field
                        // stays set until detach clears it.
                        if ((context as Activity).isFinishing) {
                            it.cancel()
                        } else {
                            // post moves the page change onto the main thread; the index grows by
                            // one per tick and is never wrapped here.
                            viewPager.post {
                                val i = viewPager.currentItem + 1
                                viewPager.setCurrentItem(i, true)
                            }
                        }
                    }
                }
                // The first advance comes after one full period, for example 5000 ms, and then
                // every 5000 ms.
                it.schedule(task, mDefaultDuration, mDefaultDuration)
            }
        }
    }
}
