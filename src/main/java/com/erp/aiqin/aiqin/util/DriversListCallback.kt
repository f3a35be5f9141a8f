/*
 * Adapts a paged driver result to a plain list callback: invoking it with a PageBean forwards only
 * that page's datas to the stored function.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.TaskDriverBean
import com.erp.aiqin.aiqin.activity.bean.PageBean

class DriversListCallback:(PageBean<TaskDriverBean>)->Unit{
    private var callback:((List<TaskDriverBean>)->Unit)?=null
    constructor(callback:(List<TaskDriverBean>)->Unit){
        this.callback=callback
    }
    override fun invoke(driverBean: PageBean<TaskDriverBean>){
        callback!!(driverBean.datas)
    }

}
