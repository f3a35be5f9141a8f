/*
 * Swaps visibility between a LoadingView and a content View and hands error display to the
 * LoadingView. isShowing reports only whether the loading view is visible.
 */
package com.erp.aiqin.aiqin.base

import android.view.View
import com.erp.aiqin.aiqin.view.LoadingView

/**
 * 加载视图与内容视图的显示切换
 */
class LoadingViewDelegate {

    private val loadingView: LoadingView
    private val content: View

    constructor(loadingView: LoadingView, content: View) {
        this.loadingView = loadingView
        this.content = content
    }

    fun isShowing(): Boolean {
        return loadingView.visibility == View.VISIBLE
    }

    /**
     * Only VISIBLE and GONE are checked here and in showContent. A view that is INVISIBLE is left
     * as it is.
     */
    fun showLoadingView() {
        if (content.visibility == View.VISIBLE) {
            content.visibility = View.GONE
        }

        if (loadingView.visibility == View.GONE) {
            loadingView.visibility = View.VISIBLE
        }
    }

    fun showContent() {
        if (content.visibility == View.GONE) {
            content.visibility = View.VISIBLE
        }

        if (loadingView.visibility == View.VISIBLE) {
            loadingView.visibility = View.GONE
        }
    }

    /**
     * The retry click handler is passed to the LoadingView unchanged, together with the message.
     */
    fun showNetworkError(msg: String, click: () -> Unit) {
        loadingView.showNetworkError(msg, click)
    }
}
