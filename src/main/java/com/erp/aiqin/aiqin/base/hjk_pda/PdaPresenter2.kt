/*
 * A presenter base that keeps the attached view when it implements ILoadingView, so subclasses can
 * drive loading states; otherwise the field stays null.
 */
package com.erp.aiqin.aiqin.base.hjk_pda

import android.app.Activity

import com.velvevo.pub.BasePresenter2
import com.erp.aiqin.aiqin.base.ILoadingView

/**
 * 与View相关的基类
 */
open class PdaPresenter2 : BasePresenter2() {

    protected var loadingView: ILoadingView? = null

    override fun attachView(any: Any, paramsActivity: Activity?) {
        super.attachView(any, paramsActivity)
        if (any is ILoadingView) {
            loadingView = any
        }
    }
}
