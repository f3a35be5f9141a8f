/*
 * Base activity for PDA screens. onCreate sets a shared frame layout, inflates the subclass layout
 * into its content container, and builds a LoadingViewDelegate over the loading and content views.
 * It then calls initView and loadData, in that order. The loading-state methods forward to that
 * delegate. toolbar() shows the toolbar views that match a style code, fills in the visible texts,
 * routes both back views to clickBack, and then runs the enableAddKeyValue hook and the callback.
 */
package com.erp.aiqin.aiqin.base.hjk_pda

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import com.velvevo.pub.VelveVoActivity
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.ILoadingView
import com.erp.aiqin.aiqin.base.IPage
import com.erp.aiqin.aiqin.base.IQuickRequest
import com.erp.aiqin.aiqin.base.LoadingViewDelegate
import com.erp.aiqin.aiqin.view.LoadingView

abstract class PdaBaseActivity : VelveVoActivity(), IPage, IQuickRequest, ILoadingView, IRecyclerView {

    /**
     * Paging counters required by IPage, both starting at zero.
     */
    override var pageIndex: Int = 0
    override var totalPage: Int = 0

    /**
     * Assigned in onCreate, so calling the loading-state methods before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLoadingViewDelegate: LoadingViewDelegate

    /**
     * Layout resource that onCreate inflates into the activity_content container.
     */
    abstract fun getLayoutId(): Int

    /**
     * Runs after the loading delegate exists and before loadData, so subclasses may call toolbar
     * and the show methods here.
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * Empty by default; subclasses override it to fetch their data.
     */
    override fun loadData(isShowDialog: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pda)
        // Passing a root makes inflate attach the subclass views to the content container.
        LayoutInflater.from(this).inflate(getLayoutId(), findViewById(R.id.activity_content))
        // Must run before initView, because initView may already switch loading states.
        mLoadingViewDelegate = LoadingViewDelegate(findViewById(R.id.activity_loading), findViewById(R.id.activity_content))
        initView(savedInstanceState)
        loadData()
    }

    override fun isShowing(): Boolean = mLoadingViewDelegate.isShowing()

    override fun showLoadingView() = mLoadingViewDelegate.showLoadingView()

    override fun showContent() = mLoadingViewDelegate.showContent()

    /**
     * The retry action on the error view calls reloadData.
     */
    override fun showNetworkError(msg: String) = mLoadingViewDelegate.showNetworkError(msg) { reloadData() }

    fun toolbar(style: Int,
                title: String = "",
                right: String = "",
                isShowLoadingView: Boolean = false,
                isShadow: Boolean = true,
                isShadeBackButton: Boolean = false,
                keyValue: Int = 0,
                callback: () -> Unit = { }) {
        // A style matching no constant changes no visibility here, so the views keep their layout
        // defaults.
        when (style) {
            TOOLBAR_GONE -> {
                findViewById<View>(R.id.activity_toolbar).visibility = View.GONE
            }
            TOOLBAR_TITLE -> {
                findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.toolbar_back).visibility = View.VISIBLE

            }
            // Hides both back views, leaving only the title.
            TOOLBAR_BACK_TITLE -> {
                findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.toolbar_back).visibility = View.GONE
                findViewById<TextView>(R.id.toolbar_back_before).visibility = View.GONE
            }
            TOOLBAR_TITLE_RIGHT -> {
                findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.toolbar_back).visibility = View.VISIBLE
                findViewById<TextView>(R.id.toolbar_right).visibility = View.VISIBLE
            }
            TOOLBAR_TITLE_MORE -> {
                findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.toolbar_back).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.toolbar_more).visibility = View.VISIBLE
                // Here right only acts as a flag: any non-empty value swaps in the check_more
                // icon.
                if (right.isNotEmpty()) {
                    findViewById<ImageView>(R.id.toolbar_more).setImageResource(R.mipmap.check_more)
                }
            }
            TOOLBAR_RADIO_BUTTON -> {
                findViewById<RadioGroup>(R.id.toolbar_rg).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.toolbar_back).visibility = View.VISIBLE
            }
            TOOLBAR_RADIO_BUTTON_RIGHT -> {
                findViewById<RadioGroup>(R.id.toolbar_rg).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.toolbar_back).visibility = View.VISIBLE
                findViewById<TextView>(R.id.toolbar_right).visibility = View.VISIBLE
            }
        }

        // Runs after the style step, so it overrides any back visibility the style set.
        if (isShadeBackButton) {
            findViewById<ImageView>(R.id.toolbar_back).visibility = View.GONE
        }

        // Text is written only when the view is visible after the style step; otherwise the
        // argument is ignored.
        if (findViewById<TextView>(R.id.toolbar_title).visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.toolbar_title).text = title
        }

        if (findViewById<TextView>(R.id.toolbar_right).visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.toolbar_right).text = right
        }

        // Only makes one of the two views visible and never hides the other.
        if (isShowLoadingView) {
            findViewById<LoadingView>(R.id.activity_loading).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.activity_content).visibility = View.VISIBLE
        }

        // 设置阴影
        if (!isShadow) {
            // Elevation exists only from Lollipop, so older devices keep the shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                findViewById<View>(R.id.activity_toolbar).elevation = 0f
            }
        }

        // Both back views call clickBack, so overriding clickBack changes both of them.
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { clickBack() }

        findViewById<TextView>(R.id.toolbar_back_before).setOnClickListener { clickBack() }

        enableAddKeyValue(keyValue)

        // Runs last, after every toolbar view has been configured.
        callback()
    }

    /**
     * Default back action just closes the activity.
     */
    override fun clickBack() {
        finish()
    }

    /**
     * Empty hook that receives the keyValue passed to toolbar.
     */
    open fun enableAddKeyValue(keyValue: Int) {
    }
}
