/*
 * Provides an abstract activity base that places each subclass layout inside a shared shell
 * holding a toolbar, a loading area and a content area. onCreate sets the shell layout, inflates
 * the subclass layout from getLayoutId into the content container, builds a LoadingViewDelegate
 * over the loading and content views, and then calls initView and loadData in that order. The
 * loading, content and network-error methods all forward to that delegate, and the retry action of
 * a network error calls reloadData. toolbar sets which shell toolbar pieces show and fills their
 * text.
 */
package com.erp.aiqin.aiqin.base.hjk_pda

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.velvevo.pub.VelveVoActivity
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.ILoadingView
import com.erp.aiqin.aiqin.base.IPage
import com.erp.aiqin.aiqin.base.IQuickRequest
import com.erp.aiqin.aiqin.base.LoadingViewDelegate
import kotlinx.android.synthetic.main.activity.*

const val TOOLBAR_BACK_TITLE_RIGHT_TEXT = 3      // 带返回、标题、文字效果
const val TOOLBAR_BACK_TITLE_RIGHT_TEXT_IMG = 4 // 带返回、标题、文字、RIGHT_IMG效果
const val SEARCH_RIGHT_TEXT = 5                  // 带 可搜索、文字效果
const val TOOLBAR_BACK_TITLE_FILTER = 6          // 带返回、标题、筛选效果

abstract class PreloadActivity : VelveVoActivity(), IPage, IQuickRequest, ILoadingView {
    /**
     * Assigned in onCreate, so calling isShowing or any show method before onCreate throws because
     * the lateinit field is still unset.
     */
    private lateinit var mLoadingViewDelegate: LoadingViewDelegate

    override var pageIndex = 0

    override var totalPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The shell must be set first, because the next line looks up activity_content in it and
        // the synthetic activity_loading and activity_content references resolve against it.
        setContentView(R.layout.activity)

        // 添加 content
        LayoutInflater.from(this).inflate(getLayoutId(), this.findViewById(R.id.activity_content))

        // 初始化代理
        mLoadingViewDelegate = LoadingViewDelegate(activity_loading, activity_content)

        // Runs after the delegate exists, so initView may already switch between loading, content
        // and error views.
        initView(savedInstanceState)

        // 第一次进来先加载数据
        loadData()

    }

    /**
     * Left empty here, so isShowDialog has no effect unless a subclass overrides this.
     */
    override fun loadData(isShowDialog: Boolean) {

    }

    override fun isShowing(): Boolean {
        return mLoadingViewDelegate.isShowing()
    }

    override fun showLoadingView() {
        mLoadingViewDelegate.showLoadingView()
    }

    override fun showContent() {
        mLoadingViewDelegate.showContent()
    }

    override fun showNetworkError(msg: String) {
        // The error view's retry action calls reloadData, so a failed load can be retried from the
        // error screen.
        mLoadingViewDelegate.showNetworkError(msg) { reloadData() }
    }


    /**
     * 具体布局的布局文件 ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化当前view
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * toolbar 样式
     * @param style
     * 0 完全隐藏
     * 2 显示返回按钮和标题
     * TOOLBAR_BACK_TITLE_RIGHT_TEXT 显示返回按钮、标题和右侧文字
     * @param isShowLoadingView true 显示加载框
     * @param isShadow true 添加阴影
     * @param isChangeStatusBar true 修改状态栏字体颜色
     */
    fun toolbar(style: Int, title: String? = "", rightText: String? = "", isShowLoadingView: Boolean = false, isShadow: Boolean = false, isChangeStatusBar: Boolean = true, callback: (() -> Unit)? = {}) {
        // Branches only switch views on, apart from style 0, which hides the whole toolbar. Other
        // views keep the visibility their layout gives them. For example, style 3 shows back,
        // title and right text, while style 1 or any value not listed matches no branch and
        // changes nothing.
        when (style) {
            0 -> {
                activity_toolbar.visibility = View.GONE
            }
            2 -> {
                toolbar_back.visibility = View.VISIBLE
                toolbar_title.visibility = View.VISIBLE
            }
            TOOLBAR_BACK_TITLE_RIGHT_TEXT -> {
                toolbar_back.visibility = View.VISIBLE
                toolbar_title.visibility = View.VISIBLE
                toolbar_text.visibility = View.VISIBLE
            }
            TOOLBAR_BACK_TITLE_RIGHT_TEXT_IMG -> {
                toolbar_back.visibility = View.VISIBLE
                toolbar_title.visibility = View.VISIBLE
                toolbar_member_add.visibility = View.VISIBLE
                // For this style rightText goes to toolbar_member_add, not toolbar_text.
                toolbar_member_add.text = rightText
            }

            SEARCH_RIGHT_TEXT -> {
                toolbar_search_text.visibility = View.VISIBLE
                toolbar_text.visibility = View.VISIBLE
            }

            TOOLBAR_BACK_TITLE_FILTER -> {
                toolbar_back.visibility = View.VISIBLE
                toolbar_title.visibility = View.VISIBLE
                toolbar_right_filter.visibility = View.VISIBLE
            }
        }

        // These checks read the current visibility, not the style. A view already visible from the
        // layout or from an earlier call also gets the back listener or its text.
        if (toolbar_back.visibility == View.VISIBLE)
            toolbar_back.setOnClickListener { clickBack() }

        if (toolbar_title.visibility == View.VISIBLE)
            toolbar_title.text = title

        if (toolbar_text.visibility == View.VISIBLE)
            toolbar_text.text = rightText

        // 判断是否显示加载框
        if (isShowLoadingView) {
            // Only the chosen area is made visible; the other keeps its current visibility, and
            // the delegate is not called.
            activity_loading.visibility = View.VISIBLE
        } else {
            activity_content.visibility = View.VISIBLE
        }

        /**
         * 判断是否显示阴影
         */
        if (isShadow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // elevation exists only from API 21 (LOLLIPOP), hence the version check; the value is
            // in pixels, not dp.
            activity_toolbar.elevation = 3f
        }

        // 判断是否改变状态栏字体颜色
        if (isChangeStatusBar) {
            // Runs by default, because isChangeStatusBar defaults to true; it passes a fixed grey
            // colour to the base class method.
            changeLightBar(Color.parseColor("#CCCCCC"))
        }

        // 回调
        callback?.invoke()
    }

    override fun onResume() {
        super.onResume()
    }

}
