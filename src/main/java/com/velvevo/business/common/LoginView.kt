/*
 * View callbacks for login outcomes, each with an empty default body.
 */
package com.velvevo.business.common

import com.velvevo.pub.BaseView

interface LoginView : BaseView {
    fun loginSuccess(store:String, storeId :String) {}
    fun silentLoginFail() {}
}
