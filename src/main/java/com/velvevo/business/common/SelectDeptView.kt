/*
 * View callbacks for department selection success and failure, each a no-op by default.
 */
package com.velvevo.business.common

import com.velvevo.pub.BaseView

interface SelectDeptView : BaseView {
    fun selectDeptSuccess() {}
    fun silentSelectDeptFail() {}
}
