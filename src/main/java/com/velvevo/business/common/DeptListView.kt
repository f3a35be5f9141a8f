/*
 * Receives department list results. Every callback has an empty default body, so an implementer
 * overrides only the ones it uses.
 */
package com.velvevo.business.common

import com.velvevo.pub.BaseView
import com.erp.aiqin.aiqin.activity.bean.PageBean

/**
 * 描述: 部门列表回调接口<br></br>
 */
interface DeptListView : BaseView{

    fun deptListFailure(){}
    fun deptListSuccess(data: PageBean<DeptBean>){}
    fun loadSuccess(data: PageBean<DeptBean>){}
    fun loadFail(){}
    fun searchSuccess(data: PageBean<DeptBean>){}

}
