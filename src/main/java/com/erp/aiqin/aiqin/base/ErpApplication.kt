/*
 * Sets process-wide configuration for the VelveVo base application before any screen uses it. The
 * multidex flag is set before the base context is attached. The main process then fills the shared
 * PUBLIC_ globals for the login screen, logging, image placeholders, download path, network
 * manager and image loader. It also registers one network filter that stamps identifying headers
 * onto each request's header map. Two helper methods start and stop FloatingClickService through
 * this application context.
 */
package com.erp.aiqin.aiqin.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ProcessLifecycleOwner
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.http.QiYuNetworkManagerImpl
import com.velvevo.image.ImageLoaderImpl
import com.velvevo.pub.VelveVoApplication
import com.velvevo.pub.NetworkFilter
import com.velvevo.pub.NetworkInfo
import com.velvevo.pub.util.PUBLIC_DOWNLOAD_PATH
import com.velvevo.pub.util.PUBLIC_IMAGE_ERROR
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PUBLIC_IMAGE_PLACEHOLDER
import com.velvevo.pub.util.PUBLIC_IS_LOG
import com.velvevo.pub.util.PUBLIC_IS_MULTI_DEX
import com.velvevo.pub.util.PUBLIC_LOGIN_ACTIVITY
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.PUBLIC_NETWORK_ANIM_RES
import com.velvevo.pub.util.getManufacturer
import com.velvevo.pub.util.getModel
import com.velvevo.pub.util.getSDKVersion
import com.velvevo.pub.util.isMainProcess
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.LoginActivity
import com.erp.aiqin.aiqin.base.service.FloatingClickService

class ErpApplication : VelveVoApplication() {

    /**
     * The flag is set before the super call, so it is already true while the parent's
     * attachBaseContext runs.
     */
    override fun attachBaseContext(base: Context) {
        PUBLIC_IS_MULTI_DEX = true
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        // Only the main process sets these globals and the filter; any other process of the app
        // skips all of it.
        if (isMainProcess()) {
            PUBLIC_NETWORK_ANIM_RES = R.drawable.animlist_dialog_network
            PUBLIC_LOGIN_ACTIVITY = LoginActivity::class.java
            // 是否开启log日志
            PUBLIC_IS_LOG = false
            if ("qiyu" == "qiyu") {
                PUBLIC_IMAGE_PLACEHOLDER = R.mipmap.pub_image_default
                PUBLIC_IMAGE_ERROR = R.mipmap.pub_image_default
            }
            // 公共刷新样式
            VelveVoRecyclerView.BASE_REFRESH_COLOR = R.color.colorPrimary
            // 设置下载地址
            PUBLIC_DOWNLOAD_PATH = "${getExternalFilesDir(null)!!.absolutePath}/velvevo/"
            // 配置网络
            PUBLIC_NETWORK_MANAGER = QiYuNetworkManagerImpl
            // 配置图片加载器
            PUBLIC_IMAGE_LOADER = ImageLoaderImpl
            // Clearing before adding leaves this filter as the only one registered on the manager
            // at this point.
            PUBLIC_NETWORK_MANAGER.clearAllNetworkFilter()
            // The filter writes fixed identity headers, device (manufacturer and model joined by
            // one space) and sys_version into info.header, then returns false.
            PUBLIC_NETWORK_MANAGER.addNetworkFilter(object : NetworkFilter {
                override fun doFilter(activity: Activity?, info: NetworkInfo): Boolean {
                    info.header.apply {
                        this as HashMap<String, Any>
                        this["sysName"] = "sms_app"
                        this["clientId"] = "client.android"
                        this["instanceId"] = "aq"
                        this["Accept-Language"] = "zh-CN"
                        this["device"] = getManufacturer() + " " + getModel()
                        this["sys_version"] = getSDKVersion()
                    }
                    return false
                }
            })

            // 适配新建行精灵，添加监听
            ProcessLifecycleOwner.get().lifecycle.addObserver(CcbProcessObserver())
        }
    }

    /**
     * Start and stop both build an explicit Intent for FloatingClickService, so stop targets the
     * same component that start launched.
     */
    fun startFloatingButtonService() {
        startService(Intent(this, FloatingClickService::class.java))
    }

    fun stopFloatingButtonService() {
        stopService(Intent(this, FloatingClickService::class.java))
    }
}
