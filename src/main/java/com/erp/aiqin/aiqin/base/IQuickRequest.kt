/*
 * Request contract where reloadData defaults to loadData with isShowDialog false.
 */
package com.erp.aiqin.aiqin.base

//快速请求相关的接口
interface IQuickRequest {

    // 初次加载数据
    fun loadData(isShowDialog: Boolean = false)

    //重新加载数据
    fun reloadData() {
        loadData()
    }
}
