/*
 * Receives update-check results: nothing newer, or a download URL handled by the screen.
 */
package com.velvevo.business.common

import com.velvevo.pub.BaseView

interface UpdateView : BaseView {

    //没有新的安装包
    fun updateNothing()

    //由界面自行处理安装包下载
    fun downloadApk(url: String) {}
}
