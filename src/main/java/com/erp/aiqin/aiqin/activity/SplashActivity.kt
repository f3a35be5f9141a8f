/*
 * Splash screen whose timed task attaches the presenter, then checks for an update with this
 * package's versionCode and versionName.
 */
package com.erp.aiqin.aiqin.activity

import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.UPDATE
import com.velvevo.business.common.UpdatePresenter
import com.velvevo.business.common.UpdateView
import com.velvevo.pub.util.jumpNewPageAndFinish

/**
 * 启动页：检查更新，没有新版本（或检查失败）时进入登录页
 */
class SplashActivity : BaseActivity(), UpdateView {

    private val updatePresenter = UpdatePresenter()

    override fun doTimeTask() {
        updatePresenter.attachView(this)
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // The failure callback reuses updateNothing, so a failed check still opens LoginActivity
        // and finishes this screen.
        updatePresenter.checkUpdate(UPDATE, packageName, packageInfo.versionCode, packageInfo.versionName, failure = { updateNothing() })
    }

    override fun updateNothing() {
        jumpNewPageAndFinish(this, LoginActivity::class.java)
    }
}
