/*
 * Base class that inflates a layout into a focusable PopupWindow with a transparent background
 * that closes on an outside touch. It then hands the view to a subclass through initView. That
 * call runs inside the base init block, before any subclass property initializers. showAtLocation
 * dims the host activity's window and records the activity. On dismiss, full opacity is restored
 * only if an activity was recorded, so showAsDropDown never dims the window.
 */
package com.velvevo.application.base.view.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import com.velvevo.application.base.R

abstract class VelveVoPopupWindow(
    val context: Context,
    @LayoutRes
    val layoutRes: Int,
    val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    val width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    private val dismissListener: PopupWindow.OnDismissListener?= null
)  {

    var popupWindow: PopupWindow

    private var view: View

    private lateinit var activity: Activity

    init {
        view = LayoutInflater.from(context).inflate(layoutRes,null,false)
        // The final true makes the popup focusable.
        popupWindow = PopupWindow(view, width, height, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(0)) // 背景透明
        popupWindow.isOutsideTouchable = true// 设置点击非window也能关闭
        popupWindow.isTouchable = true

        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                // activity is set only in showAtLocation, so this check skips the restore after a
                // showAsDropDown.
                if(::activity.isInitialized) {
                    val window = activity.window
                    val attributes = window.attributes
                    attributes.alpha = 1.0f
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    activity.window.attributes = attributes
                }
                // The caller's listener runs after the window opacity has been restored.
                dismissListener?.onDismiss()
            }
        })
        initView(view)
    }

    abstract fun initView(view: View)

    /**
     * 用来修改滑动的效果(从左到右)
     * */
    fun leftAnimationStyle(){
        popupWindow.animationStyle = R.style.BasePopupWindow_Left_Translate
    }

    fun showAsDropDown(anchor: View?, xoff: Int = 0, yoff: Int = 0){
        popupWindow.showAsDropDown(anchor, xoff, yoff)
    }

    /**
     * 弹出
     * @param parent 父布局
     * @param gravity 左[Gravity.LEFT] 右[Gravity.RIGHT] 上[Gravity.TOP] 下[Gravity.BOTTOM]
     * @param x x轴偏移量
     * @param y y轴偏移量
     * */
    fun showAtLocation(parent: View, gravity: Int, x: Int = 0, y: Int = 0) {
        // Only bottom gravity switches to the slide-in style. Other gravities keep any earlier
        // style, such as the one set by leftAnimationStyle.
        if(gravity == Gravity.BOTTOM)
            popupWindow.animationStyle = R.style.BasePopupWindow_Translate
        popupWindow.showAtLocation(parent, gravity, x, y)
        // The inflating context must be an Activity, or this cast throws.
        activity = view.context as Activity
        val window = activity.window
        val attributes = window.attributes
        // Lowers the whole activity window to 0.8 opacity while the popup is shown, and onDismiss
        // sets it back to 1.0.
        attributes.alpha = 0.8f
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = attributes
    }
}
